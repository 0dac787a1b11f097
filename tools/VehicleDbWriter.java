import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Writes the small vehicle database that com.ralmezo.file.CDataBase reads from res/raw/en_vw.
 *
 * Usage (from the project root): java tools/VehicleDbWriter.java src/main/res/raw/en_vw
 *
 * Format (all integers big-endian): u8 entry count, then per entry u8 name key (0 = plain name),
 * u8 name length, name, u32 size and the table itself. Every table starts with a 32-byte header
 * (6 file_flag, pass_flag, make_ver, 7 reserved, u32 id_count, id_length, 12 pass_byte), then
 * id_count index entries {id, u32 addr}, then its data. Addresses count from the table start.
 * pass_flag is 0 everywhere, so every field is stored plain. Texts are windows-1252 (code page of
 * the EN language).
 */
public class VehicleDbWriter {

	static final Charset CP = Charset.forName("windows-1252");

	/** A growable byte buffer that can patch what it already holds. */
	static class Buf {
		byte[] b = new byte[256];
		int len;

		void u8(int v) {
			if (len == b.length)
				b = Arrays.copyOf(b, b.length * 2);
			b[len++] = (byte) v;
		}

		void u16(int v) {
			u8(v >> 8);
			u8(v);
		}

		void u32(int v) {
			u16(v >>> 16);
			u16(v);
		}

		void bytes(byte[] v) {
			for (byte x : v)
				u8(x);
		}

		/** A zero-terminated string, kept with its terminator (the EXCEL sheets). */
		void sz(String s) {
			bytes(s.getBytes(CP));
			u8(0);
		}

		void u32At(int pos, int v) {
			b[pos] = (byte) (v >>> 24);
			b[pos + 1] = (byte) (v >>> 16);
			b[pos + 2] = (byte) (v >>> 8);
			b[pos + 3] = (byte) v;
		}

		byte[] toBytes() {
			return Arrays.copyOf(b, len);
		}
	}

	/** 32-byte table header; id_count is also used by an EXCEL item as its sheet-index offset. */
	static void header(Buf out, String flag, int idCount, int idLength) {
		byte[] f = Arrays.copyOf(flag.getBytes(CP), 6);
		out.bytes(f);
		out.u8(0); // pass_flag: plain
		out.u8(0x10); // make_ver 1.0
		out.bytes(new byte[7]);
		out.u32(idCount);
		out.u8(idLength);
		out.bytes(new byte[12]);
	}

	/**
	 * One table. The number of index entries is fixed up front, so the data addresses are known
	 * while the data is written.
	 */
	static class Table {
		final String name;
		final int idLength, idCount;
		final List<byte[]> ids = new ArrayList<>();
		final List<Integer> addrs = new ArrayList<>();
		final Buf data = new Buf();

		Table(String name, int idLength, int idCount) {
			this.name = name;
			this.idLength = idLength;
			this.idCount = idCount;
		}

		int dataStart() {
			return 32 + idCount * (idLength + 4);
		}

		/** Table-relative address of the next data byte. */
		int pos() {
			return dataStart() + data.len;
		}

		void index(byte[] id, int addr) {
			if (id.length != idLength)
				throw new IllegalArgumentException(name + ": id length " + id.length);
			ids.add(id);
			addrs.add(addr);
		}

		/** A lookup record: u16 length, then the body. Returns its address. */
		int record(Buf body) {
			int addr = pos();
			data.u16(body.len);
			data.bytes(body.toBytes());
			return addr;
		}

		/**
		 * The list screens end a sibling chain when the signed sum of the four nextAddr bytes is 0,
		 * and MenuActivity opens a submenu only when the low byte of childAddr is not 0. A node
		 * therefore starts where the low byte is 0x01..0x7F (and the table stays below 32 KB).
		 */
		void alignNode() {
			while ((pos() & 0xFF) == 0 || (pos() & 0xFF) > 0x7F)
				data.u8(0);
			if (pos() >= 0x8000)
				throw new IllegalStateException(name + " too large for node addresses");
		}

