package com.lordara.ui.fragments;

import com.lordara.program.ColorValue;

/**
 * Every slider change sends the new color as both current and previous.
 */
final class DeviceChangeCallback implements ColorChangeListener
{
	final int channel;
	final ModulesConfigFragment fragment;
	
	DeviceChangeCallback(ModulesConfigFragment fragment, int level)
	{
		this.fragment = fragment;
		channel = level;
	}
	
	@Override
	public final void onColorSelected(ColorValue color)
	{
		// The byte cast wraps channels above 127 to negative values.
		fragment.applyColorCorrection(color, color, (byte)channel, true, true);
	}
}
