/*
 * Outcome in element 1 of callback arrays, with byte codes 1–3.
 */
package com.lordara.connection;

public enum ResultCode {
  SUCCESS((byte) 1), TIMEOUT((byte) 2), DISCONNECT((byte) 3);

  private byte code;

  private ResultCode(byte code) {
    this.code = code;
  }
}
