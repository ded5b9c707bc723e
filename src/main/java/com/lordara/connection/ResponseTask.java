package com.lordara.connection;

import com.google.common.base.Function;
import com.lordara.message.MessageAck;
import com.lordara.message.MessageBase;
import com.lordara.message.MessageType;
import com.lordara.manager.SystemRegistry;
import com.lordara.program.ByteList;
import com.lordara.program.Device;

import java.util.Collection;

/**
 * Runs on the main looper. In CONNECTED it completes queued requests; in CONNECTING an ack selects
 * the system. rfData holds the RF bytes of the frame, and fromModule holds its byte 6.
 */
final class ResponseTask implements Runnable {

	final WifiConnectionManager manager;
	final MessageBase message;
	final byte fromModule;
	final ByteList rfData;
	
	ResponseTask(WifiConnectionManager manager, MessageBase message, byte fromModule, ByteList rfData) {
		super();
		this.manager = manager;
		this.message = message;
		this.fromModule = fromModule;
		this.rfData = rfData;
	}
	
	@Override
	public void run() {
		try {
			if (manager.state == ConnectionState.CONNECTION_STATE_CONNECTED) {
				// Only accept packets whose RF data matches the connected system.
				if (!manager.connectedSystem.rfData.equals(rfData)) {
					return;
				}
				else {
					// RF matches connected system, reset scan timeout.
					manager.scheduleScan(2.0);
					// Match the message against the head of the send queue.
					UdpConnection queue = manager.messageQueue;
					synchronized (queue.pending) {
						if (queue.pending.size() > 0) {
							PendingMessage first = (PendingMessage) queue.pending.getFirst();
							if (first.message.reference == message.reference) {
								queue.handler.removeCallbacks(queue.timeoutTask);
								queue.pending.removeFirst();
								Function callback = first.callback;
								if (callback != null) {
									try {
										callback.apply(new Object[] {message, ResultCode.SUCCESS, first.message});
									} catch (Exception callbackError) {
										// Errors thrown by the callback are ignored.
									}
								}
								if (queue.pending.size() > 0) {
									queue.handler.post(queue.timeoutTask);
								}
							}
							else if (message.messageType == MessageType.MESSAGE_GET_PROGRAM_LIST_RESPONSE) {
								// A program list answers a pending program list request even with another reference.
								if (queue.pending.size() > 0) {
									if (((PendingMessage) queue.pending.getFirst()).message.messageType == MessageType.MESSAGE_GET_PROGRAM_LIST) {
										queue.pending.removeFirst();
									}
									if (queue.pending.size() > 0) {
										queue.handler.removeCallbacks(queue.timeoutTask);
										queue.handler.post(queue.timeoutTask);
									}
								}
								queue.mainHandler.post(new IdleModeTask(queue, message));
							}
						}
					}
				}
			}
			else if (manager.state == ConnectionState.CONNECTION_STATE_CONNECTING) {
				switch (message.messageType) {
				case MESSAGE_ACK:
					// On receiving an ack, look for the registered system with matching RF data.
					manager.handler.removeCallbacks(manager.scanRunnable);
					Collection<Device> systemList = SystemRegistry.getInstance().systems.values();
					for (Device system : systemList) {
						// Check against the frame's RF data to see if there's a system with that RF ID.
						if (!system.rfData.equals(rfData)) {
							continue;
						}
						// There is a matching system, update it if it's information has changed.
						boolean modified = false;
						// The idle mode is unknown until the next program list response supplies
						// it.
						system.idleMode = IdleMode.IDLE_MODE_UNKNOWN;
						// Update the FirmwareVersion.
						if (((MessageAck)message).firmwareVersion != system.firmwareVersion) {
							system.firmwareVersion = ((MessageAck)message).firmwareVersion;
							modified = true;
						}
						// Update the network SSID (Wifi).
						String ssid = (manager.wifiNetwork != null) ? manager.wifiNetwork.ssid.replace("\"", "") : null;
						if ((ssid != null) && !ssid.equals(system.ssid)) {
							system.ssid = ssid;
							modified = true;
						}
						// The system is saved only when firmware version or SSID actually changed.
						if (modified) {
							SystemRegistry.getInstance().saveSystem(system);
						}
						// Switch into the connected state with the matched system.
						manager.setConnectedSystem(system);
						// Starts the CONNECTED keepalive immediately.
						manager.scheduleScan(0.0);
						break;
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e ) {
			e.printStackTrace();
		}
	}
}
