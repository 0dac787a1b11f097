package com.ralmezo.file;
import com.ralmezo.vw.OBDUiActivity;

public class CDataBase {

	private byte dbFile[] = null;
	public Header CurrentHeader = null;
	private ExcelItemIndex excelItemIndex = new ExcelItemIndex();
	public ExcelFile excelFile = new ExcelFile();
	public int iposEXCEL;
	/**
	 * 从文件获得Func_Index的选项
	 * @param SheetAddr Sheet的地址
	 */
	private void loadFuncIndexToExcel(int SheetAddr)
	{
		// Cleared first so entries from an earlier sheet never remain.
		excelFile.FuncIndex.clear();
		if(OBDUiActivity.debugMode)
		System.out.println("=============loadTableToExcel==============");
		// Address 0 means the sheet has no index, and the list is left empty.
		if(SheetAddr == 0x00)
		{
			excelFile.FuncIndex.clear();
			if(OBDUiActivity.debugMode)
			System.out.println("=============End==============");
			return;
		}
		byte[] buf = new byte[Integer.SIZE/Byte.SIZE];
		for(byte i=0 ;i<Integer.SIZE/Byte.SIZE;i++){
			buf[i] = dbFile[(int)(SheetAddr+i)];
		}
		buf = decypt(CurrentHeader,buf);		
		int count =  byteToint(buf);
		if(OBDUiActivity.debugMode)
		System.out.println("count:" + count);
		// Records are 14 bytes each and follow the 4-byte count, so record 2 starts at
		// SheetAddr+4+28. Each record is decrypted on its own.
		byte [][]index = new byte[count][14];
		for(int i = 0;i< count;i++)
		{
			for(byte j = 0 ;j<14;j++){
				index[i][j] = dbFile[(int)(SheetAddr+4+i*14+j)];
			}
			index[i] = decypt(CurrentHeader,index[i]);
			if(OBDUiActivity.debugMode)
			System.out.println("index" + i + ":");
			if(OBDUiActivity.debugMode)
			sprintBytes(index[i]);
		}
		if(count!= 0){
			for(int i = 0;i<count;i++)
			{
				ST_INDEX tempIndex = new ST_INDEX(index[i]);
				excelFile.FuncIndex.add(tempIndex);
			}
		}else
		{
			excelFile.FuncIndex.clear();
		}
		if(OBDUiActivity.debugMode)
		System.out.println("=============End==============");
	}
	/**
	 * Copies nLength bytes starting at ipos and returns them decrypted with the current header.
	 */
	private byte[] ReadData(int ipos,int nLength)
	{
		byte []pData =  new byte[nLength]; 
		for(int i=0;i<nLength;i++)
		{
			pData[i] = dbFile[i+ipos];
		}
		pData = decypt(CurrentHeader,pData);
		return pData;
	}
	/**
	 * 获取选中项目的所有Set记录
	 * @param indexGroup 选中项目的所有index
	 */
	public void getSetData(byte[][] indexGroup)
	{
		// The list is rebuilt on each call, and only indexes with a nonzero length add an entry,
		// so list positions need not match indexGroup positions.
		excelFile.set.clear();
		for(int j = 0;j<indexGroup.length;j++)
		{
			SheetSet pSet = new SheetSet();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			// Each record starts with a 2-byte length, decrypted apart from its payload; bytes
			// 0x01, 0x2C give 300, read from 2 bytes further on.
			byte[] temp = new byte[]
					{dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr],
					dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr +1]};
			temp = decypt(CurrentHeader,temp);
			int nLength = 0;
			nLength +=((temp[0]&0x00ff)*256);
			nLength +=((temp[1]&0x00ff));
			// A zero length skips only this index and adds no entry; later indexes are still read.
			if(nLength != 0)
			{
				byte []pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2,nLength); 
				// Fields are read back to back with no stored offsets, so changing the order or
				// width of one shifts every field after it. Multi-byte values are high byte first.
				int pos	= 0;
				pSet.iden = pIndex.iden;
				pSet.protocol = (char) ((pData[pos++]&0xff)*256);
				pSet.protocol += (char)(pData[pos++]&0xff);
				pSet.hs_type = pData[pos++];
				pSet.hs_cnt = pData[pos++];
				pSet.hs_param = new int[pSet.hs_cnt];
				// hs_cnt values of 4 bytes each follow; pack_param is laid out the same way.
				for(byte i = 0;i<pSet.hs_cnt;i++)
				{
					pSet.hs_param[i] = (pData[pos++]&0xff)*256*256*256;
					pSet.hs_param[i] += (pData[pos++]&0xff)*256*256;
					pSet.hs_param[i] += (pData[pos++]&0xff)*256;
					pSet.hs_param[i] += (pData[pos++]&0xff);
				}
				pSet.pack_type = pData[pos++];
				pSet.default_flag = (pData[pos++]&0xff)*256*256*256;
				pSet.default_flag += (pData[pos++]&0xff)*256*256;
				pSet.default_flag += (pData[pos++]&0xff)*256;
				pSet.default_flag += (pData[pos++]&0xff);
				pSet.pack_cnt = pData[pos++];
				pSet.pack_param = new int[pSet.pack_cnt];
				for(byte i = 0;i<pSet.pack_cnt;i++)
				{
					pSet.pack_param[i] = (pData[pos++]&0xff)*256*256*256;
					pSet.pack_param[i] += (pData[pos++]&0xff)*256*256;
					pSet.pack_param[i] += (pData[pos++]&0xff)*256;
					pSet.pack_param[i] += (pData[pos++]&0xff);
				}
				pSet.check_type = pData[pos++];
				pSet.timeout = (pData[pos++]&0xff)*256*256*256;
				pSet.timeout += (pData[pos++]&0xff)*256*256;
				pSet.timeout += (pData[pos++]&0xff)*256;
				pSet.timeout += (pData[pos++]&0xff);
				pSet.idle_time = (char)((pData[pos++]&0xff)*256);
				pSet.idle_time += (char) (pData[pos++]&0xff);
				pSet.P4 = (char)((pData[pos++]&0xff)*256);
				pSet.P4 += (char)(pData[pos++]&0xff);
				pSet.P3= (char)((pData[pos++]&0xff)*256);
				pSet.P3 += (char)(pData[pos++]&0xff);
				pSet.P2= (char)((pData[pos++]&0xff)*256);
				pSet.P2 += (char)(pData[pos++]&0xff);
				pSet.P1= (char)((pData[pos++]&0xff)*256);
				pSet.P1 += (char)(pData[pos++]&0xff);
				pSet.bps = (pData[pos++]&0xff)*256*256*256;
				pSet.bps += (pData[pos++]&0xff)*256*256;
				pSet.bps += (pData[pos++]&0xff)*256;
				pSet.bps += (pData[pos++]&0xff);
				pSet.databit = pData[pos++];
				pSet.parity = pData[pos++];
				
