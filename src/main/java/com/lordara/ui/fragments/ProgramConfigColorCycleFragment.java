/*
 * Builds the color-cycle program's editor: one seek bar mapped along a fourth-power curve to the
 * program's duration in ms, plus a seconds label. onCreateView seeds both from the program.
 * ColorCycleDurationSeekListener reads this fragment's bounds and refreshes the label through
 * updateDurationLabel.
 */
package com.lordara.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.program.ColorCycleProgram;

public final class ProgramConfigColorCycleFragment extends ProgramConfigBaseFragment {
    private TextView durationLabel;
    private SeekBar durationSeekBar;

    final int minDuration = 50;
    /**
     * The range of 50 to 10000 ms fits a short, so no unsigned masking is applied here.
     */
    final int maxDuration = 10000;

    final double curveExponent = 4;
    /**
     * Seek positions map to 50 + (progress / 100000)^4 * 9950 ms.
     */
    final int maxProgress = 100000;

    @Override
    public final String getTitle() {
        return "ProgramConfigColorCycleFragment";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_program_config_color_cycle, container, false);
        setupViews(inflatedView);

        // Setup our delay-time label based on current value.
        durationLabel = (TextView) inflatedView.findViewById(R.id.program_config_color_cycle_color_duration_amount_label);
        durationSeekBar = (SeekBar) inflatedView.findViewById(R.id.program_config_color_cycle_color_duration_seek_bar);

        durationSeekBar.setMax(maxProgress);
        durationSeekBar.setOnSeekBarChangeListener(new ColorCycleDurationSeekListener(this));

        int duration = ((ColorCycleProgram) program.program).duration;

        // Inverse of the listener's curve: 671 ms gives (621 / 9950)^0.25, about 0.4998, so
        // roughly 49982. Below 50 ms the base is negative, Math.pow returns NaN, and the int cast
        // yields 0.
        int rawProgress = (int) (Math.pow((duration - minDuration) / (float) (maxDuration - minDuration), 1 / curveExponent) * maxProgress);
        durationSeekBar.setProgress(rawProgress);

        updateDurationLabel(duration);

        return inflatedView;
    }

    /** Update the label for the color delay duration. */
    void updateDurationLabel(int ms) {
        // Converts ms to seconds for the format string, so 671 becomes 0.671.
        durationLabel.setText(String.format(getString(R.string.program_config_duration_amount_seconds), ms / 1000f));
    }
}
