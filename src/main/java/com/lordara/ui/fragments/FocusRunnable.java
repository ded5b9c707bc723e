/*
 * Moves focus to the adapter's name field and opens the soft keyboard for it; it does nothing
 * while the adapter has no name field.
 */
package com.lordara.ui.fragments;

import com.lordara.ui.adapters.ModuleConfigAdapter;
import com.lordara.util.ViewUtils;

final class FocusRunnable implements Runnable
{
	final ModulesConfigFragment fragment;
	FocusRunnable(ModulesConfigFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void run()
	{
		ModuleConfigAdapter adapter = fragment.adapter;
		if (adapter.nameEdit != null)
		{
			adapter.nameEdit.requestFocus();
			ViewUtils.showKeyboard(adapter.activity, adapter.nameEdit);
		}
	}
}