				pSet.io_send = pData[pos++];
				pSet.io_recv = pData[pos++];
				int strPos = 0;
				pSet.io_param = (char)((pData[pos++]&0xff)*256);
				pSet.io_param += (char)(pData[pos++]&0xff);
				
				pSet.enter_cmd = (pData[pos++]&0xff)*256*256*256;
				pSet.enter_cmd += (pData[pos++]&0xff)*256*256;
				pSet.enter_cmd += (pData[pos++]&0xff)*256;
				pSet.enter_cmd += (pData[pos++]&0xff);
				pSet.idle_cmd = (pData[pos++]&0xff)*256*256*256;
				pSet.idle_cmd += (pData[pos++]&0xff)*256*256;
				pSet.idle_cmd += (pData[pos++]&0xff)*256;
				pSet.idle_cmd += (pData[pos++]&0xff);
				pSet.exit_cmd = (pData[pos++]&0xff)*256*256*256;
				pSet.exit_cmd += (pData[pos++]&0xff)*256*256;
				pSet.exit_cmd += (pData[pos++]&0xff)*256;
				pSet.exit_cmd += (pData[pos++]&0xff);
				pSet.afc_cmd = (pData[pos++]&0xff)*256*256*256;
				pSet.afc_cmd += (pData[pos++]&0xff)*256*256;
				pSet.afc_cmd += (pData[pos++]&0xff)*256;
				pSet.afc_cmd += (pData[pos++]&0xff);
				pSet.filter_type = pData[pos++];
				pSet.filter_cnt = pData[pos++];
				pSet.filter_param = new byte[pSet.filter_cnt];
				for(int i = 0;i<pSet.filter_cnt;i++)
				{
					pSet.filter_param[i] =  pData[pos++];
				}
				pSet.func_menu = (pData[pos++]&0xff)*256*256*256;
				pSet.func_menu += (pData[pos++]&0xff)*256*256;
				pSet.func_menu += (pData[pos++]&0xff)*256;
				pSet.func_menu += (pData[pos++]&0xff);
				pSet.frz_dtc = (pData[pos++]&0xff)*256*256*256;
				pSet.frz_dtc += (pData[pos++]&0xff)*256*256;
				pSet.frz_dtc += (pData[pos++]&0xff)*256;
				pSet.frz_dtc += (pData[pos++]&0xff);
				// 脚本以0结尾，结尾的0一并读入
				strPos = 0;
				// The script runs up to the first zero byte and keeps that zero, so "AB" plus its
				// terminator gives a 3-byte script, and pos ends just past the terminator.
				while(pData[pos+strPos] != 0)
				{
					strPos++;
				}
				pSet.script = new byte[strPos+1];
				for(int i = 0;i<pSet.script.length;i++)
				{
					pSet.script[i] = pData[pos++];
				}
				pSet.procdure = (pData[pos++]&0xff)*256*256*256;
				pSet.procdure += (pData[pos++]&0xff)*256*256;
				pSet.procdure += (pData[pos++]&0xff)*256;
				pSet.procdure += (pData[pos++]&0xff);
				pSet.isEmpty = false;
				excelFile.set.add(pSet);
			}
		}
	}
	/**
	 * 获取选中项目的所有Enter记录
	 * @param indexGroup 选中项目的所有index
	 */
	public void getEnterData(byte[][] indexGroup)
	{

		excelFile.enter.clear();
		for(int j = 0;j<indexGroup.length;j++)
		{
			SheetEnter pSet = new SheetEnter();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[]
					{dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr],
					dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr +1]};
			temp = decypt(CurrentHeader,temp);
			int nLength = 0;
			nLength +=((temp[0]&0x00ff)*256);
			nLength +=((temp[1]&0x00ff));
			// A zero length ends the whole loop, so indexes after this one are never read, while
			// entries already added stay in the list.
			if(nLength == 0)
			{
				break;
			}else 
			{
				byte []pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2,nLength); 
				int pos = 0;
				pSet.iden = pIndex.iden;
				pSet.cmd_cnt = pData[pos++];
				pSet.cmd_id = new int[pSet.cmd_cnt];
				for(byte i =0;i<pSet.cmd_cnt;i++)
				{
					pSet.cmd_id[i] = (pData[pos++]&0xff)*256*256*256;
					pSet.cmd_id[i] += (pData[pos++]&0xff)*256*256;
					pSet.cmd_id[i] += (pData[pos++]&0xff)*256;
					pSet.cmd_id[i] += (pData[pos++]&0xff);
				}
				pSet.method = pData[pos++];
				int strPos = 0;
				// 脚本以0结尾，结尾的0一并读入
				while(pData[pos+strPos] != 0)
				{
					strPos++;
				}
				pSet.script = new byte[strPos+1];
				for(int i = 0;i<pSet.script.length;i++)
				{
					pSet.script[i] = pData[pos++];
				}
				pSet.procdure = (pData[pos++]&0xff)*256*256*256;
				pSet.procdure += (pData[pos++]&0xff)*256*256;
				pSet.procdure += (pData[pos++]&0xff)*256;
				pSet.procdure += (pData[pos++]&0xff);
			}
			pSet.isEmpty = false;
			excelFile.enter.add(pSet);
		}
	
	}
}
