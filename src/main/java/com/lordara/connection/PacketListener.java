/*
 * Callback that UdpListener calls for each datagram it receives.
 */
package com.lordara.connection;

import java.net.DatagramPacket;

public interface PacketListener {
  void onPacket(DatagramPacket packet);
}
