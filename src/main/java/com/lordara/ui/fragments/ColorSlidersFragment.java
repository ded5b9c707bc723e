/*
 * Edits a color through four seek bars and four percent fields: red, green, blue and a brightness
 * row that equals the largest of the three. Channel values are used directly as bar progress, so a
 * full bar is 4095, and each field shows that value as a percent. Moving a bar, or pressing Done
 * in a field through SliderEditorActionListener, writes into the shared color object and refreshes
 * the affected rows. It then schedules one delayed SliderColorListener call through
 * DispatchColorRunnable. A brightness drag rescales red, green and blue by ratios captured when
 * the drag starts.
 */
package com.lordara.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.connection.ConnectionState;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.program.ColorValue;
import com.lordara.util.NightOwlApplication;
import com.lordara.util.ViewUtils;

public final class ColorSlidersFragment extends BaseProgramFragment 
    implements TextWatcher, SeekBar.OnSeekBarChangeListener, ToggleListener {
    
    /**
     * Held by reference, not copied, so setChannelValue changes the caller's ColorValue in place.
     */
    public ColorValue color;

    private SeekBar[] seekBars;
    /**
     * Package-visible so the touch, focus and editor listeners can reach a field through the index
     * stored in its tag.
     */
    EditText[] editTexts;
    private TextView redLabel;
    private TextView greenLabel;
    private TextView blueLabel;
    private InputFilter inputFilter;
    /**
     * Focus target that RequestFocusRunnable uses to pull focus out of a field after Done.
     */
    RelativeLayout layout;

    public SliderColorListener listener;

    private View connectionLostView;

    /**
     * Upper end of every seek bar, so a channel value of 4095 shows as 100%.
     */
    private final int maxProgress = 4095;
    private final int channelRed = 0;
    private final int channelGreen = 1;
    private final int channelBlue = 2;
    private final int channelBrightness = 3;

    /**
     * Red, green and blue as fractions of brightness, taken in onStartTrackingTouch and kept for
     * the whole brightness drag. Example: 2000/1000/0 with brightness 2000 gives 1.0/0.5/0.
     */
    private double[] channelFractions = new double[3];

    private ColorValue initialColor;
    /**
     * Either SliderMode.FULL or SliderMode.BRIGHTNESS; any other value leaves every row as the
     * layout defines it.
     */
    private int mode;
    /**
     * When true the title is not set here; the picker passes true and sets its own title.
     */
    private boolean hasTitle;
    private String title;

    public View.OnClickListener doneListener;
    public View.OnClickListener cancelListener;
    /**
     * Delay before the listener hears of a change; at 0 the call still runs on a later main-loop
     * turn.
     */
    public int updateDelayMillis = 0;

    private Handler handler = null;

    /**
     * Set while a DispatchColorRunnable is queued, and the runnable clears it.
     */
    boolean callbackPending = false;

    /**
     * The framework re-creates the fragment through this one, as the picker embeds it. The picker
     * then puts a new one in its place, since the caller's color and listeners are not kept.
     */
    public ColorSlidersFragment()
    {
        this(null, SliderMode.FULL, true, null);
    }

    public ColorSlidersFragment(
            ColorValue initialColor,
            int mode,
            boolean hasTitle,
            String title)
    {
        this.initialColor = initialColor;
        this.mode = mode;
        this.hasTitle = hasTitle;
        this.title = title;
    }

	@Override
	public String getTitle()
	{
		return "ColorPickerSlidersFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.handler = new Handler(NightOwlApplication.getContext().getMainLooper());
    }

	@Override
	public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) 
	{
        if (!this.hasTitle) {
            super.setTitle(this.title);
        }

		View view = inflater.inflate(
            R.layout.color_picker_sliders_layout, container, false);

        this.connectionLostView =
            view.findViewById(R.id.connection_lost_transparent_view);

        this.layout = (RelativeLayout)
            view.findViewById(R.id.color_picker_sliders_main_layout);

		this.redLabel = (TextView)
            this.layout.findViewById(R.id.color_picker_sliders_amount_red_label);

		this.greenLabel = (TextView)
            this.layout.findViewById(R.id.color_picker_sliders_amount_green_label);

		this.blueLabel = (TextView)
            this.layout.findViewById(R.id.color_picker_sliders_amount_blue_label);

        // Indexes 0 to 3 match channelRed to channelBrightness, and the tags set below carry the
        // same index back to the listeners.
        this.seekBars = new SeekBar[4];

        this.seekBars[0] =
            (SeekBar)this.layout.findViewById(R.id.color_picker_sliders_red_seek_bar);

        this.seekBars[1] =
            (SeekBar)this.layout.findViewById(R.id.color_picker_sliders_green_seek_bar);

        this.seekBars[2] =
            (SeekBar)this.layout.findViewById(R.id.color_picker_sliders_blue_seek_bar);

        this.seekBars[3] =
            (SeekBar)this.layout.findViewById(R.id.color_picker_sliders_brightness_seek_bar);

        this.editTexts = new EditText[4];

        this.editTexts[0] = (EditText)
            this.layout.findViewById(R.id.color_picker_sliders_amount_red_percentage);

        this.editTexts[1] = (EditText)
            this.layout.findViewById(R.id.color_picker_sliders_amount_green_percentage);

        this.editTexts[2] = (EditText)
            this.layout.findViewById(R.id.color_picker_sliders_amount_blue_percentage);

        this.editTexts[3] = (EditText)
            this.layout.findViewById(R.id.color_picker_sliders_amount_brightness_percentage);

        // One filter serves all four fields. It accepts 100, "100.", 100.0 or 100.0%, or up to two
        // digits with an optional point, one decimal and an optional %, and the empty text. Any
        // edit whose result falls outside these is rejected.
        this.inputFilter = new PercentInputFilter(
            this,
            "^100$|^100\\.0(\\%)?$|^100\\.$|^\\d{0,2}(\\.)?(\\d){0,1}(\\%)?$");

        for (int i = 0; i < 4; ++i) {

            this.seekBars[i].setMax(this.maxProgress);

            this.seekBars[i].setOnSeekBarChangeListener(this);
            this.seekBars[i].setTag(i);

            // Shows 0 for now; setColor below overwrites each field when a color was given.
            updateChannelLabel(i, 0);

            this.editTexts[i].addTextChangedListener(this);
            this.editTexts[i].setImeOptions(EditorInfo.IME_ACTION_DONE);
            this.editTexts[i].setTag(i);
            this.editTexts[i].setHint("");

            this.editTexts[i].setOnTouchListener(new SliderEditTouchListener(this));
            this.editTexts[i].setOnFocusChangeListener(new SliderEditFocusListener(this));
            this.editTexts[i].setFilters(new InputFilter[] { this.inputFilter });
            this.editTexts[i].setOnEditorActionListener(new SliderEditorActionListener(this));
        }

        if (this.initialColor != null) {
            // Must come after the loop, because setColor writes progress and text into the bars
            // and fields created there.
            setColor(this.initialColor);
        }

        switch (this.mode) {

            case SliderMode.FULL:

                for (SeekBar item : this.seekBars) {
                    item.setVisibility(View.VISIBLE);
                }

                for (EditText item : this.editTexts) {
                    item.setVisibility(View.VISIBLE);
                }

                this.redLabel.setVisibility(View.VISIBLE);
                this.greenLabel.setVisibility(View.VISIBLE);
                this.blueLabel.setVisibility(View.VISIBLE);

                break;

            // Hidden rows are INVISIBLE rather than GONE, so they keep their space and the
            // brightness row stays in place.
            case SliderMode.BRIGHTNESS:

                this.seekBars[0].setVisibility(View.INVISIBLE);
                this.seekBars[1].setVisibility(View.INVISIBLE);
                this.seekBars[2].setVisibility(View.INVISIBLE);
                this.seekBars[3].setVisibility(View.VISIBLE);

                this.editTexts[0].setVisibility(View.INVISIBLE);
                this.editTexts[1].setVisibility(View.INVISIBLE);
                this.editTexts[2].setVisibility(View.INVISIBLE);
                this.editTexts[3].setVisibility(View.VISIBLE);

                this.redLabel.setVisibility(View.INVISIBLE);
                this.greenLabel.setVisibility(View.INVISIBLE);
                this.blueLabel.setVisibility(View.INVISIBLE);

                break;
        }

		CancelSaveButtonBarFragment buttonFragment =
            new CancelSaveButtonBarFragment();

        if (this.doneListener != null && this.cancelListener != null) {
            buttonFragment.setCancelListener(this.cancelListener);
            buttonFragment.setSaveListener(this.doneListener);
        }

        buttonFragment.saveText = "Done";

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();

        // Embedded in the picker no listeners are set, and the picker's own bar serves.
        if (this.doneListener != null && this.cancelListener != null) {
            t.replace(
                R.id.color_picker_sliders_bottom_button_container,
                buttonFragment,
                "ColorPickerBottomButtons");
        }

        t.commit();
		
		ViewUtils.applyFonts(view);

		return view;
	}

    @Override
    public void onToggled(boolean isToggled)
    {
        int vis = View.VISIBLE;

        if (isToggled) {
            WifiConnectionManager manager =
                WifiConnectionManager.getInstance();

            if (manager.state == ConnectionState.CONNECTION_STATE_CONNECTED) {
                vis = View.GONE;
            }
        }

        this.connectionLostView.setVisibility(vis);
    }

    /**
     * Keeps the caller's object and reloads all four rows from it, brightness included. Because
     * the bars are moved from code, onProgressChanged returns at its fromUser check and nothing is
     * fed back.
     */
    public void setColor(ColorValue color)
    {
        this.color = color;

        for (int i = channelRed; i <= channelBrightness; ++i) {
            refreshChannel(i);
        }
    }

    /**
     * Reads the channel from color, moves its bar and rewrites its percent field.
     */
    void refreshChannel(int channel)
    {
        int progress = getChannelValue(channel);

        this.seekBars[channel].setProgress(progress);
        this.seekBars[channel].invalidate();

        updateChannelLabel(channel, progress);
    }

    /**
     * Example: progress 2048 gives 2048*100/4095 ≈ 50.01, formatted through the label string
     * resource.
     */
    private void updateChannelLabel(int channel, int progress)
    {
        float percentage =
            (float)(progress * 100) / (float)this.maxProgress;

        String text = String.format(
            getString(R.string.color_picker_sliders_blue_percentage_label),
            percentage);

        this.editTexts[channel].setText(text);
        this.editTexts[channel].invalidate();
    }

    /**
     * Indexes 0 to 2 read the color directly, and any other index gives the largest of red, green
     * and blue. Example: 1000/3000/500 gives 3000.
     */
    int getChannelValue(int channel)
    {
        int ret = 0;

        switch (channel) {

            case channelRed:
            ret = this.color.red;
            break;

            case channelGreen:
            ret = this.color.green;
            break;

            case channelBlue:
            ret = this.color.blue;
            break;

            default:
            ret = Math.max(this.color.red,
                Math.max(this.color.green, this.color.blue));
            break;
        }

        return ret;
    }

    /**
     * Only indexes 0 to 2 write; brightness has no stored value of its own, so index 3 does
     * nothing. The int is narrowed to short.
     */
    final void setChannelValue(int channel, int val)
    {
        switch (channel) {

            case channelRed:
            this.color.setRed((short)val);
            break;
            
            case channelGreen:
            this.color.setGreen((short)val);
            break;

            case channelBlue:
            this.color.setBlue((short)val);
            break;
        }
    }

    @Override
    public void onProgressChanged(
            SeekBar seekBar,
            int progress,
            boolean fromUser)
    {
        // Skips changes made by refreshChannel and setColor, which would otherwise write back into
        // the color.
        if (!fromUser) {
            return;
        }

        int channel = (Integer)seekBar.getTag();

        // During a brightness drag each channel becomes its captured fraction times the new
        // brightness. Example: fractions 1.0/0.5/0 at progress 3000 give 3000/1500/0. When all
        // fractions are 0, as for black, all three take the brightness value directly, so they end
        // up equal.
        if (channel == channelBrightness) {

            boolean allZero =
                this.channelFractions[0] == 0 &&
                this.channelFractions[1] == 0 &&
                this.channelFractions[2] == 0;

            for (int i = channelRed; i <= channelBlue; ++i) {

                int val = allZero ? progress
                    : (int)(this.channelFractions[i] * progress);

                setChannelValue(i, val);
                refreshChannel(i);
            }

            updateChannelLabel(channelBrightness, progress);

        } else {

            // One channel can change the maximum, so brightness is redrawn only when it moved.
            // Example: 1000/3000/500 with green lowered to 2000 moves brightness from 3000 to
            // 2000.
            int previousBrightness = getChannelValue(channelBrightness);

            setChannelValue(channel, progress);
            updateChannelLabel(channel, progress);

            if (getChannelValue(channelBrightness) != previousBrightness) {
                refreshChannel(channelBrightness);
            }
        }

        if (this.listener != null) {
            scheduleColorCallback(this.color);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // Ratios are captured once per drag, so dragging down to 0 and back up restores the
        // starting proportions instead of losing them.
        if (seekBar == this.seekBars[channelBrightness]) {

            int brightness = getChannelValue(channelBrightness);

            for (int i = channelRed; i <= channelBlue; ++i) {

                // Zero brightness means all channels are 0; the fractions become 0, which
                // onProgressChanged treats as the equal-values case.
                this.channelFractions[i] = brightness == 0 ? 0 : 
                    (double)getChannelValue(i) / (double)brightness;
            }
        }
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    /**
     * The watcher methods do nothing; typed text is applied only on Done, through
     * SliderEditorActionListener.
     */
    @Override
    public void beforeTextChanged(
            CharSequence s,
            int start,
            int count,
            int after)
    {}

    @Override
    public void onTextChanged(
            CharSequence s,
            int start,
            int before,
            int count)
    {}

    @Override
    public void afterTextChanged(Editable s) {}

    /**
     * Same coalescing as the picker: only one DispatchColorRunnable is queued at a time, and it
     * reports the shared color as it stands when the runnable runs.
     */
    void scheduleColorCallback(ColorValue color)
    {
        if (this.listener == null || this.callbackPending) {
            return;
        }

        this.callbackPending = true;

        this.handler.postDelayed(new DispatchColorRunnable(this, color), this.updateDelayMillis);
    }
}
