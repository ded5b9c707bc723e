/*
 * Applies color to the given channel through the fragment's applyColorCorrection, passing
 * previousColor as well, and passes false as the fourth argument where the selection and reset
 * listeners pass true.
 */
package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.program.ColorValue;

final class ColorCorrectionClickListener implements View.OnClickListener
{
	final ColorValue color;
	final ColorValue previousColor;
	final int channel;
	final ModulesConfigFragment fragment;
	
	ColorCorrectionClickListener(ModulesConfigFragment frag, ColorValue cv, ColorValue cc, int channel)
	{
		fragment = frag;
		color = cv;
		previousColor = cc;
		this.channel = channel;
	}
	
	@Override
	public final void onClick(View v)
	{
		fragment.applyColorCorrection(color, previousColor, (byte)channel, false, true);
	}
}
