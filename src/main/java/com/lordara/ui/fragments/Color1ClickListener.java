/*
 * Opens the host's color picker with the clicked view's current color and title by comparing the
 * view with color1View and color2View; attached to color1View it passes color1 and the color 1
 * label, and any unmatched view falls back to the background color.
 */
package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.R;
import com.lordara.program.ColorValue;

final class Color1ClickListener implements View.OnClickListener
{
	final AlternatingStrobeFragment fragment;

	Color1ClickListener(AlternatingStrobeFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view)
	{
		ColorValue color = view == this.fragment.color1View ? this.fragment.config.color1 : (view == this.fragment.color2View ? this.fragment.config.color2 : this.fragment.config.colorBackground);
		int titleId = view == this.fragment.color1View ? R.string.program_config_color_1_label : (view == this.fragment.color2View ? R.string.program_config_color_2_label : R.string.program_config_background_color_label);
		String title = this.fragment.getString(titleId);
		this.fragment.colorPicker.showColorPicker(color, title);
	}
}
