/*
 * STAND-IN for the VCI adapter box and the car behind it, for tests and local runs. It is NOT the
 * real device and does not reproduce its firmware: it is a plain TCP server on 127.0.0.1 that
 * speaks the box's packet protocol the way com.ralmezo.comm.Commbox and the C*Protocol framers
 * build it (see notes/vci-protocol.md), and simulates a few control units with state of their own.
 *
 * Packet in:  55 AA pid(2) len(2) ~len(2) count {clen(2) cmd}*count xor
 * Reply:      AA 55 pid(2) 00 01 FF FE 00 xor                 (acknowledge)
 *             AA 55 pid(2) len(2) ~len(2) result xor          (result)
 * result is  count {flen(2) frame}*count  with the bus frames the ECUs sent, 01 FF FF when an
 * answer was expected and no ECU answered, 01 00 00 for send-only bus commands, 00 for set-ups.
 *
 * Simulated control units, as the vehicle database (tools/VehicleDbWriter.java) lists them:
 *   sysId ecuID     param     bus
 *   01    00010100  00000000  K-line, 5-baud address 01 (or fast init to target 01/10/33), KWP2000: engine
 *   03    00030300  0713077D  CAN ISO-TP, request 713, answer 77D, UDS: ABS brakes
 *   17    00171700  00000000  K-line, 5-baud address 17, KWP1281: instrument cluster
 *   46    0046A221  00000000  CAN VW TP2.0, logical address 46, channel 740/300, KWP2000: comfort
 * Started with "tp20" the instrument cluster answers instead on TP2.0 (logical address 17, channel
 * 741/300, KWP2000), with "uds" on ISO-TP (request 0017, answer 1700, UDS), as the app addresses
 * 00171700 on those buses; its service interval channels are the same on each.
 * Stand-alone: java com.ralmezo.stub.VciServer [port [tp20|uds]]   (port 0 = any free port; default 35000)
 */
