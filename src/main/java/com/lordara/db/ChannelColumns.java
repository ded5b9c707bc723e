/*
 * Maps each column of the Channels table to its SQL name, shared by schema creation and queries.
 */
package com.lordara.db;

public enum ChannelColumns {
    ID("_id"),
    CHANNEL_NUM("channelNum"),
    NAME("name"),
    SYSTEM_ID("systemID");

    public String columnName;

    private ChannelColumns(String columnName) {
        this.columnName = columnName;
    }
}
