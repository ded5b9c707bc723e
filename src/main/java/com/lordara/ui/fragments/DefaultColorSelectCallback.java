/*
 * Previews each picked color as the default color for the stored position; preview is true, so
 * nothing is saved, and the same color is passed as both current and previous.
 */
package com.lordara.ui.fragments;

import com.lordara.program.ColorValue;

final class DefaultColorSelectCallback implements ColorChangeListener {
    final ModulesConfigFragment owner;
    final int channel;

    DefaultColorSelectCallback(ModulesConfigFragment owner, int channel) {
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public final void onColorSelected(ColorValue color) {
        this.owner.applyColor(color, color, (byte) this.channel, true, true);

    }
}
