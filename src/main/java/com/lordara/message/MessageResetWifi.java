/*
 * Builds a frame for a Wi-Fi reset whose payload is the bytes of wifiResetKey, matching the
 * declared length 4.
 */
package com.lordara.message;

import com.lordara.program.ByteList;

public final class MessageResetWifi extends MessageBase {
    private final byte[] wifiResetKey = new byte[] {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};

    public MessageResetWifi() {
        super(MessageType.MESSAGE_RESET_WIFI, (byte) 4, (byte) 0, (byte) 0);
    }

    @Override
    public final ByteList buildPayload(ByteList rfData, byte targetModule) {
        ByteList payload = new ByteList();
        // The array's size sets the payload length here.
        payload.addBytes(wifiResetKey);
        return super.buildFrame(payload, rfData, targetModule);
    }
}
