/*
 * Resets a channel's correction to selectedColor by passing it to applyColorCorrection as both the
 * new and the previous color.
 */
package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.program.ColorValue;

final class ColorCorrectionResetClickListener implements View.OnClickListener 
{
	final ColorValue currentColor;
	final ColorValue selectedColor;
	final int channel;
	final ModulesConfigFragment fragment;
	
	ColorCorrectionResetClickListener(ModulesConfigFragment frag, ColorValue cv, ColorValue cc, int channel)
	{
		fragment = frag;
		currentColor = cv;
		selectedColor = cc;
		this.channel = channel;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Nothing is sent when the current color already has the same ARGB value.
		if (currentColor.argb != selectedColor.argb)
			fragment.applyColorCorrection(selectedColor, selectedColor, (byte)channel, true, true);
	}
}
