/*
 * Sends messages to a device over UDP. Each message gets a nonzero one-byte reference. A message
 * is framed, packed into a datagram, and queued on SendQueue. Pending messages go out one at a
 * time from the head of the deque. SendLoop arms timeoutTask (a RetryTask) when the head leaves,
 * and RetryTask resends or times out the head. open must succeed before anything is transmitted.
 */
package com.lordara.connection;

import android.os.Handler;

import com.google.common.base.Function;
import com.lordara.message.MessageBase;
import com.lordara.program.ByteList;
import com.lordara.program.Device;
import com.lordara.util.NightOwlApplication;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayDeque;
import java.util.Date;

public final class UdpConnection {
  DatagramSocket socket;
  SendQueue sender;
  ArrayDeque pending;
  /**
   * Cycles through the 255 nonzero byte values. It is read and advanced only under this object's
   * lock.
   */
  private Byte referenceCounter;
  Handler handler;
  Handler mainHandler;
  Runnable timeoutTask;

  public UdpConnection() {
    this.referenceCounter = (byte) 1;
    this.pending = new ArrayDeque(4);
    this.handler = new Handler();
    this.mainHandler = new Handler(NightOwlApplication.getInstance().getMainLooper());
    // One RetryTask instance is shared, so removeCallbacks on it cancels any armed timer.
    this.timeoutTask = new RetryTask(this);
  }

  public final boolean open() {
    try {
      this.socket = new DatagramSocket();
    } catch (SocketException error) {
      return false;
    }
    this.sender = new SendQueue(this);
    return true;
  }

  /**
   * Empties the pending deque and posts a DisconnectTask for each message that has a callback.
   * Messages without a callback are discarded.
   */
  public final void cancelAll() {
    this.handler.removeCallbacks(this.timeoutTask);
    synchronized (this.pending) {
      while (this.pending.size() > 0) {
        PendingMessage message = (PendingMessage) this.pending.removeFirst();
        Function callback = message.callback;
        if (callback != null) {
          this.mainHandler.post(new DisconnectTask(this, message, callback));
        }
      }
    }
  }

  // Returns the current reference and advances the counter, skipping 0.
  private Byte nextReference() {
    synchronized (this) {
      byte code = this.referenceCounter.byteValue();
      this.referenceCounter = (byte) (this.referenceCounter.byteValue() + 1);
      // Example: from 127 it returns 127 and the counter wraps to -128. From -1 it returns -1; the
      // counter becomes 0 and then steps to 1.
      if (this.referenceCounter.byteValue() == 0) {
        this.referenceCounter = (byte) (this.referenceCounter.byteValue() + 1);
      }
      return code;
    }
  }

  final void resend(PendingMessage message) {
    // Retries keep their first reference, so SendLoop still matches the head and a late reply
    // still carries that reference.
    if (!message.sent) {
      message.message.reference = this.nextReference();
    }
    message.sentTime = new Date();
    message.sent = true;
    this.transmit(message.message, message.system, message.targetModule);
  }

  public final void send(MessageBase message, Device device) {
    message.reference = this.nextReference();
    // buildPayload gets -6 (0xFA) as the target module, while the message still takes a fresh
    // counter reference.
    this.transmit(message, device, (byte) -6);
  }

  private void transmit(MessageBase message, Device device, byte targetModule) {
    ByteList frame = message.buildPayload(device.rfData, targetModule);
    byte[] payload = frame.toArray();
    DatagramPacket packet = new DatagramPacket(payload, payload.length, device.ipAddress, device.port);
    byte messageReference = message.reference;
    // Without a successful open, the socket is null and the message is silently not sent. When the
    // queue holds 100 packets, put blocks until SendLoop takes one.
    if (this.socket != null) {
      SendQueue sendQueue;
      DatagramSocket socket;
      try {
        sendQueue = this.sender;
        socket = this.socket;
        try {
          sendQueue.queue.put(new QueuedPacket(sendQueue, socket, packet, messageReference));
        } catch (InterruptedException error) {
        }
      } catch (NullPointerException error) {
      }
    }
  }
}
