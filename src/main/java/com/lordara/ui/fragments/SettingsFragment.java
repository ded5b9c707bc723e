/*
 * Lists the settings sections by label and passes the section for a tapped row to the host
 * activity through SettingsSectionListener. The labels are built in enum order, so a row position
 * maps to its section by ordinal. The modules, channels and key-fob rows are enabled only in the
 * connected state, which is set when the view is built and again on each connection change.
 */
package com.lordara.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordara.R;
import com.lordara.connection.ConnectionState;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.ui.adapters.SelectableListAdapter;

public final class SettingsFragment extends BaseProgramFragment {

	SettingsSectionListener callback;
	private ListView settingsList;
	private SelectableListAdapter adapter;



	@Override
	public final String getTitle() {

		return "SettingsFragment";
	}


	@Override
	public final boolean isAvailable() {

		return false;
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {
        
		super.onCreate(savedInstanceState);
	}


	@Override
	public final void onAttach(Activity activity) {
        
		super.onAttach(activity);
        
		// The cast throws ClassCastException at attach time if the activity does not implement
		// SettingsSectionListener; attach comes before the view, so callback is set before any
		// click.
		callback = (SettingsSectionListener)activity;
	}


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		setTitle(getString(R.string.settings_menu_item_title));

		View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
		settingsList = (ListView)rootView.findViewById(R.id.settings_fragment_configuration_list);

		adapter = new SelectableListAdapter(inflater.getContext(), SettingsSection.getLabels());
		settingsList.setAdapter(adapter);

		settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
				callback.onSectionSelected(SettingsSection.sectionAt(position));
			}
		});

		setItemsEnabled(WifiConnectionManager.getInstance().state == ConnectionState.CONNECTION_STATE_CONNECTED);

		return rootView;
	}


	@Override
	public final void onStateChanged(ConnectionState newState) {
        
		// A list restored under another screen has no view yet; onCreateView applies the state
		// once it has one.
		if (adapter != null)
			setItemsEnabled(newState == ConnectionState.CONNECTION_STATE_CONNECTED);
	}


	private void setItemsEnabled(boolean enabled) {
        
		// These indices are ordinals, which equal adapter positions because getLabels lists the
		// sections in ordinal order.
		adapter.setItemEnabled(SettingsSection.MODULES.ordinal(), enabled);
		adapter.setItemEnabled(SettingsSection.CHANNELS.ordinal(), enabled);
		adapter.setItemEnabled(SettingsSection.KEY_FOB.ordinal(), enabled);
        
		adapter.notifyDataSetChanged();
	}
}
