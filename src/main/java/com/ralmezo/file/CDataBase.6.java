package com.ralmezo.file;
import com.ralmezo.vw.OBDUiActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads data-stream records out of the loaded database image (dbFile). Each record is a 2-byte
 * encrypted big-endian length followed by fields in a fixed order, so every read must keep that
 * order.
 */
public class CDataBase {
	public int iposEXCEL;
	private byte[] dbFile = null;
	public Header CurrentHeader = null;// 数据库文件头指针
	private ExcelItemIndex excelItemIndex = new ExcelItemIndex();
	public ExcelFile excelFile = new ExcelFile();

	/**
	 * Reads one record per entry of indexGroup into excelFile.cds, replacing whatever the list
	 * held before. Reading stops at the first record whose length is zero, so later index entries
	 * are not read.
	 */
	public void getCdsData(byte[][] indexGroup)
	{
		excelFile.cds.clear();
		
		for (int j = 0; j < indexGroup.length; j++)
		{
			SheetCds pSet = new SheetCds();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			int i = 0;
			byte temp[] = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + i++];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + i];
			// Only the two length bytes go through decypt here; the record body is fetched by
			// ReadData.
			temp = decypt(CurrentHeader, temp);
			i = 0;
			int nLength = 0;
			// Big-endian length: bytes 0x01 0x2C give 1*256 + 44 = 300.
			nLength += (temp[i++] & 0xFF) * 256;
			nLength += (temp[i] & 0xFF);
			if (nLength == 0)
			{
				break;
			}
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);
			int ipos = 0;
			pSet.idenMen = pIndex.iden;
			pSet.iden = 0;
			// Big-endian 4-byte ID: 00 00 01 02 gives 258. A first byte of 0x80 or more wraps the
			// int negative.
			pSet.iden += (pData[ipos++] & 0xFF) * 256 * 256 * 256; // ID
			pSet.iden += (pData[ipos++] & 0xFF) * 256 * 256;
			pSet.iden += (pData[ipos++] & 0xFF) * 256;
			pSet.iden += (pData[ipos++] & 0xFF);

			// Scans for the 0x00 terminator and copies the string together with it, so each byte[]
			// field keeps its trailing zero and ipos ends just past it. A string with no
			// terminator runs off the end of pData and throws.
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.name = new byte[i + 1];
					i = 0;
					while (i < pSet.name.length)
					{
						pSet.name[i++] = pData[ipos++];
					}
					// Decoded with the platform default charset; used only for the debug print.
					String strbuffer = new String(pSet.name);
					if (OBDUiActivity.debugMode)
					{
						System.out.println("DS name:" + strbuffer);
					}

					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.unit = new byte[i + 1];
					i = 0;
					while (i < pSet.unit.length)
					{
						pSet.unit[i++] = pData[ipos++];
					}
					String strbuffer = new String(pSet.unit);
					if (OBDUiActivity.debugMode)
					{
						System.out.println("DS unit:" + strbuffer);
					}
					break;
				}
			}
			// Counts are stored as signed bytes, so a value of 0x80 or more becomes negative and
			// the array allocation throws.
			pSet.cmd_cnt = pData[ipos++];
			pSet.cmd_id = new int[pSet.cmd_cnt];
			for (i = 0; i < pSet.cmd_cnt; i++)
			{
				pSet.cmd_id[i] = (pData[ipos++] & 0xFF) * 256 * 256 * 256;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF) * 256 * 256;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF) * 256;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF);
			}
			String str = null;

			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.format = new byte[i + 1];
					i = 0;
					while (i < pSet.format.length)
					{
						pSet.format[i++] = pData[ipos++];
					}
					break;
				}
			}
			pSet.pid = pData[ipos++];
			pSet.pos_cnt = pData[ipos++];
			pSet.pos = new byte[pSet.pos_cnt];
			i = 0;
			while (i < pSet.pos_cnt)
			{
				pSet.pos[i++] = pData[ipos++];
			}

			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					byte[] buffer = new byte[i + 1];
					i = 0;
					while (i < buffer.length)
					{
						buffer[i++] = pData[ipos++];
					}
					str = new String(buffer);
					// The copied text still ends in the 0x00 byte; parseDouble trims characters up
					// to U+0020, which removes it. An empty or non-numeric string throws
					// NumberFormatException.
					pSet.offset = Double.parseDouble(str);
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					byte[] buffer = new byte[i + 1];
					i = 0;
					while (i < buffer.length)
					{
						buffer[i++] = pData[ipos++];
					}
					str = new String(buffer);
					pSet.mul_factor = Double.parseDouble(str);
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					byte[] buffer = new byte[i + 1];
					i = 0;
					while (i < buffer.length)
					{
						buffer[i++] = pData[ipos++];
					}
					str = new String(buffer);
					pSet.div_factor = Double.parseDouble(str);
					break;
				}
			}
			pSet.mask = pData[ipos++];
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.express = new byte[i + 1];
					i = 0;
					while (i < pSet.express.length)
					{
						pSet.express[i++] = pData[ipos++];
					}
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.min = new byte[i + 1];
					i = 0;
					while (i < pSet.min.length)
					{
						pSet.min[i++] = pData[ipos++];
					}
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.max = new byte[i + 1];
					i = 0;
					while (i < pSet.max.length)
					{
						pSet.max[i++] = pData[ipos++];
					}
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.val = new byte[i + 1];
					i = 0;
					while (i < pSet.val.length)
					{
						pSet.val[i++] = pData[ipos++];
					}
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.help = new byte[i + 1];
					i = 0;
					while (i < pSet.help.length)
					{
						pSet.help[i++] = pData[ipos++];
					}
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.script = new byte[i + 1];
					i = 0;
					while (i < pSet.script.length)
					{
						pSet.script[i++] = pData[ipos++];
					}
					break;
				}
			}
			pSet.procdure = 0;
			pSet.procdure += (pData[ipos++] & 0xFF) * 256 * 256 * 256;
			pSet.procdure += (pData[ipos++] & 0xFF) * 256 * 256;
			pSet.procdure += (pData[ipos++] & 0xFF) * 256;
			pSet.procdure += (pData[ipos++] & 0xFF);
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.chk_exp = new byte[i + 1];
					i = 0;
					while (i < pSet.chk_exp.length)
					{
						pSet.chk_exp[i++] = pData[ipos++];
					}
					break;
				}
			}
			pSet.isEmpty = false;
			excelFile.cds.add(pSet);
		}		
	}

	/**
	 * Reads pIndex.count records stored back to back from the offset given by pIndex and returns
	 * them in a new list; excelFile.cds is left untouched.
	 */
	public List<SheetCds> getCdsData(ST_INDEX pIndex)
	{
		
		List<SheetCds> cds = new ArrayList<SheetCds>();
		// Start of the first record; advanced past each record's prefix and body at the end of the
		// loop.
		int ipos1 = iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr;
		for (int j = 0; j < pIndex.count; j++)
		{
			SheetCds pSet = new SheetCds();
			byte temp[] = new byte[2];
			temp[0] = dbFile[ipos1];
			temp[1] = dbFile[ipos1 + 1];
			temp = decypt(CurrentHeader, temp);
			int i = 0;
			int nLength = 0;
			// Same big-endian length as the overload above: 0x00 0x40 gives 64 bytes of record
			// body.
			nLength += (temp[i++] & 0xFF) * 256;
			nLength += (temp[i] & 0xFF);
			if (nLength == 0)
				continue;
			byte[] pData = ReadData(ipos1 + 2, nLength);
			int ipos = 0;
			pSet.idenMen = pIndex.iden;

			pSet.iden = 0;
			// Packs four bytes big-endian into the ID, as in the overload above.
			pSet.iden += (pData[ipos++] & 0xFF) * 256 * 256 * 256; // ID
			pSet.iden += (pData[ipos++] & 0xFF) * 256 * 256;
			pSet.iden += (pData[ipos++] & 0xFF) * 256;
			pSet.iden += (pData[ipos++] & 0xFF);

			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.name = new byte[i + 1];
					i = 0;
					while (i < pSet.name.length)
					{
						pSet.name[i++] = pData[ipos++];
					}
					String strbuffer = new String(pSet.name);
					if (OBDUiActivity.debugMode)
					{
						System.out.println("DS name:" + strbuffer);
					}
					
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.unit = new byte[i + 1];
					i = 0;
					while (i < pSet.unit.length)
					{
						pSet.unit[i++] = pData[ipos++];
					}
					String strbuffer = new String(pSet.unit);
					if (OBDUiActivity.debugMode)
					{
						System.out.println("DS unit:" + strbuffer);
					}
					break;
				}
			}
			// Read as a signed byte, so the count must stay below 128.
			pSet.cmd_cnt = pData[ipos++];
			pSet.cmd_id = new int[pSet.cmd_cnt];
			for (i = 0; i < pSet.cmd_cnt; i++)
			{
				pSet.cmd_id[i] = (pData[ipos++] & 0xFF) * 256 * 256 * 256;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF) * 256 * 256;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF) * 256;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF);
			}
			String str = null;
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.format = new byte[i + 1];
					i = 0;
					while (i < pSet.format.length)
					{
						pSet.format[i++] = pData[ipos++];
					}
					break;
				}
			}
			pSet.pid = pData[ipos++];
			// Each position is one raw byte; pos_cnt must stay below 128 for the same reason as
			// cmd_cnt.
			pSet.pos_cnt = pData[ipos++];
			pSet.pos = new byte[pSet.pos_cnt];
			i = 0;
			while (i < pSet.pos_cnt)
			{
				pSet.pos[i++] = pData[ipos++];
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					byte[] buffer = new byte[i + 1];
					i = 0;
					while (i < buffer.length)
					{
						buffer[i++] = pData[ipos++];
					}
					str = new String(buffer);
					pSet.offset = Double.parseDouble(str);
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					byte[] buffer = new byte[i + 1];
					i = 0;
					while (i < buffer.length)
					{
						buffer[i++] = pData[ipos++];
					}
					str = new String(buffer);
					pSet.mul_factor = Double.parseDouble(str);
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					byte[] buffer = new byte[i + 1];
					i = 0;
					while (i < buffer.length)
					{
						buffer[i++] = pData[ipos++];
					}
					str = new String(buffer);
					pSet.div_factor = Double.parseDouble(str);
					break;
				}
			}
			pSet.mask = pData[ipos++];
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.express = new byte[i + 1];
					i = 0;
					while (i < pSet.express.length)
					{
						pSet.express[i++] = pData[ipos++];
					}
					break;
				}
			}try
			{
				System.out.println("pSet.express = "+new String(pSet.express ,OBDUiActivity.cp.getCP(OBDUiActivity.language)));
			}
			catch (UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.min = new byte[i + 1];
					i = 0;
					while (i < pSet.min.length)
					{
						pSet.min[i++] = pData[ipos++];
					}
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.max = new byte[i + 1];
					i = 0;
					while (i < pSet.max.length)
					{
						pSet.max[i++] = pData[ipos++];
					}
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.val = new byte[i + 1];
					i = 0;
					while (i < pSet.val.length)
					{
						pSet.val[i++] = pData[ipos++];
					}
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.help = new byte[i + 1];
					i = 0;
					while (i < pSet.help.length)
					{
						pSet.help[i++] = pData[ipos++];
					}
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.script = new byte[i + 1];
					i = 0;
					while (i < pSet.script.length)
					{
						pSet.script[i++] = pData[ipos++];
					}
					break;
				}
			}
			// Four big-endian bytes, packed the same way as the ID.
			pSet.procdure = 0;
			pSet.procdure += (pData[ipos++] & 0xFF) * 256 * 256 * 256;
			pSet.procdure += (pData[ipos++] & 0xFF) * 256 * 256;
			pSet.procdure += (pData[ipos++] & 0xFF) * 256;
			pSet.procdure += (pData[ipos++] & 0xFF);
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.chk_exp = new byte[i + 1];
					i = 0;
					while (i < pSet.chk_exp.length)
					{
						pSet.chk_exp[i++] = pData[ipos++];
					}
					break;
				}
			}
			pSet.isEmpty = false;
			cds.add(pSet);
			// skip the 2-byte length prefix and the record
			ipos1 = ipos1 + 2 + nLength;
		}
		return cds;
	}

}