		byte[] toBytes() {
			if (ids.size() != idCount)
				throw new IllegalStateException(name + ": " + ids.size() + " of " + idCount + " ids");
			Buf out = new Buf();
			header(out, name, idCount, idLength);
			for (int i = 0; i < idCount; i++) {
				out.bytes(ids.get(i));
				out.u32(addrs.get(i));
			}
			out.bytes(data.toBytes());
			return out.toBytes();
		}
	}

	static byte[] id(int... v) {
		byte[] r = new byte[v.length];
		for (int i = 0; i < v.length; i++)
			r[i] = (byte) v[i];
		return r;
	}

	/** TEXT/ATTR record body: 2 unread bytes, u16 text length, text (no terminator). */
	static Buf text(String s) {
		byte[] t = s.getBytes(CP);
		Buf b = new Buf();
		b.u16(0);
		b.u16(t.length);
		b.bytes(t);
		return b;
	}

	/** UNIT record body: like text(), but SearchId drops the last byte, so a 0 is stored after it. */
	static Buf text0(String s) {
		return text(s + "\0");
	}

	/** DTC/DS record body: 2 unread bytes, then two strings, each as u16 length and bytes. */
	static Buf pair(String a, String b) {
		byte[] x = a.getBytes(CP), y = b.getBytes(CP);
		Buf r = new Buf();
		r.u16(0);
		r.u16(x.length);
		r.bytes(x);
		r.u16(y.length);
		r.bytes(y);
		return r;
	}

	// ------------------------------------------------------------------ ROOT and MENU trees

	/** A node of ROOT or MENU: six u32 fields (text, next, parent, child, taskID, parameterID). */
	static class Node {
		final String txt;
		final int task;
		final List<Node> children = new ArrayList<>();
		int addr;

		Node(String txt, int task, Node... children) {
			this.txt = txt;
			this.task = task;
			this.children.addAll(Arrays.asList(children));
		}
	}

	static void placeNodes(Table t, Node n) {
		t.alignNode();
		n.addr = t.pos();
		t.data.bytes(new byte[24]);
		for (Node c : n.children)
			placeNodes(t, c);
	}

	/** Texts of a node: u16 length, text and a 0 (putDataToNode drops the last byte; <= 127). */
	static void fillNodes(Table t, Node n, int parent, int next) {
		byte[] s = (n.txt + "\0").getBytes(CP);
		if (s.length > 127)
			throw new IllegalArgumentException("node text too long: " + n.txt);
		int txtAddr = t.pos();
		t.data.u16(s.length);
		t.data.bytes(s);
		int at = n.addr - t.dataStart();
		t.data.u32At(at, txtAddr);
		t.data.u32At(at + 4, next);
		t.data.u32At(at + 8, parent);
		t.data.u32At(at + 12, n.children.isEmpty() ? 0 : n.children.get(0).addr);
		t.data.u32At(at + 16, n.task);
		t.data.u32At(at + 20, 0);
		for (int i = 0; i < n.children.size(); i++) {
			int sib = i + 1 < n.children.size() ? n.children.get(i + 1).addr : 0;
			fillNodes(t, n.children.get(i), n.addr, sib);
		}
	}

	static Table tree(String name, Node root, int... ids) {
		Table t = new Table(name, 4, ids.length);
		placeNodes(t, root);
		fillNodes(t, root, 0, 0);
		for (int i : ids)
			t.index(id(i >>> 24, i >>> 16, i >>> 8, i), root.addr);
		return t;
	}

