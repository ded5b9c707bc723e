/*
 * Robolectric tests that drive the program list activity through Add, each program type's editor,
 * the colour picker, the channel picker and the chase order screen, then compare the row saved in
 * the Programs table with the packet of an expected program built by hand. start() must run first:
 * it connects to a controller from TestSupport with firmware 23 and three named channels and waits
 * until ChannelManager lists all three. The helpers chain, because add, pickChannel and pickColor
 * each return the view on top once their screen closes. top() gives queued work time to run before
 * it reads the current fragment, and every screen change depends on that. ProgramStore,
 * ChannelManager and the database are shared singletons, so tearDown resets them through
 * TestSupport.
 */
package com.lordara.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.lordara.R;
import com.lordara.TestSupport;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.db.DatabaseHolder;
import com.lordara.manager.ChannelManager;
import com.lordara.manager.ProgramStore;
import com.lordara.program.BreatheProgram;
import com.lordara.program.ChaseProgram;
import com.lordara.program.ColorCycleProgram;
import com.lordara.program.ColorFadeProgram;
import com.lordara.program.ColorStrobeProgram;
import com.lordara.program.ColorValue;
import com.lordara.program.DoubleStrobeProgram;
import com.lordara.program.FireworksProgram;
import com.lordara.program.HeartbeatProgram;
import com.lordara.program.Program;
import com.lordara.program.ProgramSlot;
import com.lordara.program.ProgramType;
import com.lordara.program.RandomColorProgram;
import com.lordara.program.SolidColorProgram;
import com.lordara.ui.activities.ProgramListActivity;
import com.lordara.ui.fragments.ChannelOrderFragment;
import com.lordara.ui.fragments.ChannelsFragment;
import com.lordara.ui.fragments.ColorPickerFragment;
import com.lordara.ui.fragments.ProgramConfigBreatheFragment;
import com.mobeta.android.dslv.DragSortListView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSeekBar;

import static org.robolectric.Shadows.shadowOf;

import standin.ControllerStandIn;

/** Adding and editing programs from the program list: every editor, the colour picker, the channel picker and order. */
@RunWith(RobolectricTestRunner.class)
public class ProgramEditorsTest {
    /**
     * Controller from TestSupport whose firmware and channel names the tests set before connecting
     * and whose received tracks they read back.
     */
    private ControllerStandIn controller;
    /**
     * Every helper works through this activity, and screens are read through its
     * getCurrentFragment.
     */
    private ProgramListActivity activity;

    /**
     * Runs after each test so the shared stores, database and controller from one test don't carry
     * into the next.
     */
    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /** Stand-in with firmware 23 and three named channels; the app connected, showing the program list. */
    private void start() {
        // The firmware and channel names are set before TestSupport.connect, so they are in place
        // when the app connects; the tests treat channel rows 0, 1 and 2 as Porch, Deck and Yard.
        controller = TestSupport.startController(TestSupport.KEY);
        controller.firmwareVersion = 23;
        controller.channelNames[0] = "Porch";
        controller.channelNames[1] = "Deck";
        controller.channelNames[2] = "Yard";
        TestSupport.connect();
        activity = Robolectric.buildActivity(ProgramListActivity.class).setup().get();
        // pickChannel indexes rows that must already exist, so the test waits up to 8000 for all
        // three channels to reach ChannelManager.
        assertTrue(TestSupport.runUntil(() -> ChannelManager.getInstance().getSortedChannels().size() == 3, 8000));
    }

    private Fragment top() {
        // The condition is never true, so runUntil spends its whole 50 budget and queued fragment
        // changes get time to apply before the current fragment is read.
        TestSupport.runUntil(() -> false, 50);
        return activity.getCurrentFragment();
    }

