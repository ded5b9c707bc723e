/*
 * When the add-system dialog appears, brings up the keyboard on the name field and replaces the
 * positive button's click handling with AddSystemSaveClickListener, so that a failed check leaves
 * the dialog open. Its package-private fields hold what that listener reads: the fragment, both
 * input fields and the dialog.
 */
package com.lordara.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.lordara.util.ViewUtils;

public final class AddSystemDialogShowListener implements DialogInterface.OnShowListener
{
	final EditText nameField;
	final EditText keyField;
	final SystemsFragment fragment;
	final AlertDialog dialog;
	
	public AddSystemDialogShowListener(
			SystemsFragment fragment,
			EditText nameField,
			AlertDialog dialog,
			EditText keyField)
	{
		this.fragment = fragment;
		this.nameField = nameField;
		this.dialog = dialog;
		this.keyField = keyField;
	}

	@Override
	public void onShow(DialogInterface dialog)
	{
		// Automatically show the keyboard
		ViewUtils.showKeyboard(this.fragment.getActivity(), nameField);
		
		// Override on-click of the positive button so we can validate
        Button b = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // getButton returns null when the dialog has no positive button, so there is nothing to
        // attach.
        if (b != null)
        {
        	b.setOnClickListener(new AddSystemSaveClickListener(this));
        }
	}
}
