package com.lordara.message;

import com.lordara.program.ByteList;
import java.util.ArrayList;

/**
 * This class holds the header fields. Outgoing subclasses override buildPayload and wrap their
 * bytes with buildFrame.
 */
public class MessageBase {
    public MessageType messageType;
    private byte payloadLength;
    public byte reference;
    private byte minimumLength;

    public MessageBase(MessageType messageType, byte payloadLength, byte reference, byte minimumLength) {
        this.messageType = messageType;
        this.payloadLength = payloadLength;
        this.reference = reference;
        this.minimumLength = minimumLength;
    }

    /**
     * The frame is laid out as 0xA5, the RF data, the payload length, targetModule, the
     * type code, this.reference, the payload, and then the checksum.
     */
    public final ByteList buildFrame(ByteList payload, ByteList rfData, byte targetModule) {
        // The length byte is the actual payload size, not the declared field. Since len uses this
        // signed byte, payloads must stay at 127 bytes or fewer.
        byte payloadLength = (byte) payload.bytes.size();

        int len = 10 + payloadLength;
        ByteList frame = new ByteList();

        frame.add((byte) 0xA5);
        frame.addAll(rfData);
        frame.add(payloadLength);
        frame.add(targetModule);
        frame.add(messageType.code);
        frame.add(this.reference);
        frame.addAll(payload);

        // checksum is the byte sum of everything before it
        byte checksum = 0;
        // len - 1 spans everything before the checksum only when the RF data has 4 bytes: 1
        // + 4 + 4 + payload. Byte addition wraps modulo 256.
        for (int i = 0; i < len - 1; i++) {
            checksum += frame.get(i);
        }
        frame.add(checksum);

        return frame;
    }

    /**
     * Receive-only types such as MessageAck keep this null result.
     */
    public ByteList buildPayload(ByteList rfData, byte targetModule) {
        return null;
    }

    /**
     * Each element is unboxed, so a null element throws.
     */
    public static byte[] toByteArray(ArrayList<Byte> list) {
        byte[] bytes = new byte[list.size()];

        for (int i = 0; i < list.size(); i++) {
            bytes[i] = list.get(i);
        }

        return bytes;
    }

    @Override
    public String toString() {
        return "MessageBase{"+
                "messageType=" + messageType.toString() +
                ", payloadLength=" + (payloadLength & 0xFF) +
                ", reference=" + (reference & 0xFF) +
                ", minimumLength=" + (minimumLength & 0xFF) +
                '}';
    }
};
