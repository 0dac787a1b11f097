/*
 * Frames outgoing CAN payloads and reassembles incoming CAN frames into one payload, using state
 * set beforehand through setParameter, canType and canBusId. pack wraps data only when the SF_PACK
 * bit of parameter is set, writing a fixed-length standard or extended frame chosen by canType,
 * and otherwise returns an empty Frame. unpack walks each Binary of the first received frame in
 * order and reads a type byte after the id to tell first, consecutive and single frames apart. It
 * gathers their payload into one buffer, which is stored back under key "0".
 */
package com.ralmezo.comm;

class DpCANProtocol {
	/**
	 * pack and unpack compare canType with CAN_STD only; any other value gets the extended layout
	 * with four id bytes.
	 */
	public static final int CAN_STD = 0x00;
	public static final int CAN_EXT = 0x01;

	public static final int CAN_BPS_100K = 0x010d0228;
	public static final int CAN_BPS_125K = 0x01080724;
	public static final int CAN_BPS_250K = 0x01080712;
	public static final int CAN_BPS_33K3 = 0x010d0278;
	public static final int CAN_BPS_500K = 0x01040312;

	public static final int PT_NORMAL = 0X00;
	public static final int PT_KWP = 0X01;
	public static final int PT_ISO = 0X02;
	public static final int PT_VPW = 0X03;
	public static final int PT_PWM = 0X04;
	public static final int PT_BOSCH = 0X05;
	public static final int PT_CCD = 0X06;
	public static final int PT_CAN = 0X07;

	public static final int OBDII_NONE = 0x00;
	public static final int OBDII_P1 = 0x04;
	public static final int OBDII_P2 = 0x0c;
	public static final int OBDII_P3 = 0x07;
	public static final int OBDII_P14 = 0x03;
	public static final int OBDII_P8 = 0x05;
	public static final int OBDII_P9 = 0x06;
	public static final int OBDII_P6 = 0x01;
	public static final int OBDII_P7 = 0x01;
	public static final int OBDII_P12 = 0x08;
	public static final int OBDII_P15 = 0x09;
	public static final int OBDII_P10 = 0x0b;
	public static final int OBDII_P13 = 0x0e;
	public static final int OBDII_P11 = 0x0f;

	public static final int ENABLE_K_LLINE = (0X00 << 11);
	public static final int ENABLE_CAN_2_WIRE = (0X01 << 11);
	public static final int ENABLE_CAN_1_WIRE = (0X03 << 11);
	/**
	 * KWPProtocol.pack tests this field by the literals 0x200, 0x500 and 0x400 in that order.
	 * KWP_XX, KWP_PULSE and KWP_ADDR all include 0x200, so they select its 0x80 format, while
	 * KWP_8X matches none of the tests and gets the 0x80-plus-length format.
	 */
	public static final int KWP_ADDR = (0X03 << 9);
	public static final int KWP_PULSE = (0X07 << 8);
	public static final int KWP_CX = (0X05 << 8);
	public static final int KWP_8X = (0X01 << 8);
	public static final int KWP_80 = (0X02 << 8);
	public static final int KWP_00 = (0X04 << 8);
	public static final int KWP_XX = (0X03 << 8);

	public static final int CA_LINE_IO0 = (0X09);
	public static final int CA_LINE_IO1 = (0X0F);
	public static final int CA_LINE_IO2 = (0X0E);
	public static final int CA_LINE_IO3 = (0X04);
	public static final int CA_LINE_IO4 = (0X05);
	public static final int CA_LINE_IO5 = (0X07);
	public static final int CA_LINE_IO6 = (0X06);
	public static final int CA_LINE_IO7 = (0X02);
	public static final int CA_LINE_IO8 = (0X03);
	public static final int CA_LINE_IO9 = (0X01);
	public static final int CA_LINE_IO10 = (0X08);
	public static final int CA_LINE_IO11 = (0X0B);
	public static final int CA_LINE_IO12 = (0X0C);

