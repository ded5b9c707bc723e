/*
 * Stores light modules in the Modules table and reads them back for one device. loadModules
 * queries the rows of the system the connection manager reports as connected and builds a Module
 * from each cursor row. saveModule inserts a new module or updates a changed one and clears its
 * dirty flag, and deleteModule removes its row by id. exportModules reads the same rows, sorts
 * them by module number and writes each one as a JSON object whose byte lists become Base64 text.
 */
package com.lordara.manager;

import android.database.Cursor;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordara.connection.WifiConnectionManager;
import com.lordara.db.DatabaseHolder;
import com.lordara.db.ModuleColumns;
import com.lordara.program.ByteList;
import com.lordara.program.Device;
import com.lordara.program.Module;

public final class ModuleDao {
    public static List loadModules() {
        return queryModules(WifiConnectionManager.getInstance().connectedSystem);
    }

    private static List queryModules(Device device) {
        ArrayList modules = new ArrayList();
        // A null device gives an empty list and runs no query.
        if (device != null) {
            // The device id is written straight into the where clause, so only rows carrying that
            // system id are read.
            String selection = ModuleColumns.SYSTEM_ID.columnName + " = " + device.id;
            Cursor cursor = DatabaseHolder.instance.database.query("Modules", (String[])null, selection, (String[])null, (String)null, (String)null, (String)null);
            // On an empty result moveToFirst leaves isAfterLast true, so the loop body never runs
            // and the list stays empty.
            cursor.moveToFirst();

            while(!cursor.isAfterLast()) {
                // The first nine columns stand in the same place in every version; systemID, serial
                // and ignControl are read by name, as an upgraded table holds them in another order.
                Module module = new Module(cursor.getLong(0), (byte)cursor.getInt(1), (byte)cursor.getInt(2), cursor.getString(3), new ByteList(cursor.getBlob(4)), new ByteList(cursor.getBlob(5)), new ByteList(cursor.getBlob(6)), new ByteList(cursor.getBlob(7)), (byte)cursor.getInt(8),
                        cursor.getLong(cursor.getColumnIndex(ModuleColumns.SYSTEM_ID.columnName)), cursor.getShort(cursor.getColumnIndex(ModuleColumns.SERIAL.columnName)), cursor.getShort(cursor.getColumnIndex(ModuleColumns.IGN_CONTROL.columnName)));
                modules.add(module);
                cursor.moveToNext();
            }

            cursor.close();
        }

        return modules;
    }

    public static void saveModule(Module module) {
        // A dbId of 0 marks a module not yet in the table; insert returns the new row id, which
        // then serves as the key for later updates and deletes.
        if(module.dbId == 0L) {
            module.dbId = DatabaseHolder.instance.database.insert("Modules", (String)null, module.toContentValues());
            module.dirty = false;
        } else if(module.dirty) {
            DatabaseHolder.instance.database.update("Modules", module.toContentValues(), ModuleColumns.ID.columnName + " = " + module.dbId, (String[])null);
            module.dirty = false;
        }

    }

    public static void deleteModule(Module module) {
        // Only the row is deleted; the module object keeps its dbId.
        DatabaseHolder.instance.database.delete("Modules", ModuleColumns.ID.columnName + " = " + module.dbId, (String[])null);
    }

    public static JSONArray exportModules(Device device) {
        List modules = queryModules(device);
        // Sorting by num puts the export in module-number order, e.g. modules 3, 1, 2 come out as
        // 1, 2, 3.
        Collections.sort(modules, new ModuleNumComparator());
        JSONArray array = new JSONArray();

        // The try wraps the whole loop, so a JSONException stops the export and returns only the
        // objects added before it.
        try {
            for(Module module : (List<Module>) modules) {
                JSONObject object = new JSONObject();
                object.put("Num", module.num);
                object.put("Type", module.type);
                object.put("Ver", module.fwVer);
                object.put("Name", module.name);
                // Masking with 0xFFFF writes the short as an unsigned value, e.g. a stored -1
                // becomes 65535; IgnControl is masked the same way.
                object.put("Serial", module.serial & 0xFFFF);
                object.put("IgnControl", module.ignControl & 0xFFFF);
                byte[] bytes;
                if(module.deviceChannels != null) {
                    bytes = module.deviceChannels.toArray();
                    if(bytes != null) {
                        // NO_WRAP gives one line without breaks. The key is
                        // omitted when the list or its bytes are null.
                        object.put("Channels", Base64.encodeToString(bytes, Base64.NO_WRAP));
                    }
                }

                if(module.pwmControl != null) {
                    bytes = module.pwmControl.toArray();
                    if(bytes != null) {
                        object.put("PWM", Base64.encodeToString(bytes, Base64.NO_WRAP));
                    }
                }

                if(module.defaultColors != null) {
                    bytes = module.defaultColors.toArray();
                    if(bytes != null) {
                        object.put("Colors", Base64.encodeToString(bytes, Base64.NO_WRAP));
                    }
                }

                if(module.colorCorrection != null) {
                    bytes = module.colorCorrection.toArray();
                    if(bytes != null) {
                        object.put("Correction", Base64.encodeToString(bytes, Base64.NO_WRAP));
                    }
                }

                array.put(object);
            }
        } catch (JSONException e) {
            ;
        }

        return array;
    }
}
