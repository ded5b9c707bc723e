/*
 * Singleton that detects a matching Wi-Fi network, finds a registered system on it and keeps the
 * connection alive. The state moves through NO_SYSTEMS, NO_WIFI, CONNECTING and CONNECTED, driven
 * by ScanTask posted on handler, by connectivity broadcasts through updateWifiNetwork, and by
 * foreground and background events. Incoming UDP bytes reach onPacket, are framed and checked,
 * parsed into messages and handed to ResponseTask on the main looper. Outgoing messages are
 * appended to the UdpConnection queue by sendMessage, while resetBuffers and releaseUdpListener
 * tear those pieces down.
 */
package com.lordara.connection;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.google.common.base.Function;
import com.lordara.db.ChannelColumns;
import com.lordara.db.DatabaseHolder;
import com.lordara.manager.ChannelManager;
import com.lordara.manager.ChannelNamesRunnable;
import com.lordara.manager.ProgramStore;
import com.lordara.manager.SystemRegistry;
import com.lordara.manager.TrackList;
import com.lordara.message.MessageAck;
import com.lordara.message.MessageBase;
import com.lordara.message.MessageGetChannelNamesResponse;
import com.lordara.message.MessageGetFobProgramResponse;
import com.lordara.message.MessageGetModuleChannelsResponse;
import com.lordara.message.MessageGetModuleColorCorrectionResponse;
import com.lordara.message.MessageGetModuleDefaultColorsResponse;
import com.lordara.message.MessageGetModuleNamesResponse;
import com.lordara.message.MessageGetModulePwmControlResponse;
import com.lordara.message.MessageGetModuleTypesResponse;
import com.lordara.message.MessageGetProgramListResponse;
import com.lordara.message.MessageGetProgramResponse;
import com.lordara.message.MessageType;
import com.lordara.program.ByteList;
import com.lordara.program.Channel;
import com.lordara.program.Device;
import com.lordara.util.EventBus;
import com.lordara.util.NetworkUtils;
import com.lordara.util.NightOwlApplication;

import java.net.DatagramPacket;
import java.net.SocketException;
import java.util.List;

public final class WifiConnectionManager implements PacketListener {

	private static WifiConnectionManager instance = null;
	public Device connectedSystem;
	public ConnectionState state;
	/**
	 * Null until updateWifiNetwork sees a matching network; while null, ScanTask does nothing in
	 * NO_WIFI, CONNECTING or CONNECTED.
	 */
	WifiNetwork wifiNetwork = null;
	boolean paused = false;
    /**
     * Created in the constructor, so it uses the calling thread's looper; every ScanTask run is
     * posted here.
     */
    Handler handler;
    /**
     * Parsed replies are posted here so they are handled on the main thread, not on the thread
     * that calls onPacket.
     */
    private Handler mainHandler = new Handler(NightOwlApplication.getInstance().getMainLooper());
    private UdpListener udpListener;
    /**
     * Tracks registration so the receiver is never registered or unregistered twice.
     */
    private boolean receiverRegistered = false;
    private final IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    private BroadcastReceiver connectivityReceiver;
    /**
     * Current step of the connecting cycle in ScanTask, 0 to 12.
     */
    int scanStep;
    Runnable scanRunnable;
    /**
     * The frame being assembled and its byte count, both guarded by the packetBuffer lock that
     * onPacket and resetBuffers share.
     */
    private ByteList packetBuffer;
    private int receivedBytes;
    UdpConnection messageQueue;
    
	public static synchronized WifiConnectionManager getInstance() {
		if (instance == null) {
			instance = new WifiConnectionManager();
		}
		return instance;
	}
	
	private WifiConnectionManager() {
		super();
		// The constructor posts no scan; the state only picks the starting point.
		state = (SystemRegistry.getInstance().systems.size() == 0) ?
				ConnectionState.CONNECTION_STATE_NO_SYSTEMS :
				ConnectionState.CONNECTION_STATE_NO_WIFI;
		handler = new Handler();
		scanRunnable = new ScanTask(this);
		packetBuffer = new ByteList();
		messageQueue = new UdpConnection();
		EventBus.getInstance().register("AppEnteringForeground", new ForegroundCallback(this));
		EventBus.getInstance().register("AppEnteringBackground", new BackgroundCallback(this));
		// The receiver is built here but registered only through setReceiverRegistered(true).
		connectivityReceiver = new ConnectivityReceiver(this);
	}
	
