/*
 * Configures a heartbeat program. Two color rectangles open the host's color picker for the
 * foreground and background colors, and a seek bar sets an on-duration of 20 to 120 seconds. With
 * an exponent of 1.0 the bar maps to seconds linearly, and the program stores 12000 divided by
 * that duration as a short. The initial bar position inverts the same formula. A bar change
 * restarts the track through scheduleTrackRestart, and a color choice restarts it directly through
 * TrackList.
 */
package com.lordara.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.manager.TrackList;
import com.lordara.program.ColorValue;
import com.lordara.program.HeartbeatProgram;
import com.lordara.ui.views.ColorRectangle;

public final class ProgramConfigHeartbeatFragment extends ProgramConfigBaseFragment implements ColorChangeListener
{
    
    private final int minimumOnDuration = 20;
    private final int maximumOnDuration = 120;

    private final double durationScale = 1.0;

	private final int seekBarMax = 100000;
    

	private TextView durationLabel;
	private SeekBar durationSeekBar;
	private HeartbeatProgram heartbeatConfig;
    ColorRectangle foregroundColorView;
    private ColorRectangle backgroundColorView;
    
    ProgramConfigHost listener;



	@Override
	public final void onAttach(Activity activity) {
        
		super.onAttach(activity);
        
        // The cast throws ClassCastException at attach time if the activity does not implement
        // ProgramConfigHost.
        listener = (ProgramConfigHost)activity;
    }


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
		View rootView = inflater.inflate(R.layout.fragment_program_config_heartbeat, container, false);

		setupViews(rootView);

		heartbeatConfig = ((HeartbeatProgram)program.program);

        // Color views
        foregroundColorView = (ColorRectangle)rootView.findViewById(R.id.program_config_color_view);
        backgroundColorView = (ColorRectangle)rootView.findViewById(R.id.program_config_background_color_view);
        
        foregroundColorView.setColor(heartbeatConfig.color);
        backgroundColorView.setColor(heartbeatConfig.bgColor);
        
        View.OnClickListener colorSelectClick = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // One listener serves both rectangles, so the title is chosen by which view was
                // tapped.
                String title = getString(v == foregroundColorView ? R.string.program_config_color_label : R.string.program_config_background_color_label);
                
                listener.showColorPicker(((ColorRectangle)v).getColor(), title);
            }
        };
        
        foregroundColorView.setOnClickListener(colorSelectClick);
        backgroundColorView.setOnClickListener(colorSelectClick);

		// On Duration
		durationLabel = (TextView)rootView.findViewById(R.id.program_config_on_duration_amount_label);
		durationSeekBar = (SeekBar)rootView.findViewById(R.id.program_config_on_duration_seek_bar);
		durationSeekBar.setMax(seekBarMax);
		durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Only user drags write the program; the setProgress call during setup also
				// reaches this listener, with fromUser false.
				if (fromUser)
				{
					// Progress 50000 gives 20 + 100 × 0.5 = 70 seconds.
					double durationSeconds  = minimumOnDuration + (maximumOnDuration - minimumOnDuration) * Math.pow(progress / (double)seekBarMax, durationScale);

	                // Together these two lines give 12000 / durationSeconds: 70 s becomes 171.43,
	                // which the cast truncates to 171, while 20 s becomes 600 and 120 s becomes
	                // 100.
	                double period = durationSeconds / 60000.0;
	                double frequency =  1.0 / (period * 5.0);
                    
                    // The stored value is the reciprocal of the displayed duration
                    ((HeartbeatProgram)program.program).duration = (short)frequency;

					updateDurationLabel(durationSeconds);

                    scheduleTrackRestart();
				}
			}
		});

		// Initial value
		{
            // This inverts the stored value: 171 gives 12000 / 171 ≈ 70.18 seconds and progress ≈
            // 50175, so truncation on save can shift the bar slightly.
            double period = ((HeartbeatProgram)program.program).duration / 60000.0;
            double seconds = 1.0 / (period * 5.0);

			int progress = (int)(seekBarMax * Math.pow((seconds - minimumOnDuration) / (maximumOnDuration - minimumOnDuration), 1/durationScale));
			durationSeekBar.setProgress(progress);

			updateDurationLabel(seconds);
		}


		return rootView;
	}


	private void updateDurationLabel(double durationSeconds) {
        
		durationLabel.setText(String.format(getString(R.string.program_config_duration_amount_plain_label), durationSeconds));
	}


	@Override
	public final String getTitle() {
        
		return "ProgramConfigHeartbeatFragment";
	}


    @Override
    public final void onColorSelected(ColorValue value) {

        // Both rectangles are invalidated, so each redraws whichever color was picked.
        foregroundColorView.invalidate();
        backgroundColorView.invalidate();

		TrackList.getInstance().startTrack(program);
    }
}
