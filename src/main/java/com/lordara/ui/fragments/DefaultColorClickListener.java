/*
 * Commits the color held in the picker's shared object as a module default color. It goes through
 * applyColor without preview and with isColor true, so a failed reply restores previousColor and
 * shows the color error.
 */
package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.program.ColorValue;

final class DefaultColorClickListener implements View.OnClickListener {
    final ModulesConfigFragment owner;
    final ColorValue color;
    final ColorValue previousColor;
    final int channel;

    DefaultColorClickListener(ModulesConfigFragment owner, ColorValue color, ColorValue previousColor, int channel) {
        this.owner = owner;
        this.color = color;
        this.previousColor = previousColor;
        this.channel = channel;
    }

    @Override
    public final void onClick(View view) {
        this.owner.applyColor(this.color, this.previousColor, (byte) this.channel, false, true);
    }
}
