/*
 * Caches one channel row's views; getView shows at most one of the two selection controls.
 */
package com.lordara.ui.adapters;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

final class ChannelViewHolder {
	TextView labelView;
	TextView nameView;
	RadioButton singleCheckBox;
	CheckBox multiCheckBox;
}