	public static final int DISABLE_IO89 = (0X00 << 15);
	public static final int ENABLE_IO89 = (0X01 << 15);

	public static final int VOLT_12 = (0X01 << 8);
	public static final int VOLT_5 = (0X00 << 8);
	public static final int VOLT_24 = (0X02 << 8);
	public static final int OP_510 = 0X00;
	public static final int OP_1K = 0X01;
	public static final int OP_4K7 = 0x02;
	public static final int OP_10K = 0x03;
	public static final int CLK_ENABLE = (0X00 << 10);
	public static final int CLK_DISABLE = (0X01 << 10);
	public static final int RECEIVE_K = (0X00 << 6);
	public static final int RECEIVE_L = (0X01 << 6);
	public static final int L_DISABLE = (0X01 << 4);
	public static final int L_ENABLE = (0X00 << 4);
	public static final int L_PULL_NONE = (0X00 << 5);
	public static final int L_PULL_DOWN = (0X01 << 5);
	public static final int Receive_N = (0X01 << 2);
	public static final int Receive_P = (0X00 << 2);
	/**
	 * RF_SINGLE to RF_AUTO are whole byte values, not single bits like RF_UNPACK (bit 12) and
	 * RF_UNPACK_SYSID (bit 13).
	 */
	public static final int RF_SINGLE = 0X01;
	public static final int RF_LOOP = 0XFE;
	public static final int RF_LESS = 0XFC;
	public static final int RF_NONE = 0XFD;
	public static final int RF_AUTO = 0XFF;
	/**
	 * ISOProtocol and KWPProtocol test RF_UNPACK as the literal 0x1000 before RF_UNPACK_SYSID as
	 * 0x2000, and SF_PACK as 0x800, so changing these values here does not reach those classes.
	 */
	public static final int RF_UNPACK = (0X01 << 12);
	
	public static final int RF_UNPACK_SYSID = (0X01 << 13);

	public static final int POSITIVE = (0X01 << 3);
	public static final int NEGATIVE = (0X00 << 3);
	public static final int DEFAULT = 0x00;
	public static final int SF_PACK = (0X01 << 11);
	public static final int DTS_DISABLE = (0X00 << 7);
	public static final int DTS_ENABLE = (0X01 << 7);
	public static final int SCF_ID = 0X00;
	public static final int SCF_MASK = (0X01 << 7);

	public static final int SEND_K_DATA_P = (0X01 << 13);
	public static final int SEND_K_DATA_N = (0X00 << 13);
	public static final int SEND_L_DATA_PK = (0X01 << 14);
	public static final int SEND_L_DATA_NK = (0X00 << 14);

	public static final int SETIOPAR_ISO_5V = 0xC40B;
	public static final int SETIOPAR_ISO_12V_510 = 0xC508;
	public static final int SETIOPAR_ISO_12V_1K = 0xC509;
	public static final int SETIOPAR_ISO_12V_4K7 = 0xC50A;
	public static final int SETIOPAR_ISO_12V_10K = 0xC50B;
	public static final int SETIOPAR_ISO_12V_LLINE = 0xC549;

	public static final int SETIOPAR_ISO_12V_10K_MIT = 0xC58B;
	public static final int SETIOPAR_ISO_12V_1K_MIT = 0xC589;

	public static final int SETIOPAR_ISO_24V_1K = 0xC609;
	public static final int SETIOPAR_ISO_24V_4K7 = 0xC60A;

	public static final int SETIOPAR_1WAIRE_CAN = 0x9C00;
	public static final int SETIOPAR_2WAIRE_CAN = 0x8C00;

	public static final int SETIOPAR_NISSAN_OSC = 0x010B;
	
	public static final int SETIOPAR_N12V_10K_DTS_H = 0xC50F;
	public static final int SETIOPAR_N12V_510_DTS_H = 0xC50C;
	public static final int SETIOPAR_N12V_510_DTS_L = 0xC584;
	public static final int SETIOPAR_N12V_510 = 0xC534;
	public static final int SETIOPAR_N12V_10K = 0xC537;
	
