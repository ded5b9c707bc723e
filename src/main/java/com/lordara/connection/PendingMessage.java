/*
 * Bookkeeping for one message waiting for a reply: its destination, its callback, its timeout, and
 * its retry state.
 */
package com.lordara.connection;

import com.google.common.base.Function;
import com.lordara.message.MessageBase;
import com.lordara.program.Device;

import java.util.Date;

public final class PendingMessage {
  MessageBase message;
  Device system;
  Function callback;
  long timeoutMillis;
  Date sentTime;
  int retriesLeft;
  boolean sent;
  byte targetModule;
}
