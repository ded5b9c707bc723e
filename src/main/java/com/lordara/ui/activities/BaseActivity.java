package com.lordara.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.common.base.Function;
import com.lordara.R;
import com.lordara.connection.IdleMode;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.manager.StopAllCallback;
import com.lordara.manager.TrackList;
import com.lordara.message.MessageStopProgram;
import com.lordara.message.StopType;
import com.lordara.program.ColorValue;
import com.lordara.program.Device;
import com.lordara.ui.fragments.BaseProgramFragment;
import com.lordara.ui.fragments.ChannelOrderFragment;
import com.lordara.ui.fragments.ChannelSelectionCallback;
import com.lordara.ui.fragments.ChannelsFragment;
import com.lordara.ui.fragments.ChannelsPickerListener;
import com.lordara.ui.fragments.ColorChangeListener;
import com.lordara.ui.fragments.ColorPickerFragment;
import com.lordara.ui.fragments.ChannelsChangedListener;
import com.lordara.ui.fragments.SelectionMode;
import com.lordara.ui.fragments.Titled;
import com.lordara.util.EventBus;

import java.util.Date;
import java.util.List;

/**
 * Base for the program list and settings activities. Builds the action bar subtitle and overflow
 * menu, tracks foreground state, and routes back presses through the fragment back stack.
 */
public class BaseActivity extends SherlockFragmentActivity implements ChannelsPickerListener {

    static final String COLOR_PICKER_TAG     = "ColorPickerFragment";
    
    /**
     * These flags are static and shared by all instances, so the foreground and background events
     * fire for the app as a whole. Only ProgramListActivity and SettingsActivity set them.
     */
    private static boolean programListVisible = false;
    private static boolean settingsVisible    = false;
    
    /** Subtitle references */
    TextView subtitleText;
    ImageView subtitleImage;

	protected MenuItem idleModeDefaultItem;
    protected MenuItem idleModeOffItem;
    protected MenuItem stopAllItem;
    protected MenuItem allOffItem;
    protected MenuItem allDefaultItem;
    
    /** Fragment references */
    ColorPickerFragment colorPicker;
    int                 originalArgb;
    /**
     * Must be non-null whenever a ColorPickerFragment is second from the top of the back stack,
     * because onBackPressed applies originalArgb to it.
     */
    ColorValue          pickedColor;
    private ChannelsFragment channelsFragment;
    int                 initialChannelMask;
    int                 channelMask;
    
    /**
     * Saved to NOPrefs in onStop and read back in onCreate; defaults to true when never saved.
     */
    public boolean colorPickerIsWheel;
    
    protected final String className = getClass().getName();

    /**
     * Loaded in onCreate. If the key was never stored, it holds time 0, the epoch.
     */
    public Date lastLiability;

    public String subtitleKey;

    /** ActionBar text */
    TextView titleText;

    /** The registered event receivers, so onDestroy unregisters these same instances. */
    private Function connectionStateReceiver, idleModeReceiver, connectedSystemReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ActionBar bar = getActionBar();
        bar.setCustomView(R.layout.action_bar_layout);
        this.titleText = (TextView) bar.getCustomView().findViewById(R.id.title_text);
        this.subtitleText = (TextView) bar.getCustomView().findViewById(R.id.subtitle_text);
        this.subtitleImage = (ImageView) bar.getCustomView().findViewById(R.id.subtitle_image);
        
        bar.setDisplayShowCustomEnabled(true);

        EventBus.getInstance().register("ConnectionStateChanged", connectionStateReceiver = createConnectionStateReceiver());
        EventBus.getInstance().register("IdleModeChanged", idleModeReceiver = createIdleModeReceiver());
        EventBus.getInstance().register("ConnectedSystemChanged",
                connectedSystemReceiver = new BackStackTask(this));

        // Mode 0 is MODE_PRIVATE, matching the write in onStop.
        SharedPreferences prefs = getSharedPreferences("NOPrefs", MODE_PRIVATE);        
        colorPickerIsWheel = prefs.getBoolean("colorPickerIsWheel", true);

