package com.lordara;

/**
 * The styleable arrays of the custom views, declared in res/values/attrs_views.xml.
 */
public final class StyleableAttributes {
    public static final int[] com_lordara_ui_views_ColorPicker = R.styleable.com_lordara_ui_views_ColorPicker;
    public static final int[] com_lordara_ui_views_ColorRectangle = R.styleable.com_lordara_ui_views_ColorRectangle;
}
