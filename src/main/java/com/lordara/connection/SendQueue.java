/*
 * Holds up to 100 outgoing packets. Its own thread, running SendLoop, drains them to the socket.
 */
package com.lordara.connection;

import java.util.concurrent.LinkedBlockingQueue;

final class SendQueue {
  final UdpConnection owner;
  Thread thread;
  LinkedBlockingQueue queue;

  SendQueue(UdpConnection owner) {
    this.owner = owner;
    this.queue = new LinkedBlockingQueue(100);
    this.thread = new Thread(new SendLoop(this));
    this.thread.start();
  }
}
