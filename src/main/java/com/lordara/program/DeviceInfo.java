package com.lordara.program;

/**
 * num and data are public. rowId and systemId are set only through the public constructor.
 */
public final class DeviceInfo {

    public int num;
    public ByteList data;
    private long rowId;
    private long systemId;

    public DeviceInfo(long rowId, int num, ByteList data, long systemId) {
        this(num, data, systemId);
        this.rowId = rowId;
    }

    private DeviceInfo(int num, ByteList data, long systemId) {
        this.num = num;
        this.data = data;
        this.systemId = systemId;
    }
}
