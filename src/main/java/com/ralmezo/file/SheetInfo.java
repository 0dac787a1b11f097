package com.ralmezo.file;

/**
 * Holds one row of the info sheet: command ids, expression and script bytes, frame and
 * byte-position settings, and display format and text bytes.
 */
public class SheetInfo {
	public int iden;
	public int idenMen;
	public int procdure;
	public byte cmd_cnt;
	public int[] cmd_id;
	public byte[] express;
	public byte[] script;
	public byte frame_no;
	public byte total_bytes;
	public byte start_pos;
	public byte end_pos;
	public byte[] disp_fmt;
	public byte[] disp_text;
	public boolean isEmpty = true;// 判断是否为空数据
}
