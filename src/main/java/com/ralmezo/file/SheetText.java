package com.ralmezo.file;

/**
 * Holds one row of the text sheet: an id and raw text bytes.
 */
public class SheetText {
	public int iden;
	public byte[] text;
	public boolean isEmpty = true;// 判断是否为空数据
}
