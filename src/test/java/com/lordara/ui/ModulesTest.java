/*
 * Drives Settings > Modules against a ControllerStandIn holding chosen modules and checks, for
 * each change made through the UI, both the controller's module state and the row that ModuleDao
 * reads from the Modules table. openModules starts the controller, fills its module slots from 1,
 * names module 1 and two channels, connects and opens the Modules list; openModule goes on into
 * module 1's settings and waits until they have been read. Tests click views built fresh from the
 * adapters by group and child, then end in waitFor, because the controller answers asynchronously.
 * tearDown resets all shared state after every test.
 */
package com.lordara.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.lordara.R;
import com.lordara.TestSupport;
import com.lordara.manager.ChannelManager;
import com.lordara.manager.ModuleDao;
import com.lordara.program.ColorValue;
import com.lordara.program.Module;
import com.lordara.ui.activities.SettingsActivity;
import com.lordara.ui.adapters.ChannelsAdapter;
import com.lordara.ui.adapters.ModuleConfigAdapter;
import com.lordara.ui.adapters.ModulesListAdapter;
import com.lordara.ui.fragments.ChannelsFragment;
import com.lordara.ui.fragments.ColorPickerFragment;
import com.lordara.ui.fragments.ColorSlidersFragment;
import com.lordara.util.EventBus;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ControllerStandIn;

