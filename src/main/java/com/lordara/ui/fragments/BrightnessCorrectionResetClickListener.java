/*
 * Restores a brightness-correction value to the copy taken when the slider opened, sending it
 * through applyColorCorrection as a preview only.
 */
package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.program.ColorValue;

final class BrightnessCorrectionResetClickListener implements View.OnClickListener {
    final ModulesConfigFragment owner;
    final ColorValue color;
    final ColorValue previousColor;
    final int channel;

    BrightnessCorrectionResetClickListener(ModulesConfigFragment owner, ColorValue color, ColorValue previousColor, int channel) {
        this.owner = owner;
        this.color = color;
        this.previousColor = previousColor;
        this.channel = channel;
    }

    @Override
    public final void onClick(View v) {
        // Colors are compared by argb, so when nothing changed no message is sent; channel here
        // holds the position the fragment passed in.
        if (this.color.argb != this.previousColor.argb) {
            this.owner.applyColorCorrection(this.previousColor, this.previousColor, (byte)this.channel, true, false);
        }
    }
}
