/*
 * Callbacks for the four actions in a system row's overflow menu, each given that row's Device.
 */
package com.lordara.ui.adapters;

import com.lordara.program.Device;

public interface SystemActionListener {

    public void onEditName(Device system);
    public void onRestore(Device system);
    public void onBackup(Device system);
    public void onDelete(Device system);
}
