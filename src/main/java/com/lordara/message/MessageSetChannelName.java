/*
 * Builds a frame that renames a channel. The payload is the channel number followed by exactly 12
 * name bytes, which gives the declared length of 13.
 */
package com.lordara.message;

import com.lordara.program.ByteList;
import java.io.UnsupportedEncodingException;

public final class MessageSetChannelName extends MessageBase {
    private byte channelNum;
    private String channelName;

    public MessageSetChannelName(byte channelNum, String channelName) {
        super(MessageType.MESSAGE_SET_CHANNEL_NAME, (byte) 13, (byte) 0, (byte) 0);
        this.channelNum = channelNum;
        this.channelName = channelName;
    }

    @Override
    public final ByteList buildPayload(ByteList rfData, byte targetModule) {
        ByteList payload = new ByteList();
        payload.add(channelNum);
        try {
            // A name longer than 12 UTF-8 bytes is cut at byte 12, which can split a multi-byte
            // character. A shorter name is zero-padded, so "Front" yields 5 name bytes and 7
            // zeros.
            byte[] name = channelName.getBytes("UTF-8");

            for (int i = 0; i < 12; i++) {
                if (i < name.length) {
                    payload.add(name[i]);
                } else {
                    payload.add((byte) 0);
                }
            }
        } catch (UnsupportedEncodingException e) {}

        return super.buildFrame(payload, rfData, targetModule);
    }

    @Override
    public final String toString() {
        return "MessageSetChannelName{"+super.toString()+
                ", channelNum=" + channelNum +
                ", channelName='" + channelName + '\'' +
                '}';
    }
}
