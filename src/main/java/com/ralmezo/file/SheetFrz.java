package com.ralmezo.file;

/**
 * Holds one row of the frz sheet, with the same fields as SheetCds. All of them except isEmpty are
 * package-private, so only this package can read or fill them.
 */
public class SheetFrz {
	int iden;
	int idenMen;
	byte cmd_cnt;
	int[] cmd_id;
	byte[] express;
	byte pid;
	double mul_factor;
	double div_factor;
	double offset;
	byte pos_cnt;
	byte[] pos;
	byte mask;
	byte[] format;
	byte[] unit;
	byte[] val;
	byte[] min;
	byte[] max;
	byte[] help;
	byte[] name;
	byte[] chk_exp;
	byte[] script;
	int procdure;
	public boolean isEmpty = true;// 判断是否为空数据
}
