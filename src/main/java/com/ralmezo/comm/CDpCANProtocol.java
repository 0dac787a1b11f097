/*
 * Frames payloads for a CAN bus and reassembles the replies. When parameter has the SF_PACK bit,
 * pack puts a format byte, the bus id in two or four bytes and a length byte in front of the
 * payload. unpack walks the records of the first received frame and reads the control byte after
 * the id. It joins single, first and consecutive frames into one payload. canType picks the 11-bit
 * or 29-bit layout in both methods, so canType, canBusId and parameter must be set before either
 * method is called.
 */
package com.ralmezo.comm;

public class CDpCANProtocol extends CProtocol{
	short  type;
	/**
	 * Bit flags read by pack. Only SF_PACK is tested here; without it pack returns an empty Frame
	 * and leaves data as it was.
	 */
	int parameter;
	
	/**
	 * CAN_STD selects the short-id layout, and any other value takes the extended layout in both
	 * pack and unpack.
	 */
	short canType;
	int canBusId;
	
	Binary frmae_new=new Binary();
	
	ChooseProtocol whichprotocol=new ChooseProtocol();
	String which="CANProtocol";

	public static final int RF_SINGLE =0x01;
	public static final int RF_NONE =0xFD;
	public static final int RF_LOOP =0xFE;
	public static final int RF_LESS =0xFC;

    public static final int RF_UNPACK =0x1000;
    public static final int RF_UNPACK_SYSID =0x2000;

	public static final int RF_AUTO =0xFF;

	public static final int PT_NORMAL		=0x00;
	public static final int PT_KWP			=0x01;
	public static final int PT_ISO			=0x02;
	public static final int PT_VPW			=0x03;
	public static final int PT_PWM			=0x04;
	public static final int PT_BOSCH			=0x05;
	public static final int PT_CCD			=0x06;
	public static final int PT_CAN=0x07;
	
	public static final int MAX_DATA_SIZE =1024;
	public static final int DEFAULT =0;
	
	public static final int CA_LINE_IO0=9;
	public static final int CA_LINE_IO1=15;
	public static final int CA_LINE_IO2=14;
	public static final int CA_LINE_IO3=4;
	public static final int CA_LINE_IO4=5;
	public static final int CA_LINE_IO5=7;
	public static final int CA_LINE_IO6=6;
	public static final int CA_LINE_IO7=2;
	public static final int CA_LINE_IO8=3;
	public static final int CA_LINE_IO9=1;
	public static final int CA_LINE_IO10=8;
	public static final int CA_LINE_IO11=11;
	public static final int CA_LINE_IO12=12;

    
	public static final int	L_PULL_DOWN		=0x20;
	public static final int	L_PULL_NONE		=0x00;
	public static final int	DISABLE_IO89	=0x00;
	public static final int	ENABLE_IO89		=0x8000;
	public static final int	ENABLE_CAN_2_WIRE		=0x0800;
	public static final int	ENABLE_CAN_1_WIRE		=0x1800;

    public static final int	CLK_DISABLE		=0x0400;
    public static final int	CLK_ENABLE		=0x0000;

	public static final int DTS_DISABLE		=0x00;
	public static final int DTS_ENABLE		=0x80;

	public static final int	SEND_K_DATA_N		=0x00;
	public static final int	SEND_K_DATA_P		=0x2000;
	public static final int	SEND_L_DATA_NK		=0x00;
	public static final int	SEND_L_DATA_PK		=0x4000;
	public static final int	RECEIVE_K			=0x00;
	public static final int	RECEIVE_L			=0x40;
	public static final int	L_DISABLE			=0x10;
	public static final int	L_ENABLE			=0x00;
	public static final int	ENABLE_K_LLINE		=0x00;

    public static final int	SCF_ID			=0x00;
    public static final int	SCF_MASK			=0x80;

    public static final int	Receive_P		=0x00;
    public static final int	Receive_N		=0x04;

    public static final int	OBDII_NONE		=0x00;
    public static final int	OBDII_P1		=0x04;
    public static final int	OBDII_P2		=0x0C;
    public static final int	OBDII_P3		=0x07;
    public static final int	OBDII_P6		=0x01;
    public static final int	OBDII_P7		=0x01;
    public static final int	OBDII_P8		=0x05;
    public static final int	OBDII_P9		=0x06;
    public static final int	OBDII_P10		=0x0B;
    public static final int	OBDII_P11		=0x0F;
    public static final int	OBDII_P12		=0x08;
    public static final int	OBDII_P13		=0x0E;
    public static final int	OBDII_P14		=0x03;
    public static final int	OBDII_P15		=0x09;

    /**
     * CKWPProtocol.pack tests 0x200 first, so KWP_ADDR, KWP_PULSE and KWP_XX, which all contain
     * that bit, build the KWP_80 layout. KWP_CX needs both of its bits, and KWP_8X falls through
     * to the default header.
     */
    public static final int	KWP_ADDR			=0x600;
    public static final int	KWP_PULSE			=0x700;
    public static final int	KWP_CX				=0x500;
    public static final int	KWP_80				=0x200;
    public static final int	KWP_8X				=0x100;
    public static final int	KWP_00				=0x400;
    public static final int	KWP_XX				=0x300;
    public static final int	SF_PACK				=0x800;

