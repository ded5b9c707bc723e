package com.lordara.util;

import android.app.Application;
import android.content.Context;

import com.lordara.connection.WifiConnectionManager;
import com.lordara.db.DatabaseHelper;
import com.lordara.db.DatabaseHolder;

/**
 * Opens the database before any manager reads it, and creates the connection manager on the main
 * thread so that it hears the first AppEnteringForeground.
 */
public final class NightOwlApplication extends Application {

    private static NightOwlApplication instance;

    public static NightOwlApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DatabaseHolder holder = new DatabaseHolder(this);
        holder.helper = new DatabaseHelper(this);
        holder.database = holder.helper.getWritableDatabase();
        WifiConnectionManager.getInstance();
    }
}
