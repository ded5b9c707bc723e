/*
 * Shows and edits a DoubleStrobeProgram held by the base fragment: two channel groups, two colors
 * plus a background color, on and off durations, and strobes per group. onCreateView binds each
 * control to a small listener class that reads and writes this fragment's package-private fields,
 * so those fields are shared state. A channel button records which group is being picked in
 * selectedChannelButton before opening the host's picker, and onSelectionChanged reads it back to
 * update that group. Duration sliders map progress to milliseconds through a fourth-power curve,
 * and most edits end by restarting the program's track.
 */
package com.lordara.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.manager.ChannelManager;
import com.lordara.manager.TrackList;
import com.lordara.program.ColorValue;
import com.lordara.program.DoubleStrobeProgram;
import com.lordara.ui.views.ColorRectangle;

/**
 * Edits an alternating strobe program: two channel groups, two colors and a background color, on
 * and off times, and strobes per group. The host activity must implement ChannelsPickerListener
 * and ProgramConfigHost.
 */
public final class AlternatingStrobeFragment extends ProgramConfigFragment implements ChannelSelectionCallback, ColorChangeListener
{
	/**
	 * Both host fields hold the attached activity, cast in onAttach; a host that lacks either
	 * interface makes the cast throw ClassCastException.
	 */
	ChannelsPickerListener channelPicker;
	ProgramConfigHost colorPicker;
	DoubleStrobeProgram config;
	TextView strobeCountLabel;

	Button channel1Button;
	private Button channel2Button;
	/**
	 * Set by the channel click listeners to the tapped button; onSelectionChanged compares it with
	 * channel1Button to decide which group a new mask belongs to.
	 */
	Button selectedChannelButton;

	ColorRectangle color1View;
	ColorRectangle color2View;
	private ColorRectangle backgroundColorView;

	private ImageView lessStrobesButton;
	private ImageView moreStrobesButton;

	private SeekBar onDurationSeek;
	private TextView onDurationLabel;
	/**
	 * On time spans 30 to 5000 ms, so slider progress 0 means 30 ms; the off time below starts at
	 * 0 instead.
	 */
	final int minOnRaw = 30;
	final int maxOnRaw = 5000;

	private SeekBar offDurationSeek;
	private TextView offDurationLabel;
	final int minOffRaw = 0;
	final int maxOffRaw = 5000;

	//Curve the slider to put more resolution towards short durations
	final double curveExponent = 4.0;
	final int sliderMax = 100000;

	/**
	 * Mask of the group being edited, copied from config when the picker opens and passed to it as
	 * the preselection.
	 */
	int selectedChannelMask;

	public AlternatingStrobeFragment()
	{
		super();
	}

