/*
 * Runs the settings screens. onCreate places a SettingsFragment at the root, and section choices,
 * module selection, received system data, key-fob button presses and the module and key-fob add
 * buttons each push a screen through addSettingsFragment in a committed transaction. The color and
 * brightness editors wrap the caller's left listener in an activity done listener and the right
 * one in a cancel listener, and the channel picker cancels with a back press. Key-fob copy and
 * clear send MessageSaveFobProgram for the button of the KeyFobSetProgramFragment found by tag.
 * Home, and back with an empty stack, finish the activity with a slide-out animation.
 */
package com.lordara.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.lordara.R;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.manager.ChannelManager;
import com.lordara.message.MessageSaveFobProgram;
import com.lordara.program.ColorValue;
import com.lordara.program.Device;
import com.lordara.program.Module;
import com.lordara.program.ProgramSlot;
import com.lordara.ui.adapters.KeyFobProgramAdapter;
import com.lordara.ui.fragments.AboutFragment;
import com.lordara.ui.fragments.AddKeyFobFragment;
import com.lordara.ui.fragments.AddModuleFragment;
import com.lordara.ui.fragments.AddSystemDialogShowListener;
import com.lordara.ui.fragments.BaseProgramFragment;
import com.lordara.ui.fragments.ChannelsFragment;
import com.lordara.ui.fragments.ClearProgramCallback;
import com.lordara.ui.fragments.ColorChangeListener;
import com.lordara.ui.fragments.ColorPickerFragment;
import com.lordara.ui.fragments.ColorSlidersFragment;
import com.lordara.ui.fragments.CopyProgramCallback;
import com.lordara.ui.fragments.DismissClickListener;
import com.lordara.ui.fragments.KeyFobButton;
import com.lordara.ui.fragments.KeyFobButtonListener;
import com.lordara.ui.fragments.KeyFobFragment;
import com.lordara.ui.fragments.KeyFobSetProgramFragment;
import com.lordara.ui.fragments.ModuleDataCallback;
import com.lordara.ui.fragments.ModuleEditorHost;
import com.lordara.ui.fragments.ModuleSelectionListener;
import com.lordara.ui.fragments.ModulesConfigFragment;
import com.lordara.ui.fragments.ModulesFragment;
import com.lordara.ui.fragments.Refreshable;
import com.lordara.ui.fragments.SelectionMode;
import com.lordara.ui.fragments.SettingsFragment;
import com.lordara.ui.fragments.SettingsSection;
import com.lordara.ui.fragments.SettingsSectionListener;
import com.lordara.ui.fragments.SliderColorListener;
import com.lordara.ui.fragments.SliderMode;
import com.lordara.ui.fragments.SystemRestoreFragment;
import com.lordara.ui.fragments.SystemsFragment;

import org.json.JSONArray;

