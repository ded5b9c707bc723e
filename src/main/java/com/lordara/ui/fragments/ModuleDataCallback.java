package com.lordara.ui.fragments;

import com.lordara.program.Device;

import org.json.JSONArray;

/**
 * Called with a device and the JSON array received for it.
 */
public interface ModuleDataCallback {
    void onDataReceived(Device device, JSONArray jsonArray);
}
