/*
 * Applies a downloaded backup to the fragment's device. On success it replaces the device's stored
 * programs with the backup's Programs array and reports how many were imported. When at least one
 * was imported, it records the backup's time as the last backup date. It then pops the restore
 * screen. Every failure overload closes the progress dialog opened by the caller and shows the
 * same restore error alert.
 */
package com.lordara.ui.fragments;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lordara.R;
import com.lordara.db.DatabaseHolder;
import com.lordara.db.ProgramColumns;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.manager.BackupEntry;
import com.lordara.manager.ProgramStore;
import com.lordara.manager.SystemRegistry;
import com.lordara.program.Device;
import com.lordara.util.ViewUtils;

import java.util.Date;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

final class RestoreResponseHandler extends JsonHttpResponseHandler
{
	private final SystemRestoreFragment fragment;
	private final BackupEntry restorePoint;
	
	RestoreResponseHandler(SystemRestoreFragment fragment, String urlEncoding, BackupEntry entry)
	{
		// Callers pass "UTF-8", which the superclass uses as the charset for this response.
		super(urlEncoding);
		this.fragment = fragment;
		restorePoint = entry;
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		this.fragment.mProgressDialog.setMessage(this.fragment.getActivity().getString(R.string.restore_backup_restoring_message));
		
		int restoreCount = 0;
		try
		{
			JSONArray programJson = response.getJSONArray("Programs");
			if (programJson != null)
			{
				ProgramStore pm = ProgramStore.getInstance();
				Device system = this.fragment.mSystem;
				
				// Remove the system's current programs before importing the backup
				DatabaseHolder.instance.database.delete("Programs", ProgramColumns.SYSTEM_ID.columnName + " = " + system.id, null);
				// The in-memory list in ProgramStore is cleared only when this device is the one
				// currently connected. For any other device only the table rows are deleted.
				if (WifiConnectionManager.getInstance().connectedSystem == system)
				{
					pm.programs.clear();
				}
				
				// importPrograms returns the number of programs imported, which drives the message
				// and the date update below.
				restoreCount = ProgramStore.getInstance().importPrograms(this.fragment.mSystem, programJson);
			}
		}
		catch (Exception e)
		{
			// Any exception is reported as a failed restore, and the screen stays. That includes
			// getJSONArray throwing when "Programs" is absent.
			e.printStackTrace();
			onFailure(statusCode, headers, e, response);
			return;
		}
		
		this.fragment.mProgressDialog.dismiss();
		String message;
		// A count of 1 uses the singular string. Any other count, including 0, fills the plural
		// format, so 4 passes the value 4.
		if (restoreCount == 1)
			message = this.fragment.getString(R.string.restore_backup_result_message_singular);
		else message = String.format(this.fragment.getString(R.string.restore_backup_result_message_multiple), restoreCount);
		
		ViewUtils.showAlert(
				this.fragment.getActivity(),
				this.fragment.getString(R.string.restore_backup_result_title),
				message);
		
		if (restoreCount > 0)
		{
			// Set the last backup date to the entry we restored
			this.fragment.mSystem.lastBackup = new Date(restorePoint.timestamp * 1000L);
			SystemRegistry.getInstance().saveSystem(this.fragment.mSystem);
		}
		// Runs after every import, including zero restored, so the user returns to the previous
		// screen.
		this.fragment.getActivity().getSupportFragmentManager().popBackStack();
	}
	
	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse)
	{
		this.fragment.mProgressDialog.dismiss();
        ViewUtils.showAlert(
        		this.fragment.getActivity(),
        		this.fragment.getString(R.string.restore_error_message),
        		this.fragment.getString(R.string.restore_error_detail)
    		);
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray errorResponse)
	{
		this.fragment.mProgressDialog.dismiss();
        ViewUtils.showAlert(
        		this.fragment.getActivity(),
        		this.fragment.getString(R.string.restore_error_message),
        		this.fragment.getString(R.string.restore_error_detail)
    		);
		
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable e)
	{
		this.fragment.mProgressDialog.dismiss();
        ViewUtils.showAlert(
        		this.fragment.getActivity(),
        		this.fragment.getString(R.string.restore_error_message),
        		this.fragment.getString(R.string.restore_error_detail)
    		);
	}
}
