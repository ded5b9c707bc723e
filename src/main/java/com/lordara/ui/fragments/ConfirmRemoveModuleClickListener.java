package com.lordara.ui.fragments;

import android.content.DialogInterface;

/**
 * Closes the dialog, drops the fragment's reference to it, then sends the module removal.
 */
final class ConfirmRemoveModuleClickListener implements DialogInterface.OnClickListener
{
	final ModulesConfigFragment fragment;
	ConfirmRemoveModuleClickListener(ModulesConfigFragment frag)
	{
		fragment = frag;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		ModulesConfigFragment.clearRemoveDialog(fragment);
		ModulesConfigFragment.removeModule(fragment);
	}
}
