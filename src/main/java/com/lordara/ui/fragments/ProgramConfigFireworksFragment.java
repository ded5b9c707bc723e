/*
 * Edits a fireworks program's decay time and shimmer flag, writing each change straight into the
 * slot's FireworksProgram and then asking for a track restart. The decay slider maps evenly spaced
 * positions onto a fourth-power curve between 150 and 10000 ms, so the left part of the slider
 * gives fine control over short decays. When the view is built, the slider is placed by inverting
 * that curve. Each user move of the slider also sets the spawn interval from the new decay and the
 * number of selected channels.
 */
package com.lordara.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.program.FireworksProgram;

public final class ProgramConfigFireworksFragment extends ProgramConfigBaseFragment {

    private TextView decayDurationLabel;
    private SeekBar decayDurationSeekBar;
    private Switch shimmerSwitch;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_config_fireworks, container, false);

        setupViews(view);

        decayDurationLabel = (TextView)view.findViewById(R.id.program_config_fireworks_decay_duration_amount_label);
        decayDurationSeekBar = (SeekBar)view.findViewById(R.id.program_config_fireworks_decay_duration_seek_bar);
        decayDurationSeekBar.setMax(decayProgressMax);
        decayDurationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Example: progress 50000 gives 0.5, and 0.5 to the fourth power is 0.0625, so
                    // the decay is 150 + 9850 × 0.0625 ≈ 765 ms.
                    float progressFraction = (float) progress / (float) decayProgressMax;
                    double durationFraction = Math.pow(progressFraction, decayCurveExponent);
                    short duration = (short) (((float) minDecayDuration) + (float) (maxDecayDuration - minDecayDuration) * durationFraction);
                    ((FireworksProgram) program.program).msDecay = duration;

                    //  set spawn duration twice as long as decay duration, divided by the number of channels selected
                    int channelCount = program.program.countChannels();
                    // Zero selected channels counts as one, so the division below never divides by
                    // zero.
                    channelCount = (channelCount == 0)?1:channelCount;
                    // The 0xFFFF mask reads the short as unsigned. Example: a 765 ms decay with 3
                    // channels gives 2 / 3 × 765 = 510 ms.
                    float spawnDuration = 2.0f / (float) channelCount * (float) (0xFFFF & duration);
                    ((FireworksProgram)program.program).msSpawn = (short)spawnDuration;

                    showDecayDuration(duration);
                    scheduleTrackRestart();
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        short duration = ((FireworksProgram)program.program).msDecay;
        // This inverts the slider mapping: subtract the minimum, normalise, then take the fourth
        // root, so a stored 765 ms comes back to about 50000. Below 150 ms the fraction is
        // negative, Math.pow returns NaN and the int cast turns it into 0.
        float durationFraction = (float) ((0xFFFF & duration) - minDecayDuration) / (float) (maxDecayDuration - minDecayDuration);
        double progressFraction = Math.pow(durationFraction, (1.0 / decayCurveExponent));
        int progress = (int) ((float) decayProgressMax * progressFraction);
        decayDurationSeekBar.setProgress(progress);
        showDecayDuration(duration);

        shimmerSwitch = (Switch)view.findViewById(R.id.program_config_fireworks_shimmer_switch);
        // The listener is removed first so that setting the initial state below does not call
        // setShimmer and schedule a restart.
        shimmerSwitch.setOnCheckedChangeListener(null);
        // Any nonzero fadeMode shows as on, while setShimmer only ever writes 1 or 0.
        shimmerSwitch.setChecked(((FireworksProgram)program.program).fadeMode != 0);
        shimmerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setShimmer(isChecked);
            }
        });

        return view;
    }

    @Override
    public final String getTitle() { return "ProgramConfigFireworksFragment"; }

    /**
     * Decay bounds in milliseconds, used both by the slider handler and when the slider is first
     * placed.
     */
    private final int minDecayDuration = 150;
    private final int maxDecayDuration = 10000;
    private void showDecayDuration(short duration) {
        // Shows the unsigned millisecond value as seconds, for example 765 as 0.765.
        decayDurationLabel.setText(String.format(getString(R.string.program_config_duration_amount_seconds), (float)(0xFFFF & duration) / 1000.0f));
    }

    private final double decayCurveExponent = 4.0;
    /**
     * With 100000 steps, one step at the steep top of the curve changes the decay by only about
     * 0.4 ms (4 × 9850 / 100000).
     */
    private final int decayProgressMax = 100000;

    /**
     * Stores 1 or 0 in fadeMode and asks for a restart so that playback picks up the change.
     */
    public final void setShimmer(boolean on) {
        ((FireworksProgram)program.program).fadeMode = (byte)(on?1:0);
        scheduleTrackRestart();
    }
}
