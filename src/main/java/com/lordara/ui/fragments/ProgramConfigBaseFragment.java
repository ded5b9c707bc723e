/*
 * Shared base for program config screens that carry a channel mask. A button opens a multi-select
 * channel picker through the host activity and shows the current mask as text. Validation rejects
 * a mask of zero. onSelectionChanged applies a new mask by storing it, restarting the program's
 * track and relabeling the button on the UI thread.
 */
package com.lordara.ui.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.lordara.R;
import com.lordara.manager.ChannelManager;
import com.lordara.manager.TrackList;

public class ProgramConfigBaseFragment extends ProgramConfigFragment implements ChannelSelectionCallback
{
    ChannelsPickerListener callback;
    
    protected Button channelSpinner;


    @Override
    public void onAttach(Activity activity) {
        
        super.onAttach(activity);
        
        // The cast throws ClassCastException at attach time if the activity does not implement
        // ChannelsPickerListener.
        callback = (ChannelsPickerListener)activity;
    }


	@Override
	protected final void setupViews(View rootView) {

		super.setupViews(rootView);
        
		// Channels
        channelSpinner = (Button)rootView.findViewById(R.id.program_config_channel_spinner);
        channelSpinner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                
                // The picker gets every channel in sorted order, with the program's current mask
                // as the preselection.
                if (callback != null)
                    callback.onChannelsPicked(SelectionMode.MULTI_SELECTION, ChannelManager.getInstance().getSortedChannels(), program.program.getChannels(), getString(R.string.channels_menu_item_title));
            }
        });
        
        channelSpinner.setBackgroundResource(R.drawable.nightowl_spinner_background_holo_dark);
        channelSpinner.setText(ChannelManager.getInstance().describeChannelMask(program.program.getChannels()));
	}


	@Override
	protected final boolean validateSettings() {

		boolean ret = true;
        
		if (program.program.getChannels() == 0)
		{
            // A button is not focusable in touch mode by default, so without this requestFocus
            // would not move focus to it and the error would not come into view.
            channelSpinner.setFocusableInTouchMode(true);
            channelSpinner.setError(getString(R.string.error_no_channels_selected));
            channelSpinner.requestFocus();
			ret = false;
		}

		return ret;
	}


    @Override
    public final void onSelectionChanged(int value) {
        
        // An unchanged mask returns here, so the track is not restarted for nothing.
        if (value == program.program.getChannels())
            return;
        
        program.program.setChannels(value);
        
        TrackList.getInstance().startTrack(program);
        
        // This final copy lets the anonymous Runnable capture the value.
        final int channelId = value;
        
        getActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                
                // The button is touched only on the UI thread, whichever thread calls this method,
                // and is skipped while no view has been built.
                if (channelSpinner != null) {
                    
                    channelSpinner.setText(ChannelManager.getInstance().describeChannelMask(channelId));
                    channelSpinner.invalidate();
                }
            }
        });
    }
}
