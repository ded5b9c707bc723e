/*
 * Maps the chase fragment's seek bar position onto the chase program's on time along a
 * fourth-power curve, then updates the duration label and schedules a track restart.
 */
package com.lordara.ui.fragments;

import android.widget.SeekBar;

import com.lordara.program.ChaseProgram;

final class ChaseDurationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ProgramConfigChaseFragment fragment;

    ChaseDurationSeekListener(ProgramConfigChaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        // ms = 30 + (progress / 100000)^4 * 4970. Half travel gives 30 + 0.0625 * 4970 = 340 ms
        // after truncation, and full travel gives 5000, so most of the track covers short
        // durations.
        if (fromTouch) {
            // Update the value as we change it.
            short ms = (short) (fragment.minChaseDuration + ((Math.pow(progress / (float) fragment.maxProgress, fragment.curveExponent) * (fragment.maxChaseDuration - fragment.minChaseDuration))));
            ((ChaseProgram) fragment.program.program).msOn = ms;

            fragment.updateDurationLabel(ms);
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
