/*
 * Builds a frame that starts a program on a track. The payload is the program reference, the track
 * number, then the packet from Program.toPacket, and buildFrame adds the header and checksum.
 */
package com.lordara.message;

import com.lordara.program.ByteList;
import com.lordara.program.Program;
import com.lordara.program.ProgramSlot;

public final class MessageRunProgram extends MessageBase {
    private byte track;
    private ProgramSlot programTrack;
    private Program programConfig;
    private byte programReference;

    public MessageRunProgram(byte track, ProgramSlot programTrack, Program programConfig, byte reference) {
        // toPacket runs here and again in buildPayload. programConfig must therefore be non-null,
        // and it must give the same packet size both times for the declared length (packet plus 2)
        // to match.
        super(MessageType.MESSAGE_RUN_PROGRAM, (byte) (programConfig.toPacket().bytes.size() + 2), (byte) 0, (byte) 0);
        this.track = track;
        this.programTrack = programTrack;
        this.programConfig = programConfig;
        // The reference argument becomes the payload's first byte, not the frame header reference,
        // which stays 0.
        this.programReference = reference;
    }

    @Override
    public final ByteList buildPayload(ByteList rfData, byte targetModule) {
        ByteList programPacket = programConfig.toPacket();
        ByteList payload = new ByteList();
        payload.add(programReference);
        payload.add(track);
        payload.addAll(programPacket);
        return super.buildFrame(payload, rfData, targetModule);
    }

    @Override
    public final String toString() {
        return "MessageRunProgram{"+super.toString()+
                ", track=" + track +
                ", programReference=" + (programReference & 0xFF) +
                ", programConfig=" + programConfig +
                '}';
    }
}
