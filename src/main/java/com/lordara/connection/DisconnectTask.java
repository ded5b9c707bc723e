/*
 * Runnable that tells one pending message's callback the connection dropped, passing {null,
 * ResultCode.DISCONNECT, message}; cancelAll posts it to the main looper, and any callback
 * exception is swallowed.
 */
package com.lordara.connection;

import com.google.common.base.Function;

final class DisconnectTask implements Runnable {
  final UdpConnection owner;
  final PendingMessage pending;
  final Function callback;

  DisconnectTask(UdpConnection owner, PendingMessage pending, Function callback) {
    this.owner = owner;
    this.pending = pending;
    this.callback = callback;
  }

  @Override
  public final void run() {
    try {
      Object[] result = new Object[]{null, ResultCode.DISCONNECT, this.pending.message};
      this.callback.apply(result);
    } catch (Exception error) {
    }
  }
}
