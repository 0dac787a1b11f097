/*
 * Packs payloads into CAN-style element sequences and reassembles received pieces, with the layout
 * chosen by canType and the behaviour by parameter bits 0x800 (header on pack) and 0x1000
 * (reassembly on unpack). pack always yields a Frame with exactly one sequence. unpack reads the
 * Frame at index 0 of the ReceiveFrame, sizes the message from its first piece, then concatenates
 * the payload across pieces and replaces the ReceiveFrame contents with a single Frame holding the
 * result.
 */
package com.ralmezo.comm;

public class CCANProtocol extends CProtocol{
	public static final int MAX_DATA_SIZE = 1024;
	Binary frame = new Binary();
	Binary frmae_new = new Binary();
	
	public short type = 0;	
	public short canType = 0;			                                //0:Standard 1:extend
	public int parameter = 0;
	public int canBusId = 0;
	String which = "CANProtocol";
	
    ChooseProtocol whichprotocol =new ChooseProtocol();
    
    int protocolChoose = whichprotocol.chooseProtocol(which);
	

	/**
	 * Delegates with protocol code 7; initWithCanBusId returns null here, so this does too.
	 */
	public Protocol protocolWithCanBusId(int canId) {
		Protocol ret =initWithCanBusId(canId,7);
		
		return ret;
	}
	
	public Protocol initWithCanBusId(int canId, int PT_CAN) 
	{
		return null;
	}

	
	public short getProtocolType() 
	{
		type = 7;
		return type;
	}

	public void setParameter(int flag)
	{
		parameter = flag;
	}

	public int getParameter() 
	{
		return parameter;
	}

	public void canType(short theType) 
	{
		canType = theType;
	}
	
	public short getCanType() {
		return canType;
	}
	
	public void canBusId(int busId) {
		canBusId = busId;
	}
	
	public int getCanBusId() {
		return canBusId;
	}

	public Frame pack(Binary data)
	{
		short[] buffer = new short[MAX_DATA_SIZE];
		int len = 0;
		Frame sendFrame = new Frame(8);
		
		for (int i = 0; i < buffer.length; i++)
		{
			buffer[i] = 0;
		}
		
		if ((parameter & 0x800) != 0) 
		{
			if (canType == 0)				//优先级递增
			{
				// Standard header: data length, ID high byte, ID low byte, then the data, so len
				// is 3 plus the data size; canBusId 0x7E0 with 2 bytes gives [2,0x07,0xE0,d0,d1].
				buffer[len++] = (short) data.length();
				buffer[len++] = (short) (canBusId >> 8 & 0xFF);
				buffer[len++] = (short) (canBusId & 0xFF);
								
				for (int i = 0; i < data.length(); i++)
				{
					buffer[len++] = data.charAt(i);
				}
				
			}
			else
			{
				buffer[len++] = (short) (0x88);					// p | r | x | x | a | b | c | d
				buffer[len++] = (short) (canBusId >> 24 & 0xFF);	//  |  优先级  | |d| |    扩展ID   |
				buffer[len++] = (short) (canBusId >> 16 & 0xFF);
				buffer[len++] = (short) (canBusId >> 8 & 0xFF);
				buffer[len++] = (short) (canBusId & 0xFF);
				for (int i = 0; i < data.length(); i++)
				{
					buffer[i+5] = data.charAt(i);
				}
				
				// Fixed at 13: five header elements plus eight data slots, zero-filled when the
				// data is shorter.
				len = 13;
			}
		}
		else
		{
			// Without bit 0x800 the data is copied with no header.
			for (int i = 0; i < data.length(); i++)
			{
				buffer[len++] = data.charAt(i);
			}
		}
		sendFrame.add(new Binary(buffer, len));
		
		return sendFrame;
	}

