/*
 * Cuts a payload into CAN frames that carry a count byte, the bus ID and a sequence byte, and
 * joins received segments back into one payload. pack reads canType, canBusId and the Num counter,
 * which keeps counting across calls on the same object, and adds nothing unless SF_PACK is set.
 * unpack acts only when RF_UNPACK is set, and replaces the ReceiveFrame's contents with one joined
 * Binary under key "0".
 */
package com.ralmezo.comm;

public class CTP20CANProtocol  extends CProtocol {
	Binary frame= new Binary();
	/**
	 * Hides CProtocol's 20000; unpack caps the joined payload at this size.
	 */
	public static final int MAX_DATA_SIZE = 1024;
	Binary frmae_new= new Binary();
	public short type = 0;
	public short canType = 0;
	public int parameter = 0;
	public int canBusId = 0;
	String which = "CANProtocol";
	ChooseProtocol whichprotocol = new ChooseProtocol();
	int protocolChoose = whichprotocol.chooseProtocol(which);
	public Protocol protocolWithCanBusId(int canbusid ) {
		Protocol  protocol = initWithCanBusId(canbusid, PT_CAN);
		return  protocol;
	}

	public Protocol initWithCanBusId(int canbusid, int PT_CAN) {
		 
		return null;
	}
    
	
	
	public short getProtocolType() {
	    // The type field is only set here, so it reads 0 before the first call.
	    type = PT_TP20_CAN;
		return type;
	}

	/** 设置协议参数
	 * @param flag 协议参数
	 */
	public void setParameter(int flag) {
		parameter = flag;
		
	}
	
	/** 
		返回协议参数
		@return 返回参数
	*/
	public int getParameter() {
       
		return parameter;
	}

	/** 
		设置CAN类型
		@param CANType 是否为扩展帧
	*/
	public void canType(short CANType) {
		this. canType = CANType;
		
	}
	
	/** 返回CAN类型
	 * @return 返回是否为扩展帧
	 */
	public short getCanType() {
      return canType;
		
	} 

	/** 设置CAN总线ID
	 * @param id 总线ID
	 */
	public void canBusId(int id) {
		canBusId = id;
		
	}

	/** 返回当前CAN设备ID
	 * @return ID 返回当前总线ID
	 */
	public int getCanBusId ( ) {
         return canBusId;
	} 

