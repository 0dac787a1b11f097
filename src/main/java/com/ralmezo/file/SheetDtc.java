package com.ralmezo.file;

/**
 * Holds one row of the dtc sheet: command ids, library bytes, expression bytes, position and step
 * bytes, and a script, with isEmpty starting true.
 */
public class SheetDtc {
	public int iden;
	public int idenMen;
	public byte method;
	public int procdure;
	public byte cmd_cnt;
	public int[] cmd_id;
	public byte[] dtc_lib;
	public byte lib_len;
	public byte disp_fmt;
	public byte[] stat_exp;
	public byte[] dtc_exp;
	public byte dtc_step;
	public byte start_pos;
	public byte cnt_pos;
	public byte[] script;
	public boolean isEmpty = true;// 判断是否为空数据
}
