/*
 * Builds a frame asking to remove a module, with the module number as its single payload byte. The
 * number is final, so each instance targets one module.
 */
package com.lordara.message;

import com.lordara.program.ByteList;

public final class MessageRemoveModule extends MessageBase {
    private final byte moduleNum;

    public MessageRemoveModule(byte moduleNum) {
        super(MessageType.MESSAGE_REMOVE_MODULE, (byte) 1, (byte) 0, (byte) 0);
        this.moduleNum = moduleNum;
    }

    @Override
    public final ByteList buildPayload(ByteList rfData, byte targetModule) {
        ByteList payload = new ByteList();
        // moduleNum goes into the payload, while targetModule, the frame's destination, is passed
        // separately to buildFrame.
        payload.add(moduleNum);
        return super.buildFrame(payload, rfData, targetModule);
    }

    @Override
    public final String toString() {
        return "MessageRemoveModule{"+super.toString()+
                ", moduleNum=" + moduleNum +
                '}';
    }
}
