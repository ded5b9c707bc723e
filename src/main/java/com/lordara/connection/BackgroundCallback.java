/*
 * Reacts to the app going into the background by stopping connection work on the shared manager,
 * the reverse of ForegroundCallback.
 */
package com.lordara.connection;

import com.google.common.base.Function;

final class BackgroundCallback implements Function
{
	private final WifiConnectionManager manager;
	
	BackgroundCallback(WifiConnectionManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public Object apply(Object args) {
		manager.setReceiverRegistered(false);
		// Setting paused makes a scan that is already posted return at once without rescheduling.
		manager.paused = true;
		manager.handler.removeCallbacks(manager.scanRunnable);
		if (manager.state != ConnectionState.CONNECTION_STATE_NO_SYSTEMS) {
			manager.setState(ConnectionState.CONNECTION_STATE_NO_WIFI);
		}
		manager.resetBuffers();
		manager.releaseUdpListener();
		return null;
	}
}
