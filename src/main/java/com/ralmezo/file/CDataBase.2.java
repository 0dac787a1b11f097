package com.ralmezo.file;

import com.ralmezo.vw.OBDUiActivity;

/**
 * Decrypts and reads the Excel index and the sheet tables from the database
 * file, and hands each sheet's raw index group to its matching loader.
 */
public class CDataBase
{
	/**
	 * Raw file bytes. Every offset in this class indexes into this array.
	 */
	private byte dbFile[] = null;
	/**
	 * Offset of the Excel index inside dbFile. Addresses read from the index are relative to it.
	 */
	public int iposEXCEL = 0;
	public Header CurrentHeader = null;
	public Header headerEXCEL = new Header();
	private ExcelItemIndex excelItemIndex = new ExcelItemIndex();
	public ExcelFile excelFile = new ExcelFile();
	
	/**
	 * Reverses the per-byte scrambling of one field using the password bytes and the twelve
	 * pass_byte values of the given header. The output is as long as the input.
	 */
	private byte[] decypt(Header fhd, byte[] data)
	{
		int i;
		byte[] ret = new byte[data.length];
		
		// An unencrypted header returns the input array itself, not a copy, so the caller's array
		// and the result share storage.
		if (fhd.pass_flag != 1)
		{
			ret = data;
			return ret;
		}
		
		String str_password = "DECRYPT_PASSWORD_PLACEHOLDER";
		byte[] password = str_password.getBytes();
		int passwordLen = password.length;
		
		for ( i = 0; i < data.length; i++)
		{
			int value = data[i] & 0xff;
				
			value ^= password[i % passwordLen] & 0xff;
			// Swaps the nibbles. For 0xA5 this gives 0xA5A, and only the low byte 0x5A survives
			// the byte cast below, as with the extra bits set by the complement on the next line.
			value = value >> 4 | value << 4;
			value = (~value);
			// The key for position i mixes pass_byte[i % 12] with its mirror pass_byte[11 - i %
			// 12], so i = 0 pairs slots 0 and 11 and i = 13 pairs slots 1 and 10. Because i counts
			// from the start of the array passed in, each field must be decrypted on its own from
			// index 0; reading two fields into one array would shift the key for the second.
			ret[i] = (byte)(value - ((fhd.pass_byte[i % 12] & 0xff) ^ (fhd.pass_byte[11 - i % 12] & 0xff)));
		}
		return ret;
	}

	/**
	 * Finds the index entry for ExeclID and stores its id and address in excelItemIndex. It tries
	 * the slot at position ExeclID first and scans all id_count entries only when that slot holds
	 * another id. On false, excelItemIndex keeps what the last successful lookup stored.
	 */
	private boolean getExcelItemIndex(int ExeclID)
	{
		byte excelID[] = new byte[4];
		byte excelAddr[] = new byte[4];
		int i = 0;
		int j = 0;

		// index entries start after the 32-byte header, 8 bytes each (id, address)
		for (j = 0; j < 4; j++)
			excelID[j] = dbFile[iposEXCEL + 32 + ExeclID * 8 + j];
		excelID = decypt(headerEXCEL, excelID);
		
		for (j = 0; j < 4; j++)
			excelAddr[j] = dbFile[iposEXCEL + 32 + ExeclID * 8 + j + 4];
		excelAddr = decypt(headerEXCEL, excelAddr);
        
        int iexcelID;
		iexcelID = byteToint(excelID);
		Header header = new Header();
		getHeader(header, iposEXCEL + byteToint(excelAddr), 0);

		// The direct slot did not match, so the first entry in the index whose id matches is used.
		if (iexcelID != ExeclID)
		{
			for (i = 0; i < headerEXCEL.id_count; i++)
			{
				for (j = 0; j < 4; j++)
					excelID[j] = dbFile[iposEXCEL + 32 + i * 8 + j];
				excelID = decypt(headerEXCEL, excelID);
				for (j = 0; j < 4; j++)
					excelAddr[j] = dbFile[iposEXCEL + 32 + i * 8 + j + 4];

				excelAddr = decypt(headerEXCEL, excelAddr);
                int iexcelID1;
				iexcelID1 = byteToint(excelID);
				Header header1 = new Header();
				getHeader(header1, iposEXCEL + byteToint(excelAddr), 0);
				if (iexcelID1 == ExeclID)
				{
					excelItemIndex.ExcelItemID = ExeclID;
					excelItemIndex.ExcelItemAddr = byteToint(excelAddr);
					return true;
				}
				
			}
			return false;
		}

		excelItemIndex.ExcelItemID = ExeclID;
		excelItemIndex.ExcelItemAddr = byteToint(excelAddr);
		
		return true;
	}

