/*
 * Prepares the rename dialog when it appears. It fills the field with the device's current name,
 * puts the cursor at the end, opens the keyboard and attaches NameValidatingClickListener to the
 * positive button. The package-private fields are what that listener reads.
 */
package com.lordara.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.lordara.program.Device;
import com.lordara.util.ViewUtils;

final class EditSystemDialogShowListener implements DialogInterface.OnShowListener
{
	final EditText nameField;
	final SystemsFragment fragment;
	final Device system;
	final AlertDialog dialog;
	
	EditSystemDialogShowListener(
			SystemsFragment f,
			EditText editText,
			Device system,
			AlertDialog dialog)
	{
		fragment = f;
		nameField = editText;
		this.system = system;
		this.dialog = dialog;
	}
	
	@Override
	public final void onShow(DialogInterface dialog)
	{
		// Fill in the current name
		nameField.setText(system.name);
		// A selection at the name's length places the cursor after the last character, for example
		// index 7 for "Kitchen", so typing appends to the name.
		nameField.setSelection(system.name.length());
		
		// Automatically show the keyboard
		ViewUtils.showKeyboard(fragment.getActivity(), nameField);
		
		// Override on-click of the positive button so we can validate
        Button b = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (b != null)
        {
        	b.setOnClickListener(new NameValidatingClickListener(this));
        }
	}
}
