/*
 * A growable sequence of short values, backed by an ArrayList, that the protocol classes use as a
 * byte buffer. Content enters from arrays, other instances or comma-separated text parsed by
 * stringToBinary, and leaves as hex text via print or binaryToCommand; frameLength measures
 * content up to the last non-zero element.
 */
package com.ralmezo.comm;

import java.util.ArrayList;

public class Binary {
	private ArrayList<Short> array = new ArrayList();
	
	public Binary() {}
	
	public Binary(int iLength)
	{
		for(int i = 0; i < iLength; i++)
			array.add((short) 0);
	}
	
	public Binary(Binary bin)
	{
		this.add(bin);
	}
	
	public Binary(String str)
	{
		this.add(str);
	}
	
	public Binary(short[] buffer, int length)
	{
		this.add(buffer, length);
	}
	
	public void add(short value)
	{
		array.add(value);
	}
	
	public void add(short[] buffer, int length)
	{
		for (int i = 0; i < length; i++)
		{
			array.add(buffer[i]);
		}
	}
	
	public void add(Binary bin)
	{
		for (int i = 0; i < bin.length(); i++)
			array.add((short) bin.charAt(i));
	}
	
	public void add(String str)
	{
		this.add(stringToBinary(str));
	}
	
	public int length()
	{
		return array.size();
	}
	
	/**
	 * The result is the last non-zero index plus one, so trailing zero padding is ignored and an
	 * all-zero or empty buffer gives 0; e.g. [0x01,0x00,0x05,0x00] gives 3.
	 */
	public int frameLength()
	{
		int frameLength = 0;
		int isEmpty = 0;
		
		for(int i = 0; i < length(); i ++)
		{
			if (array.get(i) != 0)
			{
				frameLength = i;
				isEmpty ++;
			}
		}
		
		if (isEmpty != 0)
		{
			frameLength++;
		}
		
		return frameLength;
	}
	
	public short charAt(int index)
	{
		return array.get(index);
	}
	
	public void putAt(int index, short a)
	{
		array.set(index, a);
	}
	
	public void clear()
	{
		array.clear();
	}
	
	/**
	 * Lower-case two-digit hex, comma-separated with no trailing comma: [1,10] gives "0x01,0x0a".
	 */
	public String print()
	{
		String strBuffer = new String();
		for (int i = 0; i < array.size(); i++)
		{
			strBuffer += "0x" + String.format("%02x",array.get(i));
			if (i != (array.size() - 1))
				strBuffer += ",";
		}
		return strBuffer.toString();
	}
	
	public String toString()
	{
		return print();
	}
	
	public Boolean equals(short[] buffer, int length)
	{
		return this.equals(new Binary(buffer, length));
	}
	
	/**
	 * Compares values element by element; a length mismatch returns false without scanning.
	 */
	public Boolean equals(Binary bin)
	{
		Boolean ret = true;
		if (array.size() == bin.length())
		{
			for (int i = 0; i< array.size(); i++)
			{
				if (array.get(i) != bin.charAt(i))
				{
					ret = false;
					break;
				}
			}
		}
		else
			ret = false;
		
		return ret;
	}
	
	public Boolean equals(String str)
	{
		return this.equals(new Binary(str));
	}
	
	/**
	 * Each trimmed token is read as hex after a 0x or 0X prefix, else as decimal, and keeps its
	 * low 16 bits: "0x10, 20" gives [16,20]. An empty or non-numeric token throws
	 * NumberFormatException.
	 */
	public Binary stringToBinary(String str)
	{
		Binary bin = new Binary();
		String[] strs = str.split(",");
		for (int i = 0; i < strs.length; i++)
		{
			short temp;
			if (strs[i].trim().startsWith("0x") || strs[i].trim().startsWith("0X"))
				temp = Integer.valueOf(strs[i].trim().substring(2), 16).shortValue();
			else
				temp = Integer.valueOf(strs[i].trim()).shortValue();
			
			bin.add(temp);
		}
		return bin;
	}
    
    public String binaryToString() {    
    	
    	String binStr = array.toString();
    	
    	return binStr;
    	
    }

	/**
	 * Upper-case hex with an explicit leading zero below 16: 10 gives "0x0A", 31 gives "0x1F".
	 */
	public String binaryToCommand()
	{
		StringBuffer strBuffCommand = new StringBuffer();
		for(int i=0; i<array.size(); i++)
		{
			if((int)array.get(i) >= 16)
			{
				strBuffCommand.append("0x");
				strBuffCommand.append(String.format("%2X",array.get(i)));
				if(i<array.size()-1)
				{
					strBuffCommand.append(",");
				}
			}
			else
			{
				strBuffCommand.append("0x0");
				strBuffCommand.append(String.format("%X",array.get(i)));
				if(i<array.size()-1)
				{
					strBuffCommand.append(",");
				}
			}
		}
		return strBuffCommand.toString();
	}//binaryToCommand
	/**
	 * Appends bin's elements pos through pos+cnt-1; a range past bin's end throws from the list
	 * lookup.
	 */
	public void Append(Binary bin, int pos, int cnt) {
		for (int i = 0; i < cnt; ++i)
			array.add(bin.charAt(pos + i));
	}
}
