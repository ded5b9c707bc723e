/*
 * Builds a frame that stops programs. The payload is the StopType code followed by the track to
 * stop.
 */
package com.lordara.message;

import com.lordara.program.ByteList;

public final class MessageStopProgram extends MessageBase {
    private StopType stopType;
    private byte trackToStop;

    public MessageStopProgram(StopType stopType, byte track) {
        super(MessageType.MESSAGE_STOP_PROGRAM, (byte) 2, (byte) 0, (byte) 0);

        this.stopType = stopType;
        // Both stop-all variants send track 0 whatever track was passed; for example,
        // STOP_TYPE_STOP_ALL_OFF with track 3 still sends 0. Every other type, STOP_TYPE_STOP_ALL
        // included, keeps the given track.
        if (stopType == StopType.STOP_TYPE_STOP_ALL_OFF || stopType == StopType.STOP_TYPE_STOP_ALL_TO_DEFAULT) {
            trackToStop = 0;
        } else {
            trackToStop = track;
        }
    }

    @Override
    public final ByteList buildPayload(ByteList rfData, byte targetModule) {
        ByteList payload = new ByteList();
        payload.add(stopType.code);
        payload.add(trackToStop);
        return super.buildFrame(payload, rfData, targetModule);
    }

    @Override
    public final String toString() {
        return "MessageStopProgram{"+super.toString()+
                ", stopType=" + stopType.toString() +
                ", trackToStop=" + (trackToStop & 0xFF) +
                '}';
    }
}