/** Settings > Modules against the controller stand-in: the list, adding a module, and each module setting. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    /**
     * Module type codes for ofType; the list test expects them to show as SL and SL2.
     */
    private static final int SL = 3, SL2 = 7;

    private ControllerStandIn controller;
    private SettingsActivity activity;
    private ModulesListAdapter list;
    private ExpandableListView configList;
    private ModuleConfigAdapter config;
    /** Module 1 as the app holds it (the list's object, which the settings screen edits). */
    private Module module;

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private static void waitFor(BooleanSupplier condition) {
        // An 8-second limit; the test fails at once instead of going on with stale state.
        assertTrue(TestSupport.runUntil(condition, 8000));
    }

    private static ControllerStandIn.Module ofType(int type) {
        // The second argument is 0x2000 plus the type, e.g. 0x2003 for SL and 0x2007 for SL2, so
        // modules of different types differ in it too.
        return new ControllerStandIn.Module(type, 0x2000 + type);
    }

    /** The stand-in holds these modules (numbers 1..), module 1 named "Garage"; the app shows Settings > Modules. */
    private void openModules(ControllerStandIn.Module... modules) {
        controller = TestSupport.startController(TestSupport.KEY);
        // Slots are filled from index 1 because modules are numbered from 1; slot 0 keeps whatever
        // it held.
        System.arraycopy(modules, 0, controller.modules, 1, modules.length);
        // Only module 1 is named; module 2 in the list test then shows as New Module.
        controller.modules[1].name = "Garage";
        controller.channelNames[0] = "Porch";
        controller.channelNames[1] = "Deck";
        TestSupport.connect();
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ListView) activity.findViewById(R.id.settings_fragment_configuration_list)).performItemClick(null, 1, 1); // "Modules"
        // The adapter is kept so that later waits can poll its count and its modules directly.
        list = (ModulesListAdapter) ((ListView) top().getView().findViewById(R.id.modules_fragment_modules_list)).getAdapter();
        // Waiting for the count and for module 1's name makes sure the name has been read, not
        // merely that the modules were found.
        waitFor(() -> list.getCount() == modules.length && "Garage".equals(list.getModule(0).name));
    }

    /** Opens module 1's settings and waits for the read chain (channels .. colour correction) and a status poll. */
    private void openModule(ControllerStandIn.Module one) {
        openModules(one);
        // Taken from the list before the settings open, since later checks read flags such as
        // abOvercurrent and the PWM value off this same object.
        module = list.getModule(0);
        ((ListView) top().getView().findViewById(R.id.modules_fragment_modules_list)).performItemClick(null, 0, 0);
        configList = (ExpandableListView) top().getView().findViewById(R.id.fragment_modules_config_list_view);
        config = (ModuleConfigAdapter) configList.getExpandableListAdapter();
        // Clicking before both conditions hold would act on a settings screen whose groups are not
        // yet filled.
        waitFor(() -> config.channelCount == 16 && module.receivedAck);
    }

    /** Module 1 whose first device is three single-colour devices. */
    private void openSingleColourModule() {
        ControllerStandIn.Module one = ofType(SL);
        // Bit 0x80 on the first three channel bytes makes them single-colour devices, which gives
        // the single-device rows used by the brightness, on/off and PWM tests.
        one.channels[0] = one.channels[1] = one.channels[2] = (byte) 0x80;
        openModule(one);
    }

    private View group(int group) {
        // A fresh view with no recycled one, so it reflects the adapter's data at the time of the
        // call.
        return config.getGroupView(group, false, null, configList);
    }

    private View child(int group, int child) {
        return config.getChildView(group, child, false, null, configList);
    }

    /** Module 1 as stored in the Modules table, or null. */
    private static Module stored() {
        // Reads the table afresh on each call so that waits see stored changes; once module 1 is
        // deleted the result is null.
        for (Object each : ModuleDao.loadModules()) {
            if (((Module) each).num == 1) {
                return (Module) each;
            }
        }
        return null;
    }

    private Fragment top() {
        // A short looper run lets a just-requested fragment transaction finish before the current
        // fragment is returned.
        TestSupport.runUntil(() -> false, 50);
        return activity.getCurrentFragment();
    }

    /** Presses Save/Done in the button bar of the screen on top. */
    private void save(Fragment editor) {
        // The channel, colour picker and slider editors all use the same button id.
        editor.getView().findViewById(R.id.program_config_save_button).performClick();
    }

    @Test
    public void listShowsTheControllersModulesWithNameAndType() {
        openModules(ofType(SL), ofType(SL2));
        // Rows for positions 1 and 0 check the unnamed SL2 module and the named SL one, and the
        // Modules table must hold both.
        View row = list.getView(1, null, null);
        assertEquals("New Module", ((TextView) row.findViewById(R.id.modules_fragment_list_item_module_name)).getText().toString());
        assertEquals("SL2", ((TextView) row.findViewById(R.id.modules_fragment_list_item_module_type)).getText().toString());
        row = list.getView(0, null, null);
        assertEquals("Garage", ((TextView) row.findViewById(R.id.modules_fragment_list_item_module_name)).getText().toString());
        assertEquals("SL", ((TextView) row.findViewById(R.id.modules_fragment_list_item_module_type)).getText().toString());
        assertEquals(2, ModuleDao.loadModules().size());
    }

    @Test
    public void moduleAddedAgainKeepsOneRowAndAClosedListGetsNone() {
        openModules(ofType(SL), ofType(SL2));
        // Posting a module that is already listed must not add a row.
        EventBus.getInstance().post("NewModule", new Object[] {list.getModule(0)});
        assertEquals(2, list.getCount());
        assertEquals(2, list.getModule(1).num);
        activity.getSupportFragmentManager().popBackStack(); // Back: the Modules screen is closed
        // Lets the pop run before the next post, so the Modules screen is really closed when it
        // arrives.
        TestSupport.runUntil(() -> false, 50);
        EventBus.getInstance().post("NewModule", new Object[] {new Module((byte) 3, (byte) SL, 0)});
        assertEquals(2, list.getCount());
    }

    @Test
    public void discoveredModuleIsAddedToTheControllerAndTheList() {
        openModules(ofType(SL));
        // The add item goes through the activity's options menu handler, wrapped for
        // ActionBarSherlock, as a tap on the action bar would.
        activity.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(R.id.modules_fragment_menu_add_button)));
        View addScreen = top().getView();
        // Discover is pressed only after the progress layout is gone.
        waitFor(() -> addScreen.findViewById(R.id.fragment_add_module_progress_bar_layout).getVisibility() == View.GONE);
        addScreen.findViewById(R.id.fragment_add_module_discover_btn).performClick();
        waitFor(() -> list.getCount() == 2);
        assertEquals(2, list.getModule(1).num);
        // The found module must be added in controller slot 2 with type SL, and the app must list
        // and store it as module 2.
        assertEquals(SL, controller.modules[2].type);
        assertEquals(2, ModuleDao.loadModules().size());
    }

    @Test
    public void renameReachesTheControllerAndIsStored() {
        openModule(ofType(SL));
        EditText name = (EditText) group(0).findViewById(R.id.fragment_modules_config_module_name);
        name.setText("Porch");
        // Pressing Done in the name field commits the rename; both the controller and the table
        // must then show it.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "Porch".equals(controller.modules[1].name) && "Porch".equals(stored().name));
    }

    @Test
    public void removeReachesTheControllerAndDeletesTheModule() {
        openModule(ofType(SL));
        // Remove sits in the last group; confirming must clear controller slot 1, the table row
        // and the list row.
        group(config.getGroupCount() - 1).findViewById(R.id.fragment_modules_config_remove_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> controller.modules[1] == null && stored() == null && list.getCount() == 0);
    }

    @Test
    public void resetOvercurrentReachesTheController() {
        ControllerStandIn.Module one = ofType(SL2);
        one.flags = 0x80; // A/B overcurrent
        openModule(one);
        // The overcurrent flag must reach the module and make group 1 type 3, the group that holds
        // the reset button.
        waitFor(() -> module.abOvercurrent && config.getGroupType(1) == 3);
        group(1).findViewById(R.id.reset_button).performClick();
        waitFor(() -> controller.modules[1].flags == 0 && !module.abOvercurrent);
    }

    @Test
    public void deviceTypeReachesTheControllerAndIsStored() {
        openModule(ofType(SL));
        Spinner type = (Spinner) child(1, 0).findViewById(R.id.fragment_modules_config_list_item_device_type_spinner);
        // Calls the spinner's listener directly, as a user's choice would; position 1 must set bit
        // 0x80 on channel byte 2 at the controller and in the stored deviceChannels.
        type.getOnItemSelectedListener().onItemSelected(type, null, 1, 1); // single-colour devices
        waitFor(() -> controller.modules[1].channels[2] == (byte) 0x80 && (stored().deviceChannels.get(2) & 0x80) != 0);
    }

    @Test
    public void channelAssignmentReachesTheControllerAndIsStored() {
        openModule(ofType(SL));
        // The channel list is opened only after the app has channel 2's name.
        waitFor(() -> ChannelManager.getInstance().getChannelName(1) != null);
        child(1, 1).findViewById(R.id.fragment_modules_config_list_item_multi_module_channel).performClick();
        ChannelsFragment channels = (ChannelsFragment) top();
        ChannelsAdapter adapter = channels.adapter;
        // Only index 1 is checked and every other index cleared, so the saved assignment is
        // exactly channel 2.
        for (int i = 0; i < adapter.checkedStates.size(); i++) {
            adapter.checkedStates.set(i, i == 1); // "Deck", channel 2
        }
        save(channels);
        // After Save, device 0's first channel byte holds channel number 2, both at the controller
        // and in the stored deviceChannels.
        waitFor(() -> controller.modules[1].channels[0] == 2 && stored().deviceChannels.get(0) == 2);
    }

    @Test
    public void defaultColourReachesTheControllerAndIsStored() {
        openModule(ofType(SL));
        child(1, 1).findViewById(R.id.fragment_modules_config_list_item_multi_module_default_color).performClick();
        ColorPickerFragment picker = (ColorPickerFragment) top();
        // Red, green and blue get different values so the checks can tell them apart: controller
        // index 1 holds green 100, and the stored default colour 0 keeps red 4095.
        picker.setColor(new ColorValue((short) 4095, (short) 100, (short) 0));
        save(picker);
        waitFor(() -> controller.modules[1].defaultColors[1] == 100 && stored().getDefaultColor(0).red == 4095);
    }

    @Test
    public void colourCorrectionReachesTheControllerAndIsStored() {
        openModule(ofType(SL));
        child(1, 1).findViewById(R.id.fragment_modules_config_list_item_multi_module_rgb_layout).performClick();
        ColorPickerFragment picker = (ColorPickerFragment) top();
        picker.setColor(new ColorValue((short) 3000, (short) 2000, (short) 1000));
        save(picker);
        // As with the default colour, controller index 2 holds blue 1000 and the stored correction
        // keeps green 2000.
        waitFor(() -> controller.modules[1].colorCorrections[2] == 1000 && stored().getColorCorrection(0).green == 2000);
    }

    /** Moves the brightness slider of the single-colour editor opened by the button to 2000, then Done. */
    private void slideTo2000(int button) {
        child(1, 1).findViewById(button).performClick();
        ColorSlidersFragment sliders = (ColorSlidersFragment) top();
        // Calls the fragment's slider callback directly with fromUser true, as a drag to 2000
        // would.
        sliders.onProgressChanged((SeekBar) sliders.getView().findViewById(R.id.color_picker_sliders_brightness_seek_bar), 2000, true);
        save(sliders);
    }

    @Test
    public void defaultBrightnessReachesTheControllerAndIsStored() {
        openSingleColourModule();
        slideTo2000(R.id.fragment_modules_config_list_item_single_device_default_brightness);
        // A single-colour device keeps its brightness in slot 0 of defaultColors, and
        // getDefaultColorShort reads it back from the table.
        waitFor(() -> controller.modules[1].defaultColors[0] == 2000 && stored().getDefaultColorShort(0) == 2000);
    }

    @Test
    public void brightnessCorrectionReachesTheControllerAndIsStored() {
        openSingleColourModule();
        slideTo2000(R.id.fragment_modules_config_list_item_single_device_brightness_correction);
        waitFor(() -> controller.modules[1].colorCorrections[0] == 2000 && stored().getColorCorrectionShort(0) == 2000);
    }

    @Test
    public void onOffDeviceReachesTheControllerAndIsStored() {
        openSingleColourModule();
        ((CompoundButton) child(1, 1).findViewById(R.id.fragment_modules_config_list_item_single_device_on_off_switch)).setChecked(true);
        // Switching on/off on turns the single-colour byte 0x80 into 0xC0, at the controller and
        // in the table.
        waitFor(() -> controller.modules[1].channels[0] == (byte) 0xC0 && stored().deviceChannels.get(0) == (byte) 0xC0);
    }

    @Test
    public void outputModeReachesTheControllerAndIsStored() {
        openModule(ofType(SL2));
        Spinner mode = (Spinner) child(1, 1).findViewById(R.id.fragment_modules_config_list_item_input_control_spinner);
        mode.getOnItemSelectedListener().onItemSelected(mode, null, 1, 1); // PWM
        // Position 1 of the output-mode spinner is PWM; for an SL2 module both the controller and
        // the table must then hold pwm 7.
        waitFor(() -> controller.modules[1].pwm == 7 && stored().getPwmValue() == 7);
    }

    @Test
    public void pwmOfTheGreenDeviceReachesTheControllerAndIsStored() {
        openSingleColourModule();
        ((CompoundButton) child(1, 2).findViewById(R.id.fragment_modules_config_list_item_single_device_pwm_switch)).setChecked(true);
        // Switching PWM on for child 2, the green device, alone must give pwm 2 at the controller
        // and in the table.
        waitFor(() -> controller.modules[1].pwm == 2 && stored().getPwmValue() == 2);
    }

    @Test
    public void infoIconsShowTheirTexts() {
        openSingleColourModule();
        View row = child(1, 1);
        row.findViewById(R.id.fragment_modules_config_list_item_single_device_pwm_info).performClick();
        // Each info icon must show its own text as a toast.
        assertEquals(activity.getString(R.string.pwm_info_popup_text), ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.fragment_modules_config_list_item_single_device_on_off_info).performClick();
        assertEquals(activity.getString(R.string.on_off_info_popup_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedMessageLeavesTheModuleAsItWas() {
        openModule(ofType(SL));
        controller.modules[1] = null; // the module stops answering
        ((CompoundButton) child(1, 1).findViewById(R.id.fragment_modules_config_list_item_multi_module_pwm_switch)).setChecked(true);
        // With slot 1 empty the change cannot succeed, and the app must show the PWM error toast.
        waitFor(() -> activity.getString(R.string.error_module_change_device_pwm_enabled).equals(ShadowToast.getTextOfLatestToast()));
        // Both the in-memory module and the stored row must keep pwm 0, so a change the controller
        // never confirmed is not applied locally.
        assertEquals(0, module.getPwmValue());
        assertEquals(0, stored().getPwmValue());
    }
}
