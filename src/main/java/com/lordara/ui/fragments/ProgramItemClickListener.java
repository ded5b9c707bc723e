/*
 * Records the tapped row as the adapter's selected program and asks the fragment to show the Copy
 * action, which onPrepareOptionsMenu then applies.
 */
package com.lordara.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

final class ProgramItemClickListener implements AdapterView.OnItemClickListener {

	final KeyFobSetProgramFragment fragment;

	ProgramItemClickListener(KeyFobSetProgramFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.programAdapter.selectedPosition = position;

		// We have selected a new program to copy.
		fragment.setCopyVisible(true);
	}

}
