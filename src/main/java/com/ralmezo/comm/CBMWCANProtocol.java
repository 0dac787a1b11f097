/*
 * Placeholder CProtocol subclass: type 0, parameter ignored and read as 0, pack returns null,
 * unpack changes nothing.
 */
package com.ralmezo.comm;

public class CBMWCANProtocol extends CProtocol {

	@Override
	public short getProtocolType() 
	{
			return 0;
	}

	@Override
	public void setParameter(int flag)
	{
		
	}
	
	@Override
	public int getParameter() 
	{
		return 0;
	}

	@Override
	public Frame pack(Binary data)
	{
		return null;
	}

	@Override
	public void unpack(ReceiveFrame recvFrame) 
	{		
	}

}
