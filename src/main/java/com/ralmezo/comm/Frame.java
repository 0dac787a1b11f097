/*
 * Holds an ordered list of entries, usually Binary byte strings, in an ArrayList that the protocol
 * classes read by index and count. The string overload of add turns text into one Binary entry,
 * and print joins each entry's print output with newlines, casting every entry to Binary.
 */
package com.ralmezo.comm;

import java.util.ArrayList;

public class Frame {

	public ArrayList<Object> frame;

	public Frame() {
		frame = new ArrayList<Object>();
	}

	public Frame(int capacity) {
		frame = new ArrayList<Object>(capacity);
	}

	public void add(Binary data) {
		frame.add(data);
	}

	public void add(String str) {
		int i;
		short temp;
		Binary bin = new Binary();

		// Each comma-separated token becomes one value, hex after "0x" or "0X" and decimal
		// otherwise, so "0x10, 3" adds 0x10 and 0x03. A token that is not a number throws
		// NumberFormatException.
		String[] strs = str.split(",");

		for (i = 0; i < strs.length; i++) {
			if ((strs[i].trim()).startsWith("0x")
					|| (strs[i].trim()).startsWith("0X")) {
				temp = Integer.valueOf((strs[i].trim()).substring(2), 16)
						.shortValue();
			} else {
				temp = Integer.valueOf((strs[i].trim())).shortValue();
			}
			bin.add(temp);
		}
		frame.add(bin);
	}

	public void add(Object object) {
		frame.add(object);
	}

	public Object get(int index) {
		return frame.get(index);
	}

	public int count() {
		return frame.size();
	}

	public void clear() {
		frame.clear();
	}

	public String print() {
		int i;
		String strBuffer = "";

		for (i = 0; i < frame.size(); i++) {
			strBuffer += ((Binary) frame.get(i)).print();
			if (i != frame.size() - 1) {
				strBuffer += "\n";
			}
		}
		return strBuffer.toString();
	}

	public void add(int index, Binary bin) {
		frame.add(index, bin);
	}

	public void set(int index, Binary bin) {
		frame.set(index, bin);
	}
}