package com.ralmezo.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VciServer {

	public static final int DEFAULT_PORT = 35000;
	/** Prints every packet and reply to stderr when the system property vci.debug is true. */
	static final boolean DEBUG = Boolean.getBoolean("vci.debug");

	private final int requestedPort;
	/** The instrument cluster's bus: "tp20", "uds" or, for anything else, the K-line. */
	private final String instruments;
	private ServerSocket serverSocket;
	private Thread acceptThread;
	private final List<Socket> clients = new ArrayList<Socket>();
	private volatile boolean running;

	private final Vehicle vehicle = new Vehicle();
	private final List<Ecu> ecus = new ArrayList<Ecu>();

	/** Box state: protocol type of the last 60 05, the K-line unit after its init. */
	private int protocol;
	private Ecu kline;

	public VciServer(int port, String instruments) {
		requestedPort = port;
		this.instruments = instruments;
		resetEcus();
	}

	public VciServer(int port) {
		this(port, null);
	}

	public VciServer() {
		this(0);
	}

	public static void main(String[] args) throws Exception {
		final VciServer server = new VciServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
				args.length > 1 ? args[1] : null);
		server.start();
		System.out.println("VCI stand-in listening on 127.0.0.1:" + server.getPort());
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				server.stop();
			}
		});
		server.acceptThread.join();
	}

	public synchronized void start() throws IOException {
		if (running) {
			return;
		}
		serverSocket = new ServerSocket(requestedPort, 50, InetAddress.getByName("127.0.0.1"));
		running = true;
		acceptThread = new Thread("vci-accept") {
			@Override
			public void run() {
				acceptLoop();
			}
		};
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	/** The port listened on (the free one chosen when 0 was given), or -1 before start(). */
	public int getPort() {
		return serverSocket == null ? -1 : serverSocket.getLocalPort();
	}

	public void stop() {
		running = false;
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			// closing anyway
		}
		synchronized (clients) {
			for (Socket s : clients) {
				try {
					s.close();
				} catch (IOException e) {
					// closing anyway
				}
			}
			clients.clear();
		}
		if (acceptThread != null) {
			try {
				acceptThread.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Puts every unit back to its first state: fault codes, adaptation values and coding. */
	public synchronized void resetEcus() {
		ecus.clear();
		ecus.add(KwpEcu.engine(vehicle));
		ecus.add(UdsEcu.brakes(vehicle));
		ecus.add("tp20".equals(instruments) ? KwpEcu.instruments(vehicle)
				: "uds".equals(instruments) ? UdsEcu.instruments(vehicle) : Kwp1281Ecu.instruments(vehicle));
		ecus.add(KwpEcu.comfort(vehicle));
		kline = null;
	}

	/** Starts the simulated drive again: idle for 5 s, 0 to 120 km/h in 10 s, cruise, stop. */
	public void restartDriveCycle() {
		vehicle.restart();
	}

	/** Stored fault codes of the unit with this system id, or -1 if there is none. */
	public synchronized int dtcCount(int sysId) {
		Ecu e = bySysId(sysId);
		return e == null ? -1 : e.dtcs.size();
	}

	/** Stored adaptation value of a channel, or -1. */
	public synchronized int adaptation(int sysId, int channel) {
		Ecu e = bySysId(sysId);
		Integer v = e == null ? null : e.adaptation.get(channel);
		return v == null ? -1 : v;
	}

	/** Copy of the stored coding bytes (long coding for the comfort unit), or null. */
	public synchronized byte[] coding(int sysId) {
		Ecu e = bySysId(sysId);
		return e == null || e.coding == null ? null : e.coding.clone();
	}

	private Ecu bySysId(int sysId) {
		for (Ecu e : ecus) {
			if (e.sysId == sysId) {
				return e;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- transport

	private void acceptLoop() {
		while (running) {
			try {
				final Socket s = serverSocket.accept();
				s.setTcpNoDelay(true);
				synchronized (clients) {
					clients.add(s);
				}
				Thread t = new Thread("vci-client") {
					@Override
					public void run() {
						serve(s);
					}
				};
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (running) {
					System.err.println("VCI stand-in: accept failed: " + e);
				}
			}
		}
	}

	private void serve(Socket s) {
		byte[] buf = new byte[8192];
		int n = 0;
		try {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			while (running) {
				int r = in.read(buf, n, buf.length - n);
				if (r < 0) {
					break;
				}
				n += r;
				int used;
				while (n > 0 && (used = takePacket(buf, n, out)) > 0) {
					System.arraycopy(buf, used, buf, 0, n - used);
					n -= used;
				}
				if (n == buf.length) {
					n = 0;
				}
			}
		} catch (IOException e) {
			// the app closed or re-opened its socket
		} finally {
			synchronized (clients) {
				clients.remove(s);
			}
			try {
				s.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}

	/** Handles one packet at the front of buf; returns the bytes used (0: wait for more). */
	private int takePacket(byte[] b, int n, OutputStream out) throws IOException {
		int start = 0;
		while (start + 1 < n && !(u(b[start]) == 0x55 && u(b[start + 1]) == 0xAA)) {
			start++;
		}
		if (start > 0 || start + 1 >= n) {
			// garbage before a packet (keep a lone trailing 55)
			return start > 0 ? start : (u(b[0]) == 0x55 ? 0 : 1);
		}
		if (n < 9) {
			return 0;
		}
		int total = (u(b[4]) << 8 | u(b[5])) + 9;
		if (total > b.length) {
			return 2;
		}
		if (n < total) {
			return 0;
		}
		int x = 0;
		for (int i = 0; i < total - 1; i++) {
			x ^= u(b[i]);
		}
		if (x != u(b[total - 1])) {
			System.err.println("VCI stand-in: packet with a bad checksum dropped: " + hex(b, 0, total));
			return total;
		}
		int pid = u(b[2]) << 8 | u(b[3]);
		List<byte[]> cmds = new ArrayList<byte[]>();
		int p = 9;
		for (int c = 0; c < u(b[8]) && p + 2 <= total - 1; c++) {
			int cl = u(b[p]) << 8 | u(b[p + 1]);
			if (p + 2 + cl > total - 1) {
				break;
			}
			cmds.add(copy(b, p + 2, cl));
			p += 2 + cl;
		}
		byte[] reply;
		synchronized (this) {
			reply = handle(pid, cmds);
		}
		if (DEBUG) {
			System.err.println("VCI <- " + hex(b, 0, total));
			System.err.println("VCI -> " + hex(reply, 0, reply.length));
		}
		out.write(reply);
		out.flush();
		return total;
	}

	// ---------------------------------------------------------------- box commands

	private byte[] handle(int pid, List<byte[]> cmds) {
		byte[] ack = frame(pid, new byte[] { 0 });
		if (cmds.size() == 1 && cmds.get(0).length == 2 && u(cmds.get(0)[0]) == 0x60
				&& (u(cmds.get(0)[1]) == 0xC8 || u(cmds.get(0)[1]) == 0xC9)) {
			// boot / run application: the app only collects raw bytes for 400 ms
			return ack;
		}
		List<byte[]> result = new ArrayList<byte[]>();
		boolean wantsData = false;
		boolean sendOnly = false;
		for (byte[] cmd : cmds) {
			if (cmd.length < 2) {
				continue;
			}
			switch (u(cmd[0]) << 8 | u(cmd[1])) {
			case 0x6005: // set protocol
				if (cmd.length > 2) {
					protocol = u(cmd[2]);
				}
				break;
			case 0x6007: // line level: 00 then FF is the fast-init wake-up pulse
				if (cmd.length > 2 && u(cmd[2]) == 0) {
					kline = null;
				}
				break;
			case 0x60C0: // box version: bytes 2-3
				wantsData = true;
				result.add(bytes(0x60, 0xC0, 0x01, 0x05));
				break;
			case 0x60C1: // box series
				wantsData = true;
				result.add(concat(bytes(0x60, 0xC1), "VCI-STANDIN-0001".getBytes()));
				break;
			case 0x6104: { // send bus frame(s), collect answers
				int mode = u(cmd[cmd.length - 1]);
				if (mode == 0) {
					sendOnly = true;
				} else {
					wantsData = true;
				}
				int max = mode == 0 ? 0 : (mode >= 0xFC ? Integer.MAX_VALUE : mode);
				int taken = 0;
				int i = 2;
				while (i + 2 <= cmd.length - 1) {
					int fl = u(cmd[i]) << 8 | u(cmd[i + 1]);
					if (i + 2 + fl > cmd.length - 1) {
						break;
					}
					for (List<byte[]> message : send(copy(cmd, i + 2, fl))) {
						if (taken++ < max) {
							result.addAll(message);
						}
					}
					i += 2 + fl;
				}
				break;
			}
			case 0x6105: // K-line 5-baud address init: 61 05 wait addr ap0..ap3 baud3..baud0
				wantsData = true;
				if (cmd.length > 3) {
					kline = null;
					for (Ecu e : ecus) {
						if (e.kAddress == u(cmd[3])) {
							kline = e;
							result.addAll(e.addressInit());
						}
					}
				}
				break;
			default:
				// 60 01 pins, 60 02 baud, 60 03 times, 60 04 keep-alive frame, 60 06 link run,
				// 60 08 CAN filters, 60 09 flow control, 60 CA download, 61 03 delay,
				// 61 06 filters: nothing to answer
				break;
			}
		}
		byte[] payload;
		if (!result.isEmpty()) {
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			o.write(result.size());
			for (byte[] f : result) {
				o.write(f.length >> 8);
				o.write(f.length);
				o.write(f, 0, f.length);
			}
			payload = o.toByteArray();
		} else if (wantsData) {
			payload = bytes(0x01, 0xFF, 0xFF);
		} else if (sendOnly) {
			payload = bytes(0x01, 0x00, 0x00);
		} else {
			payload = bytes(0x00);
		}
		return concat(ack, frame(pid, payload));
	}

	/** One bus frame from the app; returns the answering messages, each a list of bus frames. */
	private List<List<byte[]>> send(byte[] f) {
		List<List<byte[]>> none = new ArrayList<List<byte[]>>();
		if (f.length == 0) {
			return none;
		}
		if (protocol == 7 || protocol == 9) {
			return sendCan(f);
		}
		if (protocol == 3 || protocol == 4) {
			return none;
		}
		if (protocol == 1 && f.length >= 4) {
			// KWP2000 StartCommunication after a fast init: the target byte picks the unit
			int hl = (u(f[0]) & 0x3F) == 0 ? 4 : 3;
			if (f.length > hl && u(f[hl]) == 0x81) {
				kline = null;
				for (Ecu e : ecus) {
					if (e instanceof KwpEcu && ((KwpEcu) e).fastInitTargets.contains(u(f[1]))) {
						kline = e;
					}
				}
			}
		}
		if (kline == null) {
			return none;
		}
		List<List<byte[]>> out = kline.onKline(f);
		if (kline.sessionEnded) {
			kline.sessionEnded = false;
			kline = null;
		}
		return out;
	}

	private List<List<byte[]>> sendCan(byte[] f) {
		List<List<byte[]>> none = new ArrayList<List<byte[]>>();
		int id;
		byte[] data;
		if ((u(f[0]) & 0x80) != 0) {
			if (f.length < 5) {
				return none;
			}
			id = u(f[1]) << 24 | u(f[2]) << 16 | u(f[3]) << 8 | u(f[4]);
			data = copy(f, 5, f.length - 5);
		} else {
			if (f.length < 3) {
				return none;
			}
			id = u(f[1]) << 8 | u(f[2]);
			data = copy(f, 3, Math.min(u(f[0]) & 0x0F, f.length - 3));
		}
		for (Ecu e : ecus) {
			List<List<byte[]>> out = e.onCan(id, data);
			if (out != null) {
				return out;
			}
		}
		return none;
	}

	// ---------------------------------------------------------------- the units

	/** Common state of a simulated control unit. */
	abstract static class Ecu {
		int sysId;
		int kAddress = -1;
		final Vehicle vehicle;
		/** Stored fault codes: {code, status}. */
		final List<int[]> dtcs = new ArrayList<int[]>();
		/** Adaptation channel values. */
		final Map<Integer, Integer> adaptation = new LinkedHashMap<Integer, Integer>();
		byte[] coding;
		boolean sessionEnded;

		Ecu(Vehicle v) {
			vehicle = v;
		}

		/** The instrument cluster's service interval channels, which the oil-reset steps use. */
		void serviceChannels() {
			int[][] channels = { { 2, 1 }, { 40, 30 }, { 41, 120 }, { 42, 150 }, { 43, 150 }, { 44, 365 },
					{ 45, 1 }, { 49, 365 }, { 50, 150 }, { 51, 365 }, { 52, 600 }, { 53, 20 }, { 54, 730 },
					{ 55, 100 } };
			for (int[] c : channels) {
				adaptation.put(c[0], c[1]);
			}
		}

		/** Frames the unit sends after its 5-baud address. */
		List<byte[]> addressInit() {
			return new ArrayList<byte[]>();
		}

		/** A K-line frame from the tester; answers as messages of frames (empty: silent). */
		List<List<byte[]>> onKline(byte[] f) {
			return new ArrayList<List<byte[]>>();
		}

		/** A CAN frame; null if not addressed to this unit. */
		List<List<byte[]>> onCan(int id, byte[] data) {
			return null;
		}
	}

	/**
	 * KWP2000 unit: the engine on the K-line, the comfort unit on VW TP2.0. Services: 10, 1A 9B/9A/9D,
	 * 18, 14, 12 (freeze frame), 21 (measuring groups), 01 (OBD PIDs), 31/32 B8..BB (adaptation), 3B 9A
	 * (coding), 27, 3E, 81, 82.
	 */
	static class KwpEcu extends Ecu {
		final java.util.Set<Integer> fastInitTargets = new java.util.HashSet<Integer>();
		String partNo;
		String software;
		String component;
		boolean longCoding;
		int shortCoding;
		int importer = 444;
		int wsc = 12345;
		int[][] groups;
		int selectedChannel = -1;
		int testValue = -1;
		/** TP2.0 channel; tp20Address < 0: not on CAN. */
		int tp20Address = -1;
		int tp20RxId = 0x740;
		int tp20TxId = 0x300;
		boolean channelOpen;
		ByteArrayOutputStream tpMessage;
		int tpLength;
		int tpSeq;
		/** Freeze frame taken when the first fault was stored. */
		int[] freeze = { 0x01, 0x05, 0x06, 0x07 };

		KwpEcu(Vehicle v) {
			super(v);
		}

		static KwpEcu engine(Vehicle v) {
			KwpEcu e = new KwpEcu(v);
			e.sysId = 0x01;
			e.kAddress = 0x01;
			e.fastInitTargets.add(0x01);
			e.fastInitTargets.add(0x10);
			e.fastInitTargets.add(0x33);
			e.partNo = "03G906021AB ";
			e.software = "0050";
			e.component = "R4 2,0L TDI    ";
			e.shortCoding = 71;
			e.dtcs.add(new int[] { 0x4066, 0x07 }); // 16486 air mass sensor, signal too low
			e.dtcs.add(new int[] { 0x4076, 0x06 }); // 16502 coolant temperature sensor, too high
			e.groups = new int[][] { { 0x01, 0x05, 0x06, 0x07 }, { 0x01, 0x05, 0x06, 0x07 },
					{ 0x01, 0x21, 0x23, 0x19 }, { 0x01, 0x19, 0x04, 0x21 }, { 0x07, 0x01, 0x06, 0x05 } };
			e.adaptation.put(0x02, 0);
			e.adaptation.put(0x28, 150);
			return e;
		}

		static KwpEcu comfort(Vehicle v) {
			KwpEcu e = new KwpEcu(v);
			e.sysId = 0x46;
			e.tp20Address = 0x46;
			e.partNo = "1K0959433CT ";
			e.software = "0061";
			e.component = "KSG PQ35 RDK   ";
			e.longCoding = true;
			e.coding = bytes(0x00, 0x0F, 0x00, 0x04, 0x08, 0x00, 0x10, 0x02, 0x00, 0x20, 0x00, 0x00, 0x01,
					0x80, 0x00, 0x00, 0x04, 0x00, 0x00, 0x00, 0x08, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00,
					0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00);
			e.dtcs.add(new int[] { 0x0533, 0x03 }); // 01331 door module driver side, no communication
			e.dtcs.add(new int[] { 0x03A0, 0x1B }); // 00928 locking module, implausible signal
			e.groups = new int[][] { { 0x06, 0x07, 0x24 }, { 0x06, 0x07, 0x24 } };
			return e;
		}

		/** The instrument cluster on TP2.0, started with "tp20". */
		static KwpEcu instruments(Vehicle v) {
			KwpEcu e = new KwpEcu(v);
			e.sysId = 0x17;
			e.tp20Address = 0x17;
			e.tp20RxId = 0x741;
			e.partNo = "1K0920874A  ";
			e.software = "0210";
			e.component = "KOMBI         ";
			e.shortCoding = 1242;
			e.serviceChannels();
			return e;
		}

		@Override
		List<byte[]> addressInit() {
			List<byte[]> l = new ArrayList<byte[]>();
			l.add(bytes(0x55, 0xEF, 0x8F)); // sync and key bytes (KWP2000)
			l.add(bytes(~kAddress & 0xFF)); // inverted address
			return l;
		}

		@Override
		List<List<byte[]>> onKline(byte[] f) {
			List<List<byte[]>> out = new ArrayList<List<byte[]>>();
			// fmt tgt src [len] data cs
			if (f.length < 4) {
				return out;
			}
			int fmt = u(f[0]);
			int hl = (fmt & 0x3F) == 0 ? 4 : 3;
			int len = hl == 4 ? u(f[3]) : fmt & 0x3F;
			if (f.length < hl + len + 1) {
				return out;
			}
			int cs = 0;
			for (int i = 0; i < hl + len; i++) {
				cs += u(f[i]);
			}
			if ((cs & 0xFF) != u(f[hl + len])) {
				return out;
			}
			byte[] resp = service(copy(f, hl, len));
			if (resp == null) {
				return out;
			}
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			if (resp.length <= 63) {
				o.write((fmt & 0xC0) == 0xC0 ? 0xC0 + resp.length : 0x80 + resp.length);
				o.write(u(f[2]));
				o.write(u(f[1]));
			} else {
				o.write(0x80);
				o.write(u(f[2]));
				o.write(u(f[1]));
				o.write(resp.length);
			}
			o.write(resp, 0, resp.length);
			byte[] m = o.toByteArray();
			int sum = 0;
			for (byte b : m) {
				sum += u(b);
			}
			out.add(single(concat(m, bytes(sum))));
			return out;
		}

		@Override
		List<List<byte[]>> onCan(int id, byte[] d) {
			if (tp20Address < 0) {
				return null;
			}
			List<List<byte[]>> out = new ArrayList<List<byte[]>>();
			if (id == 0x200) {
				// channel set-up: dest C0 rxLo rxHi txLo txHi app
				if (d.length < 7 || u(d[0]) != tp20Address || u(d[1]) != 0xC0) {
					return null;
				}
				if ((u(d[5]) & 0x10) == 0) {
					tp20TxId = u(d[5]) << 8 | u(d[4]);
				}
				channelOpen = true;
				tpSeq = 0;
				tpMessage = null;
				out.add(single(can(0x200 + tp20Address, bytes(0x00, 0xD0, tp20TxId & 0xFF, tp20TxId >> 8,
						tp20RxId & 0xFF, tp20RxId >> 8, 0x01))));
				return out;
			}
			if (id != tp20RxId || !channelOpen) {
				return null;
			}
			if (d.length == 0) {
				return out;
			}
			int op = u(d[0]);
			if (op == 0xA0 || op == 0xA3) { // parameters / channel test
				out.add(single(can(tp20TxId, bytes(0xA1, 0x0F, 0x8A, 0xFF, 0x4A, 0xFF))));
				return out;
			}
			if (op == 0xA8) { // disconnect
				channelOpen = false;
				out.add(single(can(tp20TxId, bytes(0xA8))));
				return out;
			}
			if (op >= 0x40) { // 9x / Bx acknowledgements, A4 break
				return out;
			}
			if (tpMessage == null) {
				if (d.length < 3) {
					return out;
				}
				tpLength = u(d[1]) << 8 | u(d[2]);
				tpMessage = new ByteArrayOutputStream();
				tpMessage.write(d, 3, d.length - 3);
			} else {
				tpMessage.write(d, 1, d.length - 1);
			}
			if ((op & 0x10) == 0) { // more packets follow
				return out;
			}
			byte[] m = tpMessage.toByteArray();
			tpMessage = null;
			byte[] resp = service(copy(m, 0, Math.min(tpLength, m.length)));
			if (resp == null) {
				return out;
			}
			// data packets without the unit's acknowledgement; the box handles those
			List<byte[]> frames = new ArrayList<byte[]>();
			if (resp.length <= 5) {
				frames.add(can(tp20TxId, concat(bytes(0x10 | tpSeq, 0x00, resp.length), resp)));
				tpSeq = (tpSeq + 1) & 0x0F;
			} else {
				frames.add(can(tp20TxId, concat(bytes(0x20 | tpSeq, resp.length >> 8, resp.length),
						copy(resp, 0, 5))));
				tpSeq = (tpSeq + 1) & 0x0F;
				for (int p = 5; p < resp.length; p += 7) {
					int n = Math.min(7, resp.length - p);
					int kind = p + n >= resp.length ? 0x10 : 0x20;
					frames.add(can(tp20TxId, concat(bytes(kind | tpSeq), copy(resp, p, n))));
					tpSeq = (tpSeq + 1) & 0x0F;
				}
			}
			out.add(frames);
			return out;
		}

		byte[] service(byte[] r) {
			if (r.length == 0) {
				return null;
			}
			int sid = u(r[0]);
			Snapshot s = vehicle.read();
			switch (sid) {
			case 0x10: // start diagnostic session
				return r.length > 1 ? bytes(0x50, u(r[1])) : bytes(0x50);
			case 0x81: // start communication
				return bytes(0xC1, 0xEF, 0x8F);
			case 0x82: // stop communication
				sessionEnded = true;
				return bytes(0xC2);
			case 0x3E:
				return bytes(0x7E);
			case 0x27: // security access: seed 0 = unlocked
				if (r.length > 1 && (u(r[1]) & 1) == 1) {
					return bytes(0x67, u(r[1]), 0, 0, 0, 0);
				}
				return r.length > 1 ? bytes(0x67, u(r[1])) : neg(sid, 0x12);
			case 0x1A:
				if (r.length < 2) {
					return neg(sid, 0x12);
				}
				if (u(r[1]) == 0x9B) {
					return identification();
				}
				if (u(r[1]) == 0x9A && coding != null) {
					// 5A 9A, 12 bytes, the long coding, 1 byte
					return concat(concat(bytes(0x5A, 0x9A), partNo.getBytes()), concat(coding, bytes(0)));
				}
				if (u(r[1]) == 0x9D) {
					return bytes(0x5A, 0x9D, 0x00, 0x00, 0x00, 0x00);
				}
				return neg(sid, 0x31);
			case 0x18: { // read DTC by status: 58 n {H L status}
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				o.write(0x58);
				o.write(dtcs.size());
				for (int[] d : dtcs) {
					o.write(d[0] >> 8);
					o.write(d[0]);
					o.write(d[1]);
				}
				return o.toByteArray();
			}
			case 0x14: // clear DTC
				dtcs.clear();
				return r.length >= 3 ? bytes(0x54, u(r[1]), u(r[2])) : bytes(0x54, 0xFF, 0x00);
			case 0x12: { // freeze frame: 52 nr {f a b}
				if (dtcs.isEmpty()) {
					return neg(sid, 0x31);
				}
				Snapshot frozen = vehicle.frozen();
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				o.write(0x52);
				o.write(r.length > 1 ? u(r[1]) : 0);
				for (int f : freeze) {
					int[] t = triplet(f, frozen);
					o.write(t[0]);
					o.write(t[1]);
					o.write(t[2]);
				}
				return o.toByteArray();
			}
			case 0x21: { // read data by local identifier: 61 nn {f a b} x4
				int ch = r.length > 1 ? u(r[1]) : 0;
				if (groups == null || ch >= groups.length) {
					return neg(sid, 0x31);
				}
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				o.write(0x61);
				o.write(ch);
				for (int f : groups[ch]) {
					int[] t = triplet(f, s);
					o.write(t[0]);
					o.write(t[1]);
					o.write(t[2]);
				}
				return o.toByteArray();
			}
			case 0x01: { // OBD mode 01 PIDs: 41 pid data [pid data]...
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				o.write(0x41);
				for (int i = 1; i < r.length; i++) {
					byte[] d = obdPid(u(r[i]), s);
					if (d == null) {
						continue;
					}
					o.write(u(r[i]));
					o.write(d, 0, d.length);
				}
				return o.size() > 1 ? o.toByteArray() : neg(sid, 0x12);
			}
			case 0x31:
			case 0x32:
				return routine(r);
			case 0x3B: // write coding: 3B 9A coding... [6 workshop bytes]
				if (r.length >= 2 && u(r[1]) == 0x9A && coding != null && r.length >= 2 + coding.length) {
					coding = copy(r, 2, coding.length);
					return bytes(0x7B, 0x9A);
				}
				return neg(sid, 0x31);
			default:
				return neg(sid, 0x11);
			}
		}

		/**
		 * 5A 9B: part number (bytes 2-13), software (14-17), coding form (18), short coding (19-21),
		 * extra:21|importer:10|WSC:17 (22-27), component text (28-).
		 */
		byte[] identification() {
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			o.write(0x5A);
			o.write(0x9B);
			o.write(partNo.getBytes(), 0, 12);
			o.write(software.getBytes(), 0, 4);
			o.write(longCoding ? 0x10 : 0x03);
			o.write(shortCoding >> 16);
			o.write(shortCoding >> 8);
			o.write(shortCoding);
			long packed = ((long) importer << 17) | wsc;
			for (int i = 5; i >= 0; i--) {
				o.write((int) (packed >> (8 * i)));
			}
			byte[] c = component.getBytes();
			o.write(c, 0, c.length);
			return o.toByteArray();
		}

		/**
		 * Adaptation as the oil-reset steps use it: 31 B8 01 03 start, 31 B9 01 03 ch select a
		 * channel, 31 B9 01 03 hi lo test a value, 31 BB 01 03 hi lo +6 save it, 31 BA 01 03 read
		 * the result, 32 B8 01 03 stop (the tested value is dropped, the channel stays selected).
		 * 31 B8 00 00 lists the supported routines.
		 */
		byte[] routine(byte[] r) {
			int sid = u(r[0]);
			if (r.length < 2) {
				return neg(sid, 0x12);
			}
			int rid = u(r[1]);
			byte[] head = copy(r, 0, Math.min(4, r.length));
			head[0] = (byte) (sid + 0x40);
			if (sid == 0x32) {
				testValue = -1;
				return head;
			}
			if (rid == 0xB8) {
				return r.length >= 4 && u(r[2]) == 0 && u(r[3]) == 0 ? bytes(0x71, 0xB8, 0x00, 0x00) : head;
			}
			if (rid == 0xB9 && r.length == 5) {
				selectedChannel = u(r[4]);
				Integer v = adaptation.get(selectedChannel);
				if (v == null) {
					selectedChannel = -1;
					return neg(sid, 0x31);
				}
				return concat(head, bytes(selectedChannel, v >> 8, v));
			}
			if (rid == 0xB9 && r.length >= 6) {
				if (selectedChannel < 0) {
					return neg(sid, 0x22);
				}
				testValue = u(r[4]) << 8 | u(r[5]);
				return concat(head, bytes(selectedChannel, r[4], r[5]));
			}
			if (rid == 0xBB && r.length >= 6) {
				if (selectedChannel < 0) {
					return neg(sid, 0x22);
				}
				adaptation.put(selectedChannel, u(r[4]) << 8 | u(r[5]));
				return concat(head, bytes(selectedChannel, r[4], r[5]));
			}
			if (rid == 0xBA) {
				if (selectedChannel < 0) {
					return head;
				}
				int v = testValue >= 0 ? testValue : adaptation.get(selectedChannel);
				return concat(head, bytes(selectedChannel, v >> 8, v));
			}
			return neg(sid, 0x31);
		}
	}

	/**
	 * KWP1281 unit (the instrument cluster): identification blocks at the address init, fault codes
	 * (07 → FC, 05 clear), measuring groups (29 → E7; 12 → F4 raw), adaptation (21 read, 22 test,
	 * 2A save → E6), end (06), acknowledge (09).
	 */
	static class Kwp1281Ecu extends Ecu {
		int counter;
		int[][] groups;
		final List<byte[]> ident = new ArrayList<byte[]>();

		Kwp1281Ecu(Vehicle v) {
			super(v);
		}

		static Kwp1281Ecu instruments(Vehicle v) {
			Kwp1281Ecu e = new Kwp1281Ecu(v);
			e.sysId = 0x17;
			e.kAddress = 0x17;
			e.ident.add(textBlock("1J0920826C  "));
			e.ident.add(textBlock("KOMBI+WEGFAH"));
			e.ident.add(textBlock("RSPERRE VDO "));
			e.ident.add(textBlock("V09         "));
			// coding 01242 (stored doubled), workshop code 12345
			e.ident.add(bytes(0x08, 0x00, 0xF6, 0x00, 0x09, 0xB4, 0x30, 0x39, 0x03));
			e.coding = bytes(0x09, 0xB4);
			e.dtcs.add(new int[] { 0x0303, 0x01 }); // 00771 fuel level sender, short to plus
			e.dtcs.add(new int[] { 0x040F, 0x02 }); // 01039 coolant temperature sender, to ground
			e.groups = new int[][] { null, { 0x07, 0x01, 0x05, 0x24 }, { 0x24, 0x13, 0x06, 0x05 },
					{ 0x05, 0x06, 0x07, 0x01 } };
			e.serviceChannels();
			return e;
		}

		static byte[] textBlock(String text) {
			return concat(concat(bytes(text.length() + 3, 0x00, 0xF6), text.getBytes()), bytes(0x03));
		}

		/** len cnt title data 03 with the unit's block counter. */
		byte[] block(int title, byte[] data) {
			counter = (counter + 1) & 0xFF;
			return concat(concat(bytes(data.length + 3, counter, title), data), bytes(0x03));
		}

		@Override
		List<byte[]> addressInit() {
			counter = 0;
			List<byte[]> l = new ArrayList<byte[]>();
			l.add(bytes(0x55, 0x01, 0x8A)); // sync and key bytes (KWP1281)
			for (byte[] b : ident) {
				l.add(block(u(b[2]), copy(b, 3, b.length - 4)));
			}
			l.add(block(0x09, new byte[0]));
			return l;
		}

		@Override
		List<List<byte[]>> onKline(byte[] f) {
			List<List<byte[]>> out = new ArrayList<List<byte[]>>();
			if (f.length < 4 || u(f[0]) != f.length - 1) {
				return out;
			}
			int title = u(f[2]);
			byte[] d = copy(f, 3, f.length - 4);
			switch (title) {
			case 0x07: // fault codes, up to 4 per block
				if (dtcs.isEmpty()) {
					out.add(single(block(0xFC, bytes(0xFF, 0xFF, 0x88))));
				} else {
					for (int i = 0; i < dtcs.size(); i += 4) {
						ByteArrayOutputStream o = new ByteArrayOutputStream();
						for (int j = i; j < Math.min(i + 4, dtcs.size()); j++) {
							o.write(dtcs.get(j)[0] >> 8);
							o.write(dtcs.get(j)[0]);
							o.write(dtcs.get(j)[1]);
						}
						out.add(single(block(0xFC, o.toByteArray())));
					}
				}
				out.add(single(block(0x09, new byte[0])));
				return out;
			case 0x05: // clear fault codes, answered with the now empty list
				dtcs.clear();
				out.add(single(block(0xFC, bytes(0xFF, 0xFF, 0x88))));
				return out;
			case 0x29: { // measuring group
				int g = d.length > 0 ? u(d[0]) : 0;
				if (g >= groups.length || groups[g] == null) {
					out.add(single(block(0x0A, new byte[0])));
					return out;
				}
				Snapshot s = vehicle.read();
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				for (int fm : groups[g]) {
					int[] t = triplet(fm, s);
					o.write(t[0]);
					o.write(t[1]);
					o.write(t[2]);
				}
				out.add(single(block(0xE7, o.toByteArray())));
				return out;
			}
			case 0x12: { // group 0: raw values
				Snapshot s = vehicle.read();
				out.add(single(block(0xF4, bytes((int) s.speed, (int) s.rpm / 40, (int) s.coolant + 40,
						(int) (s.volt * 10), (int) s.fuelLevel, 0, 0, 0, 0, 0))));
				return out;
			}
			case 0x21: // adaptation read
			case 0x22: // adaptation test
			case 0x2A: { // adaptation save
				int ch = d.length > 0 ? u(d[0]) : -1;
				Integer v = adaptation.get(ch);
				if (v == null) {
					out.add(single(block(0x0A, new byte[0])));
					return out;
				}
				if (title != 0x21 && d.length >= 3) {
					v = u(d[1]) << 8 | u(d[2]);
					if (title == 0x2A) {
						adaptation.put(ch, v);
					}
				}
				out.add(single(block(0xE6, bytes(ch, v >> 8, v))));
				return out;
			}
			case 0x06: // end output
				sessionEnded = true;
				out.add(single(block(0x09, new byte[0])));
				return out;
			case 0x09: // acknowledge
				out.add(single(block(0x09, new byte[0])));
				return out;
			default:
				out.add(single(block(0x0A, new byte[0])));
				return out;
			}
		}
	}

	/**
	 * UDS unit on ISO-TP CAN (the brakes). Services: 10, 11, 3E, 22 (F187 part number, F189
	 * software, F191 hardware, F197 system name, F18C serial, F190 VIN, 0600 coding, F401-F404
	 * wheel speeds in km/h, F405 supply voltage in mV), 2E 0600, 19 01/02, 14, 27.
	 */
	static class UdsEcu extends Ecu {
		int requestId;
		int responseId;
		final Map<Integer, byte[]> dids = new LinkedHashMap<Integer, byte[]>();
		ByteArrayOutputStream rx;
		int rxLength;

		UdsEcu(Vehicle v) {
			super(v);
		}

		static UdsEcu brakes(Vehicle v) {
			UdsEcu e = new UdsEcu(v);
			e.sysId = 0x03;
			e.requestId = 0x713;
			e.responseId = 0x77D;
			e.dids.put(0xF187, "5Q0907379AB".getBytes());
			e.dids.put(0xF189, "0230".getBytes());
			e.dids.put(0xF191, "5Q0907379  ".getBytes());
			e.dids.put(0xF197, "ESP MQB     ".getBytes());
			e.dids.put(0xF18C, "00001234567890".getBytes());
			e.dids.put(0xF190, "WVWZZZAUZFW000001".getBytes());
			e.coding = bytes(0x00, 0x12, 0x34, 0x00, 0x08, 0x00, 0x01, 0x00);
			e.dtcs.add(new int[] { 0x011B00, 0x03 }); // 00283 wheel speed sensor front left
			e.dtcs.add(new int[] { 0x04FC00, 0x86 }); // 01276 hydraulic pump
			return e;
		}

		/** The instrument cluster on ISO-TP, started with "uds": it has no adaptation service. */
		static UdsEcu instruments(Vehicle v) {
			UdsEcu e = new UdsEcu(v);
			e.sysId = 0x17;
			e.requestId = 0x0017;
			e.responseId = 0x1700;
			e.dids.put(0xF187, "5G0920640A ".getBytes());
			e.serviceChannels();
			return e;
		}

		@Override
		List<List<byte[]>> onCan(int id, byte[] d) {
			if (id != requestId) {
				return null;
			}
			List<List<byte[]>> out = new ArrayList<List<byte[]>>();
			if (d.length == 0) {
				return out;
			}
			int pci = u(d[0]) >> 4;
			byte[] req;
			if (pci == 0) {
				req = copy(d, 1, Math.min(u(d[0]) & 0x0F, d.length - 1));
			} else if (pci == 1 && d.length >= 2) {
				rxLength = (u(d[0]) & 0x0F) << 8 | u(d[1]);
				rx = new ByteArrayOutputStream();
				rx.write(d, 2, d.length - 2);
				out.add(single(can(responseId, pad(bytes(0x30, 0x00, 0x00)))));
				return out;
			} else if (pci == 2 && rx != null) {
				rx.write(d, 1, d.length - 1);
				if (rx.size() < rxLength) {
					return out;
				}
				req = copy(rx.toByteArray(), 0, rxLength);
				rx = null;
			} else {
				return out; // flow control from the tester, or a stray frame
			}
			byte[] resp = service(req);
			if (resp == null) {
				return out;
			}
			List<byte[]> frames = new ArrayList<byte[]>();
			if (resp.length <= 7) {
				frames.add(can(responseId, pad(concat(bytes(resp.length), resp))));
			} else {
				frames.add(can(responseId, concat(bytes(0x10 | resp.length >> 8, resp.length), copy(resp, 0, 6))));
				int sn = 1;
				for (int p = 6; p < resp.length; p += 7, sn++) {
					frames.add(can(responseId, pad(concat(bytes(0x20 | (sn & 0x0F)),
							copy(resp, p, Math.min(7, resp.length - p))))));
				}
			}
			out.add(frames);
			return out;
		}

		byte[] service(byte[] r) {
			if (r.length == 0) {
				return null;
			}
			int sid = u(r[0]);
			switch (sid) {
			case 0x10:
				return r.length > 1 ? bytes(0x50, u(r[1]), 0x00, 0x32, 0x01, 0xF4) : neg(sid, 0x13);
			case 0x11:
				return r.length > 1 ? bytes(0x51, u(r[1])) : neg(sid, 0x13);
			case 0x3E:
				if (r.length > 1 && (u(r[1]) & 0x80) != 0) {
					return null; // positive answer suppressed
				}
				return bytes(0x7E, 0x00);
			case 0x27:
				if (r.length > 1 && (u(r[1]) & 1) == 1) {
					return bytes(0x67, u(r[1]), 0, 0, 0, 0);
				}
				return r.length > 1 ? bytes(0x67, u(r[1])) : neg(sid, 0x13);
			case 0x22: {
				if (r.length < 3 || (r.length - 1) % 2 != 0) {
					return neg(sid, 0x13);
				}
				Snapshot s = vehicle.read();
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				o.write(0x62);
				for (int i = 1; i + 1 < r.length; i += 2) {
					int did = u(r[i]) << 8 | u(r[i + 1]);
					byte[] v = did == 0x0600 ? coding : dids.get(did);
					if (did >= 0xF401 && did <= 0xF404) {
						v = bytes(clamp((int) Math.round(s.speed))); // wheel speeds, km/h
					} else if (did == 0xF405) {
						int mv = (int) Math.round(s.volt * 1000); // supply voltage, mV
						v = bytes(mv >> 8, mv);
					}
					if (v == null) {
						return neg(sid, 0x31);
					}
					o.write(did >> 8);
					o.write(did);
					o.write(v, 0, v.length);
				}
				return o.toByteArray();
			}
			case 0x2E:
				if (r.length >= 3 && (u(r[1]) << 8 | u(r[2])) == 0x0600) {
					if (r.length - 3 != coding.length) {
						return neg(sid, 0x13);
					}
					coding = copy(r, 3, coding.length);
					return bytes(0x6E, 0x06, 0x00);
				}
				return neg(sid, 0x31);
			case 0x19: {
				if (r.length < 3) {
					return neg(sid, 0x13);
				}
				int mask = u(r[2]);
				int n = 0;
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				for (int[] d : dtcs) {
					if ((d[1] & mask) != 0) {
						n++;
						o.write(d[0] >> 16);
						o.write(d[0] >> 8);
						o.write(d[0]);
						o.write(d[1]);
					}
				}
				if (u(r[1]) == 0x01) {
					return bytes(0x59, 0x01, 0xFF, 0x01, n >> 8, n);
				}
				if (u(r[1]) == 0x02) {
					return concat(bytes(0x59, 0x02, 0xFF), o.toByteArray());
				}
				return neg(sid, 0x12);
			}
			case 0x14:
				dtcs.clear();
				return bytes(0x54);
			default:
				return neg(sid, 0x11);
			}
		}
	}

	// ---------------------------------------------------------------- live values

	/** Values of one moment of the simulated drive. */
	static final class Snapshot {
		double rpm, speed, coolant, volt, fuelRate, maf, ignition, load, fuelLevel, odometer;
	}

	/**
	 * The simulated car: a 30 s drive cycle (idle 5 s, 0-120 km/h in 10 s, cruise 7 s, braking 8 s),
	 * a warming engine, and a small ripple that differs from one read to the next.
	 */
	static final class Vehicle {
		private long t0 = System.nanoTime();
		private int reads;
		private Snapshot frozen;

		synchronized void restart() {
			t0 = System.nanoTime();
		}

		synchronized Snapshot frozen() {
			if (frozen == null) {
				frozen = new Snapshot();
				frozen.rpm = 2480;
				frozen.coolant = 88;
				frozen.volt = 13.9;
				frozen.speed = 62;
			}
			return frozen;
		}

		synchronized Snapshot read() {
			double t = (System.nanoTime() - t0) / 1e9;
			int j = reads++ % 10;
			double p = t % 30;
			Snapshot s = new Snapshot();
			if (p < 5) {
				s.speed = 0;
			} else if (p < 15) {
				s.speed = 12 * (p - 5);
			} else if (p < 22) {
				s.speed = 120;
			} else {
				s.speed = 120 * (30 - p) / 8;
			}
			boolean accelerating = p >= 5 && p < 15;
			s.rpm = (s.speed == 0 ? 800 : 1100 + s.speed * 22 + (accelerating ? 600 : 0)) + j * 7;
			s.coolant = Math.min(90, 40 + t / 2) + (j % 3);
			s.volt = 13.9 + 0.05 * (j % 6);
			s.load = s.speed == 0 ? 18 : (accelerating ? 70 : 35);
			s.maf = s.rpm * s.load / 4000;
			s.fuelRate = s.speed == 0 ? 0.8 : s.maf * 0.3;
			s.ignition = s.speed == 0 ? 6 : (accelerating ? 12 : 24);
			s.fuelLevel = 42 - t / 600;
			s.odometer = 123456 + t * s.speed / 3600;
			return s;
		}
	}

	/** A VW measuring value {formula, a, b}; each formula byte stands for one quantity. */
	static int[] triplet(int f, Snapshot s) {
		switch (f) {
		case 0x01: // engine speed /min, a*b/5
			return product(f, s.rpm, 5);
		case 0x04: // ignition angle, |b-127|*a/100
			return new int[] { f, 100, clamp((int) Math.round(127 + s.ignition)) };
		case 0x05: // coolant temperature, (b-100)*a/10
			return new int[] { f, 10, clamp((int) Math.round(s.coolant) + 100) };
		case 0x06: // battery voltage, a*b/1000
			return product(f, s.volt, 1000);
		case 0x07: // vehicle speed, a*b/100
			return product(f, s.speed, 100);
		case 0x13: // fuel level l, a*b/100
			return product(f, s.fuelLevel, 100);
		case 0x19: { // air mass g/s, (256*b + a)/180
			int raw = Math.min(0xFFFF, (int) Math.round(s.maf * 180));
			return new int[] { f, raw & 0xFF, raw >> 8 };
		}
		case 0x23: // fuel consumption l/h, a*b/100
			return product(f, s.fuelRate, 100);
		case 0x21: // engine load %, b*100/a
			return new int[] { f, 100, clamp((int) Math.round(s.load)) };
		case 0x24: { // odometer km, 2560*a + 10*b
			int km = (int) s.odometer;
			return new int[] { f, clamp(km / 2560), clamp(km % 2560 / 10) };
		}
		default:
			return new int[] { 0x00, 0, 0 };
		}
	}

	/** {f, a, b} with a*b/k as close to v as one byte each allows. */
	static int[] product(int f, double v, int k) {
		double target = v * k;
		if (target <= 0) {
			return new int[] { f, 1, 0 };
		}
		int a = Math.max(1, Math.min(255, (int) Math.ceil(target / 255)));
		return new int[] { f, a, clamp((int) Math.round(target / a)) };
	}

	/** Data bytes of an OBD mode 01 PID; null if not supported. */
	static byte[] obdPid(int pid, Snapshot s) {
		switch (pid) {
		case 0x00:
			return bytes(0x18, 0x3F, 0x80, 0x03); // 04 05 0B-10 11 1F 20
		case 0x20:
			return bytes(0x00, 0x02, 0x00, 0x01); // 2F 40
		case 0x40:
			return bytes(0x40, 0x00, 0x00, 0x04); // 42 5E
		case 0x04:
			return bytes((int) Math.round(s.load * 255 / 100));
		case 0x05:
			return bytes(clamp((int) Math.round(s.coolant) + 40));
		case 0x0B:
			return bytes(101);
		case 0x0C: {
			int v = (int) Math.round(s.rpm * 4);
			return bytes(v >> 8, v);
		}
		case 0x0D:
			return bytes(clamp((int) Math.round(s.speed)));
		case 0x0E:
			return bytes(clamp((int) Math.round((s.ignition + 64) * 2)));
		case 0x0F:
			return bytes(25 + 40);
		case 0x10: {
			int v = (int) Math.round(s.maf * 100);
			return bytes(v >> 8, v);
		}
		case 0x11:
			return bytes((int) Math.round(s.load * 2.55));
		case 0x1F:
			return bytes(0x00, 0x78);
		case 0x2F:
			return bytes((int) Math.round(s.fuelLevel / 55 * 255));
		case 0x42: {
			int v = (int) Math.round(s.volt * 1000);
			return bytes(v >> 8, v);
		}
		case 0x5E: {
			int v = (int) Math.round(s.fuelRate * 20);
			return bytes(v >> 8, v);
		}
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- byte helpers

	static int u(byte b) {
		return b & 0xFF;
	}

	static int clamp(int v) {
		return Math.max(0, Math.min(255, v));
	}

	static byte[] bytes(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++) {
			b[i] = (byte) v[i];
		}
		return b;
	}

	static byte[] copy(byte[] b, int from, int n) {
		byte[] c = new byte[Math.max(0, n)];
		System.arraycopy(b, from, c, 0, c.length);
		return c;
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	static List<byte[]> single(byte[] f) {
		List<byte[]> l = new ArrayList<byte[]>();
		l.add(f);
		return l;
	}

	static byte[] neg(int sid, int code) {
		return bytes(0x7F, sid, code);
	}

	/** A standard CAN frame as the box passes it: DLC idH idL data. */
	static byte[] can(int id, byte[] data) {
		return concat(bytes(data.length, id >> 8, id), data);
	}

	/** ISO-TP frame data padded to 8 bytes with AA. */
	static byte[] pad(byte[] d) {
		byte[] p = new byte[8];
		java.util.Arrays.fill(p, (byte) 0xAA);
		System.arraycopy(d, 0, p, 0, Math.min(8, d.length));
		return p;
	}

	/** AA 55 pid len ~len payload xor. */
	static byte[] frame(int pid, byte[] payload) {
		int len = payload.length;
		byte[] f = new byte[len + 9];
		f[0] = (byte) 0xAA;
		f[1] = 0x55;
		f[2] = (byte) (pid >> 8);
		f[3] = (byte) pid;
		f[4] = (byte) (len >> 8);
		f[5] = (byte) len;
		f[6] = (byte) ~(len >> 8);
		f[7] = (byte) ~len;
		System.arraycopy(payload, 0, f, 8, len);
		int x = 0;
		for (int i = 0; i < len + 8; i++) {
			x ^= u(f[i]);
		}
		f[len + 8] = (byte) x;
		return f;
	}

	static String hex(byte[] b, int from, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < from + n; i++) {
			sb.append(String.format("%02X ", b[i] & 0xFF));
		}
		return sb.toString().trim();
	}
}
