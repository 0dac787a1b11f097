/*
 * Adds and strips KWP-style headers around payloads, using the source and target addresses and the
 * parameter bits set beforehand. Under bit 0x800, pack picks one of four header formats from the
 * bits 0x200, 0x500 and 0x400, tested in that order, and appends a sum checksum. Under 0x1000, or
 * else 0x2000, unpack reads each received entry's first byte to decide how many header bytes to
 * drop along with the final checksum. It then stores each rebuilt frame under its index key.
 */
package com.ralmezo.comm;

class KWPProtocol implements Protocol {
	public static final int MAX_DATA_SIZE = 1024;
	Frame frame_new = new Frame();
	Frame frame = new Frame();
	String name;
	String which = "KWPProtocol";
	ChooseProtocol whichprotocol = new ChooseProtocol();
	int protocol = whichprotocol.chooseProtocol(which);

	short targetByte;
	short sourceByte;
	short headByte;
	short type;
	short sourceAddr;
	short targetAddr;
	int parameter;

	public KWPProtocol() {

	}

	/**
	 * Sets the addresses that pack writes into the header.
	 */
	public KWPProtocol(short source, short target) {
		this.targetAddr = target;
		this.sourceAddr = source;

	}

	public void protocolWithPacketHead(short source, short target) {
		this.initWithPacketHead(source, target);
	}

	/**
	 * This is the only place type is set, to 0x01, the PT_KWP code; the constructors and
	 * setPacketHead leave it at 0.
	 */
	public void initWithPacketHead(short source, short target) {
		this.sourceAddr = source;
		this.targetAddr = target;

		this.type = 0x01;
	}

	public void setPacketHead(short source, short target) {
		this.sourceAddr = source;
		this.targetAddr = target;
	}

	public short getProtocolType() {
		return this.type;
	}

	public void setParameter(int flag) {
		this.parameter = flag;
	}

	public int getParameter() {
		return this.parameter;
	}
	
	public void sourceAddr(short source){
		this.sourceAddr = source;
	}
	
	public short getSourceAddr(){
		return this.sourceAddr;
	}
	
	public void targetAddr(short target){
		this.targetAddr = target;
	}
	
	public short getTargetAddr(){
		return this.targetAddr;
	}
	
	/**
	 * data is cleared and refilled with the packed bytes, and that same Binary is returned inside
	 * the Frame. Without bit 0x800 the Frame is empty and data is untouched.
	 */
	public Frame pack(Binary data) {
		int i;
		int len = 0;
		short[] buffer = new short[MAX_DATA_SIZE];
		short cs;

		Frame sendFrame = new Frame(8);

		// SF_PACK
		if ((this.parameter & 0x800) != 0) {
			cs = 0;
			// KWP_80
			if ((this.parameter & 0x200) == 0x200) {
				buffer[len++] = 0x80;
				buffer[len++] = this.sourceAddr;
				buffer[len++] = this.targetAddr;
				buffer[len++] = (short) data.length();
				for (i = 0; i < data.length(); i++) {
					buffer[len + i] = data.charAt(i);
				}
				len += data.length();
				for (i = 0; i < len; i++) {
					cs += buffer[i];
				}
				buffer[len++] = cs;
			// KWP_CX
			} else if ((this.parameter & 0x500) == 0x500) {
				buffer[len++] = (short) (0xC0 + data.length());
				buffer[len++] = this.sourceAddr;
				buffer[len++] = this.targetAddr;
				for (i = 0; i < data.length(); i++) {
					buffer[len + i] = data.charAt(i);
				}
				len += data.length();
				for (i = 0; i < len; i++) {
					cs += buffer[i];
				}
				buffer[len++] = cs;
			// KWP_00
			} else if ((this.parameter & 0x400) == 0x400) {
				buffer[len++] = 0;
				buffer[len++] = this.sourceAddr;
				buffer[len++] = this.targetAddr;
				buffer[len++] = (short) data.length();
				for (i = 0; i < data.length(); i++) {
					buffer[len + i] = data.charAt(i);
				}
				len += data.length();
				for (i = 0; i < len; i++) {
					cs += buffer[i];
				}
				buffer[len++] = cs;
			} else {
				// Default when none of the tested bits match, including KWP_8X (0x100): the first
				// byte is 0x80 plus the length. With source 0xF1, target 0x10 and payload 10 81
				// this gives 82 F1 10 10 81 and the unmasked sum 0x214 as checksum.
				buffer[len++] = (short) (0x80 + data.length());
				buffer[len++] = this.sourceAddr;
				buffer[len++] = this.targetAddr;
				for (i = 0; i < data.length(); i++) {
					buffer[len + i] = data.charAt(i);
				}
				len += data.length();
				for (i = 0; i < len; i++) {
					cs += buffer[i];
				}
				buffer[len++] = cs;
			}
			data.clear();
			data.add(buffer, len);
			sendFrame.add(data);

		}
		return sendFrame;
	}

