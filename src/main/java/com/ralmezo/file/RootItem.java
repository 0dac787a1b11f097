/*
 * Describes one node of the data directory tree as raw four-byte fields and a string, plus an
 * element address set directly as an int or decoded from four bytes.
 */
package com.ralmezo.file;

public class RootItem {
	private int Addr = 0;// excelItem的数据元素地址

	/** 数据目录根的组成部分 */
	public byte[] taskID = new byte[4];// 任务ID
	public byte[] parameterID = new byte[4];// 参数ID
	public String strTxt = null;// 字符串
	public byte[] txtAddr = new byte[4];// 字符串地址
	public byte[] nextAddr = new byte[4];// 下一个数据地址
	public byte[] parentAddr = new byte[4];// 数据所在树上一级的地址
	public byte[] childAddr = new byte[4];// 数据所在树下一级的地址

	public RootItem() {
	}

	public RootItem(int ItemAddr) {
		Addr = ItemAddr;
	}

	/**
	 * Reads bytes 0 to 3 big-endian, so {0x00,0x01,0x02,0x03} gives 66051; a first byte of 0x80 or
	 * more wraps the int negative, and fewer than four bytes throws.
	 */
	public RootItem(byte[] ItemAddr) {
		Addr = (ItemAddr[0] & 0x000000FF) * 256 * 256 * 256
				+ (ItemAddr[1] & 0x000000FF) * 256 * 256
				+ (ItemAddr[2] & 0x000000FF) * 256 + (ItemAddr[3] & 0x000000FF);
	}

	public int getItemAddr() {
		return Addr;
	}
}
