/*
 * Builds a ping frame. Its two-byte payload names the destination module and a fixed sender value,
 * and is then passed to buildFrame.
 */
package com.lordara.message;

import com.lordara.program.ByteList;

public final class MessagePing extends MessageBase {
    public byte toModule;
    private final byte fromModule;

    public MessagePing (byte toModule) {
        super(MessageType.MESSAGE_PING, (byte) 2, (byte) 0, (byte) 0);
        this.toModule = toModule;
        // The sender byte is the same for every ping. As a signed byte, 253 is stored as -3, and
        // toString masks it back to 253.
        fromModule = (byte) 253;
    }

    @Override
    public final ByteList buildPayload(ByteList rfData, byte targetModule) {
        ByteList payload = new ByteList();
        payload.add(toModule);
        payload.add(fromModule);
        return super.buildFrame(payload, rfData, targetModule);
    }

    @Override
    public final String toString() {
        return "MessagePing{"+super.toString()+
                ", toModule=" + (toModule & 0xFF) +
                ", fromModule=" + (fromModule & 0xFF) +
                '}';
    }
}
