/*
 * Robolectric tests of the program list screen: the action bar, the play and pause buttons on each
 * row, copy and delete from a row's popup, drag reordering, idle mode, stop all and all off, the
 * once-a-month notice, the Wi-Fi prompts, release of listeners on the event bus, and Add and
 * Settings. Programs are stored first through programs(), then start() builds the activity and
 * waits until its rows and action bar menu exist. Rows are read by child index, and menu items are
 * run through the ActionMenuView found in the window. drag and frames move the shadow clock in 10
 * ms steps so the list's animations can run. setUp and tearDown reset the stored notice time and
 * TestSupport's shared state around each test.
 */
package com.lordara.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.TestSupport;
import com.lordara.connection.IdleMode;
import com.lordara.manager.ProgramStore;
import com.lordara.manager.TrackList;
import com.lordara.program.Device;
import com.lordara.program.ProgramSlot;
import com.lordara.program.ProgramType;
import com.lordara.ui.activities.ProgramListActivity;
import com.lordara.ui.activities.SettingsActivity;
import com.lordara.ui.fragments.AddNewProgramFragment;
import com.lordara.ui.fragments.ProgramListFragment;
import com.lordara.util.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ProgramListActivityTest {
    /**
     * 2628000000 ms is 730 hours, about 30.4 days; the notice test moves the stored time back by
     * this plus 1000 ms.
     */
    private static final long MONTH = 2628000000L;
    /**
     * The device from TestSupport.connect, kept so that a test connects only once even though
     * several helpers call connect.
     */
    private Device system;
    private ProgramListActivity activity;

    @Before
    public void setUp() {
        // The notice is marked as just shown so it doesn't open over the screens under test; only
        // liabilityAlertShowsOnceAMonth moves the time back.
        liabilityShownAt(System.currentTimeMillis());
    }

    private void connect() {
        if (system == null) {
            system = TestSupport.connect();
        }
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private static void liabilityShownAt(long time) {
        // The value is a time in epoch milliseconds stored under NOPrefs/lastLiability; commit
        // writes it at once, before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("NOPrefs", 0).edit().putLong("lastLiability", time).commit();
    }

    /** Stores programs as the editor's Save does; each gets a channel so it can run. */
    private List<ProgramSlot> programs(int count) {
        connect();
        List<ProgramSlot> slots = new ArrayList<ProgramSlot>();
        for (int i = 0; i < count; i++) {
            // Every slot gets the same base name, yet the list later shows "Solid Color 1" and
            // "Solid Color 2", so the store numbers each one.
            ProgramSlot slot = ProgramStore.getInstance().createProgram(ProgramType.PROGRAM_SOLID_COLOR, "Solid Color");
            // Mask 1 puts the program on channel bit 0; the tests rely on that channel being set
            // when they play the program.
            slot.program.setChannels(1);
            ProgramStore.getInstance().saveProgram(slot);
            slots.add(slot);
        }
        return slots;
    }

    private void start() {
        connect();
        activity = Robolectric.buildActivity(ProgramListActivity.class).setup().get();
        // Rows are read by child index and items are picked from the menu, so the test waits up to
        // 3000 until there is one child per stored program and the menu exists.
        TestSupport.runUntil(() -> list().getChildCount() == ProgramStore.getInstance().programs.size() && menu() != null, 3000);
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.program_list_fragment_listview);
    }

    private View row(int index, int id) {
        // getChildAt counts only laid-out rows; the tests store few enough programs that all of
        // them are on screen.
        return list().getChildAt(index).findViewById(id);
    }

    private List<String> names() {
        TestSupport.runUntil(() -> list().getChildCount() == ProgramStore.getInstance().programs.size(), 2000);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list().getChildCount(); i++) {
            names.add(((TextView) row(i, R.id.program_list_item_program_name)).getText().toString());
        }
        return names;
    }

    /** The options menu the action bar shows. */
    private Menu menu() {
        // Returns null until the action bar has built its menu view, which the wait in start()
        // depends on.
        ActionMenuView view = find(activity.getWindow().getDecorView());
        return view == null ? null : view.getMenu();
    }

    private static ActionMenuView find(View view) {
        if (view instanceof ActionMenuView) {
            return (ActionMenuView) view;
        }
        // A search that goes depth first and returns the first ActionMenuView it finds; for a view
        // that isn't a group, the loop condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ActionMenuView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void pick(int itemId) {
        // performIdentifierAction runs the item as a tap would; the 100 pump lets the resulting
        // screen or network work settle.
        menu().performIdentifierAction(itemId, 0);
        TestSupport.runUntil(() -> false, 100);
    }

    private void popup(int row, int itemId) {
        row(row, R.id.program_list_item_overflow_menu_button).performClick();
        // Runs the chosen item on the most recent popup, the one the overflow button just opened.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
    }

    /** Presses the handle, moves in steps to the middle of the target row and lets go. */
    private void drag(View handle, View target) {
        int[] from = new int[2];
        int[] to = new int[2];
        handle.getLocationOnScreen(from);
        target.getLocationOnScreen(to);
        // x stays at the middle of the handle; only y moves, from the handle's middle to the
        // middle of the target row.
        float x = from[0] + handle.getWidth() / 2f;
        float y = from[1] + handle.getHeight() / 2f;
        float endY = to[1] + target.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // There are ten moves, each after 5 frames (50 ms simulated), along a straight line: with
        // y = 100 and endY = 300, step 3 is at 160.
        for (int step = 1; step <= 10; step++) {
            frames(5);
            activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (endY - y) * step / 10, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, endY, 0));
        // 100 frames, or 1000 ms of simulated time, let the drop animation and the save that
        // follows it finish.
        frames(100);
    }

    /** Runs one due task per 10 ms step, so the list's animations, which repost themselves, see time pass. */
    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each step runs at most one task after the clock moves 10 ms, so an animation that
            // reposts itself runs again only once time has advanced.
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    private String subtitle() {
        // The subtitle sits in the action bar's custom view, not in the standard subtitle.
        return ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.subtitle_text)).getText().toString();
    }

    @Test
    public void actionBarShowsTitleAndConnectedSystem() {
        start();
        View bar = activity.getActionBar().getCustomView();
        assertEquals("Programs", ((TextView) bar.findViewById(R.id.title_text)).getText().toString());
        assertEquals(system.name, subtitle());
        // The icon is checked by the resource id it was created from, which must be the connected
        // drawable.
        assertEquals(R.drawable.connected, shadowOf(((android.widget.ImageView) bar.findViewById(R.id.subtitle_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playRunsTheProgramInATrackAndTheRowShowsPause() {
        ProgramSlot slot = programs(1).get(0);
        start();
        row(0, R.id.program_list_item_play_button).performClick();
        // Play must send a track to the controller, add the slot to TrackList and swap the row's
        // Play button for Pause.
        assertTrue(TestSupport.runUntil(() -> TestSupport.controller.tracks[0] != null, 3000));
        assertTrue(TrackList.getInstance().contains(slot));
        assertEquals(View.VISIBLE, row(0, R.id.program_list_item_pause_button).getVisibility());
        assertEquals(View.GONE, row(0, R.id.program_list_item_play_button).getVisibility());
    }

    @Test
    public void pauseStopsTheTrack() {
        ProgramSlot slot = programs(1).get(0);
        start();
        row(0, R.id.program_list_item_play_button).performClick();
        TestSupport.runUntil(() -> TestSupport.controller.tracks[0] != null, 3000);
        row(0, R.id.program_list_item_pause_button).performClick();
        // Pause must clear track 0 on the controller and remove the slot from TrackList within
        // 3000.
        assertTrue(TestSupport.runUntil(() -> TestSupport.controller.tracks[0] == null && !TrackList.getInstance().contains(slot), 3000));
        assertEquals(View.VISIBLE, row(0, R.id.program_list_item_play_button).getVisibility());
    }

    @Test
    public void copyAddsANumberedCopyAfterTheSource() {
        programs(2);
        start();
        popup(0, R.id.program_list_item_menu_copy_button);
        // The copy of row 0 goes in at index 1, straight after its source, with the suffix " Copy
        // 1", and the store's count grows to 3.
        assertEquals(List.of("Solid Color 1", "Solid Color 1 Copy 1", "Solid Color 2"), names());
        assertEquals(3, ProgramStore.countPrograms(system));
    }

    @Test
    public void deleteRemovesTheRowOnlyAfterConfirmation() {
        programs(2);
        start();
        popup(0, R.id.program_list_item_menu_delete_button);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The popup only opens a dialog; both programs stay until the positive button is pressed.
        assertEquals(2, ProgramStore.countPrograms(system));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("Solid Color 2"), names());
        assertEquals(1, ProgramStore.countPrograms(system));
    }

    @Test
    public void dragInReorderModeMovesAProgram() {
        programs(3);
        start();
        // The reorder item must show a drag handle on each row.
        pick(R.id.program_list_reorder_button);
        assertEquals(View.VISIBLE, row(0, R.id.program_list_item_drag_button).getVisibility());
        // Row 0's handle is dragged onto row 2, giving the order 2, 3, 1.
        drag(row(0, R.id.program_list_item_drag_button), list().getChildAt(2));
        assertEquals(List.of("Solid Color 2", "Solid Color 3", "Solid Color 1"), names());
        // The in-memory list is cleared and reloaded from storage, so the new order must already
        // have been saved.
        ProgramStore.getInstance().programs.clear();
        ProgramStore.getInstance().loadPrograms(system);
        assertEquals("Solid Color 1", ((ProgramSlot) ProgramStore.getInstance().programs.get(2)).name);
        // The done item must hide the handles again.
        pick(R.id.program_list_reorder_done_button);
        assertEquals(View.GONE, row(0, R.id.program_list_item_drag_button).getVisibility());
    }

    @Test
    public void idleModeItemsAndStopAllReachTheController() {
        programs(1);
        start();
        // Idle off must reach the controller as 1 and set the device to IDLE_MODE_OFF; default
        // must send 0. Each choice must show as the checked item.
        pick(R.id.program_list_idle_mode_off);
        assertTrue(TestSupport.runUntil(() -> TestSupport.controller.idleMode == 1 && system.idleMode == IdleMode.IDLE_MODE_OFF, 3000));
        assertTrue(menu().findItem(R.id.program_list_idle_mode_off).isChecked());
        pick(R.id.program_list_idle_mode_default);
        assertTrue(TestSupport.runUntil(() -> TestSupport.controller.idleMode == 0, 3000));
        assertTrue(menu().findItem(R.id.program_list_idle_mode_default).isChecked());

        row(0, R.id.program_list_item_play_button).performClick();
        TestSupport.runUntil(() -> TestSupport.controller.tracks[0] != null, 3000);
        // Stop all must clear track 0 and bring the row's Play button back.
        pick(R.id.program_list_stop_all);
        assertTrue(TestSupport.runUntil(() -> TestSupport.controller.tracks[0] == null
                && row(0, R.id.program_list_item_play_button).getVisibility() == View.VISIBLE, 3000));
    }

    @Test
    public void firmwareBelow16GetsAllOffInsteadOfStopAll() {
        // The controller is started with firmware 15 before programs() connects, so the app
        // connects to that version.
        TestSupport.startController(TestSupport.KEY).firmwareVersion = 15;
        programs(1);
        start();
        // For this firmware, Stop all is hidden and All off is shown instead; All off must also
        // clear the running track.
        assertFalse(menu().findItem(R.id.program_list_stop_all).isVisible());
        assertTrue(menu().findItem(R.id.program_list_all_off).isVisible());
        row(0, R.id.program_list_item_play_button).performClick();
        TestSupport.runUntil(() -> TestSupport.controller.tracks[0] != null, 3000);
        pick(R.id.program_list_all_off);
        assertTrue(TestSupport.runUntil(() -> TestSupport.controller.tracks[0] == null
                && row(0, R.id.program_list_item_play_button).getVisibility() == View.VISIBLE, 3000));
    }

    @Test
    public void liabilityAlertShowsOnceAMonth() {
        // The stored time is set more than MONTH ago, so the notice titled "Notice" is due on the
        // first start.
        liabilityShownAt(System.currentTimeMillis() - MONTH - 1000);
        start();
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice", shadowOf(alert).getTitle().toString());
        // The shadow's record is reset so the next check sees only dialogs from the second start.
        ShadowAlertDialog.reset();
        start();
        // The second start must show nothing, so the first showing must have moved the stored time
        // forward.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Wi-Fi goes off while the list shows; returns the prompt the app then shows. */
    private AlertDialog wifiOff(WifiManager wifi) {
        wifi.setWifiEnabled(false);
        // After Wi-Fi is turned off, a connectivity broadcast makes the app check the network
        // again.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The subtitle must change to "Not connected", and a prompt titled "Wi-Fi Not Enabled"
        // must appear.
        assertTrue(TestSupport.runUntil(() -> "Not connected".equals(subtitle()), 3000));
        assertTrue(TestSupport.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000));
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wi-Fi Not Enabled", shadowOf(prompt).getTitle().toString());
        return prompt;
    }

    @Test
    public void wifiOffUpdatesTheActionBarAndOffersToTurnWifiOn() {
        start();
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The prompt's positive button must turn Wi-Fi back on within 1000.
        wifiOff(wifi).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.runUntil(() -> wifi.isWifiEnabled(), 1000));
    }

    @Test
    public void wifiPromptClosesWhenWifiComesBack() {
        start();
        AlertDialog prompt = wifiOff((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        // The phone joins a network that can reach the system's IP, and the broadcast makes the
        // app notice.
        TestSupport.joinNetwork("\"NIGHTOWL-HOME\"", system.ipText);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The subtitle must return to the system's name, and the prompt must have closed.
        assertTrue(TestSupport.runUntil(() -> system.name.equals(subtitle()), 5000));
        assertFalse(prompt.isShowing());
    }

    /** A destroyed list (e.g. on rotation) leaves no bus listener that holds it. */
    @Test
    public void destroyedActivityLeavesTheEventBus() throws Exception {
        connect();
        ActivityController<ProgramListActivity> screen = Robolectric.buildActivity(ProgramListActivity.class).setup();
        // Walks the activity through pause, stop and destroy, as the system does when it finishes
        // it.
        screen.pause().stop().destroy();
        // The bus's private listeners map is read through reflection; each of its values is a list
        // of listener objects.
        Field field = EventBus.class.getDeclaredField("listeners");
        field.setAccessible(true);
        for (List<?> listeners : ((Map<String, List<?>>) field.get(EventBus.getInstance())).values()) {
            for (Object listener : listeners) {
                // Each declared field of each listener is checked one level deep; an inner-class
                // listener keeps its outer instance in such a field, so one created by the
                // activity would show here.
                for (Field held : listener.getClass().getDeclaredFields()) {
                    held.setAccessible(true);
                    // The failure message gives the listener's class name.
                    assertNotSame(listener.getClass().getName(), screen.get(), held.get(listener));
                }
            }
        }
    }

    @Test
    public void settingsItemOpensTheSettingsScreen() {
        start();
        pick(R.id.program_list_menu_settings_button);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The Settings item must start SettingsActivity by intent.
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refreshAfterARestoreWithThePickerOnTopNeitherCrashesNorReachesTheClosedList() {
        connect();
        ActivityController<ProgramListActivity> controller = Robolectric.buildActivity(ProgramListActivity.class).setup();
        activity = controller.get();
        TestSupport.runUntil(() -> menu() != null, 3000);
        // The list fragment is kept by its tag before the recreate, so the old instance can be
        // checked afterwards.
        ProgramListFragment first = (ProgramListFragment) activity.getSupportFragmentManager().findFragmentByTag("ProgramListFragment");
        // The Add picker goes on top of the list, which hides the list.
        pick(R.id.program_list_menu_add_button);
        controller.recreate(); // as when the process is restored
        activity = controller.get();
        // A program is stored after the recreate, so the refresh has a change to apply.
        programs(1);
        EventBus.getInstance().post("ProgramListRefresh", (Object[]) null); // as TrackList posts when a slot changes
        // The test passes only if the refresh throws nothing and the old fragment's list is still
        // GONE.
        assertEquals(View.GONE, first.programList.getVisibility());
    }

    @Test
    public void addItemOpensTheProgramPickerAndBackReturns() {
        start();
        pick(R.id.program_list_menu_add_button);
        // Add must put AddNewProgramFragment on top.
        assertTrue(activity.getCurrentFragment() instanceof AddNewProgramFragment);
        // Back must remove the picker; once only the list is showing, getCurrentFragment returns
        // null.
        activity.onBackPressed();
        TestSupport.runUntil(() -> false, 100);
        assertNull(activity.getCurrentFragment());
    }
}
