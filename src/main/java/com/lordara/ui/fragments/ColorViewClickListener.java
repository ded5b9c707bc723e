/*
 * Opens the host's color picker, seeded with the breathe program's current color and titled with
 * the breath color string.
 */
package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.R;

final class ColorViewClickListener implements View.OnClickListener {
    final ProgramConfigBreatheFragment fragment;

    ColorViewClickListener(ProgramConfigBreatheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.listener.showColorPicker(fragment.config.color, fragment.getString(R.string.breath_color_title));
    }
}
