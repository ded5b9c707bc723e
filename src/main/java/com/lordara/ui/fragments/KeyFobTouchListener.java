/*
 * Turns a tap on the key fob image into a button by sampling a color mask. On finger lift it reads
 * the mask image's pixel at the touch point, compares it with each button's mask color, and
 * reports the first match to the fragment's listener.
 */
package com.lordara.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class KeyFobTouchListener implements View.OnTouchListener {

	final KeyFobFragment fragment;

	KeyFobTouchListener(KeyFobFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		KeyFobFragment actFragment = this.fragment;
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP :
				KeyFobButton button = KeyFobButton.NONE;

				// Find out if the tap is in a hotspot
				// Retrieve the x position of the person's click
				int x = (int) event.getX();
				// Retrieve the y position of the person's click
				int y = (int) event.getY();

				// Let's find out the color of the touched position here
				Bitmap hotspots = null;
				if (actFragment.maskImage != null) {
					// The drawing cache is enabled only long enough to build a bitmap of the mask
					// as drawn.
					actFragment.maskImage.setDrawingCacheEnabled(true);
					hotspots = Bitmap.createBitmap(actFragment.maskImage
							.getDrawingCache());
					actFragment.maskImage.setDrawingCacheEnabled(false);
				}

				// White stands in when there is no mask bitmap or the touch falls outside it; such
				// a tap then selects a button only if white is within tolerance of that button's
				// color.
				int pixel = Color.WHITE;
				if (hotspots != null && x >= 0 && y >= 0
						&& x < hotspots.getWidth()
						&& y < hotspots.getHeight()) {
					pixel = hotspots.getPixel(x, y);
				}

				// Colors are checked in the order top, left, right, bottom, so a pixel close to
				// several of them goes to the first.
				if (KeyFobFragment.colorsMatch(actFragment.getResources()
						.getColor(KeyFobButton.TOP_BUTTON.colorRes), pixel)) {
					button = KeyFobButton.TOP_BUTTON;
				} else if (KeyFobFragment.colorsMatch(actFragment
						.getResources().getColor(KeyFobButton.LEFT_BUTTON.colorRes),
						pixel)) {
					button = KeyFobButton.LEFT_BUTTON;
				} else if (KeyFobFragment.colorsMatch(actFragment
						.getResources().getColor(KeyFobButton.RIGHT_BUTTON.colorRes),
						pixel)) {
					button = KeyFobButton.RIGHT_BUTTON;
				} else if (KeyFobFragment.colorsMatch(actFragment
						.getResources().getColor(KeyFobButton.BOTTOM_BUTTON.colorRes),
						pixel)) {
					button = KeyFobButton.BOTTOM_BUTTON;
				}

				if (button != KeyFobButton.NONE && !button.equals(KeyFobButton.NONE)) {
					actFragment.listener.onButtonPressed(button);
				}
				
				break;
		}

		// Returning true for every action, ACTION_DOWN included, keeps the later events of the
		// gesture, and with them ACTION_UP, coming to this listener.
		return true;
	}

}
