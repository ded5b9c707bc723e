/*
 * Builds the chase program's editor: a curved duration seek bar, a channel-order button,
 * foreground and background color rectangles, and reverse and fade switches. Tail length buttons
 * appear only when the connected system's firmware version is 23 or higher. onCreateView seeds
 * every control from the ChaseProgram in config and wires listeners that write back into it and
 * schedule a track restart. onChannelsChanged and onColorSelected instead restart the track at
 * once through TrackList. onAttach takes the host and channel-picker callbacks from the activity.
 */
package com.lordara.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.manager.ChannelManager;
import com.lordara.manager.TrackList;
import com.lordara.program.Channel;
import com.lordara.program.ChaseProgram;
import com.lordara.program.ColorValue;
import com.lordara.ui.views.ColorRectangle;

import java.util.List;

public final class ProgramConfigChaseFragment extends ProgramConfigFragment implements ChannelsChangedListener, ColorChangeListener {
    /**
     * The same object as program.program, cast in onCreateView; the tail buttons and seek listener
     * read and write it.
     */
    ChaseProgram config;

    /**
     * Duration bounds in ms for the seek bar curve; the top value of 5000 fits in the short msOn
     * field without wrapping.
     */
    final int minChaseDuration = 30;
    final int maxChaseDuration = 5000;

    final double curveExponent = 4;
    /**
     * Seek positions map to 30 + (progress / 100000)^4 * 4970 ms.
     */
    final int maxProgress = 100000;
    private TextView chaseDurationLabel;
    private SeekBar chaseDurationSeekBar;
    private Button channelButton;
    private Switch reverseSwitch;
    private Switch fadeSwitch;
    private boolean initialized;

    protected ViewGroup rootView;
    /**
     * Package-visible so the foreground click listener can tell which rectangle was clicked.
     */
    ColorRectangle foregroundColorView;
    private ColorRectangle backgroundColorView;
    ProgramConfigHost listener;
    private RelativeLayout fadeLayout;
    private RelativeLayout tailLengthLayout;
    /**
     * Assigned only when the firmware supports tail length; the tail buttons write the new length
     * into it.
     */
    TextView tailLengthLabel;
    private ImageView tailLessButton;
    private ImageView tailMoreButton;

    /**
     * Taken from the activity in onAttach.
     */
    ChannelListCallback channelPicker;

    @Override
    public final String getTitle() {
        return "ProgramConfigChaseFragment";
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        listener = (ProgramConfigHost) activity;
        // Each cast throws ClassCastException if the activity lacks that interface.
        channelPicker = (ChannelListCallback) activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialized = false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_program_config_chase, container, false);
        setupViews(inflatedView);

        rootView = (ViewGroup) inflatedView.findViewById(R.id.program_config_root);

        // Throws ClassCastException unless the edited program holds a ChaseProgram.
        config = (ChaseProgram) program.program;

        // Setup our chase duration controls.
        chaseDurationSeekBar = (SeekBar) inflatedView.findViewById(R.id.program_config_chase_duration_seek_bar);
        chaseDurationLabel = (TextView) inflatedView.findViewById(R.id.program_config_chase_duration_amount_label);

        chaseDurationSeekBar.setMax(maxProgress);

        // The setProgress call below reports fromTouch false, so the listener does not write the
        // initial value back.
        chaseDurationSeekBar.setOnSeekBarChangeListener(new ChaseDurationSeekListener(this));

        short msOn = config.msOn;
        // Inverse of the listener's curve: 340 ms gives (310 / 4970)^0.25, about 0.49975, so
        // roughly 49975. Below 30 ms the base is negative, Math.pow returns NaN, and the int cast
        // yields 0.
        int rawProgress = (int) (Math.pow(((msOn & 0xFFFF) - minChaseDuration) / (float) (maxChaseDuration - minChaseDuration), 1 / curveExponent) * maxProgress);
        chaseDurationSeekBar.setProgress(rawProgress);

        updateDurationLabel(msOn);

        // Setup our channel picker.
        channelButton = (Button) inflatedView.findViewById(R.id.program_config_channel_spinner);
        channelButton.setOnClickListener(new ChannelOrderClickListener(this));
        channelButton.setBackgroundResource(R.drawable.nightowl_spinner_background_holo_dark);
        // Labels the button with the current channel order joined by ChannelManager.
        channelButton.setText(ChannelManager.joinChannelNames(config.getChannelOrder()));

        // Setup our color views.
        foregroundColorView = (ColorRectangle) inflatedView.findViewById(R.id.program_config_chase_foreground_color_view);
        backgroundColorView = (ColorRectangle) inflatedView.findViewById(R.id.program_config_chase_background_color_view);

        foregroundColorView.setColor(config.colorOn);
        backgroundColorView.setColor(config.colorOff);

