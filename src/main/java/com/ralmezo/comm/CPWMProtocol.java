/*
 * Wraps payloads in PWM-type frames and strips them again on receipt. pack puts the stored head,
 * target and source bytes before the payload and an inverted CRC-8 after it, and returns a Frame
 * holding one Binary. unpack rewrites each received frame, dropping those header bytes and the
 * CRC. Each method acts only when its bit is set in parameter, and the header bytes must be set
 * before pack runs.
 */
package com.ralmezo.comm;

public class CPWMProtocol  extends CProtocol{
	Binary frame_new= new Binary();
	Binary frame = new Binary();
	ChooseProtocol chooseprotocol = new ChooseProtocol();
	String which = "PWMProtocol";
	int protocol = chooseprotocol.chooseProtocol(which);
	short headByte;
	short targetByte;
	short sourceByte;
	/**
	 * Stays 0 until init or initWithPacketHead runs.
	 */
	short type;
	int 	parameter;
	public CPWMProtocol(){
		
	}
	
	public CPWMProtocol(short b0, short b1, short b2) {
		this.headByte = b0;
		this.targetByte = b1;
		this.sourceByte = b2;
		 
	}
	
	@Override
	public short getProtocolType() {
		 
		return this.type;
	}

	
	/** 
		设置协议参数
	*/
	public void setParameter(int flag) {
		this.parameter = flag;
	}

	/** 
		返回协议参数
		@return 返回参数
	*/
	public int getParameter() {
		return 	this.parameter;	
	}

	/** 
		打包指令
		@p data 原始数据
		@return 返回打包后的数据
	*/
	public Frame pack(Binary data) {
		
		int i = 0;
		short [] p_data = new short[MAX_DATA_SIZE];
		Frame sendFrame = new Frame(8);
		// Without the SF_PACK bit, the frame comes back with nothing added.
		if(((this.parameter & SF_PACK)) != 0)
		{
			int len = 0;
			p_data[len++]=this.headByte;
			p_data[len++]=this.targetByte;
			p_data[len++]=this.sourceByte;
			for(i=0; i<data.length(); i++)
			p_data[i+len] = (short)data.charAt(i);
			len += data.length();
			// The CRC starts at 0xFF and covers the three header bytes and the payload, in that
			// order.
			short crc = (short)0xFF;
			for(i=0; i<len; i++)
			{
			crc=getCRC(p_data[i], crc); 
			}
			// Keeps and inverts the low byte; adding 256 below turns the negative result into 255
			// minus that byte, so 0x3A gives -59 and then 197.
			short CRC_short = (short)~(crc&0x00ff);
			//将crc转换为无符号的
			if(CRC_short < 0)CRC_short += 256;
			p_data[len++] =  CRC_short;
			sendFrame.add(new Binary(p_data, len));
		}
		
		
		return sendFrame;
		 
	}

	/** 
		解析指令
		@p rf 接收到的数据帧，解析后写回
	*/
	public void unpack(ReceiveFrame rf) {
		// RF_UNPACK is tested first, so it wins when both unpack bits are set; with neither bit
		// set, rf is left untouched.
		if(((parameter & RF_UNPACK)) != 0)
		{
			ReceiveFrame rf_new = rf;
			for(int k = 0;k < rf.count(); k++)
			{
				Frame f = (Frame) rf.get(k);
				Frame frame_new = new Frame(8);
				for(int m = 0; m < f.count();m++){
					Binary data_Range = new Binary();
					Binary data_deal = (Binary) f.get(m);
					// Entries longer than four bytes keep indexes 3 to length-2, so
					// [h,t,s,d0,d1,c] becomes [d0,d1]; shorter entries pass through as they are.
					if(data_deal.length()>4){
						for(int n = 3; n < data_deal.length() - 1;n++){
							data_Range.add(data_deal.charAt(n));
						}
						frame_new.add(data_Range);
					}else
						frame_new.add(data_deal);
					
				
				}
				
						String stepKey = String.format("%d",k);
						rf_new.put(stepKey, frame_new);
			}

		 
		}
		else if(((parameter & RF_UNPACK_SYSID)) != 0){
			ReceiveFrame rf_new = rf;
			for(int k = 0;k < rf.count(); k++)
			{
				Frame f = (Frame) rf.get(k);
				Frame frame_new = new Frame(8);
				for(int m  = 0; m < f.count();m++)
				{
					Binary data_Range = new Binary();
					Binary data_deal = (Binary) f.get(m);
					// This branch drops two leading bytes and the last byte, for entries longer
					// than three bytes.
					if(data_deal.length()>3){
						for(int n  = 2; n < data_deal.length()-1;n++){
							data_Range.add(data_deal.charAt(n));
						}
						frame_new.add(data_Range);
					}else{
						frame_new.add(data_deal);
					}
					 
				}
						String stepKey = String.format("%d",k);
						rf_new.put(stepKey, frame_new );
			}

			 
		}
	}
	
	
	/** 
		初始化协议
	*/
	public void init() {
		this.type = PT_PWM;
		
	}
	/**
	 * The parameter named PT_PWM hides the constant, so the value the caller passes is what gets
	 * stored.
	 */
	public void initWithPacketHead(int head, int target, int source ,int PT_PWM){
		this.headByte = (short)head;
		this.targetByte = (short)target;
		this.sourceByte = (short)source;
		this.type = (short)PT_PWM;
	}
	/** 
		设置数据包头
	*/
	public  void setPacketHead(short head, short target, short source){
		this.headByte = head;
		this.targetByte = target;
		this.sourceByte = source;
	}

	public  void headByte(short probyte){
		this.headByte = probyte;
	}
	public  short getHeadByte(){
		return this.headByte;
	}
	public  void targetByte(short probyte){
		this.targetByte = probyte;
	}
	public  short getTargetByte(){
		return this.targetByte;
	}
	public  void sourceByte(short probyte){
		this.sourceByte = probyte;
	}
	public  short  getSourceByte(){
		return this.sourceByte;
	}
	
	/**
	 * Eight high-bit-first shifts of one byte; XOR with 0x0E before the shift and setting bit 0
	 * after it equals a shift followed by XOR with 0x1D.
	 */
	public short getCRC(short val,short crc)
	{
	short ii;
	for(ii=8; ii>0; ii--)
	{
	if(((val^crc)&0x80)!=0)
	{
	crc^=0x0e;
	crc=(short)((crc<<1)|0x01);
	}
	else
	{
	crc=(short)(crc<<1);
	}
	val=(short)(val<<1);
	}
	return crc;
	}
}
