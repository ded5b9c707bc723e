/*
 * Builds a request for the program stored on one fob button. The button byte given at construction
 * is the only body byte passed to buildFrame, and toString reports it.
 */
package com.lordara.message;

import com.lordara.program.ByteList;

public final class MessageGetFobProgram extends MessageBase {
    private byte fobButton;

    public MessageGetFobProgram(byte fobButton) {
        super(MessageType.MESSAGE_GET_FOB_PROGRAM, (byte) 1, (byte) 0, (byte) 0);
        this.fobButton = fobButton;
    }

    @Override
    public final ByteList buildPayload(ByteList rfData, byte targetModule) {
        ByteList tempList = new ByteList();
        tempList.add(this.fobButton);
        return buildFrame(tempList, rfData, targetModule);
    }

    @Override
    public final String toString() {
        return "MessageGetFOBProgram{" + super.toString() + ", fobButton=" + this.fobButton + "}";
    }

}
