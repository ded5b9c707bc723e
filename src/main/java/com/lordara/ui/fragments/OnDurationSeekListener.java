/*
 * Maps the breathe fragment's on-duration seek bar position onto the program's on time along a
 * fourth-power curve, then updates the label and schedules a track restart.
 */
package com.lordara.ui.fragments;

import android.widget.SeekBar;

final class OnDurationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ProgramConfigBreatheFragment fragment;

    OnDurationSeekListener(ProgramConfigBreatheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        // ms = (progress / 100000)^4 * 60000, so half travel gives 3750 ms. Values above 32767
        // wrap to negative shorts and are read back with & 0xFFFF.
        if (fromTouch) {
            // Update the value as we change it.
            short ms = (short) (fragment.minOnDuration + ((Math.pow(progress / (float) fragment.maxProgress, fragment.curveExponent) * (fragment.maxOnDuration - fragment.minOnDuration))));
            fragment.config.msOn = ms;

            fragment.updateOnDurationLabel(ms);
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
