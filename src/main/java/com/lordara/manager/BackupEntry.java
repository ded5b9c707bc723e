/*
 * Turns a JSON array of backup records into BackupEntry objects, each holding a timestamp, a
 * program count and a device name read from fixed keys.
 */
package com.lordara.manager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackupEntry {
    public long timestamp;
    public int programCount;
    public String deviceName;

    private BackupEntry(JSONObject object) {
        try {
            // If any key is missing or has the wrong type, the fields read before it keep their
            // values, the rest stay 0 or null, and the entry is still built.
            this.timestamp = object.getLong("Timestamp");
            this.programCount = object.getInt("Number of Programs");
            this.deviceName = object.getString("Device Name");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static ArrayList fromArray(JSONArray array) {
        ArrayList entries = new ArrayList();

        for(int i = 0; i < array.length(); ++i) {
            try {
                // An element that is not a JSON object is logged and skipped, so the result can be
                // shorter than the array.
                entries.add(new BackupEntry(array.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return entries;
    }
}
