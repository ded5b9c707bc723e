/*
 * Caches a multi-color row's views: red, green and blue value labels, an icon, three row
 * containers, an enable switch, a mode spinner, an action button and a ColorRectangle picker. The
 * byte constructor only delegates to the no-argument one.
 */
package com.lordara.ui.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.lordara.ui.views.ColorRectangle;

final class MultiColorRowViewHolder {

    //Views
    TextView redValue;
    TextView blueValue;

    TextView greenValue;

    ImageView icon;

    RelativeLayout firstRow;
    RelativeLayout secondRow;
    RelativeLayout colorRow;

    Switch enableSwitch;
    Spinner modeSpinner;

    Button actionButton;
    ColorRectangle colorPicker;

    MultiColorRowViewHolder() {
    }

    MultiColorRowViewHolder(byte unused) {
        this();
    }
}
