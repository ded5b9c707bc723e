/*
 * Callback that receives each new ARGB color a picker reports.
 */
package com.lordara.ui.views;

public interface OnColorChangedListener
{
	public void onColorChanged(int color);
}
