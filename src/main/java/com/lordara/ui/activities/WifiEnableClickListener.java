/*
 * Positive button handler for the Wi-Fi prompt. It asks the captured WifiManager to turn Wi-Fi on,
 * then clears pendingDialog through the runnable that built the dialog, so the check may prompt
 * again.
 */
package com.lordara.ui.activities;

import android.content.DialogInterface;
import android.net.wifi.WifiManager;

final class WifiEnableClickListener implements DialogInterface.OnClickListener {
    final WifiDisabledCheckRunnable runnable;
    final WifiManager wifiManager;

    WifiEnableClickListener(WifiDisabledCheckRunnable wifiDisabledCheckRunnable, WifiManager wifiManager) {
        this.runnable = wifiDisabledCheckRunnable;
        this.wifiManager = wifiManager;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.wifiManager.setWifiEnabled(true);
        this.runnable.activity.pendingDialog = null;
    }
}
