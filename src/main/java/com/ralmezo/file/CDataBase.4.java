package com.ralmezo.file;
import java.util.ArrayList;
import java.util.List;

public class CDataBase {

	/**
	 * 数据库内容的buffer
	 */
	private byte[] dbFile = null;
	/**
	 * 数据库文件头部
	 */
	public Header CurrentHeader = null;
	/**
	 * 数据库文件索引
	 */
	private ExcelItemIndex excelItemIndex = new ExcelItemIndex();
	public ExcelFile excelFile = new ExcelFile();
	/**
	 * 数据库内容起始位置
	 */
	public int iposEXCEL;


	public void getExitData(byte[][] indexGroup) {
		excelFile.exit.clear();
		for (int j = 0; j < indexGroup.length; j++) {
			SheetExit pSet = new SheetExit();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xff) * 256;
			nLength += temp[1] & 0xff;
			if (nLength == 0)
				break;
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);
			int pos = 0;
			pSet.iden = pIndex.iden;
			pSet.cmd_cnt = pData[pos++];
			pSet.cmd_id = new int[pSet.cmd_cnt];
			for (byte c = 0; c < pSet.cmd_cnt; c++) {
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 256; // 0x100 = 256
				pSet.cmd_id[c] += (pData[pos++] & 0xff);
			}
			pSet.method = pData[pos++];
			int len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.script = new byte[len + 1];
			for (int i = 0; i < pSet.script.length; i++)
				pSet.script[i] = pData[pos++];
			pSet.procdure = (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
			pSet.procdure += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
			pSet.procdure += (pData[pos++] & 0xff) * 256; // 0x100 = 256
			pSet.procdure += (pData[pos++] & 0xff);
			pSet.isEmpty = false;
			excelFile.exit.add(pSet);
		}

	}

	public void getInfoData(byte[][] indexGroup) {
		excelFile.info.clear();
		for (int j = 0; j < indexGroup.length; j++) {
			SheetInfo pSet = new SheetInfo();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xff) * 256;
			nLength += temp[1] & 0xff;
			if (nLength == 0)
				break;
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);
			int pos = 0;
			pSet.idenMen = pIndex.iden;
			pSet.iden = (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
			pSet.iden += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
			pSet.iden += (pData[pos++] & 0xff) * 256; // 0x100 = 256
			pSet.iden += (pData[pos++] & 0xff);
			pSet.cmd_cnt = pData[pos++];
			pSet.cmd_id = new int[pSet.cmd_cnt];
			for (byte c = 0; c < pSet.cmd_cnt; c++) {
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 256; // 0x100 = 256
				pSet.cmd_id[c] += (pData[pos++] & 0xff);
			}
			int len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.disp_text = new byte[len + 1];
			for (int i = 0; i < pSet.disp_text.length; i++)
				pSet.disp_text[i] = pData[pos++];
			pSet.frame_no = pData[pos++];
			pSet.start_pos = pData[pos++];
			pSet.end_pos = pData[pos++];
			pSet.total_bytes = pData[pos++];
			len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.express = new byte[len + 1];
			for (int i = 0; i < pSet.express.length; i++)
				pSet.express[i] = pData[pos++];
			len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.disp_fmt = new byte[len + 1];
			for (int i = 0; i < pSet.disp_fmt.length; i++)
				pSet.disp_fmt[i] = pData[pos++];
			len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.script = new byte[len + 1];
			for (int i = 0; i < pSet.script.length; i++)
				pSet.script[i] = pData[pos++];
			pSet.procdure = (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
			pSet.procdure += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
			pSet.procdure += (pData[pos++] & 0xff) * 256; // 0x100 = 256
			pSet.procdure += (pData[pos++] & 0xff);
			pSet.isEmpty = false;
			excelFile.info.add(pSet);
		}
	}

	public List<SheetInfo> getInfoData(ST_INDEX pIndex) {
		List<SheetInfo> info = new ArrayList<SheetInfo>();
		int recPos = iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr;
		for (int k = 0; k < pIndex.count; k++) {
			SheetInfo pSet = new SheetInfo();
			byte[] temp = { dbFile[recPos], dbFile[recPos + 1] };
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xff) * 256;
			nLength += temp[1] & 0xff;
			// an empty record is skipped without advancing the read position
			if (nLength == 0)
				continue;
			byte[] pData = ReadData(recPos + 2, nLength);
			int pos = 0;
			pSet.idenMen = pIndex.iden;
			pSet.iden = (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
			pSet.iden += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
			pSet.iden += (pData[pos++] & 0xff) * 256; // 0x100 = 256
			pSet.iden += (pData[pos++] & 0xff);
			pSet.cmd_cnt = pData[pos++];
			pSet.cmd_id = new int[pSet.cmd_cnt];
			for (byte c = 0; c < pSet.cmd_cnt; c++) {
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 256; // 0x100 = 256
				pSet.cmd_id[c] += (pData[pos++] & 0xff);
			}
			int len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.disp_text = new byte[len + 1];
			for (int i = 0; i < pSet.disp_text.length; i++)
				pSet.disp_text[i] = pData[pos++];
			pSet.frame_no = pData[pos++];
			pSet.start_pos = pData[pos++];
			pSet.end_pos = pData[pos++];
			pSet.total_bytes = pData[pos++];
			len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.express = new byte[len + 1];
			for (int i = 0; i < pSet.express.length; i++)
				pSet.express[i] = pData[pos++];
			len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.disp_fmt = new byte[len + 1];
			for (int i = 0; i < pSet.disp_fmt.length; i++)
				pSet.disp_fmt[i] = pData[pos++];
			len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.script = new byte[len + 1];
			for (int i = 0; i < pSet.script.length; i++)
				pSet.script[i] = pData[pos++];
			pSet.procdure = (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
			pSet.procdure += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
			pSet.procdure += (pData[pos++] & 0xff) * 256; // 0x100 = 256
			pSet.procdure += (pData[pos++] & 0xff);
			pSet.isEmpty = false;
			info.add(pSet);
			recPos += 2 + nLength;
		}
		return info;
	}

	public void getDtcData(byte[][] indexGroup) {
		excelFile.dtc.clear();
		for (int j = 0; j < indexGroup.length; j++) {
			SheetDtc pSet = new SheetDtc();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xff) * 256;
			nLength += temp[1] & 0xff;
			if (nLength == 0)
				break;
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);
			int pos = 0;
			pSet.idenMen = pIndex.iden;
			pSet.iden = (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
			pSet.iden += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
			pSet.iden += (pData[pos++] & 0xff) * 256; // 0x100 = 256
			pSet.iden += (pData[pos++] & 0xff);
			pSet.cmd_cnt = pData[pos++];
			pSet.cmd_id = new int[pSet.cmd_cnt];
			for (byte c = 0; c < pSet.cmd_cnt; c++) {
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 256; // 0x100 = 256
				pSet.cmd_id[c] += (pData[pos++] & 0xff);
			}
			pSet.method = pData[pos++];
			pSet.cnt_pos = pData[pos++];
			pSet.start_pos = pData[pos++];
			pSet.dtc_step = pData[pos++];
			int len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.dtc_exp = new byte[len + 1];
			for (int i = 0; i < pSet.dtc_exp.length; i++)
				pSet.dtc_exp[i] = pData[pos++];
			pSet.disp_fmt = pData[pos++];
			len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.stat_exp = new byte[len + 1];
			for (int i = 0; i < pSet.stat_exp.length; i++)
				pSet.stat_exp[i] = pData[pos++];
			pSet.lib_len = pData[pos++];
			pSet.dtc_lib = new byte[pSet.lib_len];
			for (int i = 0; i < pSet.lib_len; i++)
				pSet.dtc_lib[i] = pData[pos++];
			len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.script = new byte[len + 1];
			for (int i = 0; i < pSet.script.length; i++)
				pSet.script[i] = pData[pos++];
			pSet.procdure = (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
			pSet.procdure += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
			pSet.procdure += (pData[pos++] & 0xff) * 256; // 0x100 = 256
			pSet.procdure += (pData[pos++] & 0xff);
			pSet.isEmpty = false;

			excelFile.dtc.add(pSet);

		}

	}
}
