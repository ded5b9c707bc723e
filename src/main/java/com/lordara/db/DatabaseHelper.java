/*
 * Creates and migrates the app's SQLite schema through Android's SQLiteOpenHelper, which opens the
 * database file and calls onCreate for a new file or onUpgrade when the stored version is lower
 * than the one passed here. onCreate builds all six tables from the column enums, so the names
 * match the queries the managers build from the same enums. onUpgrade applies only the steps an
 * older version lacks, so a fresh install and an upgraded one end with the same columns, though
 * not always in the same order.
 */
package com.lordara.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // A null cursor factory gives the default cursors; raising the version number makes the
        // next open call onUpgrade with the stored version as oldVersion.
        super(context,
              "nightowl.db",
              null,
              3);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The ssid column is part of the fresh schema because onUpgrade adds the same column to
        // databases from version 1.
        sqLiteDatabase.execSQL("CREATE TABLE Systems(" +  SystemColumns.ID.columnName           + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                         SystemColumns.NAME.columnName         + " TEXT NOT NULL, " +
                                                         SystemColumns.KEY.columnName          + " TEXT NOT NULL, " +
                                                         SystemColumns.LAST_BACKUP.columnName  + " DATETIME, " +
                                                         SystemColumns.FW_VER.columnName       + " INTEGER, " +
                                                         SystemColumns.SSID.columnName         + " TEXT);");
        sqLiteDatabase.execSQL("CREATE TABLE Channels("   +  ChannelColumns.ID.columnName       + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                             ChannelColumns.CHANNEL_NUM.columnName + " INTEGER NOT NULL, " +
                                                             ChannelColumns.NAME.columnName       + " TEXT NOT NULL, " +
                                                             ChannelColumns.SYSTEM_ID.columnName   + " INTEGER NOT NULL);");
        // Readers fetch these columns by position, so the order here is a contract: 0 is _id, 1 is
        // displayOrder and 2 is color.
        sqLiteDatabase.execSQL("CREATE TABLE ColorFavorites(" +  ColorFavoriteColumns.ID.columnName        + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                                 ColorFavoriteColumns.DISPLAY_ORDER.columnName + " INTEGER NOT NULL, " +
                                                                 ColorFavoriteColumns.COLOR.columnName        + " BLOB NOT NULL);");
        // Column order fixes the indexes the loader reads: 0 is _id, 1 is num, 2 is programData
        // and 3 is systemID.
        sqLiteDatabase.execSQL("CREATE TABLE FobPrograms(" + FobProgramColumns.ID.columnName + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                             FobProgramColumns.NUM.columnName       + " INTEGER NOT NULL, " +
                                                             FobProgramColumns.PROGRAM_DATA.columnName   + " BLOB NOT NULL, " +
                                                             FobProgramColumns.SYSTEM_ID.columnName + " INTEGER NOT NULL);");
        // In a fresh table serial and ignControl sit before systemID, while upgraded tables append
        // them after it, so Modules columns must be read by name rather than by position; here
        // they have no default, so every insert must supply both.
        sqLiteDatabase.execSQL("CREATE TABLE Modules("     +  ModuleColumns.ID.columnName               + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                              ModuleColumns.MODULE_NUM.columnName        + " INTEGER NOT NULL, " +
                                                              ModuleColumns.MODULE_TYPE.columnName       + " INTEGER NOT NULL, " +
                                                              ModuleColumns.MODULE_NAME.columnName       + " TEXT NOT NULL, " +
                                                              ModuleColumns.COLOR_CORRECTION.columnName  + " BLOB, " +
                                                              ModuleColumns.DEFAULT_COLORS.columnName    + " BLOB, " +
                                                              ModuleColumns.DEVICE_CHANNELS.columnName   + " BLOB, " +
                                                              ModuleColumns.PWM_CONTROL.columnName       + " BLOB, " +
                                                              ModuleColumns.FW_VER.columnName            + " INTEGER, " +
                                                              ModuleColumns.SERIAL.columnName            + " INTEGER NOT NULL, " +
                                                              ModuleColumns.IGN_CONTROL.columnName       + " INTEGER NOT NULL, " +
                                                              ModuleColumns.SYSTEM_ID.columnName         + " INTEGER NOT NULL);");
        sqLiteDatabase.execSQL("CREATE TABLE Programs("   +  ProgramColumns.ID.columnName               + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                             ProgramColumns.DISPLAY_ORDER.columnName        + " INTEGER NOT NULL, " +
                                                             ProgramColumns.NAME.columnName             + " TEXT NOT NULL, " +
                                                             ProgramColumns.PROGRAM_DATA.columnName     + " BLOB NOT NULL, " +
                                                             ProgramColumns.SYSTEM_ID.columnName        + " INTEGER NOT NULL);");
    }

    /**
     * Each step is guarded by the version it was introduced in. For example, oldVersion 1 with
     * newVersion 3 runs both steps in order, while oldVersion 2 runs only the second.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Existing Systems rows get NULL in the new nullable ssid column.
        if (oldVersion < 2) sqLiteDatabase.execSQL("ALTER TABLE Systems ADD COLUMN " + SystemColumns.SSID.columnName + " TEXT;");
        if ((oldVersion < 3) && (newVersion >= 3)) {
            // SQLite cannot add a NOT NULL column without a non-null default, so DEFAULT 0 fills
            // these two columns in rows that already exist.
            sqLiteDatabase.execSQL("ALTER TABLE Modules ADD COLUMN serial INTEGER DEFAULT 0 NOT NULL;");
            sqLiteDatabase.execSQL("ALTER TABLE Modules ADD COLUMN ignControl INTEGER DEFAULT 0 NOT NULL;");
        }
    }

    @Override
    public void close() {
        super.close();
    }
}
