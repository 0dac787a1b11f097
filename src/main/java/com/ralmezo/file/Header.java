package com.ralmezo.file;

public class Header {
	public byte[] file_flag = new byte[6];// 文件标识
	public byte make_ver;// 高四位是大版本号，低四位是小版本号
	public byte[] reserved = new byte[7];// 保留字符
	/**
	 * id_length, id_count and pass_byte have package access only.
	 */
	byte id_length;// id字符的长度
	int id_count;// id的个数
	public byte pass_flag;// 访问的标识位
	byte[] pass_byte = new byte[12];// 访问的密码
}
