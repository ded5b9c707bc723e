/*
 * Done handler that tags the clicked view with the sliders fragment's current color under
 * R.id.corrected_color. It then lets the wrapped listener handle the click and navigates back.
 */
package com.lordara.ui.activities;

import android.view.View;

import com.lordara.R;
import com.lordara.ui.fragments.ColorSlidersFragment;

final class DurationDoneClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    final ColorSlidersFragment colorSlidersFragment;
    final View.OnClickListener listener;

    DurationDoneClickListener(SettingsActivity settingsActivity, ColorSlidersFragment colorSlidersFragment, View.OnClickListener onClickListener) {
        this.activity = settingsActivity;
        this.colorSlidersFragment = colorSlidersFragment;
        this.listener = onClickListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Tagging comes before the wrapped call, so the listener already finds the color on the
        // view it receives.
        view.setTag(R.id.corrected_color, this.colorSlidersFragment.color);
        this.listener.onClick(view);
        this.activity.onBackPressed();
    }
}
