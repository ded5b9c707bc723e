/*
 * Builds a frame that assigns a device on a module to three channels. The payload is five single
 * bytes in constructor order: module, device, then the first, second and third channel.
 */
package com.lordara.message;

import com.lordara.program.ByteList;

public final class MessageSetDeviceChannel extends MessageBase {
    private byte moduleNum;
    private byte device;
    private byte firstChannel;
    private byte secondChannel;
    private byte thirdChannel;

    public MessageSetDeviceChannel (byte moduleNum, byte device, byte firstChannel, byte secondChannel, byte thirdChannel) {
        super(MessageType.MESSAGE_SET_DEVICE_CHANNEL, (byte) 5, (byte) 0, (byte) 0);
        this.moduleNum = moduleNum;
        this.device = device;
        this.firstChannel = firstChannel;
        this.secondChannel = secondChannel;
        this.thirdChannel = thirdChannel;
    }

    @Override
    public final ByteList buildPayload(ByteList rfData, byte targetModule) {
        // The order of the adds is the wire order, so reordering them changes which byte each
        // value lands in. The five adds match the declared length 5.
        ByteList payload = new ByteList();
        payload.add(moduleNum);
        payload.add(device);
        payload.add(firstChannel);
        payload.add(secondChannel);
        payload.add(thirdChannel);
        return super.buildFrame(payload, rfData, targetModule);
    }

    @Override
    public final String toString() {
        // Channels print unsigned, so a channel byte of -1 appears as 255, while module and device
        // print signed.
        return "MessageSetDeviceChannel{"+super.toString()+
                ", moduleNum=" + moduleNum +
                ", device=" + device +
                ", firstChannel=" + (firstChannel & 0xFF) +
                ", secondChannel=" + (secondChannel & 0xFF) +
                ", thirdChannel=" + (thirdChannel & 0xFF) +
                '}';
    }
}