	public static final int SETIOPAR_N12V_10K_MIT = 0xC597;
	public static final int SETIOPAR_N12V_510_MIT = 0xC5B4;

	public static final int MAX_DATA_SIZE = 1024;

	Binary frmae_new = new Binary();
	String which = "CANProtocol";
	ChooseProtocol whichprotocol = new ChooseProtocol();



	short type;

	int parameter;
	short canType;
	int canBusId;

	public DpCANProtocol() {

	}

	/**
	 * Passes 0x07, the PT_CAN code, as the protocol type and returns whatever initWithCanBusId
	 * gives back.
	 */
	public Protocol protocolWithCanBusId(int canId) {
		Protocol ret = initWithCanBusId(canId, 0x07);
		return ret;
	}

	public Protocol initWithCanBusId(int canId, int protocolType) {
		return null;
	}

	public short getProtocolType() {
		this.type = 0x07;
		return type;
	}

	public void setParameter(int flag) {
		this.parameter = flag;
	}

	public int getParameter() {
		return this.parameter;
	}

	public void canType(short theType) {
		this.canType = theType;
	}

	public short getCanType() {
		return this.canType;
	}

	public void canBusId(int busId) {
		this.canBusId = busId;
	}

	public int getCanBusId() {
		return this.canBusId;
	}

	/**
	 * The caller's data is cleared and refilled with the packed bytes, and the returned Frame
	 * holds that same Binary object.
	 */
	public Frame pack(Binary data) {
		int i;
		int len = 0;
		short[] buffer = new short[1024];
		Frame sendFrame = new Frame();

		if((this.parameter & SF_PACK) != 0){
			// Standard layout: 0x08, id high byte, id low byte, payload length, payload, in a
			// fresh zeroed buffer. For id 0x7DF and payload 01 0C this gives 08 07 DF 02 01 0C
			// followed by five zeros, 11 bytes in all. Payload bytes past the seventh are copied
			// into the buffer but cut off by len.
			if (this.canType == CAN_STD) {
				buffer[len++] = 0x08; 
				buffer[len++] = (short) (this.canBusId >> 8);
				buffer[len++] = (short) (this.canBusId & 0x00FF);
				buffer[len++] = (short) data.length();
				for (i = 0; i < data.length(); i++) {
					buffer[len+i] = data.charAt(i);
				}
				// fixed-size frame: header plus 8 data bytes
				len = 11;
			} else 
			{
				// Extended layout: 0x88, the id shifted right by 24, 16 and 8, its low byte, then
				// the payload length and payload, cut or zero-padded to 13 bytes in all.
				buffer[len++] = (short) 0x88; 
				buffer[len++] = (short) (this.canBusId >> 24);
				buffer[len++] = (short) (this.canBusId >> 16);
				buffer[len++] = (short) (this.canBusId >> 8);
				buffer[len++] = (short) (this.canBusId & 0x00FF);
				buffer[len++] = (short) data.length();
				for (i = 0; i < data.length(); i++) {
					buffer[len+i] = data.charAt(i);
				}			
				// fixed-size frame: header plus 8 data bytes
				len = 13;
			}
			data.clear();
			data.add(buffer, len);
			sendFrame.add(data);
		}
		return sendFrame;
	}

