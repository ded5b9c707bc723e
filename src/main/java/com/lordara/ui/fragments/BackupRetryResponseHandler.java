package com.lordara.ui.fragments;

import a.a.a.a.e_2;

import com.c.a.a.ac;
import com.c.a.a.g;
import com.lordara.R;
import com.lordara.connection.NightOwlRequests;
import com.lordara.program.Device;
import com.lordara.util.ViewUtils;

/**
 * Second step of a restore: once fetchInitial has answered, requests the backup list for the
 * device.
 */
final class BackupRetryResponseHandler extends g
{
	private final SystemsFragment fragment;
	private final Device system;
	
	BackupRetryResponseHandler(SystemsFragment fragment, Device system)
	{
		this.fragment = fragment;
		this.system = system;
	}
	
	@Override
	public final void a(int statusCode, e_2[] headers, byte[] responseBody)
	{
		// The progress dialog stays up; RestoreListResponseHandler dismisses it.
		ac params = new ac();
		params.b("system_key", system.key);
		NightOwlRequests.fetchWithBody(params, new RestoreListResponseHandler(fragment, system));
	}
	
	@Override
	public final void a(int statusCode, e_2[] headers, byte[] responseBody, Throwable error)
	{
		this.fragment.progressDialog.dismiss();
        ViewUtils.showAlert(
        		this.fragment.getActivity(),
        		this.fragment.getString(R.string.backup_error_server_unreachable),
                this.fragment.getString(R.string.backup_error_server_unreachable_detail)
    		);
	}
}
