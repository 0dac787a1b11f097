/*
 * Keeps received entries in a HashMap keyed by decimal index strings "0", "1" and so on. count,
 * get(int), get(i, j) and print assume the keys run from 0 to count()-1 without gaps. add appends
 * at key count(), while put replaces an entry in place, as the protocol unpack methods do.
 */
package com.ralmezo.comm;

import android.util.Log;

import java.util.HashMap;

public class ReceiveFrame {
	public HashMap<String, Object> receiveFrame = new HashMap<String, Object>();
	
	public ReceiveFrame()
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
	
	public Object get(int i, int j) {
		// The entry must be a Frame; a missing index gives null, and frame.get then throws.
		Frame frame = (Frame) receiveFrame.get(String.format("%d", i));
		return frame.get(j);
	}
	
	public void clear()
	{
		receiveFrame.clear();
	}
	
	public void put(String key, Object value)
	{
		receiveFrame.put(key, value);
	}
	

	
	/**
	 * Nested ReceiveFrame entries print recursively; other entries use their string form. Each nested level also logs its own text.
	 */
	public String print()
	{
	    int i;
	    StringBuffer strBuffer = new StringBuffer();
	    
	    for(i=0; i<receiveFrame.size(); i++)
	    {
	        strBuffer.append(String.format("%d\n", i));
	        Object entry = receiveFrame.get(String.format("%d", i));
	        strBuffer.append(entry instanceof ReceiveFrame ? ((ReceiveFrame) entry).print() : String.valueOf(entry));
	        if(i!=receiveFrame.size() - 1)
	            strBuffer.append("\n");
	    }
	    
	    Log.d("debug",strBuffer.toString());

	    return strBuffer.toString();
	}
	
	public void add(Binary rf)
	{
		// A non-numeric key added by put raises size without filling an index; e.g. after put("x",
		// …) on an empty map, add writes key "1".
		receiveFrame.put(String.format("%d", receiveFrame.size()), rf);
	}
}
