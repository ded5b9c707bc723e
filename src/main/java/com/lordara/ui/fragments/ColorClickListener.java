package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.program.ColorValue;

/**
 * Sends the held color for one channel along with the earlier color.
 */
final class ColorClickListener implements View.OnClickListener
{
	final ColorValue color;
	final ColorValue previousColor;
	final int channel;
	final ModulesConfigFragment fragment;
	
	ColorClickListener(ModulesConfigFragment frag, ColorValue cv, ColorValue cc, int level)
	{
		fragment = frag;
		color = cv;
		previousColor = cc;
		channel = level;
	}
	
	@Override
	public final void onClick(View v)
	{
		// The byte cast wraps channels above 127 to negative values.
		fragment.applyColorCorrection(color, previousColor, (byte)channel, false, true);
	}
}
