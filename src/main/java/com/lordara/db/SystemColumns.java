/*
 * Maps each column of the Systems table to its SQL name, for schema creation and upgrades.
 */
package com.lordara.db;

public enum SystemColumns {
    ID("_id"),
    NAME("name"),
    KEY("key"),
    LAST_BACKUP("lastBackup"),
    FW_VER("fwVer"),
    SSID("ssid");

    public String columnName;

    private SystemColumns(String columnName) {
        this.columnName = columnName;
    }
}