// Displays menu of items that can be configured.
public class SettingsActivity extends BaseActivity implements
		SettingsSectionListener, ModuleSelectionListener, ModuleDataCallback,
		ModuleEditorHost,
        KeyFobButtonListener,
		Refreshable {
	/**
	 * Tag of the root SettingsFragment; the other lookups in this class use their own literal
	 * tags.
	 */
	private final String fragmentTag = "SettingsFragment";

	private RelativeLayout rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_layout);
		rootLayout = (RelativeLayout) findViewById(R.id.settings_activity_root);
		// Shows the settings icon instead of the logo and enables home as up, which
		// onOptionsItemSelected handles by closing the activity.
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setIcon((R.drawable.ic_action_settings));
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		super.setTitleText(getString(R.string.settings_menu_item_title));
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		SettingsFragment settingsFragment = new SettingsFragment();
		// Not added to the back stack, so it stays as the base under the pushed screens.
		fragmentTransaction.replace(R.id.settings_activity_root, settingsFragment, fragmentTag);
		fragmentTransaction.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
			// Home closes the whole activity at once, however many screens are stacked.
			case android.R.id.home:
				closeWithAnimation();
				handled = true;
				break;
			case R.id.systems_fragment_menu_add_button:
				FragmentManager fragmentManager = getSupportFragmentManager();
				// If the systems screen isn't found under "SystemsFragmentTag", no dialog appears,
				// but the item still counts as handled.
				Fragment fragment = fragmentManager.findFragmentByTag("SystemsFragmentTag");
				if (fragment instanceof SystemsFragment) {
					SystemsFragment systemsFragment = (SystemsFragment) fragment;
					LayoutInflater layoutInflater = (LayoutInflater) systemsFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.add_system_dialog_layout, null);
					EditText systemNameField = (EditText) linearLayout.findViewById(R.id.add_system_dialog_system_name);
					EditText systemKeyField = (EditText) linearLayout.findViewById(R.id.add_system_dialog_system_key);
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(systemsFragment.getActivity());
					dialogBuilder.setView(linearLayout);
					String str = systemsFragment.getString(R.string.add_system_dialog_title);
					dialogBuilder.setTitle(str);
					str = systemsFragment.getString(R.string.add_system_dialog_save_button);
					// Save gets no click listener here; the dialog, both text fields and the
					// fragment go to AddSystemDialogShowListener, which runs once the dialog is
					// shown.
					dialogBuilder.setPositiveButton(str, null);
					str = systemsFragment.getString(R.string.add_system_dialog_cancel_button);
					// Cancel goes to a DismissClickListener bound to the systems fragment.
					dialogBuilder.setNegativeButton(str, new DismissClickListener(systemsFragment));
					AlertDialog dialog = dialogBuilder.create();
					dialog.setOnShowListener(new AddSystemDialogShowListener(systemsFragment, systemNameField, dialog, systemKeyField));
					dialog.show();
				}
				handled = true;
				break;

			// Pushes the add-module screen over the current settings screen.
			case R.id.modules_fragment_menu_add_button:
				FragmentTransaction addModuleTransaction = getSupportFragmentManager().beginTransaction();
				AddModuleFragment addModuleFragment = new AddModuleFragment();
				addSettingsFragment(addModuleTransaction, addModuleFragment);
				addModuleTransaction.commit();
				handled = true;
				break;

			// Pushes the add-key-fob screen the same way.
			case R.id.key_fob_fragment_menu_add_button:
				FragmentTransaction addKeyFobTransaction = getSupportFragmentManager().beginTransaction();
				AddKeyFobFragment addKeyFobFragment = new AddKeyFobFragment();
				addSettingsFragment(addKeyFobTransaction, addKeyFobFragment);
				addKeyFobTransaction.commit();
				handled = true;
				break;

			case R.id.key_fob_set_program_copy_button:
				Fragment copyTarget = getSupportFragmentManager().findFragmentByTag(
						"KeyFobSetProgramFragment");
				if (copyTarget instanceof KeyFobSetProgramFragment) {
					KeyFobSetProgramFragment keyFobSetProgramFragment = (KeyFobSetProgramFragment) copyTarget;
					// A selectedPosition of -1 means no program is picked, and then nothing is
					// sent.
					if (keyFobSetProgramFragment.programAdapter.selectedPosition != -1) {
						KeyFobProgramAdapter adapter = keyFobSetProgramFragment.programAdapter;
						ProgramSlot program = adapter.getProgram(adapter.selectedPosition);
						// Sends the picked program for the button's code, and CopyProgramCallback
						// receives the outcome for the fragment. The send arguments match those of
						// the clear action below.
						WifiConnectionManager.getInstance().sendMessage(
								new MessageSaveFobProgram(keyFobSetProgramFragment.programButton.code, program.program),
								(byte) -6,
								0.1, 3, new CopyProgramCallback(keyFobSetProgramFragment));
						// Update label now.
						keyFobSetProgramFragment.programLabel = program.program.getType().label;
					}
				}
				handled = true;
				break;

			// Clearing sends the same message with a null program for the button and needs no
			// selection.
			case R.id.key_fob_set_program_clear_button:
				Fragment clearTarget = getSupportFragmentManager().findFragmentByTag(
						"KeyFobSetProgramFragment");
				if (clearTarget instanceof KeyFobSetProgramFragment) {
					KeyFobSetProgramFragment keyFobSetProgramFragment = (KeyFobSetProgramFragment) clearTarget;
					WifiConnectionManager.getInstance().sendMessage(
							new MessageSaveFobProgram(
									keyFobSetProgramFragment.programButton.code,
									null), (byte) -6, 0.1, 3,
							new ClearProgramCallback(keyFobSetProgramFragment));
				}
				handled = true;
				break;

			// Other items fall through to BaseActivity.
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}

		return handled;
	}

	/**
	 * Builds the screen for the chosen section. CHANNELS gets a non-selecting ChannelsFragment
	 * over the sorted channels with the edit title, and an unlisted section pushes nothing.
	 */
	@Override
	public final void onSectionSelected(SettingsSection section) {
		BaseProgramFragment fragment = null;
		switch (section) {
			case CHANNELS:
				fragment = new ChannelsFragment(SelectionMode.NO_SELECTION, true, true, false, ChannelManager.getInstance().getSortedChannels(), 0, getString(R.string.settings_channels_edit_title));
				break;

			case SYSTEMS:
				fragment = new SystemsFragment();
				break;

			case MODULES:
				fragment = new ModulesFragment();
				break;

			case KEY_FOB:
				fragment = new KeyFobFragment();
				break;

			case ABOUT:
				fragment = new AboutFragment();
				break;

			default:
				break;
		}

		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			addSettingsFragment(fragmentTransaction, fragment);
			fragmentTransaction.commit();
		}
	}

	/**
	 * Pushes the configuration screen for the chosen module.
	 */
	@Override
	public final void onModuleSelected(Module module) {
        ModulesConfigFragment modulesConfigFragment = new ModulesConfigFragment(module);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        addSettingsFragment(fragmentTransaction, modulesConfigFragment);
        fragmentTransaction.commit();
	}

	/**
	 * Received system data opens the restore screen for that system, with the JSON array.
	 */
	@Override
	public final void onDataReceived(Device system, JSONArray array) {
		SystemRestoreFragment fragment = new SystemRestoreFragment(this, system, array);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		addSettingsFragment(fragmentTransaction, fragment);
		fragmentTransaction.commit();
	}

	/**
	 * leftListener is wrapped into the done listener and rightListener into the cancel listener,
	 * while color changes go straight to changeListener.
	 */
	@Override
	public final void showColorPicker(ColorValue color, View.OnClickListener leftListener, ColorChangeListener changeListener, View.OnClickListener rightListener, String title) {
		ColorPickerFragment fragment = new ColorPickerFragment(color, title);
		fragment.doneListener = new ColorRowDoneClickListener(this, leftListener);
		fragment.cancelListener = new ColorRowCancelClickListener(this, rightListener);
		fragment.colorChangeListener = changeListener;
		fragment.delayMillis = 100;

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		addSettingsFragment(fragmentTransaction, fragment);
		fragmentTransaction.commit();
	}

	/**
	 * Wired like the color picker but in full slider mode; the done wrapper also receives the
	 * fragment itself.
	 */
	@Override
	public final void showColorSliders(
			ColorValue color,
			View.OnClickListener leftListener,
			SliderColorListener sliderListener,
			View.OnClickListener rightListener,
			String title) {
		int mode = SliderMode.FULL;
		ColorSlidersFragment fragment = new ColorSlidersFragment(color, mode, false, title);
		fragment.doneListener = new SlidersDoneClickListener(this, fragment, leftListener);
		fragment.cancelListener = new SlidersCancelClickListener(this, rightListener);
		fragment.listener = sliderListener;
		fragment.updateDelayMillis = 100;

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		addSettingsFragment(fragmentTransaction, fragment);
		fragmentTransaction.commit();
	}

	/**
	 * Both brightness hooks open the same brightness slider through showDurationRow; only the
	 * listeners and the title differ.
	 */
	@Override
	public final void showDefaultBrightnessSlider(
			short duration,
			View.OnClickListener leftListener,
			SliderColorListener sliderListener,
			View.OnClickListener rightListener,
			String title
	) {
		showDurationRow(duration, leftListener, sliderListener, rightListener, title);
	}


	/**
	 * Same as the default brightness slider.
	 */
	@Override
	public final void showBrightnessCorrectionSlider(short duration, View.OnClickListener leftListener, SliderColorListener sliderListener, View.OnClickListener rightListener, String title) {
		showDurationRow(duration, leftListener, sliderListener, rightListener, title);
	}

	// Uses the same value for all three components of the slider value.
	private void showDurationRow(
			short duration,
			View.OnClickListener leftListener,
			SliderColorListener sliderListener,
			View.OnClickListener rightListener,
			String title
	) {
		// For example, a duration of 200 becomes ColorValue(200, 200, 200), shown in BRIGHTNESS
		// slider mode.
		ColorValue colorValue = new ColorValue(duration, duration, duration);
		int sliderMode = SliderMode.BRIGHTNESS;
		ColorSlidersFragment fragment = new ColorSlidersFragment(colorValue, sliderMode, false, title);
		// Done and cancel wrap the caller's left and right listeners, and the done wrapper also
		// gets the fragment.
		fragment.doneListener = new DurationDoneClickListener(this, fragment, leftListener);
		fragment.cancelListener = new DurationCancelClickListener(this, rightListener);
		fragment.listener = sliderListener;
		fragment.updateDelayMillis = 100;

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		addSettingsFragment(fragmentTransaction, fragment);
		fragmentTransaction.commit();
	}

	/**
	 * Converts channelId to a one-bit mask for single selection; cancel goes back through
	 * BackPressClickListener.
	 */
	@Override
	public final void showChannelPicker(byte channelId, View.OnClickListener leftListener, String title) {
		// Channel ids start at 1 and map to bit id-1: id 3 gives 1 << 2 = 4, while id 0 gives 0,
		// meaning nothing is preselected. Java uses only the low five bits of an int shift
		// distance, so id 33 gives 1 again.
		int channels = (channelId == 0) ? 0 : (1 << (channelId - 1));
		ChannelsFragment channelsFragment = new ChannelsFragment(SelectionMode.SINGLE_SELECTION, true, false, true,
				ChannelManager.getInstance().getSortedChannels(), channels, title);
		channelsFragment.setDoneListener(new ChannelSelectionClickListener(this, channelsFragment, leftListener));
		channelsFragment.setCancelListener(new BackPressClickListener(this));

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		addSettingsFragment(fragmentTransaction, channelsFragment);
		fragmentTransaction.commit();
	}

	/**
	 * With an empty back stack, the activity finishes with the slide-out animation and
	 * super.onBackPressed still runs afterwards; with entries left, only super handles the press.
	 */
	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager.getBackStackEntryCount() == 0) {
			closeWithAnimation();
		}

		super.onBackPressed();
	}

	private void closeWithAnimation() {
		// Finishing first and then overriding the transition gives no enter animation and slides
		// this activity out to the bottom.
		finish();
		overridePendingTransition(0, R.anim.slide_out_to_bottom);
	}

    /**
     * Opens the program assignment screen for the pressed key-fob button.
     */
    @Override
    public final void onButtonPressed(KeyFobButton button) {
        KeyFobSetProgramFragment keyFobSetProgramFragment = new KeyFobSetProgramFragment(button);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        addSettingsFragment(fragmentTransaction, keyFobSetProgramFragment);
        fragmentTransaction.commit();
    }

	/**
	 * Pops the top screen synchronously so the lookup below already sees the restored stack, then
	 * shows a success toast if the key-fob screen is present.
	 */
	@Override
	public final void refresh() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.popBackStackImmediate();
		Fragment fragment = fragmentManager.findFragmentByTag(
				"KeyFobFragment");
		if (fragment instanceof KeyFobFragment) {
			KeyFobFragment keyFobFragment = (KeyFobFragment) fragment;
			// The toast uses the key-fob fragment's own activity and string resources.
			Toast.makeText(keyFobFragment.getActivity(), keyFobFragment.getString(R.string.key_fob_add_successful), Toast.LENGTH_SHORT).show();
		}
	}
}
