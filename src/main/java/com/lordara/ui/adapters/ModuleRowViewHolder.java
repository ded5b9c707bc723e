/*
 * Caches a module row's name label and two expand icons, one pointing right and one pointing down.
 */
package com.lordara.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class ModuleRowViewHolder {

    ModuleRowViewHolder() {

    }

    ModuleRowViewHolder(byte unused) {

        this();
    }

    TextView nameText;
    ImageView expandIconRight;
    ImageView expandIconDown;
}