	/** The vehicle tree of RootActivity/NextNodeActivity; the root itself is not listed. */
	static Table rootTable() {
		Node root = new Node("Volkswagen", 0,
				new Node("Golf", 0,
						new Node("Golf V (1K) 2004-2008", 0),
						new Node("Golf VI (5K) 2009-2012", 0)),
				new Node("Passat", 0,
						new Node("Passat B6 (3C) 2005-2010", 0),
						new Node("Passat B7 (36) 2011-2014", 0)),
				new Node("Polo", 0,
						new Node("Polo IV (9N) 2002-2009", 0),
						new Node("Polo V (6R) 2009-2014", 0)));
		return tree("ROOT", root, 1);
	}

	/**
	 * The function menu. Leaves carry the task (0 identification, 1 read fault codes, 2 clear
	 * fault codes, 3 data stream); a submenu leaf is resolved through the EXCEL FuncIndex.
	 * Kwp1281 sets MenuID 0 and Kwp2000 MenuID 2; 1 and 3 are there for the CAN classes.
	 */
	static Table menuTable() {
		Node root = new Node("Diagnostic functions", 0,
				new Node("Identification", 0),
				new Node("Read fault codes", 1),
				new Node("Clear fault codes", 2),
				new Node("Data stream", 3),
				new Node("Fault memory", 0,
						new Node("Read fault codes", 1),
						new Node("Clear fault codes", 2)));
		return tree("MENU", root, 0, 1, 2, 3);
	}

	// ------------------------------------------------------------------ systems

	/** {sysId, ecuID, param, name}. ecuID: 00 | K-line address | KWP target | 00. */
	static final Object[][] SYSTEMS = {
		{ 0x01, 0x00010100, 0x00000000, "Engine electronics" },     // KWP2000, K-line address 01
		{ 0x03, 0x00030300, 0x0713077D, "ABS brakes" },             // UDS, CAN 713 -> 77D
		{ 0x17, 0x00171700, 0x00000000, "Instruments" },            // KWP1281, K-line address 17
		{ 0x46, 0x0046A221, 0x00000000, "Central convenience" },    // TP2.0, the window-close ECU
	};

	/** INDEX record body: 4 unread bytes, candidate count, ecuID, param. */
	static Table indexTable() {
		Table t = new Table("INDEX", 6, SYSTEMS.length);
		for (Object[] s : SYSTEMS) {
			Buf b = new Buf();
			b.u32(0);
			b.u8(1);
			b.u32((Integer) s[1]);
			b.u32((Integer) s[2]);
			t.index(id(0, 0, 0, 0, 0, (Integer) s[0]), t.record(b));
		}
		return t;
	}

	static Table textTable() {
		Object[][] labels = {
			{ 0x28, "Part number" },                // Kwp2000 ReadVer
			{ 0x29, "Component" },
			{ 0x2B, "Importer number" },
			{ 0x3F, "Workshop code" },
			{ 0x41, "Equipment number" },
			{ 0x42, "Coding" },                     // Kwp2000 and Kwp1281 coding rows
			{ 0x43, "Fault codes are stored. Reset anyway?" }, // Kwp1281 SrsReset
		};
		Table t = new Table("TEXT", 6, SYSTEMS.length * 2 + labels.length + 1);
		for (Object[] s : SYSTEMS) {
			int sys = (Integer) s[0];
			t.index(id(0xFF, 0xFF, 0, 0, 0, sys), t.record(text((String) s[3]))); // system list
			t.index(id(0, 0, 0, 0, 0, sys), t.record(text((String) s[3])));       // history
		}
		for (Object[] l : labels)
			t.index(id(0, 0, 0, 0, 0, (Integer) l[0]), t.record(text((String) l[1])));
		t.index(id(0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x2C), t.record(text("Reset completed.")));
		return t;
	}

	// ------------------------------------------------------------------ fault codes

