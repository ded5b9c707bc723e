/*
 * Decodes a program response. Byte 0 is a program reference, byte 1 is the track, and the rest
 * goes to Program.fromData, whose result supplies the cached channel count and type code.
 */
package com.lordara.message;

import com.lordara.program.ByteList;
import com.lordara.program.Program;

public final class MessageGetProgramResponse extends MessageBase {
    private byte programReference;
    public byte track;
    private ByteList rawProgramConfig;
    public Program programConfig;
    private int channels;
    public byte programType;

    public MessageGetProgramResponse(ByteList byteList, byte reference) {
        super(MessageType.MESSAGE_GET_PROGRAM_RESPONSE, (byte) byteList.bytes.size(), reference, (byte) 0);

        // Payloads shorter than 2 bytes leave the fields at their defaults and the config null.
        if (byteList.bytes.size() >= 2) {
            programReference = byteList.get(0);
            track = byteList.get(1);
            // Everything after the reference and track bytes is treated as the program
            // configuration.
            rawProgramConfig = ByteList.slice(byteList, 2, byteList.bytes.size() - 2);
        }

        // When programConfig comes back null, channels and programType keep their default of 0.
        // The payload length given to the base is the received size cast to byte.
        programConfig = Program.fromData(rawProgramConfig);
        if (programConfig != null) {
            channels = programConfig.getChannels();
            programType = programConfig.getType().code;
        }
    }

    @Override
    public final String toString() {
        return "MessageGetProgramResponse{"+super.toString()+
                ", programReference=" + programReference +
                ", track=" + track  +
                ", programType=" + programType  +
                ", channels=" + channels +
                ", rawProgramConfig=" + rawProgramConfig +
                ", programConfig=" + programConfig +
                '}';
    }
}
