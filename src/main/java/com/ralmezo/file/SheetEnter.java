package com.ralmezo.file;

/**
 * Holds one row of the enter sheet: command ids and script bytes.
 */
public class SheetEnter {
	public int iden;
	public byte method;
	public int procdure;
	public byte cmd_cnt;
	public int[] cmd_id;
	public byte[] script;
	public boolean isEmpty = true;// 判断是否为空数据
}
