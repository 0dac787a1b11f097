package com.ralmezo.file;

/**
 * Holds one row of the table sheet, with typed value arrays; str is byte[][], and only isEmpty is
 * public.
 */
public class SheetTable {
	int iden;
	byte type;
	char count;
	byte[] str[];
	byte[] s8;
	byte[] u8;
	char[] s16;
	char[] u16;
	int[] s32;
	int[] u32;
	double[] fval;
	public boolean isEmpty = true;// 判断是否为空数据
}