	public void unpack(ReceiveFrame recvFrame)
	{
		if((parameter & 0x1000) != 0)
		{
			Binary unpackdata = new Binary();
			short buffer[] = new short [MAX_DATA_SIZE];
			short len = 0;

			Frame rf = (Frame) recvFrame.get(0);
			
			if(rf == null || rf.count() == 0)
			{
				return;
			}

			Binary data =(Binary) rf.get(0);			// 取第0个解析出帧长
			short dataLength = 0;
			boolean isSimpleFrame = true;	// 是否是单帧报文
			if(data.length() < 4)
			{
				return;
			}
			// High nibble 1 marks a first frame whose 12-bit total spans the low nibble of index 3
			// and all of index 4: 0x10,0x14 gives 20, and 0x11,0x02 gives 258.
			if((data.charAt(3) & 0xF0) == 0x10)
			{
				isSimpleFrame = false;
				if(data.length() < 5)
				{
					return;
				}
				dataLength = (short) (((data.charAt(3) & 0xF) * 256) + data.charAt(4));
			}
			else
			{
				isSimpleFrame = true;		// isSimpleFrame = true 为单帧报文
				dataLength = (short)(data.charAt(3));
			}	
			for(short j=0; j<rf.count(); j++)	// 遍历整组帧
			{
				data = (Binary) rf.get(j);
				// Extended pieces shorter than six elements end the walk.
				if (canType != 0 && data.length() < 6)
				{
					break;
				}
			
				if (canType == 0) 
				{
					if (isSimpleFrame)					// 分支a，单帧简单报文
					{
						for(int i=0; i<dataLength; i++)	// 拷贝有效数据
						{
							if (i+4 >= data.length() || len >= MAX_DATA_SIZE)
							{
								break;
							}
							buffer[len] = data.charAt(i+4);
							len++;
						}
						break;	// 非多帧报文只有一帧，故没有必要执行第二次循环了，故break		
					}
					else{	// 分支b，多帧解析
						if(j == 0)	// 第一帧，其帧头长度为5个字节
						{
							// Copying stops when len reaches dataLength, so padding in the last
							// piece is dropped.
							for(int i=0; (i+5 < data.length()) && len<dataLength && len<MAX_DATA_SIZE; i++)
							{
								buffer[len] = data.charAt(i+5);
								len++;
							}
						}
						else		// 后续帧帧头长度为4个字节
						{
							for(int i=0; (i+4 < data.length()) && len<dataLength && len<MAX_DATA_SIZE; i++)
							{
								buffer[len] = data.charAt(i+4);
								len++;
							}
						}	
					}
				}else{			// 分支c，扩展帧的情况
					// The extended branch reclassifies each piece from its own control byte at
					// index 5 and rereads an 8-bit length from index 6, ignoring the
					// standard-layout sizing above.
					if(data.charAt(5) == 0x10)		/*首帧数据*/
					{
						if (data.length() < 7)
						{
							break;
						}
						dataLength = (short)data.charAt(6);
						if ((data.length() + len - 7) >= (short)dataLength)
						{
							for(int i=7; i<data.length() && len<dataLength && len<MAX_DATA_SIZE; i++)
							{
								buffer[len] = data.charAt(i);
								len++;
							}
						}else{
							for(int i=7; i<data.length() && len<MAX_DATA_SIZE; i++)
							{
								buffer[len] = data.charAt(i);
								len++;
							}
						}	
					}				
					else if((data.charAt(5)>>4) != 0x02)
					{
						/*单帧数据*/
						dataLength = (short)data.charAt(5);
						for(int i=6; i<dataLength+6 && i<data.length() && len<MAX_DATA_SIZE; i++)
						{
							buffer[len] = data.charAt(i);
							len++;
						}
						break;
					}
					else if ((data.length() + len - 6) >= (short)dataLength)
					{
						// This consecutive piece completes the message, so the walk stops after
						// it.
						for(int i=6; i<data.length() && len<dataLength && len<MAX_DATA_SIZE; i++)
						{
							buffer[len] = data.charAt(i);
							len++;
						}
						break;
					}
					else
					{
						for(int i=6; i<data.length() && len<MAX_DATA_SIZE; i++)
						{
							buffer[len] = data.charAt(i);
							len++;
						}
					} 
				}
			}
			recvFrame.clear();
			Frame fTemp = new Frame();
			// The output holds exactly the len elements copied, which can be fewer than dataLength
			// when pieces run short.
			fTemp.add(new Binary(buffer,len));
			recvFrame.receiveFrame.put("0", fTemp);
		}	
		
	}

}
