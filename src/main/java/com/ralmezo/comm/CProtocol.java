package com.ralmezo.comm;

/**
 * Shared constants for all protocol classes. Most are bits OR'ed into the word given to
 * setParameter and tested with &.
 */
public abstract class CProtocol {
	public static final int DEFAULT = 0x0000; 

	/**
	 * Scratch array size for the PWM and VPW pack methods. CTP20CANProtocol hides it with its own
	 * 1024.
	 */
	public static final int MAX_DATA_SIZE = 20000; 
	///<  最大数据帧长度

	public static final int RF_NONE  =         0xFD;  
	public static final int RF_LESS  =         0xFC; /// < 少于个数据帧
	public static final int RF_LOOP   =        0xFE;  
	///< 重复发送
	public static final int RF_SINGLE  =        0x01;    
	///< 单帧发送模式
	public static final int RF_AUTO     =       0xFF;                     
	///< 直到收到数据才停止
	public static final int OBDII_NONE  =       0x00;                 
	///< 默认不发送OBDII指令
	public static final int OBDII_P1    =       0x04;                  
	public static final int OBDII_P2        =      0x0C;              
	public static final int OBDII_P3          =     0x07;            
	public static final int OBDII_P6           =    0x01;           
	public static final int OBDII_P7            =   0x02;          
	public static final int OBDII_P8             =  0x05;         
	public static final int OBDII_P9             =  0x06;         
	public static final int OBDII_P10           =   0x0B;        
	public static final int OBDII_P11          =    0x0F;       
	public static final int OBDII_P12         =     0x08;      
	public static final int OBDII_P13           =   0x0E;        
	public static final int OBDII_P14           =   0x03;        
	public static final int OBDII_P15          =    0x09;       

	/**
	 * Zero-valued constants like this one, Receive_P, NEGATIVE or L_ENABLE only name the cleared
	 * state. OR'ing them changes nothing, and testing with & is never true.
	 */
	public static final int RECEIVE_K          =    0x0000;     
	///< 接收K数据帧
	public static final int RECEIVE_L         =     0x0040;     
	///< 接收L数据帧
	public static final int Receive_P        =      0x0000; 
	public static final int Receive_N       =       0x0004; 
	public static final int POSITIVE       =        0x0008;                     
	///< 等待正响应
	public static final int NEGATIVE      =         0x0000;                      
	///< 等待负响应
	public static final int DTS_ENABLE   =          0x0080;                   
	///< 使能延时
	public static final int DTS_DISABLE  =          0x0000;                  
	///< 禁止延时
	public static final int ENABLE_K_LLINE    =     0x00000000;   
	///< 使能K线或者L线

	public static final int L_DISABLE        =      0x0010;                  
	///< 禁止L线
	public static final int L_ENABLE    =           0x00000000;              
	///< 使用L线
	public static final int L_PULL_NONE   =         0x00000000;               
	///< 驱动L线输出无上拉
	public static final int L_PULL_DOWN      =      0x0020;                 
	///< 驱动L线输出有上拉

	public static final int SEND_L_DATA_PK   =      0x00004000;             
	///< 发送L线数据有16ms和5ms延时
	public static final int SEND_L_DATA_NK   =      0x00000000;            
	///< 发送L线数据16ms和5ms无延时

	public static final int SEND_K_DATA_P   =       0x00002000;             
	///< 发送K线数据有16ms和5ms延时
	public static final int SEND_K_DATA_N   =       0x00000000;             
	///< 发送K线数据16ms和5ms无延时

