/*
 * Shared contract for the link codecs: pack turns a payload into a Frame, unpack rewrites a
 * ReceiveFrame in place, and an int parameter bitmask selects which of those steps run. Of the
 * constants carried here, the shown implementations read MAX_DATA_SIZE, PT_VPW and the SF_PACK,
 * RF_UNPACK and RF_UNPACK_SYSID bits.
 */
package com.ralmezo.comm;

interface Protocol {
	/**
	 * Sizes the scratch buffer in pack, which must hold header, payload and check value, capping
	 * the payload at MAX_DATA_SIZE - 4 entries.
	 */
	int MAX_DATA_SIZE=20000;
	/**
	 * Values returned by getProtocolType; VPWProtocol sets PT_VPW, and PWMProtocol.init stores 4,
	 * equal to PT_PWM.
	 */
	int PT_NORMAL = 0x00;
	int PT_KWP = 0x01;
	int PT_ISO = 0x02;
	int PT_VPW = 0x03;
	int PT_PWM = 0x04;
	int PT_BOSCH = 0x05;
	int PT_CCD = 0x06;
	int PT_CAN = 0x07;
	
    
	/**
	 * Distinct bits tested with & against parameter: SF_PACK enables pack, and unpack checks
	 * RF_UNPACK before RF_UNPACK_SYSID.
	 */
	int SF_PACK		= 0x0800;
	int RF_UNPACK	= 0x1000;
	int RF_UNPACK_SYSID	= 0x2000;
    
	int RF_SINGLE		= 0x01;
	int RF_LESS		= 0xFC;
	int RF_LOOP		= 0xFE;
	int RF_AUTO		= 0xFF;
	int RF_NONE		= 0xFD;
	int Receive_N		= 0x04;
	int Receive_P		= 0x00;
    
	int SCF_MASK	= 0x80;
	int SCF_ID		= 0x00;
    
	int L_DISABLE	= 0x10;
	int L_ENABLE	= 0x00;
	int L_PULL_DOWN	= 0x20;
	int L_PULL_NONE	= 0x00;
	int RECEIVE_K	= 0x00;
	int RECEIVE_L	= 0x40;
	int SEND_K_DATA_N	= 0x0000;
	int SEND_K_DATA_P	= 0x2000;
	int SEND_L_DATA_NK	= 0x0000;
	int SEND_L_DATA_PK	= 0x4000;
	int CLK_ENABLE	= 0x0000;
	int CLK_DISABLE	= 0x0400;
	int KWP_ADDR	= 0x0600;
	int KWP_CX		= 0x0500;
	int KWP_XX		= 0x0300;
	int KWP_00		= 0x0400;
	int KWP_80		= 0x0200;
	int KWP_8X		= 0x0100;
	int KWP_PULSE	= 0x0700;
	int ENABLE_K_LLINE	= 0x0000;
	int CAN_EXT		= 0x0001;
	int CAN_STD		= 0x0000;
	int	ENABLE_CAN_2_WIRE			= 0x0800;
	int	ENABLE_CAN_1_WIRE         	= 0x1800;
	int VOLT_5	        = 0x0000;
	int VOLT_12	        = 0x0100;
	int VOLT_24	        = 0x0200;
	int CA_LINE_IO0		= 0x09;
	int CA_LINE_IO1		= 0x0F;
	int CA_LINE_IO2		= 0x0E;
	int CA_LINE_IO3		= 0x04;
	int CA_LINE_IO4		= 0x05;
	int CA_LINE_IO5		= 0x07;
	int CA_LINE_IO6		= 0x06;
	int CA_LINE_IO7		= 0x02;
	int CA_LINE_IO8		= 0x03;
	int CA_LINE_IO9		= 0x01;
	int CA_LINE_IO10	= 0x08;
	int CA_LINE_IO11	= 0x0B;
	int CA_LINE_IO12	= 0x0C;
	int CAN_BPS_500K	= 0x01040312;
	int CAN_BPS_250K	= 0x01080712;
	int CAN_BPS_125K	= 0x01080724;
	int CAN_BPS_100K	= 0x010D0228;
	int CAN_BPS_33K3	= 0x010D0278;
	
	int ENABLE_IO89		= 0x00008000;
	int DISABLE_IO89	= 0x00000000;


	int DTS_ENABLE		= 0x0080;
	int DTS_DISABLE		= 0x0000;

	int DEFAULT        = 0x00;
	int OP_510			= 0x000;
	int OP_1K           = 0x001;
	int OP_4K7          = 0x002;
	int OP_10K          = 0x003;
	int POSITIVE		= 0x008;
	int NEGATIVE		= 0x000;
    
	int SETIOPAR_N12V_510   	= 0xC534;
	int SETIOPAR_N12V_10K   	= 0xC537;
	int SETIOPAR_N12V_510_DTS_H = 0xC50C;
	int SETIOPAR_N12V_510_DTS_L = 0xC584;
	int SETIOPAR_N12V_510_MIT   	= 0xC5B4;
	int SETIOPAR_N12V_10K_MIT   	= 0xC597;
	int SETIOPAR_N12V_10K_DTS_H = 0xC50F;
	int SETIOPAR_ISO_5V     	= 0xC40B;
	int SETIOPAR_ISO_12V_510	= 0xC508;
	int SETIOPAR_ISO_12V_1K 	= 0xC509;
	int SETIOPAR_ISO_12V_1K_MIT     = 0xC589;
	int SETIOPAR_ISO_12V_4K7        = 0xC50A;
	int SETIOPAR_ISO_12V_10K        = 0xC50B;
	int SETIOPAR_ISO_12V_10K_MIT    = 0xC58B;
	int SETIOPAR_ISO_12V_LLINE      = 0xC549;
	int SETIOPAR_1WAIRE_CAN	= 0x9C00;
	int SETIOPAR_2WAIRE_CAN	= 0x8C00;
	int SETIOPAR_ISO_24V_1K = 0xC609;
	int SETIOPAR_ISO_24V_4K7 = 0xC60A;
 
    int OBDII_NONE      = 0x00;
    int OBDII_P1        = 0x04;
    int OBDII_P2        = 0x0c;
    int OBDII_P3        = 0x07;
    int OBDII_P6        = 0x01;
    int OBDII_P7        = 0x02;
    int OBDII_P8        = 0x05;
    int OBDII_P9        = 0x06;
	int OBDII_P10       = 0x0b;
	int OBDII_P11       = 0x0f;
	int OBDII_P12       = 0x08;
	int OBDII_P13       = 0x0e;
	int OBDII_P14       = 0x03;
	int OBDII_P15       = 0x09;
    
    
	int SETIOPAR_NISSAN_OSC = 0x010B;


	/**
	 * pack returns a new Frame, while unpack replaces the entries of the given ReceiveFrame.
	 */
	public abstract  Frame pack(Binary data);
	public abstract  void unpack(ReceiveFrame recvFrame);

	/**
	 * The stored value is the bitmask that pack and unpack test.
	 */
	public abstract void  setParameter(int parameter);
	public abstract int  getParameter();
    
    public abstract short getProtocolType();
}
