/*
 * Holds one named channel of a system and its database row id, and builds the ContentValues used
 * to store it.
 */
package com.lordara.program;

import android.content.ContentValues;
import com.lordara.db.ChannelColumns;

public final class Channel {

    public long dbId;
    public String name;
    public byte channelNum;
    public long systemId;

    public Channel(long dbId, byte channelNum, String name, long systemId) {
        this(channelNum, name, systemId);
        this.dbId = dbId;
    }

    /**
     * This constructor leaves dbId at 0.
     */
    public Channel(byte channelNum, String name, long systemId) {
        this.channelNum = channelNum;
        this.name = name;
        this.systemId = systemId;
    }

    @Override
    public final String toString() {
        // Channel numbers are zero-based inside but shown one higher, so channel 0 prints as
        // "Channel 1".
        return String.format("Channel %d Name=[%s]", new Object[] {
                Integer.valueOf(channelNum + 1), name
        });
    }

    /**
     * dbId is not among the stored values; only number, name and system id are written.
     */
    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ChannelColumns.CHANNEL_NUM.columnName, Byte.valueOf(channelNum));
        contentValues.put(ChannelColumns.NAME.columnName, name);
        contentValues.put(ChannelColumns.SYSTEM_ID.columnName, Long.valueOf(systemId));
        return contentValues;
    }
}
