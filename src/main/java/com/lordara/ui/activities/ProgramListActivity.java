/*
 * Runs the program list screen. onCreate places a ProgramListFragment under a fixed tag, and
 * setReorderMode and refresh later look it up by that tag. Program editors, the add screen, the
 * color picker and channel ordering are pushed above it through addProgramListFragment in
 * committed transactions. The play/pause menu item follows ProgramStore.currentProgram and whether
 * TrackList holds it. Play/pause and reorder changes made here call invalidateOptionsMenu so
 * onPrepareOptionsMenu runs again. A "ProgramListRefresh" subscription lasts from onCreate to
 * onDestroy, and connection changes close the row popup and dialogs.
 */
package com.lordara.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.lordara.R;
import com.lordara.connection.ConnectionState;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.manager.ProgramStore;
import com.lordara.manager.TrackList;
import com.lordara.program.ColorValue;
import com.lordara.program.ProgramSlot;
import com.lordara.program.ProgramType;
import com.lordara.ui.adapters.ProgramListAdapter;
import com.lordara.ui.adapters.ProgramViewHolder;
import com.lordara.ui.fragments.AddNewProgramFragment;
import com.lordara.ui.fragments.AlternatingStrobeFragment;
import com.lordara.ui.fragments.ChannelListCallback;
import com.lordara.ui.fragments.ChannelOrderFragment;
import com.lordara.ui.fragments.ChannelSelectionHost;
import com.lordara.ui.fragments.ChannelsFragment;
import com.lordara.ui.fragments.ColorPickerFragment;
import com.lordara.ui.fragments.ProgramConfigBreatheFragment;
import com.lordara.ui.fragments.ProgramConfigChaseFragment;
import com.lordara.ui.fragments.ProgramConfigColorCycleFragment;
import com.lordara.ui.fragments.ProgramConfigColorFadeFragment;
import com.lordara.ui.fragments.ProgramConfigFireworksFragment;
import com.lordara.ui.fragments.ProgramConfigHost;
import com.lordara.ui.fragments.ProgramConfigHeartbeatFragment;
import com.lordara.ui.fragments.ProgramConfigRandomColorFragment;
import com.lordara.ui.fragments.ProgramConfigSolidColorFragment;
import com.lordara.ui.fragments.ProgramConfigStrobeFragment;
import com.lordara.ui.fragments.ProgramListFragment;
import com.lordara.ui.fragments.ProgramSaveListener;
import com.lordara.ui.fragments.ProgramSelectListener;
import com.lordara.ui.fragments.SelectionMode;
import com.lordara.util.EventBus;
import com.lordara.util.NightOwlApplication;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class ProgramListActivity extends BaseActivity implements
		ProgramConfigHost,
		ChannelSelectionHost,
		ChannelListCallback,
		ProgramSaveListener,
		ProgramSelectListener {
	/**
	 * Tag given to the list fragment in onCreate; setReorderMode, refresh and
	 * updateConnectionStatus find it by this same string, so the value must stay shared.
	 */
	private final String fragmentTag = "ProgramListFragment";

	/**
	 * Created in onCreateOptionsMenu and used without a null check in onPrepareOptionsMenu, which
	 * relies on the menu being created first.
	 */
	private MenuItem playPauseItem;
	/**
	 * Set by showPopup; updateConnectionStatus dismisses and clears it when the connection drops.
	 */
	PopupMenu programPopup;
	/**
	 * Cancelled and cleared in updateConnectionStatus once the state is neither no-systems nor
	 * no-wifi.
	 */
	AlertDialog pendingDialog;
	/**
	 * Dismissed and cleared in updateConnectionStatus when the connection drops.
	 */
	AlertDialog deleteDialog;
	/**
	 * Kept so that onDestroy unregisters the exact instance that onCreate registered.
	 */
	private OptionsMenuTask refreshTask;

	/**
	 * Puts the settings entry in the overflow and makes the play/pause item an always-visible
	 * action. The item's visibility, enabled state and icon are set later in onPrepareOptionsMenu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem settingsItem = menu.add(Menu.NONE,
				R.id.program_list_menu_settings_button, Menu.NONE,
				R.string.settings_menu_item_title);
		settingsItem
				.setIcon(R.drawable.ic_action_settings);
		settingsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		playPauseItem = menu.add(
				Menu.NONE,
				R.id.program_config_menu_play_pause_button,
				Menu.NONE,
				R.string.play_menu_item_title
				);
		playPauseItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		super.onCreateOptionsMenu(menu);
		return true;
	}

	// 调用invalidateOptionsMenu()会触发,，完成选项菜单项的恢复和初始化
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		ProgramStore programStore = ProgramStore.getInstance();
		ProgramSlot program = programStore.currentProgram;
		if (program != null) {
			// Hidden while the channels screen sits directly over the channel order screen, judged
			// by BaseActivity's current and previous fragments.
			boolean showingReorderMode = (super.getCurrentFragment() instanceof ChannelsFragment)
					&& (super.getPreviousFragment() instanceof ChannelOrderFragment);
			playPauseItem.setVisible(!showingReorderMode);
			boolean connected = WifiConnectionManager.getInstance().isConnected();
			// Disabled when not connected, so playback can't be toggled offline.
			playPauseItem.setEnabled(connected);
			// The icon offers pause while TrackList holds the program and play otherwise.
			boolean isPlaying = TrackList.getInstance().contains(program);
			playPauseItem.setIcon((isPlaying) ? R.drawable.ic_action_playback_pause : R.drawable.ic_action_playback_play);
		} else {
			// With no current program there is nothing to play or pause, so the item is hidden.
			playPauseItem.setVisible(false);
		}

		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_program_list_layout);
		// Initializes Crashlytics crash reporting, with the NDK kit for native crashes, each time
		// this activity is created.
		Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
		subtitleKey = getString(R.string.fragment_program_list_title);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		ProgramListFragment programListFragment = new ProgramListFragment();
		// Replaced without addToBackStack, so the list stays as the base that the pushed screens
		// return to.
		fragmentTransaction.replace(R.id.program_list_activity_root,
				programListFragment, fragmentTag);
		fragmentTransaction.commit();
		// The inline assignment keeps the registered task so onDestroy can unregister it.
		EventBus.getInstance().register("ProgramListRefresh", refreshTask = new OptionsMenuTask(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister("ProgramListRefresh", refreshTask);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case R.id.program_list_menu_settings_button:
				// Opens settings with a slide-up animation; SettingsActivity slides back out to
				// the bottom when it closes.
				Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slight_fade_out);
				result = true;
				break;

			case R.id.program_list_reorder_button:
				setReorderMode(true);
				result = true;
				break;

			case R.id.program_list_reorder_done_button:
				setReorderMode(false);
				result = true;
				break;

			// Pushes AddNewProgramFragment above the list.
			case R.id.program_list_menu_add_button:
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				AddNewProgramFragment fragment = new AddNewProgramFragment();
				addProgramListFragment(fragmentTransaction, fragment);
				fragmentTransaction.commit();
				result = true;
				break;

			case R.id.program_config_menu_play_pause_button:
				ProgramStore programStore = ProgramStore.getInstance();
				ProgramSlot program = programStore.currentProgram;
				if (program != null) {
					TrackList trackList = TrackList.getInstance();
					// A playing program is stopped. An idle one is started only when getChannels
					// is nonzero, so a program with no channels is never added.
					if (trackList.contains(program)) {
						trackList.stopTrack(ProgramStore.getInstance().currentProgram);
					} else if (program.program.getChannels() != 0) {
						trackList.addTrack(program);
					}
					// Rebuilds the menu so the icon matches the new play state; this runs even
					// when nothing was started.
					invalidateOptionsMenu();
				}
				result = true;
				break;

			// Home is passed to BaseActivity, the same as the default case.
			case android.R.id.home:
				result = super.onOptionsItemSelected(item);
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}


	/**
	 * Creates a new program in ProgramStore, named after the type's label, then pushes its editor.
	 * The program is created even for a type with no editor, and in that case no screen is pushed.
	 */
	@Override
	public final void onProgramSelected(ProgramType type) {
		ProgramListItemHolder holder = createConfigHolder(type);
		ProgramStore programStore = ProgramStore.getInstance();
		ProgramSlot program = programStore.createProgram(type, type.label);
		if (holder.editFragment != null) {
			holder.editFragment.setProgram(program);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			addProgramListFragment(fragmentTransaction, holder.editFragment);
			fragmentTransaction.commit();
		}
	}

	/**
	 * Maps each program type to a new editor fragment and a name; for example,
	 * PROGRAM_DOUBLE_STROBE gives an AlternatingStrobeFragment named
	 * "ProgramConfigAlternatingStrobeFragment". Types not listed leave the fragment null and the
	 * name empty, so callers must check for null.
	 */
	final ProgramListItemHolder createConfigHolder(ProgramType type) {
		ProgramListItemHolder holder = new ProgramListItemHolder(this);
		holder.editFragment = null;
		holder.name = "";

		switch (type) {
			case PROGRAM_SOLID_COLOR:
				holder.editFragment = new ProgramConfigSolidColorFragment();
				holder.name = "ProgramConfigSolidColorFragment";
				break;

			case PROGRAM_COLOR_CYCLE:
				holder.editFragment = new ProgramConfigColorCycleFragment();
				holder.name = "ProgramConfigColorCycleFragment";
				break;

			case PROGRAM_COLOR_FADE:
				holder.editFragment = new ProgramConfigColorFadeFragment();
				holder.name = "ProgramConfigColorFadeFragment";
				break;

			case PROGRAM_CHASE:
				holder.editFragment = new ProgramConfigChaseFragment();
				holder.name = "ProgramConfigChaseFragment";
				break;

			case PROGRAM_RANDOM_COLOR:
				holder.editFragment = new ProgramConfigRandomColorFragment();
				holder.name = "ProgramConfigRandomColorFragment";
				break;

			case PROGRAM_COLOR_STROBE:
				holder.editFragment = new ProgramConfigStrobeFragment();
				holder.name = "ProgramConfigColorStrobeFragment";
				break;

			case PROGRAM_DOUBLE_STROBE:
				holder.editFragment = new AlternatingStrobeFragment();
				holder.name = "ProgramConfigAlternatingStrobeFragment";
				break;

			case PROGRAM_FIREWORKS:
				holder.editFragment = new ProgramConfigFireworksFragment();
				holder.name = "ProgramConfigFireworksFragment";
				break;

			case PROGRAM_BREATHE:
				holder.editFragment = new ProgramConfigBreatheFragment();
				holder.name = "ProgramConfigBreatheFragment";
				break;

			case PROGRAM_HEARTBEAT:
				holder.editFragment = new ProgramConfigHeartbeatFragment();
				holder.name = "ProgramConfigHeartbeatFragment";
				break;

			default:
				break;
		}

		return holder;
	}

	/**
	 * Sets the list fragment's reorder flag, adapter dragging and list dragging to the same value
	 * so they agree, then rebuilds the menus.
	 */
	private void setReorderMode(boolean value) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// When no ProgramListFragment is found under the tag, nothing changes and the menu is not
		// rebuilt.
		Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
		if (fragment instanceof ProgramListFragment) {
			ProgramListFragment programListFragment = (ProgramListFragment) fragment;
			programListFragment.reorderMode = value;
			ProgramListAdapter adapter = programListFragment.adapter;
			adapter.dragEnabled = value;
			// Rebinds the rows so they pick up the new drag flag.
			adapter.notifyDataSetChanged();
			programListFragment.programList.setDragEnabled(value);

			// Both the fragment's activity and this one rebuild their options menus so the menu
			// items reflect the new mode.
			programListFragment.getActivity().invalidateOptionsMenu();

			invalidateOptionsMenu();
		}
	}

	/**
	 * Reloads the list through the fragment's reloadPrograms. Does nothing when the list fragment is
	 * absent.
	 */
	final void refresh() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
		if (fragment instanceof ProgramListFragment) {
			ProgramListFragment programListFragment = (ProgramListFragment) fragment;
			programListFragment.reloadPrograms();
		}
	}

	/**
	 * Expects the clicked view's tag to be a ProgramViewHolder, or the cast throws. The popup is
	 * kept in programPopup so a lost connection can close it.
	 */
	public void showPopup(View view) {
		ProgramSlot program = ((ProgramViewHolder) view.getTag()).program;
		programPopup = new PopupMenu(this, view);
		MenuInflater inflater = programPopup.getMenuInflater();
		inflater.inflate(R.menu.program_list_item_menu, programPopup.getMenu());
		// The row's program is bound into the click listener, so menu actions apply to the row
		// that was tapped.
		programPopup.setOnMenuItemClickListener(new ProgramMenuItemClickListener(this, program));
		programPopup.setOnDismissListener(new MenuDismissListener(this));
		programPopup.show();
	}

	public void playProgramIconClicked(View view) {
		ProgramViewHolder holder = (ProgramViewHolder) view.getTag();
		TrackList trackList = TrackList.getInstance();
		// The buttons swap only when addTrack returns true, so a refused program keeps its play
		// button.
		boolean result = trackList.addTrack(holder.program);
		if (result) {
			holder.playButton.setVisibility(View.GONE);
			holder.pauseButton.setVisibility(View.VISIBLE);
		}
	}


	public void pauseProgramIconClicked(View view) {
		ProgramViewHolder holder = (ProgramViewHolder) view.getTag();
		TrackList trackList = TrackList.getInstance();
		// Stopping is unconditional, so the buttons always swap back to play.
		trackList.stopTrack(holder.program);
		holder.pauseButton.setVisibility(View.GONE);
		holder.playButton.setVisibility(View.VISIBLE);
	}

	@Override
	public final void showColorPicker(ColorValue colorValue, String title) {
		// The picked color and its original argb are stored on the activity before the picker is
		// built, so the listeners below can read them.
		pickedColor = colorValue;
		originalArgb = pickedColor.argb;
		colorPicker = new ColorPickerFragment(pickedColor, title);
		colorPicker.delayMillis = 100;
		colorPicker.colorChangeListener = new ColorPickerChangeListener(this);
		colorPicker.cancelListener = new ColorPickerCancelClickListener(this);
		colorPicker.doneListener = new ColorPickerDoneClickListener(this);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		addProgramListFragment(fragmentTransaction, colorPicker);
		fragmentTransaction.commit();
	}

	@Override
	public final void onChannelsSelected(List channels, String title) {
		ChannelOrderFragment fragment = new ChannelOrderFragment(channels, title);
		fragment.listener = new ListResultCallback(this);
		fragment.setDoneListener(new ChannelOrderDoneClickListener(this));
		// The same channel list goes to the order screen and to the cancel listener.
		fragment.setCancelListener(new ChannelOrderCancelClickListener(this, channels));

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		addProgramListFragment(fragmentTransaction, fragment);
		fragmentTransaction.commit();
	}

	/**
	 * Opens BaseActivity's channel picker in multi-selection mode, seeded with the program's
	 * current channels.
	 */
	@Override
	public final void onAddChannelsRequested(List currentChannels, String title) {
		super.showChannelsFragment(SelectionMode.MULTI_SELECTION, currentChannels, 0, title, false);
	}


	/**
	 * Pops two back stack entries to leave the editor screens, then reloads the list so the saved
	 * program shows.
	 */
	@Override
	public final void saveProgram() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.popBackStack();
		fragmentManager.popBackStack();
		this.refresh();
	}

	@Override
	public final void updateConnectionStatus() {
		// BaseActivity's handling runs first; the steps below add this screen's own reactions.
		super.updateConnectionStatus();

		WifiConnectionManager connectionManager = WifiConnectionManager.getInstance();
		// isConnected decides whether the popup and delete dialog are closed, while the connection
		// state read below picks the other actions.
		boolean wifiEnabled = connectionManager.isConnected();

		// Dismiss any popups that are showing.
		if (!wifiEnabled) {
			if (programPopup != null) {
				programPopup.dismiss();
				programPopup = null;
			}

			if (deleteDialog != null) {
				deleteDialog.dismiss();
				deleteDialog = null;
			}
		}

		ConnectionState state = connectionManager.state;
		if (state == ConnectionState.CONNECTION_STATE_NO_SYSTEMS) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.findFragmentByTag(fragmentTag);
		} else if (state == ConnectionState.CONNECTION_STATE_NO_WIFI) {
			Context context = NightOwlApplication.getInstance();
			Handler handler = new Handler(context.getMainLooper());
			final int delayMillis = 1000;//1s
			handler.postDelayed(new WifiDisabledCheckRunnable(this, this), delayMillis);
		} else {
			// Any other state, including connected, cancels the pending dialog.
			if (pendingDialog != null) {
				pendingDialog.cancel();
				pendingDialog = null;
			}
		}
	}
	
}
