/*
 * Reacts to the app entering the foreground by resuming scans and connectivity broadcasts, then
 * re-detects Wi-Fi if any system is registered.
 */
package com.lordara.connection;

import com.google.common.base.Function;
import com.lordara.manager.SystemRegistry;

final class ForegroundCallback implements Function
{
	private final WifiConnectionManager manager;
	
	ForegroundCallback(WifiConnectionManager manager) {
		super();
		this.manager = manager;
	}
	
	@Override
	public Object apply(Object args) {
		manager.paused = false;
		manager.setReceiverRegistered(true);
		// Clearing the network makes updateWifiNetwork treat a matching network as newly joined
		// and post a scan.
		manager.wifiNetwork = null;
		long detectedSystemCount = SystemRegistry.getInstance().systems.size();
		if (detectedSystemCount > 0) {
			manager.updateWifiNetwork();
		}
		return null;
	}
}
