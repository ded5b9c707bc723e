/*
 * Writes the breathe program's low brightness straight from a linear seek bar position, refreshes
 * the percentage label and schedules a track restart; changes not made by touch are ignored.
 */
package com.lordara.ui.fragments;

import android.widget.SeekBar;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ProgramConfigBreatheFragment fragment;

    BrightnessSeekListener(ProgramConfigBreatheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        // Calls to setProgress during view setup report fromTouch false, so the initial value is
        // not written back and no restart is scheduled.
        if (fromTouch) {
            // Update the value as we change it.
            short rawPercentage = (short) progress;

            // Progress runs from 0 to 4095, which fits a short unchanged.
            fragment.config.lowBrightness = rawPercentage;
            fragment.updateBrightnessLabel(rawPercentage);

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
