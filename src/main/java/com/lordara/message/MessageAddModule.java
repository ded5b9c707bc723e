/*
 * Builds an outgoing frame asking to add a module. The payload is the module number followed by
 * the one-byte code of its ModuleType, and buildFrame wraps it with the header and checksum.
 */
package com.lordara.message;

import com.lordara.program.ByteList;

public final class MessageAddModule extends MessageBase {
    public byte moduleNum;
    public ModuleType moduleType;

    public MessageAddModule(byte moduleNum, ModuleType moduleType) {
        super(MessageType.MESSAGE_ADD_MODULE, (byte) 2, (byte) 0, (byte) 0);
        this.moduleNum = moduleNum;
        this.moduleType = moduleType;
    }

    @Override
    public final ByteList buildPayload(ByteList rfData, byte targetModule) {
        ByteList payload = new ByteList();
        payload.add(moduleNum);
        payload.add(moduleType.code);
        return super.buildFrame(payload, rfData, targetModule);
    }

    @Override
    public final String toString() {
        return "MessageAddModule{"+super.toString()+
                ", moduleNum=" + moduleNum +
                ", moduleType=" + moduleType +
                '}';
    }
}
