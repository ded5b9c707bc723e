/*
 * Fixed set of key fob buttons, each with a display label, a mask color resource and a byte code;
 * NONE stands for a tap outside every button.
 */
package com.lordara.ui.fragments;

import com.lordara.R;

public enum KeyFobButton {
	
	TOP_BUTTON("Top Button", R.color.keyfob_mask_blue, (byte) 0x01),
	LEFT_BUTTON("Left Button", R.color.keyfob_mask_red, (byte) 0x02),
	RIGHT_BUTTON("Right Button", R.color.keyfob_mask_green, (byte) 0x03),
	BOTTOM_BUTTON("Bottom Button", R.color.keyfob_mask_yellow, (byte) 0x00),
	NONE("", 0, (byte) 0x63);

	String label;
	
	int colorRes;
	
	public byte code;
	
	private KeyFobButton(String label, int colorRes, byte code) {
		this.label = label;
		this.colorRes = colorRes;
		this.code = code;
	}
}
