package com.ralmezo.util;

import com.ralmezo.comm.Binary;
import com.ralmezo.file.SheetCds;
import com.ralmezo.file.SheetCmd;
import com.ralmezo.vw.OBDUiActivity;

/**
 * 数据流取值: the live value of a data-stream item of the EXCEL sheets, read over the link of the
 * engine that the hub entered. The dashboards and the performance tests read their values here.
 */
public class OBDCdsValue {

	/** PID of the vehicle speed, the item the performance tests read. */
	public static final int SPEED_PID = 0x0D;

	/**
	 * Sends the command rows that cds names and computes its value from the last answer: the
	 * bytes at pos (the first the highest), each under mask, times mul_factor, divided by
	 * div_factor, plus offset, printed with format. Returns null when the engine does not answer
	 * and Text.noSupport when a command row is missing or the engine refuses it (7F). In demo mode
	 * the commbox answers with its own data.
	 */
	public static String getValue(SheetCds cds) {
		Binary VID = null;
		for (int i = 0; i < cds.cmd_cnt; i++) {
			SheetCmd cmd = OBDUiActivity.db.SearchIdCMD(cds.cmd_id[i]);
			if (cmd == null) {
				return OBDUiActivity.Text.noSupport;
			}
			Binary send = new Binary();
			for (int k = 0; k < cmd.cmd_len; k++) {
				send.add((short) (cmd.cmd[k] & 0xFF));
			}
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(cmd.flag, send);
			if (VID.length() == 0) {
				return null;
			}
			if (VID.charAt(0) == 0x7f) {
				return OBDUiActivity.Text.noSupport;
			}
		}
		long data = 0;
		for (int i = 0; i < cds.pos_cnt; i++) {
			if (cds.pos[i] >= VID.length()) {
				return OBDUiActivity.Text.noSupport;
			}
			data = data * 256 + (VID.charAt(cds.pos[i]) & cds.mask & 0xFF);
		}
		double value = data * cds.mul_factor / cds.div_factor + cds.offset;
		// format 以 0 结尾
		return String.format(new String(cds.format).trim(), value);
	}

	/**
	 * 车速: the value of the vehicle-speed item, or Text.noSupport when the database has none.
	 */
	public static String getSpeed() {
		for (int i = 0; i < OBDUiActivity.db.excelFile.cds.size(); i++) {
			if ((OBDUiActivity.db.excelFile.cds.get(i).pid & 0xFF) == SPEED_PID) {
				return getValue(OBDUiActivity.db.excelFile.cds.get(i));
			}
		}
		return OBDUiActivity.Text.noSupport;
	}
}
