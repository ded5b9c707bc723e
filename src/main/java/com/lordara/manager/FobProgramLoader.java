/*
 * Stores fob button programs for each system in the FobPrograms table and exports them as JSON.
 * saveProgram replaces a system's row for one button by deleting it and then optionally inserting
 * a new one, so rows written here stay one per button. loadProgramsJson reads a system's rows,
 * sorts them by num, and emits objects holding the button number and the program bytes as Base64.
 */
package com.lordara.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Base64;

import com.lordara.db.DatabaseHolder;
import com.lordara.db.FobProgramColumns;
import com.lordara.program.ByteList;
import com.lordara.program.Device;
import com.lordara.program.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FobProgramLoader {

    /*     Loading of Programs     */

    public static JSONArray loadProgramsJson(Device paramSystem) {
        ArrayList deviceInfos = new ArrayList();
        // Null columns return the table's columns in order (0 is _id, 1 is num, 2 is programData,
        // 3 is systemID), and the index reads below depend on that order.
        Cursor cursor = DatabaseHolder.instance.database.query("FobPrograms",
                                                               (String[]) null,
                                                               FobProgramColumns.SYSTEM_ID.columnName + " = " + paramSystem.id,
                                                               (String[]) null,
                                                               (String) null, (String) null, "num");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Long id = Long.valueOf(cursor.getLong(0));
            byte[] byteArray = cursor.getBlob(2);
            ByteList localByteList = new ByteList(byteArray);
            DeviceInfo deviceInfo = new DeviceInfo(id.longValue(),
                                                   cursor.getInt(1),
                                                   localByteList,
                                                   cursor.getLong(3));
            deviceInfos.add(deviceInfo);
            cursor.moveToNext();
        }
        cursor.close();
        Collections.sort(deviceInfos, new FobProgramComparator());
        JSONArray jsonArray = new JSONArray();
        // A JSONException ends the loop, and the array is returned holding only the objects added
        // before it.
        try {
            for (DeviceInfo fobProgram : (List<DeviceInfo>) deviceInfos) {
                JSONObject localJSONObject = new JSONObject();
                localJSONObject.put("Num", fobProgram.num);
                // NO_WRAP keeps line breaks out of the string.
                localJSONObject.put("Prog", Base64.encodeToString(fobProgram.data.toArray(), Base64.NO_WRAP));
                jsonArray.put(localJSONObject);
            }
        } catch (JSONException localJSONException) {
        }
        return jsonArray;
    }

    /*     Saving of Programs     */

    /** Keeps the program copied onto a fob button, one row per button; a null program (a clear) only drops the row. */
    public static void saveProgram(Device paramSystem, byte button, ByteList programData) {
        // Bound as strings; for example, system 5 and button 2 give the arguments "5" and "2".
        String[] whereArgs = {String.valueOf(paramSystem.id), String.valueOf(button)};
        // Deleting first makes saving the same button again replace its row instead of adding a
        // second one.
        DatabaseHolder.instance.database.delete("FobPrograms",
                                                FobProgramColumns.SYSTEM_ID.columnName + " = ? AND " + FobProgramColumns.NUM.columnName + " = ?",
                                                whereArgs);
        if (programData != null) {
            ContentValues values = new ContentValues();
            values.put(FobProgramColumns.NUM.columnName, button);
            // The program is stored as a BLOB, and loadProgramsJson reads it back as column 2.
            values.put(FobProgramColumns.PROGRAM_DATA.columnName, programData.toArray());
            values.put(FobProgramColumns.SYSTEM_ID.columnName, paramSystem.id);
            DatabaseHolder.instance.database.insert("FobPrograms", (String) null, values);
        }
    }
}
