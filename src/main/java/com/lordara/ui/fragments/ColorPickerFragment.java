/*
 * Lets the user pick a color on a wheel or on sliders, with a favorites strip and a Done/Cancel
 * bar below. The wheel, the slider fragment and setColor all write into currentColor and update
 * the preview rectangle. Each then schedules one delayed notice to colorChangeListener, and
 * callbackPending drops further requests until NotifyColorChangedRunnable runs. setSelectorState
 * switches which input is visible and pushes currentColor into it, and onResume re-applies the
 * mode remembered on the activity. The three child fragments are created fresh in onCreateView and
 * attached in a single transaction.
 */
package com.lordara.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lordara.R;
import com.lordara.connection.ConnectionState;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.program.ColorValue;
import com.lordara.ui.activities.BaseActivity;
import com.lordara.ui.views.ColorPicker;
import com.lordara.ui.views.ColorRectangle;
import com.lordara.ui.views.OnColorChangedListener;
import com.lordara.util.NightOwlApplication;
import com.lordara.util.ViewUtils;

public final class ColorPickerFragment extends BaseProgramFragment
        implements ColorHolder,
        SliderColorListener,
        ToggleListener,
        OnColorChangedListener
{
    private ColorValue initialColor;
    private String title;
    private ColorValue currentColor;
    /**
     * True while the wheel is shown; it decides whether color updates go to the wheel or to the
     * sliders.
     */
    private boolean wheelMode;

    private ColorSlidersFragment slidersFragment;
    private ColorFavoritesFragment favoritesFragment;

    private ColorPicker colorPicker;
    private ColorRectangle selectedColorView;
    private ImageView leftSelector;
    private ImageView rightSelector;
    private FrameLayout slidersLayout;

    private View connectionLostView;

    public ColorChangeListener colorChangeListener;
    public View.OnClickListener doneListener;
    public View.OnClickListener cancelListener;

    /**
     * Set while a NotifyColorChangedRunnable is queued, and the runnable clears it before calling
     * the listener.
     */
    boolean callbackPending = false;

    private Handler handler = null;
    /**
     * Delay before colorChangeListener hears of a change; even at 0 the post runs on a later
     * main-loop turn, not inside the change handler.
     */
    public int delayMillis = 0;

    /**
     * Only stores the color and title; no view or child fragment exists until onCreateView.
     */
    public ColorPickerFragment(ColorValue color, String title)
    {
        this.initialColor = color;
        this.title = title;
    }

    @Override
    public String getTitle()
    {
        return "ColorPickerFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Bound to the main looper, so delayed notifications reach the listener on the UI thread.
        this.handler = new Handler(NightOwlApplication.getContext().getMainLooper());
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
        super.setTitle(this.title);

		View view = inflater.inflate(R.layout.fragment_color_picker, container, false);

        this.connectionLostView =
            view.findViewById(R.id.connection_lost_transparent_view);

		this.colorPicker =
            (ColorPicker)view.findViewById(R.id.color_picker_wheel);

        this.colorPicker.setOnColorChangedListener(this);

        this.slidersLayout =
            (FrameLayout)view.findViewById(R.id.color_picker_sliders_layout);

		this.selectedColorView =
            (ColorRectangle)view.findViewById(R.id.color_picker_selected_color);

        CancelSaveButtonBarFragment buttonFragment =
            new CancelSaveButtonBarFragment();

        // Listeners are wired only when both are set. The done listener goes to the save button
        // and the cancel listener to the cancel button.
        if (this.doneListener != null && this.cancelListener != null) {
            buttonFragment.setCancelListener(this.cancelListener);
            buttonFragment.setSaveListener(this.doneListener);
        }

        buttonFragment.saveText = "Done";
	
		this.leftSelector = (ImageView)view.findViewById(R.id.imageView_left_selector);

		this.leftSelector.setOnClickListener(new LeftSelectorClickListener(this));

		this.rightSelector = (ImageView)view.findViewById(R.id.imageView_right_selector);

		this.rightSelector.setOnClickListener(new RightSelectorClickListener(this));

        // Created without a color; currentColor is pushed in later by setSelectorState or
        // setColor. Its listener is this fragment, so slider edits arrive in
        // onColorChanged(ColorValue).
        this.slidersFragment =
            new ColorSlidersFragment(null, SliderMode.FULL, true, this.title);

        this.slidersFragment.listener = this;

		this.favoritesFragment = new ColorFavoritesFragment();
		this.favoritesFragment.colorSelectionListener = this;

		// The button bar, the sliders and the favorites each replace whatever sits in their
		// container under a fixed tag, all in one commit.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction t = fm.beginTransaction();

        t.replace(
            R.id.color_picker_bottom_button_container,
            buttonFragment,
            "ColorPickerBottomButtons");

        t.replace(
            R.id.color_picker_sliders_layout,
            this.slidersFragment,
            "ColorPickerSliders");

        t.replace(
            R.id.color_favorites_container,
            this.favoritesFragment,
            "ColorFavorites");

		t.commit();

		// Starts in wheel mode without saving the preference, and onResume later applies the saved
		// mode.
		setSelectorState(true, false);

        if (this.initialColor != null) {

            ColorValue color = this.initialColor;

            // currentColor is the caller's own object, not a copy, so later in-place edits through
            // setColor or the wheel also change the caller's instance.
            this.currentColor = color;

            // wheelMode is true after the setSelectorState call above, so at this point only the
            // wheel receives the color.
            if (this.wheelMode) {
                this.colorPicker.setColor(color.argb);
            } else {
                this.slidersFragment.setColor(color);
            }

            this.selectedColorView.setColor(color);
        }

        ViewUtils.applyFonts(view);

		return view;
	}

    @Override
    public void onResume() 
    {
        super.onResume();

        // Posted to the main looper, so the saved wheel-or-sliders choice is applied on a later
        // loop turn rather than inside onResume.
        new Handler(NightOwlApplication.getContext().getMainLooper()).post(new RestoreSelectorRunnable(this));
    }

	/**
	 * Switches the visible input and the two selector images, then pushes currentColor into the
	 * input now shown, so the wheel and the sliders agree after every switch.
	 */
	final void setSelectorState(boolean wheel, boolean savePref) 
	{
        this.wheelMode = wheel;

		this.leftSelector.setImageResource(
            wheel ?
            R.drawable.color_selector_left_sel :
            R.drawable.color_selector_left_uns);

		this.rightSelector.setImageResource(
            wheel ? 
            R.drawable.color_selector_right_uns :
            R.drawable.color_selector_right_sel);

        this.colorPicker.setVisibility(
            wheel ? View.VISIBLE : View.GONE);

		this.slidersLayout.setVisibility(
            wheel ? View.GONE : View.VISIBLE);

        // Only the selector clicks pass true; the startup and resume calls pass false, so they
        // never overwrite the stored choice.
        if (savePref) {
            ((BaseActivity)getActivity()).colorPickerIsWheel = wheel;
        }

        if (this.currentColor != null) {

            if (this.wheelMode) {
                this.colorPicker.setColor(this.currentColor.argb);
            } else {
                this.slidersFragment.setColor(this.currentColor);
            }
        }
	}

    @Override
	public void onToggled(boolean isToggled)
	{
	    int vis = View.VISIBLE;

        // The connection-lost overlay is hidden only when isToggled is set and the link is
        // connected. In every other case it is shown.
        if (isToggled) {
            WifiConnectionManager manager = WifiConnectionManager.getInstance();

            if (manager.state == ConnectionState.CONNECTION_STATE_CONNECTED) {
                vis = View.GONE;
            }
        }

        this.connectionLostView.setVisibility(vis);
	}

    /**
     * Called by the wheel with a packed int color; it updates currentColor in place, so getColor
     * keeps returning the same object.
     */
    @Override
    public void onColorChanged(int color)
    {
        this.currentColor.setColor(color);
        this.selectedColorView.setColor(this.currentColor);

        scheduleColorCallback(this.currentColor);
    }

    /**
     * Receives slider changes: the preview is updated first, then currentColor, then one
     * notification is scheduled.
     */
    @Override
    public void onColorChanged(ColorValue color)
    {
        this.selectedColorView.setColor(color);
        this.currentColor.copyFrom(color);
        scheduleColorCallback(this.currentColor);
    }

    /**
     * Replaces the held color from outside by copying into currentColor, then feeds whichever
     * input is visible.
     */
    @Override
    public void setColor(ColorValue color)
    {
        this.currentColor.copyFrom(color);
        this.selectedColorView.setColor(this.currentColor);

		if (this.wheelMode) {
            this.colorPicker.setColor(color.argb);
        } else {
            this.slidersFragment.setColor(this.currentColor);
        }

        scheduleColorCallback(this.currentColor);
    }

    @Override
    public ColorValue getColor()
    {
        // Returns the live object, not a copy; the favorites long-click copies it before saving.
        return this.currentColor;
    }

    /**
     * Coalesces bursts of changes. The first change posts one runnable, and later ones are dropped
     * until it runs. The runnable reports currentColor as it stands at that moment, so the newest
     * value is sent. Example: three wheel moves within delayMillis give a single onColorSelected
     * call.
     */
    private void scheduleColorCallback(ColorValue color)
    {
        if (this.colorChangeListener == null || this.callbackPending) {
            return;
        }

        this.callbackPending = true;

        this.handler.postDelayed(new NotifyColorChangedRunnable(this, color), this.delayMillis);
    }
}
