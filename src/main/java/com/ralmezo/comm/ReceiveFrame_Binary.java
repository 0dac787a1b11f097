/*
 * Same index-keyed map as ReceiveFrame but typed to Binary values, so get(i, j) returns the j-th
 * value of the i-th Binary without a cast.
 */
package com.ralmezo.comm;

import java.util.HashMap;

public class ReceiveFrame_Binary {

	HashMap<String, Binary> receiveFrame = new HashMap<String, Binary>();
	
	public ReceiveFrame_Binary()
	{
		receiveFrame.get("");
	}

	public int count()
	{
		return receiveFrame.size();
	}
	
	public Object get(int str)
	{
		return receiveFrame.get(String.format("%d", str));
	}

	public Object get(String str)
	{
		return receiveFrame.get(str);
	}
	
	public boolean isEmpty()
	{
		return receiveFrame.isEmpty();
	}
	
	public short get(int i, int j) {
		Binary frame = receiveFrame.get(String.format("%d", i));
		return frame.charAt(j);
	}
	public void clear()
	{
		receiveFrame.clear();
	}
	
	public void put(String key, Binary value)
	{
		receiveFrame.put(key, value);
	}
	

	public void add(Binary rf)
	{
		// Appends at key count(), which relies on the existing keys being exactly "0" to
		// count()-1.
		receiveFrame.put(String.format("%d", receiveFrame.size()), rf);
	}
}