        // The background rectangle uses its own listener class; ForegroundColorClickListener picks
        // its title by comparing the clicked view against foregroundColorView.
        foregroundColorView.setOnClickListener(new ForegroundColorClickListener(this));
        backgroundColorView.setOnClickListener(new ChaseBackgroundColorClickListener(this));

        // Setup the reverse switch.
        reverseSwitch = (Switch) inflatedView.findViewById(R.id.program_config_chase_reverse_switch);

        // We must null the listener when setting initial value.
        reverseSwitch.setOnCheckedChangeListener(null);
        // setChecked fires any attached change listener, unlike the seek bars' touch flag. The
        // listener is therefore attached only after the initial value is set; otherwise setup
        // would write the value back and schedule a restart.
        reverseSwitch.setChecked(config.autoReverse);
        reverseSwitch.setOnCheckedChangeListener(new ReverseCheckListener(this));

        // Setup the fade switch.
        fadeLayout = (RelativeLayout) inflatedView.findViewById(R.id.program_config_chase_fade_layout);
        fadeSwitch = (Switch) inflatedView.findViewById(R.id.program_config_chase_fade_switch);

        // We must null the listener when setting initial value.
        fadeSwitch.setOnCheckedChangeListener(null);
        fadeSwitch.setChecked(config.fade);
        fadeSwitch.setOnCheckedChangeListener(new FadeCheckListener(this));

        // Setup the tail length controls.
        tailLengthLayout = (RelativeLayout) inflatedView.findViewById(R.id.program_config_chase_tail_length_layout);

        // Determine if the connected system supports the tail length.
        if (WifiConnectionManager.getInstance().connectedSystem.firmwareVersion >= 23) {
            // Supported.
            tailLengthLabel = (TextView) inflatedView.findViewById(R.id.program_config_chase_tail_length_amount_label);
            // The tail label and both buttons are assigned only on this branch, so they stay
            // unassigned when the firmware version is below 23.
            tailLengthLabel.setText(String.valueOf(config.tailLength));

            tailLessButton = (ImageView) inflatedView.findViewById(R.id.program_config_chase_tail_length_less_button);
            tailMoreButton = (ImageView) inflatedView.findViewById(R.id.program_config_chase_tail_length_more_button);

            // The two listeners clamp the tail length to 0 to 4 and refresh tailLengthLabel.
            tailLessButton.setOnClickListener(new TailLessClickListener(this));
            tailMoreButton.setOnClickListener(new TailMoreClickListener(this));
        } else {
            // Not supported.
            // Hide the tail length layout.
            tailLengthLayout.setVisibility(View.GONE);

            // Add some padding to the previous view.
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) fadeLayout.getLayoutParams());
            // With the tail row hidden, the fade row gets this bottom padding instead. The cast
            // requires fadeLayout's parent to be a LinearLayout.
            params.bottomMargin = (int) getResources().getDimension(R.dimen.program_config_last_element_before_header_padding_bottom);
        }

        return inflatedView;
    }

    @Override
    public final void onChannelsChanged(List<Channel> newChannels) {
        List<Channel> existingChannels = config.getChannelOrder();
        boolean changed = false;

        // Try to skip resending our order if nothing has changed.
        if (newChannels != null) {
            // Do we have the exact same number of channels?
            if (existingChannels.size() == newChannels.size()) {
                // Here changed = true means "same so far". It stays true only when both lists have
                // the same size and the same channelNum at every index; only then are the save and
                // the restart skipped.
                changed = true;

                // Now do we have the exact same channels?
                for (int i = 0; i < existingChannels.size(); i++) {
                    // Example: existing 1,2,3 and new 1,3,2 differ at index 1, so the order is
                    // saved and the track restarted. Lists of different sizes skip the loop and
                    // are saved too. A null list leaves changed false and is passed to
                    // setChannelOrder as is.
                    if (existingChannels.get(i).channelNum != newChannels.get(i).channelNum) {
                        // We are different. Save and resend.
                        changed = false;
                        break;
                    }
                }
            }
        }

        // ..did we change?
        if (!changed) {
            // Something changed.
            config.setChannelOrder(newChannels);

            // If we changed the order we must update and resend to live.
            TrackList.getInstance().startTrack(program);
        }
    }

    /** Update the label for the chase duration. */
    final void updateDurationLabel(short ms) {
        // Masks the short as unsigned and shows seconds, so 340 displays as 0.34.
        chaseDurationLabel.setText(String.format(getString(R.string.program_config_duration_amount_seconds), (ms & 0xFFFF) / 1000f));
    }

    @Override
    public final void onColorSelected(ColorValue color) {
        // If we changed the color we must update and resend to live.
        foregroundColorView.invalidate();
        // Redraws both rectangles so they show the current colors; the color argument is not read.
        backgroundColorView.invalidate();

        TrackList.getInstance().startTrack(program);
    }
}
