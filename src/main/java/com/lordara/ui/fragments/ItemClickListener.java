/*
 * Turns a tap on a list row into the module the adapter holds at that position and hands it to the
 * activity's ModuleSelectionListener.
 */
package com.lordara.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener
{
	final ModulesFragment fragment;

	ItemClickListener(ModulesFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		this.fragment.selectionListener.onModuleSelected(this.fragment.moduleAdapter.getModule(position));
	}
}
