/*
 * Positive button of the restore confirmation. It closes the confirmation, shows a non-cancelable
 * spinner stored in the fragment's mProgressDialog, and requests the chosen backup by system key
 * and timestamp. RestoreResponseHandler later sets the message on that same mProgressDialog and
 * dismisses it. The field must therefore be assigned before the request is sent.
 */
package com.lordara.ui.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.loopj.android.http.RequestParams;
import com.lordara.R;
import com.lordara.connection.NightOwlRequests;
import com.lordara.manager.BackupEntry;

final class ConfirmRestoreClickListener implements DialogInterface.OnClickListener
{
	private final RestoreItemClickListener itemListener;
	private final BackupEntry restorePoint;
	
	ConfirmRestoreClickListener(RestoreItemClickListener listener, BackupEntry entry)
	{
		itemListener = listener;
		restorePoint = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		
		SystemRestoreFragment fragment = itemListener.fragment;
		fragment.mProgressDialog = new ProgressDialog(fragment.getActivity());
		fragment.mProgressDialog.setMessage(fragment.getActivity().getString(R.string.restore_backup_contacting_message));
		fragment.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		fragment.mProgressDialog.setCancelable(false);
		fragment.mProgressDialog.show();
		
		RequestParams params = new RequestParams();
		params.add("system_key", fragment.mSystem.key);
		// The timestamp goes out as decimal text, matching the time of the chosen backup entry.
		params.add("time", Long.toString(restorePoint.timestamp));
		NightOwlRequests.fetchBackup(params, new RestoreResponseHandler(fragment, "UTF-8", restorePoint));
	}
}
