/*
 * Holds one row of the cds sheet: command ids, expression and script bytes, three double factors,
 * position and mask bytes, text fields as raw bytes, and an isEmpty flag that starts true.
 */
package com.ralmezo.file;

public class SheetCds {
	public int iden;
	public int idenMen;
	public byte cmd_cnt;
	public int[] cmd_id;
	public byte[] express;
	public byte[] script;
	public byte pid;
	public double mul_factor;
	public double div_factor;
	public double offset;
	public byte pos_cnt;
	public byte[] pos;
	public byte mask;
	public byte[] format;
	public byte[] unit;
	public boolean isEmpty = true;// 判断是否为空数据
	public byte[] val;
	public byte[] min;
	public byte[] max;
	public byte[] help;
	public byte[] name;
	public byte[] chk_exp;
	public int procdure;
}
