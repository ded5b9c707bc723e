/*
 * Re-applies the wheel-or-sliders choice stored on BaseActivity without saving it again; the host
 * activity must be a BaseActivity.
 */
package com.lordara.ui.fragments;

import com.lordara.ui.activities.BaseActivity;

final class RestoreSelectorRunnable implements Runnable {

    final ColorPickerFragment owner;

    RestoreSelectorRunnable(ColorPickerFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.setSelectorState(
            ((BaseActivity)this.owner.getActivity()).colorPickerIsWheel,
            false);
    }
}
