/*
 * Shows a prompt to enable Wi-Fi when the connection manager reports no Wi-Fi and the system Wi-Fi
 * radio is disabled. The activity's pendingDialog field stops prompts from stacking. It is set
 * when a dialog is created and cleared by either button's listener, so repeated runs show at most
 * one prompt until the user answers.
 */
package com.lordara.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.lordara.R;
import com.lordara.connection.ConnectionState;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.util.NightOwlApplication;

final class WifiDisabledCheckRunnable implements Runnable {
    final ProgramListActivity activity;
    final Activity context;

    WifiDisabledCheckRunnable(ProgramListActivity programListActivity, Activity activity) {
        this.activity = programListActivity;
        this.context = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WifiManager wifiManager;
        // The conditions are checked in order, so the Wi-Fi service is fetched only when the state
        // is no-Wi-Fi and no prompt is pending. The manager found here is handed to the enable
        // button.
        if (WifiConnectionManager.getInstance().state == ConnectionState.CONNECTION_STATE_NO_WIFI && this.activity.pendingDialog == null && (wifiManager = (WifiManager) NightOwlApplication.getInstance().getSystemService(Context.WIFI_SERVICE)).getWifiState() == WifiManager.WIFI_STATE_DISABLED && this.activity.pendingDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle(R.string.wifi_not_enabled_dialog_title);
            builder.setMessage(R.string.wifi_not_enabled_dialog_message);
            builder.setPositiveButton(R.string.wifi_not_enabled_dialog_positive_button_text, new WifiEnableClickListener(this, wifiManager));
            builder.setNegativeButton(R.string.wifi_not_enabled_dialog_negative_button_text, new WifiDialogCancelClickListener(this));
            this.activity.pendingDialog = builder.create();
            try {
                this.activity.pendingDialog.show();
            } catch (Exception e) {
            }
        }
    }
}