	public void unpack(ReceiveFrame recvFrame) {
		int j;
		int k;
		// RF_UNPACK
		if ((parameter & 0x1000) != 0) {
			int rangeByteIndex = 4;
			int rangeLength = 5;
			int dataLenTemp = 0;
			short[] tmp = new short[MAX_DATA_SIZE];
			
			Frame frame_new = new Frame(8);
			for (int i = 0; i < recvFrame.count(); i++) {
				Frame frame = (Frame) recvFrame.get(i);
				frame_new = new Frame(8);
				for (int d = 0; d < frame.count(); d++) {
					Binary dataRange = new Binary();
					Binary data = (Binary) frame.get(d);
					dataLenTemp = data.length();
					
					// Only tmp[0], the format byte, is read from this copy.
					for (int p = 0; p < data.length(); p++) {
						tmp[p] = (short)data.charAt(p);
					}
					
					// A first byte of 0x80 or 0x00 means a separate length byte, so four header
					// bytes are dropped; 0x81 to 0xBF and any other value drop three. The last
					// byte, the checksum, is dropped too, and entries no longer than header plus
					// checksum are kept whole. For example, 82 F1 10 10 81 cs keeps 10 81.
					if (tmp[0] == 0x80) {
						rangeByteIndex = 4;
						rangeLength = data.length() - 5;
						if(dataLenTemp >  5){
							for (j = rangeByteIndex; j < rangeByteIndex
									+ rangeLength; j++) {
								dataRange.add(data.charAt(j));
							}
							frame_new.add(dataRange);
						} else { 
							frame_new.add(data);
						}
					} else if (tmp[0] > 0x80
							&& tmp[0] < 0xC0) {

						rangeByteIndex = 3;
						rangeLength = data.length() - 4;
						if(dataLenTemp >  4){
							for (j = rangeByteIndex; j < rangeByteIndex
									+ rangeLength; j++) {
								dataRange.add(data.charAt(j));
							}
							frame_new.add(dataRange);
						} else { 
							frame_new.add(data);
						}
					} else if (tmp[0] == (byte) 0) {
						rangeByteIndex = 4;
						rangeLength = data.length() - 5;
						if(dataLenTemp >  5){
							for (j = rangeByteIndex; j < rangeByteIndex
									+ rangeLength; j++) {
								dataRange.add(data.charAt(j));
							}
							frame_new.add(dataRange);
						} else { 
							frame_new.add(data);
						}
					} else {
						rangeByteIndex = 3;
						rangeLength = data.length() - 4;
						if(dataLenTemp >  4){
							for (j = rangeByteIndex; j < rangeByteIndex
									+ rangeLength; j++) {
								dataRange.add(data.charAt(j));
							}
							frame_new.add(dataRange);
						} else { 
							frame_new.add(data);
						}
					}
				}
				recvFrame.put(String.format("%d", i), frame_new);
			}
		// RF_UNPACK_SYSID
		} else if ((this.parameter & 0x2000) != 0) {
			int rangeByteIndex = 3;
			int rangeLength = 2;
			int dataLenTemp = 0;
			short[] tmp = new short[MAX_DATA_SIZE];
			Frame frame_new = new Frame(8);

			for (int i = 0; i < recvFrame.count(); i++) {
				Frame frame = (Frame) recvFrame.get(i);
				frame_new = new Frame(8);
				for (int d = 0; d < frame.count(); d++) {
					Binary dataRange1 = new Binary();
					Binary data = (Binary) frame.get(d);
					dataLenTemp = data.length();
					for (int p = 0; p < data.length(); p++) {
						tmp[p] = (short) data.charAt(p);
					}

					// The loop over a only repeats the same choice: the result depends on tmp[0]
					// alone, and for an empty entry the defaults 3 and 2 stay. Headers here are
					// one byte shorter than under RF_UNPACK, so 82 F1 10 10 81 cs keeps 10 10 81.
					for (int a = 0; a < data.length(); a++) {
						if (tmp[0] == 0x80) {
							rangeByteIndex = 3;
							rangeLength = data.length() - 4;
						} else if (tmp[0] > 0x80
								&& tmp[0] < 0xC0) {
							rangeByteIndex = 2;
							rangeLength = data.length() - 3;
						} else if (tmp[0] == (byte) 0) {
							rangeByteIndex = 3;
							rangeLength = data.length() - 4;
						} else {
							rangeByteIndex = 2;
							rangeLength = data.length() - 3;
						}
					}

					// minimum length is the header plus the checksum byte
					if (dataLenTemp > rangeByteIndex + 1) {
						for (k = rangeByteIndex; k < rangeByteIndex
								+ rangeLength; k++) {
							dataRange1.add(data.charAt(k));
						}
						frame_new.add(dataRange1);
					} else {
						frame_new.add(data);
					}
				}
				recvFrame.put(String.format("%d", i), frame_new);
			}
		}

	}

}
