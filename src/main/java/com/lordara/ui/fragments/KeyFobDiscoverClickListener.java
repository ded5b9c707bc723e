package com.lordara.ui.fragments;

import android.view.View;

/**
 * Forwards any click on its view to the parent's startDiscovery.
 */
final class KeyFobDiscoverClickListener implements View.OnClickListener {

	final AddKeyFobFragment parent;

	KeyFobDiscoverClickListener(AddKeyFobFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		parent.startDiscovery();
	}
}
