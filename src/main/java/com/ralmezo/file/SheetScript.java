package com.ralmezo.file;

/**
 * Holds one row of the script sheet; step is a two-dimensional byte array, and only isEmpty is
 * public.
 */
public class SheetScript {
	int iden;
	int idenMen;
	byte method;
	int procdure;
	byte cmd_cnt;
	int[] cmd_id;
	byte[][] step;
	byte[] express;
	int failed_id;
	byte[] exit;
	int end_id;
	byte step_cnt;
	public boolean isEmpty = true;// 判断是否为空数据
}
