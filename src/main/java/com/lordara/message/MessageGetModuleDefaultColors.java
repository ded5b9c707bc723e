/*
 * Builds a default-colors query addressed to one module. The body is the module byte followed by
 * the fixed -3 byte, wrapped by buildFrame, and MessageGetModuleDefaultColorsResponse parses the
 * answer.
 */
package com.lordara.message;

import com.lordara.program.ByteList;

public final class MessageGetModuleDefaultColors extends MessageBase {
    private byte toModule;

    public MessageGetModuleDefaultColors(byte toModule) {
        super(MessageType.MESSAGE_GET_MODULE_DEFAULT_COLORS, (byte) 2, (byte) 0, (byte) 0);
        this.toModule = toModule;
    }

    @Override
    public final ByteList buildPayload(ByteList rfData, byte targetModule) {
        ByteList tempList = new ByteList();
        tempList.add(this.toModule);
        tempList.add((byte) -3);
        return buildFrame(tempList, rfData, targetModule);
    }

    @Override
    public final String toString() {
        return "MessageGetModuleDefaultColors{" + super.toString() + ", toModule=" + this.toModule + "}";
    }

}
