/*
 * Maps the breathe fragment's fade seek bar position onto the program's fade time along a
 * fourth-power curve, then updates the label and schedules a track restart.
 */
package com.lordara.ui.fragments;

import android.widget.SeekBar;

final class FadeDurationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ProgramConfigBreatheFragment fragment;

    FadeDurationSeekListener(ProgramConfigBreatheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        // ms = 40 + (progress / 100000)^4 * 59960. Full travel gives 60000, which exceeds a short,
        // so the cast stores -5536; the readers apply & 0xFFFF to get 60000 back.
        if (fromTouch) {
            // Update the value as we change it.
            short ms = (short) (fragment.minFadeDuration + ((Math.pow(progress / (float) fragment.maxProgress, fragment.curveExponent) * (fragment.maxFadeDuration - fragment.minFadeDuration))));
            fragment.config.msFade = ms;

            fragment.updateFadeDurationLabel(ms);
            fragment.scheduleTrackRestart();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
