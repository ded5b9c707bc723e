/*
 * Puts back the background color that the favorites rows container had before the long-click
 * flash, then redraws the container.
 */
package com.lordara.ui.fragments;

final class RestoreColorRunnable implements Runnable {

    final SwatchLongClickListener owner;
    final int color;

    RestoreColorRunnable(SwatchLongClickListener owner, int color)
    {
        this.owner = owner;
        this.color = color;
    }

    @Override
    public void run() {
        this.owner.favorites.rowsContainer.setBackgroundColor(this.color);
        this.owner.favorites.rowsContainer.invalidate();
    }
}
