/*
 * Holds one row of the clr sheet: command ids, expression and script bytes, and start, end and
 * failed ids.
 */
package com.ralmezo.file;

public class SheetClr {
	public int iden;
	public int idenMen;
	public byte method;
	public int procdure;
	public byte cmd_cnt;
	public int[] cmd_id;
	public byte[] express;
	public int failed_id;
	public byte[] script;
	public int start_id;
	public int end_id;
	public boolean isEmpty = true;// 判断是否为空数据
}
