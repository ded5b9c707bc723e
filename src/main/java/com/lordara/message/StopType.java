/*
 * Lists stop modes with the one-byte codes MessageStopProgram sends first in its payload.
 */
package com.lordara.message;

public enum StopType {
    STOP_TYPE_STOP_ALL_TO_DEFAULT((byte) 0x0),
    STOP_TYPE_STOP_ALL_OFF((byte) 0x1),
    STOP_TYPE_STOP_TRACK((byte) 0x2),
    STOP_TYPE_IDLE_DEFAULT((byte) 0x3),
    STOP_TYPE_IDLE_OFF((byte) 0x4),
    STOP_TYPE_STOP_ALL((byte) 0x5);

    byte code;

    StopType (byte code) {
        this.code = code;
    }
}
