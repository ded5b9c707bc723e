package com.lordara.connection;

import java.io.IOException;

final class SendLoop implements Runnable {
  final SendQueue sender;

  SendLoop(SendQueue owner) {
    this.sender = owner;
  }

  @Override
  public final void run() {
    try {
      while (true) {
        // take blocks until a packet is queued; an interrupt ends the loop and the thread.
        QueuedPacket queued = (QueuedPacket) this.sender.queue.take();
        UdpConnection owner = this.sender.owner;
        byte reference = queued.reference;
        synchronized (owner.pending) {
          if (owner.pending.size() > 0) {
            PendingMessage pending = (PendingMessage) owner.pending.getFirst();
            // Arm the retry timer when the head of the pending queue goes out.
            if (pending.message.reference == reference) {
              // Starting the timer at actual send time keeps queue delay out of the timeout;
              // replacing earlier schedules keeps one timer.
              owner.handler.removeCallbacks(owner.timeoutTask);
              owner.handler.postDelayed(owner.timeoutTask, pending.timeoutMillis);
            }
          }
        }
        try {
          // A send failure is ignored; the retry timer already armed will resend.
          queued.socket.send(queued.packet);
        } catch (IOException error) {
        }
      }
    } catch (InterruptedException e) {
    }
  }
}
