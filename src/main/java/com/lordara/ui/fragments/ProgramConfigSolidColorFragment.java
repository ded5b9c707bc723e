/*
 * Configures a solid-color program. A single color rectangle shows the program's color and, on a
 * tap, asks the host activity to open its color picker with that color. After a color is selected,
 * the program's track is restarted through TrackList. The channel button and validation come from
 * the base fragment.
 */
package com.lordara.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordara.R;
import com.lordara.manager.TrackList;
import com.lordara.program.ColorValue;
import com.lordara.program.SolidColorProgram;
import com.lordara.ui.views.ColorRectangle;

public final class ProgramConfigSolidColorFragment extends ProgramConfigBaseFragment implements ColorChangeListener
{
	@Override
	public final String getTitle() {
        
		return "ProgramConfigSolidColorFragment";
	}


	SolidColorProgram config;
    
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
        
		View rootView = inflater.inflate(R.layout.fragment_program_config_solid_color, container, false);
		setupViews(rootView);

		config = (SolidColorProgram)program.program;
        
		// Color
        ColorRectangle colorView = (ColorRectangle)rootView.findViewById(R.id.program_config_solid_color_color_view);
		colorView.setColor(config.color);
		colorView.setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View v) {
                
				// The picker gets the program's current color, not a value cached in the view.
				listener.showColorPicker(config.color, getString(R.string.program_config_color_label));
			}
		});

		return rootView;
	}


    @Override
    public void onColorSelected(ColorValue value) {

        TrackList.getInstance().startTrack(program);
    }
}
