package com.lordara.ui.fragments;

import android.content.DialogInterface;

/**
 * Closes the dialog, then drops the fragment's reference to it.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener
{
	final ModulesConfigFragment fragment;
	DismissDialogListener(ModulesConfigFragment frag)
	{
		fragment = frag;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		ModulesConfigFragment.clearRemoveDialog(fragment);
	}
}
