/*
 * Drives WifiConnectionManager against TestSupport's fake controller, whose tracks, channelNames
 * and received fields the tests set and read. Each test connects or joins a network through
 * TestSupport, then waits with runUntil, which pumps until a condition holds or the time in
 * milliseconds runs out, and reports which. Shared singletons such as EventBus carry state between
 * tests, so TestSupport.reset runs after each one.
 */
package com.lordara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.common.base.Function;
import com.lordara.connection.ConnectionState;
import com.lordara.connection.ResultCode;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.manager.ChannelManager;
import com.lordara.manager.ProgramStore;
import com.lordara.manager.TrackList;
import com.lordara.message.MessageGetProgram;
import com.lordara.message.MessageGetProgramResponse;
import com.lordara.program.Device;
import com.lordara.program.ProgramSlot;
import com.lordara.program.SolidColorProgram;
import com.lordara.util.EventBus;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * Records the first posted argument, or null for a post with no arguments, as the AppEntering
     * events are sent.
     */
    private static Function recorder(final List<Object> into) {
        return new Function() {
            @Override
            public Object apply(Object args) {
                into.add(args == null ? null : ((Object[]) args)[0]);
                return null;
            }
        };
    }

    @Test
    public void connectsToTheStoredSystem() {
        List<Object> changed = new ArrayList<Object>();
        // Registered before connect so the change fired while connecting is caught.
        EventBus.getInstance().register("ConnectedSystemChanged", recorder(changed));
        TestSupport.connect();
        WifiConnectionManager manager = WifiConnectionManager.getInstance();
        assertEquals(ConnectionState.CONNECTION_STATE_CONNECTED, manager.state);
        // Exactly one change event, and it carries the device the manager now holds.
        assertEquals(List.of(manager.connectedSystem), changed);
        assertEquals(16, manager.connectedSystem.firmwareVersion);
        assertEquals("NIGHTOWL-HOME", manager.connectedSystem.ssid);
    }

    @Test
    public void keepaliveLoadsTheProgramsRunningOnTheController() {
        TestSupport.connect();
        // The track is a leading byte 42 followed by a SolidColorProgram packet, placed in the
        // controller's slot 2.
        byte[] packet = new SolidColorProgram(null).toPacket().toArray();
        byte[] track = new byte[packet.length + 1];
        track[0] = 42;
        System.arraycopy(packet, 0, track, 1, packet.length);
        TestSupport.controller.tracks[2] = track;
        ProgramStore store = ProgramStore.getInstance();
        // Keepalives must both add the program to the store and put its slot in the TrackList;
        // emptying the slot must then remove it.
        assertTrue(TestSupport.runUntil(() -> store.programs.size() == 1 && TrackList.getInstance().contains((ProgramSlot) store.programs.get(0)), 5000));
        TestSupport.controller.tracks[2] = null;
        assertTrue(TestSupport.runUntil(() -> store.programs.isEmpty(), 5000));
    }

    @Test
    public void unansweredMessageTimesOutAfterItsRetries() {
        TestSupport.connect();
        List<Object> results = Collections.synchronizedList(new ArrayList<Object>());
        // With retry count 2, no reply to this message reaches the callback as TIMEOUT at args[1];
        // the controller logs the message three times, one send and two retries.
        WifiConnectionManager.getInstance().sendMessage(new MessageGetProgram((byte) 5), (byte) -6, 0.1, 2, new Function() {
            @Override
            public Object apply(Object args) {
                results.add(((Object[]) args)[1]);
                return null;
            }
        });
        assertTrue(TestSupport.runUntil(() -> !results.isEmpty(), 3000));
        assertEquals(List.of(ResultCode.TIMEOUT), results);
        assertEquals(3, Collections.frequency(TestSupport.controller.received, 116));
    }

    @Test
    public void programRepliesWithoutAKnownProgramStillAnswer() {
        TestSupport.connect();
        TestSupport.controller.tracks[5] = new byte[] {42};
        // Tracks 5 and 6 hold bytes that do not form a full known program; each request must still
        // get a MessageGetProgramResponse.
        TestSupport.controller.tracks[6] = new byte[] {43, 0x20, 1, 0, 0, 0};
        List<Object> replies = Collections.synchronizedList(new ArrayList<Object>());
        for (byte track = 5; track <= 6; track++) {
            WifiConnectionManager.getInstance().sendMessage(new MessageGetProgram(track), (byte) -6, 0.1, 2, recorder(replies));
        }
        assertTrue(TestSupport.runUntil(() -> replies.size() == 2, 3000));
        assertTrue(replies.get(0) instanceof MessageGetProgramResponse && replies.get(1) instanceof MessageGetProgramResponse);
    }

    @Test
    public void partFrameBeforeAWifiDropDoesNotStopTheReconnect() throws Exception {
        Device system = TestSupport.connect();
        // The condition is always false, so this only lets 300 ms of connection traffic run; its
        // result is ignored.
        TestSupport.runUntil(() -> false, 300);
        try (DatagramSocket socket = new DatagramSocket()) {
            // A frame start byte and two more bytes, shorter than a frame, sent to loopback port
            // 2000 before the network change.
            socket.send(new DatagramPacket(new byte[] {(byte) 0xA5, 1, 2}, 3, InetAddress.getLoopbackAddress(), 2000));
        }
        Thread.sleep(100);
        Context app = RuntimeEnvironment.getApplication();
        // Joining another SSID must drop the state to NO_WIFI; rejoining the stored SSID must
        // reconnect within 5 s despite the cut frame.
        TestSupport.joinNetwork("\"CAFE\"", system.ipText);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(TestSupport.runUntil(() -> WifiConnectionManager.getInstance().state == ConnectionState.CONNECTION_STATE_NO_WIFI, 1000));
        TestSupport.joinNetwork("\"NIGHTOWL-HOME\"", system.ipText);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(TestSupport.runUntil(() -> WifiConnectionManager.getInstance().isConnected(), 5000));
    }

    @Test
    public void channelNamesReachTheChannelsTable() {
        // The controller names channel 5 before connect; the name must reach both the
        // ChannelManager cache and the database rows.
        TestSupport.startController(TestSupport.KEY).channelNames[5] = "Porch";
        TestSupport.connect();
        assertTrue(TestSupport.runUntil(() -> "Porch".equals(ChannelManager.getInstance().getChannelName(5)), 8000));
        assertEquals("Porch", ((com.lordara.program.Channel) ChannelManager.loadChannels(WifiConnectionManager.getInstance().connectedSystem).get(0)).name);
    }

    @Test
    public void wrongNetworkKeepsTheAppFromConnecting() {
        TestSupport.startController(TestSupport.KEY);
        String ip = TestSupport.addSystem("Home", TestSupport.KEY).ipText;
        // Right address but wrong SSID: the manager stays at NO_WIFI.
        TestSupport.joinNetwork("\"CAFE\"", ip);
        EventBus.getInstance().post("AppEnteringForeground", null);
        assertFalse(TestSupport.runUntil(() -> WifiConnectionManager.getInstance().isConnected(), 1500));
        assertEquals(ConnectionState.CONNECTION_STATE_NO_WIFI, WifiConnectionManager.getInstance().state);
        // Right SSID but an address other than the system's: a background and foreground cycle
        // must still not connect.
        TestSupport.joinNetwork("\"NIGHTOWL-HOME\"", "172.30.1.1");
        EventBus.getInstance().post("AppEnteringBackground", null);
        EventBus.getInstance().post("AppEnteringForeground", null);
        assertFalse(TestSupport.runUntil(() -> WifiConnectionManager.getInstance().isConnected(), 1500));
    }
}
