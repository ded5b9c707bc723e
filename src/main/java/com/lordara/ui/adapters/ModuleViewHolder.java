/*
 * Caches the name, type, voltage, signal and warning views of one module row.
 */
package com.lordara.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class ModuleViewHolder {

    TextView nameText;
    TextView typeText;

    TextView voltageLabel;
    TextView voltageValue;

    ImageView signalBars;
    ImageView warningIcon;
}
