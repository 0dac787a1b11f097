/*
 * Pairs an element id with that element's address in the file.
 */
package com.ralmezo.file;

public class ExcelItemIndex {
	public int ExcelItemID;// 元素id
	public int ExcelItemAddr;// 元素的文件地址
}
