/*
 * Builds a frame that starts discovery for one module. Its one-byte payload is the module number,
 * which buildFrame wraps with header, type code and checksum.
 */
package com.lordara.message;

import com.lordara.program.ByteList;

public final class MessageInitiateDiscoverModule extends MessageBase {
    public byte moduleNum;

    public MessageInitiateDiscoverModule(byte moduleNum) {
        super(MessageType.MESSAGE_INITIATE_DISCOVER_MODULE, (byte) 1, (byte) 0, (byte) 0);
        this.moduleNum = moduleNum;
    }

    @Override
    public final ByteList buildPayload(ByteList rfData, byte targetModule) {
        ByteList payload = new ByteList();
        payload.add(moduleNum);
        return super.buildFrame(payload, rfData, targetModule);
    }

    @Override
    public final String toString() {
        return "MessageInitiateDiscoverModule{"+super.toString()+
                ", moduleNum=" + moduleNum +
                '}';
    }
}