	/**
		打包数据
	*/
	byte Num = 0;
	public Frame pack(Binary data) {
		Frame sendFrame = null;
		int i = 0;
		short []p_data = new short[Math.max(13, data.length() + 5)];
		 int nCount = 0;
		 int j=0;
		 int Num1=0;
		 // The first segment holds 5 bytes and each later one holds 7: 13 bytes give 1+1+1 = 3
		 // frames, and 19 bytes give 2+1+0 = 3.
		 if(data.length() <=5)
			 nCount = 1;
		 else 
			 nCount = (data.length() - 5)/7 +1 + ((data.length() - 5)%7 > 0 ?1:0);
		 sendFrame = new Frame(nCount);
		for (i = 0;i<p_data.length;i++)
		{
			 
			p_data[i] = 0;
		}
		 
		if((this.parameter&CProtocol.SF_PACK) != 0) 
		{
			if(canType == SCF_ID){
				 
				if(data.length()==1&&data.charAt(0)==(short)0xA3){
					int len = 0;
					p_data[len++] = (short)data.length(); 	
					p_data[len++] = (short)((canBusId>>8)&0xff);
					p_data[len++] = (short)((canBusId)&0xff);
					for(i = 0; i < data.length();i++)
					p_data[len++] = (short)data.charAt(i);
					sendFrame.add(new Binary (p_data, len));
				}else{
					if(nCount ==1) {
					     
						int len = 0;
						// The count covers the sequence byte, the 0x00 byte and the length byte
						// plus the data, so 2 data bytes give 5.
						p_data[len++] = (short)(data.length() +3); 	
						p_data[len++] = (short)((canBusId>>8)&0xff);
						p_data[len++] = (short)((canBusId)&0xff);
						// The low nibble is Num, 0 to 15; a high nibble of 0x1 marks a last
						// segment, and 0x2 marks one with more to follow.
						p_data[len++] = (short)((Num%16) + 0x10);
						Num++;
						Num%=16;
						p_data[len++] = (short)0x00;
						p_data[len++] = (short)data.length();
						for(i = 0; i < data.length();i++)
							p_data[len++] = (short)data.charAt(i);
						sendFrame.add(new Binary (p_data, len));
					}else{
						 for( i =0 ;i < nCount;i++){
						 	if(i==nCount-1) {
						 	 
						 		int len = 0;
						 		// 最后一帧携带剩余的全部数据
						 		int rest = data.length() - Num1;
								// With 13 bytes the rest is 13-5-7 = 1, which gives a count byte
								// of 2 and a Binary 5 entries long.
								p_data[len++] = (short)(rest+1); 
								p_data[len++] = (short)((canBusId>>8)&0xff);
								p_data[len++] = (short)((canBusId)&0xff);
								p_data[len++] = (short)((Num%16) + 0x10);
								Num++;
								Num%=16;
								for( j = 0;j+Num1<data.length()&&j<rest;j++)
								p_data[len++] = (short)data.charAt(j+Num1);
								Num1+=rest;
						 		sendFrame.add(new Binary (p_data, 4+rest));
						 	 
						 	}else	{
						 		int len = 0;
								p_data[len++] = (short)(0x08); 
								p_data[len++] = (short)((canBusId>>8)&0xff);
								p_data[len++] = (short)((canBusId)&0xff);
								p_data[len++] = (short)((Num%16) + 0x20);
								Num++;
								Num%= 16;
								// Only the first segment carries the total length, as two bytes
								// big-endian, which leaves room for 5 data bytes; first and middle
								// segments are both 11 entries long.
								if(i==0){
								 
									p_data[len++] = (short)(data.length()>>8);
									p_data[len++] = (short)(data.length()&0xff);
									for( j = 0;j+Num1<data.length()&&j<5;j++)
									p_data[len++] = (short)data.charAt(j+Num1);
									Num1+=(5);
						 			sendFrame.add(new Binary (p_data, 11));
								}else{
									 
									for( j = 0;j+Num1<data.length()&&j<7;j++)
									p_data[len++] = (short)data.charAt(j+Num1);
									Num1+=(7);
								 
									sendFrame.add(new Binary (p_data, 11));
								}
							 
						 	}
						 	
						 }
						 System.out.println("多帧=");
						 for(i = 0;i<sendFrame.count();i++){
						 	System.out.println(((Binary) sendFrame.get(i)).print());
						 }
					}
	
				}
				
				 
			}else{

				// Extended IDs put all four ID bytes after 0x88; the fixed 13 entries hold 8 data
				// slots, and unused slots are 0.
				int len = 0;
				p_data[len++] = (short)(0x88); 
				p_data[len++] = (short)((canBusId>>24)&0xff);
				p_data[len++] = (short)((canBusId>>16)&0xff);
				p_data[len++] = (short)((canBusId>>8)&0xff);
				p_data[len++] = (short)((canBusId)&0xff);
				for(i = 0; i < data.length();i++)
				p_data[i+5] = (short)data.charAt(i);
				sendFrame.add(new Binary (p_data, 13));
			}
			
		}
		
		return sendFrame;
	}

	/** 
		解析指令
		@param recvFrame 接收到的数据帧，解析后写回
	*/
	public void unpack(ReceiveFrame recvFrame) {
		Binary data = new Binary();
		Frame rf;
		short []p_data = new short[CTP20CANProtocol.MAX_DATA_SIZE];
		short len = 0;
		if((parameter & RF_UNPACK) != 0) 
		{
			 
			 rf= (Frame) recvFrame.get("0");
			for(int j=0;j<rf.count();j++){
				data = (Binary) rf.get(j);
				if(canType==0)
				{ int i = 0;
					// The first Binary is read from index 6, past the count, ID, sequence and
					// length bytes; its own sequence byte is not checked.
					for(i=6;i<data.length() && len<p_data.length;i++)
						p_data[len++] = (short)data.charAt(i);
					j++;
					while(j<rf.count())
					{
						data =(Binary) rf.get(j);
					for(i=4;i<data.length() && len<p_data.length;i++)
					p_data[len++] = (short)data.charAt(i);
					// A sequence byte with high nibble 0x1 ends the message; the outer loop then
					// resumes after it and appends any next message to the same buffer.
					if(data.length()>3 && (data.charAt(3)&0xf0)==0x10) {break;}
						j++;
					}
				}
				 
			}
			// When canType is not 0, nothing was copied, so this stores an empty Binary.
			recvFrame.clear();
		Frame fTemp = new Frame();
			fTemp.add(new Binary(p_data,len));
			recvFrame.receiveFrame.put("0", fTemp);
 
			 
		}
	}
}