	@Override
	public String getTitle()
	{
		return "ProgramConfigAlternatingStrobeFragment";
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.channelPicker = (ChannelsPickerListener) activity;
		this.colorPicker = (ProgramConfigHost) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// program.program must be a DoubleStrobeProgram here.
		this.config = (DoubleStrobeProgram) this.program.program;

		View view = inflater.inflate(R.layout.fragment_program_config_alternating_strobe, container, false);
		this.setupViews(view);

		this.channel1Button = (Button) view.findViewById(R.id.program_config_alternating_strobe_channel_spinner_1);
		this.channel1Button.setOnClickListener(new Channel1ClickListener(this));
		this.channel1Button.setBackgroundResource(R.drawable.nightowl_spinner_background_holo_dark);
		this.channel1Button.setText("Ch A: " + ChannelManager.getInstance().describeChannelMask(this.config.channels1));

		this.channel2Button = (Button) view.findViewById(R.id.program_config_alternating_strobe_channel_spinner_2);
		this.channel2Button.setOnClickListener(new Channel2ClickListener(this));
		this.channel2Button.setBackgroundResource(R.drawable.nightowl_spinner_background_holo_dark);
		this.channel2Button.setText("Ch B: " + ChannelManager.getInstance().describeChannelMask(this.config.channels2));

		this.color1View = (ColorRectangle) view.findViewById(R.id.program_config_alternating_strobe_color_1_view);
		this.color2View = (ColorRectangle) view.findViewById(R.id.program_config_alternating_strobe_color_2_view);
		this.backgroundColorView = (ColorRectangle) view.findViewById(R.id.program_config_alternating_strobe_background_color_view);
		this.color1View.setColor(this.config.color1);
		this.color2View.setColor(this.config.color2);
		this.backgroundColorView.setColor(this.config.colorBackground);
		this.color1View.setOnClickListener(new Color1ClickListener(this));
		this.color2View.setOnClickListener(new Color2ClickListener(this));
		this.backgroundColorView.setOnClickListener(new BackgroundColorClickListener(this));

		this.onDurationSeek = (SeekBar) view.findViewById(R.id.program_config_alternating_strobe_on_duration_seek_bar);
		this.onDurationLabel = (TextView) view.findViewById(R.id.program_config_alternating_strobe_on_duration_amount_label);
		this.onDurationSeek.setMax(this.sliderMax);
		this.onDurationSeek.setOnSeekBarChangeListener(new OnOnDurationSeekListener(this));
		short valToApply = ((DoubleStrobeProgram) this.program.program).msOn;
		// Inverse of the on-duration listener: progress = ((ms − 30) / 4970)^(1/4) × 100000, so
		// 340 ms gives about 49975. The mask reads the short as unsigned. A stored value below 30
		// makes the base negative, Math.pow returns NaN and the int cast yields 0.
		int sliderProgress = (int) (Math.pow(((valToApply & 0xFFFF) - minOnRaw) / (float) (maxOnRaw - minOnRaw), 1.0 / curveExponent) * sliderMax);
		this.onDurationSeek.setProgress(sliderProgress);
		// setProgress reports fromUser false, which the listener ignores, so the label has to be
		// filled in here.
		this.applyOnDuration(valToApply);

		this.offDurationSeek = (SeekBar) view.findViewById(R.id.program_config_alternating_strobe_off_duration_seek_bar);
		this.offDurationLabel = (TextView) view.findViewById(R.id.program_config_alternating_strobe_off_duration_amount_label);
		this.offDurationSeek.setMax(this.sliderMax);
		this.offDurationSeek.setOnSeekBarChangeListener(new OnOffDurationSeekListener(this));
		valToApply = ((DoubleStrobeProgram) this.program.program).msOff;
		// Same mapping over 0 to 5000 ms; for example 5000 ms gives 1^(1/4) × 100000 = 100000, the
		// right end of the slider.
		sliderProgress = (int) (Math.pow(((valToApply & 0xFFFF) - minOffRaw) / (float) (maxOffRaw - minOffRaw), 1.0 / curveExponent) * sliderMax);
		this.offDurationSeek.setProgress(sliderProgress);
		this.applyOffDuration(valToApply);

		this.strobeCountLabel = (TextView) view.findViewById(R.id.program_config_alternating_strobe_num_strobes_amount_label);
		this.lessStrobesButton = (ImageView) view.findViewById(R.id.program_config_alternating_strobe_num_strobes_less_button);
		this.moreStrobesButton = (ImageView) view.findViewById(R.id.program_config_alternating_strobe_num_strobes_more_button);
		this.strobeCountLabel.setText(String.valueOf(this.config.strobesPerChannel));
		this.lessStrobesButton.setOnClickListener(new DecrementClickListener(this));
		this.moreStrobesButton.setOnClickListener(new IncrementClickListener(this));

		return view;
	}

	@Override
	public void onColorSelected(ColorValue color)
	{
		// Called after a color pick in the host; it restarts this program's track through
		// TrackList.
		TrackList.getInstance().startTrack(this.program);
	}

	void applyOnDuration(short rawParam)
	{
		// Shown in seconds, so 340 ms is passed to the format string as 0.34.
		int msOn = rawParam & 0xFFFF;
		this.onDurationLabel.setText(String.format(this.getString(R.string.program_config_duration_amount_seconds), msOn / 1000.0F));
	}

	void applyOffDuration(short rawParam)
	{
		int msOff = rawParam & 0xFFFF;
		this.offDurationLabel.setText(String.format(this.getString(R.string.program_config_duration_amount_seconds), msOff / 1000.0F));
	}

	@Override
	protected boolean validateSettings()
	{
		boolean result = true;
		// getChannels is the combined mask that onSelectionChanged sets to channels1 | channels2;
		// when it is zero the error goes on button A if group A is empty, otherwise on button B.
		if (this.program.program.getChannels() == 0)
		{
			if (((DoubleStrobeProgram) this.program.program).channels1 == 0)
			{
				// Buttons are not focusable in touch mode by default, so this is needed for
				// requestFocus to take effect and show the setError message.
				this.channel1Button.setFocusableInTouchMode(true);
				this.channel1Button.setError(this.getString(R.string.error_no_channels_selected));
				this.channel1Button.requestFocus();
			}
			else
			{
				this.channel2Button.setFocusableInTouchMode(true);
				this.channel2Button.setError(this.getString(R.string.error_no_channels_selected));
				this.channel2Button.requestFocus();
			}
			result = false;
		}
		return result;
	}

	@Override
	public void onSelectionChanged(int chanMask)
	{
		int currentMask = this.selectedChannelButton == this.channel1Button ? this.config.channels1 : this.config.channels2;
		if (currentMask != chanMask)
		{
			if (this.selectedChannelButton == this.channel1Button)
			{
				this.config.channels1 = chanMask;
			}
			else
			{
				this.config.channels2 = chanMask;
			}
			// The program's overall channels are the union of both groups, for example 0b0011 |
			// 0b0100 = 0b0111, and the track restarts with them.
			this.config.setChannels(this.config.channels1 | this.config.channels2);
			TrackList.getInstance().startTrack(this.program);
		}
	}
}
