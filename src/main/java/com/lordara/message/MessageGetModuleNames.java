/*
 * Builds a module-names request with an empty body, and MessageGetModuleNamesResponse parses the
 * reply. toString shows only the superclass fields.
 */
package com.lordara.message;

import com.lordara.program.ByteList;

public final class MessageGetModuleNames extends MessageBase {
    public MessageGetModuleNames() {
        super(MessageType.MESSAGE_GET_MODULE_NAMES, (byte) 0, (byte) 0, (byte) 0);
    }

    @Override
    public final ByteList buildPayload(ByteList rfData, byte targetModule) {
        return buildFrame(new ByteList(), rfData, targetModule);
    }

    @Override
    public final String toString() {
        return "MessageGetModuleNames{" + super.toString() + "}";
    }

}
