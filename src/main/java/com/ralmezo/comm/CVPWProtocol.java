/*
 * Wraps payloads in VPW-type frames and strips them again on receipt. When SF_PACK is set, pack
 * surrounds the payload with the head, target and source bytes and an inverted CRC-8. unpack
 * rewrites each received frame in rf when RF_UNPACK or RF_UNPACK_SYSID is set, and RF_UNPACK takes
 * precedence. The type reads 0 until initWithPacketHead or protocolWithPacketHead sets it to
 * PT_VPW.
 */
package com.ralmezo.comm;

public class CVPWProtocol extends CProtocol{
	Binary frame_new= new Binary();
	Frame frame = new Frame();
	ChooseProtocol chooseprotocol = new ChooseProtocol();
	String which = "VPWProtocol";
	int protocol = chooseprotocol.chooseProtocol(which);
	short headByte;
	short targetByte;
	short sourceByte;
	short type;
	int 	parameter;
	public CVPWProtocol(){
		
	}
	public CVPWProtocol(short b0, short b1, short b2) {
		this.headByte = b0;
		this.targetByte = b1;
		this.sourceByte = b2;
		
	}
	@Override
	public short getProtocolType() {
		 
		return type;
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
		short []p_data = new short[MAX_DATA_SIZE];
		Frame sendFrame  = new Frame(1);
		// SF_PACK is 0x800, which fits in a short, so the cast leaves the test unchanged.
		if((parameter&(short)SF_PACK) != 0) 
		{
			int len = 0;
			p_data[len++] = headByte;
			p_data[len++] = targetByte;
			p_data[len++] = sourceByte;
			for(i = 0; i < data.length();i++)
				p_data[i+3] = (short)data.charAt(i);
			
			len += data.length();
			// Starts at 0xFF and runs over the header and the payload, so the header must be set
			// first.
			short crc = (short)0xFF;
			for(i = 0; i < len;i++){
				
				crc = getCRC(p_data[i],crc);
			}
			// Inverts the low byte; the step below maps the result to 255 minus that byte, so a
			// low byte of 0 gives -1 and then 255.
			short CRC_short = (short)~(crc & 0x00ff);
			//将crc转换为无符号的 
    		if(CRC_short < 0){
    		CRC_short =(short)( 256+CRC_short);
    		}
			p_data[len++] =(short) CRC_short;
			sendFrame.add(new Binary (p_data, len));
		}
		

		
		return sendFrame;
	}

	/** 
		解析指令
		@p rf 接收到的数据帧，解析后写回
	*/
	public void unpack(ReceiveFrame rf) {

		Frame f;
		if((parameter & RF_UNPACK) != 0) 
		{
		
			
			for(int k = 0;k<rf.count(); k++) {
				f = new Frame();
			 f = (Frame) rf.get(k);
			 Frame frame_new = new Frame(8);
		
				for(int m = 0; m < f.count();m++){
					Binary frmae_new= new Binary();
					Binary data_Range = new Binary();
				 
					Binary data_deal = (Binary) f.get(m);
					// Entries longer than four bytes lose three leading bytes and the last byte,
					// so [h,t,s,d0,c] becomes [d0]; shorter entries are kept whole.
					if(data_deal.length()>4){
						for(int n = 3; n < data_deal.length() - 1;n++){
							data_Range.add(data_deal.charAt(n));
						}
						frame_new.add(data_Range);
					}
					
					else 
						frame_new.add(data_deal);
					

				}
				String stepKey = String.format("%d",k);
				// Writes into rf itself, keyed by the index's decimal text such as "0".
				rf.put(stepKey,frame_new);
			
		}
		}
		else if((parameter & RF_UNPACK_SYSID) != 0) {
		 
		 
			for(int k = 0;k <rf.count(); k++) {
				f = new Frame(8);
				f = (Frame) rf.get(k);
			 Frame frame_new = new Frame(8);
			
				for(int m  = 0; m < f.count();m++)
				{
					Binary frmae_new= new Binary();
					Binary data_Range = new Binary();
					Binary data_deal = (Binary) f.get(m);
					// Entries longer than three bytes lose two leading bytes and the last byte.
					if(data_deal.length()>3){
						
						for(int n  = 2; n < data_deal.length()-1;n++){

							data_Range.add(data_deal.charAt(n));
						}
						frame_new.add(data_Range);
						}else{frame_new.add(data_deal);}
				}
				String stepKey = String.format("%d",k);
				rf.put(stepKey,frame_new);
			
		}

	}
	}
	
	public void initWithPacketHead(short head, short target, short source){
		this.headByte = head;
		this.targetByte = target;
		this.sourceByte = source;
		this.type = PT_VPW;
	}

	/**
	 * Same as initWithPacketHead.
	 */
	public void protocolWithPacketHead(short head, short target, short source){
		initWithPacketHead(head, target, source);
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
	 * One CRC-8 step per byte, high bit first; XOR with 0x0E, then a shift that sets bit 0, equals
	 * a shift followed by XOR with 0x1D, and pack uses only the low byte.
	 */
	public short getCRC(short val,short crc)
	{
	short ii;
	for(ii=8; ii>0; ii--)
	{
	if(((val^crc) & 0x80)!= 0)
	{
	crc^=0x0e;
	crc=(short)((crc<<1)|0x01);
	}
	else
	{
	crc=(short) (crc<<1);
	}
	val=(short)(val<<1);
	}
	return crc;
	}

	 
}
