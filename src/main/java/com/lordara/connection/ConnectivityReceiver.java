/*
 * Forwards each connectivity broadcast to the manager so it re-checks the Wi-Fi network; the
 * manager registers it on foreground and unregisters it on background.
 */
package com.lordara.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectivityReceiver extends BroadcastReceiver {
	
    private final WifiConnectionManager manager;
	
	ConnectivityReceiver(WifiConnectionManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		manager.updateWifiNetwork();
	}
}
