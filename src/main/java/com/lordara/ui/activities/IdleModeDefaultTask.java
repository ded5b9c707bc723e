/*
 * Callback run with an Object array whose second element is a result code; on success it sets the
 * connected device's idle mode to the default and announces the change on the event bus.
 */
package com.lordara.ui.activities;

import com.google.common.base.Function;
import com.lordara.connection.IdleMode;
import com.lordara.connection.ResultCode;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.program.Device;
import com.lordara.util.EventBus;

// On a successful result, resets the connected system's idle mode to the default.
final class IdleModeDefaultTask implements Function {
	final BaseActivity activity;

	IdleModeDefaultTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object apply(Object result) {
		return onResult((Object[]) result);
	}

	private static Void onResult(final Object[] results) {
		if (results[1] == ResultCode.SUCCESS) {
			Device device = WifiConnectionManager.getInstance().connectedSystem;
			// Skipped when no system is connected or it already uses the default, so the event is
			// posted only on a real change.
			if ((device != null) && (device.idleMode != IdleMode.IDLE_MODE_DEFAULT)) {
				device.idleMode = IdleMode.IDLE_MODE_DEFAULT;
				EventBus.getInstance().post("IdleModeChanged", new Object[]{IdleMode.IDLE_MODE_DEFAULT});
			}
		}
		return null;
	}
}
