/*
 * Builds a frame for a module that carries two 16-bit bitmaps, devicePwmBitmap and
 * ignControlBitmap, after the module number.
 */
package com.lordara.message;

import com.lordara.program.ByteList;

public final class MessageSetModulePwmControl extends MessageBase {
    private byte moduleNum;
    private short devicePwmBitmap;
    private short ignControlBitmap;

    public MessageSetModulePwmControl (byte moduleNum, short devicePwmBitmap, short ignControlBitmap) {
        super(MessageType.MESSAGE_SET_MODULE_PWM_CONTROL, (byte) 5, (byte) 0, (byte) 0);
        this.moduleNum = moduleNum;
        this.devicePwmBitmap = devicePwmBitmap;
        this.ignControlBitmap = ignControlBitmap;
    }

    @Override
    public final ByteList buildPayload(ByteList rfData, byte targetModule) {
        ByteList payload = new ByteList();
        payload.add(moduleNum);
        // Each bitmap goes out as two bytes through addShort, so 1 + 2 + 2 matches the declared
        // length 5.
        payload.addShort(devicePwmBitmap);
        payload.addShort(ignControlBitmap);
        return super.buildFrame(payload, rfData, targetModule);
    }

    @Override
    public final String toString() {
        // Masking with 0xFFFF prints the bitmaps unsigned, so a bitmap of (short) 0x8001 shows as
        // 32769.
        return "MessageSetModulePWMControl{"+super.toString()+
                ", moduleNum=" + moduleNum +
                ", devicePWMBitmap=" + (devicePwmBitmap & 0xFFFF) +
                ", ignControlBitmap=" + (ignControlBitmap & 0xFFFF) +
                '}';
    }
}
