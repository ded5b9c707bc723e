/*
 * Screen listing a device's backups for restoring. The argument constructor parses the JSON array
 * into BackupEntry items and builds the adapter. onCreateView binds that adapter to the list and
 * routes taps to RestoreItemClickListener. The package-private fields are shared with the restore
 * listeners and handlers, which read mSystem and create and dismiss mProgressDialog.
 */
package com.lordara.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordara.R;
import com.lordara.manager.BackupEntry;
import com.lordara.program.Device;
import com.lordara.ui.adapters.SystemRestoreAdapter;

import org.json.JSONArray;

public final class SystemRestoreFragment extends BaseProgramFragment
{
	@Override
	public final boolean isAvailable()
	{
		return false;
	}

	@Override
	public final String getTitle()
	{
		return "SystemRestoreFragment";
	}
	
	SystemRestoreAdapter mAdapter;
	Device mSystem;
	ProgressDialog mProgressDialog;
	
	private ListView mRestoreList;
	
    public SystemRestoreFragment()
    {
    	
    }
    
    /**
     * mSystem and mAdapter are set only here, so the view and the restore listeners need the
     * fragment to be built through this constructor.
     */
    public SystemRestoreFragment(Activity activity, Device system, JSONArray json)
    {
    	mSystem = system;
    	mAdapter = new SystemRestoreAdapter(activity, BackupEntry.fromArray(json));
    }
	
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.setTitle(this.getString(R.string.restore_system_name_menu_item_title));
        View rootView = inflater.inflate(R.layout.fragment_system_restore, container, false);
        
        mRestoreList = (ListView)rootView.findViewById(R.id.systems_restore_fragment_restore_list);
        mRestoreList.setOnItemClickListener(new RestoreItemClickListener(this));
        mRestoreList.setAdapter(mAdapter);
        
		return rootView;
	}
}