    private void menu(int id) {
        // onOptionsItemSelected takes an ActionBarSherlock item, so a Robolectric menu item
        // carrying only the id is wrapped for it.
        activity.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(id)));
    }

    /** Add, then the type's row: the editor the app opens. */
    private View add(ProgramType type) {
        menu(R.id.program_list_menu_add_button);
        // The click position comes from the program_names array by the type's label, so it follows
        // the order the user sees in the list.
        int row = Arrays.asList(activity.getResources().getStringArray(R.array.program_names)).indexOf(type.label);
        ((ListView) top().getView().findViewById(R.id.add_new_program_list)).performItemClick(null, row, row);
        return top().getView();
    }

    /** The channel button, a tick on the row, Done: back in the editor. */
    private View pickChannel(View editor, int button, int row) {
        editor.findViewById(button).performClick();
        ChannelsFragment channels = (ChannelsFragment) top();
        ListView list = (ListView) channels.getView().findViewById(R.id.channels_fragment_channel_list);
        // adapter.getView builds a row view directly instead of using a laid-out child; the test
        // relies on the checkbox's click handler updating the selection the fragment keeps.
        channels.adapter.getView(row, null, list).findViewById(R.id.fragment_channels_list_item_multi_select_checkbox).performClick();
        // The channel screen's Done uses the same save button id as the editors.
        done(channels.getView());
        return top().getView();
    }

    private void done(View screen) {
        // The editors, the channel picker, the colour picker and the order screen all share this
        // id, so one helper closes any of them.
        screen.findViewById(R.id.program_config_save_button).performClick();
    }

    /** Moves a slider as a finger would. */
    private static void slide(View screen, int id, int progress) {
        SeekBar bar = (SeekBar) screen.findViewById(id);
        // setProgress reports fromUser as false, so the listener is then called by hand with true,
        // which makes the editor treat the change as a drag.
        bar.setProgress(progress);
        ((ShadowSeekBar) shadowOf(bar)).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    /** The blob of the one row in the Programs table. */
    private static byte[] storedProgram() {
        Cursor cursor = DatabaseHolder.instance.database.rawQuery("SELECT programData FROM Programs", null);
        // Because of this check, every caller also asserts that exactly one program was saved;
        // saveUnderATakenNameIsRefused calls it for that check alone.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        byte[] blob = cursor.getBlob(0);
        cursor.close();
        return blob;
    }

    /** Taps a colour view, sets the wheel to the colour and presses Done: back in the editor. */
    private View pickColor(View editor, int colorView, int argb) {
        editor.findViewById(colorView).performClick();
        ColorPickerFragment picker = (ColorPickerFragment) top();
        // The picker's onColorChanged is called directly, as the wheel would call it, without
        // touching the wheel view.
        picker.onColorChanged(argb);
        done(picker.getView());
        return top().getView();
    }

    /** The colour the wheel gives for an ARGB value. */
    private static ColorValue wheel(int argb) {
        ColorValue color = new ColorValue(argb);
        color.setColor(argb);
        return color;
    }

    private static void assertStored(Program expected) {
        // The whole packet is compared, so every field of the expected program, not just the
        // edited one, must match what the editor leaves in place.
        assertArrayEquals(expected.toPacket().toArray(), storedProgram());
    }

    /** Add the type, channel "Deck" through the button, one control changed, Save: the row holds the expected program. */
    private void editAndSave(ProgramType type, int channelButton, Consumer<View> change, Program expected) {
        start();
        // Row 1 is Deck; the change is applied to the editor that pickChannel returns.
        View editor = pickChannel(add(type), channelButton, 1);
        change.accept(editor);
        // Every change returns to the editor, so this Done saves the program.
        done(top().getView());
        // 1 << 1 = 2 is the mask bit for channel row 1, which the saved program must carry.
        expected.setChannels(1 << 1);
        assertStored(expected);
    }

    private void editAndSave(ProgramType type, Consumer<View> change, Program expected) {
        // Most editors use the shared channel button; only the double strobe test passes its own.
        editAndSave(type, R.id.program_config_channel_spinner, change, expected);
    }

    @Test
    public void colorCycleEditorStoresItsDuration() {
        ColorCycleProgram expected = new ColorCycleProgram(null);
        // Slider progress 100000 is expected to store a duration of 10000, so the test pins
        // whatever mapping or cap the editor applies between the two.
        expected.duration = 10000;
        editAndSave(ProgramType.PROGRAM_COLOR_CYCLE, v -> slide(v, R.id.program_config_color_cycle_color_duration_seek_bar, 100000), expected);
    }

    @Test
    public void colorStrobeEditorAddsAColor() {
        ColorStrobeProgram expected = new ColorStrobeProgram(null);
        // A single press of the add-colour row is expected to leave two colours, with opaque green
        // in slot 1.
        expected.colorCount = 2;
        expected.colors[1] = new ColorValue(0xFF00FF00);
        editAndSave(ProgramType.PROGRAM_COLOR_STROBE, v -> v.findViewById(R.id.program_config_add_color_layout).performClick(), expected);
    }

    @Test
    public void colorFadeEditorAddsAColor() {
        ColorFadeProgram expected = new ColorFadeProgram(null);
        // The same single press on the fade editor is expected to leave three colours, with the
        // new green in slot 2.
        expected.colorCount = 3;
        expected.colors[2] = new ColorValue(0xFF00FF00);
        editAndSave(ProgramType.PROGRAM_COLOR_FADE, v -> v.findViewById(R.id.program_config_add_color_layout).performClick(), expected);
    }

    @Test
    public void breatheEditorStoresTheLowBrightness() {
        BreatheProgram expected = new BreatheProgram(null);
        // Unlike the duration sliders, progress 2000 is stored unchanged as lowBrightness.
        expected.lowBrightness = 2000;
        editAndSave(ProgramType.PROGRAM_BREATHE, v -> slide(v, R.id.program_config_breathe_fade_brightness_seek_bar, 2000), expected);
    }

    @Test
    public void randomColorEditorStoresTheOnTime() {
        RandomColorProgram expected = new RandomColorProgram(null);
        // The on-time slider shows the same 100000 to 10000 relation as the colour cycle duration.
        expected.msOn = 10000;
        editAndSave(ProgramType.PROGRAM_RANDOM_COLOR, v -> slide(v, R.id.program_config_random_color_on_duration_seek_bar, 100000), expected);
    }

    @Test
    public void fireworksEditorStoresShimmer() {
        FireworksProgram expected = new FireworksProgram(null);
        // One click of the shimmer switch is expected to set fadeMode to 1.
        expected.fadeMode = 1;
        editAndSave(ProgramType.PROGRAM_FIREWORKS, v -> v.findViewById(R.id.program_config_fireworks_shimmer_switch).performClick(), expected);
    }

    @Test
    public void heartbeatEditorStoresThePickedBackground() {
        HeartbeatProgram expected = new HeartbeatProgram(null);
        // pickColor returns to the editor, and the saved background must equal the wheel's value
        // for opaque green.
        expected.bgColor = wheel(0xFF00FF00);
        editAndSave(ProgramType.PROGRAM_HEARTBEAT, v -> pickColor(v, R.id.program_config_background_color_view, 0xFF00FF00), expected);
    }

    @Test
    public void alternatingStrobeEditorStoresGroupAAndTheStrobeCount() {
        DoubleStrobeProgram expected = new DoubleStrobeProgram(null);
        // In this editor the channel button fills group A, so channels1 and the overall mask set
        // in editAndSave are both expected to be 2; one press of "more" gives 3 strobes.
        expected.channels1 = 1 << 1;
        expected.strobesPerChannel = 3;
        editAndSave(ProgramType.PROGRAM_DOUBLE_STROBE, R.id.program_config_alternating_strobe_channel_spinner_1,
                v -> v.findViewById(R.id.program_config_alternating_strobe_num_strobes_more_button).performClick(), expected);
    }

    @Test
    public void solidColorFromTheWheelIsKeptAsAFavourite() {
        start();
        View editor = pickChannel(add(ProgramType.PROGRAM_SOLID_COLOR), R.id.program_config_channel_spinner, 1);
        editor.findViewById(R.id.program_config_solid_color_color_view).performClick();
        ColorPickerFragment picker = (ColorPickerFragment) top();
        picker.onColorChanged(0xFF00FF00);
        // A long click on the swatch in row 1, column 2 is expected to store the current green
        // there as a favourite.
        favourite(picker, 1, 2).performLongClick();
        done(picker.getView());
        top().getView().findViewById(R.id.program_config_solid_color_color_view).performClick();
        picker = (ColorPickerFragment) top();
        // The wheel is moved to blue, and a plain click on the same swatch is then expected to
        // restore green, so the saved colour is green, not blue.
        picker.onColorChanged(0xFF0000FF);
        favourite(picker, 1, 2).performClick();
        done(picker.getView());
        // The first Done closed the picker; this one saves the editor.
        done(top().getView());
        SolidColorProgram expected = new SolidColorProgram(null);
        expected.color = wheel(0xFF00FF00);
        // This test doesn't go through editAndSave, so the mask for Deck is set here.
        expected.setChannels(1 << 1);
        assertStored(expected);
    }

    @Test
    public void channelButtonNamesThePickedChannels() {
        start();
        int button = R.id.program_config_channel_spinner;
        View editor = add(ProgramType.PROGRAM_BREATHE);
        // Before any channel is picked, the button reads "(none)".
        assertEquals("(none)", ((TextView) editor.findViewById(button)).getText().toString());
        // Rows 0 and 2 are ticked on two separate visits; the label "Porch, Yard" shows that the
        // tick from the first visit is still there on the second.
        editor = pickChannel(pickChannel(editor, button, 0), button, 2);
        assertEquals("Porch, Yard", ((TextView) editor.findViewById(button)).getText().toString());
    }

    @Test
    public void strobeTotalSliderKeepsAZeroFadeAtZero() {
        start();
        View editor = pickChannel(add(ProgramType.PROGRAM_COLOR_STROBE), R.id.program_config_channel_spinner, 1);
        // The fade slider is set to 0 first, then the total slider moves to 50000; the fade must
        // stay at 0 rather than scale with the total.
        slide(editor, R.id.program_config_fade_duration_seek_bar, 0);
        slide(editor, R.id.program_config_total_duration_seek_bar, 50000);
        assertEquals(0, ((SeekBar) editor.findViewById(R.id.program_config_fade_duration_seek_bar)).getProgress());
    }

    /** The favourites swatch at row, column under the picker. */
    private static View favourite(ColorPickerFragment picker, int row, int column) {
        // Both indices start at 0, so (1, 2) is the third swatch of the second favourites row.
        ViewGroup rows = (ViewGroup) picker.getView().findViewById(R.id.color_favorites_rows_container);
        return ((ViewGroup) rows.getChildAt(row)).getChildAt(column);
    }

    @Test
    public void chaseOrderFromAddedAndDraggedChannels() throws Exception {
        start();
        // For a chase, the channel button opens ChannelOrderFragment instead of the channel
        // picker.
        add(ProgramType.PROGRAM_CHASE).findViewById(R.id.program_config_channel_spinner).performClick();
        ChannelOrderFragment order = (ChannelOrderFragment) top();
        // The order screen's own Add item puts the channel picker on top of it.
        order.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(R.id.channel_order_list_menu_add_button)));
        ChannelsFragment channels = (ChannelsFragment) top();
        ListView list = (ListView) channels.getView().findViewById(R.id.channels_fragment_channel_list);
        // Porch (row 0) and Yard (row 2) are ticked, so the order list starts as channel 0, then
        // channel 2.
        channels.adapter.getView(0, null, list).findViewById(R.id.fragment_channels_list_item_multi_select_checkbox).performClick();
        channels.adapter.getView(2, null, list).findViewById(R.id.fragment_channels_list_item_multi_select_checkbox).performClick();
        done(channels.getView());
        DragSortListView dslv = (DragSortListView) top().getView().findViewById(R.id.channel_order_list_fragment_listview);
        // mDropListener is private, so it is read through reflection and called with drop(1, 0) as
        // a finished drag would be, moving the second entry to the front: [0, 2] becomes [2, 0].
        Field drop = DragSortListView.class.getDeclaredField("mDropListener");
        drop.setAccessible(true);
        ((DragSortListView.DropListener) drop.get(dslv)).drop(1, 0);
        // The first Done leaves the order screen; the second saves the chase editor.
        done(top().getView());
        done(top().getView());
        ChaseProgram expected = new ChaseProgram(null);
        ChannelManager manager = ChannelManager.getInstance();
        // The expected order, channel 2 then channel 0, is the result of the drop.
        expected.setChannelOrder(Arrays.asList(manager.getChannel(2), manager.getChannel(0)));
        assertStored(expected);
    }

    @Test
    public void chaseWithItsOrderClearedStillEncodes() {
        ChaseProgram chase = new ChaseProgram(null);
        // With a null order, the packet must match a fresh chase program's, and getChannelOrder
        // must return an empty list rather than null.
        chase.setChannelOrder(null);
        assertArrayEquals(new ChaseProgram(null).toPacket().toArray(), chase.toPacket().toArray());
        assertTrue(chase.getChannelOrder().isEmpty());
    }

    /** Add Color Cycle on "Deck", Save, then Edit from the row's menu. */
    private View addAndEditAgain() {
        start();
        // The program is saved on Deck first, so there is a row in the list to edit.
        done(pickChannel(add(ProgramType.PROGRAM_COLOR_CYCLE), R.id.program_config_channel_spinner, 1));
        // Pumps so the saved row shows in the list before its overflow button is read.
        TestSupport.runUntil(() -> false, 50);
        ListView programs = (ListView) activity.findViewById(R.id.program_list_fragment_listview);
        programs.getAdapter().getView(0, null, programs).findViewById(R.id.program_list_item_overflow_menu_button).performClick();
        android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's Edit item goes straight to the click listener the shadow holds.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.program_list_item_menu_edit_button));
        return top().getView();
    }

    @Test
    public void backWithoutSavingLeavesTheStoredProgram() {
        View editor = addAndEditAgain();
        // A snapshot taken before the edit, to compare against after Back.
        byte[] stored = storedProgram();
        slide(editor, R.id.program_config_color_cycle_color_duration_seek_bar, 100000);
        // Back is pressed without Done, so the slider change must be dropped.
        activity.onBackPressed();
        assertArrayEquals(stored, storedProgram());
        // The slot held in memory by ProgramStore must still encode the old bytes too, so the
        // editor's change must not reach it before a save.
        ProgramSlot slot = (ProgramSlot) ProgramStore.getInstance().programs.get(0);
        assertArrayEquals(stored, slot.program.toPacket().toArray());
    }

    @Test
    public void previewReachesTheController() {
        View editor = addAndEditAgain();
        // The editor's play/pause item starts a preview on the controller.
        menu(R.id.program_config_menu_play_pause_button);
        slide(editor, R.id.program_config_color_cycle_color_duration_seek_bar, 100000);
        // Without any save, the current slot already carries the new 10000 duration.
        ProgramSlot slot = ProgramStore.getInstance().currentProgram;
        byte[] expected = slot.program.toPacket().toArray();
        assertEquals(10000, ((ColorCycleProgram) slot.program).duration);
        // Waits up to 5000 for the controller's track 0; only the bytes after its first one are
        // compared with the program's packet.
        assertTrue(TestSupport.runUntil(() -> controller.tracks[0] != null
                && Arrays.equals(expected, Arrays.copyOfRange(controller.tracks[0], 1, controller.tracks[0].length)), 5000));
    }

    @Test
    public void saveWithoutChannelsIsRefused() {
        start();
        View editor = add(ProgramType.PROGRAM_COLOR_CYCLE);
        // Done is pressed with no channel ticked.
        done(editor);
        // The refusal shows as an error on the channel button's TextView, and nothing is stored
        // for the connected system.
        assertEquals(activity.getString(R.string.error_no_channels_selected),
                ((TextView) editor.findViewById(R.id.program_config_channel_spinner)).getError().toString());
        assertEquals(0, ProgramStore.countPrograms(WifiConnectionManager.getInstance().connectedSystem));
    }

    @Test
    public void saveUnderATakenNameIsRefused() {
        start();
        // The first Fireworks program is saved on Deck; the second editor then types "Fireworks
        // 1", the name the test expects that first program to have taken.
        done(pickChannel(add(ProgramType.PROGRAM_FIREWORKS), R.id.program_config_channel_spinner, 1));
        View editor = pickChannel(add(ProgramType.PROGRAM_FIREWORKS), R.id.program_config_channel_spinner, 1);
        EditText name = (EditText) editor.findViewById(R.id.program_config_program_name);
        name.setText("Fireworks 1");
        done(editor);
        // The name field carries the error for a name that is already in use.
        assertEquals(activity.getString(R.string.error_program_name_exists), name.getError().toString());
        // Its check for exactly one row proves the second program was not saved.
        storedProgram();
    }

    @Test
    public void olderFirmwareOffersNoColorFadeOrHeartbeat() {
        // No firmwareVersion is set, so the controller keeps the value TestSupport gives it.
        controller = TestSupport.startController(TestSupport.KEY);
        TestSupport.connect();
        activity = Robolectric.buildActivity(ProgramListActivity.class).setup().get();
        menu(R.id.program_list_menu_add_button);
        ListView list = (ListView) top().getView().findViewById(R.id.add_new_program_list);
        // Only 8 program types are offered to this controller.
        assertEquals(8, list.getCount());
        // With colour fade and heartbeat absent, row 7 is expected to open the Breathe editor.
        list.performItemClick(null, 7, 7);
        assertTrue(top() instanceof ProgramConfigBreatheFragment);
    }
}
