package com.lordara.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.lordara.message.ModuleType;

/**
 * Shows a single-choice list of the modules in foundModules for re-adding.
 */
final class ReAddModuleClickListener implements DialogInterface.OnClickListener
{
	private final AddModuleFragment fragment;
	
	ReAddModuleClickListener(AddModuleFragment f)
	{
		fragment = f;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		
        fragment.reAddInProgress = true;
        
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle("Re-Add Module");
		// Create a list adapter with all of the found modules
        final ArrayAdapter<String> items = new ArrayAdapter<String>(fragment.getActivity(), android.R.layout.select_dialog_singlechoice);
        // foundModules and foundModuleTypes are read at the same index. foundModuleTypes needs at
        // least as many entries, each holding the type code of the module at that index.
        for (int i = 0; i < fragment.foundModules.size(); ++i)
        {
        	Byte id = fragment.foundModules.get(i);
        	Byte type = fragment.foundModuleTypes.get(i);
        	ModuleType moduleType = ModuleType.fromCode(type);
        	// A known type shows its label. An unknown one shows its raw code, e.g. "MODULE 3
        	// (Type: 17)".
        	items.add(String.format(
        			"MODULE %1$d (Type: %2$s)",
        			id,
        			moduleType == ModuleType.ModuleTypeUnknown ? Byte.toString(type) : moduleType.label
    			));
        }
        
        builder.setNegativeButton("Cancel", new DismissAndPopClickListener(fragment));
        builder.setAdapter(items, new ItemSelectClickListener(fragment));
        // Kept in reAddDialog so the fragment can reach the dialog after it is shown.
        fragment.reAddDialog = builder.create();
        fragment.reAddDialog.show();
	}
}
