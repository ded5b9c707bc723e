/*
 * Opens the color picker for whichever color rectangle was clicked, starting from that rectangle's
 * current color.
 */
package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.R;
import com.lordara.ui.views.ColorRectangle;

final class ChaseBackgroundColorClickListener implements View.OnClickListener {
    final ProgramConfigChaseFragment fragment;

    ChaseBackgroundColorClickListener(ProgramConfigChaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The foreground view gets its own label; any other view gets the background label.
        String title = fragment.getString(v == fragment.foregroundColorView ? R.string.program_config_foreground_color_label : R.string.program_config_background_color_label);
        fragment.listener.showColorPicker(((ColorRectangle) v).getColor(), title);
    }
}
