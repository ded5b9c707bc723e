/*
 * Delivers the sliders' delayed notice. It clears the pending flag first so later changes can
 * schedule again, then calls the listener if one is still set.
 */
package com.lordara.ui.fragments;

import com.lordara.program.ColorValue;

final class DispatchColorRunnable implements Runnable {

    final ColorSlidersFragment owner;
    final ColorValue color;

    DispatchColorRunnable(ColorSlidersFragment owner, ColorValue color)
    {
        this.owner = owner;
        this.color = color;
    }

    @Override
    public void run() {
        this.owner.callbackPending = false;

        if (this.owner.listener != null) {
            this.owner.listener.onColorChanged(this.color);
        }
    }
}
