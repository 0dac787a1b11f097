package com.ralmezo.file;

import com.ralmezo.comm.Binary;
import com.ralmezo.vw.OBDUiActivity;

import java.io.UnsupportedEncodingException;

/**
 * Reads sheets and lookups out of one byte image. DTC, data stream and sheet offsets are all
 * relative to iposDTC, iposDS and iposEXCEL.
 */
public class CDataBase {

	public int iposDTC;
	public int iposDS;
	public int iposEXCEL;
	private byte[] dbFile = null;
	public Header CurrentHeader = null;
	
	public Header headerDTC = new Header();
	public Header headerDS = new Header();
	
	private ExcelItemIndex excelItemIndex = new ExcelItemIndex();
	
	public ExcelFile excelFile = new ExcelFile();

	public void getStatData(byte[][] indexGroup) {
		excelFile.stat.clear();
		for (int j = 0; j < indexGroup.length; j++) {
			SheetStat pSet = new SheetStat();
			ST_INDEX pIndex;

			pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			// The record length is 2 bytes big-endian, so 0x01 0x2C gives 300.
			nLength += (temp[0] & 0xff) * 256;
			nLength += temp[1] & 0xff;
			// A zero length ends the whole scan, so index entries after it are never loaded.
			if (nLength == 0) {
				break;
			}
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);

			int ipos = 0;

			pSet.iden = pIndex.iden;

			int i = 0;
			/* 读取Text字符串 */
			while (pData[ipos + i] != 0) {
				i++;
			}
			// The copy keeps the terminating zero, so a 3-character text takes 4 bytes. A record
			// with no zero byte runs off the end of pData.
			pSet.text = new byte[i + 1];
			i = 0;
			while (i < pSet.text.length) {
				pSet.text[i] = pData[ipos++];
				i++;
			}
			pSet.isEmpty = false;
			excelFile.stat.add(pSet);
		}
	}
	/**
	 * A code record holds three zero-terminated strings in this order: code, text, help. Each read
	 * starts where the previous one's terminator ended.
	 */
	public void getCodeData(byte[][] indexGroup) {
		excelFile.code.clear();
		for (int j = 0; j < indexGroup.length; j++) {
			SheetCode pSet = new SheetCode();
			ST_INDEX pIndex;

			pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xff) * 256;
			nLength += temp[1] & 0xff;
			if (nLength == 0) {
				break;
			}
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);

			int ipos = 0;

			pSet.iden = pIndex.iden;

			int i = 0;
			/* 读取Code字符串 */
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.code = new byte[i + 1];
			i = 0;
			while (i < pSet.code.length) {
				pSet.code[i] = pData[ipos++];
				i++;
			}

			i = 0;
			/* 读取Text字符串 */
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.text = new byte[i + 1];
			i = 0;
			while (i < pSet.text.length) {
				pSet.text[i] = pData[ipos++];
				i++;
			}

			i = 0;
			/* 读取HELP字符串 */
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.help = new byte[i + 1];
			i = 0;
			while (i < pSet.help.length) {
				pSet.help[i] = pData[ipos++];
				i++;
			}
			pSet.isEmpty = false;
			excelFile.code.add(pSet);
		}
	}
	
	public void getTableData(byte[][] indexGroup) {
		excelFile.table.clear();
		for (int j = 0; j < indexGroup.length; j++) {
			SheetTable pSet = new SheetTable();
			ST_INDEX pIndex;
			pIndex = new ST_INDEX(indexGroup[j]);
			
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xff) * 256;
			nLength += temp[1] & 0xff;
			if (nLength == 0) {
				break;
			}
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);
			int ipos = 0;
			pSet.iden = pIndex.iden;
		
			/* 读取Count变量 */
			pSet.count = (char) ((pData[ipos++] & 0xff) * 256);
			pSet.count += (char) (pData[ipos++] & 0xff);
			pSet.type = pData[ipos++];
			
			int k = 0;
			switch (pSet.type) {
			case 0:			
				/*读取Str*/
				pSet.str = new byte[pSet.count][];	
				for (k = 0; k < pSet.count; k++) {
					int i = 0;
					while (pData[ipos + i] != 0) {
						i++;
					}
					pSet.str[k] = new byte[i + 1];
					i = 0;
					while (i < pSet.str[k].length) {
						pSet.str[k][i] = pData[ipos++];
						i++;
					}
				}
				break;
			case 1:
				/*读取u32*/
				pSet.u32 = new int[pSet.count];
				for (k = 0; k < pSet.count; k++) {
					// Four bytes are read big-endian into an int, so values of 0x80000000 and
					// above come out negative.
					pSet.u32[k] = (pData[ipos++] & 0xff) * 256 * 256 * 256;
					pSet.u32[k] += (pData[ipos++] & 0xff) * 256 * 256;
					pSet.u32[k] += (pData[ipos++] & 0xff) * 256;
					pSet.u32[k] += (pData[ipos++] & 0xff);
				}				
				break;
			case 2:
				/*读取u16*/
				pSet.u16 = new char[pSet.count];
				for (k = 0; k < pSet.count; k++) {

					pSet.u16[k] = (char) ((pData[ipos++] & 0xff) * 256);
					pSet.u16[k] += (char) (pData[ipos++] & 0xff);
				}				
				break;
			case 3:
				/*读取u8*/
				pSet.u8 = new byte[pSet.count];
				for (k = 0; k < pSet.count; k++) {

					// The array starts zeroed, so += stores the byte unchanged.
					pSet.u8[k] += (byte) (pData[ipos++]);
				}				
				break;
			case 4:
				/*读取s32*/
				pSet.s32 = new int[pSet.count];
				for (k = 0; k < pSet.count; k++) {
					pSet.s32[k] = (pData[ipos++] & 0xff) * 256 * 256 * 256;
					pSet.s32[k] += (pData[ipos++] & 0xff) * 256 * 256;
					pSet.s32[k] += (pData[ipos++] & 0xff) * 256;
					pSet.s32[k] += (pData[ipos++] & 0xff);
				}				
				break;
			case 5:
				/*读取s16*/
				pSet.s16 = new char[pSet.count];
				for (k = 0; k < pSet.count; k++) {

					pSet.s16[k] = (char) ((pData[ipos++] & 0xff) * 256);
					pSet.s16[k] += (char) (pData[ipos++] & 0xff);
				}				
				break;
			case 6:
				/*读取s8*/
				pSet.s8 = new byte[pSet.count];
				for (k = 0; k < pSet.count; k++) {

					pSet.s8[k] += (byte) (pData[ipos++]);
				}				
				break;
			case 7:	
				/*读取fval*/
				for (k = 0; k < pSet.count; k++) {

					int i = 0;
					while (pData[ipos + i] != 0) {
						i++;
					}
					byte[] buffer = new byte[i + 1];
					i = 0;
					while (i < buffer.length) {
						buffer[i] = pData[ipos++];
						i++;
					}
					// The bytes are decoded with the platform default charset. The trailing zero
					// falls under the trim that parseDouble applies, and non-numeric text throws
					// NumberFormatException.
					String str=new String(buffer);
					pSet.fval[k]=Double.parseDouble(str);
				}				
				break;
			// Unknown types leave every value array empty, but the sheet is still added as
			// non-empty.
			default:
				break;
			}
				pSet.isEmpty = false;
				excelFile.table.add(pSet);		
		}
	}
	
	/**
	 * Returns the first cmd sheet whose iden equals addr, or null if there is none.
	 */
	public SheetCmd SearchIdCMD(int addr) {
		if (excelFile.cmd.size() == 0) {
			return null;
		} else {
			for (int i = 0; i < excelFile.cmd.size(); i++) {
				if (excelFile.cmd.get(i).iden == addr) {
					return excelFile.cmd.get(i);
				}
			}
			return null;
		}
	}
	
	/**
	 * Linear search. Returns the first match, or null.
	 */
	public SheetText SearchIDTxt(int txtID)
	{
		int pos;
		SheetText pSet = null;
    	for (pos = 0; pos < excelFile.txt.size(); pos++) {
    		if (txtID == excelFile.txt.get(pos).iden) {
    			pSet = excelFile.txt.get(pos);
    			break;
    		}
    	}
    	return pSet;
	}
	
	public SheetStat SearchIDStat(int StatID) {
		int pos;
		SheetStat pSet = null;
    	for (pos = 0; pos < excelFile.stat.size(); pos++) {
    		if (StatID == excelFile.stat.get(pos).iden) {
    			pSet = excelFile.stat.get(pos);
    			break;
    		}
    	}
    	return pSet;
	}
	
	public SheetCode SearchIDCode(int CodeID) {
		int pos;
		SheetCode pSet = null;
    	for (pos = 0; pos < excelFile.code.size(); pos++) {
    		if (CodeID == excelFile.code.get(pos).iden) {
    			pSet = excelFile.code.get(pos);
    			break;
    		}
    	}
    	return pSet;
	}
	
	/**
	 * Takes a 6- or 4-byte DTC id and returns {id text, info text}. Returns null when the id is
	 * not in the index.
	 */
	public String[] SearchIDCodeFromTxt(Binary CodeID)
	{
		int i = 0;
		byte[] temp;
		int addr = 0;
		
		if (CodeID.length() == 6)
		{
			temp = new byte[6];
			temp[0] = (byte) (CodeID.charAt(0) & 0xff);
			temp[1] = (byte) (CodeID.charAt(1) & 0xff);
			temp[2] = (byte) (CodeID.charAt(2) & 0xff);
			temp[3] = (byte) (CodeID.charAt(3) & 0xff);
			temp[4] = (byte) (CodeID.charAt(4) & 0xff);
			temp[5] = (byte) (CodeID.charAt(5) & 0xff);
			int ret = binary(headerDTC.id_count, temp, headerDTC, iposDTC);
			if (ret == -1) {
				return null;
			}
			// index entry: 6-byte id followed by a 4-byte record address
			temp = new byte[] { dbFile[iposDTC + 32 + ret * 10 + 6], dbFile[iposDTC + 32 + ret * 10 + 7],
				dbFile[iposDTC + 32 + ret * 10 + 8], dbFile[iposDTC + 32 + ret * 10 + 9] };
			temp = decypt(headerDTC, temp);
			addr = byteToint(temp);

		} else if (CodeID.length() == 4) {
			temp = new byte[4];
			temp[0] = (byte) (CodeID.charAt(0) & 0xff);
			temp[1] = (byte) (CodeID.charAt(1) & 0xff);
			temp[2] = (byte) (CodeID.charAt(2) & 0xff);
			temp[3] = (byte) (CodeID.charAt(3) & 0xff);
			int ret = binary(headerDTC.id_count, temp, headerDTC, iposDTC);
			if (ret == -1) {
				return null;
			}
			// index entry: 4-byte id followed by a 4-byte record address
			temp = new byte[] { dbFile[iposDTC + 32 + ret * 8 + 4], dbFile[iposDTC + 32 + ret * 8 + 5],
					dbFile[iposDTC + 32 + ret * 8 + 6], dbFile[iposDTC + 32 + ret * 8 + 7] };
			temp = decypt(headerDTC, temp);
			addr = byteToint(temp);
		}
		if (i != headerDTC.id_count) {

			byte[] lengthBuf = new byte[2];
			lengthBuf[0] = dbFile[iposDTC + addr];
			lengthBuf[1] = dbFile[iposDTC + addr + 1];
			lengthBuf = decypt(headerDTC, lengthBuf);
			// The record is a 2-byte big-endian length followed by that many bytes. The length is
			// decrypted separately from the body, so the body starts at addr + 2.
			int length = (lengthBuf[0] & 0xff) * 256 + (lengthBuf[1] & 0xff);
			byte[] DataBuff = new byte[length];
			for (int z = 0; z < length; z++) {
				DataBuff[z] = dbFile[iposDTC + addr + 2 + z];
			}
			DataBuff = decypt(headerDTC, DataBuff);

			// In the decrypted body, bytes 2-3 hold the id length, then the id follows, then a
			// 2-byte info length, then the info. With an id length of 5, the info length sits at
			// bytes 9-10 and the info starts at 11.
			int DtcIDLength = (DataBuff[2] & 0xff) * 256 + (DataBuff[3] & 0xff);
			byte[] DtcID = new byte[DtcIDLength];
			for (int z = 0; z < DtcIDLength; z++) {
				DtcID[z] = DataBuff[z + 4];
			}

			int DtcInfoLength = (DataBuff[DtcIDLength + 4] & 0xff) * 256 + (DataBuff[DtcIDLength + 4 + 1] & 0xff);

			byte[] DtcInfo = new byte[DtcInfoLength];
			for (int z = 0; z < DtcInfoLength; z++) {
				DtcInfo[z] = DataBuff[DtcIDLength + 4 + 2 + z];
			}
			String[] strbDtc = new String[2];
			// The charset depends on the current UI language. If it is unsupported, the trace is
			// printed and the array is still returned with null entries.
			String cp = OBDUiActivity.cp.getCP(OBDUiActivity.language);
			try {
				strbDtc[0] = new String(DtcID, cp);
				strbDtc[1] = new String(DtcInfo, cp);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return strbDtc;
		} else
			return null;
	}

    public String[] SearchDsById(Binary CodeID)
    {
		int i = 0;
		byte[] temp;
		int addr = 0;
		if (CodeID.length() == 6) {
			temp = new byte[6];
			temp[0] = (byte) (CodeID.charAt(0) & 0xff);
			temp[1] = (byte) (CodeID.charAt(1) & 0xff);
			temp[2] = (byte) (CodeID.charAt(2) & 0xff);
			temp[3] = (byte) (CodeID.charAt(3) & 0xff);
			temp[4] = (byte) (CodeID.charAt(4) & 0xff);
			temp[5] = (byte) (CodeID.charAt(5) & 0xff);
			int ret = binary(headerDS.id_count, temp, headerDS, iposDS);
			if (ret == -1) {
				return null;
			}
			// Same layout as the DTC lookup, but using the data stream section, its header and its
			// index.
			temp = new byte[] { dbFile[iposDS + 32 + ret * 10 + 6],
					dbFile[iposDS + 32 + ret * 10 + 7],
					dbFile[iposDS + 32 + ret * 10 + 8],
					dbFile[iposDS + 32 + ret * 10 + 9] };
			temp = decypt(headerDS, temp);
			addr = byteToint(temp);

		} else if (CodeID.length() == 4) {
			temp = new byte[4];
			temp[0] = (byte) (CodeID.charAt(0) & 0xff);
			temp[1] = (byte) (CodeID.charAt(1) & 0xff);
			temp[2] = (byte) (CodeID.charAt(2) & 0xff);
			temp[3] = (byte) (CodeID.charAt(3) & 0xff);
			int ret = binary(headerDS.id_count, temp, headerDS, iposDS);
			if (ret == -1) {
				return null;
			}

			temp = new byte[] { dbFile[iposDS + 32 + ret * 8 + 4],
					dbFile[iposDS + 32 + ret * 8 + 5],
					dbFile[iposDS + 32 + ret * 8 + 6],
					dbFile[iposDS + 32 + ret * 8 + 7] };

			temp = decypt(headerDS, temp);
			addr = byteToint(temp);
		}

		if (i != headerDS.id_count) {

			byte[] lengthBuf = new byte[2];

			lengthBuf[0] = dbFile[iposDS + addr];
			lengthBuf[1] = dbFile[iposDS + addr + 1];
			lengthBuf = decypt(headerDS, lengthBuf);

			int length = (lengthBuf[0] & 0xff) * 256 + (lengthBuf[1] & 0xff);
			byte[] DataBuff = new byte[length];
			for (int z = 0; z < length; z++) {
				DataBuff[z] = dbFile[iposDS + addr + 2 + z];
			}
			DataBuff = decypt(headerDS, DataBuff);

			int DtcIDLength = (DataBuff[2] & 0xff) * 256 + (DataBuff[3] & 0xff);
			byte[] DtcID = new byte[DtcIDLength];
			for (int z = 0; z < DtcIDLength; z++) {
				DtcID[z] = DataBuff[z + 4];
			}

			int DtcInfoLength = (DataBuff[DtcIDLength + 4] & 0xff) * 256 + (DataBuff[DtcIDLength + 4 + 1] & 0xff);

			byte[] DtcInfo = new byte[DtcInfoLength];
			for (int z = 0; z < DtcInfoLength; z++) {
				DtcInfo[z] = DataBuff[DtcIDLength + 4 + 2 + z];
			}
			String[] strbDtc = new String[2];
			String cp = OBDUiActivity.cp.getCP(OBDUiActivity.language);
			try {
				strbDtc[0] = new String(DtcID, cp);
				strbDtc[1] = new String(DtcInfo, cp);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return strbDtc;
		} else {
			return null;
		}
	}
}
