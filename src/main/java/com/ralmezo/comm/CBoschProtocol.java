/*
 * Bosch-mode protocol: it reports type 5, pack wraps the data unchanged as the only piece of a new
 * Frame, and unpack, with parameter bit 0x1000, joins received pieces after stripping each one's
 * framing.
 */
package com.ralmezo.comm;

public class CBoschProtocol extends CProtocol {
	
	
	public static final int MAX_DATA_SIZE = 1024;
	int parameter;
	Frame frame_new = new Frame();				//通过分发获取的帧
	Frame frame = new Frame();					//发送到缓存里的帧
	
	
	@Override
	public short getProtocolType()
	{
		return 5;
	}

	@Override
	public void setParameter(int flag) {
		parameter = flag;
	}

	@Override
	public int getParameter() {
		return parameter;
	}

	@Override
	public Frame pack(Binary data) {
		Frame sendFrame = new Frame();
		sendFrame.add(data);
		return sendFrame;
	}

	@Override
	public void unpack(ReceiveFrame recvFrame)
	{
		if((parameter & 0x1000) != 0)
		{
			Frame rf = (Frame) recvFrame.get(0);
			Binary rfBuff = new Binary();
			
			for(int i=0; i<rf.count(); i++)		// 该循环要和下面的循环一起才能实现一组帧去头去尾的功能
			{
				// Keeps indices 3 to length-2 of each piece: [a,b,c,d,e,f] contributes [d,e], and
				// pieces of four or fewer elements add nothing.
				for(int j=3; j<((Binary) rf.get(i)).length()-1; j++)
				{
					rfBuff.add(((Binary) rf.get(i)).charAt(j));
				}
			}
			rf.clear();
			rf.add(rfBuff);
			recvFrame.clear();
			recvFrame.put("0", rf);
		}
		
	}


}
