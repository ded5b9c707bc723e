/*
 * Negative button of the rename dialog: dismisses it without reading the name field, so the device
 * keeps its name.
 */
package com.lordara.ui.fragments;

import android.content.DialogInterface;

final class EditNameCancelClickListener implements DialogInterface.OnClickListener
{
	private final SystemsFragment fragment;
	
	EditNameCancelClickListener(SystemsFragment f)
	{
		fragment = f;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
