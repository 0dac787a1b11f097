/*
 * Builds packets with a header byte, source and target addresses, an optional length byte and an
 * additive checksum, and strips those bytes from replies. pack picks the header format from bits
 * in parameter, while unpack picks the payload offset from each record's first byte. RF_UNPACK
 * rewrites only the frame under key "0". RF_UNPACK_SYSID rewrites every frame, using offsets one
 * byte shorter.
 */
package com.ralmezo.comm;

public class CKWPProtocol extends CProtocol {

	public static final int MAX_DATA_SIZE = 1024;

	String name;
	// KWP protocol type
	short type = 1;
	int parameter;

	Frame frame_new = new Frame();
	Frame frame = new Frame();
	String which = "KWPProtocol";
	ChooseProtocol whichprotocol = new ChooseProtocol();
	int protocol = whichprotocol.chooseProtocol(which);

	short headByte;
	short targetAddr;
	short sourceAddr;

	public CKWPProtocol() {
	}

	public CKWPProtocol(short source, short target) {
		targetAddr = target;
		sourceAddr = source;
	}

	public void protocolWithPacketHead(short source, short target) {
		initWithPacketHead(source, target);
	}

	public void setPacketHead(short source, short target) {
		sourceAddr = source;
		targetAddr = target;
	}

	public short getProtocolType() {
		return type;
	}

	public void setParameter(int flag) {
		parameter = flag;
	}

	public int getParameter() {
		return parameter;
	}

	public void initWithPacketHead(short source, short target) {
		sourceAddr = source;
		targetAddr = target;
		type = 1;
	}


	public void sourceAddr(short source) {
		sourceAddr = source;
	}

	public short getSourceAddr() {
		return sourceAddr;
	}

	public void targetAddr(short target) {
		targetAddr = target;
	}

	public short getTargetAddr() {
		return targetAddr;
	}

	/**
	 * Clears and refills the caller's data and adds that same Binary to the returned Frame.
	 * Without SF_PACK the Frame is empty and data is left as it was.
	 */
	public Frame pack(Binary data) {
		short[] buffer = new short[MAX_DATA_SIZE];
		short i = 0, j = 0;
		Frame sendFrame = new Frame(8);
		short cs = 0;

		// SF_PACK
		if ((parameter & 0x800) != 0) {

			// KWP_80: 0x80 header with separate length byte
			if ((parameter & 0x200) == 0x200) {
				buffer[i++] = 0x80;
				buffer[i++] = sourceAddr;
				buffer[i++] = targetAddr;
				buffer[i++] = (short) data.length();

				for (j = 0; j < data.length(); j++) {
					buffer[i + j] = data.charAt(j);
				}
				i += data.length();

				for (j = 0; j < i; j++) {
					cs += buffer[j];
				}
				buffer[i++] = cs;

			// KWP_CX: length carried in the 0xC0 header byte
			} else if ((parameter & 0x500) == 0x500) {
				buffer[i++] = (short) (0xC0 + data.length());
				buffer[i++] = sourceAddr;
				buffer[i++] = targetAddr;
				for (j = 0; j < data.length(); j++) {
					buffer[i + j] = data.charAt(j);
				}
				i += data.length();
				for (j = 0; j < i; j++) {
					cs += buffer[j];
				}
				buffer[i++] = cs;
			// KWP_00: 0x00 header with separate length byte
			} else if ((parameter & 0x400) == 0x400) {
				buffer[i++] = 0x0;
				buffer[i++] = sourceAddr;
				buffer[i++] = targetAddr;
				buffer[i++] = (short) data.length();
				for (j = 0; j < data.length(); j++) {
					buffer[i + j] = data.charAt(j);
				}
				i += data.length();
				for (j = 0; j < i; j++) {
					cs += buffer[j];
				}
				buffer[i++] = cs;

			} else {
				// The default header adds the length to 0x80, so a 3-byte payload gives 0x83,
				// followed by source, target, the payload and the checksum.
				buffer[i++] = (short) (0x80 + data.length());
				buffer[i++] = sourceAddr;
				buffer[i++] = targetAddr;
				for (j = 0; j < data.length(); j++) {
					buffer[i + j] = data.charAt(j);
				}
				i += data.length();
				for (j = 0; j < i; j++) {
					cs += buffer[j];
				}
				buffer[i++] = cs;

			}

			data.clear();
			data.add(buffer, i);
			sendFrame.add(data);

		}

		return sendFrame;
	}

