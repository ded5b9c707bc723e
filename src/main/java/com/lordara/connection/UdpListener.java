/*
 * Thread that receives UDP datagrams on local port 2000 and passes each one to a PacketListener.
 * It stops once shutdown clears the flag and closes the socket. Any receive or listener error is
 * swallowed, and the loop goes on.
 */
package com.lordara.connection;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public final class UdpListener extends Thread {
  private DatagramSocket socket;
  private volatile boolean running = true;
  private PacketListener listener;
  private int port = 2000;

  public UdpListener(PacketListener listener) throws SocketException {
    this.listener = listener;
    this.socket = new DatagramSocket(this.port);
  }

  public final void shutdown() {
    this.running = false;
    this.socket.close();
  }

  @Override
  public final void run() {
    // All packets share this one 300-byte buffer, so a listener must read the data before
    // returning. Longer datagrams are truncated to 300 bytes.
    byte[] buf = new byte[300];
    while (this.running) {
      try {
        DatagramPacket packet = new DatagramPacket(buf, buf.length);
        this.socket.receive(packet);
        if (this.listener != null) {
          this.listener.onPacket(packet);
        }
      } catch (Exception error) {
      }
    }
    if (this.socket != null) {
      this.socket.close();
    }
  }
}
