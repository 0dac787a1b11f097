/*
 * Wraps payloads in a three-byte header of head, target and source bytes plus a trailing checksum,
 * and strips that framing from received entries. pack works only with bit 0x800 (SF_PACK) in
 * parameter and otherwise returns an empty Frame. unpack rewrites every received frame when bit
 * 0x1000 (RF_UNPACK) is set, or failing that 0x2000 (RF_UNPACK_SYSID). The header bytes and
 * parameter must be set through the constructor or setters before either call.
 */
package com.ralmezo.comm;

class ISOProtocol implements Protocol {
	public static final int MAX_DATA_SIZE = 1024;
	
	Binary frame_new = new Binary();
	Frame frame = new Frame();
	ChooseProtocol chooseprotocol = new ChooseProtocol();
	String which = "ISOProtocol";
	int protocol = chooseprotocol.chooseProtocol(which);

	short headByte;
	short targetByte;
	short sourceByte;
	short type;

	int parameter;
	public ISOProtocol() {

	}

	public ISOProtocol(short head, short target, short source) {
		this.headByte = head;
		this.targetByte = target;
		this.sourceByte = source;
	}

	/**
	 * Reuses the current type, which the no-argument constructor leaves at 0 until init sets it to
	 * 0x02.
	 */
	public void protocolWithPacketHead(short head, short target, short source) {
		this.initWithPacketHead(head, target, source, this.type);
	}
	
	public void init(){
		this.type = 0x02;
	}
	
	public void initWithPacketHead(short head, short target, short source, short protocolType){
		this.headByte = head;
		this.targetByte = target;
		this.sourceByte = source;
		
		this.type = protocolType;
	}
	
	public void setPacketHead(short head, short target, short source) {
		this.headByte = head;
		this.targetByte = target;
		this.sourceByte = source;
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
	
	public void headByte(short head)
	{
		this.headByte = head;
	}
	
	public short getHeadByte(){
		return this.headByte;
	}
	
	public void targetByte(short target)
	{
		this.targetByte = target;
	}
	
	public short getTargetByte()
	{
		return this.targetByte;
	}
	
	public void sourceByte(short source)
	{
		this.sourceByte = source;
	}
	
	public short getSourceByte()
	{
		return this.sourceByte;
	}
	
	public Frame pack(Binary data) {
		int i;
		int len = 0;
		short[] buffer = new short[MAX_DATA_SIZE];
		short cs;
		Frame sendFrame = new Frame(8);
		// SF_PACK
		if ((this.parameter & 0x800) != 0) {
			cs = 0;

			buffer[len++] = this.headByte;
			buffer[len++] = this.targetByte;
			buffer[len++] = this.sourceByte;

			for (i = 0; i < data.length(); i++) {
				buffer[len + i] = (data).charAt(i);
			}

			len += data.length();
			// The checksum is the plain sum of header and payload bytes in a short, not masked
			// here: head 0x81, target 0x10, source 0xF1 and payload 0x81 give 0x203.
			for (i = 0; i < len; i++) {
				cs += buffer[i];
			}
			buffer[len++] = cs;

			sendFrame.add(new Binary(buffer, len));

			return sendFrame;
		} else {
			return sendFrame;
		}
	}

	public void unpack(ReceiveFrame recvFrame) {
		int i;
		int j;
		int k;

		// RF_UNPACK
		if ((this.parameter & 0x1000) != 0) {
			for (i = 0; i < recvFrame.count(); i++) {
				Frame frame_new = new Frame(8);
				Frame frame = (Frame) recvFrame.get(i);
				for (j = 0; j < frame.count(); j++) {
					Binary dataRange = new Binary();
					Binary data = (Binary) frame.get(j);
					// Entries longer than 4 bytes lose their three header bytes and the final
					// checksum byte, so a 6-byte entry keeps bytes 3 and 4; shorter entries are
					// kept whole. Each rebuilt frame is stored under its decimal index as key.
					if (data.length() > 4) {
						for (k = 3; k < data.length() - 1; k++) {
							dataRange.add(data.charAt(k));
						}
						frame_new.add(dataRange);

					} else {
						frame_new.add(data);
					}
				}
				recvFrame.put(String.format("%d", i), frame_new);
			}
		// RF_UNPACK_SYSID
		} else if ((this.parameter & 0x2000) != 0) {
			for (i = 0; i < recvFrame.count(); i++) {
				Frame frame_new = new Frame(8);
				Frame frame = (Frame) recvFrame.get(i);
				for (j = 0; j < frame.count(); j++) {
					Binary dataRange = new Binary();
					Binary data = (Binary) frame.get(j);
					// Same as above with a two-byte header: entries over 3 bytes keep bytes 2 up
					// to, but not including, the last one.
					if (data.length() > 3) {
						for (k = 2; k < data.length() - 1; k++)
						{
							dataRange.add(data.charAt(k));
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
}
