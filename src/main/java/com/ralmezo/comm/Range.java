/*
 * Plain holder for a location and length, both starting at 0, with no checks on values.
 */
package com.ralmezo.comm;

public class Range {
	private int location=0;
	private int length = 0;
	public void setLocation(int l) {
		location = l;
	}
	public void setLength(int l) {
		length = l;
	}
	public int getLocation() {
		return location;
	}
	public int getLength() {
		return length;
	}
	
	
}
