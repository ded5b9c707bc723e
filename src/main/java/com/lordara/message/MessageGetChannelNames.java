/*
 * Builds the outgoing channel-name request. The GetChannelNamesMode stored at construction
 * supplies its one-byte code, which becomes the whole body handed to buildFrame.
 */
package com.lordara.message;

import com.lordara.program.ByteList;

public final class MessageGetChannelNames extends MessageBase {
    private  GetChannelNamesMode mode;

    public MessageGetChannelNames(GetChannelNamesMode mode) {
        super(MessageType.MESSAGE_GET_CHANNEL_NAMES, (byte) 1, (byte) 0, (byte) 0);
        this.mode = mode;
    }

    @Override
    public final ByteList buildPayload(ByteList rfData, byte targetModule) {
        ByteList tempList = new ByteList();
        // The body is just the mode code byte, so a null mode would throw a NullPointerException
        // here.
        tempList.add(this.mode.code);
        return buildFrame(tempList, rfData, targetModule);
    }

    @Override
    public final String toString() {
        return "MessageGetChannelNames{" + super.toString() + ", getMode=" + this.mode + "}";
    }
}
