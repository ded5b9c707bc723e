/*
 * Unpacks a module-channels reply of at least 19 bytes. Byte 1 is the module, byte 2 is the
 * supported-device count, and bytes 3 through 18 fill the 16-entry deviceChannels array; byte 0 is
 * not read.
 */
package com.lordara.message;

import com.lordara.program.ByteList;
import com.lordara.util.ViewUtils;

public final class MessageGetModuleChannelsResponse extends MessageBase {
    private byte fromModule;
    public byte numDevicesSupported;
    public byte[] deviceChannels;

    public MessageGetModuleChannelsResponse(ByteList payload, byte reference) {
        super(MessageType.MESSAGE_GET_MODULE_CHANNELS_RESPONSE, (byte) 19, reference, (byte) 0);
        // Shorter payloads leave deviceChannels null and the other fields at 0.
        if (payload.bytes.size() >= 19) {
            this.fromModule = payload.get(1);
            this.numDevicesSupported = payload.get(2);
            this.deviceChannels = new byte[16];
            for (int i2 = 3; i2 < 19; i2++) {
                // The index is shifted by 3, so payload byte 3 lands in slot 0 and byte 18 in slot
                // 15.
                this.deviceChannels[i2 - 3] = payload.get(i2);
            }
        }
    }


    @Override
    public final String toString() {
        return "MessageGetModuleChannelsResponse{" + super.toString() + ", fromModule=" + this.fromModule + ", numDevicesSupported=" + this.numDevicesSupported + ", deviceChannels=" + ViewUtils.bytesToHex(this.deviceChannels) + "}";
    }

}