    public static final int VOLT_12    =0x100;
    public static final int VOLT_24    =0x200;
    public static final int VOLT_5     =0x000;

    public static final int OP_510=0;
    public static final int OP_4K7=2;
    public static final int OP_1K=1;
    public static final int OP_10K=3;

    public static final int POSITIVE=0x08;
    public static final int NEGATIVE=0x00;
    
	public static final int CAN_BPS_100K				=0x10D0228;
	public static final int CAN_BPS_250K				=0x1080712;
	public static final int CAN_BPS_500K				=0x1040312;
	public static final int CAN_BPS_33K3				=0x10D0278;
	public static final int CAN_BPS_125K				=0x1080724;

    public static final int CAN_STD					=0;
    public static final int CAN_EXT					=1;

	public static final int SETIOPAR_1WAIRE_CAN =  0x9C00;
	public static final int SETIOPAR_2WAIRE_CAN =  0x8C00;
	public static final int SETIOPAR_ISO_5V			=	0xC40B;
	public static final int SETIOPAR_ISO_12V_510		=	0xC508;
	public static final int SETIOPAR_ISO_12V_10K		=	0xC50B;
	public static final int SETIOPAR_ISO_12V_4K7		=	0xC50A;
	public static final int SETIOPAR_ISO_12V_1K		=	0xC509;

	public static final int SETIOPAR_ISO_12V_LLINE 	=	0xC549;
	public static final int SETIOPAR_ISO_24V_1K 		=	0xC609;
	public static final int SETIOPAR_ISO_24V_4K7 	=	0xC60A;

	public static final int SETIOPAR_ISO_12V_10K_MIT 	=	0xC58B;
	public static final int SETIOPAR_ISO_12V_1K_MIT 		=	0xC589;

	public static final int SETIOPAR_N12V_510 		=	0xC534;
	public static final int SETIOPAR_N12V_10K 		=	0xC537;
	public static final int SETIOPAR_N12V_510_MIT 	=	0xC5B4;
	public static final int SETIOPAR_N12V_10K_MIT 	=	0xC597;
	public static final int SETIOPAR_N12V_510_DTS_L 	=	0xC584;

	public static final int SETIOPAR_NISSAN_OSC 		=	0x10B;

	public static final int SETIOPAR_N12V_510_DTS_H 	=	0xC50C;
	public static final int SETIOPAR_N12V_10K_DTS_H 	=	0xC50F;

	public CDpCANProtocol(){
		
	}
	
	/**
	 * Hands PT_CAN to initWithCanBusId; this class's own initWithCanBusId stores nothing and
	 * returns null.
	 */
	public Protocol protocolWithCanBusId(int canId){
		Protocol ret=initWithCanBusId(canId,PT_CAN);
		return ret;
	}
	
	public Protocol initWithCanBusId(int canId,int valueType){
		return null;
	}
	
	/**
	 * Writes PT_CAN into type on every call, so the result is 7 whatever was stored before.
	 */
	public short getProtocolType(){
		type=PT_CAN;					 
		return type;
	}
	
	public void setParameter(int flag){
		parameter=flag;
	}
	
	public int getParameter(){
		return parameter;
	}
	
	public void canType(short theType){
		canType=theType;
	}
	
	public short getCanType(){
		return canType;
	}
	
	public void canBusId(int busId){
		canBusId=busId;
	}
	
	public int getCanBusId(){
		return canBusId;
	}
	
	/**
	 * Builds the packet in a new zero-filled buffer, then clears the caller's data, refills it and
	 * adds that same Binary to the returned Frame, so the argument is changed in place.
	 */
	public Frame pack(Binary data){
		short[] buffer=new short[MAX_DATA_SIZE];
		short i=0,j=0,len=0;
		Frame sendFrame=new Frame();

		if((parameter & SF_PACK)!=0){
		    if(canType==CAN_STD){
			// format byte, 11-bit id, data length, data
			buffer[i++]=0x08;
			buffer[i++]=(short)(canBusId>>8);
			buffer[i++]=(short)(canBusId&0xFF);
			buffer[i++]=(short)data.length();
			for(j=0;j<data.length();j++){
				buffer[i+j]=data.charAt(j);
			}
			i+=data.length();
			// The length is fixed instead of taken from i: 4 header entries plus 7 payload
			// entries. A 3-byte payload is followed by four zeros from the fresh buffer, and
			// payload bytes after the seventh are not copied out.
			len=11;
		    }
		    else{
				// format byte, 29-bit id, data length, data
				buffer[i++]=(short)0x88;
				// No shift here is masked to a byte, so every higher bit stays in the short; only
				// the lowest id byte is masked with 0xFF.
				buffer[i++]=(short)(canBusId>>24);
				buffer[i++]=(short)(canBusId>>16);
				buffer[i++]=(short)(canBusId>>8);
				buffer[i++]=(short)(canBusId&0xFF);
				buffer[i++]=(short)data.length();
				for(j=0;j<data.length();j++){
					buffer[i+j]=data.charAt(j);
				}
				i+=data.length();
				// Extended layout: 6 header entries plus 7 payload entries, padded or cut the same
				// way as the standard case.
				len=13;
		    }
	     data.clear();
		 data.add(buffer,len);
		 sendFrame.add(data);
	}
		return sendFrame;
	}
	
