/*
 * Unpacks a 14-byte index record: a 12-bit file id and a 4-bit sheet id packed into bytes 0–1,
 * then three big-endian 32-bit values for the id, the element count and the address.
 */
package com.ralmezo.file;

//存储子功能描述的sheet地址
public class ST_INDEX {

	public char file;// 文件id
	public byte sheet;// sheet名称id
	public int iden;// sheet id值
	public int count;// 数据地址的元素个数
	public int address;// 索引元素个数的地址

	public ST_INDEX(byte[] index) {
		int fileID = index[0] & 0xFF;
		// Byte 0 gives the high eight bits and the upper nibble of byte 1 the low four, so bytes
		// 0x12,0x34 give file 0x123 and sheet 4.
		file = (char) (fileID * 16 + (index[1] & 0xFF) / 16);
		sheet = (byte) (index[1] & 0x0F);
		iden = 0;
		iden += (index[2] & 0xFF) * 0x1000000;
		iden += (index[3] & 0xFF) * 0x0010000;
		iden += (index[4] & 0xFF) * 0x0000100;
		iden += index[5] & 0xFF;
		count = 0;
		count += (index[6] & 0xFF) * 0x1000000;
		count += (index[7] & 0xFF) * 0x0010000;
		count += (index[8] & 0xFF) * 0x0000100;
		count += index[9] & 0xFF;
		address = 0;
		address += (index[10] & 0xFF) * 0x1000000;
		address += (index[11] & 0xFF) * 0x0010000;
		address += (index[12] & 0xFF) * 0x0000100;
		address += index[13] & 0xFF;
	}

}
