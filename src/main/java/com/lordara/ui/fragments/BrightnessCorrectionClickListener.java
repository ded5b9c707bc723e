/*
 * Commits one component of a brightness-correction value when its view is clicked. It reads the
 * corrected value from the view's corrected_color tag and copies the one component chosen by
 * channel minus mode into the shared color. It then hands the color to the owner's
 * applyColorCorrection as a non-preview send, so the owner's result callback handles the reply.
 */
package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.R;
import com.lordara.program.ColorValue;

final class BrightnessCorrectionClickListener implements View.OnClickListener {
    final ModulesConfigFragment owner;
    final int channel;
    final int mode;
    final ColorValue color;
    final ColorValue previousColor;

    BrightnessCorrectionClickListener(ModulesConfigFragment owner, int channel, int mode, ColorValue color, ColorValue previousColor) {
        this.owner = owner;
        this.channel = channel;
        this.mode = mode;
        this.color = color;
        this.previousColor = previousColor;
    }

    @Override
    public final void onClick(View v) {
        // A missing tag, or a tag that is not a ColorValue, makes the click do nothing.
        if (v.getTag(R.id.corrected_color) != null && v.getTag(R.id.corrected_color) instanceof ColorValue) {
            ColorValue correctedColor = (ColorValue)v.getTag(R.id.corrected_color);
            // mode holds the position and channel the channel index; e.g. channel 5 with mode 4
            // gives 1 and sets green, and any difference other than 0 or 1 falls through to blue.
            switch (this.channel - this.mode) {
                case 0: {
                    this.color.setRed(correctedColor.red);
                    break;
                }
                case 1: {
                    this.color.setGreen(correctedColor.green);
                    break;
                }
                default: {
                    this.color.setBlue(correctedColor.blue);
                }
            }
            this.owner.applyColorCorrection(this.color, this.previousColor, (byte)this.mode, false, false);
        }
    }
}