	/** {code high, code low, display code, text}; each is stored under 24 00 and 24 F1. */
	static final Object[][] DTCS = {
		{ 0x01, 0x1B, "00283", "ABS wheel speed sensor front left (G47): no signal" },
		{ 0x02, 0x14, "00532", "Supply voltage B+: signal too low" },
		{ 0x03, 0x03, "00771", "Fuel level sender (G): open or short to plus" },
		{ 0x03, 0xA0, "00928", "Locking module front driver side (F220): implausible signal" },
		{ 0x04, 0x0F, "01039", "Coolant temperature sender (G2): short to ground" },
		{ 0x04, 0xFC, "01276", "ABS hydraulic pump (V64): signal outside tolerance" },
		{ 0x05, 0x22, "01314", "Engine control module: no communication" },
		{ 0x05, 0x33, "01331", "Door control module driver side (J386): no communication" },
		{ 0x40, 0x66, "16486", "Mass air flow sensor (G70): signal too low" },
		{ 0x40, 0x76, "16502", "Coolant temperature sensor (G62): signal too high" },
		{ 0x46, 0x3A, "17978", "Engine start blocked by immobilizer" },
	};

	static Table dtcTable() {
		Table t = new Table("DTC", 4, DTCS.length * 2);
		for (int prefix : new int[] { 0x00, 0xF1 }) // ascending, as the binary search needs
			for (Object[] d : DTCS)
				t.index(id(0x24, prefix, (Integer) d[0], (Integer) d[1]),
						t.record(pair((String) d[2], (String) d[3])));
		return t;
	}

	/** Fault-code status texts, key 24 FF FF status. */
	static Table attrTable() {
		Object[][] st = {
			{ 0x01, "Short to plus" },
			{ 0x02, "Short to ground" },
			{ 0x03, "No signal/communication" },
			{ 0x05, "Open circuit" },
			{ 0x06, "Signal too high" },
			{ 0x07, "Signal too low" },
			{ 0x1B, "Implausible signal" },
			{ 0x86, "Signal too high - Intermittent" },
			{ 0x87, "Signal too low - Intermittent" },
		};
		Table t = new Table("ATTR", 4, st.length);
		for (Object[] s : st)
			t.index(id(0x24, 0xFF, 0xFF, (Integer) s[0]), t.record(text((String) s[1])));
		return t;
	}

	// ------------------------------------------------------------------ data stream

	/**
	 * Name and unit per measuring-value formula (the first byte of each 3-byte group). Names are
	 * looked up by DS key 24 00 00 formula and units by UNIT key 00 00 24 00 00 formula; every
	 * formula has both, since Kwp2000.ReadCds uses the name without a null check.
	 */
	static String[] formula(int f) {
		switch (f) {
		case 0x01: return new String[] { "Engine speed", "rpm" };
		case 0x02: return new String[] { "Engine load", "%" };
		case 0x03: return new String[] { "Throttle valve angle", "\u00b0" };
		case 0x04: return new String[] { "Ignition timing", "\u00b0 BTDC" };
		case 0x05: return new String[] { "Coolant temperature", "\u00b0C" };
		case 0x06: return new String[] { "Supply voltage", "V" };
		case 0x07: return new String[] { "Vehicle speed", "km/h" };
		case 0x0F: return new String[] { "Injection time", "ms" };
		case 0x12: return new String[] { "Intake manifold pressure", "mbar" };
		case 0x13: return new String[] { "Fuel level", "l" };
		case 0x14: return new String[] { "Lambda control", "%" };
		case 0x15: return new String[] { "Sensor voltage", "V" };
		case 0x16: return new String[] { "Time", "ms" };
		case 0x17: return new String[] { "Duty cycle", "%" };
		case 0x18: return new String[] { "Current", "A" };
		case 0x19: return new String[] { "Air mass", "g/s" };
		case 0x1A: return new String[] { "Temperature difference", "\u00b0C" };
		case 0x21: return new String[] { "Load", "%" };
		case 0x22: return new String[] { "Power", "kW" };
		case 0x23: return new String[] { "Fuel consumption", "l/h" };
		case 0x24: return new String[] { "Distance", "km" };
		case 0x25: return new String[] { "Status", "" };
		default:   return new String[] { "Measuring value", "" };
		}
	}

