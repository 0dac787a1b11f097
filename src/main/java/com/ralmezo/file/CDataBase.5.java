package com.ralmezo.file;
import java.util.ArrayList;
import java.util.List;

public class CDataBase {


	// 数据库数据
	private byte[] dbFile = null;

	// *******************文件头内容****************************************//
	// 当前文件使用的文件头
	public Header CurrentHeader = null;

	// 当前excel文件开始的位置
	public int iposEXCEL;

	// excel索引条目
	private ExcelItemIndex excelItemIndex = new ExcelItemIndex();

	/**
	 * Excel文件记录
	 */
	public ExcelFile excelFile = new ExcelFile();

	/**
	 * 提供DTC信息
	 * 
	 * @param index
	 * @return DTC列表
	 */
	public List<SheetDtc> getDtcData(ST_INDEX index) {
		List<SheetDtc> dtcList = new ArrayList<SheetDtc>();

		int ipos;
		SheetDtc pSet;
		byte[] temp;

		int nLength = 0;

		ipos = iposEXCEL + index.address + excelItemIndex.ExcelItemAddr;

		for (int j = 0; j < index.count; j++) {
			pSet = new SheetDtc();
			// 读取用户数据长度
			temp = new byte[] { dbFile[ipos], dbFile[ipos + 1] };
			// 解密长度
			temp = decypt(CurrentHeader, temp);

			nLength = 0;
			nLength += ((int) temp[0] & 0xff) * 256;
			nLength += ((int) temp[1] & 0xff);

			// 有用户数据时才读取
			if (nLength != 0) {
				byte[] pData = ReadData(ipos + 2, nLength);

				int pos = 0;

				pSet.idenMen = index.iden;

				pSet.iden = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.iden = pSet.iden + ((int) pData[pos++] & 0xff) * 65536;
				pSet.iden = pSet.iden + ((int) pData[pos++] & 0xff) * 256;
				pSet.iden = pSet.iden + ((int) pData[pos++] & 0xff);

				// 通讯命令信息
				pSet.cmd_cnt = pData[pos++];
				pSet.cmd_id = new int[pSet.cmd_cnt];

				for (byte I = 0; I < pSet.cmd_cnt; I++) {
					pSet.cmd_id[I] = ((int) pData[pos++] & 0xff) * 16777216;
					pSet.cmd_id[I] = pSet.cmd_id[I]
							+ ((int) pData[pos++] & 0xff) * 65536;
					pSet.cmd_id[I] = pSet.cmd_id[I]
							+ ((int) pData[pos++] & 0xff) * 256;
					pSet.cmd_id[I] = pSet.cmd_id[I] + ((int) pData[pos++] & 0xff);
				}

				pSet.method = pData[pos++];
				pSet.cnt_pos = pData[pos++];
				pSet.start_pos = pData[pos++];
				pSet.dtc_step = pData[pos++];

				int I = 0;

				for (I = 0; pData[pos + I] != 0; I++)
					;
				pSet.dtc_exp = new byte[I + 1];
				I = 0;
				while (I < pSet.dtc_exp.length) {
					pSet.dtc_exp[I++] = pData[pos++];
				}

				// 状态信息
				pSet.disp_fmt = pData[pos++];

				for (I = 0; pData[pos + I] != 0; I++)
					;
				pSet.stat_exp = new byte[I + 1];
				I = 0;
				while (I < pSet.stat_exp.length) {
					pSet.stat_exp[I++] = pData[pos++];
				}

				// 读取库信息
				pSet.lib_len = pData[pos++];
				pSet.dtc_lib = new byte[pSet.lib_len];

				I = 0;
				while (I < pSet.lib_len) {
					pSet.dtc_lib[I++] = pData[pos++];
				}

				// 读取脚本信息
				for (I = 0; pData[pos + I] != 0; I++)
					;
				pSet.script = new byte[I + 1];
				I = 0;
				while (I < pSet.script.length) {
					pSet.script[I++] = pData[pos++];
				}

				pSet.procdure = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.procdure = pSet.procdure
						+ ((int) pData[pos++] & 0xff) * 65536;
				pSet.procdure = pSet.procdure + ((int) pData[pos++] & 0xff)
						* 256;
				pSet.procdure = pSet.procdure + ((int) pData[pos++] & 0xff);
				pSet.isEmpty = false;
				dtcList.add(pSet);
				ipos = ipos + 2 + nLength;
			}

		}
		return dtcList;
	}

