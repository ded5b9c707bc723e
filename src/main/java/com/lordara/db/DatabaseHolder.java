/*
 * Holds the app's database objects in public fields; each construction publishes itself through
 * the static instance, and the managers read instance.database directly, so that field must be set
 * before any of their queries run.
 */
package com.lordara.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseHolder {

    public static DatabaseHolder instance;
    public DatabaseHelper helper;
    public SQLiteDatabase database;
    public Context context;

    public DatabaseHolder(Context context) {
        this.context = context;

        instance = this;
    }
}
