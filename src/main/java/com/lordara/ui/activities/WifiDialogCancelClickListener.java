/*
 * Negative button handler for the Wi-Fi prompt. It clears the activity's pendingDialog, which lets
 * a later check show the prompt again.
 */
package com.lordara.ui.activities;

import android.content.DialogInterface;

final class WifiDialogCancelClickListener implements DialogInterface.OnClickListener {
    final WifiDisabledCheckRunnable runnable;

    WifiDialogCancelClickListener(WifiDisabledCheckRunnable wifiDisabledCheckRunnable) {
        this.runnable = wifiDisabledCheckRunnable;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.runnable.activity.pendingDialog = null;
    }
}
