/*
 * Shows a key fob picture whose touches are mapped to buttons and passes each hit to the hosting
 * activity. onAttach keeps the activity as the KeyFobButtonListener, onCreateView wires a
 * KeyFobTouchListener to the fob image and keeps the mask image that listener samples, and the
 * options menu enables its add item only while the Wi-Fi connection is up.
 */
package com.lordara.ui.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lordara.R;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.util.ViewUtils;

public final class KeyFobFragment extends BaseProgramFragment {

	KeyFobButtonListener listener;

	private ImageView keyFobImage;
	ImageView maskImage;
	private final int colorTolerance = 100;
	private MenuItem addButton;

	@Override
	public String getTitle() {
		return "KeyFobFragment";
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails at attach time if the host activity does not implement
		// KeyFobButtonListener.
		listener = (KeyFobButtonListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.setTitle(getString(R.string.key_fob_menu_item_title));

		View rootView = inflater.inflate(R.layout.fragment_key_fob, container,
				false);
		keyFobImage = (ImageView) rootView
				.findViewById(R.id.key_fob_fragment_key_fob_img);

		maskImage = (ImageView) rootView
				.findViewById(R.id.key_fob_fragment_key_fob_mask_img);

		keyFobImage.setOnTouchListener(new KeyFobTouchListener(this));

		ViewUtils.applyFonts(rootView);

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.key_fob_fragment_menu, menu);
		addButton = menu.findItem(R.id.key_fob_fragment_menu_add_button);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		boolean wifiConnected = WifiConnectionManager.getInstance()
				.isConnected();
		// Runs on each menu preparation, so the add item follows the current connection state
		// whenever the menu is rebuilt.
		addButton.setEnabled(wifiConnected);
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Colors match when red, green and blue each differ by at most 100, alpha ignored; red 200
	 * against 110 differs by 90 and passes, while 101 in any one channel fails.
	 */
	public static boolean colorsMatch(int color1, int color2) {
		int colorDiff = 100;
		boolean red = Math.abs(Color.red(color1) - Color.red(color2)) <= colorDiff;
		boolean green = Math.abs(Color.green(color1) - Color.green(color2)) <= colorDiff;
		boolean blue = Math.abs(Color.blue(color1) - Color.blue(color2)) <= colorDiff;

		return red && green && blue;
	}
}
