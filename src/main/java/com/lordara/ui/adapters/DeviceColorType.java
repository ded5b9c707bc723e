/*
 * Lists device color kinds, each with a public display label string.
 */
package com.lordara.ui.adapters;

public enum DeviceColorType {

    NONE("None"), MULTI("Multi-Color Device"), SINGLE("Single-Color Devices");

    public String label;

    DeviceColorType(String label) {

        this.label = label;
    }
}
