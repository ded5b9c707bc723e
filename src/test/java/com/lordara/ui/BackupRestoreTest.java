/*
 * Drives the Settings screen's system menu to back up and restore a system against a local
 * BackupServerStandIn, then checks what the server received and what the Programs and Systems
 * tables hold. setUp starts the server, points the app at it through the lordara.backup.host
 * property, fixes the ANDROID_ID, connects to the controller with channel 0 named Porch, stores
 * two programs and opens the systems list. tearDown stops the server, clears the property and
 * resets the shared state. Each test picks Backup or Restore with systemMenu and waits for and
 * dismisses the resulting dialog with alert, so one step's dialog is never mistaken for the next
 * one's.
 */
package com.lordara.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.TestSupport;
import com.lordara.db.DatabaseHolder;
import com.lordara.manager.ChannelManager;
import com.lordara.manager.ProgramStore;
import com.lordara.program.Device;
import com.lordara.program.ProgramSlot;
import com.lordara.program.ProgramType;
import com.lordara.ui.activities.SettingsActivity;
import com.lordara.ui.fragments.SystemRestoreFragment;
import com.lordara.util.ViewUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.BackupServerStandIn;

/** Settings > Systems > a system's Backup and Restore, against the backup server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    private BackupServerStandIn server;
    private SettingsActivity activity;
    private Device system;
    /** The system's two programs as stored at the start. */
    private String programs;

    @Before
    public void setUp() {
        server = new BackupServerStandIn();
        server.start();
        // Backups and restores go to this local server; the property is cleared in tearDown so
        // that later tests do not inherit it.
        System.setProperty("lordara.backup.host", server.url());
        // The fixed ANDROID_ID is the device value the tests expect back: the posted backup's
        // device field and the restore list row both show phone-1.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
        // Channel 0 is named before connecting, and the wait below makes sure the app holds Porch
        // before any backup collects the Channels data.
        TestSupport.startController(TestSupport.KEY).channelNames[0] = "Porch";
        system = TestSupport.connect();
        assertTrue(TestSupport.runUntil(() -> "Porch".equals(ChannelManager.getInstance().getChannelName(0)), 5000));
        // Red and Run are stored before the snapshot, so programs is the baseline that the restore
        // and failure tests compare against.
        program(ProgramType.PROGRAM_SOLID_COLOR, "Red");
        program(ProgramType.PROGRAM_CHASE, "Run");
        programs = storedPrograms();
        // The activity is built only after the data exists; item 0 of the configuration list opens
        // the systems list that systemMenu reads.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ListView) activity.findViewById(R.id.settings_fragment_configuration_list)).performItemClick(null, 0, 0);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty("lordara.backup.host");
        TestSupport.reset();
    }

    /**
     * Creates a program for the connected system with one channel and saves it, returning the
     * slot's name so that callers compare against what was actually stored.
     */
    private static String program(ProgramType type, String name) {
        ProgramSlot slot = ProgramStore.getInstance().createProgram(type, name);
        slot.program.setChannels(1);
        ProgramStore.getInstance().saveProgram(slot);
        return slot.name;
    }

    /** The system's program names in the Programs table, in display order, joined by commas. */
    private String storedPrograms() {
        // Filtering by this system's id and ordering by displayOrder makes the result directly
        // comparable with the backup's program order; no rows give an empty string.
        Cursor cursor = DatabaseHolder.instance.database.rawQuery(
                "SELECT name FROM Programs WHERE systemID = ? ORDER BY displayOrder", new String[] {"" + system.id});
        StringBuilder names = new StringBuilder();
        while (cursor.moveToNext()) {
            // The comma goes before every name but the first, e.g. Red then Run gives Red,Run.
            names.append(names.length() == 0 ? "" : ",").append(cursor.getString(0));
        }
        cursor.close();
        return names.toString();
    }

    private String storedLastBackup() {
        // Reads the raw column so tests can compare it with ViewUtils.toTimestamp of the in-memory
        // Date; a system with no recorded backup gives null.
        Cursor cursor = DatabaseHolder.instance.database.rawQuery("SELECT lastBackup FROM Systems WHERE _id = ?", new String[] {"" + system.id});
        cursor.moveToFirst();
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }

    /** Chooses an item of the system row's menu. */
    private void systemMenu(int item) {
        // A short looper run lets pending list updates land before the row view is built.
        TestSupport.runUntil(() -> false, 50);
        ListView list = (ListView) activity.getCurrentFragment().getView().findViewById(R.id.systems_fragment_system_list);
        // Row 0's view is built fresh from the adapter and its overflow button clicked, which
        // opens a popup menu; performIdentifierAction then picks the item as a tap would.
        list.getAdapter().getView(0, null, list).findViewById(R.id.systems_fragment_list_item_overflow_menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
    }

    /** Waits for an alert with this title, then closes it. */
    private void alert(int title) {
        String text = activity.getString(title);
        // Polls for up to 25 seconds because the dialog appears only after the server exchange
        // ends; the title check ignores any other dialog that is showing.
        assertTrue(TestSupport.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && text.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()), 25000));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Resetting the shadow forgets this dialog, so the next alert call cannot match it again.
        ShadowAlertDialog.reset();
    }

    private void backup() {
        systemMenu(R.id.system_list_item_menu_backup_button);
        alert(R.string.backup_success_message);
    }

    /** Opens the restore list and returns it once it shows. */
    private ListView restoreList() {
        systemMenu(R.id.system_list_item_menu_restore_button);
        // The restore screen becomes current asynchronously, so its list is looked up only once it
        // is on top.
        assertTrue(TestSupport.runUntil(() -> activity.getCurrentFragment() instanceof SystemRestoreFragment, 5000));
        return (ListView) activity.getCurrentFragment().getView().findViewById(R.id.systems_restore_fragment_restore_list);
    }

    /** Taps the first backup and confirms (the system has programs, so the app asks). */
    private void restoreFirst(ListView list) {
        list.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void backupPostsWhatTheTablesHold() throws Exception {
        backup();
        assertEquals(1, server.backups.size());
        BackupServerStandIn.Backup sent = server.backups.get(0);
        assertEquals(TestSupport.KEY, sent.systemKey);
        assertEquals("phone-1", sent.device);
        JSONObject data = new JSONObject(sent.data);
        assertEquals("Home", data.getJSONObject("System").getString("Name"));
        JSONArray programs = data.getJSONArray("Programs");
        assertEquals(this.programs, programs.getJSONObject(0).getString("Name") + "," + programs.getJSONObject(1).getString("Name"));
        assertEquals("Porch", data.getJSONArray("Channels").getJSONObject(0).getString("Name"));
        assertEquals(ViewUtils.toTimestamp(system.lastBackup), storedLastBackup());
    }

    @Test
    public void restoreListShowsTheStoredBackups() {
        // A program is added between the two backups, so only the second backup holds three
        // programs; row 1 showing 3 programs means that the later backup comes second.
        backup();
        program(ProgramType.PROGRAM_FIREWORKS, "Sparks");
        backup();
        ListView list = restoreList();
        assertEquals(2, list.getAdapter().getCount());
        TextView info = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.system_restore_fragment_list_item_info);
        assertEquals("phone-1, 3 programs", info.getText().toString());
    }

    @Test
    public void restoreReplacesTheProgramsAndSetsLastBackup() {
        backup();
        long backupTime = server.backups.get(0).time;
        // Sparks is added after the backup, so a successful restore must drop it and leave only
        // Red and Run.
        program(ProgramType.PROGRAM_FIREWORKS, "Sparks");
        restoreFirst(restoreList());
        alert(R.string.restore_backup_result_title);
        assertEquals(programs, storedPrograms());
        assertEquals(2, ProgramStore.getInstance().programs.size());
        // The server's time is in seconds, hence the factor of 1000 to compare it with the Date.
        assertEquals(new Date(backupTime * 1000), system.lastBackup);
        assertEquals(ViewUtils.toTimestamp(system.lastBackup), storedLastBackup());
    }

    @Test
    public void refusingServerShowsTheFailureAndChangesNothing() {
        // With refuse set, both Backup and opening the restore list must end in the
        // unreachable-server alert, and neither the server, lastBackup nor the Programs table
        // changes.
        server.refuse = true;
        systemMenu(R.id.system_list_item_menu_backup_button);
        alert(R.string.backup_error_server_unreachable);
        systemMenu(R.id.system_list_item_menu_restore_button);
        alert(R.string.backup_error_server_unreachable);
        assertEquals(0, server.backups.size());
        assertNull(system.lastBackup);
        assertNull(storedLastBackup());
        assertEquals(programs, storedPrograms());
    }

    @Test
    public void silentServerShowsTheRestoreFailureAndChangesNothing() {
        backup();
        Date lastBackup = system.lastBackup;
        String sparks = program(ProgramType.PROGRAM_FIREWORKS, "Sparks");
        ListView list = restoreList();
        // silent is set only after the list has loaded, so the list request is answered but the
        // restore request is not.
        server.silent = true;
        restoreFirst(list);
        // Moves the main looper's clock 21 seconds ahead at once, so work the app scheduled within
        // that span runs now instead of after a real wait.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        alert(R.string.restore_error_message);
        // Sparks must still be stored and lastBackup unchanged: a failed restore leaves the
        // programs and the backup date as they were.
        assertEquals(programs + "," + sparks, storedPrograms());
        assertEquals(lastBackup, system.lastBackup);
    }
}
