/*
 * Done handler for the sliders. It stores the fragment's current color on the clicked view under
 * R.id.corrected_color, calls the wrapped listener, then goes back.
 */
package com.lordara.ui.activities;

import android.view.View;

import com.lordara.R;
import com.lordara.ui.fragments.ColorSlidersFragment;

final class SlidersDoneClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    final ColorSlidersFragment colorSlidersFragment;
    final View.OnClickListener listener;

    SlidersDoneClickListener(SettingsActivity settingsActivity, ColorSlidersFragment colorSlidersFragment, View.OnClickListener onClickListener) {
        this.activity = settingsActivity;
        this.colorSlidersFragment = colorSlidersFragment;
        this.listener = onClickListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The color field is read at click time, so the tag reflects the latest slider state
        // rather than the state at construction.
        view.setTag(R.id.corrected_color, this.colorSlidersFragment.color);
        this.listener.onClick(view);
        this.activity.onBackPressed();
    }
}
