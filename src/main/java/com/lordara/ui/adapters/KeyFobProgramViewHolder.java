/*
 * Caches a program row's name view, kept in the row's tag.
 */
package com.lordara.ui.adapters;

import android.widget.CheckedTextView;

final class KeyFobProgramViewHolder {
	CheckedTextView nameView;
}
