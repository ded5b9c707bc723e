/*
 * Cancel handler for the sliders screen. The wrapped listener is called with the untouched view
 * first, then the settings activity navigates back.
 */
package com.lordara.ui.activities;

import android.view.View;

final class SlidersCancelClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    final View.OnClickListener listener;

    SlidersCancelClickListener(SettingsActivity settingsActivity, View.OnClickListener onClickListener) {
        this.activity = settingsActivity;
        this.listener = onClickListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.listener.onClick(view);
        this.activity.onBackPressed();
    }
}
