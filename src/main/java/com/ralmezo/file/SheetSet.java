package com.ralmezo.file;

/**
 * Holds one row of the set sheet: link settings such as bps, parity and databit, handshake,
 * packing and filter parameter arrays with their counts, command ids, and four char parameters.
 * The arrays start null and isEmpty starts true.
 */
public class SheetSet {
	public int iden;
	public char protocol;
	public int timeout;
	public int bps;
	public byte parity;
	public byte databit;
	public byte check_type;
	public byte hs_type;
	public byte hs_cnt;
	public int[] hs_param = null;
	public byte pack_type;
	public byte pack_cnt;
	public int[] pack_param = null;
	public byte filter_type;
	public byte filter_cnt;
	public byte[] filter_param = null;
	public byte io_send;
	public byte io_recv;
	public int exit_cmd;
	public int enter_cmd;
	public int idle_cmd;
	public char idle_time;
	public int frz_dtc;
	public int afc_cmd;
	public byte[] script = null;
	public int procdure;
	public char io_param;
	public int func_menu;
	public int default_flag;
	/**
	 * P1 to P4 are Java chars, so each holds an unsigned value from 0 to 65535.
	 */
	public char P1;
	public char P2;
	public char P3;
	public char P4;
	public boolean isEmpty = true;// 判断是否为空数据
}
