/*
 * Reads a default-colors reply laid out like the color-correction reply: the module is at byte 1,
 * followed by sixteen 16-bit values, low byte first, at bytes 2 through 33. Payloads under 34
 * bytes leave defaultColors null.
 */
package com.lordara.message;

import com.lordara.program.ByteList;
import java.util.Arrays;

public final class MessageGetModuleDefaultColorsResponse extends MessageBase {
    private byte fromModule;
    public short[] defaultColors;

    public MessageGetModuleDefaultColorsResponse(ByteList payload, byte reference) {
        super(MessageType.MESSAGE_GET_MODULE_DEFAULT_COLORS_RESPONSE, (byte) 34, reference, (byte) 0);
        if (payload.bytes.size() >= 34) {
            this.fromModule = payload.get(1);
            this.defaultColors = new short[16];
            for (int i2 = 0; i2 < 16; i2++) {
                // Entry 15 combines bytes 32 and 33, and values above 32767 appear negative in the
                // short array.
                this.defaultColors[i2] = (short) ((payload.get((i2 * 2) + 2) & 255) | ((payload.get((i2 * 2) + 3) & 255) << 8));
            }
        }
    }

    @Override
    public final String toString() {
        return "MessageGetModuleDefaultColorsResponse{" + super.toString() + ", fromModule=" + this.fromModule + ", defaultColors=" + Arrays.toString(this.defaultColors) + "}";
    }

}
