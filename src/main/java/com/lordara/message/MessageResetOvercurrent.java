/*
 * Builds a frame to reset an overcurrent state on one module. The payload is the module number and
 * a constant second byte, wrapped by buildFrame.
 */
package com.lordara.message;

import com.lordara.program.ByteList;

public final class MessageResetOvercurrent extends MessageBase {
    private final byte toModule;

    public MessageResetOvercurrent(byte toModule) {
        super(MessageType.MESSAGE_RESET_OVERCURRENT, (byte) 2, (byte) 0, (byte) 0);
        this.toModule = toModule;
    }

    @Override
    public final ByteList buildPayload(ByteList rfData, byte targetModule) {
        ByteList payload = new ByteList();
        payload.add(toModule);
        // (255 - 2) is 253, the same fixed byte MessagePing sends as its sender.
        payload.add((byte) (255 - 2));
        return super.buildFrame(payload, rfData, targetModule);
    }

    @Override
    public final String toString() {
        return "MessageResetOvercurrent{"+super.toString()+
                ", toModule=" + toModule +
                '}';
    }
}
