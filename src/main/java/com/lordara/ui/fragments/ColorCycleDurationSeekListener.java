/*
 * Maps the color-cycle fragment's seek bar position onto the program's duration along a
 * fourth-power curve, then updates the label and schedules a track restart.
 */
package com.lordara.ui.fragments;

import android.widget.SeekBar;

import com.lordara.program.ColorCycleProgram;

final class ColorCycleDurationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ProgramConfigColorCycleFragment fragment;

    ColorCycleDurationSeekListener(ProgramConfigColorCycleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        // ms = 50 + (progress / 100000)^4 * 9950. Half travel gives 50 + 0.0625 * 9950 = 671 ms
        // after truncation, and full travel gives 10000, which still fits a short.
        if (fromTouch) {
            // Update the value as we change it.
            short ms = (short) (fragment.minDuration + ((Math.pow(progress / (float) fragment.maxProgress, fragment.curveExponent) * (fragment.maxDuration - fragment.minDuration))));
            ((ColorCycleProgram) fragment.program.program).duration = ms;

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
