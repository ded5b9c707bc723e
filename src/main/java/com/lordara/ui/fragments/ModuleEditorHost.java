package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.program.ColorValue;

/**
 * Opens the editor screens of a module's settings; each show method opens one editor wired to the
 * given listeners, and both brightness sliders take the same arguments.
 */
public interface ModuleEditorHost
{
	void showChannelPicker(byte channel, View.OnClickListener selectChannelListener, String title);

	void showColorPicker(ColorValue color, View.OnClickListener leftListener, ColorChangeListener changeListener, View.OnClickListener rightListener, String title);

	void showColorSliders(ColorValue color, View.OnClickListener leftListener, SliderColorListener sliderListener, View.OnClickListener rightListener, String title);

	void showDefaultBrightnessSlider(short value, View.OnClickListener leftListener, SliderColorListener sliderListener, View.OnClickListener rightListener, String title);

	void showBrightnessCorrectionSlider(short value, View.OnClickListener leftListener, SliderColorListener sliderListener, View.OnClickListener rightListener, String title);
}
