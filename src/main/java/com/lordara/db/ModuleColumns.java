/*
 * Maps each column of the Modules table to its SQL name; the enum order matches upgraded tables,
 * where serial and ignControl are appended after systemID.
 */
package com.lordara.db;

public enum ModuleColumns {
    ID("_id"),
    MODULE_NUM("moduleNum"),
    MODULE_TYPE("moduleType"),
    MODULE_NAME("moduleName"),
    COLOR_CORRECTION("colorCorrection"),
    DEFAULT_COLORS("defaultColors"),
    DEVICE_CHANNELS("deviceChannels"),
    PWM_CONTROL("pwmControl"),
    FW_VER("fwVer"),
    SYSTEM_ID("systemID"),
    SERIAL("serial"),
    IGN_CONTROL("ignControl");

    public String columnName;

    private ModuleColumns(String columnName) {
        this.columnName = columnName;
    }
}
