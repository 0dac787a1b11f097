/*
 * Packs a payload into one CAN-style element sequence with an ID header and reassembles payloads
 * from received pieces, with the behaviour selected by bit flags in parameter. canType picks the
 * layout: standard puts the ID in two bytes and the control byte at index 3, extended puts the ID
 * in four bytes and the control byte at index 5. unpack reads the Frame stored under index 0 of
 * the ReceiveFrame, walks its pieces in order, recognises first (0x10), consecutive (high nibble
 * 2) and single frames, and puts the joined payload back under key "0", so canType and parameter
 * must be set before either call.
 */
package com.ralmezo.comm;

import com.ralmezo.vw.DebugInfo;

class CANProtocol implements Protocol
{
	public static final int MAX_DATA_SIZE = 1024;
	Binary frame = new Binary();
	Binary frmae_new = new Binary();
	
	public short type = 0;
	public short canType = 0;			//0:Standard 1:extend
	/**
	 * Bit flags: 0x800 enables pack, 0x1000 selects unpack with the payload only, 0x2000 selects
	 * unpack with the ID byte kept in front.
	 */
	public int parameter = 0;
	public int canBusId = 0;
	String which = "CANProtocol";
	
    ChooseProtocol whichprotocol =new ChooseProtocol();
    /**
     * Computed once per instance, at construction, from the which label.
     */
    int protocolChoose = whichprotocol.chooseProtocol(which);
    
	public CANProtocol() {
	}
	/**
	 * Uses protocol code 7, the value getProtocolType reports; initWithCanBusId returns null here,
	 * so this does too.
	 */
	public Protocol protocolWithCanBusId(int canId)
	{
		Protocol ret =initWithCanBusId(canId,7);
		
		return ret;
	}
	
	public Protocol initWithCanBusId(int canId, int PT_CAN)
	{
		return null;
	}
	
	/**
	 * Writes 7 into the public type field as well as returning it.
	 */
	public short getProtocolType() {
		type = 7;
		return type;
	}

	public void setParameter(int flag) {
		parameter = flag;
	}

	public int getParameter() {
		return parameter;
	}

	public void canType(short theType) {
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

	/**
	 * Without bit 0x800 the returned Frame has nothing added. With it, one sequence is built in a
	 * zero-filled buffer, and its length is fixed by canType, not by the data size.
	 */
	public Frame pack(Binary data) {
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
				// Standard header: 8, ID high byte, ID low byte, data length; for canBusId 0x7E0
				// and 3 data bytes this is [8,0x07,0xE0,3].
				buffer[len++] = (short) 8;
				buffer[len++] = (short) (canBusId >> 8 & 0xFF);
				buffer[len++] = (short) (canBusId & 0xFF);
				buffer[len++] = (short) data.length();
				
				for (int i = 0; i < data.length(); i++)
				{
					buffer[i+4] = data.charAt(i);
				}
				
				// Fixed at 11: four header elements plus seven data slots, zero-filled when the
				// data is shorter and cut off when it is longer.
				len = 11 ;
			}
			else
			{
				buffer[len++] = (short) (0x88);					// p | r | x | x | a | b | c | d
				buffer[len++] = (short) (canBusId >> 24 & 0xFF);	//  |  优先级  | |d| |    扩展ID   |
				buffer[len++] = (short) (canBusId >> 16 & 0xFF);
				buffer[len++] = (short) (canBusId >> 8 & 0xFF);
				buffer[len++] = (short) (canBusId & 0xFF);
				buffer[len++] = (short) data.length();
				for (int i = 0; i < data.length(); i++)
				{
					buffer[i+6] = data.charAt(i);
				}
				// Fixed at 13: six header elements plus seven data slots, padded or cut the same
				// way.
				len = 13;
			}
			
			sendFrame.add(new Binary(buffer, len));
		}
		
