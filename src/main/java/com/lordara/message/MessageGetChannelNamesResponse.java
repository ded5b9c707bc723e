/*
 * Decodes a channel-name reply. The first payload byte selects a GetChannelNamesMode, and the
 * following bytes are cut into fixed 12-byte records. Each record is turned into a UTF-8 string
 * and appended to channelNames in order.
 */
package com.lordara.message;

import com.lordara.program.ByteList;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class MessageGetChannelNamesResponse extends MessageBase {
    public ArrayList channelNames = new ArrayList();
    public GetChannelNamesMode mode;

    public MessageGetChannelNamesResponse(ByteList payload, byte reference) {
        super(MessageType.MESSAGE_GET_CHANNEL_NAMES_RESPONSE, (byte) -63, reference, (byte) 0);
        // fromCode yields null for an unknown byte, and null falls through to the four-name case
        // below.
        this.mode = GetChannelNamesMode.fromCode(payload.get(0));
        // 16 names in the FIRST_16/SECOND_16 modes, 4 otherwise; each name takes 12 bytes
        int numberOfByteToRead = 4;
        if (this.mode == GetChannelNamesMode.GET_CHANNEL_NAMES_MODE_FIRST_16 || this.mode == GetChannelNamesMode.GET_CHANNEL_NAMES_MODE_SECOND_16) {
            numberOfByteToRead = 16;
        }
        for (int i2 = 0; i2 < numberOfByteToRead; i2++) {
            // Record i starts after the mode byte, so record 0 starts at offset 1, record 3 at 37
            // and record 15 at 181.
            ByteList nameBytes = new ByteList(ByteList.slice(payload, (i2 * 12) + 1, 12));
            nameBytes.add((byte) 0);
            try {
                this.channelNames.add(new String(toByteArray(nameBytes.bytes), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }
    }

}
