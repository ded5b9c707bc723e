/*
 * Parses a program-list reply. Payload bytes 0–7 are program references, and byte 8 is the idle
 * mode. IdleModeTask consumes the result.
 */
package com.lordara.message;

import com.lordara.connection.IdleMode;
import com.lordara.program.ByteList;
import com.lordara.util.ViewUtils;

public final class MessageGetProgramListResponse extends MessageBase {
  public byte[] programReferences;
  public IdleMode currentIdleMode;

  public MessageGetProgramListResponse(ByteList payload, byte reference) {
    // The size is cast to a byte, so sizes above 127 wrap; for example, 200 becomes -56.
    super(MessageType.MESSAGE_GET_PROGRAM_LIST_RESPONSE, (byte) payload.bytes.size(), reference, (byte) 0);
    // With fewer than 8 bytes, programReferences stays null.
    if (payload.bytes.size() >= 8) {
      this.programReferences = new byte[8];
      for (int i = 0; i < 8; ++i) {
        this.programReferences[i] = payload.get(i);
      }
    }
    // With only 8 bytes, or fewer, the idle mode is IDLE_MODE_UNKNOWN rather than null.
    if (payload.bytes.size() >= 9) {
      this.currentIdleMode = IdleMode.fromCode(payload.get(8));
    } else {
      this.currentIdleMode = IdleMode.IDLE_MODE_UNKNOWN;
    }
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder("MessageGetProgramListResponse{");
    builder.append(super.toString())
       .append(", programReferences=").append(ViewUtils.bytesToHex(this.programReferences))
       .append(", currentIdleMode=").append(this.currentIdleMode == null ? "null" : this.currentIdleMode.toString())
       .append("}");
    return builder.toString();
  }
}