	/**
	 * CLR录入
	 * 
	 * @param index
	 *            各组数据CLR的索引
	 */
	public void getClrData(byte[][] index) {

		SheetClr pSet = null;
		byte[] temp;
		int nLength = 0;
		int j;
		excelFile.clr.clear();
		for (j = 0; j < index.length; j++) {
			pSet = new SheetClr();
			ST_INDEX pIndex = new ST_INDEX(index[j]);
			// 读取用户数据长度
			temp = new byte[] {
					dbFile[iposEXCEL + pIndex.address
							+ excelItemIndex.ExcelItemAddr],
					dbFile[iposEXCEL + pIndex.address
							+ excelItemIndex.ExcelItemAddr + 1] };
			// 解密长度
			temp = decypt(CurrentHeader, temp);

			nLength = 0;
			nLength += ((int) temp[0] & 0xff) * 256;
			nLength += ((int) temp[1] & 0xff);

			// 没有用户数据
			if (nLength == 0) {
				break;
			} else {
				byte[] pData = ReadData(iposEXCEL + pIndex.address
						+ excelItemIndex.ExcelItemAddr + 2, nLength);
				// 变量
				int pos = 0;

				pSet.idenMen = pIndex.iden;

				pSet.iden = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.iden = pSet.iden + ((int) pData[pos++] & 0xff) * 65536;
				pSet.iden = pSet.iden + ((int) pData[pos++] & 0xff) * 256;
				pSet.iden = pSet.iden + ((int) pData[pos++] & 0xff);

				// 通讯命令信息
				pSet.cmd_cnt = pData[pos++];
				pSet.cmd_id = new int[pSet.cmd_cnt];

				for (byte I = 0; I < pSet.cmd_cnt; I++) {
					pSet.cmd_id[I] = ((int) pData[pos++] & 0xff) * 16777216;
					pSet.cmd_id[I] = pSet.cmd_id[I]
							+ ((int) pData[pos++] & 0xff) * 65536;
					pSet.cmd_id[I] = pSet.cmd_id[I]
							+ ((int) pData[pos++] & 0xff) * 256;
					pSet.cmd_id[I] = pSet.cmd_id[I] + ((int) pData[pos++] & 0xff);
				}

				pSet.method = pData[pos++];

				pSet.start_id = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.start_id = pSet.start_id
						+ ((int) pData[pos++] & 0xff) * 65536;
				pSet.start_id = pSet.start_id + ((int) pData[pos++] & 0xff)
						* 256;
				pSet.start_id = pSet.start_id + ((int) pData[pos++] & 0xff);

				// 读取计算公式
				int I = 0;
				for (I = 0; pData[pos + I] != 0; I++)
					;
				pSet.express = new byte[I + 1];
				I = 0;
				while (I < pSet.express.length) {
					pSet.express[I++] = pData[pos++];
				}

				// 其他标志
				pSet.failed_id = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.failed_id = pSet.failed_id
						+ ((int) pData[pos++] & 0xff) * 65536;
				pSet.failed_id = pSet.failed_id + ((int) pData[pos++] & 0xff)
						* 256;
				pSet.failed_id = pSet.failed_id + ((int) pData[pos++] & 0xff);

				pSet.end_id = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.end_id = pSet.end_id + ((int) pData[pos++] & 0xff) * 65536;
				pSet.end_id = pSet.end_id + ((int) pData[pos++] & 0xff) * 256;
				pSet.end_id = pSet.end_id + ((int) pData[pos++] & 0xff);

				// 读取脚本信息
				for (I = 0; pData[pos + I] != 0; I++)
					;
				pSet.script = new byte[I + 1];
				I = 0;
				while (I < pSet.script.length) {
					pSet.script[I++] = pData[pos++];
				}

				pSet.procdure = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.procdure = pSet.procdure
						+ ((int) pData[pos++] & 0xff) * 65536;
				pSet.procdure = pSet.procdure + ((int) pData[pos++] & 0xff)
						* 256;
				pSet.procdure = pSet.procdure + ((int) pData[pos++] & 0xff);
				pSet.isEmpty = false;
				excelFile.clr.add(pSet);
			}

		}
	}

