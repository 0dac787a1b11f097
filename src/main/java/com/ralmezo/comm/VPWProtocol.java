/*
 * Uses the same framing as PWMProtocol for another link type. pack builds header, payload and a
 * ones'-complement checksum from getCRC, and unpack strips header and checksum from every Binary
 * in each Frame of a ReceiveFrame. Both depend on bits set through setParameter. Only
 * initWithPacketHead, and protocolWithPacketHead which delegates to it, sets type (to PT_VPW); the
 * constructors and setPacketHead change only the header.
 */
package com.ralmezo.comm;

class VPWProtocol implements Protocol {

	short type;

	short headByte;
	short targetByte;
	short sourceByte;

	int parameter;
	Binary frame_new = new Binary();
	Frame frame = new Frame();
	ChooseProtocol chooseprotocol = new ChooseProtocol();
	String which = "VPWProtocol";
	int protocol = chooseprotocol.chooseProtocol(which);

	public VPWProtocol() {
	}

	public VPWProtocol(short head, short target, short source) {
		headByte = head;
		targetByte = target;
		sourceByte = source;
	}

	@Override
	public short getProtocolType() {
		return type;
	}

	public Frame pack(Binary data) {
		// data.length() must not exceed MAX_DATA_SIZE - 4, since header and check value share this
		// array.
		short[] buffer = new short[MAX_DATA_SIZE];
		int len;

		len = 0;
		Frame sendFrame = new Frame(1);

		// Without SF_PACK the returned Frame has nothing added.
		if ((parameter & SF_PACK) != 0) {
			buffer[len++] = headByte;
			buffer[len++] = targetByte;
			buffer[len++] = sourceByte;

			int length = 0;

			length = data.length();

			for (int i = 0; i < length; i++) {
				buffer[len + i] = data.charAt(i);
			}
			len += length;
			// The checksum covers head, target and source as well as the payload.
			short crc_data = 0xFF;
			for (int i = 0; i < len; i++) {
				crc_data = getCRC(buffer[i], crc_data);
			}

			short check = (short) ~(crc_data & 0xff);

			len++;
			// ~ of a value in 0..255 is always negative, so this always adds 0x100 and leaves the
			// ones' complement of the low byte; e.g. low byte 0xE3 gives 0x1C.
			if (check < 0)
				check += 0x100;
			buffer[len - 1] = check;

			sendFrame.add(new Binary(buffer, len));
		}


		return sendFrame;
	}

	public void unpack(ReceiveFrame recvFrame) {
		int i, j, r;

		// RF_UNPACK wins when both unpack bits are set.
		if ((parameter & RF_UNPACK) != 0) {
			for (i = 0; i < recvFrame.count(); i++) {
				Frame frame = new Frame();
				frame = (Frame) recvFrame.get(i);

				Frame frame_new = new Frame(8);
				for (j = 0; j < frame.count(); j++) {
					Binary dataRange = new Binary();
					Binary d = new Binary();
					short tempChar;
					Binary data = (Binary) frame.get(j);
					// Keeps indices 3 to length-2, so [h,t,s,d0,d1,c] becomes [d0,d1]; entries of
					// four or fewer values are kept whole.
					if (data.length() > 4) {
						for (r = 3; r < data.length() - 1; r++) {
							tempChar = data.charAt(r);
							dataRange.add(tempChar);
						}
						frame_new.add(dataRange);
					} else {
						frame_new.add(data);
					}
				}
				// Overwriting key i keeps count() unchanged, so the loop visits every original
				// entry once.
				recvFrame.put(String.format("%d", i), frame_new);
			}
		} else if ((parameter & RF_UNPACK_SYSID) != 0) {
			for (i = 0; i < recvFrame.count(); i++) {
				Frame frame = new Frame(8);
				frame = (Frame) recvFrame.get(i);

				Frame frame_new = new Frame(8);
				for (j = 0; j < frame.count(); j++) {
					Binary dataRange = new Binary();
					Binary d = new Binary();
					short tempChar;
					Binary data = (Binary) frame.get(j);
					// Drops two leading values and the last one; e.g. [a,b,d0,d1,c] becomes
					// [d0,d1].
					if (data.length() > 3) {
						for (r = 2; r < data.length() - 1; r++) {
							tempChar = data.charAt(r);
							dataRange.add(tempChar);
						}
						frame_new.add(dataRange);
					} else {
						frame_new.add(data);
					}
				}
				recvFrame.put(String.format("%d", i), frame_new);
			}
		}
	}

	public void initWithPacketHead(short head, short target, short source) {
		headByte = head;
		targetByte = target;
		sourceByte = source;
		type = PT_VPW;
	}

	/**
	 * Delegates to initWithPacketHead and so also sets type.
	 */
	public void protocolWithPacketHead(short head, short target, short source) {
		initWithPacketHead(head, target, source);
	}
	
	public void setPacketHead(short head,short target,short source)
    {
    	headByte = head;
        targetByte = target;
        sourceByte = source;
    }

	
	public void setParameter(int para) {
		parameter = para;
	}

	public int getParameter() {
		return parameter;
	}

	public void headByte(short head) {
		headByte = head;
	}

	public short getHeadByte() {
		return headByte;
	}

	public void targetByte(short target) {
		targetByte = target;
	}

	public short getTargetByte() {
		return targetByte;
	}

	public void sourceByte(short source) {
		sourceByte = source;
	}

	public short getSourceByte() {
		return sourceByte;
	}

	// Feeds the 8 bits of one byte into the running checksum.
	public short getCRC(short val, short crc) {
		// Eight steps consume one byte from bit 7 down. The test reads only bit 7, so bits that
		// drift above the low byte never change the outcome; pack masks them with & 0xff.
		for (int ii = 8; ii != 0; ii--) {
			if ((((val) ^ (crc)) & 0x80) != 0)
				(crc) = (short) ((short) ((crc) ^ 0x0e) << 1 | 1);
			else
				(crc) <<= 1;
			(val) <<= 1;
		}
		return (crc);
	}
}
