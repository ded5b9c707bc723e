/*
 * Builds a module-types request with no body: buildPayload frames an empty ByteList, and toString
 * reports only the superclass fields.
 */
package com.lordara.message;

import com.lordara.program.ByteList;

public final class MessageGetModuleTypes extends MessageBase {
    public MessageGetModuleTypes() {
        super(MessageType.MESSAGE_GET_MODULE_TYPES, (byte) 0, (byte) 0, (byte) 0);
    }

    @Override
    public final ByteList buildPayload(ByteList rfData, byte targetModule) {
        return buildFrame(new ByteList(), rfData, targetModule);
    }

    @Override
    public final String toString() {
        return "MessageGetModuleTypes{" + super.toString() + "}";
    }

}