	public static final int  OP_510     = 0x00000000; // impact speed connect 510欧的上拉电阻
	/**
	 * With OP_510 these values 0 to 3 fill a two-bit field in bits 0 and 1. Select one by masking
	 * with 0x3 and comparing.
	 */
	public static final int  OP_1K     =  0x00000001; // impact speed connect 1K欧的上拉电阻
	public static final int  OP_4K7   =   0x00000002; // impact speed connect 4K7欧的上拉电阻
	public static final int  OP_10K   =   0x00000003; // impact speed connect 10K欧的上拉电阻
	/**
	 * SF_PACK must be set for pack to build anything, and RF_UNPACK or RF_UNPACK_SYSID choose how
	 * unpack strips bytes. Their values equal ENABLE_CAN_2_WIRE (0x0800) and SEND_K_DATA_P
	 * (0x2000), so one word cannot carry both meanings.
	 */
	public static final int  RF_UNPACK  =   0x00001000; // 解析数据
	public static final int  RF_UNPACK_SYSID =   0x00002000;  // 解析数据
	public static final int  SF_PACK    =   0x00000800; // 打包数据

	/**
	 * Plain type codes returned by getProtocolType, not flags. 0x0008 is not used.
	 */
	public static final int  PT_NORMAL  =   0x0000;  // PT_NORMAL
	public static final int  PT_KWP     =   0x0001;  // KWP
	public static final int  PT_ISO     =   0x0002;  // ISO9141
	public static final int  PT_VPW     =   0x0003;  // VPW
	public static final int  PT_PWM     =   0x0004;  // PWM
	public static final int  PT_BOSCH   =   0x0005;  // BOSCH(HONDA)
	public static final int  PT_CCD     =   0x0006;  // CCD
	public static final int  PT_CAN     =   0x0007;  // CAN协议
	public static final int  PT_TP20_CAN  = 0x0009;  // CAN-TP2.0协议
	public static final int  DISABLE_IO89   = 0x00000000;  // disable 89-pin
	public static final int  ENABLE_IO89    = 0x00008000;   // enable 89-pin

	/**
	 * These values overlap: KWP_XX is KWP_8X | KWP_80, and KWP_PULSE sets all three bits. Treat
	 * them as one field in bits 8 to 10: mask with 0x0700 and compare. CLK_DISABLE, VOLT_12 and
	 * VOLT_24 reuse the same bits.
	 */
	public static final int  KWP_ADDR    =  0x0600; // 只发送5 bauds address code，只有K线有用
	public static final int  KWP_CX    =    0x0500; // K线接口收11位停止位，L接收七位停止位
	public static final int  KWP_00    =    0x0400; // 送00
	public static final int  KWP_XX     =   0x0300; // 发送上次的反码
	public static final int  KWP_8X     =   0x0100; // 发送上次的反码
	public static final int  KWP_80     =   0x0200; // 发送上次的反码（只有第一个字节）
	public static final int  KWP_PULSE    = 0x0700; // 发送脉冲

	public static final int  CLK_ENABLE   = 0x0000;
	public static final int  CLK_DISABLE  = 0x0400;

	/**
	 * Plain numbers, not flags. They cannot be OR'ed together and do not follow the IO index
	 * order.
	 */
	public static final int  CA_LINE_IO0  =  9;  // CAN Line IO0
	public static final int  CA_LINE_IO1  =  15; // CAN Line IO1
	public static final int  CA_LINE_IO2   = 14; // CAN Line IO2
	public static final int  CA_LINE_IO3  =  4;  // CAN Line IO3
	public static final int  CA_LINE_IO4   = 5;  // CAN Line IO4
	public static final int  CA_LINE_IO5  =  7;  // CAN Line IO5
	public static final int  CA_LINE_IO6  =  6;  // CAN Line IO6
	public static final int  CA_LINE_IO7   = 2;  // CAN Line IO7
	public static final int  CA_LINE_IO8   = 3;  // CAN Line IO8
	public static final int  CA_LINE_IO9  =  1;  // CAN Line IO9
	public static final int  CA_LINE_IO10  = 8;  // CAN Line IO10
	public static final int  CA_LINE_IO11  = 11; // CAN Line IO11
	public static final int  CA_LINE_IO12  = 12; // CAN Line IO12

