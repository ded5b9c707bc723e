/*
 * Caches a row's title label and action button so a recycled row skips view lookups.
 */
package com.lordara.ui.adapters;

import android.widget.Button;
import android.widget.TextView;

final class TitleButtonViewHolder {

    TextView titleText;
    Button actionButton;

    TitleButtonViewHolder() {

    }

    TitleButtonViewHolder(byte unused) {

        this();
    }
}
