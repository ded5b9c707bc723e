// Stand-in for the Wi-Fi lighting controller (a "system" and its modules), which can't be had here.
// It plays the controller on this machine over UDP loopback: it listens on 127.0.0.1 at the port
// the app computes from the system key, checks each frame as the app builds it, keeps the
// controller's state and answers every message type the app sends at the app's port 2000.
// Start it alone with: java -cp <classes> standin.ControllerStandIn <8-hex-digit key>
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ControllerStandIn {
    /** Address of the controller itself, and of the app (the sender of requests). */
    public static final int CONTROLLER = 0xFA, APP = 0xFD;

    /** State of one module (numbers 1..16) or of the controller itself. */
    public static final class Module {
        public int type;
        public String name = "";
        public int numDevices = 16;
        public final byte[] channels = new byte[16];
        public final short[] defaultColors = new short[16];
        public final short[] colorCorrections = new short[16];
        public int pwm, readOnly, ign;
        /** Bit 7 AB overcurrent, bit 6 CD overcurrent, bit 5 AB fuse, bit 4 CD fuse. */
        public int flags;
        public int rssi = 0x50, voltage = 0xC0, serial;

        public Module(int type, int serial) {
            this.type = type;
            this.serial = serial;
        }
    }

    public final byte[] rfData = new byte[4];
    public final int port;
    public int replyPort = 2000;
    /** Track slots 0..7: null when empty, else [programReference, program packet...]. */
    public final byte[][] tracks = new byte[8][];
    /** 0 default, 1 off (the app's IdleMode codes). */
    public int idleMode = 0;
    /** Channel names by 0-based channel number; null or "" is no name. */
    public final String[] channelNames = new String[32];
    public final Module controller = new Module(1, 0x1000 + CONTROLLER);
    /** Modules by number 1..16 (index 0 unused); null when absent. */
    public final Module[] modules = new Module[17];
    /** Key-fob buttons 0..3: null when none, else the program packet. */
    public final byte[][] fobPrograms = new byte[4][];
    /** Type of the module that answers a discovery; 0 means none is waiting to be found. */
    public int discoverableType = 3;
    public int firmwareVersion = 16;
    /** Type codes of the valid requests seen, in order. */
    public final List<Integer> received = Collections.synchronizedList(new ArrayList<>());

    private DatagramSocket socket;
    private final byte[] pending = new byte[265];
    private int count;

    /** Computes the RF bytes and the port from the key exactly as program/Device does. */
    public ControllerStandIn(String key) {
        byte[] k = new byte[4];
        for (int i = 0; i < 4; i++) {
            k[i] = (byte) ((Character.digit(key.charAt(2 * i), 16) << 4) + Character.digit(key.charAt(2 * i + 1), 16));
        }
        rfData[0] = (byte) ~k[1];
        rfData[1] = (byte) ~k[3];
        rfData[2] = (byte) (k[2] + 0x24);
        rfData[3] = (byte) (k[0] + 0x3A);
        port = (((byte) (k[2] + 0x88) & 0xFF) << 8) + ((byte) (k[1] + 0xA5) & 0xFF);
    }

    public void start() {
        try {
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        DatagramSocket s = socket;
        Thread thread = new Thread(() -> serve(s), "controller-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        if (socket != null) {
            socket.close();
        }
    }

    private void serve(DatagramSocket s) {
        byte[] buf = new byte[512];
        while (!s.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                s.receive(packet);
                onDatagram(s, packet);
            } catch (IOException e) {
                // closed by stop(), or a send failed; the loop test decides
            }
        }
    }

    /** Reassembles frames from the byte stream as the app's onPacket does; bad frames are dropped. */
    private synchronized void onDatagram(DatagramSocket s, DatagramPacket packet) throws IOException {
        byte[] data = packet.getData();
        for (int i = packet.getOffset(); i < packet.getOffset() + packet.getLength(); i++) {
            if (count == 0 && data[i] != (byte) 0xA5) {
                continue;
            }
            pending[count++] = data[i];
            int length = count < 10 ? -1 : (pending[5] & 0xFF) + 10;
            if (count != length) {
                continue;
            }
            count = 0;
            byte sum = 0;
            for (int j = 0; j < length - 1; j++) {
                sum += pending[j];
            }
            if (sum != pending[length - 1] || !Arrays.equals(rfData, Arrays.copyOfRange(pending, 1, 5))) {
                continue;
            }
            byte[] reply;
            try {
                reply = handle(pending[7] & 0xFF, pending[8], Arrays.copyOfRange(pending, 9, length - 1));
            } catch (RuntimeException e) {
                reply = null; // a payload too short or out of range gets no answer
            }
            if (reply != null) {
                s.send(new DatagramPacket(reply, reply.length, packet.getAddress(), replyPort));
            }
        }
    }

    /** Applies one request to the state and returns the reply frame, or null for no reply. */
    private byte[] handle(int type, byte ref, byte[] q) {
        received.add(type);
        switch (type) {
            case 200: { // PING [toModule, 0xFD]
                int to = q[0] & 0xFF;
                Module m = to == CONTROLLER ? controller : module(to);
                return m == null ? null : ack(ref, to, m, m.type);
            }
            case 122: // RESET_WIFI
                return null;
            case 114: { // GET_PROGRAM_LIST -> 8 slot states + idle mode
                byte[] p = new byte[9];
                for (int t = 0; t < 8; t++) {
                    p[t] = tracks[t] == null ? 0 : tracks[t][0];
                }
                p[8] = (byte) idleMode;
                return frame(115, CONTROLLER, ref, p);
            }
            case 116: { // GET_PROGRAM [track] -> [programReference, track, packet]
                byte[] slot = tracks[q[0]];
                if (slot == null) {
                    return null;
                }
                byte[] p = new byte[slot.length + 1];
                p[0] = slot[0];
                p[1] = q[0];
                System.arraycopy(slot, 1, p, 2, slot.length - 1);
                return frame(117, CONTROLLER, ref, p);
            }
            case 112: { // RUN_PROGRAM [programReference, track, packet]
                byte[] slot = new byte[q.length - 1];
                slot[0] = q[0];
                System.arraycopy(q, 2, slot, 1, q.length - 2);
                tracks[q[1]] = slot;
                return ack(ref, CONTROLLER, controller, controller.type);
            }
            case 118: // STOP_PROGRAM [stopType, track]
                switch (q[0]) {
                    case 0: // all to default
                    case 1: // all off
                    case 5: // stop all
                        Arrays.fill(tracks, null);
                        break;
                    case 2:
                        tracks[q[1]] = null;
                        break;
                    case 3:
                    case 4:
                        idleMode = q[0] - 3;
                        break;
                    default:
                        return null;
                }
                return ack(ref, CONTROLLER, controller, controller.type);
            case 104: { // GET_CHANNEL_NAMES [mode]: modes 0/1 give 16 names, modes 2..9 give 4
                int mode = q[0];
                if (mode < 0 || mode > 9) {
                    return null;
                }
                int n = mode < 2 ? 16 : 4, first = mode < 2 ? 16 * mode : 4 * (mode - 2);
                byte[] p = new byte[1 + 12 * n];
                p[0] = (byte) mode;
                for (int i = 0; i < n; i++) {
                    putName(p, 1 + 12 * i, channelNames[first + i]);
                }
                return frame(105, CONTROLLER, ref, p);
            }
            case 111: // SET_CHANNEL_NAME [channel 1-based, 12 bytes]
                channelNames[q[0] - 1] = name(q);
                return ack(ref, CONTROLLER, controller, controller.type);
            case 102: { // GET_MODULE_TYPES -> type of modules 1..16
                byte[] p = new byte[16];
                for (int i = 0; i < 16; i++) {
                    p[i] = (byte) (modules[i + 1] == null ? 0 : modules[i + 1].type);
                }
                return frame(103, CONTROLLER, ref, p);
            }
            case 107: { // GET_MODULE_NAMES -> 16 x 12 bytes
                byte[] p = new byte[192];
                for (int i = 0; i < 16; i++) {
                    putName(p, 12 * i, modules[i + 1] == null ? null : modules[i + 1].name);
                }
                return frame(108, CONTROLLER, ref, p);
            }
            case 109: // SET_MODULE_NAME [module, 12 bytes]
                need(q).name = name(q);
                return ack(ref, CONTROLLER, controller, controller.type);
            case 106: // INITIATE_DISCOVER_MODULE [moduleNum]: the waiting module answers
                if (discoverableType <= 0) {
                    return null;
                }
                return ack(ref, q[0] & 0xFF, new Module(discoverableType, 0x1000 + (q[0] & 0xFF)), discoverableType);
            case 101: { // ADD_MODULE [moduleNum, type]
                int num = q[0] & 0xFF;
                if (num < 1 || num > 16) {
                    return null;
                }
                if (modules[num] == null) {
                    modules[num] = new Module(q[1], 0x1000 + num);
                } else {
                    modules[num].type = q[1];
                }
                return ack(ref, num, modules[num], modules[num].type);
            }
            case 110: // REMOVE_MODULE [moduleNum]
                modules[q[0] & 0xFF] = null;
                return ack(ref, CONTROLLER, controller, controller.type);
            case 201: { // GET_MODULE_CHANNELS [module, 0xFD] -> [0xFD, module, numDevices, 16 channels]
                Module m = need(q);
                byte[] p = new byte[19];
                p[0] = (byte) APP;
                p[1] = q[0];
                p[2] = (byte) m.numDevices;
                System.arraycopy(m.channels, 0, p, 3, 16);
                return frame(7, q[0] & 0xFF, ref, p);
            }
            case 203: // GET_MODULE_DEFAULT_COLORS -> [0xFD, module, 16 x u16]
                return frame(11, q[0] & 0xFF, ref, shorts(q[0], need(q).defaultColors));
            case 210: // GET_MODULE_COLOR_CORRECTION -> [0xFD, module, 16 x u16]
                return frame(17, q[0] & 0xFF, ref, shorts(q[0], need(q).colorCorrections));
            case 204: { // GET_MODULE_PWM_CONTROL -> [0xFD, module, pwm, read-only, ign]
                Module m = need(q);
                return frame(12, q[0] & 0xFF, ref, new byte[] {(byte) APP, q[0], (byte) m.pwm, (byte) (m.pwm >> 8),
                        (byte) m.readOnly, (byte) (m.readOnly >> 8), (byte) m.ign, (byte) (m.ign >> 8)});
            }
            case 205: // SET_DEFAULT_COLOR [module, device, R16, G16, B16, temporary]
            case 211: { // SET_COLOR_CORRECTION, same layout; a temporary (preview) value is not kept
                Module m = need(q);
                short[] values = type == 205 ? m.defaultColors : m.colorCorrections;
                for (int k = 0; k < 3 && q[8] == 0; k++) {
                    if (q[1] + k < 16) {
                        values[q[1] + k] = (short) ((q[2 + 2 * k] & 0xFF) | (q[3 + 2 * k] & 0xFF) << 8);
                    }
                }
                return ack(ref, q[0] & 0xFF, m, m.type);
            }
            case 206: { // SET_DEVICE_CHANNEL [module, device, ch1, ch2, ch3]
                Module m = need(q);
                for (int k = 0; k < 3; k++) {
                    if (q[1] + k < Math.min(16, m.numDevices)) {
                        m.channels[q[1] + k] = q[2 + k];
                    }
                }
                return ack(ref, q[0] & 0xFF, m, m.type);
            }
            case 207: { // SET_MODULE_PWM_CONTROL [module, pwm16, ign16]
                Module m = need(q);
                m.pwm = (q[1] & 0xFF) | (q[2] & 0xFF) << 8;
                m.ign = (q[3] & 0xFF) | (q[4] & 0xFF) << 8;
                return ack(ref, q[0] & 0xFF, m, m.type);
            }
            case 212: { // RESET_OVERCURRENT [module, 0xFD]: clears both overcurrent flags
                Module m = need(q);
                m.flags &= ~0xC0;
                return ack(ref, q[0] & 0xFF, m, m.type);
            }
            case 123: // SAVE_FOB_PROGRAM [button, packet] or [button, 0]
                fobPrograms[q[0]] = q[1] == 0 ? null : Arrays.copyOfRange(q, 1, q.length);
                return ack(ref, CONTROLLER, controller, controller.type);
            case 124: { // GET_FOB_PROGRAM [button] -> [button, packet] or [button, 0]
                byte[] program = fobPrograms[q[0]];
                byte[] p = new byte[1 + (program == null ? 1 : program.length)];
                p[0] = q[0];
                if (program != null) {
                    System.arraycopy(program, 0, p, 1, program.length);
                }
                return frame(125, CONTROLLER, ref, p);
            }
            case 251: // DISCOVER_FOB: the fob waiting to pair is paired
                return ack(ref, CONTROLLER, controller, controller.type);
            default:
                return null;
        }
    }

    private Module module(int num) {
        return num >= 1 && num <= 16 ? modules[num] : null;
    }

    /** The module named by the first payload byte; an absent one makes the request go unanswered. */
    private Module need(byte[] q) {
        Module m = module(q[0] & 0xFF);
        if (m == null) {
            throw new IllegalStateException("no module " + (q[0] & 0xFF));
        }
        return m;
    }

    /** ACK payload as MessageAck reads it. */
    private byte[] ack(byte ref, int from, Module m, int type) {
        return frame(1, from, ref, new byte[] {(byte) APP, (byte) from, (byte) m.rssi, (byte) m.flags, (byte) m.voltage,
                (byte) type, (byte) firmwareVersion, (byte) m.rssi, (byte) m.serial, (byte) (m.serial >> 8)});
    }

    private static byte[] shorts(byte module, short[] values) {
        byte[] p = new byte[34];
        p[0] = (byte) APP;
        p[1] = module;
        for (int i = 0; i < 16; i++) {
            p[2 + 2 * i] = (byte) values[i];
            p[3 + 2 * i] = (byte) (values[i] >> 8);
        }
        return p;
    }

    private static String name(byte[] q) {
        int end = 1;
        while (end < 13 && q[end] != 0) {
            end++;
        }
        return new String(q, 1, end - 1, StandardCharsets.UTF_8);
    }

    private static void putName(byte[] p, int offset, String name) {
        byte[] bytes = name == null ? new byte[0] : name.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, p, offset, Math.min(12, bytes.length));
    }

    /** Builds a frame as MessageBase.buildFrame does: 0xA5, rfData, length, target, type, ref, payload, sum. */
    private byte[] frame(int type, int target, byte ref, byte[] payload) {
        byte[] f = new byte[payload.length + 10];
        f[0] = (byte) 0xA5;
        System.arraycopy(rfData, 0, f, 1, 4);
        f[5] = (byte) payload.length;
        f[6] = (byte) target;
        f[7] = (byte) type;
        f[8] = ref;
        System.arraycopy(payload, 0, f, 9, payload.length);
        for (int i = 0; i < f.length - 1; i++) {
            f[f.length - 1] += f[i];
        }
        return f;
    }

    public static void main(String[] args) throws InterruptedException {
        ControllerStandIn standIn = new ControllerStandIn(args[0]);
        standIn.start();
        System.out.println("Controller stand-in for key " + args[0] + " on 127.0.0.1:" + standIn.port
                + ", replying to port " + standIn.replyPort);
        Thread.currentThread().join();
    }
}
