/*
 * Forwards a color chosen through ColorChangeListener to applyColorCorrection for this channel,
 * using the same color as both the new and the previous value.
 */
package com.lordara.ui.fragments;

import com.lordara.program.ColorValue;

final class ColorCorrectionSelectCallback implements ColorChangeListener
{
	final int channel;
	final ModulesConfigFragment fragment;
	
	ColorCorrectionSelectCallback(ModulesConfigFragment fragment, int channel)
	{
		this.fragment = fragment;
		this.channel = channel;
	}
	
	@Override
	public final void onColorSelected(ColorValue color)
	{
		fragment.applyColorCorrection(color, color, (byte)channel, true, true);
	}
}
