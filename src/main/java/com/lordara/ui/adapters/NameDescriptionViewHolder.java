/*
 * Caches the name and description labels of one add-program row.
 */
package com.lordara.ui.adapters;

import android.widget.TextView;

final class NameDescriptionViewHolder {

    TextView nameText;
    TextView descriptionText;
}
