/*
 * Parses a PWM-control reply into three 16-bit bitmaps. With six or more bytes, byte 1 is the
 * module, and bytes 2-3 and 4-5 give the PWM and read-only bitmaps, low byte first. With eight or
 * more bytes, ignControlBitmap also comes from ByteList.readShort at offset 6.
 */
package com.lordara.message;

import com.lordara.program.ByteList;

public final class MessageGetModulePwmControlResponse extends MessageBase {
    private byte fromModule;
    public short devicePwmBitmap;
    public short deviceReadOnlyBitmap;
    public short ignControlBitmap;

    public MessageGetModulePwmControlResponse(ByteList payload, byte reference) {
        super(MessageType.MESSAGE_GET_MODULE_PWM_CONTROL_RESPONSE, (byte) 6, reference, (byte) 0);
        if (payload.bytes.size() >= 6) {
            this.fromModule = payload.get(1);
            this.devicePwmBitmap = (short) ((((payload.get(2) & 255) | ((payload.get(3) & 255) << 8))));
            this.deviceReadOnlyBitmap = (short) ((payload.get(4) & 255) | ((payload.get(5) & 255) << 8));
        }
        if (payload.bytes.size() >= 8) {
            this.ignControlBitmap = payload.readShort(6);
        }
    }

    @Override
    public final String toString() {
        // Masking with 65535 prints each bitmap as unsigned, so a short of -1 shows as 65535.
        return "MessageGetModulePWMControlResponse{" + super.toString() + ", fromModule=" + this.fromModule + ", devicePWMBitmap=" + (this.devicePwmBitmap & 65535) + ", deviceReadOnlyBitmap=" + (this.deviceReadOnlyBitmap & 65535) + ", ignControlBitmap=" + (this.ignControlBitmap & 65535) + "}";
    }

}
