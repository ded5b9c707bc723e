/*
 * Builds a frame that renames a module. The payload is the module number and the new name as
 * exactly 12 UTF-8 bytes, truncated or zero-padded, for the declared length 13. oldModuleName is
 * only printed by toString and is not set here.
 */
package com.lordara.message;

import com.lordara.program.ByteList;
import java.io.UnsupportedEncodingException;

public final class MessageSetModuleName extends MessageBase {
    private byte moduleNum;
    public String newModuleName;
    public String oldModuleName;

    public MessageSetModuleName(byte moduleNum, String moduleName) {
        super(MessageType.MESSAGE_SET_MODULE_NAME, (byte) 13, (byte) 0, (byte) 0);
        this.moduleNum = moduleNum;
        this.newModuleName = moduleName;
    }

    @Override
    public final ByteList buildPayload (ByteList rfData, byte targetModule) {
        ByteList payload = new ByteList();
        payload.add(moduleNum);
        try {
            // newModuleName must be non-null. A 15-byte name keeps its first 12 bytes, and a
            // 4-byte name gets 8 zero bytes.
            byte[] name = newModuleName.getBytes("UTF-8");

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
        return "MessageSetModuleName{"+super.toString()+
                ", moduleNum=" + moduleNum +
                ", newModuleName='" + newModuleName + '\'' +
                ", oldModuleName='" + oldModuleName + '\'' +
                '}';
    }
}
