package com.lordara.manager.command;

import com.lordara.message.MessageBase;
import com.lordara.message.MessageType;
import com.lordara.program.ByteList;

/**
 * A request that is its opcode alone, with an empty payload.
 */
public final class OpcodeCommand extends MessageBase {
    public OpcodeCommand(byte opcode) {
        super(MessageType.fromCode(opcode), (byte) 0, (byte) 0, (byte) 0);
    }

    @Override
    public final ByteList buildPayload(ByteList rfData, byte targetModule) {
        return buildFrame(new ByteList(), rfData, targetModule);
    }
}