	/**
	 * CAN_STD has the same value as SCF_ID, which CTP20CANProtocol.pack compares canType against.
	 */
	public static final int  CAN_STD = 0;          // CAN 标准帧
	public static final int  CAN_EXT = 1;              // CAN 扩展帧
	public static final int  VOLT_5 = 0x000;     // 5 volt
	public static final int  VOLT_12 = 0x0100; // 12 volt
	public static final int  VOLT_24 = 0x0200; // 24 volt

	public static final int ENABLE_CAN_1_WIRE  =  0x00001800; // enable 1-wire can
	public static final int ENABLE_CAN_2_WIRE   = 0x00000800; // enable 2-wire can
	//////SCF
	public static final int SCF_ID   = 0x0000;
	public static final int SCF_MASK = 0x0080;

	public static final int  CAN_BPS_500K        = 0x01040312;        // 500kbps
	public static final int  CAN_BPS_250K        = 0x01080712;        // 250kbps
	public static final int  CAN_BPS_125K        = 0x01080724;        // 125kbps
	public static final int  CAN_BPS_100K        = 0x010D0228;        // 100kbps
	public static final int  CAN_BPS_33K3        = 0x010D0278;        // 33.3kbps

	public static final int SETIOPAR_NISSAN_OSC       =  0x0000010B; // nissan osc
	public static final int SETIOPAR_ISO_12V_510      =  0x0000C508; // ISO speed connect 510K欧的电阻
	public static final int SETIOPAR_ISO_12V_1K       =  0x0000C509; // ISO speed connect 1K欧的电阻
	public static final int SETIOPAR_ISO_12V_4K7      =  0x0000C50A; // ISO speed connect 4K7欧的电阻
	public static final int SETIOPAR_ISO_12V_10K      =  0x0000C50B; // ISO  connect 10K欧的电阻
	public static final int SETIOPAR_ISO_5V           =  0x0000C40B; // ISO speed connect 5volt电压
	public static final int SETIOPAR_ISO_12V_LLINE    =  0x0000c549; // ISO connect L项目默认12v驱动

	public static final int SETIOPAR_ISO_24V_1K       =  0x0000C609; // ISO speed connect 1K,24V
	public static final int SETIOPAR_ISO_24V_4K7      =  0x0000C60A; // ISO speed connect 4K7,24V
	public static final int SETIOPAR_ISO_12V_1K_MIT   =  0x0000c589; // 12V1K_MIT
	public static final int SETIOPAR_ISO_12V_10K_MIT   =  0x0000c58b; // 12V10K_MIT

	public static final int SETIOPAR_N12V_510          =  0x0000c534; // N 12V 510K欧
	public static final int SETIOPAR_N12V_510_DTS_H     = 0x0000c50c; // N 12V 510K欧,dts高电平
	public static final int SETIOPAR_N12V_10K          =  0x0000c537; // N 12v 10k欧
	public static final int SETIOPAR_N12V_10K_DTS_H     = 0x0000c50f; // N 12V 10K欧,dts高电平
	public static final int SETIOPAR_N12V_510_DTS_L     = 0x0000C584; // N 12V 510欧,dts低电平
	public static final int SETIOPAR_N12V_510_MIT    = 0x0000c5b4; // 12V510_MIT
	public static final int SETIOPAR_N12V_10K_MIT       =0x0000C597; // 12V10K_MIT

	public static final int SETIOPAR_1WAIRE_CAN        =  0x00009c00; // 单线can
	public static final int SETIOPAR_2WAIRE_CAN       =   0x00008c00; // 双线can


	/** 
		返回协议类型
		@return 协议类型
	*/
	public abstract short getProtocolType();


	/** 
		设置协议参数
		@param flag 协议参数
	*/
	public  abstract void setParameter(int flag) ;

	/** 
		返回协议参数
		@return 返回参数
	*/
	public abstract int getParameter() ;
	/** 
		打包指令
		@param data 原始数据
		@return 返回打包后的数据
	*/
	public abstract Frame pack(Binary data) ;

	/** 
		解析指令
		@param rf 接收到的数据帧，解析后写回
	*/
	public abstract void unpack(ReceiveFrame rf);

	 
}
