/*
 * Holds one row of the cmd sheet: raw command bytes with a length byte, receive settings, and
 * expression and script bytes.
 */
package com.ralmezo.file;

public class SheetCmd {
	public int iden;
	public int flag;
	public byte cmd_len;
	public byte[] cmd;
	public byte rec_cnt;
	public byte rec_pos;
	public short rec_index;
	public byte[] express;
	public byte method;
	public int procdure;
	public byte[] script;
	public boolean isEmpty = true;// 判断是否为空数据
}
