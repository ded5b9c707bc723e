/*
 * Negative button of the delete confirmation: dismisses the dialog and leaves the system and its
 * data untouched.
 */
package com.lordara.ui.fragments;

import android.content.DialogInterface;

final class DeleteCancelClickListener implements DialogInterface.OnClickListener
{
	private final SystemsFragment fragment;
	
	DeleteCancelClickListener(SystemsFragment f)
	{
		fragment = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
