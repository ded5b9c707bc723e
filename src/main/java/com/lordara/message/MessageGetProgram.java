/*
 * Request for one track's program. The payload is the single track byte, which matches the
 * declared length of 1.
 */
package com.lordara.message;

import com.lordara.program.ByteList;

public final class MessageGetProgram extends MessageBase {
  private byte track;

  public MessageGetProgram(byte track) {
    super(MessageType.MESSAGE_GET_PROGRAM, (byte) 1, (byte) 0, (byte) 0);
    this.track = track;
  }

  @Override
  public final ByteList buildPayload(ByteList rfData, byte targetModule) {
    ByteList payload = new ByteList();
    payload.add(this.track);
    // buildFrame wraps the payload with the device's rfData and the target module.
    return this.buildFrame(payload, rfData, targetModule);
  }

  @Override
  public final String toString() {
    return "MessageGetProgram{" + super.toString() + ", track=" + (int) this.track + "}";
  }
}
