/*
 * One datagram waiting on the SendQueue, tagged with its message reference so SendLoop can arm the
 * retry timer.
 */
package com.lordara.connection;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

final class QueuedPacket {
  public DatagramSocket socket;
  public DatagramPacket packet;
  public byte reference;
  final SendQueue sender;

  public QueuedPacket(SendQueue owner, DatagramSocket socket, DatagramPacket packet, byte reference) {
    this.sender = owner;
    this.socket = socket;
    this.packet = packet;
    this.reference = reference;
  }
}
