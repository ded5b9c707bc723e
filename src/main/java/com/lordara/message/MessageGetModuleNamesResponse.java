/*
 * Decodes sixteen module names from consecutive 12-byte slots. Each slot is cut at its first zero
 * byte and the rest is decoded as UTF-8 into moduleNames.
 */
package com.lordara.message;

import com.lordara.program.ByteList;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public final class MessageGetModuleNamesResponse extends MessageBase {
    public String[] moduleNames = new String[16];

    public MessageGetModuleNamesResponse(ByteList payload, byte reference) {
        super(MessageType.MESSAGE_GET_MODULE_NAMES_RESPONSE, (byte) -64, reference, (byte) 0);
        for (int i2 = 0; i2 < 16; i2++) {
            // Slot i covers bytes i*12 to i*12+11, so slot 2 starts at 24; unlike the channel-name
            // reply, there is no leading mode byte.
            ArrayList eachBytes = ByteList.slice(payload, i2 * 12, 12).bytes;
            ArrayList byteList = new ArrayList();
            for (int i3 = 0; i3 < eachBytes.size(); i3++) {
                Byte eachByte = (Byte) eachBytes.get(i3);
                // A slot with no zero byte keeps all 12 bytes, and a slot that starts with zero
                // yields an empty name.
                if (eachByte.byteValue() == (byte) 0) {
                    break;
                }
                byteList.add(eachByte);
            }
            byte[] bArr = toByteArray(byteList);
            try {
                this.moduleNames[i2] = new String(bArr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // The fallback name is one-based, so slot 0 becomes "Module 1".
                this.moduleNames[i2] = "Module " + (i2 + 1);
            }
        }
    }

    @Override
    public final String toString() {
        return "MessageGetModuleNamesResponse{" + super.toString() + ", moduleNames=" + Arrays.toString(this.moduleNames) + "}";
    }

}
