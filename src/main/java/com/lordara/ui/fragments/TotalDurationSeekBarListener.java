/*
 * Sends user drags of the total-duration slider to the fragment, which rescales on and fade
 * together.
 */
package com.lordara.ui.fragments;

import android.widget.SeekBar;

final class TotalDurationSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ProgramConfigColorFadeFragment fragment;

    TotalDurationSeekBarListener(ProgramConfigColorFadeFragment f) {
        fragment = f;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // updateTotalDuration moves this slider with setProgress; ignoring those non-user calls
        // stops each on or fade change from triggering a rescale.
        if (fromUser) {
            fragment.onTotalDurationChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        /* empty */
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        /* empty */
    }
}
