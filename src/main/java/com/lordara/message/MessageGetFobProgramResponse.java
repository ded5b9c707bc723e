/*
 * Parses a fob-program reply, in which byte 0 names the button and byte 1 is a flag. When the flag
 * is nonzero, the rest is handed to Program.fromData, and the parsed program's channel count
 * becomes programLength.
 */
package com.lordara.message;

import com.lordara.program.ByteList;
import com.lordara.program.Program;

public final class MessageGetFobProgramResponse extends MessageBase {
    private byte fobButton;
    private Program parsedProgram;
    private ByteList programPayload;
    private int programLength;
    public byte programFlag;

    public MessageGetFobProgramResponse(ByteList payload, byte reference) {
        super(MessageType.MESSAGE_GET_FOB_PROGRAM_RESPONSE, (byte) payload.bytes.size(), reference, (byte) 0);
        // Payloads shorter than two bytes leave every field at its default: button and flag are 0
        // and the program references are null.
        if (payload.bytes.size() >= 2) {
            this.fobButton = payload.get(0);
            this.programFlag = payload.get(1);
            if (this.programFlag != 0) {
                // The slice starts at index 1, so the flag byte is part of the data that
                // Program.fromData parses.
                this.programPayload = ByteList.slice(payload, 1, payload.bytes.size() - 1);
                this.parsedProgram = Program.fromData(this.programPayload);

                if (this.parsedProgram != null) {
                    // programLength stays 0 when fromData returns null.
                    this.programLength = this.parsedProgram.getChannels();
                }
            } else {
                this.programLength = 0;
                this.programPayload = null;
                this.parsedProgram = null;
            }
        }
    }

    @Override
    public final String toString() {
        return "MessageGetFOBProgramResponse{" + super.toString() + ", fobButton=" + this.fobButton + "}";
    }

}