        lastLiability = new Date(prefs.getLong("lastLiability", 0));
    }

    @Override
    public void onStart() {
        
        // Broadcast AppEnteringForeground, but only if both the program list and Settings
        // activities are currently in the background
    	if (!programListVisible && !settingsVisible) {
    		// This test runs before this activity sets its own flag. Android starts the next
    		// activity before stopping the previous one, so moving between program list and
    		// settings posts neither event.
    		EventBus.getInstance().post("AppEnteringForeground", (Object[])null);
    	}
    	
    	// Set visibility flags
    	if (this instanceof ProgramListActivity) {
    		programListVisible = true;
    	} else if (this instanceof SettingsActivity) {
    		settingsVisible = true;
    	}
    	
    	// Update the connection status
    	setSubtitleTextAsync(getString(R.string.actionbar_subtitle_not_connected));
        // Replaces the placeholder set above according to the connection state. An unmatched
        // state, or a connected state with no system, leaves the placeholder.
        updateConnectionStatus();
        
        super.onStart();
    }
    
    /**
     * Creates all five items. onPrepareOptionsMenu decides which are enabled and visible. ALL OFF
     * and ALL DEFAULT (order 0) sort ahead of the idle items (1, 2) and STOP ALL (4).
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

		// Add "IDLE MODE" group items
		idleModeDefaultItem = menu
			.add(R.id.program_list_idle_mode_group, R.id.program_list_idle_mode_default, 1,
					R.string.program_list_idle_mode_default_title);
		idleModeDefaultItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		idleModeOffItem = menu
			.add(R.id.program_list_idle_mode_group, R.id.program_list_idle_mode_off, 2,
					R.string.program_list_idle_mode_off_title);
		idleModeOffItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		// The group is exclusive, so only one idle mode item shows as checked.
		menu.setGroupCheckable(R.id.program_list_idle_mode_group, true, true);
	
		// Add "STOP ALL" item
		stopAllItem = menu.add(0, R.id.program_list_stop_all, 4,
				R.string.program_list_stop_all_title);
		stopAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		// Add "ALL OFF" and "ALL DEFAULT" items
		allOffItem = menu.add(0, R.id.program_list_all_off, 0, R.string.program_list_all_off_title);
		allOffItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		allDefaultItem = menu.add(0, R.id.program_list_all_default, 0, R.string.program_list_all_default_title);
		allDefaultItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		
		super.onCreateOptionsMenu(menu);
		
        return true;
    }

    /**
     * Runs again after every invalidateOptionsMenu and expects onCreateOptionsMenu to have filled
     * the item fields.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
    	// Get the currently connected system
    	Device system = WifiConnectionManager.getInstance().connectedSystem;

		// Check network connection status and enable/disable relevant menu items
		final boolean connected = WifiConnectionManager.getInstance().isConnected();
		idleModeDefaultItem.setEnabled(connected);
		idleModeOffItem.setEnabled(connected);
		stopAllItem.setEnabled(connected);
		allOffItem.setEnabled(connected);
		allDefaultItem.setEnabled(connected);

		// Check firmware version and hide/show relevant menu items
		if (connected) {
			// Firmware 16 and newer gets idle mode and STOP ALL; older firmware gets ALL OFF and
			// ALL DEFAULT instead. system is dereferenced only inside this connected branch.
			final boolean condition = (system.firmwareVersion >= 16);
			idleModeDefaultItem.setVisible(condition);
			idleModeOffItem.setVisible(condition);
			stopAllItem.setVisible(condition);
			allOffItem.setVisible(!condition);
			allDefaultItem.setVisible(!condition);
			if (condition) {
				updateIdleModeMenuItems();
			}
		} else {
			idleModeDefaultItem.setVisible(false);
			idleModeOffItem.setVisible(false);
			stopAllItem.setVisible(false);
			allOffItem.setVisible(false);
			allDefaultItem.setVisible(false);
		}
		super.onPrepareOptionsMenu(menu);
		
		return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean handledItemClick = false;
    	
		// Switch on item identifier
		switch (item.getItemId())
		{
		/*
		 * IDLE MODE EVENT - Default Mode
		 */
		case R.id.program_list_idle_mode_default:
			// Update idle mode and refresh the view
			WifiConnectionManager.getInstance().sendMessage(
					new MessageStopProgram(StopType.STOP_TYPE_IDLE_DEFAULT, (byte) 0),
					(byte) -6, 0.09, 3,
					new IdleModeDefaultTask(this));
			handledItemClick = true;
			break;
			
		/*
		 * IDLE MODE EVENT - Off Mode
		 */
		case R.id.program_list_idle_mode_off:
			// Update idle mode and refresh the view
			WifiConnectionManager.getInstance().sendMessage(
					new MessageStopProgram(StopType.STOP_TYPE_IDLE_OFF, (byte) 0),
					(byte) -6, 0.09, 3,
					new IdleModeOffTask(this));
			handledItemClick = true;
			break;
			
		/*
		 * STOP ALL PROGRAMS EVENT
		 */
		case R.id.program_list_stop_all:
			// Stop all programs and reset the program list views
			final TrackList tracks = TrackList.getInstance();
			// All three stop messages use the same send arguments and differ only in stop type and
			// result callback.
			WifiConnectionManager.getInstance().sendMessage(
					new MessageStopProgram(StopType.STOP_TYPE_STOP_ALL, (byte) 0),
					(byte) -6, 0.09, 3,
					new StopAllCallback(tracks));
			handledItemClick = true;
			break;
			
		/*
		 * ALL OFF/DEFAULT EVENTS
		 */
		case R.id.program_list_all_off:
			// On older firmware the stop goes through TrackList. ALL DEFAULT passes true and ALL
			// OFF passes false.
			TrackList.getInstance().stopAll(false);
			handledItemClick = true;
			break;
		case R.id.program_list_all_default:
			TrackList.getInstance().stopAll(true);
			handledItemClick = true;
			break;
		default:
			handledItemClick = super.onOptionsItemSelected(item);
			break;
		}
    	
		return handledItemClick;
    }
    
    /**
     * Creates the receiver for IdleModeChanged events.
     */
    private Function createIdleModeReceiver() {
    	return new IdleModeMenuTask(this);
    }
    
    /**
     * Changes the internal <b>programListVisible</b> or <b>settingsVisible</b> flags,
     *  broadcasts AppEnteringBackground if both are cleared and saves the color picker mode.
     */
    @Override
    public void onStop() {

    	// Set visibility flags
    	if (this instanceof ProgramListActivity) {
    		// Cleared before the test below, so the last of the two activities to stop posts
    		// AppEnteringBackground.
    		programListVisible = false;
    	} else if (this instanceof SettingsActivity) {
    		settingsVisible = false;
    	}
		
    	// Broadcast AppEnteringBackground, but only if both the program list and Settings
        // activities are currently in the background
    	if (!programListVisible && !settingsVisible) {
    		EventBus.getInstance().post("AppEnteringBackground", (Object[])null);
    	}

        final SharedPreferences.Editor editor = getSharedPreferences(
        		"NOPrefs", MODE_PRIVATE).edit();
        editor.putBoolean("colorPickerIsWheel", colorPickerIsWheel);
        // commit() writes synchronously, so the mode is stored before the activity stops.
        editor.commit();

        super.onStop();
    }

    /**
     * Un-registers the idle mode, connection state and connected system receivers
     */
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    	// Un-register event receivers
    	EventBus.getInstance().unregister("IdleModeChanged", idleModeReceiver);
    	EventBus.getInstance().unregister("ConnectionStateChanged", connectionStateReceiver);
    	EventBus.getInstance().unregister("ConnectedSystemChanged", connectedSystemReceiver);
    }


    
    /**
     * Creates the receiver for ConnectionStateChanged events.
     */
    private Function createConnectionStateReceiver()
    {
    	return new ShowStatusTask(this);
    }
    
    /**
     * Updates the (checked) state of the idle mode menu items between DEFAULT/OFF as defined
     *  by the currently connected system.
     */
	final void updateIdleModeMenuItems()
	{
    	// Mark the currently selected idle mode using the activity's menu items
    	Device system = WifiConnectionManager.getInstance().connectedSystem;
    	// Does nothing without a connected system or before the menu exists. An idle mode other
    	// than OFF or DEFAULT leaves both check states as they were.
    	if (system != null && idleModeDefaultItem != null) {
	    	if (system.idleMode == IdleMode.IDLE_MODE_OFF) {
	    		idleModeDefaultItem.setChecked(false);
	    		idleModeOffItem.setChecked(true);
	    	} else if (system.idleMode == IdleMode.IDLE_MODE_DEFAULT) {
	    		idleModeOffItem.setChecked(false);
	    		idleModeDefaultItem.setChecked(true);
	    	}
    	}
	}
	
	/**
	 * Hides the keyboard if the user touches anywhere outside of the focused text field while editing
	 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before dispatch to learn whether an EditText was focused when the touch
        // arrived; dispatch may move focus, or clear it.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);        
        if (v instanceof EditText && getCurrentFocus() != null) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            	// Maps the raw screen point into the parent's coordinate space, where getLeft and
            	// getRight apply. Example: left 20, screen x 120 and raw x 130 give x 30, inside
            	// if right exceeds 30.
            	float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            	float y = ev.getRawY() + w.getTop() - scrcoords[1];                  
            // Acts only on ACTION_UP, once the gesture ends.
            if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) ) { 
                 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                  imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0); 
            }
        } 
        // The dispatch result is returned unchanged, so the touch still reaches its target.
        return ret;
    }

	@Override
	public void onBackPressed() {

		// Get a reference to the current fragment
		final Fragment current = getCurrentFragment();

		// Let a BaseProgramFragment handle leaving the screen
		if (current != null && current instanceof BaseProgramFragment) {
			BaseProgramFragment frag = (BaseProgramFragment)current;
			// Runs on every back press while such a fragment is on top, before anything below it
			// is popped.
			frag.onBackPressed();
		}

		// Get the previous fragment
		final Fragment previous = getPreviousFragment();

		// Validate
		if (previous != null) {

			// Handle color picker fragment
			if (previous instanceof ColorPickerFragment) {

				// Put the original color back and notify the color change listeners
				pickedColor.setColor(originalArgb);
				notifyColorPickerFragments();

				// Clear the color picker fragments from the previous level
				popColorPickerFragment();

				// Return so that the super.onBackPressed() is not called
				return;
			}

			// Handle program list fragment
			if (previous instanceof ChannelsFragment) {

				// Notify all interested fragments and clear the fragment from the previous level
				notifyChannelMaskChanged(initialChannelMask);
				popChannelsFragment();

				// Return so that the super.onBackPressed() is not called
				return;
			}
		}

		// Reached only with fewer than two back stack entries, or when the entry below the top is
		// neither a color picker nor a channels fragment.
		super.onBackPressed();
	}

    
    /**
     * Returns the fragment below the top entry of the backstack, or null.
     */
    protected final Fragment getPreviousFragment() {
    	// Back stack entry names double as fragment tags (see addFragment). This needs at least
    	// two entries, and titles must be distinct for the tag lookup to find the right fragment.
    	final FragmentManager fm = getSupportFragmentManager();
    	final int count = fm.getBackStackEntryCount();
    	final Fragment f = ((count > 1)
    			? fm.findFragmentByTag(fm.getBackStackEntryAt(count - 2).getName())
    			: null);
    	return f;
    }
    
    /**
     * Places a fragment in the program list container and on the activity's backstack.
     * @param transaction An open fragment transaction.
     * @param fragment The fragment to add.
     */
    public static void addProgramListFragment(FragmentTransaction transaction, Titled fragment) {
    	// A Titled that is not a Fragment is silently skipped. The caller must still commit the
    	// transaction.
    	if (fragment instanceof Fragment) {
    		addFragment(transaction, fragment, R.id.program_list_activity_root, fragment.getTitle());
    	}
    }
    
    /**
     * Places a fragment in the settings container and on the activity's backstack.
     */
    public static void addSettingsFragment(FragmentTransaction transaction, Titled fragment) {
    	if (fragment instanceof Fragment) {
    		addFragment(transaction, fragment, R.id.settings_activity_root, fragment.getTitle());
    	}
    }
    
    /**
     * Replaces the container's content with the fragment, tagged and stacked under its title.
     */
    private static void addFragment(FragmentTransaction transaction, Titled fragment,
    		int fragmentContainerResourceId, String backstackTitle) {
    	if (fragment instanceof Fragment) {
	    	// Set animation
	        transaction.setCustomAnimations(R.anim.slide_in_from_right,
	        		R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	        // The title is both the fragment tag and the back stack entry name. getCurrentFragment
	        // and getPreviousFragment rely on this to map entries back to fragments.
	        transaction.replace(fragmentContainerResourceId, (Fragment)fragment, backstackTitle);
	        transaction.addToBackStack(backstackTitle);
    	}
    }
    
    /**
     * Returns the fragment of the top entry of the backstack, or null.
     */
    public final Fragment getCurrentFragment() {
    	final FragmentManager fm = getSupportFragmentManager();
    	final int count = fm.getBackStackEntryCount();
    	final Fragment f = ((count > 0)
    			? fm.findFragmentByTag(fm.getBackStackEntryAt(count - 1).getName())
    			: null);
    	return f;
    }
    
    public final void setTitleText(String text) {
    	// Null is ignored. runOnUiThread runs the update at once on the UI thread and posts it
    	// otherwise, so any thread may call this.
    	if (text != null) {
    		runOnUiThread(new TitleUpdateRunnable(this, text));
    	}
    }
    
    private void setSubtitleTextAsync(String text) {
    	runOnUiThread(new SubtitleUpdateRunnable(this, text));
    }

    private void setConnectedIconAsync(boolean connected) {
    	runOnUiThread(new ConnectionIconRunnable(this, connected));
    }

    /**
     * Updates the subtitle and menu according to the current connection state.
     */
    public void updateConnectionStatus()
    {
    	// Update the subtitle bar with the correct message
    	switch (WifiConnectionManager.getInstance().state) {
    	case CONNECTION_STATE_NO_SYSTEMS:
    		setSubtitleTextAsync(getString(R.string.actionbar_subtitle_no_systems_added));
    		setConnectedIconAsync(false);
			// Invalidating makes onPrepareOptionsMenu re-evaluate which items are enabled and
			// visible.
			invalidateOptionsMenu();
    		break;
    	case CONNECTION_STATE_NO_WIFI:
    		setSubtitleTextAsync(getString(R.string.actionbar_subtitle_not_connected));
    		setConnectedIconAsync(false);
			invalidateOptionsMenu();
    		break;
    	case CONNECTION_STATE_CONNECTING:
    		setSubtitleTextAsync(getString(R.string.actionbar_subtitle_searching));
    		setConnectedIconAsync(false);
			invalidateOptionsMenu();
    		break;
    	case CONNECTION_STATE_CONNECTED:
    		try {
            	// A missing connected system throws here. The catch keeps the previous subtitle
            	// text, while the icon below is still shown.
            	final String name = WifiConnectionManager.getInstance().connectedSystem.name;
        		setSubtitleTextAsync(name);
    		} catch (final NullPointerException e) {
    		}
    		setConnectedIconAsync(true);
			invalidateOptionsMenu();
    		break;
    	// Any other state changes nothing and leaves the menu as it is.
    	default:
    	}
    }
    
    /**
     * Shows a channels fragment for picking channels and puts it on the backstack.
     */
    public final void showChannelsFragment(SelectionMode selectMode, List ids, int mask,
    		String label, boolean applyLive)
    {
    	// The current and the initial mask both start at the given selection.
    	this.channelMask = mask;
    	this.initialChannelMask = mask;
    	channelsFragment = new ChannelsFragment(selectMode, false, false, true, ids, mask, label);
    	final ChannelsFragment fragment = channelsFragment;
    	// The listener is also set on the adapter, but only if the adapter already exists.
    	final ChannelMaskListener selectionListener = new ChannelMaskListener(this, applyLive);
    	fragment.selectionListener = selectionListener;
    	if (fragment.adapter != null) {
    		fragment.adapter.maskListener = selectionListener;
    	}
        channelsFragment.setDoneListener(new ChannelsDoneClickListener(this, applyLive));
        channelsFragment.setCancelListener(new ChannelsCancelClickListener(this, applyLive));

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment goes on the back stack whatever applyLive says; the flag only reaches the
        // listeners.
        addProgramListFragment(transaction, channelsFragment);
        transaction.commit();
    }
    
    /**
     * Removes the channels fragment on the current level from the activity's backstack.
     * Note that this method has no effect if no channels fragment is present.
     */
    final void popChannelsFragment() {
    	final FragmentManager manager = getSupportFragmentManager();
    	if (manager != null) {
	    	final List<Fragment> list = getSupportFragmentManager().getFragments();
	    	if (list != null) {
		    	for (Fragment fragment : list) {
		    		if (fragment instanceof ChannelsFragment) {
		    			// Pops the top entry once if any ChannelsFragment is managed, whether or
		    			// not it is the top one.
		    			manager.popBackStack();
		    			return;
		    		}
		    	}
	    	}
    	}
    }
    
    /**
     * Passes the new channel mask to all fragments listening for it.
     */
    void notifyChannelMaskChanged(int mask) {
    	for (final Fragment frag : getSupportFragmentManager().getFragments()) {
    		if (frag != null && frag instanceof ChannelSelectionCallback) {
    			final ChannelSelectionCallback target = (ChannelSelectionCallback)frag;
    			target.onSelectionChanged(mask);
    		}
    	}
    }
    
    /**
     * Passes an updated list to all fragments listening for it.
     */
    void notifyListUpdated(List list) {
    	for (final Fragment frag : getSupportFragmentManager().getFragments()) {
    		if (frag != null && frag instanceof ChannelsChangedListener) {
    			((ChannelsChangedListener)frag).onChannelsChanged(list);
    		}
    	}
    }
    
    /**
     * Removes the channel order fragment from the activity's backstack if it is present.
     */
    void popChannelOrderFragment() {
    	for (final Fragment fragment : getSupportFragmentManager().getFragments()) {
    		// Both the tag and the type must match, and at most one back stack entry is popped.
    		if (fragment != null && fragment.getTag() != null &&
    				fragment.getTag().equals("ChannelOrderFragment")
    					&& fragment instanceof ChannelOrderFragment) {
    			getSupportFragmentManager().popBackStack();
    			break;
    		}
    	}
    }
    
    /**
     * Removes the color picker fragments on the current level from the activity's backstack.
     *  Note that this method has no effect if the color picker fragment for this level was
     *   not present in the backstack.
     */
    final void popColorPickerFragment() {
    	for (final Fragment fragment : getSupportFragmentManager().getFragments()) {
    		if (fragment != null && fragment.getTag() != null &&
    				fragment.getTag().equals(COLOR_PICKER_TAG)
    					&& fragment instanceof ColorPickerFragment) {
    			// Pops the top entry, whichever fragment it holds, at most once.
    			getSupportFragmentManager().popBackStack();
    			break;
    		}
    	}
	}
    
    /**
     * Notifies all color change listeners of the color held by the color picker host.
     */
	final void notifyColorPickerFragments() {
    	for (final Fragment frag : getSupportFragmentManager().getFragments()) {
    		if (frag != null && frag instanceof ColorChangeListener) {
    			final ColorChangeListener target = (ColorChangeListener)frag;
    			target.onColorSelected(pickedColor);
    		}
    	}
	}

	@Override
	public final void onChannelsPicked(final SelectionMode selectMode,
			final List ids, final int selected, final String label) {
		// Picks made here are applied as they change.
		showChannelsFragment(selectMode, ids, selected, label, true);
	}

	 
}
