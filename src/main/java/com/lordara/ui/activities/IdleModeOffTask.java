/*
 * Handles an array result. When its second element is SUCCESS, the connected device's idle mode is
 * set to off and an IdleModeChanged event is posted.
 */
package com.lordara.ui.activities;

import com.google.common.base.Function;
import com.lordara.connection.IdleMode;
import com.lordara.connection.ResultCode;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.program.Device;
import com.lordara.util.EventBus;

final class IdleModeOffTask implements Function {
    final BaseActivity activity;

    IdleModeOffTask(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // Function
    public final Object apply(Object result) {
        return handleResult((Object[]) result);
    }

    private static Void handleResult(Object[] results) {
        // Any code other than SUCCESS in slot 1 leaves the device untouched.
        if (results[1] == ResultCode.SUCCESS) {
            Device device = WifiConnectionManager.getInstance().connectedSystem;
            // With no connected device, or one already off, nothing changes, so the event is
            // posted only on a real change.
            if (!(device == null || device.idleMode == IdleMode.IDLE_MODE_OFF)) {
                device.idleMode = IdleMode.IDLE_MODE_OFF;
                EventBus.getInstance().post("IdleModeChanged", new Object[]{IdleMode.IDLE_MODE_OFF});
            }
        }
        return null;
    }
}
