/*
 * Runs one step of the connection state machine each time the manager posts it. With no systems it
 * waits for a registration. With no Wi-Fi it opens the UDP listener. While connecting it sends
 * bursts of pings to systems whose address matches the network's DNS server, then a Wi-Fi reset,
 * then asks Android to reassociate. Once connected it sends a program list request whose reply or
 * timeout ResponseCallback handles.
 */
package com.lordara.connection;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.lordara.manager.SystemRegistry;
import com.lordara.message.MessageGetProgramList;
import com.lordara.message.MessagePing;
import com.lordara.message.MessageResetWifi;
import com.lordara.program.Device;
import com.lordara.util.NightOwlApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class ScanTask implements Runnable {
	
	private final WifiConnectionManager manager;
	
	ScanTask(WifiConnectionManager manager) {
		super();
		this.manager = manager;
	}
	
	@Override
	public void run() {
		// Paused is set on background; a posted run then does nothing and posts no further scan.
		if (manager.paused) {
			return;
		}
		switch(manager.state) {
		case CONNECTION_STATE_NO_SYSTEMS:
			// Nothing is rescheduled here, so leaving this state needs another call such as
			// refreshState.
			long detectedSystemCount = SystemRegistry.getInstance().systems.size();
			if (detectedSystemCount > 0) {
				manager.setState(ConnectionState.CONNECTION_STATE_NO_WIFI);
				manager.scheduleScan(0);
			}
			break;
		case CONNECTION_STATE_NO_WIFI:
			if (manager.wifiNetwork == null) {
				break;
			}
			detectedSystemCount = SystemRegistry.getInstance().systems.values().size();
			if (detectedSystemCount < 0) {
				break;
			}
			// Open the UDP listener; if that fails, retry in one second.
			if (manager.startUdpListener()) {
				manager.setState(ConnectionState.CONNECTION_STATE_CONNECTING);
				manager.scheduleScan(0);
			}
			else {
				manager.scheduleScan(1);
			}
			break;
		case CONNECTION_STATE_CONNECTING:
			if (manager.wifiNetwork == null) {
				break;
			}
			Collection<Device> systemList = SystemRegistry.getInstance().systems.values();
			List<Device> foundSystems = new ArrayList<Device>();
            for (Device d : systemList) {
                // Systems are matched by their IP text against the DNS address, which
                // updateWifiNetwork only accepts when it begins with 172.30.
                if (d.ipText.equalsIgnoreCase(manager.wifiNetwork.dnsAddress)) {
                    foundSystems.add(d);
                }
            }
			if (foundSystems.size() <= 0) {
				break;
			}
			// scanStep cycles 0 to 12: steps 0 to 10 ping, step 11 resets Wi-Fi and step 12
			// reassociates.
			if (manager.scanStep <= 12) {
				for (Device system : foundSystems) {
                    if (manager.scanStep < 11) {
                        // Pings go straight to each matching system because none is connected yet;
                        // an ack answering one selects that system in ResponseTask, which also
                        // cancels this scan.
                        MessagePing ping = new MessagePing((byte)0xfa);
                        manager.messageQueue.send(ping, system);
                    }
                    else if (manager.scanStep == 11) {
                        MessageResetWifi resetWifi = new MessageResetWifi();
                        manager.messageQueue.send(resetWifi, system);
                    }
                    else {
                        WifiManager wifiManager = (WifiManager)NightOwlApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
                        wifiManager.reassociate();
                    }
				}
			}
			// Reschedule the scan rapidly and then pause until the reset is finished.
			double delaySeconds;
			// Steps 0 to 11 wait 80 ms each and step 12 waits 1.5 s, so one cycle takes 12 × 0.08
			// + 1.5 = 2.46 s.
			if (manager.scanStep < 12) {
				delaySeconds = .08;
			}
			else {
				delaySeconds = 1.5;
			}
			manager.scheduleScan(delaySeconds);
			// The modulo wraps step 12 back to 0; setState also resets it to 0 whenever CONNECTING
			// is entered.
			manager.scanStep = (manager.scanStep + 1) % 13;
			break;
		case CONNECTION_STATE_CONNECTED:
			// The request is queued with a 150 ms timeout and 12 retries. No scan is rescheduled
			// here; ResponseTask posts the next one 2 s after each reply from the connected
			// system.
			if (manager.wifiNetwork != null) {
				// Ping the connected system.
				manager.sendMessage(new MessageGetProgramList(), (byte)0xFA, .15, 12,
                        new ResponseCallback(manager));
			}
			break;
		default:
			break;
		}
	}
}
