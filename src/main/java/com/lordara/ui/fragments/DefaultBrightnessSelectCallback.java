/*
 * Previews default-brightness slider moves by copying one component of each selected value into
 * the shared color. The color is then sent through applyColor with preview true, so the module
 * receives it but no result callback stores it.
 */
package com.lordara.ui.fragments;

import com.lordara.program.ColorValue;

final class DefaultBrightnessSelectCallback implements SliderColorListener {
    final ModulesConfigFragment owner;
    final int channel;
    final int mode;
    final ColorValue color;
    final ColorValue previousColor;

    DefaultBrightnessSelectCallback(ModulesConfigFragment owner, int channel, int mode, ColorValue color, ColorValue previousColor) {
        this.owner = owner;
        this.channel = channel;
        this.mode = mode;
        this.color = color;
        this.previousColor = previousColor;
    }

    @Override
    public final void onColorChanged(ColorValue selectedColor) {
        // The component is picked as channel minus mode: 0 is red, 1 is green and anything else is
        // blue.
        switch (this.channel - this.mode) {
            case 0: {
                this.color.setRed(selectedColor.red);
                break;
            }
            case 1: {
                this.color.setGreen(selectedColor.green);
                break;
            }
            default: {
                this.color.setBlue(selectedColor.blue);
            }
        }
        this.owner.applyColor(this.color, this.previousColor, (byte)this.mode, true, false);
    }
}
