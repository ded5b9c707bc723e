/*
 * Holds each row of the Systems table as a Device in a map keyed by row id, filled when the shared
 * instance is first requested. Lookups scan the map's values by key or by name. saveSystem writes
 * a device's fields back to its row, and toJson gives a device's key, name, firmware version and
 * SSID as JSON.
 */
package com.lordara.manager;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.lordara.db.DatabaseHolder;
import com.lordara.db.SystemColumns;
import com.lordara.program.Device;
import com.lordara.util.ViewUtils;

public final class SystemRegistry {
    private static SystemRegistry instance = null;
    public HashMap systems;

    public static synchronized SystemRegistry getInstance() {
        if(instance == null) {
            instance = new SystemRegistry();
        }
        return instance;
    }

    private SystemRegistry() {
        this.systems = new HashMap();
        this.loadSystems();
    }

    private void loadSystems() {
        // Clearing first means a repeat load replaces the map's contents instead of merging with
        // them.
        this.systems.clear();
        Cursor cursor = DatabaseHolder.instance.database.query("Systems", (String[])null, (String)null, (String[])null, (String)null, (String)null, (String)null);
        cursor.moveToFirst();

        while(!cursor.isAfterLast()) {
            Long id = Long.valueOf(cursor.getLong(0));
            // Column 3 is text turned into a timestamp by ViewUtils.parseTimestamp; column 4 is
            // narrowed to a byte.
            Device device = new Device(id, cursor.getString(1), cursor.getString(2), ViewUtils.parseTimestamp(cursor.getString(3)), (byte)cursor.getInt(4), cursor.getString(5));
            this.systems.put(new Long(id.longValue()), device);
            cursor.moveToNext();
        }

        cursor.close();
    }

    public static void saveSystem(Device device) {
        DatabaseHolder.instance.database.update("Systems", device.toContentValues(), SystemColumns.ID.columnName + " = " + device.id, (String[])null);
    }

    /**
     * Keys match ignoring case. With several matches, the first one met in the unspecified HashMap
     * order is returned, and null when none matches.
     */
    public final Device findSystemByKey(String key) {
        Iterator iterator = this.systems.values().iterator();

        Device device;
        do {
            if(!iterator.hasNext()) {
                return null;
            }

            device = (Device)iterator.next();
        } while(!key.equalsIgnoreCase(device.key));

        return device;
    }

    /**
     * Unlike findSystemByKey, names must match exactly, case included; null when none matches.
     */
    public final Device findSystemByName(String name) {
        Iterator iterator = this.systems.values().iterator();

        Device device;
        do {
            if(!iterator.hasNext()) {
                return null;
            }

            device = (Device)iterator.next();
        } while(!name.equals(device.name));

        return device;
    }

    public static JSONObject toJson(Device device) {
        JSONObject object = new JSONObject();

        // A JSONException leaves the object holding only the keys put before it.
        try {
            object.put("Key", device.key);
            object.put("Name", device.name);
            object.put("Ver", device.firmwareVersion);
            object.put("SSID", device.ssid);
        } catch (JSONException e) {
            ;
        }

        return object;
    }
}
