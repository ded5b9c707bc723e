package com.lordara;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.lordara.connection.WifiConnectionManager;
import com.lordara.db.DatabaseHolder;
import com.lordara.manager.SystemRegistry;
import com.lordara.program.Device;
import com.lordara.util.EventBus;
import com.lordara.util.NightOwlApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.ControllerStandIn;

/**
 * What the tests share: the controller stand-in on loopback, the phone's Wi-Fi on its network, and
 * a clean slate after each test (call reset() from an @After). The app listens on UDP port 2000, so
 * run one Maven test run at a time (e.g. under `flock /tmp/tools/mvn.lock`).
 */
public final class TestSupport {
    public static final String KEY = "0A1B2C3D";
    public static ControllerStandIn controller;

    /** Starts the controller stand-in for the key, with the app's sending pointed at this machine. */
    public static ControllerStandIn startController(String key) {
        System.setProperty("lordara.controller.host", "127.0.0.1");
        controller = new ControllerStandIn(key);
        controller.start();
        return controller;
    }

    /** Stores a system as the Add System dialog does. */
    public static Device addSystem(String name, String key) {
        Device system = new Device(key, name);
        system.id = DatabaseHolder.instance.database.insert("Systems", null, system.toContentValues());
        SystemRegistry.getInstance().systems.put(system.id, system);
        WifiConnectionManager.getInstance().refreshState();
        return system;
    }

    /** The phone is on the system's network: a NIGHTOWL SSID, and the system as the DHCP DNS server. */
    public static void joinNetwork(String ssid, String dns) {
        WifiManager wifi = (WifiManager) NightOwlApplication.getContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        String[] octets = dns.split("\\.");
        for (int i = 3; i >= 0; i--) {
            dhcp.dns1 = (dhcp.dns1 << 8) | Integer.parseInt(octets[i]);
        }
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /** Stand-in (unless one runs), system, network and the foreground event: the app then finds the system. */
    public static Device connect() {
        if (controller == null) {
            startController(KEY);
        }
        Device system = addSystem("Home", KEY);
        joinNetwork("\"NIGHTOWL-HOME\"", system.ipText);
        EventBus.getInstance().post("AppEnteringForeground", null);
        runUntil(() -> WifiConnectionManager.getInstance().isConnected(), 5000);
        return system;
    }

    /** Runs the main looper in step with real time until the condition holds or the time is up. */
    public static boolean runUntil(BooleanSupplier condition, long millis) {
        long last = System.currentTimeMillis();
        long end = last + millis;
        while (!condition.getAsBoolean()) {
            long now = System.currentTimeMillis();
            if (now > end) {
                return false;
            }
            ShadowLooper.idleMainLooper(Math.max(1, now - last), TimeUnit.MILLISECONDS);
            last = now;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Stops the stand-in, frees port 2000 and forgets the singletons, so the next test starts anew. */
    public static void reset() throws Exception {
        if (controller != null) {
            controller.stop();
            controller = null;
        }
        Field field = WifiConnectionManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        Object manager = field.get(null);
        if (manager != null) {
            Method release = WifiConnectionManager.class.getDeclaredMethod("releaseUdpListener");
            release.setAccessible(true);
            release.invoke(manager);
        }
        for (String name : new String[] {"connection.WifiConnectionManager", "manager.SystemRegistry", "manager.ProgramStore",
                "manager.ChannelManager", "manager.ColorFavoriteManager", "manager.TrackList", "util.EventBus"}) {
            Field instance = Class.forName("com.lordara." + name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        System.clearProperty("lordara.controller.host");
    }
}
