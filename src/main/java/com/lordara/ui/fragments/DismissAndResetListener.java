package com.lordara.ui.fragments;

import android.content.DialogInterface;

/**
 * Closes the dialog, repaints, then resets the fragment, in that order.
 */
final class DismissAndResetListener implements DialogInterface.OnClickListener
{
	final ModulesConfigFragment fragment;
	DismissAndResetListener(ModulesConfigFragment frag)
	{
		fragment = frag;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		fragment.forceRepaint();
		fragment.reset();
	}
}
