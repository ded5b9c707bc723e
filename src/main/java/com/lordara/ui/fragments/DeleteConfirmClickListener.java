/*
 * Deletes a device after the user confirms. Inside one SQLite transaction it removes the device's
 * row and the rows tied to its id in four child tables, drops it from the registry map and
 * refreshes the connection state. Whatever happens inside the try, the transaction is ended, the
 * list is reloaded from the registry and the dialog is closed.
 */
package com.lordara.ui.fragments;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.lordara.connection.WifiConnectionManager;
import com.lordara.db.ChannelColumns;
import com.lordara.db.DatabaseHolder;
import com.lordara.db.FobProgramColumns;
import com.lordara.db.ModuleColumns;
import com.lordara.db.ProgramColumns;
import com.lordara.db.SystemColumns;
import com.lordara.manager.SystemRegistry;
import com.lordara.program.Device;

import java.io.PrintWriter;
import java.io.StringWriter;

final class DeleteConfirmClickListener implements DialogInterface.OnClickListener
{
	private final SystemsFragment fragment;
	private final Device system;
	
	DeleteConfirmClickListener(SystemsFragment f, Device system)
	{
		fragment = f;
		this.system = system;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		SystemRegistry registry = SystemRegistry.getInstance();
		Device deleted = system;
		SQLiteDatabase database = DatabaseHolder.instance.database;
		try
		{
			// Remove the system and all of its data in one transaction
			database.beginTransaction();
			database.delete("Systems", SystemColumns.ID.columnName + " = " + deleted.id, null);
			database.delete("Channels", ChannelColumns.SYSTEM_ID.columnName + " = " + deleted.id, null);
			database.delete("FobPrograms", FobProgramColumns.SYSTEM_ID.columnName + " = " + deleted.id, null);
			database.delete("Modules", ModuleColumns.SYSTEM_ID.columnName + " = " + deleted.id, null);
			database.delete("Programs", ProgramColumns.SYSTEM_ID.columnName + " = " + deleted.id, null);
			// The map key is built from the id's long value, matching the Long keys the add flow
			// puts into the map.
			registry.systems.remove(new Long(deleted.id.longValue()));
			database.setTransactionSuccessful();
			WifiConnectionManager.getInstance().refreshState();
		}
		catch (Exception e)
		{
			StringWriter writer = new StringWriter();
			e.printStackTrace(new PrintWriter(writer));
		}
		finally
		{
			// endTransaction commits only if setTransactionSuccessful was reached. An exception
			// before that point rolls back every delete.
			database.endTransaction();
		}
		fragment.reloadSystems();
		dialog.dismiss();
	}
}
