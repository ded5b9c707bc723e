/*
 * Feeds user changes of the on-duration slider to the colour-fade fragment's on handler.
 */
package com.lordara.ui.fragments;

import android.widget.SeekBar;

final class OnDurationSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ProgramConfigColorFadeFragment fragment;

    OnDurationSeekBarListener(ProgramConfigColorFadeFragment f) {
        fragment = f;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic updates from syncOnDuration arrive with fromUser false and are dropped,
        // which keeps a sync from rewriting msOn.
        if (fromUser) {
            fragment.onDurationChanged(progress);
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
