/*
 * Holds one row of the code sheet: raw code, text and help bytes.
 */
package com.ralmezo.file;

public class SheetCode {
	public int iden;
	public byte[] code;
	public byte[] text;
	public byte[] help;
	public boolean isEmpty = true;// 判断是否为空数据
}