	/**
	 * 获取CLR数据
	 * 
	 * @param index
	 * @return CLR列表
	 */
	public List<SheetClr> getClrData(ST_INDEX index) {
		List<SheetClr> clrlist = new ArrayList<SheetClr>();
		SheetClr pSet = null;
		byte[] temp;
		int ipos;
		int nLength = 0;
		int j;

		ipos = iposEXCEL + index.address + excelItemIndex.ExcelItemAddr;

		for (j = 0; j < index.count; j++) {
			pSet = new SheetClr();
			// 读取用户数据长度
			temp = new byte[] { dbFile[ipos], dbFile[ipos + 1] };
			// 解密长度
			temp = decypt(CurrentHeader, temp);

			nLength = 0;
			nLength += ((int) temp[0] & 0xff) * 256;
			nLength += ((int) temp[1] & 0xff);

			// 有用户数据时才读取
			if (nLength != 0) {
				byte[] pData = ReadData(ipos + 2, nLength);
				// 变量
				int pos = 0;

				pSet.idenMen = index.iden;

				pSet.iden = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.iden = pSet.iden + ((int) pData[pos++] & 0xff) * 65536;
				pSet.iden = pSet.iden + ((int) pData[pos++] & 0xff) * 256;
				pSet.iden = pSet.iden + ((int) pData[pos++] & 0xff);

				// 通讯命令信息
				pSet.cmd_cnt = pData[pos++];
				pSet.cmd_id = new int[pSet.cmd_cnt];

				for (byte I = 0; I < pSet.cmd_cnt; I++) {
					pSet.cmd_id[I] = ((int) pData[pos++] & 0xff) * 16777216;
					pSet.cmd_id[I] = pSet.cmd_id[I]
							+ ((int) pData[pos++] & 0xff) * 65536;
					pSet.cmd_id[I] = pSet.cmd_id[I]
							+ ((int) pData[pos++] & 0xff) * 256;
					pSet.cmd_id[I] = pSet.cmd_id[I] + ((int) pData[pos++] & 0xff);
				}

				pSet.method = pData[pos++];

				pSet.start_id = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.start_id = pSet.start_id
						+ ((int) pData[pos++] & 0xff) * 65536;
				pSet.start_id = pSet.start_id + ((int) pData[pos++] & 0xff)
						* 256;
				pSet.start_id = pSet.start_id + ((int) pData[pos++] & 0xff);

				// 读取计算公式
				int I = 0;
				for (I = 0; pData[pos + I] != 0; I++)
					;
				pSet.express = new byte[I + 1];
				I = 0;
				while (I < pSet.express.length) {
					pSet.express[I++] = pData[pos++];
				}

				// 其他标志
				pSet.failed_id = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.failed_id = pSet.failed_id
						+ ((int) pData[pos++] & 0xff) * 65536;
				pSet.failed_id = pSet.failed_id + ((int) pData[pos++] & 0xff)
						* 256;
				pSet.failed_id = pSet.failed_id + ((int) pData[pos++] & 0xff);

				pSet.end_id = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.end_id = pSet.end_id + ((int) pData[pos++] & 0xff) * 65536;
				pSet.end_id = pSet.end_id + ((int) pData[pos++] & 0xff) * 256;
				pSet.end_id = pSet.end_id + ((int) pData[pos++] & 0xff);

				// 读取脚本信息
				for (I = 0; pData[pos + I] != 0; I++)
					;
				pSet.script = new byte[I + 1];
				I = 0;
				while (I < pSet.script.length) {
					pSet.script[I++] = pData[pos++];
				}

				pSet.procdure = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.procdure = pSet.procdure
						+ ((int) pData[pos++] & 0xff) * 65536;
				pSet.procdure = pSet.procdure + ((int) pData[pos++] & 0xff)
						* 256;
				pSet.procdure = pSet.procdure + ((int) pData[pos++] & 0xff);
				pSet.isEmpty = false;
				clrlist.add(pSet);
				ipos = ipos + 2 + nLength;
			}

		}
		return clrlist;
	}
}
