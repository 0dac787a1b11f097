package com.ralmezo.file;

/**
 * Reads item records of the EXCEL section of dbFile into the sheet lists of excelFile. dbFile,
 * iposEXCEL and CurrentHeader must be set before any get...Data call. Each record sits at
 * iposEXCEL + index address + ExcelItemAddr as a two-byte length followed by a payload whose
 * fields are read strictly in order, so the field order here must match the stored layout.
 */
public class CDataBase {
	private byte[] dbFile = null;
	public int iposEXCEL;
	public Header CurrentHeader = null;
	private ExcelItemIndex excelItemIndex = new ExcelItemIndex();
	public ExcelFile excelFile = new ExcelFile();

	public void getFrzData(byte[][] indexGroup) {
		// Each call rebuilds the list from scratch, and entries from an earlier call are dropped.
		excelFile.frz.clear();
		for (int j = 0; j < indexGroup.length; j++)
		{
			int ipos = 0;
			SheetFrz pSet = new SheetFrz();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			// The two-byte length prefix is decrypted on its own and read big-endian, so decrypted
			// bytes 0x01 0x2C give 300 payload bytes.
			nLength += (temp[0] & 0xFF) * 256;
			nLength += (temp[1] & 0xFF);
			// A zero length ends the whole scan, not just this entry; later index entries are
			// never read, and the list keeps only the entries before it.
			if(nLength == 0)
			{
				break;
			}
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);

			// Here the index's iden goes to idenMen and the record's own first four bytes become
			// iden; getCmdData and getTxtData put the index iden in iden instead.
			pSet.idenMen = pIndex.iden;

			// Four-byte fields are big-endian in int arithmetic: 00 00 01 02 gives 258, and a
			// first byte of 0x80 or more wraps negative, e.g. FF 00 00 00 gives -16777216.
			pSet.iden = (pData[ipos++] & 0xFF) * 0x1000000;
			pSet.iden += (pData[ipos++] & 0xFF) * 0x10000;
			pSet.iden += (pData[ipos++] & 0xFF) * 0x100;
			pSet.iden += (pData[ipos++] & 0xFF);
			int i = 0;
			// ipos is 4 here, so this is the same scan as pData[ipos + i].
			while (pData[4 + i] != 0) {
				i++;
			}
			// Every text field is copied with its zero terminator, so "AB\0" becomes a 3-byte
			// array. A field with no terminator before the end of pData throws
			// ArrayIndexOutOfBoundsException.
			pSet.name = new byte[i + 1];
			for (i = 0; i < pSet.name.length; i++) {
				pSet.name[i] = pData[ipos++];
			}
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.unit = new byte[i + 1];
			for (i = 0; i < pSet.unit.length; i++) {
				pSet.unit[i] = pData[ipos++];
			}
			// Counts are stored as one signed byte and must be 0 to 127 for the allocation below.
			pSet.cmd_cnt = pData[ipos++];
			pSet.cmd_id = new int[pSet.cmd_cnt];
			for (i = 0; i < pSet.cmd_cnt; i++) {
				pSet.cmd_id[i] = (pData[ipos++] & 0xFF) * 0x1000000;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF) * 0x10000;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF) * 0x100;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF);
			}
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.format = new byte[i + 1];
			for (i = 0; i < pSet.format.length; i++) {
				pSet.format[i] = pData[ipos++];
			}
			pSet.pid = pData[ipos++];
			pSet.pos_cnt = pData[ipos++];
			pSet.pos = new byte[pSet.pos_cnt];
			for (i = 0; i < pSet.pos_cnt; i++) {
				pSet.pos[i] = pData[ipos++];
			}
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			byte[] buffer = new byte[i + 1];
			for (i = 0; i < buffer.length; i++) {
				buffer[i] = pData[ipos++];
			}
			String str = new String(buffer);
			// The string still ends with its zero byte; parseDouble ignores it because it trims
			// trailing characters up to a space, as String.trim does.
			pSet.offset = Double.parseDouble(str);
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			buffer = new byte[i + 1];
			for (i = 0; i < buffer.length; i++) {
				buffer[i] = pData[ipos++];
			}
			String str1 = new String(buffer);
			pSet.mul_factor = Double.parseDouble(str1);
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			buffer = new byte[i + 1];
			for (i = 0; i < buffer.length; i++) {
				buffer[i] = pData[ipos++];
			}
			String str2 = new String(buffer);
			pSet.div_factor = Double.parseDouble(str2);
			pSet.mask = pData[ipos++];
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.express = new byte[i + 1];
			for (i = 0; i < pSet.express.length; i++) {
				pSet.express[i] = pData[ipos++];
			}
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.min = new byte[i + 1];
			for (i = 0; i < pSet.min.length; i++) {
				pSet.min[i] = pData[ipos++];
			}
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.max = new byte[i + 1];
			for (i = 0; i < pSet.max.length; i++) {
				pSet.max[i] = pData[ipos++];
			}
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.val = new byte[i + 1];
			for (i = 0; i < pSet.val.length; i++) {
				pSet.val[i] = pData[ipos++];
			}
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.help = new byte[i + 1];
			for (i = 0; i < pSet.help.length; i++) {
				pSet.help[i] = pData[ipos++];
			}
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.script = new byte[i + 1];
			for (i = 0; i < pSet.script.length; i++) {
				pSet.script[i] = pData[ipos++];
			}
			pSet.procdure = (pData[ipos++] & 0xFF) * 0x1000000;
			pSet.procdure += (pData[ipos++] & 0xFF) * 0x10000;
			pSet.procdure += (pData[ipos++] & 0xFF) * 0x100;
			pSet.procdure += (pData[ipos++] & 0xFF);
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.chk_exp = new byte[i + 1];
			for (i = 0; i < pSet.chk_exp.length; i++) {
				pSet.chk_exp[i] = pData[ipos++];
			}
			
			pSet.isEmpty = false;
			excelFile.frz.add(pSet);
		}
	}

	public void getScriptData(byte[][] indexGroup) {
		excelFile.script.clear();
		for (int j = 0; j < indexGroup.length; j++) {
			int ipos = 0;
			SheetScript pSet = new SheetScript();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xFF) * 256;
			nLength += (temp[1] & 0xFF);
			if(nLength == 0)
			{
				break;
			}
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);

			pSet.idenMen = pIndex.iden;

			pSet.iden = (pData[ipos++] & 0xFF) * 0x1000000;
			pSet.iden += (pData[ipos++] & 0xFF) * 0x10000;
			pSet.iden += (pData[ipos++] & 0xFF) * 0x100;
			pSet.iden += (pData[ipos++] & 0xFF);
			pSet.method = pData[ipos++];
			pSet.cmd_cnt = pData[ipos++];
			pSet.cmd_id = new int[pSet.cmd_cnt];
			for (int i = 0; i < pSet.cmd_cnt; i++) {
				pSet.cmd_id[i] = (pData[ipos++] & 0xFF) * 0x1000000;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF) * 0x10000;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF) * 0x100;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF);
			}
			int i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.express = new byte[i + 1];
			for (i = 0; i < pSet.express.length; i++) {
				pSet.express[i] = pData[ipos++];
			}
			pSet.end_id = (pData[ipos++] & 0xFF) * 0x1000000;
			pSet.end_id += (pData[ipos++] & 0xFF) * 0x10000;
			pSet.end_id += (pData[ipos++] & 0xFF) * 0x100;
			pSet.end_id += (pData[ipos++] & 0xFF);
			pSet.failed_id = (pData[ipos++] & 0xFF) * 0x1000000;
			pSet.failed_id += (pData[ipos++] & 0xFF) * 0x10000;
			pSet.failed_id += (pData[ipos++] & 0xFF) * 0x100;
			pSet.failed_id += (pData[ipos++] & 0xFF);
			pSet.procdure = (pData[ipos++] & 0xFF) * 0x1000000;
			pSet.procdure += (pData[ipos++] & 0xFF) * 0x10000;
			pSet.procdure += (pData[ipos++] & 0xFF) * 0x100;
			pSet.procdure += (pData[ipos++] & 0xFF);
			pSet.step_cnt = pData[ipos++];
			// The steps are step_cnt zero-terminated strings stored back to back, each kept with
			// its terminator.
			pSet.step = new byte[pSet.step_cnt][];
			for (i = 0; i < pSet.step_cnt; i++) {
				int j2 = 0;
				while (pData[ipos + j2] != 0) {
					j2++;
				}
				pSet.step[i] = new byte[j2 + 1];
				for (j2 = 0; j2 < pSet.step[i].length; j2++) {
					pSet.step[i][j2] = pData[ipos++];
				}
			}
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.exit = new byte[i + 1];
			for (i = 0; i < pSet.exit.length; i++) {
				pSet.exit[i] = pData[ipos++];
			}
			pSet.isEmpty = false;
			excelFile.script.add(pSet);
		}
	}

	public void getCmdData(byte[][] indexGroup) {
		excelFile.cmd.clear();
		for (int j = 0; j < indexGroup.length; j++) {
			int ipos = 0;
			SheetCmd pSet = new SheetCmd();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xFF) * 256;
			nLength += (temp[1] & 0xFF);
			if(nLength == 0)
			{
				break;
			}
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);

			pSet.iden = pIndex.iden;

			pSet.flag = (pData[ipos++] & 0xFF) * 0x1000000;
			pSet.flag += (pData[ipos++] & 0xFF) * 0x10000;
			pSet.flag += (pData[ipos++] & 0xFF) * 0x100;
			pSet.flag += (pData[ipos++] & 0xFF);
			pSet.cmd_len = pData[ipos++];
			// cmd_len counts raw command bytes, which are copied as-is with no terminator.
			pSet.cmd = new byte[pSet.cmd_len];
			for (int i = 0; i < pSet.cmd_len; i++) {
				pSet.cmd[i] = pData[ipos++];
			}
			pSet.method = pData[ipos++];
			int i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.express = new byte[i + 1];
			for (i = 0; i < pSet.express.length; i++) {
				pSet.express[i] = pData[ipos++];
			}
			// rec_index is a 16-bit big-endian value held in a short, so a first byte of 0x80 or
			// more makes it negative.
			pSet.rec_index = (short) ((pData[ipos++] & 0xFF) * 0x100);
			pSet.rec_index += (short) (pData[ipos++] & 0xFF);
			pSet.rec_pos = pData[ipos++];
			pSet.rec_cnt = pData[ipos++];
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.script = new byte[i + 1];
			for (i = 0; i < pSet.script.length; i++) {
				pSet.script[i] = pData[ipos++];
			}
			pSet.procdure = (pData[ipos++] & 0xFF) * 0x1000000;
			pSet.procdure += (pData[ipos++] & 0xFF) * 0x10000;
			pSet.procdure += (pData[ipos++] & 0xFF) * 0x100;
			pSet.procdure += (pData[ipos++] & 0xFF);
			pSet.isEmpty = false;
			excelFile.cmd.add(pSet);
		}
	}

	public void getTxtData(byte[][] indexGroup) {
		excelFile.txt.clear();
		for (int j = 0; j < indexGroup.length; j++) {
			int ipos = 0;
			SheetText pSet = new SheetText();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xFF) * 256;
			nLength += (temp[1] & 0xFF);
			if(nLength == 0)
			{
				break;
			}
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);
			pSet.iden = pIndex.iden;
			int i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.text = new byte[i + 1];
			for (i = 0; i < pSet.text.length; i++) {
				pSet.text[i] = pData[ipos++];
			}
			pSet.isEmpty = false;
			excelFile.txt.add(pSet);
		}
	}
}
