/*
 * Runs the viewer's screens under Robolectric against a fake camera on loopback. A ServerSocket
 * accepts each connection, queues "connect", then queues every text line the viewer sends, and
 * tests poll that queue. start writes History.xml and builds Main, then the LivePreview that Main
 * starts. pick drives Devicelist and hands its result back by hand, and waitFor pumps the main
 * looper until a status text matches.
 */
package com.LordaRa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.Player.Core.MEPlayerCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

// The viewer does not use the lighting app's Application class.
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
	/**
	 * Bound to port 0 so the OS picks a free port; record() writes that port into the history, so
	 * the viewer dials here.
	 */
	ServerSocket camera;
	/**
	 * Filled by the accept thread and one reader thread per connection; lines from different
	 * connections may interleave.
	 */
	final BlockingQueue<String> received = new LinkedBlockingQueue<>();
	ActivityController<LivePreview> live;

	@Before
	public void setUp() throws Exception {
		// Reports external storage as mounted, so any storage-state check in the viewer passes
		// during these tests.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A static field that outlives a test; cleared so one test's value does not carry into the
		// next.
		StreamData.ADDRESS = "";
		camera = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(() -> {
			try {
				// Runs until tearDown closes the socket, which makes accept throw; that exception
				// is swallowed and ends the thread.
				while (true) {
					Socket s = camera.accept();
					received.add("connect");
					// One reader per connection so a connection the viewer keeps open does not
					// hold up the next accept.
					new Thread(() -> {
						try {
							BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
							for (String l; (l = in.readLine()) != null;) received.add(l);
						} catch (Exception e) { }
					}).start();
				}
			} catch (Exception e) { }
		});
		// Daemon so a blocked accept or readLine cannot keep the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
	}

	@After
	public void tearDown() throws Exception {
		camera.close();
		// JUnit makes a new instance per test, so live is null unless the test called start.
		if (live != null) live.pause().stop().destroy();
	}

	/** Main after the splash, with History.xml holding the given records, then LivePreview. */
	LivePreview start(String records) throws Exception {
		// The records are wrapped in one Records root; an empty string gives a history with no
		// records.
		Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "History.xml").toPath(),
				"<Records>" + records + "</Records>");
		Activity main = Robolectric.buildActivity(Main.class).setup().get();
		// LivePreview is built with the very intent Main started, so it sees whatever extras Main
		// passed.
		live = Robolectric.buildActivity(LivePreview.class, shadowOf(main).getNextStartedActivity()).setup();
		return live.get();
	}

	/**
	 * One history entry: loopback address, the given port and name, credentials u/p, MaxChannel 16
	 * and CurrentChannel 0. Tests edit the ">0</Current" text to start on another channel.
	 */
	static String record(String name, int port) {
		return "<Record><Address>127.0.0.1</Address><Port>" + port + "</Port><ShowName>" + name
				+ "</ShowName><UserName>u</UserName><Password>p</Password><MaxChannel>16</MaxChannel>"
				+ "<CurrentChannel>0</CurrentChannel></Record>";
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from) throws Exception {
		// peek leaves the intent queued, so a caller can still take it later with
		// getNextStartedActivity, as pick does.
		Intent i = shadowOf(from).peekNextStartedActivity();
		return (T) Robolectric.buildActivity(
				(Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
	}

	/** Opens the device list from LivePreview, taps row, and hands the result back. */
	void pick(LivePreview lp, int row) throws Exception {
		lp.findViewById(R.id.settings).performClick();
		Devicelist list = follow(lp);
		ListView lv = (ListView) list.findViewById(R.id.recordlist);
		// Clicks position row with id row and no row view; Devicelist must finish in response.
		lv.performItemClick(null, row, row);
		assertTrue(list.isFinishing());
		// The Devicelist intent is consumed here, since follow only peeked, and passed with
		// Devicelist's result code; no data Intent is sent back.
		shadowOf(lp).receiveResult(shadowOf(lp).getNextStartedActivity(), shadowOf(list).getResultCode(), null);
	}

	static void waitFor(BooleanSupplier c) throws Exception {
		// Up to 100 rounds of 50 ms, about 5 s, each running queued main-looper work so results
		// posted from worker threads get handled; the final assert fails if the condition never
		// held.
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(c.getAsBoolean());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * One record aimed at the fake camera, picked into the current view; returns once the status
	 * reads "Playing" and the camera saw one connection.
	 */
	LivePreview playing() throws Exception {
		LivePreview lp = start(record("cam", camera.getLocalPort()));
		pick(lp, 0);
		waitFor(() -> text(lp, R.id.statusbar).equals("Playing"));
		// poll returns null after 1 s with no connection, which fails the assertEquals.
		assertEquals("connect", received.poll(1, TimeUnit.SECONDS));
		return lp;
	}

	static void touch(View v, int action) {
		// A touch at (1, 1) with down and event time 0 and no meta state.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	@Test
	public void splashLeadsToLivePreview() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The splash starts Main only after a delay, so the looper is pumped until it does, and it
		// must have finished itself.
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		assertTrue(welcome.isFinishing());
		Activity main = follow(welcome);
		assertTrue(main instanceof Main);
		// Main goes straight on to LivePreview without waiting.
		assertEquals(LivePreview.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsAddsRecordToHistoryAndDeviceList() throws Exception {
		LivePreview lp = start("");
		lp.findViewById(R.id.settings).performClick();
		Devicelist list = follow(lp);
		list.findViewById(R.id.addrecord).performClick();
		Settings settings = follow(list);
		((EditText) settings.findViewById(R.id.descriptions)).setText("cam");
		((EditText) settings.findViewById(R.id.port)).setText("80");
		settings.findViewById(R.id.back).performClick();
		// Saving with no address shows this alert and keeps Settings open; a name and port alone
		// are not enough.
		assertEquals("Enter the address.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(settings.isFinishing());
		((EditText) settings.findViewById(R.id.address)).setText("127.0.0.1");
		settings.findViewById(R.id.back).performClick();
		assertTrue(settings.isFinishing());
		// The saved entry keeps the fields in order Address, Port, ShowName.
		assertTrue(Files.readString(new File(StreamData.RecordXmlname).toPath())
				.contains("<Address>127.0.0.1</Address><Port>80</Port><ShowName>cam</ShowName>"));
		// Runs pending main-looper work before the list adapter is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = (ListView) list.findViewById(R.id.recordlist);
		// getView builds the row directly, so the ListView need not be laid out.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("cam", ((TextView) row.findViewById(R.id.ItemTitle)).getText().toString());
	}

	@Test
	public void pickedRecordPlaysAndClosedPortFails() throws Exception {
		// Opening and closing a socket yields a port that was free a moment ago and now has no
		// listener, so dialing the "off" record fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		LivePreview lp = start(record("cam", camera.getLocalPort()) + record("off", closed.getLocalPort()));
		pick(lp, 0);
		waitFor(() -> text(lp, R.id.statusbar).equals("Playing"));
		// With CurrentChannel 0 the title shows group 1-4.
		assertEquals("cam(1-4)", text(lp, R.id.maintitlebar));
		assertEquals("connect", received.poll(1, TimeUnit.SECONDS));
		// A touch on imageview1 makes it the view the next pick goes to; here the "off" record is
		// loaded into it.
		touch(lp.findViewById(R.id.imageview1), MotionEvent.ACTION_DOWN);
		pick(lp, 1);
		waitFor(() -> text(lp, R.id.statusbar).equals("Connect failed"));
	}

	@Test
	public void secondViewTitleShowsItsNameAndGroup() throws Exception {
		// Starts the record on channel 9.
		LivePreview lp = start(record("cam", camera.getLocalPort()).replace(">0</Current", ">9</Current"));
		touch(lp.findViewById(R.id.imageview1), MotionEvent.ACTION_DOWN);
		pick(lp, 0);
		// The title is checked before and after playback starts, so the name and group 9-12 are
		// set at pick time and kept once playing.
		assertEquals("cam(9-12)", text(lp, R.id.maintitlebar));
		waitFor(() -> text(lp, R.id.statusbar).equals("Playing"));
		assertEquals("cam(9-12)", text(lp, R.id.maintitlebar));
	}

	@Test
	public void leavingDeviceListWithoutPickLeavesViewAlone() throws Exception {
		LivePreview lp = playing();
		touch(lp.findViewById(R.id.imageview1), MotionEvent.ACTION_DOWN);
		lp.findViewById(R.id.settings).performClick();
		Devicelist list = follow(lp);
		// Back with no pick; the result code it leaves is still handed to LivePreview.
		list.onBackPressed();
		shadowOf(lp).receiveResult(shadowOf(lp).getNextStartedActivity(), shadowOf(list).getResultCode(), null);
		// The view touched above must still report player state 0 after the empty return.
		assertEquals(0, lp.GetPlayerState(1));
	}

	@Test
	public void pauseAndPlay() throws Exception {
		LivePreview lp = playing();
		lp.findViewById(R.id.pause).performClick();
		// Pause changes the status to "Stopped" and reveals the play button; play restores
		// "Playing" and hides it.
		waitFor(() -> text(lp, R.id.statusbar).equals("Stopped"));
		assertEquals(View.VISIBLE, lp.findViewById(R.id.play).getVisibility());
		lp.findViewById(R.id.play).performClick();
		waitFor(() -> text(lp, R.id.statusbar).equals("Playing"));
		assertEquals(View.GONE, lp.findViewById(R.id.play).getVisibility());
	}

	@Test
	public void loginFailureStopsPlayerAndShowsOneDialog() throws Exception {
		LivePreview lp = start("");
		// Replaces player 0's core with one that reports -3 until Player_Stop sets 2.
		lp.mPlayerCore[0] = new MEPlayerCore(lp, 0) {
			int state = -3; // login failed until stopped

			@Override
			public int GetPlayerState() {
				return state;
			}

			@Override
			public void Player_Stop() {
				state = 2;
			}
		};
		// 15 rounds of 100 ms, about 1.5 s, giving LivePreview time to see -3 repeatedly; one
		// dialog and a final state of 2 show it stopped the player and reported the failure once.
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(2, lp.GetPlayerState(0));
	}

	@Test
	public void nextAndPreviousGroupRetune() throws Exception {
		LivePreview lp = playing();
		// The next group moves the title to 5-8, labels the first channel button ch11 "5" and
		// tunes player 0 to index 4, which makes a new camera connection.
		lp.findViewById(R.id.group).performClick();
		assertEquals("cam(5-8)", text(lp, R.id.maintitlebar));
		assertEquals("5", text(lp, R.id.ch11));
		assertEquals(4, lp.Player_Chanel[0]);
		assertEquals("connect", received.poll(5, TimeUnit.SECONDS));
		// group1 steps back to 1-4 and index 0.
		lp.findViewById(R.id.group1).performClick();
		assertEquals("cam(1-4)", text(lp, R.id.maintitlebar));
		assertEquals(0, lp.Player_Chanel[0]);
	}

	@Test
	public void channelButtonSwitchesChannel() throws Exception {
		LivePreview lp = playing();
		// ch13, the third button, tunes player 0 to index 2 on release and reconnects.
		touch(lp.findViewById(R.id.ch13), MotionEvent.ACTION_DOWN);
		touch(lp.findViewById(R.id.ch13), MotionEvent.ACTION_UP);
		assertEquals(2, lp.Player_Chanel[0]);
		assertEquals("connect", received.poll(5, TimeUnit.SECONDS));
		waitFor(() -> text(lp, R.id.statusbar).equals("Playing"));
	}

	@Test
	public void ptzButtonReachesCamera() throws Exception {
		LivePreview lp = playing();
		touch(lp.findViewById(R.id.ch1), MotionEvent.ACTION_DOWN);
		touch(lp.findViewById(R.id.ch1), MotionEvent.ACTION_UP);
		// Pressing ch1 sends "PTZ 9 0" to the camera and releasing it sends "PTZ 0 0", read back
		// in order from the queue.
		assertEquals("PTZ 9 0", received.poll(5, TimeUnit.SECONDS));
		assertEquals("PTZ 0 0", received.poll(5, TimeUnit.SECONDS));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void snapshotShownZoomedAndDeleted() throws Exception {
		LivePreview lp = playing();
		lp.findViewById(R.id.snap).performClick();
		lp.findViewById(R.id.photolook).performClick();
		SavedPhotos photos = follow(lp);
		File file = new File(SDcardImageService.getImagesFromSD().get(0));
		shadowOf(Looper.getMainLooper()).idle();
		// The file name label carries two leading spaces.
		assertEquals("  " + file.getName(), text(photos, R.id.TextFileName));
		View image = photos.findViewById(R.id.ImageView01);
		int before = image.getWidth();
		assertTrue(before > 0);
		ZoomControls zoom = (ZoomControls) photos.findViewById(R.id.zcScale);
		zoom.getChildAt(1).performClick(); // zoom in
		// 100 ms of looper time lets the zoom-in resize run before the width is compared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(image.getWidth() > before);
		photos.findViewById(R.id.btnDelete).performClick();
		// The first click only asks; the file stays until the dialog's positive button is pressed.
		assertTrue(file.exists());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(file.exists());
		// Deleting the only picture leaves the name label empty.
		assertEquals("", text(photos, R.id.TextFileName));
	}

	@Test
	public void afterDeleteDetailsNameShownPicture() throws Exception {
		LivePreview lp = playing();
		lp.findViewById(R.id.snap).performClick();
		// Advances the looper clock by a second so the two snapshots are taken at different times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		lp.findViewById(R.id.snap).performClick();
		lp.findViewById(R.id.photolook).performClick();
		SavedPhotos photos = follow(lp);
		File second = new File(SDcardImageService.getImagesFromSD().get(1));
		shadowOf(Looper.getMainLooper()).idle();
		photos.findViewById(R.id.btnDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After deleting the picture shown first, the label names the entry at index 1.
		assertEquals("  " + second.getName(), text(photos, R.id.TextFileName));
	}

	@Test
	public void aboutOpens() throws Exception {
		LivePreview lp = start("");
		lp.findViewById(R.id.about).performClick();
		Activity about = follow(lp);
		// The About screen shows the version text "v1.0".
		assertEquals("v1.0", text(about, R.id.aboutversion));
	}
}
