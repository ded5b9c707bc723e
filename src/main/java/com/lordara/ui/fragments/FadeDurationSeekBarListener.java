/*
 * Relays user moves of the fade-duration slider to the colour-fade fragment's fade handler.
 */
package com.lordara.ui.fragments;

import android.widget.SeekBar;

final class FadeDurationSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ProgramConfigColorFadeFragment fragment;

    FadeDurationSeekBarListener(ProgramConfigColorFadeFragment f) {
        fragment = f;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress from syncFadeDuration also lands here with fromUser false, so only drags
        // reach the handler and syncing cannot feed back.
        if (fromUser) {
            fragment.onFadeDurationChanged(progress);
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
