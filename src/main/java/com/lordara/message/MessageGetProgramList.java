/*
 * Request for the program list. It has an empty payload and declared length 0, and is framed with
 * the device's rfData.
 */
package com.lordara.message;

import com.lordara.program.ByteList;

public final class MessageGetProgramList extends MessageBase {
  public MessageGetProgramList() {
    super(MessageType.MESSAGE_GET_PROGRAM_LIST, (byte) 0, (byte) 0, (byte) 0);
  }

  @Override
  public final ByteList buildPayload(ByteList rfData, byte targetModule) {
    ByteList payload = new ByteList();
    return this.buildFrame(payload, rfData, targetModule);
  }

  @Override
  public final String toString() {
    return "MessageGetProgramList{" + super.toString() + "}";
  }
}
