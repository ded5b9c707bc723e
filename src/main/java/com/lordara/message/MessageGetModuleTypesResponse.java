/*
 * Parses a module-types reply. The first 16 payload bytes become moduleTypes.
 */
package com.lordara.message;

import com.lordara.program.ByteList;

import java.util.Arrays;

public final class MessageGetModuleTypesResponse extends MessageBase {
  public byte[] moduleTypes;

  public MessageGetModuleTypesResponse(ByteList payload, byte reference) {
    super(MessageType.MESSAGE_GET_MODULE_TYPES_RESPONSE, (byte) 16, reference, (byte) 0);
    // A payload shorter than 16 bytes leaves moduleTypes null, and toString then prints "null".
    // Bytes beyond 16 are ignored.
    if (payload.bytes.size() >= 16) {
      this.moduleTypes = new byte[16];
      for (int i = 0; i < 16; ++i) {
        this.moduleTypes[i] = payload.get(i);
      }
    }
  }

  @Override
  public final String toString() {
    return "MessageGetModuleTypesResponse{" + super.toString() + ", moduleTypes=" + Arrays.toString(this.moduleTypes) + "}";
  }
}