	/**
	 * Reads four bytes big-endian, so 00 00 01 02 gives 258. A first byte of 0x80 or more wraps to
	 * a negative int.
	 */
	public	int	byteToint(byte[] btemp)
    {
    	int value = 0;
    	value += (btemp[0] & 0xff) * 16777216;
    	value += (btemp[1] & 0xff) * 65536;
    	value += (btemp[2] & 0xff) * 256;
    	value += (btemp[3] & 0xff);
    	return value;
    }

	/**
	 * A sheet is a 4-byte count followed by icount rows of 14 bytes. For example, SheetAddr 100
	 * with 3 rows needs a file of at least 146 bytes. The sum is taken in long so a huge count
	 * cannot wrap past the check, and a negative count from byteToint fails it.
	 */
	private boolean countFitsInFile(int SheetAddr, int icount)
	{
		return icount >= 0 && (long)SheetAddr + 4 + (long)icount * 14 <= dbFile.length;
	}
	
	/**
	 * Loads the fifteen sheets of one Excel item into excelFile, replacing or clearing each list
	 * in turn.
	 */
	public void getExcelData(int excelID)
	{
		getExcelItemIndex(excelID);
		
		Header ExcelItemHeader = new Header();
		getHeader(ExcelItemHeader, iposEXCEL + excelItemIndex.ExcelItemAddr, 0);
		// Must be set before the sheet loop, because the sheet index and every loader decrypt with
		// this item's header, not headerEXCEL.
		CurrentHeader = ExcelItemHeader;
		
		// The sheet index follows the item's header, whose length is taken from id_count. Like
		// ExcelItemAddr, this offset is relative to iposEXCEL.
		int SheetIndexAddr = excelItemIndex.ExcelItemAddr + ExcelItemHeader.id_count;
		if(OBDUiActivity.debugMode) System.out.println("SheetIndexAddr="+(iposEXCEL+SheetIndexAddr));
		int SheetAddr;
		
		byte SheetAddrTemp[] = new byte[4];
		for (int i = 0; i < 15; i++)
		{
			SheetAddrTemp[0] = dbFile[iposEXCEL + SheetIndexAddr + i * 4];
			SheetAddrTemp[1] = dbFile[iposEXCEL + SheetIndexAddr + i * 4 + 1];
			SheetAddrTemp[2] = dbFile[iposEXCEL + SheetIndexAddr + i * 4 + 2];
			SheetAddrTemp[3] = dbFile[iposEXCEL + SheetIndexAddr + i * 4 + 3];
			SheetAddrTemp = decypt(CurrentHeader, SheetAddrTemp);
	
			if(OBDUiActivity.debugMode) System.out.println("sheet" + i + "==========");
			if(OBDUiActivity.debugMode)sprintBytes(SheetAddrTemp);
	
			// A zero offset marks an absent sheet. Passing 0 makes the loader clear its list, so
			// rows from a previously loaded item do not remain. Non-zero offsets are relative to
			// the item, so SheetAddr becomes an absolute index into dbFile.
			if ((byteToint(SheetAddrTemp)) != 0)
			{
				SheetAddr = byteToint(SheetAddrTemp) + excelItemIndex.ExcelItemAddr + iposEXCEL;
			}
			else
			{
				SheetAddr = 0;
			}
			// The slot position in the file decides which loader reads the sheet, so slots 0 to 14
			// must stay in this order.
			switch (i)
			{
				case 0:
					loadSetToExcel(SheetAddr);
					break;
				case 1:
					loadEnterToExcel(SheetAddr);
					break;
				case 2:
					loadExitToExcel(SheetAddr);
					break;
				case 3:
					loadInfoToExcel(SheetAddr);
					break;
				case 4:
					loadDtcToExcel(SheetAddr);
					break;
				case 5:
					loadClrToExcel(SheetAddr);
					break;
				case 6:
					loadCdsToExcel(SheetAddr);
					break;
				case 7:
					loadFrzToExcel(SheetAddr);
					break;
				case 8:
					loadScriptToExcel(SheetAddr);
					break;
				case 9:
					loadCommandToExcel(SheetAddr);
					break;
				case 10:
					loadTextToExcel(SheetAddr);
					break;
				case 11:
					loadStatToExcel(SheetAddr);
					break;
				case 12:
					loadCodeToExcel(SheetAddr);
					break;
				case 13:
					loadTableToExcel(SheetAddr);
					break;
				case 14:
					loadFuncIndexToExcel(SheetAddr);
					break;
				default:
					break;
				
			}
		}
	}
	
