/*
 * Caches the date and info labels of one backup row.
 */
package com.lordara.ui.adapters;

import android.widget.TextView;

final class RestoreViewHolder {

    TextView dateText;
    TextView infoText;
}
