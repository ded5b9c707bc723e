/*
 * Caches a button row's button so a recycled row skips the lookup.
 */
package com.lordara.ui.adapters;

import android.widget.Button;

final class ButtonRowViewHolder {

    Button button;

    ButtonRowViewHolder() {

    }

    ButtonRowViewHolder(byte unused) {

        this();
    }
}
