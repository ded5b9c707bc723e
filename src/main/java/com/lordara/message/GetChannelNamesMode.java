/*
 * Enumerates the ten selectors a channel-name request can carry, each paired with a one-byte wire
 * code from 0 to 9, and fromCode maps a received byte back to its constant.
 */
package com.lordara.message;

public enum GetChannelNamesMode {
    GET_CHANNEL_NAMES_MODE_FIRST_16(0),
    GET_CHANNEL_NAMES_MODE_SECOND_16(1),
    GET_CHANNEL_NAMES_MODE_FIRST_4(2),
    GET_CHANNEL_NAMES_MODE_SECOND_4(3),
    GET_CHANNEL_NAMES_MODE_THIRD_4(4),
    GET_CHANNEL_NAMES_MODE_FOURTH_4(5),
    GET_CHANNEL_NAMES_MODE_FIFTH_4(6),
    GET_CHANNEL_NAMES_MODE_SIXTH_4(7),
    GET_CHANNEL_NAMES_MODE_SEVENTH_4(8),
    GET_CHANNEL_NAMES_MODE_EIGHTH_4(9);

    public byte code;

    private GetChannelNamesMode(int code) {
        this.code = (byte)code;
    }

    /**
     * Scans values() in order and returns null for any byte outside 0 to 9, so callers must be
     * ready for null.
     */
    public static GetChannelNamesMode fromCode(byte code){
        for (GetChannelNamesMode mode : values()) {
            if (mode.code == code) return mode;
        }
        return null;
    }
}
