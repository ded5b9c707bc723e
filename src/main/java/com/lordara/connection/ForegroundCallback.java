package com.lordara.connection;

import com.base.async.callback.ResultCallback;
import com.lordara.manager.SystemRegistry;

final class ForegroundCallback implements ResultCallback
{
	private final WifiConnectionManager manager;
	
	ForegroundCallback(WifiConnectionManager manager) {
		super();
		this.manager = manager;
	}
	
	@Override
	public Object onResult(Object args) {
		manager.paused = false;
		manager.setReceiverRegistered(true);
		manager.wifiNetwork = null;
		long detectedSystemCount = SystemRegistry.getInstance().systems.size();
		if (detectedSystemCount > 0) {
			manager.updateWifiNetwork();
		}
		return null;
	}
}