		return sendFrame;
	}

	public void unpack(ReceiveFrame recvFrame)
	{
		if((parameter & 0x1000) != 0)
		{
			short dataLength = 0;
			Binary temp = new Binary();
			Frame canframe = new Frame();
			Binary unpackdata = new Binary();
			short len = 0;
			short buffer[] = new short [MAX_DATA_SIZE];

			DebugInfo.debugLog("can unpack recvFrame count","can unpack recvFrame count ="+recvFrame.count());
			DebugInfo.debugLog("can unpack recvFrame get 0 count","can unpack recvFrame get 0 count ="+((Frame) recvFrame.get(0)).count());	
			// Each piece is classified by its control byte, and pieces too short to hold it are
			// skipped. len counts the payload copied so far, and dataLength holds the total
			// announced by the latest first or single frame.
			for(int i=0;i<((Frame) recvFrame.get(0)).count();i++)
			{
				temp = (Binary) ((Frame) recvFrame.get(0)).get(i);
				
				for(int unpackData = 0;unpackData < temp.length();unpackData++)
				{
					DebugInfo.debugLog("can unsysid unpack data","can unsysid unpack data = "+temp.charAt(unpackData));
				}
	
				if (canType == 0) 
				{
					if(temp.length() < 4)
					{
						continue;
					}
					if(temp.charAt(3) == 0x10)
					{
						/*首帧数据*/
						if(temp.length() < 5)
						{
							continue;
						}
						dataLength = (short)temp.charAt(4);
						// If this piece cannot complete the message, all of its payload is copied;
						// otherwise only dataLength-len elements are. E.g. a standard first frame
						// of 11 elements announcing 10 copies its 6 payload bytes (len 6); a
						// consecutive frame of 11 elements then satisfies 11+6-4 >= 10 and copies
						// just 4 more, giving len 10.
						if((temp.length() + len - 5) < ((short)dataLength))
						{
							for(int m=0;m<(temp.length()-5) && len<MAX_DATA_SIZE;m++)
							{
								buffer[len] = temp.charAt(m+5);
								len++;
							}
						}
						else
						{
							int lenTemp = len;
							for(int m=0;m<(dataLength - lenTemp) && len<MAX_DATA_SIZE;m++)
							{
								buffer[len] = temp.charAt(m+5);
								len++;
							}
						}
						
					}
					else if((temp.charAt(3)>>4&0xff) == 0x02)
					{	
						// Consecutive frame: the payload starts at index 4 and follows the same
						// complete-or-copy-all rule as the first frame.
						if ((temp.length() + len - 4) >= (short)dataLength)
						{
							int lenTemp = len;
							for(int m=0;m<(dataLength - lenTemp) && len<MAX_DATA_SIZE;m++)
							{
								buffer[len] = temp.charAt(m+4);
								len++;
							}
						}
						else
						{
							for(int m=0;m<(temp.length()-4) && len<MAX_DATA_SIZE;m++)
							{
								buffer[len] = temp.charAt(m+4);
								len++;
							}
						}
						
					}
					else
					{
						/*单帧数据*/
				
						dataLength = (short)(temp.charAt(3));
						// Single frame: the control byte is the length, and the payload is written
						// from buffer[0] regardless of len, overwriting earlier output.
						for(int m=0;m<dataLength && m+4<temp.length() && m<MAX_DATA_SIZE;m++)
						{
							buffer[m] = temp.charAt(m+4);
						}
					
					}
				} 
				else 
				{
					
					// Extended pieces use the same scheme shifted by two: control byte at 5,
					// first-frame length at 6, payload from 7 for first frames and from 6
					// otherwise.
					if(temp.length() < 6)
					{
						continue;
					}
					if(temp.charAt(5) == 0x10)
					{
						/*首帧数据*/
						if(temp.length() < 7)
						{
							continue;
						}
						dataLength = (short)temp.charAt(6);
						if ((temp.length() + len - 7) >= (short)dataLength)
						{
							int lenTemp = len;
							for(int m=0;m<(dataLength - lenTemp) && len<MAX_DATA_SIZE;m++)
							{
								buffer[len] = temp.charAt(m+7);
								len++;
							}
						}
						else
						{
							for(int m=0;m<(temp.length()-7) && len<MAX_DATA_SIZE;m++)
							{
								buffer[len] = temp.charAt(m+7);
								len++;
							}
						}

						
					}				
					else if((temp.charAt(5)>>4&0xff) == 0x02)
					{	
						if ((temp.length() + len - 6) < (short)dataLength)
						{
							for(int m=0;m<(temp.length()-6) && len<MAX_DATA_SIZE;m++)
							{
								buffer[len] = temp.charAt(m+6);
								len++;
							}
						}
						else
						{
							int lenTemp = len;
							for(int m=0;m<(dataLength - lenTemp) && len<MAX_DATA_SIZE;m++)
							{
								buffer[len] = temp.charAt(m+6);
								len++;
							}
						}
						
					}
					else
					{
						/*单帧数据*/
						dataLength = (short)temp.charAt(5);
						for(int m=0;m<dataLength && m+6<temp.length() && m<MAX_DATA_SIZE;m++)
						{
							buffer[m] = temp.charAt(m+6);
						}
					} 
				}
			}
			// The output length is the last announced dataLength even when fewer elements were
			// copied, so any uncopied tail is zero; if no first or single frame was seen, the
			// output is empty.
			unpackdata.add(buffer, Math.min(dataLength, MAX_DATA_SIZE));
			canframe.add(unpackdata);
			recvFrame.put(String.format("%d", 0), canframe);

		}	
		else if((parameter & 0x2000) !=0)
		{
			short dataLength = 0;
			Binary temp = new Binary();
			Frame canframe = new Frame();
			Binary unpackdata = new Binary();
			short buffer[] = new short [MAX_DATA_SIZE];
			short len = 0;
			for(int i=0;i<((Frame) recvFrame.get(0)).count();i++)
			{
				temp = (Binary) ((Frame) recvFrame.get(0)).get(i);
				for(int unpackData = 0;unpackData < temp.length();unpackData++)
				{
					DebugInfo.debugLog("can sysid unpack data","can sysid unpack data = "+temp.charAt(unpackData));
				}
				// Standard frames (canType 0) are read with the ID byte at index 2 and the control
				// byte at 3. Extended frames are read with the ID byte at 4 and the control
				// byte at 5.
				if(canType == 0)
				{
					if(temp.length() < 4)
					{
						continue;
					}
					// Slot 0 holds the ID byte, so every payload write shifts by one and the
					// bounds check uses len+1.
					buffer[0] = (short) temp.charAt(2);
					if(temp.charAt(3) == 0x10)
					{
						/*首帧数据*/
						if(temp.length() < 5)
						{
							continue;
						}
						dataLength = (short)temp.charAt(4);
						if ((temp.length() + len - 5) < (short)dataLength)
						{
							for(int m=0;m<(temp.length()-5) && len+1<MAX_DATA_SIZE;m++)
							{
								buffer[len+1] = temp.charAt(m+5);
								len++;
							}
						}
						else
						{
							int lenTemp = len;
							for(int m=0;m<(dataLength - lenTemp) && len+1<MAX_DATA_SIZE;m++)
							{
								buffer[len+1] = temp.charAt(m+5);
								len++;
							}
						}

						
					}
					else if((temp.charAt(3)>>4) == 0x02)
					{	
						if ((temp.length() + len - 4) >= (short)dataLength)
						{
							int lenTemp = len;
							for(int m=0;m<(dataLength - lenTemp) && len+1<MAX_DATA_SIZE;m++)
							{
								buffer[len+1] = temp.charAt(m+4);
								len++;
							}
						}
						else
						{
							for(int m=0;m<(temp.length()-4) && len+1<MAX_DATA_SIZE;m++)
							{
								buffer[len+1] = temp.charAt(m+4);
								len++;
							}
						}
						
					}
					else
					{
						/*单帧数据*/
						dataLength = (short)temp.charAt(3);
						for(int m=0;m<dataLength && m+4<temp.length() && m+1<MAX_DATA_SIZE;m++)
						{
							buffer[m+1] = temp.charAt(m+4);
						}
					}
				}
				else
				{
					if(temp.length() < 6)
					{
						continue;
					}
					buffer[0] = (short) temp.charAt(4);
					if(temp.charAt(5) == 0x10)
					{
						/*首帧数据*/
						if(temp.length() < 7)
						{
							continue;
						}
						dataLength = (short)temp.charAt(6);
						if ((temp.length() + len - 7) >= (short)dataLength)
						{
							int lenTemp = len;
							for(int m=0;m<(dataLength - lenTemp) && len+1<MAX_DATA_SIZE;m++)
							{
								buffer[len+1] = temp.charAt(m+7);
								len++;
							}
						}
						else
						{
							for(int m=0;m<(temp.length()-7) && len+1<MAX_DATA_SIZE;m++)
							{
								buffer[len+1] = temp.charAt(m+7);
								len++;
							}
						}

						
					}
					else if((temp.charAt(5)>>4&0xff) == 0x02)
					{	
						if ((temp.length() + len - 6) >= (short)dataLength)
						{
							int lenTemp = len;
							for(int m=0;m<(dataLength - lenTemp) && len+1<MAX_DATA_SIZE;m++)
							{
								buffer[len+1] = temp.charAt(m+6);
								len++;
							}
						}
						else
						{
							for(int m=0;m<(temp.length()-6) && len+1<MAX_DATA_SIZE;m++)
							{
								buffer[len+1] = temp.charAt(m+6);
								len++;
							}
						}
						
					}
					else
					{
						/*单帧数据*/
						dataLength = (short)temp.charAt(5);
						for(int m=0;m<dataLength && m+6<temp.length() && m+1<MAX_DATA_SIZE;m++)
						{
							buffer[m+1] = temp.charAt(m+6);
						}
					}
				}
			}
			// The extra element covers the ID slot at index 0.
			unpackdata.add(buffer, Math.min(dataLength+1, MAX_DATA_SIZE));
			canframe.add(unpackdata);
			recvFrame.put(String.format("%d", 0), canframe);
		}		
	}

}
