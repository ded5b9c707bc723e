/*
 * Builds a frame that sets color correction for one device on a module. The payload is module,
 * device, the red, green and blue values as shorts, then a temporary flag byte.
 */
package com.lordara.message;

import com.lordara.program.ByteList;
import com.lordara.program.ColorValue;

public final class MessageSetColorCorrection extends MessageBase {
    private byte toModule;
    private byte device;
    private ColorValue colorToSave;
    private boolean temporary;

    public MessageSetColorCorrection (byte toModule, byte device, ColorValue colorToSave, boolean temporary) {

        super(MessageType.MESSAGE_SET_COLOR_CORRECTION, (byte) 9, (byte) 0, (byte) 0);
        this.toModule = toModule;
        this.device = device;
        this.colorToSave = colorToSave;
        this.temporary = temporary;
    }

    @Override
    public final ByteList buildPayload(ByteList rfData, byte targetModule) {
        ByteList payload = new ByteList();
        payload.add(toModule);
        payload.add(device);
        // Each addShort writes two bytes, so 1 + 1 + 3×2 + 1 gives the declared length 9.
        // colorToSave must be non-null here and in toString.
        payload.addShort(colorToSave.red);
        payload.addShort(colorToSave.green);
        payload.addShort(colorToSave.blue);
        // The flag goes out as 1 or 0; toString shows it as yes or no.
        payload.add((byte) (temporary ? 1 : 0));
        return super.buildFrame(payload, rfData, targetModule);
    }

    @Override
    public final String toString() {
        return "MessageSetColorCorrection{" +
                super.toString() +
                ", toModule=" + toModule +
                ", device=" + device +
                ", colorToSave.red=" + colorToSave.red +
                ", colorToSave.green=" + colorToSave.green +
                ", colorToSave.blue=" + colorToSave.blue +
                ", temporary=" + (temporary ? "yes" : "no") +
                '}';
    }
}
