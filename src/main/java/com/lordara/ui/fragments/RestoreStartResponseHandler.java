/*
 * Chains two backup requests. A successful answer to the earlier request starts the backup-list
 * fetch for the same device, handing the fragment and device on to the next handler. A failure
 * ends the flow here by closing the fragment's progress dialog and showing the server-unreachable
 * alert.
 */
package com.lordara.ui.fragments;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lordara.R;
import com.lordara.connection.NightOwlRequests;
import com.lordara.program.Device;
import com.lordara.util.ViewUtils;

/**
 * Second step of a restore: once checkServer has answered, requests the backup list for the
 * device.
 */
final class RestoreStartResponseHandler extends AsyncHttpResponseHandler
{
	private final SystemsFragment fragment;
	private final Device system;
	
	RestoreStartResponseHandler(SystemsFragment fragment, Device system)
	{
		this.fragment = fragment;
		this.system = system;
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		// The progress dialog stays up; RestoreListResponseHandler dismisses it.
		RequestParams params = new RequestParams();
		// The backup list is asked for by the device's key alone; the status code and body of the
		// earlier answer are not read.
		params.add("system_key", system.key);
		NightOwlRequests.fetchBackupList(params, new RestoreListResponseHandler(fragment, system));
	}
	
	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
	{
		// Dismissed first because on this path no later handler runs that could close it.
		this.fragment.progressDialog.dismiss();
        ViewUtils.showAlert(
        		this.fragment.getActivity(),
        		this.fragment.getString(R.string.backup_error_server_unreachable),
                this.fragment.getString(R.string.backup_error_server_unreachable_detail)
    		);
	}
}
