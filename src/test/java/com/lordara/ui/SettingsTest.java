package com.lordara.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.util.Base64;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.lordara.R;
import com.lordara.TestSupport;
import com.lordara.db.DatabaseHolder;
import com.lordara.manager.ChannelManager;
import com.lordara.manager.FobProgramLoader;
import com.lordara.manager.ProgramStore;
import com.lordara.program.Device;
import com.lordara.program.ProgramSlot;
import com.lordara.program.ProgramType;
import com.lordara.ui.activities.SettingsActivity;
import com.lordara.ui.adapters.SelectableListAdapter;
import com.lordara.ui.fragments.ChannelsFragment;
import com.lordara.ui.fragments.KeyFobFragment;
import com.lordara.ui.fragments.KeyFobSetProgramFragment;
import com.lordara.util.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Settings: systems (add, rename, delete), channels, key fob and About, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Kept so tests can drive configurationChange and recreate; activity must be read again from
     * it after a recreate.
     */
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;

    @After
    public void tearDown() throws Exception {
        // The tests build systems, programs and a controller through TestSupport and singletons
        // such as ProgramStore, so this runs after each test.
        TestSupport.reset();
    }

    /** Opens Settings and the section at that row (Systems, Modules, Channels, Key FOB, About). */
    private Fragment open(int section) {
        // setup() takes the activity through create, start, resume and visible before the section
        // row is clicked.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        activity = controller.get();
        ((ListView) activity.findViewById(R.id.settings_fragment_configuration_list)).performItemClick(null, section, section);
        return top();
    }

    private Fragment top() {
        // The condition is never met, so the call runs to its 50 ms limit and its result is
        // ignored; only the wait matters.
        TestSupport.runUntil(() -> false, 50);
        return activity.getCurrentFragment();
    }

    private void menu(int id) {
        // The wrapper gives the ActionBarSherlock-typed handler a menu item that carries only the
        // id.
        activity.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(id)));
        top();
    }

    private static AlertDialog dialog() {
        // This is the newest dialog shown anywhere in the test, so callers rely on the dialog they
        // just opened being the latest.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The Systems table's names, in row order, joined by commas. */
    private static String storedNames() {
        // Ordering by _id keeps insertion order, so a rename in place shows at the same position,
        // as "Lake House,Cabin" does below.
        Cursor cursor = DatabaseHolder.instance.database.rawQuery("SELECT name FROM Systems ORDER BY _id", null);
        StringBuilder names = new StringBuilder();
        while (cursor.moveToNext()) {
            // A comma goes before every name except the first: rows Home and Cabin give
            // "Home,Cabin", and an empty table gives "".
            names.append(names.length() == 0 ? "" : ",").append(cursor.getString(0));
        }
        cursor.close();
        return names.toString();
    }

    /** Chooses an item of the first system row's menu. */
    private void systemMenu(int item) {
        ListView list = (ListView) top().getView().findViewById(R.id.systems_fragment_system_list);
        // The row is built through the adapter rather than taken from the list's children, so it
        // does not depend on the list having been laid out.
        list.getAdapter().getView(0, null, list).findViewById(R.id.systems_fragment_list_item_overflow_menu).performClick();
        // The overflow click shows a popup menu, and the item is fired on the latest popup by its
        // id.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        top();
    }

    /** Presses the latest dialog's positive button; dialogs deliver clicks through the main looper. */
    private void save() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        top();
    }

    private static void fill(int field, String text) {
        ((EditText) dialog().findViewById(field)).setText(text);
    }

    @Test
    public void addedSystemIsStoredAndListed() {
        open(0);
        menu(R.id.systems_fragment_menu_add_button);
        fill(R.id.add_system_dialog_system_name, "Cabin");
        // The key is typed in lower case; the row check below expects it shown upper case, as
        // "Key: 0A1B2C3D".
        fill(R.id.add_system_dialog_system_key, "0a1b2c3d");
        save();
        assertEquals("Cabin", storedNames());
        ListView list = (ListView) top().getView().findViewById(R.id.systems_fragment_system_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Cabin", ((TextView) row.findViewById(R.id.systems_fragment_list_item_name)).getText().toString());
        assertEquals("Key: 0A1B2C3D", ((TextView) row.findViewById(R.id.systems_fragment_list_item_key)).getText().toString());
    }

    @Test
    public void emptyNameOrBadKeyIsRefused() {
        TestSupport.addSystem("Home", TestSupport.KEY);
        open(0);
        menu(R.id.systems_fragment_menu_add_button);
        AlertDialog add = dialog();
        // The button is clicked without top(), and the dialog is reused, because a refused entry
        // leaves the same dialog open with an error on the field.
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.error_system_name_empty), ((EditText) add.findViewById(R.id.add_system_dialog_system_name)).getError().toString());
        fill(R.id.add_system_dialog_system_name, "Cabin");
        // G is not a hex digit, so this eight-character key is refused as invalid.
        fill(R.id.add_system_dialog_system_key, "0A1B2C3G");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditText key = (EditText) add.findViewById(R.id.add_system_dialog_system_key);
        assertEquals(activity.getString(R.string.error_system_key_invalid), key.getError().toString());
        // This is the same key as Home's, so the refusal is for a duplicate, not for format.
        fill(R.id.add_system_dialog_system_key, TestSupport.KEY);
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.error_system_key_already_exists), key.getError().toString());
        assertTrue(add.isShowing());
        // After all three refusals, only the system added before the test is stored.
        assertEquals("Home", storedNames());
    }

    @Test
    public void renameChangesTheSystemsTable() {
        TestSupport.addSystem("Home", TestSupport.KEY);
        TestSupport.addSystem("Cabin", "11223344");
        open(0);
        systemMenu(R.id.system_list_item_menu_edit_name_button);
        fill(R.id.edit_name_dialog, "Cabin");
        save();
        // The first system is renamed to the other system's name, so the dialog refuses it and
        // stays the latest dialog.
        assertEquals(activity.getString(R.string.error_system_name_already_exists), ((EditText) dialog().findViewById(R.id.edit_name_dialog)).getError().toString());
        fill(R.id.edit_name_dialog, "Lake House");
        save();
        assertEquals("Lake House,Cabin", storedNames());
    }

    @Test
    public void deleteRemovesTheSystemAndItsPrograms() {
        // The id of the connected system is the one the program below is expected to be stored
        // under.
        long id = TestSupport.connect().id;
        ProgramSlot slot = ProgramStore.getInstance().createProgram(ProgramType.PROGRAM_SOLID_COLOR, "Solid Color");
        ProgramStore.getInstance().saveProgram(slot);
        open(0);
        systemMenu(R.id.system_list_item_menu_delete_button);
        save();
        assertEquals("", storedNames());
        Cursor programs = DatabaseHolder.instance.database.rawQuery("SELECT COUNT(*) FROM Programs WHERE systemID = ?", new String[] {"" + id});
        programs.moveToFirst();
        assertEquals(0, programs.getInt(0));
        programs.close();
        // After the only system is deleted, the systems list shows its empty label.
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.systems_fragment_no_systems_label).getVisibility());
    }

    @Test
    public void renamedChannelReachesTheControllerAndTheTable() {
        TestSupport.startController(TestSupport.KEY).channelNames[0] = "Porch";
        TestSupport.connect();
        assertTrue(TestSupport.runUntil(() -> "Porch".equals(ChannelManager.getInstance().getChannelName(0)), 5000));
        ChannelsFragment channels = (ChannelsFragment) open(2);
        ListView list = (ListView) channels.getView().findViewById(R.id.channels_fragment_channel_list);
        // The row comes from the fragment's adapter field; a click on the name opens the edit
        // dialog, pre-filled with the current name.
        channels.adapter.getView(0, null, list).findViewById(R.id.fragment_channels_list_item_channel_name).performClick();
        top();
        assertEquals("Porch", ((EditText) dialog().findViewById(R.id.edit_name_dialog)).getText().toString());
        fill(R.id.edit_name_dialog, "Garden");
        save();
        assertTrue(TestSupport.runUntil(() -> "Garden".equals(TestSupport.controller.channelNames[0]), 5000));
        assertTrue(TestSupport.runUntil(() -> channelName(0).equals("Garden"), 5000));
    }

    private static String channelName(int channelNum) {
        Cursor cursor = DatabaseHolder.instance.database.rawQuery("SELECT name FROM Channels WHERE channelNum = ?", new String[] {"" + channelNum});
        // A missing row gives "", so the polled equals check cannot meet a null.
        String name = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return name;
    }

    /** Taps the fob picture in the middle of its top button (its mask is 200dp square, the top zone 100dp x 60dp). */
    private KeyFobSetProgramFragment tapTopButton(KeyFobFragment fob) {
        // Density turns dp into pixels: the point (100dp, 30dp) is the horizontal middle of the
        // 200dp mask and the middle of the 60dp top zone, that is (200px, 60px) at density 2.
        float dp = activity.getResources().getDisplayMetrics().density;
        View picture = fob.getView().findViewById(R.id.key_fob_fragment_key_fob_img);
        // A down and an up at the same point with zero times make a tap; the fragment the tap
        // opens is read after top().
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100 * dp, 30 * dp, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 * dp, 30 * dp, 0));
        return (KeyFobSetProgramFragment) top();
    }

    private static boolean shows(KeyFobSetProgramFragment button, String text) {
        // Polls for up to 5000 ms, since the fob's current program is read back from the
        // controller.
        return TestSupport.runUntil(() -> text.equals(((TextView) button.getView()
                .findViewById(R.id.fragment_keyfob_set_program_current_prog)).getText().toString()), 5000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fobProgramIsCopiedReadBackAndCleared() {
        Device system = TestSupport.connect();
        ProgramSlot slot = ProgramStore.getInstance().createProgram(ProgramType.PROGRAM_COLOR_STROBE, "Color Strobe");
        // One channel is set on the program before it is saved, so the stored packet below
        // includes it.
        slot.program.setChannels(1);
        ProgramStore.getInstance().saveProgram(slot);
        KeyFobFragment fob = (KeyFobFragment) open(3);
        KeyFobSetProgramFragment button = tapTopButton(fob);
        assertTrue(shows(button, activity.getString(R.string.key_fob_set_program_empty_program)));
        ((ListView) button.getView().findViewById(R.id.fragment_keyfob_set_prog_list)).performItemClick(null, 0, 0);
        menu(R.id.key_fob_set_program_copy_button);
        assertTrue(TestSupport.runUntil(() -> TestSupport.controller.fobPrograms[1] != null, 5000));
        assertTrue(TestSupport.runUntil(() -> FobProgramLoader.loadProgramsJson(system).length() == 1, 5000));
        JSONObject kept = FobProgramLoader.loadProgramsJson(system).optJSONObject(0);
        assertEquals(1, kept.optInt("Num"));
        // The kept entry holds the program packet as Base64 with no line wraps.
        assertEquals(Base64.encodeToString(slot.program.toPacket().toArray(), Base64.NO_WRAP), kept.optString("Prog"));
        // Going back and tapping again opens a fresh button screen, so the label below comes from
        // a read-back, not from the copy just made.
        activity.onBackPressed();
        button = tapTopButton((KeyFobFragment) top());
        assertTrue(shows(button, ProgramType.PROGRAM_COLOR_STROBE.label));
        menu(R.id.key_fob_set_program_clear_button);
        assertTrue(shows(button, activity.getString(R.string.key_fob_set_program_empty_program)));
        assertNull(TestSupport.controller.fobPrograms[1]);
        assertEquals(0, FobProgramLoader.loadProgramsJson(system).length());
        assertEquals("Clear Successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turningThePhoneKeepsTheChannelsScreen() {
        TestSupport.connect();
        open(2);
        // The landscape qualifier is added and a configuration change is sent; assertSame shows
        // the activity instance was kept rather than rebuilt.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertSame(activity, controller.get());
        assertTrue(top() instanceof ChannelsFragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void restoredFobButtonScreenOutlivesAConnectionChange() {
        TestSupport.connect();
        ProgramStore.getInstance().saveProgram(ProgramStore.getInstance().createProgram(ProgramType.PROGRAM_COLOR_STROBE, "Color Strobe"));
        tapTopButton((KeyFobFragment) open(3));
        controller.recreate(); // as when the process is restored
        activity = controller.get();
        EventBus.getInstance().post("ConnectionStateChanged", (Object[]) null); // as the connection posts on a change
        // After the recreate and the connection event, the button screen is still the current
        // fragment.
        assertTrue(top() instanceof KeyFobSetProgramFragment);
    }

    @Test
    public void keyFobIsAddedThroughTheController() {
        TestSupport.connect();
        open(3);
        menu(R.id.key_fob_fragment_menu_add_button);
        top().getView().findViewById(R.id.fragment_add_key_fob_discover_btn).performClick();
        // Discovery goes through the controller, so the success toast is polled for before the
        // test checks that the screen has returned to the fob list.
        assertTrue(TestSupport.runUntil(() -> activity.getString(R.string.key_fob_add_successful).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(top() instanceof KeyFobFragment);
    }

    @Test
    public void aboutShowsTheVersionAndSystemSectionsAreOffWhileNotConnected() {
        // No controller is connected here, so only Systems (row 0) and About (row 4) are enabled.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView sections = (ListView) activity.findViewById(R.id.settings_fragment_configuration_list);
        SelectableListAdapter adapter = (SelectableListAdapter) sections.getAdapter();
        assertTrue(adapter.isEnabled(0) && adapter.isEnabled(4));
        assertFalse(adapter.isEnabled(1) || adapter.isEnabled(2) || adapter.isEnabled(3));
        sections.performItemClick(null, 4, 4);
        // About shows the version name "1.0".
        assertEquals("1.0", ((TextView) top().getView().findViewById(R.id.about_fragment_version)).getText().toString());
    }
}
