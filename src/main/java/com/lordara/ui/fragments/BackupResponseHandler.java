/*
 * Handles the server's reply to a backup upload: each callback first closes the fragment's
 * progress dialog and then reports the outcome in an alert. A body of exactly the single byte '1'
 * counts as success: the current time is recorded as the device's last backup date, saved through
 * the registry and shown by refreshing the list adapter. Any other body, including an empty one,
 * is reported as a backup error. A failed request gets a separate server-error alert.
 */
package com.lordara.ui.fragments;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lordara.R;
import com.lordara.manager.SystemRegistry;
import com.lordara.program.Device;
import com.lordara.util.ViewUtils;

import java.util.Date;

final class BackupResponseHandler extends AsyncHttpResponseHandler
{
	private final SystemsFragment fragment;
	private final Device system;
	
	BackupResponseHandler(SystemsFragment fragment, Device system)
	{
		this.fragment = fragment;
		this.system = system;
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		this.fragment.progressDialog.dismiss();
		
		if (responseBody.length == 1 && responseBody[0] == '1')
		{
			// Update system backup date
			system.lastBackup = new Date();
			SystemRegistry.getInstance().saveSystem(system);
			fragment.adapter.notifyDataSetChanged();
			
			ViewUtils.showAlert(
					this.fragment.getActivity(),
					this.fragment.getString(R.string.backup_success_message),
					String.format(this.fragment.getString(R.string.backup_success_detail), system.name)
				);
		}
		else
		{
			ViewUtils.showAlert(
					this.fragment.getActivity(),
					this.fragment.getString(R.string.backup_error_message),
					this.fragment.getString(R.string.backup_error_detail)
				);
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
	{
		this.fragment.progressDialog.dismiss();
        ViewUtils.showAlert(
        		this.fragment.getActivity(),
        		this.fragment.getString(R.string.backup_server_error_message),
                this.fragment.getString(R.string.backup_server_error_detail)
    		);
	}
	
	
}
