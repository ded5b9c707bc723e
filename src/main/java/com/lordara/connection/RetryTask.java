/*
 * Runs when the head pending message's timer fires. The head gets up to retriesLeft resends under
 * the same reference. After that it is dropped and its callback receives TIMEOUT.
 */
package com.lordara.connection;

import com.google.common.base.Function;

final class RetryTask implements Runnable {
  final UdpConnection owner;

  RetryTask(UdpConnection owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    UdpConnection owner = this.owner;
    synchronized (owner.pending) {
      owner.handler.removeCallbacks(owner.timeoutTask);
      if (owner.pending.size() > 0) {
        PendingMessage message = (PendingMessage) owner.pending.getFirst();
        // A head that has not been sent yet gets its first transmission, with a fresh reference,
        // through resend.
        if (message.sent) {
          if (message.retriesLeft > 0) {
            message.retriesLeft--;
            owner.resend(message);
          } else {
            owner.pending.removeFirst();
            Function callback = message.callback;
            if (callback != null) {
              try {
                callback.apply(new Object[]{null, ResultCode.TIMEOUT, message.message});
              } catch (Exception error) {
              }
            }
            // The task is reposted at once so the next queued message goes out without waiting for
            // a timeout.
            owner.handler.removeCallbacks(owner.timeoutTask);
            owner.handler.post(owner.timeoutTask);
          }
        } else {
          owner.resend(message);
        }
      }
    }
  }
}