	/** UDS brake channels {channel, name, unit}, key 24 F4 00 channel; the value is sent in that unit. */
	static final Object[][] UDS_CHANNELS = {
		{ 1, "Wheel speed front left", "km/h" },
		{ 2, "Wheel speed front right", "km/h" },
		{ 3, "Wheel speed rear left", "km/h" },
		{ 4, "Wheel speed rear right", "km/h" },
		{ 5, "Supply voltage", "mV" },
	};

	static Table dsTable() {
		Table t = new Table("DS", 4, 256 + UDS_CHANNELS.length);
		for (int f = 0; f < 256; f++)
			t.index(id(0x24, 0, 0, f), t.record(pair(formula(f)[0], "")));
		for (Object[] c : UDS_CHANNELS) // after 24 00 00 xx, as the binary search needs
			t.index(id(0x24, 0xF4, 0, (Integer) c[0]), t.record(pair((String) c[1], (String) c[2])));
		return t;
	}

	static Table unitTable() {
		Table t = new Table("UNIT", 6, 256);
		for (int f = 0; f < 256; f++)
			t.index(id(0, 0, 0x24, 0, 0, f), t.record(text0(formula(f)[1])));
		return t;
	}

	// ------------------------------------------------------------------ EXCEL (dashboards)

	/**
	 * Dashboard items: {cds iden, name, unit, format, PID, data bytes, offset, mul, div, min, max}.
	 * Each reads OBD mode 01 from the engine: request 01 PID, reply 41 PID A [B]. The value is
	 * the reply bytes at pos (2, or 2 and 3, big-endian, each masked with 0xFF), times mul,
	 * divided by div, plus offset.
	 */
	static final Object[][] CDS = {
		{ 1, "Engine speed", "rpm", "%.0f", 0x0C, 2, "0", "1", "4", "0", "8000" },
		{ 2, "Vehicle speed", "km/h", "%.0f", 0x0D, 1, "0", "1", "1", "0", "255" },
		{ 3, "Coolant temperature", "\u00b0C", "%.0f", 0x05, 1, "-40", "1", "1", "-40", "215" },
		{ 4, "Battery voltage", "V", "%.1f", 0x42, 2, "0", "1", "1000", "0", "20" },
		{ 5, "Fuel consumption", "L/h", "%.1f", 0x5E, 2, "0", "1", "20", "0", "100" },
		{ 6, "Air flow", "g/s", "%.2f", 0x10, 2, "0", "1", "100", "0", "655" },
		{ 7, "Ignition advance", "\u00b0", "%.1f", 0x0E, 1, "-64", "1", "2", "-64", "64" },
	};

	/** The cmd row of an item has iden 0x100 + PID; flag is the commbox parameter word. */
	static int cmdIden(Object[] c) {
		return 0x100 + (Integer) c[4];
	}

	static Buf cdsRecord(Object[] c) {
		int n = (Integer) c[5];
		Buf b = new Buf();
		b.u32((Integer) c[0]); // iden
		b.sz((String) c[1]); // name
		b.sz((String) c[2]); // unit
		b.u8(1); // cmd_cnt
		b.u32(cmdIden(c)); // cmd_id
		b.sz((String) c[3]); // format
		b.u8((Integer) c[4]); // pid
		b.u8(n); // pos_cnt
		for (int i = 0; i < n; i++)
			b.u8(2 + i); // pos
		b.sz((String) c[6]); // offset
		b.sz((String) c[7]); // mul_factor
		b.sz((String) c[8]); // div_factor
		b.u8(0xFF); // mask
		b.sz(""); // express
		b.sz((String) c[9]); // min
		b.sz((String) c[10]); // max
		b.sz(""); // val
		b.sz(""); // help
		b.sz(""); // script
		b.u32(0); // procdure
		b.sz(""); // chk_exp
		return b;
	}

