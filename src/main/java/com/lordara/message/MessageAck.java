/*
 * Decodes an acknowledgement payload held in a ByteList into byte fields, reading fixed offsets
 * from 0 upward. The class only parses and prints, and has no buildPayload of its own.
 */
package com.lordara.message;

import com.lordara.program.ByteList;

public final class MessageAck extends MessageBase {
    private byte toModule;
    public byte fromModule;
    public byte lastRssi;
    public byte temp;
    public byte radioPower;
    public byte moduleType;
    public byte firmwareVersion;
    private byte masterRssi;
    public short serial;

    public MessageAck (ByteList byteList, byte reference) {
        super(MessageType.MESSAGE_ACK, (byte) 7, reference, (byte) 8);

        toModule = byteList.get(0);
        fromModule = byteList.get(1);
        lastRssi = byteList.get(2);
        temp = byteList.get(3);
        radioPower = byteList.get(4);
        moduleType = byteList.get(5);
        firmwareVersion = byteList.get(6);
        // Bytes 7 and 8-9 are optional. A 7-byte payload leaves masterRssi at 0, and a 9-byte one
        // still leaves serial at 0 because serial needs two bytes.
        if (byteList.bytes.size() >= 8) {
            masterRssi = byteList.get(7);
        }
        if (byteList.bytes.size() >= 10) {
            serial = byteList.readShort(8);
        }
    }

    @Override
    public final String toString() {
        // Masking with 0xFF prints bytes unsigned, so a stored -56 shows as 200; serial is masked
        // with 0xFFFF the same way.
        return "MessageAck{"+super.toString()+
                "toModule=" + (toModule & 0xFF) +
                ", fromModule=" + (fromModule & 0xFF) +
                ", lastRSSI=" + (lastRssi & 0xFF)  +
                ", temp=" + (temp & 0xFF)  +
                ", radioPower=" + (radioPower & 0xFF)  +
                ", moduleType=" + (moduleType & 0xFF)  +
                ", firmwareVersion=" + (firmwareVersion & 0xFF)  +
                ", masterRSSI=" + (masterRssi & 0xFF) +
                ", serial=" + (serial & 0xFFFF) +
                '}';
    };
}
