/*
 * Lists the registered devices and drives their actions. The adapter is filled from
 * SystemRegistry's map, and reloadSystems refills it when the add and delete listeners call it,
 * switching between the list and an empty label. Delete and rename open dialogs whose listeners do
 * the work. Backup and restore put a progress dialog in the shared progressDialog field and start
 * with a server check whose handlers continue the chain. onAttach requires the activity to
 * implement ModuleDataCallback, which receives the fetched backup list.
 */
package com.lordara.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.lordara.R;
import com.lordara.connection.NightOwlRequests;
import com.lordara.manager.SystemRegistry;
import com.lordara.program.Device;
import com.lordara.ui.adapters.SystemActionListener;
import com.lordara.ui.adapters.SystemsListAdapter;
import com.lordara.util.ViewUtils;

import java.util.ArrayList;

public final class SystemsFragment extends BaseProgramFragment implements SystemActionListener
{
	@Override
	public final boolean isAvailable()
	{
		return false;
	}
	
	@Override
	public final String getTitle()
	{
		return "SystemsFragmentTag";
	}
	
	@Override
	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		try
		{
			// The cast fails at attach time rather than later, when RestoreListResponseHandler
			// hands a backup list to restoreHandler.
			restoreHandler = (ModuleDataCallback)activity;
		}
		catch (ClassCastException e)
		{
			throw new RuntimeException(activity + " must implement SystemRestoreHandler!");
		}
	}

	// UI elements
	private ListView systemList;
	private TextView emptyLabel;
	
	/**
	 * Package-private fields shared with this package's listeners and handlers: adapter for
	 * refreshes, progressDialog for the running backup or restore, and restoreHandler for the
	 * backup list.
	 */
	SystemsListAdapter adapter;
	ProgressDialog progressDialog;
	ModuleDataCallback restoreHandler;
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Needed so onCreateOptionsMenu is called and the systems menu is inflated.
		setHasOptionsMenu(true);
		
		// Create a list adapter with all of the systems that have been registered
		adapter = new SystemsListAdapter(
				getActivity(),
				new ArrayList<Device>(SystemRegistry.getInstance().systems.values()), this);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.setTitle(this.getString(R.string.systems_menu_item_title));
        View rootView = inflater.inflate(R.layout.fragment_systems_list, container, false);
        emptyLabel = (TextView)rootView.findViewById(R.id.systems_fragment_no_systems_label);
        
        systemList = (ListView)rootView.findViewById(R.id.systems_fragment_system_list);
        // The adapter already exists from onCreate, so it is attached before reloadSystems sets
        // the first visibility.
        systemList.setAdapter(adapter);
        
        // Set the empty state true or false initially
        reloadSystems();
        
		return rootView;
	}
	
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
        inflater.inflate(R.menu.systems_fragment_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
	}
	
	public final void reloadSystems()
	{
        SystemsListAdapter listAdapter = this.adapter;
        // A fresh copy of the registry's values replaces the adapter's list, so later changes to
        // the map do not show until the next reload.
        listAdapter.systems = new ArrayList<Device>(SystemRegistry.getInstance().systems.values());
        listAdapter.notifyDataSetChanged();
        	
        // getCount is read after the new list is set. One device passes true and shows the list;
        // zero shows the empty label.
        if (this.adapter.getCount() > 0)
        {
        	setEmptyState(true);
        }
        else
        {
        	setEmptyState(false);
        }
	}
	
	// Method to display the systems list (if there are any)
	// or to display the empty message if there are none.
	private void setEmptyState(boolean listVisible)
	{
		// Both views are null until onCreateView assigns them, and these checks let a reload run
		// before then.
		if (emptyLabel != null)
		{
			emptyLabel.setVisibility(listVisible ? View.GONE : View.VISIBLE);
		}
		
		if (systemList != null)
		{
			systemList.setVisibility(listVisible ? View.VISIBLE : View.GONE);
		}
		
		// Refresh the list when it is shown
		if (listVisible)
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onDelete(final Device system)
	{
		// DeleteConfirmClickListener captures the device, and nothing is removed until its button
		// is pressed.
		new AlertDialog.Builder(this.getActivity())
			.setTitle(R.string.delete_system_confirm_title)
			.setMessage(R.string.delete_system_confirm_message)
			.setPositiveButton(R.string.delete_system_remove_button, new DeleteConfirmClickListener(this, system))
			.setNegativeButton(this.getActivity().getString(R.string.delete_system_cancel_button), new DeleteCancelClickListener(this))
			.create().show();
	}

	@Override
	public final void onBackup(Device system)
	{
		// Each call replaces progressDialog, and the handlers dismiss whichever dialog the field
		// holds when they run.
		progressDialog = ViewUtils.createProgressDialog(this.getActivity(), this.getString(R.string.backup_system_contacting_message));
		progressDialog.show();
		
		// Backup takes two steps: checkServer first, then BackupStartResponseHandler builds the
		// payload and posts it.
		NightOwlRequests.checkServer(new BackupStartResponseHandler(this, system));
	}

	@Override
	public final void onRestore(Device system)
	{
		// Reuses the shared progressDialog field, which RestoreListResponseHandler dismisses when
		// its request ends.
		progressDialog = ViewUtils.createProgressDialog(this.getActivity(), this.getString(R.string.backup_system_contacting_message));
		progressDialog.show();
		
		// We will first check to make sure we can connect to the server
		// and then fetch the list of backups.
		NightOwlRequests.checkServer(new RestoreStartResponseHandler(this, system));
	}

	@Override
	public final void onEditName(Device system)
	{
		// form for editing system name
		LayoutInflater layoutInflater = (LayoutInflater)getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		LinearLayout whole = (LinearLayout)layoutInflater.inflate(R.layout.edit_name_dialog_layout, null);
		
		final EditText nameInput = (EditText)whole.findViewById(R.id.edit_name_dialog);
		nameInput.setHint(R.string.edit_system_name_hint);
		
		// The positive button gets a null listener here. EditSystemDialogShowListener attaches the
		// validating handler once the dialog is shown, so an invalid name leaves the dialog open.
		AlertDialog editDialog = new AlertDialog.Builder(getActivity())
			.setView(whole)
			.setTitle(getActivity().getString(R.string.edit_name_dialog_title))
			.setPositiveButton(getActivity().getString(R.string.edit_name_dialog_save_button), null)
			.setNegativeButton(getActivity().getString(R.string.edit_name_dialog_cancel_button), new EditNameCancelClickListener(this))
			.create();
		
		// The listener is registered before show so it runs on first display, when getButton can
		// return the positive button.
		editDialog.setOnShowListener(new EditSystemDialogShowListener(this, nameInput, system, editDialog));
		
		// display editor
		editDialog.show();
	}
}
