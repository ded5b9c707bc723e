/*
 * Runs once the server check has answered. On success it switches the progress message and gathers
 * the device's data into one JSON document. The upload's handler then takes over dismissing the
 * shared progress dialog. If the check fails, the dialog is closed here and an unreachable-server
 * alert is shown.
 */
package com.lordara.ui.fragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lordara.R;
import com.lordara.connection.NightOwlRequests;
import com.lordara.manager.ChannelManager;
import com.lordara.manager.FobProgramLoader;
import com.lordara.manager.ModuleDao;
import com.lordara.manager.ProgramStore;
import com.lordara.manager.SystemRegistry;
import com.lordara.program.Device;
import com.lordara.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Once checkServer has answered, builds the backup payload for one device and posts it with
 * BackupResponseHandler.
 */
final class BackupStartResponseHandler extends AsyncHttpResponseHandler
{
	private final SystemsFragment fragment;
	private final Device system;
	
	BackupStartResponseHandler(SystemsFragment fragment, Device system)
	{
		this.fragment = fragment;
		this.system = system;
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody)
	{
		this.fragment.progressDialog.setMessage(this.fragment.getString(R.string.backup_system_backing_up_message));
		
		try
		{
			// Create request parameters
			RequestParams params = new RequestParams();
			// The request carries three form fields: system_key, device and data, where data is
			// the JSON document below serialized to a string.
			params.put("system_key", system.key);
			params.put("device", ViewUtils.getDeviceId());
			JSONObject data = new JSONObject();
			// If the package lookup fails the version stays "?", so AppVersion becomes "Android ?"
			// and the backup still goes ahead.
			String versionName = "?";
			try
			{
				PackageInfo pInfo = fragment.getActivity().getPackageManager().getPackageInfo(fragment.getActivity().getPackageName(), 0);
				versionName = pInfo.versionName;
			}
			catch (PackageManager.NameNotFoundException e)
			{
			}
			data.put("AppVersion", "Android " + versionName);
			// Each section comes from the manager that owns that kind of data, and every one is
			// scoped to this device.
			data.put("System", SystemRegistry.toJson(system));
			data.put("Programs", ProgramStore.exportPrograms(system));
			data.put("Channels", ChannelManager.channelsToJson(system));
			data.put("FobPrograms", FobProgramLoader.loadProgramsJson(system));
			data.put("Modules", ModuleDao.exportModules(system));
			params.put("data", data.toString());
			
			NightOwlRequests.postBackup(params, new BackupResponseHandler(fragment, system));
		}
		catch (JSONException e)
		{
			// No upload was sent, so nothing else will close the dialog.
			this.fragment.progressDialog.dismiss();
		}
	}
	
	@Override
	public final void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error)
	{
		this.fragment.progressDialog.dismiss();
        ViewUtils.showAlert(
        		this.fragment.getActivity(),
        		this.fragment.getString(R.string.backup_error_server_unreachable),
                this.fragment.getString(R.string.backup_error_server_unreachable_detail)
    		);
	}
}
