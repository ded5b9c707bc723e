/*
 * Caches the single text label of a one-line list row.
 */
package com.lordara.ui.adapters;

import android.widget.TextView;

final class SimpleTextViewHolder {

    TextView text;
}
