package com.lordara.program;

/**
 * num and data are public. rowId and timeStamp are set only through the public constructor.
 */
public final class DeviceInfo {

    public int num;
    public ByteList data;
    private long rowId;
    private long timeStamp;

    public DeviceInfo(long rowId, int num, ByteList data, long timeStamp) {
        this(num, data, timeStamp);
        this.rowId = rowId;
    }

    private DeviceInfo(int num, ByteList data, long timeStamp) {
        this.num = num;
        this.data = data;
        this.timeStamp = timeStamp;
    }
}