	/**
	 * Linear search that returns the first entry with a matching iden, or null when none matches
	 * or FuncIndex is empty.
	 */
	public ST_INDEX searchFunc(int funcID){
		ST_INDEX temp = null;
		for (int i=0; i<excelFile.FuncIndex.size();i++){
			if(funcID==excelFile.FuncIndex.get(i).iden){
				temp=excelFile.FuncIndex.get(i);
				break;
			}
		}
		return temp;
	}
	
	/**
	 * Reads the count and every 14-byte row of the sheet at the absolute offset SheetAddr, then
	 * passes the rows to getSetData. An absent sheet, a zero count, or a count that would run past
	 * the file leaves set empty. The other load methods use the same layout for their own list.
	 */
	private void loadSetToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			// A count that fails the bounds check is treated as an empty sheet, and no rows are
			// read.
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				// Each row is decrypted separately so that its key starts again at index 0.
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getSetData(indexGroup);
			}
			else
			{
				this.excelFile.set.clear();
			}
		}
		else
		{
			this.excelFile.set.clear();
		}
	}
	
	private void loadEnterToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getEnterData(indexGroup);
			}
			else
			{
				this.excelFile.enter.clear();
			}
		}
		else
		{
			this.excelFile.enter.clear();
		}
	}
	
	private void loadExitToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getExitData(indexGroup);
			}
			else
			{
				this.excelFile.exit.clear();
			}
		}
		else
		{
			this.excelFile.exit.clear();
		}
	}
	
	
	private void loadInfoToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getInfoData(indexGroup);
			}
			else
			{
				this.excelFile.info.clear();
			}
		}
		else
		{
			this.excelFile.info.clear();
		}
	}
	
	private void loadDtcToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getDtcData(indexGroup);
			}
			else
			{
				this.excelFile.dtc.clear();
			}
		}
		else
		{
			this.excelFile.dtc.clear();
		}
	}
	
	private void loadClrToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getClrData(indexGroup);
			}
			else
			{
				this.excelFile.clr.clear();
			}
		}
		else
		{
			this.excelFile.clr.clear();
		}
	}
	
	private void loadCdsToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;

			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getCdsData(indexGroup);
			}
			else
			{
				this.excelFile.cds.clear();
			}
		}
		else
		{
			this.excelFile.cds.clear();
		}
	}
	
	private void loadFrzToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getFrzData(indexGroup);
			}
			else
			{
				this.excelFile.frz.clear();
			}
		}
		else
		{
			this.excelFile.frz.clear();
		}
	}
	
	private void loadScriptToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getScriptData(indexGroup);
			}
			else
			{
				this.excelFile.script.clear();
			}	
		}
		else
		{
			this.excelFile.script.clear();
		}
	}
	
	private void loadCommandToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getCmdData(indexGroup);
			}
			else
			{
				this.excelFile.cmd.clear();
			}		
		}
		else
		{
			this.excelFile.cmd.clear();
		}
	}
	
	private void loadTextToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getTxtData(indexGroup);
			}
			else
			{
				this.excelFile.txt.clear();
			}	
		}
		else
		{
			this.excelFile.txt.clear();
		}
	}
	
	private void loadStatToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getStatData(indexGroup);
			}
			else
			{
				this.excelFile.stat.clear();
			}	
		}
		else
		{
			this.excelFile.stat.clear();
		}
	}
	
	private void loadCodeToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getCodeData(indexGroup);
			}
			else
			{
				this.excelFile.code.clear();
			}	
		}
		else
		{
			this.excelFile.code.clear();
		}
	}
	
	private void loadTableToExcel(int SheetAddr){
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getTableData(indexGroup);
			}
			else
			{
				this.excelFile.table.clear();
			}	
		}
		else
		{
			this.excelFile.table.clear();
		}
	}
	
}
