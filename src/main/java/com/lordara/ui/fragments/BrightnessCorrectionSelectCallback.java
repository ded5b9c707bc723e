/*
 * Previews brightness-correction slider moves. Each change copies one component of the selected
 * value into the shared color and sends it through applyColorCorrection with preview true, so no
 * result callback runs and nothing is stored.
 */
package com.lordara.ui.fragments;

import com.lordara.program.ColorValue;

final class BrightnessCorrectionSelectCallback implements SliderColorListener {
    final ModulesConfigFragment owner;
    final int channel;
    final int mode;
    final ColorValue color;
    final ColorValue previousColor;

    BrightnessCorrectionSelectCallback(ModulesConfigFragment owner, int channel, int mode, ColorValue color, ColorValue previousColor) {
        this.owner = owner;
        this.channel = channel;
        this.mode = mode;
        this.color = color;
        this.previousColor = previousColor;
    }

    @Override
    public final void onColorChanged(ColorValue selectedColor) {
        // The component is chosen as in the click listener: channel minus mode of 0 is red, 1 is
        // green and anything else is blue.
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
        this.owner.applyColorCorrection(this.color, this.previousColor, (byte)this.mode, true, false);
    }
}
