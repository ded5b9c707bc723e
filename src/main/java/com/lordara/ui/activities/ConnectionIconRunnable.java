/*
 * Runnable that sets the subtitle icon to the connected or disconnected drawable, chosen by the
 * flag captured at construction, and redraws the icon.
 */
package com.lordara.ui.activities;

import com.lordara.R;

final class ConnectionIconRunnable implements Runnable {
    final BaseActivity activity;
    final boolean connected;

    ConnectionIconRunnable(BaseActivity baseActivity, boolean connected) {
        this.activity = baseActivity;
        this.connected = connected;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.subtitleImage.setImageResource(this.connected ? R.drawable.connected : R.drawable.disconnected);
        this.activity.subtitleImage.invalidate();
    }
}
