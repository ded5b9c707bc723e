/*
 * Configures a random-color program with two seek bars, one for fade time and one for on time,
 * each from 10 to 10000 milliseconds. Bar position p maps to milliseconds as 10 + 9990 × (p /
 * 100000)^4, so the lower half of the bar covers only about 10 to 634 ms and gives fine control
 * over short times. Setup inverts this with a fourth root to place each bar. Values are stored in
 * the program as shorts and shown in seconds, and each user change calls scheduleTrackRestart.
 */
package com.lordara.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.program.RandomColorProgram;

public final class ProgramConfigRandomColorFragment extends ProgramConfigBaseFragment
{
	private final int minimumDuration = 10;
    private final int maximumDuration = 10000;

    private final int minimumOnDuration = 10;
    private final int maximumOnDuration = 10000;

    /**
     * Exponent 4 is used when reading the bar, and its reciprocal 0.25 when placing the bar from a
     * stored value.
     */
    private final double curveExponent = 4.0;

	/**
	 * Even at the top of the curve, one step of this range moves the time by only about 0.4 ms.
	 */
	private final int seekBarMax = 100000;



	private TextView fadeDurationLabel, onDurationLabel;
	private SeekBar fadeDurationSeekBar, onDurationSeekBar;



	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_program_config_random_color, container, false);

		setupViews(rootView);

		// Duration labels
		fadeDurationLabel = (TextView)rootView.findViewById(R.id.program_config_random_color_fade_duration_amount_label);
		onDurationLabel = (TextView)rootView.findViewById(R.id.program_config_random_color_on_duration_amount_label);

		// Fade Duration
		fadeDurationSeekBar = (SeekBar)rootView.findViewById(R.id.program_config_random_color_fade_duration_seek_bar);
		fadeDurationSeekBar.setMax(seekBarMax);
		fadeDurationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Only user drags write the program; setProgress during setup also reaches this
				// listener, with fromUser false.
				if (fromUser)
				{
					// Progress 100000 gives exactly 10000 ms, which fits in a short; progress
					// 25000 gives 10 + 9990 / 256 ≈ 49 ms.
					double msFade = minimumDuration + (maximumDuration - minimumDuration) * Math.pow(progress / (float)seekBarMax, curveExponent);

					((RandomColorProgram)program.program).msFade = (short)msFade;

					updateFadeDurationLabel((short)msFade);

                    scheduleTrackRestart();
				}
			}
		});

		// Initial value
		{
            // The short is read as unsigned; the value is in milliseconds.
            int durationMs =  (((RandomColorProgram)program.program).msFade & 0xffff);

			// Stored values under 10 make the base negative, pow returns NaN and the cast gives
			// progress 0.
			int progress = (int)(seekBarMax * Math.pow((float) (durationMs - minimumDuration) / (maximumDuration - minimumDuration), 1/curveExponent));
			fadeDurationSeekBar.setProgress(progress);

			updateFadeDurationLabel((short)durationMs);
		}

        // ON Duration
        onDurationSeekBar = (SeekBar)rootView.findViewById(R.id.program_config_random_color_on_duration_seek_bar);
        onDurationSeekBar.setMax(seekBarMax);
        onDurationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (fromUser)
                {
                    // Uses the same curve as the fade bar, but writes to msOn instead.
                    double durationOn = minimumOnDuration + (maximumOnDuration - minimumOnDuration) * Math.pow(progress / (float)seekBarMax, curveExponent);

                    ((RandomColorProgram)program.program).msOn = (short)durationOn;

                    updateOnDurationLabel((short)durationOn);

                    scheduleTrackRestart();
                }
            }
        });

        // Initial value
        {
            int durationMs =  (((RandomColorProgram)program.program).msOn & 0xffff);

            // 634 ms maps back to progress of about 49993.
            int progress = (int)(seekBarMax * Math.pow((float) (durationMs - minimumOnDuration) / (maximumOnDuration - minimumOnDuration), 1/curveExponent));
            onDurationSeekBar.setProgress(progress);

            updateOnDurationLabel((short)durationMs);
        }


		return rootView;
	}


    private void updateOnDurationLabel(short durationMs) {

        // The mask reads the short as unsigned before dividing, so 634 is shown as 0.634 seconds.
        onDurationLabel.setText(String.format(getString(R.string.program_config_duration_amount_seconds), (durationMs & 0xffff) / 1000.0f));
    }


	private void updateFadeDurationLabel(short durationMs) {

		fadeDurationLabel.setText(String.format(getString(R.string.program_config_duration_amount_seconds), (durationMs & 0xffff) / 1000.0f));
	}


	@Override
	public final String getTitle() {

		return "ProgramConfigRandomColorFragment";
	}
}