	static Buf cmdRecord(Object[] c) {
		Buf b = new Buf();
		b.u32(0x1901); // flag: parameter word for sendBinaryReceive (as Kwp2000.ReadCds)
		b.u8(2); // cmd_len
		b.u8(0x01); // cmd: mode 01, PID
		b.u8((Integer) c[4]);
		b.u8(0); // method
		b.sz(""); // express
		b.u16(0); // rec_index
		b.u8(2); // rec_pos
		b.u8((Integer) c[5]); // rec_cnt
		b.sz(""); // script
		b.u32(0); // procdure
		return b;
	}

	/** A sheet row (ST_INDEX): file and sheet nibbles, iden, count, address from the item start. */
	static void row(Buf item, int sheet, int iden, int count, int address) {
		item.u8(0);
		item.u8(sheet & 0x0F);
		item.u32(iden);
		item.u32(count);
		item.u32(address);
	}

	/** Writes a sheet of one-record rows at the item's end and returns the sheet offset. */
	static int sheet(Buf item, int sheet, int[] idens, Buf[] records) {
		int at = item.len;
		item.u32(idens.length);
		int rows = item.len;
		for (int i = 0; i < idens.length; i++)
			row(item, sheet, idens[i], 1, 0);
		for (int i = 0; i < idens.length; i++) {
			item.u32At(rows + i * 14 + 10, item.len);
			item.u16(records[i].len);
			item.bytes(records[i].toBytes());
		}
		return at;
	}

	/**
	 * EXCEL item 0 (getExcelData(0)): its own header whose id_count (32) is the offset of the
	 * 15 sheet offsets; sheets 6 Cds, 9 Cmd and 14 FuncIndex are filled, the others are absent.
	 */
	static Table excelTable() {
		Buf item = new Buf();
		header(item, "EXCEL", 32, 4);
		int sheets = item.len;
		item.bytes(new byte[15 * 4]);

		int[] cdsIdens = new int[CDS.length], cmdIdens = new int[CDS.length];
		Buf[] cdsRecs = new Buf[CDS.length], cmdRecs = new Buf[CDS.length];
		for (int i = 0; i < CDS.length; i++) {
			cdsIdens[i] = (Integer) CDS[i][0];
			cdsRecs[i] = cdsRecord(CDS[i]);
			cmdIdens[i] = cmdIden(CDS[i]);
			cmdRecs[i] = cmdRecord(CDS[i]);
		}
		item.u32At(sheets + 6 * 4, sheet(item, 6, cdsIdens, cdsRecs));
		item.u32At(sheets + 9 * 4, sheet(item, 9, cmdIdens, cmdRecs));

		// FuncIndex: rows only; iden is the task of a submenu leaf, sheet the screen it opens
		// (3 identification, 4 read fault codes, 5 clear fault codes, 6 data stream).
		item.u32At(sheets + 14 * 4, item.len);
		item.u32(4);
		for (int task = 0; task < 4; task++)
			row(item, 3 + task, task, 0, 0);

		Table t = new Table("EXCEL", 4, 1);
		t.index(id(0, 0, 0, 0), t.pos());
		t.data.bytes(item.toBytes());
		return t;
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 1) {
			System.err.println("usage: java tools/VehicleDbWriter.java <output file>");
			System.exit(2);
		}
		Table[] tables = { rootTable(), menuTable(), indexTable(), textTable(), dtcTable(), attrTable(),
				dsTable(), unitTable(), excelTable() };
		Buf out = new Buf();
		out.u8(tables.length);
		for (Table t : tables) {
			byte[] body = t.toBytes();
			out.u8(0); // name key: the name is stored plain
			out.u8(t.name.length());
			out.bytes(t.name.getBytes(CP));
			out.u32(body.length);
			out.bytes(body);
		}
		try (OutputStream os = new FileOutputStream(args[0])) {
			os.write(out.toBytes());
		}
		System.out.println("wrote " + out.len + " bytes to " + args[0]);
	}
}
