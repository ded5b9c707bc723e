/*
 * Negative button of the restore confirmation: dismisses the dialog, so no backup is fetched and
 * the restore list stays open.
 */
package com.lordara.ui.fragments;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener
{
	private final RestoreItemClickListener itemListener;
	
	CancelDialogClickListener(RestoreItemClickListener listener)
	{
		itemListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
