/*
 * Sends the default color copied when the picker opened back to the module as a preview, and skips
 * the send when the current color already matches that copy by argb.
 */
package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.program.ColorValue;

final class DefaultColorResetClickListener implements View.OnClickListener {
    final ModulesConfigFragment owner;
    final ColorValue color;
    final ColorValue previousColor;
    final int channel;

    DefaultColorResetClickListener(ModulesConfigFragment owner, ColorValue color, ColorValue previousColor, int channel) {
        this.owner = owner;
        this.color = color;
        this.previousColor = previousColor;
        this.channel = channel;
    }

    @Override
    public final void onClick(View view) {
        if(this.color.argb != this.previousColor.argb) {
            this.owner.applyColor(this.previousColor, this.previousColor, (byte)this.channel, true, true);
        }

    }
}
