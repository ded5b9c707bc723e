/*
 * Caches the name, key and last-backup labels and the overflow button of one system row.
 */
package com.lordara.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class SystemViewHolder {

    TextView nameText;
    TextView keyText;
    TextView lastBackupText;

    ImageView overflowButton;
}
