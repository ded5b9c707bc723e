package com.lordara.ui.fragments;

/**
 * ColorSlidersFragment modes: FULL shows the red, green, blue and brightness sliders, BRIGHTNESS
 * only the brightness slider.
 */
public final class SliderMode {
    public static final int FULL = 0;
    public static final int BRIGHTNESS = 1;
}
