/*
 * Builds and strips framed packets for one link type. pack puts a three-value header (head,
 * target, source) before the payload and appends a one-byte checksum computed with getCRC. unpack
 * rewrites each Frame entry of a ReceiveFrame so that header and checksum are removed. Each method
 * acts only when its bit is set in parameter, so setParameter must run first. The header comes
 * from the three-argument constructor, initWithPacketHead or the setters; type stays 0 until init
 * or initWithPacketHead runs.
 */
package com.ralmezo.comm;

class PWMProtocol implements Protocol {

    short type;

    int parameter;

    short headByte;
    short targetByte;
    short sourceByte;

    Binary frame_new = new Binary();
    Binary frame = new Binary();
    ChooseProtocol chooseprotocol = new ChooseProtocol();
    String which = "PWMProtocol";
    int protocol = chooseprotocol.chooseProtocol(which);

    public PWMProtocol() {
    }

    public PWMProtocol(short head, short target, short source) {
        headByte = head;
        targetByte = target;
        sourceByte = source;
    }

    public void init() {
        // Same value as Protocol.PT_PWM.
        type = 4;
    }

    /**
     * The last argument shadows the interface constant PT_PWM, so type becomes whatever the caller
     * passes, narrowed to short like the header values.
     */
    public void initWithPacketHead(int head, int target, int source, int PT_PWM) {
        headByte = (short) head;
        targetByte = (short) target;
        sourceByte = (short) source;
        type = (short) (PT_PWM);
    }
    
    public void setPacketHead(short head,short target,short source)
    {
    	headByte = head;
        targetByte = target;
        sourceByte = source;
    }
    

    @Override
    public short getProtocolType() {
        return type;
    }

    @Override
    public void setParameter(int flag) {
        parameter = flag;
    }

    @Override
    public int getParameter() {
        return parameter;
    }

    public void headByte(short head) {
        headByte = head;
    }

    public short getHeadByte() {
        return headByte;
    }

    public void targetByte(short target) {
        targetByte = target;
    }

    public short getTargetByte() {
        return targetByte;
    }

    public void sourceByte(short source) {
        sourceByte = source;
    }

    public short getSourceByte() {
        return sourceByte;
    }

    // Feeds the 8 bits of one byte into the running checksum.
    public short getCRC(short val, short crc)
    {
        // Only bit 7 of val XOR crc decides each step, so bits shifted above the low byte never
        // affect later steps; pack masks them off. Example: val 0 and crc 0xFF have bit 7 set, so
        // the first step gives ((0xFF^0x0E)<<1)|1 = 0x1E3.
        for (int ii = 8; ii!=0; ii--)
        {
            if ((((val) ^ (crc)) & 0x80) != 0)
                (crc) = (short) ((short) ((crc) ^ 0x0e) << 1 | 1);
            else
                (crc) <<= 1;
            (val) <<= 1;
        }
        return (crc);
    }
    
    public Frame pack(Binary data)
	{
	    // Holds 3 header values, the payload and 1 check value, so data.length() must not exceed
	    // MAX_DATA_SIZE - 4 or the copy runs past the array.
	    short[] buffer=new short[MAX_DATA_SIZE];
	    int len;
		
		len = 0;
		Frame sendFrame = new Frame(8);
		
		// Without SF_PACK the returned Frame has nothing added.
		if((parameter&SF_PACK)!=0)  
		{
			buffer[len++] = headByte;
			buffer[len++] = targetByte;
			buffer[len++] = sourceByte;
			
			int length = 0;
			
			length = data.length();
			
			for(int i=0; i<length; i++)
			{
				buffer[len+i] = data.charAt(i);
			}
			len += length;
			// The checksum starts at 0xFF and covers the header as well as the payload.
			short crc_data = 0xFF;
			for(int i=0; i<len; i++)
			{
			    crc_data = getCRC(buffer[i], crc_data);
			}

	        short check = (short) ~(crc_data & 0xff);
	         
	        len++;
	        // crc_data & 0xff is never negative, so ~ always gives -256..-1 and adding 0x100 maps
	        // it to 0..255, the ones' complement of the low byte; e.g. 0xE3 gives -228, then 28
	        // (0x1C).
	        if (check < 0) check += 0x100;
	        buffer[len-1] = check;

			sendFrame.add(new Binary(buffer, len));
		}
	
		return sendFrame;
	}

    public void unpack(ReceiveFrame recvFrame)
	{
	    int i,j,r;
		
		// RF_UNPACK is tested first, so when both bits are set only the three-value strip runs.
		if( (parameter&RF_UNPACK) != 0)
		{
			short tempChar;
			for(i=0; i<recvFrame.count(); i++)
			{
				Frame frame_new = new Frame(8);
				// Entries are read by keys "0" to count()-1 and must be Frames of Binary items.
				Frame frame = (Frame)recvFrame.get(i);
				for(j=0; j<frame.count(); j++)
				{
					Binary dataRange = new Binary();
					Binary data = (Binary)frame.get(j);
					// Keeps indices 3 to length-2; e.g. [h,t,s,d0,d1,c] becomes [d0,d1]. Entries
					// of four or fewer values pass through unchanged.
					if(data.length()>4)
					{
						for(r=3; r<data.length()-1; r++)
						{
							tempChar = data.charAt(r);
							dataRange.add(tempChar);
						}
						frame_new.add(dataRange);
					}
					else
					{
						frame_new.add(data);
					}
				}
				
				// Reusing key i replaces the entry in place, so count() stays fixed during the
				// loop.
				recvFrame.put(String.format("%d", i), frame_new);
			}
		}
		else if((parameter&RF_UNPACK_SYSID)!=0)
		{
			short tempChar;
			for(i=0; i<recvFrame.count(); i++)
			{
				Frame frame_new = new Frame(8);
				Frame frame = (Frame)recvFrame.get(i);
				for(j=0; j<frame.count(); j++)
				{
					Binary dataRange = new Binary();
					Binary data = (Binary)frame.get(j);

					// Drops two leading values and the last; e.g. [a,b,d0,d1,c] becomes [d0,d1].
					if(data.length()>3)
					{
						for(r=2; r<data.length()-1; r++)
						{
							tempChar = data.charAt(r);
							dataRange.add(tempChar);
						}
						frame_new.add(dataRange);
					}
					else
					{
						frame_new.add(data);
					}
				}
				recvFrame.put(String.format("%d", i), frame_new);
			}
		}
	}
}
