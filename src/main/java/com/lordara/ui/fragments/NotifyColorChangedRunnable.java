/*
 * Runs the picker's delayed notification. It clears callbackPending first so the next change can
 * post again, then passes the color to colorChangeListener if one is still set.
 */
package com.lordara.ui.fragments;

import com.lordara.program.ColorValue;

final class NotifyColorChangedRunnable implements Runnable {

    final ColorPickerFragment owner;
    final ColorValue color;

    NotifyColorChangedRunnable(ColorPickerFragment owner, ColorValue color)
    {
        this.owner = owner;
        this.color = color;
    }

    @Override
    public void run() {
        this.owner.callbackPending = false;

        if (this.owner.colorChangeListener != null) {
            this.owner.colorChangeListener.onColorSelected(this.color);
        }
    }
}
