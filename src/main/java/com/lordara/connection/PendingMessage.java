package com.lordara.connection;

import com.lordara.message.MessageBase;
import com.lordara.program.Device;

/**
 * A request awaiting a reply; sent becomes true once a reference is assigned and it is
 * transmitted.
 */
public final class PendingMessage {
  MessageBase message;
  Device address;
  Function callback;
  long timeoutMillis;
  c.b.a.b_2 sentTime;
  int retriesLeft;
  boolean sent;
  byte reference;
}