	/**
	 * len and the expected total flowRate carry over from one Binary to the next, so entries must
	 * arrive in order, with a first frame before its consecutive frames.
	 */
	public void unpack(ReceiveFrame recvFrame) {
		int i;
		int j;
		short k;
		Binary data = new Binary();
		short[] buffer = new short[1024];
		short len = 0;
		short flowRate = 0;
		
		for (i = 0; i < ((Frame) recvFrame.get(0)).count(); i++) {
			data = (Binary) recvFrame.get(0, i);
			if (canType == CAN_STD) {
				// Only a type byte of exactly 0x10 counts as a first frame; its total length is
				// the single next byte, and its payload starts at index 5. len is not reset here,
				// so its bytes go after whatever earlier entries of this call collected.
				if(0x10 == data.charAt(3))
				{
					flowRate = data.charAt(4);
					// If this entry's payload (length minus 5) keeps the total under flowRate, all
					// of it is copied; otherwise only the bytes up to flowRate are. For example,
					// an 11-byte first frame with flowRate 0x14 (20) copies 6 bytes and leaves len
					// at 6.
					if(((data.length() + len - 5) < flowRate))
					{
						for(j = 5; j < data.length() && len + j < buffer.length; j++)
						{
							buffer[len+j-5] = data.charAt(j);
						}
						len += (data.length() - 5);
					}
					else
					{
						for(k = 5;k < flowRate - len + 5 && k < data.length() && len + k < buffer.length;k++)
						{
							buffer[len+k-5] = data.charAt(k);
						}
						len = (short) (len + k - 5);
					}											
				}
				else  if((data.charAt(3)>>4) == 2)
				{
					// Consecutive frame (high nibble 2): its payload starts at index 4 and is
					// capped by the last flowRate. Continuing the example, an 11-byte 0x21 entry
					// gives 11 + 6 - 4 = 13 < 20, so 7 bytes are copied and len becomes 13. A
					// following 0x22 entry gives 20, which is not below 20, so the else branch
					// copies k = 4 to 10 and len reaches 20.
					if((data.length() + len - 4) < flowRate)
					{
						for(j = 4; j < data.length() && len + j < buffer.length; j++)
						{
							buffer[len+j-4] = data.charAt(j);
						}
						len += (data.length() - 4);
					}
					else
					{
						for(k = 4;k < flowRate - len + 4 && k < data.length() && len + k < buffer.length;k++)
						{
							buffer[len+k-4] = data.charAt(k);
						}
						len = (short) (len + k - 4);
					}											
				}
				else
				{
					// Any other type byte is read as a single frame whose value is the payload
					// length. len is set to the number of bytes copied.
					flowRate = data.charAt(3);
					for (j = 4; j < flowRate+4 && j < data.length() && j < buffer.length; j++) {
						buffer[j-4] = data.charAt(j);
					}
					len = (short) (j - 4);
				}				
			} else {
				// Extended layout: the four id bytes put the type byte at index 5, so every offset
				// is two more than in the standard branch.
				if(0x10 == data.charAt(5))
				{
					flowRate = data.charAt(6);
					if((data.length() + len - 7) < flowRate)
					{
						for(j = 7; j < data.length() && len + j < buffer.length; j++)
						{
							buffer[len+j-7] = data.charAt(j);
						}
						len += (data.length() - 7);
					}
					else
					{
						for(k = 7;k < flowRate - len + 7 && k < data.length() && len + k < buffer.length;k++)
						{
							buffer[len+k-7] = data.charAt(k);
						}
						len = (short) (len + k - 7);
					}								
				}
				else if((data.charAt(5)>>4) == 2)
				{
					if((data.length() + len - 6) < flowRate)
					{
						for(j = 6; j < data.length() && len + j < buffer.length; j++)
						{
							buffer[len+j-6] = data.charAt(j);
						}
						len += data.length() - 6;
					}
					else
					{
						for(k = 6;k < flowRate - len + 6 && k < data.length() && len + k < buffer.length;k++)
						{
							buffer[len+k-6] = data.charAt(k);
						}
						len = (short) (len + k - 6);
					}
				}
				else
				{
					// Single frame: byte 5 is the payload length, and the payload is copied from
					// index 6 into the start of buffer, replacing anything collected before. len
					// becomes the number of bytes actually copied.
					flowRate = data.charAt(5);
					for (j = 6; j < flowRate+6 && j < data.length() && j < buffer.length; j++) {
						buffer[j-6] = data.charAt(j);
					}
					len = (short) (j - 6);
				}
			}
		}
		// The reassembled payload replaces the received frames under key "0".
		Frame unpacked = new Frame();
		unpacked.add(new Binary(buffer, len));
		recvFrame.put("0", unpacked);

	}
}
