/*
 * Responds to a tap on a backup in the restore list. When the device already has stored programs,
 * it asks for confirmation and leaves the request to ConfirmRestoreClickListener. With none, it
 * starts the fetch directly. Both paths build the same spinner and request, so a change to one
 * should be mirrored in the other.
 */
package com.lordara.ui.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.lordara.R;
import com.lordara.connection.NightOwlRequests;
import com.lordara.manager.BackupEntry;
import com.lordara.manager.ProgramStore;

final class RestoreItemClickListener implements AdapterView.OnItemClickListener
{
	/**
	 * Package-private so ConfirmRestoreClickListener can reach the fragment's system and progress
	 * dialog through this listener.
	 */
	final SystemRestoreFragment fragment;
	
	RestoreItemClickListener(SystemRestoreFragment f)
	{
		fragment = f;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, final int position, final long id)
	{
		final BackupEntry backupEntry = fragment.mAdapter.getBackup(position);
		// The count fills the confirmation message: 3 programs pass 3 to the format string. A
		// count of zero skips the confirmation.
		int programCount = ProgramStore.getInstance().countPrograms(fragment.mSystem);
		
		if (programCount > 0)
		{
			new AlertDialog.Builder(fragment.getActivity())
				.setTitle(R.string.restore_backup_confirm_title)
				.setMessage(String.format(fragment.getString(R.string.restore_backup_confirm_message), programCount))
				.setPositiveButton(R.string.restore_backup_restore_button, new ConfirmRestoreClickListener(this, backupEntry))
				.setNegativeButton(fragment.getActivity().getString(R.string.restore_backup_cancel_button), new CancelDialogClickListener(this))
				.create().show();
		}
		else
		{
			fragment.mProgressDialog = new ProgressDialog(fragment.getActivity());
			fragment.mProgressDialog.setMessage(fragment.getActivity().getString(R.string.restore_backup_contacting_message));
			fragment.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.mProgressDialog.setCancelable(false);
			fragment.mProgressDialog.show();
			
			RequestParams params = new RequestParams();
			params.add("system_key", fragment.mSystem.key);
			params.add("time", Long.toString(backupEntry.timestamp));
			NightOwlRequests.fetchBackup(params, new RestoreResponseHandler(fragment, "UTF-8", backupEntry));
		}
	}
}