	/**
	 * Reads only the Frame at index 0 of recvFrame. length counts the payload bytes gathered so
	 * far, and dataRange holds the total announced by the last first or single frame. Both keep
	 * their values across records, which is how consecutive frames continue a first frame.
	 */
	public void unpack(ReceiveFrame recvFrame){
		Binary data = new Binary();
		short[] buffer = new short[1024];
		short dataRange = 0;
		short i = 0;
		short n = 0;
		short length = 0;


		for (n = 0; n < ((Frame) recvFrame.get(0)).count(); n++) {
			data = (Binary) recvFrame.get(0, n);
			// Records too short to hold the id and the control byte are skipped. A first frame
			// also needs its length byte, which is checked below.
			if (data.length() < (canType == CAN_STD ? 4 : 6)) {
				continue;
			}
			if (canType == CAN_STD) {
				// first frame
				if (data.charAt(3) == 0x10) {
					if (data.length() < 5) {
						continue;
					}
					dataRange = data.charAt(4);
					// Example: an 11-byte first frame announcing 10 gives 11+0-5=6<10, so its 6
					// payload bytes are copied and length becomes 6. An 11-byte consecutive frame
					// then gives 11+6-4=13>=10, so the else branch copies only the 4 remaining
					// bytes and length reaches 10.
					if (data.length() + length - 5 < dataRange) {
						for (i = 5; i < data.length() && length + i < buffer.length; i++) {
							buffer[length + i - 5] = data.charAt(i);
						}
						length += data.length() - 5;
						continue;
					} else {
						for (i = 5; i < dataRange - length + 5 && i < data.length() && length + i < buffer.length; i++) {
							buffer[length + i - 5] = data.charAt(i);
						}
						length += i - 5;
					}
				// consecutive frame
				} else if ((data.charAt(3)) >> 4 == 2) {
					// If no first frame came earlier, dataRange and length are both 0. This test
					// then fails, and the else loop, bounded by 0-0+4, copies nothing.
					if (data.length() + length - 4 < dataRange) {
						for (i = 4; i < data.length() && length + i < buffer.length; i++) {
							buffer[length + i - 4] = data.charAt(i);
						}
						length += data.length() - 4;
						continue;
					} else {
						for (i = 4; i < dataRange - length + 4 && i < data.length() && length + i < buffer.length; i++) {
							buffer[length + i - 4] = data.charAt(i);
						}
						length += i - 4;
					}
				// single frame
				} else {
					// A single frame restarts at the start of the buffer. Its control byte is the
					// payload length, and length is set rather than added, so anything gathered
					// before it is overwritten.
					dataRange = data.charAt(3);
					for (i = 4; i < dataRange + 4 && i < data.length() && i < buffer.length; i++) {
						buffer[i - 4] = data.charAt(i);
					}
					length = (short) (i - 4);
				}

			} else {
				// With extended ids every offset moves up by two: the control byte is at 5, the
				// first-frame total at 6, and the payload starts at 7, or at 6 for consecutive and
				// single frames.
				if (data.charAt(5) == 0x10) {
					if (data.length() < 7) {
						continue;
					}
					dataRange = data.charAt(6);
					if (data.length() + length - 7 < dataRange) {
						for (i = 7; i < data.length() && length + i < buffer.length; i++) {
							buffer[length + i - 7] = data.charAt(i);
						}
						length += data.length() - 7;
						continue;
					} else {
						for (i = 7; i < dataRange - length + 7 && i < data.length() && length + i < buffer.length; i++) {
							buffer[length + i - 7] = data.charAt(i);
						}
						length += i - 7;
					}
				} else if ((data.charAt(5)) >> 4 == 2) {
					if (data.length() + length - 6 < dataRange) {
						for (i = 6; i < data.length() && length + i < buffer.length; i++) {
							buffer[length + i - 6] = data.charAt(i);
						}
						length += data.length() - 6;
						continue;
					} else {
						for (i = 6; i < dataRange - length + 6 && i < data.length() && length + i < buffer.length; i++) {
							buffer[length + i - 6] = data.charAt(i);
						}
						length += i - 6;
					}
				} else {
					dataRange = data.charAt(5);
					for (i = 6; i < dataRange + 6 && i < data.length() && i < buffer.length; i++) {
						buffer[i - 6] = data.charAt(i);
					}
					length = (short) (i - 6);
				}
			}

		}
		// The reassembled payload replaces the received frames under key "0".
		Frame unpacked = new Frame();
		// If every record was skipped, length stays 0 and an empty Binary is stored.
		unpacked.add(new Binary(buffer, length));
		recvFrame.put("0", unpacked);


	}	
}
