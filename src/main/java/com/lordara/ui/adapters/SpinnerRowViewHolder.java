/*
 * Caches a row's text label and spinner so a recycled row skips view lookups.
 */
package com.lordara.ui.adapters;

import android.widget.Spinner;
import android.widget.TextView;

final class SpinnerRowViewHolder {

    TextView label;
    Spinner spinner;

    SpinnerRowViewHolder() {

    }

    SpinnerRowViewHolder(byte unused) {

        this();
    }
}