	public final boolean isConnected() {
		// Both checks are needed because the state and the connected system are assigned in
		// separate steps.
		return (this.state == ConnectionState.CONNECTION_STATE_CONNECTED) && (this.connectedSystem != null);
	}

	void setReceiverRegistered(boolean registered) {
		// Locks on the receiver so concurrent calls agree on receiverRegistered; Android only
		// registers or unregisters on a real change, since unregistering a receiver that is not
		// registered throws.
		synchronized(connectivityReceiver) {
			if (receiverRegistered != registered) {
				if (registered) {
					NightOwlApplication.getInstance().registerReceiver(connectivityReceiver, connectivityFilter);
				}
				else {
					NightOwlApplication.getInstance().unregisterReceiver(connectivityReceiver);
				}
				receiverRegistered = registered;
			}
		}
	}

	/**
	 * Computes the current matching network, if any, and compares it with the stored one to pick
	 * one of three transitions: lost, joined or roamed. A network matches when Wi-Fi is enabled,
	 * association has completed, the first DHCP DNS server begins with 172.30. and the SSID
	 * contains the expected name.
	 */
	final void updateWifiNetwork() {
        WifiManager wifiManager = (WifiManager)NightOwlApplication.getInstance().getSystemService(android.content.Context.WIFI_SERVICE);
    	WifiNetwork netNow = null;
    	if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            	DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
    			String dnsAddress;
    			if ((dhcpInfo != null) && ((dnsAddress = NetworkUtils.intToIp(dhcpInfo.dns1)) != null) && dnsAddress.startsWith("172.30.")) {
    				String ssid = wifiInfo.getSSID();
    				// The first test is implied by the second, so any SSID holding the name in any
    				// letter case matches, with or without the quotes Android may add.
    				if (ssid != null && (ssid.toUpperCase().startsWith("NIGHTOWL-") || ssid.toUpperCase().contains("NIGHTOWL"))) {
    					WifiNetwork wn = new WifiNetwork();
    					wn.dnsAddress = dnsAddress;
    					wn.ssid = ssid;
    					netNow = wn;
    				}
    			}
            }
    	}
    	if (netNow == null && wifiNetwork != null) {
    		// Disconnected from a NightOwl network
    		handler.removeCallbacks(scanRunnable);
    		// Closing the sockets lets NO_WIFI reopen them through startUdpListener on the next
    		// network.
    		releaseUdpListener();
    		resetBuffers();
    		wifiNetwork = null;
    		setState(ConnectionState.CONNECTION_STATE_NO_WIFI);
    	}
    	else if (wifiNetwork == null && netNow != null) {
    		// Connected to a NightOwl network
    		handler.removeCallbacks(scanRunnable);
    		// The state is left as it is; from NO_WIFI the scan opens the listener and moves to
    		// CONNECTING.
    		wifiNetwork = netNow;
    		scheduleScan(0.0f);
    	}
    	else if (netNow != null && !netNow.dnsAddress.equals(wifiNetwork.dnsAddress)) {
    		// RoamedToNightOwlNetwork
    		handler.removeCallbacks(scanRunnable);
    		resetBuffers();
    		wifiNetwork = netNow;
    		// The listener stays open, but buffered traffic for the old address is dropped and the
    		// connecting cycle restarts at step 0.
    		setState(ConnectionState.CONNECTION_STATE_CONNECTING);
    		scheduleScan(0.0f);
    	}
	}
	
	/**
	 * Re-syncs with the system registry. The first registration leaves NO_SYSTEMS, an empty
	 * registry tears everything down, and removal of the connected system drops to CONNECTING and
	 * rescans. Otherwise a matching Wi-Fi network without a system simply gets a fresh scan.
	 */
	public final void refreshState() {
		long detectedSystemCount = SystemRegistry.getInstance().systems.size();
		if ((state == ConnectionState.CONNECTION_STATE_NO_SYSTEMS) && (detectedSystemCount > 0))
		{
			setState(ConnectionState.CONNECTION_STATE_NO_WIFI);
			scheduleScan(0.0f);
		}
		else if (detectedSystemCount == 0)
		{
			handler.removeCallbacks(scanRunnable);
			resetBuffers();
			releaseUdpListener();
			// NO_SYSTEMS is set before clearing the system, and with an empty registry
			// setConnectedSystem then makes no further state change.
			setState(ConnectionState.CONNECTION_STATE_NO_SYSTEMS);
			setConnectedSystem(null);
		}
		else if (connectedSystem != null) {
			// Check whether or not the system is still registered, restart scan if not.
			Device system = SystemRegistry.getInstance().findSystemByKey(connectedSystem.key);
			if (system == null) {
				handler.removeCallbacks(scanRunnable);
				resetBuffers();
				// Only CONNECTED is demoted, so other states continue from where they were.
				if (state == ConnectionState.CONNECTION_STATE_CONNECTED) {
					setState(ConnectionState.CONNECTION_STATE_CONNECTING);
				}
				setConnectedSystem(null);
				scheduleScan(0.0f);
			}
		}
		else if (wifiNetwork != null) {
			// No system is connected, but we have a valid Wifi connection.
			scheduleScan(0.0f);
		}
	}
	
	/**
	 * On a change, rebuilds the channel maps and program store from the database for the new
	 * system, or empties them for null. It then clears the track list, sets CONNECTED for a
	 * non-null system and posts ConnectedSystemChanged. With the same system it only reasserts
	 * CONNECTED, or CONNECTING for null when systems are registered.
	 */
	void setConnectedSystem(Device newConnection) {
		if (connectedSystem != newConnection) {
			connectedSystem = newConnection;
			ChannelManager.getInstance().resetMaps();
			if (connectedSystem != null) {
				// Load the system's channels; stored duplicates of a channel number are deleted.
				ChannelManager channelManager = ChannelManager.getInstance();
				List<Channel> channels = ChannelManager.loadChannels(connectedSystem);
				if (channels.size() != 0) {
					for (Channel channel : channels) {
						// Channels numbered 32 or higher are skipped. For a channel number seen
						// twice, the first row loaded is kept and the later one is deleted from
						// the Channels table.
						if (channel.channelNum < 32) {
							if (channelManager.channelsByNumber.containsKey(Integer.valueOf(channel.channelNum))) {
								DatabaseHolder.instance.database.delete("Channels",
										ChannelColumns.ID.columnName + " = " + channel.dbId, null);
								continue;
							}
							channelManager.channelsById.put(Long.valueOf(channel.dbId), channel);
							channelManager.channelsByNumber.put(Integer.valueOf(channel.channelNum), channel);
						}
					}
				}
				// Channel names are requested 4 s later on a new Handler bound to the calling
				// thread's looper.
				ChannelNamesRunnable channelNamesRunnable = new ChannelNamesRunnable(channelManager);
				(new Handler()).postDelayed(channelNamesRunnable, 4000);
			}
			ProgramStore programStore = ProgramStore.getInstance();
			programStore.currentProgram = null;
			programStore.currentPattern = null;
			programStore.programs.clear();
			if (connectedSystem != null) {
				ProgramStore.getInstance().loadPrograms(connectedSystem);
			}
			TrackList.getInstance().clear();
			// CONNECTED is set only after the system is assigned, because setState reads
			// connectedSystem.key.
			if (newConnection != null) {
				setState(ConnectionState.CONNECTION_STATE_CONNECTED);
			}
			EventBus.getInstance().post("ConnectedSystemChanged", new Object[] {newConnection});
		} else if (newConnection != null) {
			setState(ConnectionState.CONNECTION_STATE_CONNECTED);
		} else if (SystemRegistry.getInstance().systems.size() > 0) {
			setState(ConnectionState.CONNECTION_STATE_CONNECTING);
		}
	}
	
	/**
	 * Stops the listener and the sender thread and closes the send socket, nulling each so
	 * startUdpListener recreates them; a second call finds them null and does nothing.
	 */
	final void releaseUdpListener() {
		if (udpListener != null) {
			udpListener.shutdown();
			udpListener = null;
		}
		UdpConnection queue = messageQueue;
		if (queue.sender != null) {
			queue.sender.thread.interrupt();
			queue.sender = null;
		}
		if (queue.socket != null) {
			queue.socket.close();
			queue.socket = null;
		}
	}
	
	/**
	 * Drops any partly assembled frame and calls cancelAll on the send queue.
	 */
	final void resetBuffers() {
	    synchronized (packetBuffer) {
	    	packetBuffer.bytes.clear();
	    	receivedBytes = 0;
	    }
	    messageQueue.cancelAll();
	}
	
	/**
	 * Only a real change does anything. CONNECTED needs connectedSystem already set, since its key
	 * becomes the Crashlytics user id, and entering CONNECTING restarts the scan cycle at step 0.
	 * Every change posts ConnectionStateChanged.
	 */
	void setState(ConnectionState inState) {
		if (state != inState) {
			state = inState;
			if (inState == ConnectionState.CONNECTION_STATE_CONNECTED) {
				com.crashlytics.android.Crashlytics.setUserIdentifier(connectedSystem.key);
			}
			else if (inState == ConnectionState.CONNECTION_STATE_CONNECTING) {
				scanStep = 0;
			}
			EventBus.getInstance().post("ConnectionStateChanged", (Object[]) null);
		}
	}
	
	/**
	 * Reassembles frames byte by byte across datagrams, since a frame may span packets or a packet
	 * may hold several. A frame is 0xA5, four RF bytes, a payload length, a module byte, a type, a
	 * reference, the payload and a one-byte sum of all earlier bytes.
	 */
	@Override
	public final void onPacket(DatagramPacket packet) {
		synchronized (packetBuffer) {
			int offset = packet.getOffset();
			for (int i = 0; i < packet.getLength(); i++) {
				byte b = (byte)(0xff & packet.getData()[i + offset]);
				receivedBytes++;
				// A frame must start with 0xA5; any other first byte is discarded so the reader
				// resyncs on the next 0xA5.
				if ((receivedBytes == 1) && (b != (byte)0xa5)) {
					receivedBytes = 0;
					packetBuffer.bytes.clear();
					continue;
				}
				packetBuffer.add(b);
				// Ten bytes is the smallest frame, one with an empty payload, and byte 5 is read
				// only once it has arrived.
				if (receivedBytes < 10) {
					continue;
				}
				int payloadLength = 0xff & packetBuffer.get(5);
				// Example: a length byte of 3 completes the frame at 3 + 9 + 1 = 13 bytes, the
				// last one being the checksum; masking makes 0xFF mean 255, so a frame is at most
				// 264 bytes.
				if (receivedBytes != payloadLength + 9 + 1) {
					continue;
				}
				// Packet complete, calculate checksum and process.
				byte checksum = 0;
				// Adding into a byte wraps modulo 256; for example, bytes totalling 0x1F3 give a
				// checksum of 0xF3.
				for (int j = 0; j < receivedBytes - 1; j++) {
					checksum += packetBuffer.get(j);
				}
				// On a bad checksum the whole frame is dropped, and the next byte must again be
				// 0xA5.
				if (b != checksum) {
					receivedBytes = 0;
					packetBuffer.bytes.clear();
					continue;
				}
				byte messageType = packetBuffer.get(7);
				byte reference = packetBuffer.get(8);
				// A reply to the message at the head of the queue stops its resend timer.
				UdpConnection queue = messageQueue;
				// Cancelling the head's timeout here keeps it from firing while the reply waits
				// for ResponseTask, which then removes the entry.
				synchronized (queue.pending) {
					if (queue.pending.size() > 0) {
						if (((PendingMessage) queue.pending.getFirst()).message.reference == reference) {
							queue.handler.removeCallbacks(queue.timeoutTask);
						}
					}
				}
				ByteList payload = ByteList.slice(packetBuffer, 9, payloadLength);
				MessageType type = MessageType.fromCode(messageType);
				MessageBase message;
				try {
				switch (type) {
				case MESSAGE_ACK:
					message = new MessageAck(payload, reference);
					break;
				case MESSAGE_GET_CHANNEL_NAMES_RESPONSE:
					message = new MessageGetChannelNamesResponse(payload, reference);
					break;
				case MESSAGE_GET_PROGRAM_LIST_RESPONSE:
					message = new MessageGetProgramListResponse(payload, reference);
					break;
				case MESSAGE_GET_PROGRAM_RESPONSE:
					message = new MessageGetProgramResponse(payload, reference);
					break;
				case MESSAGE_GET_MODULE_NAMES_RESPONSE:
					message = new MessageGetModuleNamesResponse(payload, reference);
					break;
				case MESSAGE_GET_MODULE_TYPES_RESPONSE:
					message = new MessageGetModuleTypesResponse(payload, reference);
					break;
				case MESSAGE_GET_MODULE_CHANNELS_RESPONSE:
					message = new MessageGetModuleChannelsResponse(payload, reference);
					break;
				case MESSAGE_GET_MODULE_DEFAULT_COLORS_RESPONSE:
					message = new MessageGetModuleDefaultColorsResponse(payload, reference);
					break;
				case MESSAGE_GET_MODULE_PWM_CONTROL_RESPONSE:
					message = new MessageGetModulePwmControlResponse(payload, reference);
					break;
				case MESSAGE_GET_FOB_PROGRAM_RESPONSE:
					message = new MessageGetFobProgramResponse(payload, reference);
					break;
				case MESSAGE_GET_MODULE_COLOR_CORRECTION_RESPONSE:
					message = new MessageGetModuleColorCorrectionResponse(payload, reference);
					break;
				default:
					message = null;
					break;
				}
				} catch (RuntimeException e) {
					// A frame of an unknown type or with a short payload is dropped, so the buffer
					// is still cleared below for the next frame.
					message = null;
				}
				if (message != null) {
					// RF bytes 1 to 4 identify the sender; ResponseTask compares them with the
					// connected or registered systems.
					ByteList rfData = ByteList.slice(packetBuffer, 1, 4);
					byte fromModule = packetBuffer.get(6);
					mainHandler.post(new ResponseTask(this, message, fromModule, rfData));
					Thread.yield();
				}
				// The buffer is reset after every complete frame, parsed or not, so the next byte
				// starts a new frame.
				receivedBytes = 0;
				packetBuffer.bytes.clear();
			}
		}
	}
	
	/**
	 * Creates the listener and opens the send socket, starting the listener thread only once both
	 * are in place. If the socket fails, the listener is shut down and dropped, and false makes
	 * ScanTask retry in one second. A listener kept from an earlier call is reused and not started
	 * again.
	 */
	final boolean startUdpListener() {
		boolean createdUdpListener = false;
		if (udpListener == null) {
			try {
				udpListener = new UdpListener(this);
				createdUdpListener = true;
			} catch (SocketException e) {
				return false;
			}
		}
		if (messageQueue.socket == null) {
			if (!messageQueue.open()) {
				udpListener.shutdown();
				udpListener = null;
				return false;
			}
		}
		if (createdUdpListener) {
			udpListener.start();
		}
		return true;
	}
	
	public final void sendMessage(MessageBase message, byte targetModule, double expireSeconds, int retryCount) {
        sendMessage(message, targetModule, expireSeconds, retryCount, null);
	}
	
	/**
	 * Queues the message for the connected system with its timeout in milliseconds (0.15 s becomes
	 * 150) and its retry count. The first entry into an empty queue posts the queue's timeout task
	 * to start sending. With no connected system nothing is queued, and the callback gets
	 * DISCONNECT at once on the caller's thread.
	 */
	public final void sendMessage(MessageBase message, byte targetModule, double expireSeconds, int retryCount, Function callback) {
	    long expireMilliseconds = (long)(1000 * expireSeconds);
	    UdpConnection queue = messageQueue;
	    if (connectedSystem != null) {
	    	PendingMessage queued = new PendingMessage();
	    	queued.message = message;
	    	queued.system = getInstance().connectedSystem;
	    	queued.targetModule = targetModule;
	    	queued.timeoutMillis = expireMilliseconds;
	    	queued.retriesLeft = retryCount;
	    	queued.callback = callback;
	    	queued.sent = false;
	    	synchronized (queue.pending) {
	    		queue.pending.addLast(queued);
	    		// Start sending when the queue was empty.
	    		if (queue.pending.size() == 1) {
	    			queue.handler.removeCallbacks(queue.timeoutTask);
	    			queue.handler.post(queue.timeoutTask);
	    		}
	    	}
	    }
	    else if (callback != null) {
	    	try {
	    		callback.apply(new Object[] {null, ResultCode.DISCONNECT, message});
	    	} catch (Exception e) {
	    		// Errors thrown by the callback are ignored.
	    	}
	    }
	}
	
	/**
	 * Removing first keeps at most one scan pending, so a later call replaces an earlier delay.
	 * For example, 0.08 posts after 80 ms, while zero or a negative delay runs on the next loop.
	 */
	void scheduleScan(double delaySeconds) {
		handler.removeCallbacks(scanRunnable);
		if (delaySeconds > 0.0f)
		{
			handler.postDelayed(scanRunnable, (long)(1000 * delaySeconds));
		}
		else
		{
			handler.post(scanRunnable);
		}
	}
}
