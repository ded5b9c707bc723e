/*
 * Builds a frame that stores a program on a fob button. The payload is the button number followed
 * by the program's packet, or by a single zero byte when no program is given.
 */
package com.lordara.message;

import com.lordara.program.ByteList;
import com.lordara.program.Program;

public final class MessageSaveFobProgram extends MessageBase {
    public ByteList programConfig;
    public byte fobButton;

    public MessageSaveFobProgram(byte button, Program programConfig) {
        // The declared length is the packet size plus 1 for the button byte, or 2 for the button
        // plus the zero placeholder; for example, a 10-byte packet gives 11.
        super(MessageType.MESSAGE_SAVE_FOB_PROGRAM, (byte) (programConfig != null ? programConfig.toPacket().bytes.size() + 1 : 2), (byte) 0, (byte) 0);

        if (programConfig != null) {
            // The packet is built once here and reused by buildPayload.
            this.programConfig = programConfig.toPacket();
        } else {
            this.programConfig = null;
        }

        this.fobButton = button;
    }

    @Override
    public final ByteList buildPayload(ByteList rfData, byte targetModule) {
        ByteList payload = new ByteList();
        payload.add(fobButton);
        if (programConfig != null) {
            payload.addAll(programConfig);
        } else {
            payload.add((byte) 0);
        }
        return super.buildFrame(payload, rfData, targetModule);
    }

    @Override
    public final String toString() {
        return "MessageSaveFOBProgram{"+super.toString()+
                ", fobButton=" + fobButton +
                '}';
    }
}
