/*
 * Receives the list of backups available for a device, closing the progress dialog in every
 * outcome. An empty array shows an alert. A non-empty one goes to the ModuleDataCallback that
 * SystemsFragment took from its activity in onAttach. A failure answered with a JSON object, or
 * with text through the delegating overload, shows one restore error alert.
 */
package com.lordara.ui.fragments;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lordara.R;
import com.lordara.program.Device;
import com.lordara.util.ViewUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

final class RestoreListResponseHandler extends JsonHttpResponseHandler
{
	private final SystemsFragment fragment;
	private final Device system;
	
	RestoreListResponseHandler(SystemsFragment fragment, Device system)
	{
		this.fragment = fragment;
		this.system = system;
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONArray json)
	{
		this.fragment.progressDialog.dismiss();
		
		if (json.length() == 0)
		{
			// Inform user the list is empty
			ViewUtils.showAlert(
					this.fragment.getActivity(),
					this.fragment.getString(R.string.restore_empty_message),
					this.fragment.getString(R.string.restore_empty_detail)
				);
		}
		else
		{
			fragment.restoreHandler.onDataReceived(system, json);
		}
	}
	
	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse)
	{
		this.fragment.progressDialog.dismiss();
        ViewUtils.showAlert(
        		this.fragment.getActivity(),
        		this.fragment.getString(R.string.restore_error_message),
        		this.fragment.getString(R.string.restore_error_detail)
    		);
	}

	/**
	 * A failure answered with text instead of JSON shows the same alert.
	 */
	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable e)
	{
		// The cast selects the JSONObject overload, and null stands for the absent JSON body.
		onFailure(statusCode, headers, e, (JSONObject) null);
	}
}
