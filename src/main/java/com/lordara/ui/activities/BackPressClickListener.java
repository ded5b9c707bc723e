/*
 * Click handler that treats a tap on its view exactly like the system back button on the settings
 * activity.
 */
package com.lordara.ui.activities;

import android.view.View;

final class BackPressClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    BackPressClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