	public void unpack(ReceiveFrame recvFrame) {
		// RF_UNPACK
		if ((parameter & 0x1000) != 0) {
			Frame frame = (Frame) recvFrame.get("0");
			Frame tmp = new Frame();
			int i, j;
			for (i = 0; i < frame.count(); i++) {
				Binary ReBuff = new Binary();
				Binary data_range = new Binary();
				Binary data = (Binary) frame.get(i);
				int location = 0, ranglength = 0;
				short minLength = 0;
				// Example: [0x83,s,t,a,b,c,cs] has 7 bytes, so location 3 and ranglength 3 give
				// [a,b,c]. A 0x80 or 0x00 header carries an extra length byte, so the payload
				// starts at 4.
				if (data.charAt(0) == 0x80) {
					location = 4;
					ranglength = data.length() - 5;
					minLength = 5;
				} else if ((data.charAt(0)) > 0x80 && (data.charAt(0)) < 0xC0) {
					location = 3;
					ranglength = data.length() - 4;
					minLength = 4;
				} else if (data.charAt(0) == 0) {
					location = 4;
					ranglength = data.length() - 5;
					minLength = 5;
				} else {
					location = 3;
					ranglength = data.length() - 4;
					minLength = 4;
				}
				// A record no longer than its header plus checksum leaves ReBuff empty, and that
				// empty Binary is still added.
				if (data.length() > minLength) {
					for (j = location; j < (location + ranglength); j++) {
						ReBuff.add(data.charAt(j));
					}
				}
				tmp.add(ReBuff);
			}
			recvFrame.put("0", tmp);
		// RF_UNPACK_SYSID
		} else if ((parameter & 0x2000) != 0) {

			short[] buffer = new short[MAX_DATA_SIZE];
			int i, j, k, m;
			
			Binary data = new Binary();
			Binary data_range = new Binary();
			Frame frame_new = new Frame(8);

			int location = 0;
			int ranglength = 0;
			short minLength = 0;
			for (i = 0; i < recvFrame.count(); i++) {
				Frame frame = (Frame) recvFrame.get(i);
				frame_new = new Frame(8);
				for (j = 0; j < frame.count(); j++) {
					data = (Binary) frame.get(j);

					for (k = 0; k < data.length() && k < buffer.length; k++) {
						buffer[k] = data.charAt(k);
					}

					// Each pass reads only buffer[0], so repeating it changes nothing. For an
					// empty record the loop never runs, and the offsets from the previous record
					// stay.
					for (m = 0; m < data.length(); m++) {

						if (buffer[0] == 0x80) {
							location = 3;
							ranglength = data.length() - 4;
							minLength = 4;
						} else if ((buffer[0]) > 0x80 && (buffer[0]) < 0xC0) {
							location = 2;
							ranglength = data.length() - 3;
							minLength = 3;
						} else if (buffer[0] == 0) {
							location = 3;
							ranglength = data.length() - 4;
							minLength = 4;
						} else {
							location = 2;
							ranglength = data.length() - 3;
							minLength = 3;
						}
					}

					// Short records are kept unchanged here, unlike the RF_UNPACK branch, which
					// adds an empty Binary for them.
					if (data.length() > minLength) {
						data_range = new Binary();
						for (k = location; k < (location + ranglength); k++) {
							data_range.add(data.charAt(k));
						}
						frame_new.add(data_range);
					} else {
						frame_new.add(data);
					}
				}
				recvFrame.put(String.format("%d", i), frame_new);

			}
		}



	}

}
