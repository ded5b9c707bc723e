/*
 * Caches an edit row's text field and its title, subtitle and value labels for reuse.
 */
package com.lordara.ui.adapters;

import android.widget.EditText;
import android.widget.TextView;

final class EditRowViewHolder {

    EditText editor;

    TextView titleView;
    TextView subtitleView;
    TextView valueView;

    EditRowViewHolder() {

    }

    EditRowViewHolder(byte unused) {

        this();
    }
}
