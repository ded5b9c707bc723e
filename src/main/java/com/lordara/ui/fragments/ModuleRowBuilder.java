package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.program.ColorValue;

/**
 * Builds the rows of a module settings list; each add method appends one row wired to the given
 * listeners, and updateDurationRow takes the same arguments as addDurationRow.
 */
public interface ModuleRowBuilder
{
	void addTextRow(byte channel, View.OnClickListener selectChannelListener, String name);

	void addChannelColorRow(ColorValue color, View.OnClickListener textWatcher, ColorChangeListener numberWatcher, View.OnClickListener buttonWatcher, String rowTitle);

	void addColorPickerRow(ColorValue color, View.OnClickListener textWatcher, SliderColorListener numberWatcher, View.OnClickListener buttonWatcher, String rowTitle);

	void addDurationRow(short value, View.OnClickListener textWatcher, SliderColorListener numberWatcher, View.OnClickListener buttonWatcher, String locale);

	void updateDurationRow(short value, View.OnClickListener textWatcher, SliderColorListener numberWatcher, View.OnClickListener buttonWatcher, String locale);
}
