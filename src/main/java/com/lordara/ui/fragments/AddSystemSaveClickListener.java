/*
 * Validates the add-system form when its save button is pressed and, if every check passes, stores
 * a new Device in the Systems table and in the registry map, refreshes the connection state and
 * the list, and closes the dialog. Checks run in a fixed order and stop at the first failure. A
 * failure sets an error on the failing field, focuses it and reopens the keyboard, and the dialog
 * stays open.
 */
package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.R;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.db.DatabaseHolder;
import com.lordara.manager.SystemRegistry;
import com.lordara.program.Device;
import com.lordara.ui.activities.BaseActivity;
import com.lordara.util.ViewUtils;

final class AddSystemSaveClickListener implements View.OnClickListener
{
	private final AddSystemDialogShowListener dialogListener;
	
	AddSystemSaveClickListener(AddSystemDialogShowListener dialogListener)
	{
		this.dialogListener = dialogListener;
	}
	
	@Override
	public void onClick(View v)
	{
		String name = dialogListener.nameField.getText().toString().trim();
		// The key is trimmed and upper-cased before any check, so " 0a1b2c3d " is tested and
		// stored as "0A1B2C3D".
		String key = dialogListener.keyField.getText().toString().trim().toUpperCase();

		if (name == null || name.length() == 0)
		{
			dialogListener.nameField.setError(dialogListener.fragment.getString(R.string.error_system_name_empty));
			dialogListener.nameField.requestFocus();
			ViewUtils.showKeyboard(dialogListener.fragment.getActivity(), dialogListener.nameField);
		}
		else if (key == null || key.length() == 0)
		{
			dialogListener.keyField.setError(dialogListener.fragment.getString(R.string.error_system_key_empty));
			dialogListener.keyField.requestFocus();
			ViewUtils.showKeyboard(dialogListener.fragment.getActivity(), dialogListener.keyField);
		}
		else if (key.length() != 8)
		{
			dialogListener.keyField.setError(dialogListener.fragment.getString(R.string.error_system_key_length));
			dialogListener.keyField.requestFocus();
			ViewUtils.showKeyboard(dialogListener.fragment.getActivity(), dialogListener.keyField);
		}
		else if (key == null || key.equals("") || !key.matches("[0123456789ABCDEF]*"))
		{
			dialogListener.keyField.setError(dialogListener.fragment.getString(R.string.error_system_key_invalid));
			dialogListener.keyField.requestFocus();
			ViewUtils.showKeyboard(dialogListener.fragment.getActivity(), dialogListener.keyField);
		}
		else if (SystemRegistry.getInstance().findSystemByName(name) != null)
		{
			// A system already exists with this name, fail
			dialogListener.nameField.setError(dialogListener.fragment.getString(R.string.error_system_name_already_exists));
			dialogListener.nameField.requestFocus();
			ViewUtils.showKeyboard(dialogListener.fragment.getActivity(), dialogListener.nameField);
		}
		else if (SystemRegistry.getInstance().findSystemByKey(key) != null)
		{
			// A system already exists with this key, fail
			dialogListener.keyField.setError(dialogListener.fragment.getString(R.string.error_system_key_already_exists));
			dialogListener.keyField.requestFocus();
			ViewUtils.showKeyboard(dialogListener.fragment.getActivity(), dialogListener.keyField);
		}
		else
		{
			// Insert the new system
			SystemRegistry registry = SystemRegistry.getInstance();
			Device system = new Device(key, name);
			// The row id returned by insert becomes the Device id and the Long key of the registry
			// map, which keeps the table and the map in step.
			system.id = DatabaseHolder.instance.database.insert("Systems", null, system.toContentValues());
			registry.systems.put(new Long(system.id), system);
			
            // Refresh the wifi connection manager
            WifiConnectionManager.getInstance().refreshState();
            ((BaseActivity)dialogListener.fragment.getActivity()).updateConnectionStatus();
	        
			// refresh system list adapter. This will also display the 'systems' list view
			dialogListener.fragment.reloadSystems();
			// Dismissal is done here by hand because this listener replaced the button's default
			// handler, which would have dismissed the dialog.
			dialogListener.dialog.dismiss();
		}
	}
}
