/*
 * Drives a diagnostic session with one control unit through the shared OBDUiActivity.commbox, from
 * entering the session to reading identification data, fault codes and data groups, clearing
 * faults and running multi-step write sequences. The constructor keeps the blocks the unit sent at
 * connection, and ReadVer parses them into display items while storing nCod and nWsc. Every write
 * sequence embeds nWsc in its final command, so ReadVer must run first; EnterSystem calls it when
 * the top byte of idm is zero. Replies are judged by their type byte at index 2 and their length
 * byte at index 0. The int-returning step methods use 0 for no reply, 2 for an unexpected reply
 * and 1 for success.
 */
package com.ralmezo.Diag;

import android.content.Context;

import com.ralmezo.comm.Binary;
import com.ralmezo.comm.CBoschProtocol;
import com.ralmezo.comm.CISOProtocol;
import com.ralmezo.comm.CProtocol;
import com.ralmezo.comm.Frame;
import com.ralmezo.util.OBDDisplay;
import com.ralmezo.vw.OBDUiActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the state that ReadVer fills (coding, nWsc, identification word, key bytes) and that later
 * sequences read back; the block_* tables used by CalcDisp are inherited from CSystem.
 */
public class Kwp1281 extends CSystem {
	/**
	 * Keeps every block of rf except the one at index 0, each wrapped in a new Binary, so
	 * positions in m_rfFirst are one lower than in rf.
	 */
	public Kwp1281(Frame rf, Context context) {
		super(context);
		for (int i = 1; i < rf.count(); i++) {
			m_rfFirst.add(new Binary((Binary) rf.get(i)));
		}
	}

	/**
	 * Set by ReadVer to 127 for the short coding block form and 32767 for the long one.
	 */
	long nMaxCod;
	/**
	 * Coding value from ReadVer, already halved from the raw bytes.
	 */
	long nCod;
	long nExtra;
	/**
	 * Two-byte value taken from the coding block; each write sequence splits it into nWsc / 256
	 * and nWsc % 256, so it stays zero until ReadVer has run.
	 */
	long nWsc;
	long nImp;
	/**
	 * 0 for the short coding form and 1 for the long one, set together with nMaxCod.
	 */
	short nType = 0;
	short[] nCodeExt = new short[4];
	char[] sLongCod = new char[128];
	/**
	 * Receives up to the first 16 bytes of the stored block at index 2.
	 */
	short[] bImmKey = new short[16];
	boolean DTCCMD00 = false;
	/**
	 * First word of the first stored block, upper-cased; EnterSystem turns it into
	 * m_wDatastreamId.
	 */
	String m_strVagNumber = "";
	/**
	 * Connection blocks captured by the constructor and walked in order by ReadVer.
	 */
	Frame m_rfFirst = new Frame();

	/* -----------------------------------
	 * 进入系统
	 * --------------------------------- */
	@Override
	public boolean EnterSystem(int idm) {
		// The protocol is registered as user protocol and then activated; if activation fails the
		// session is not entered and no link keeping is started.
		CProtocol prot = new CBoschProtocol();
		OBDUiActivity.commbox.SetUserProt(prot);
		if (!OBDUiActivity.commbox.setProtocol(prot, true)) {
			return false;
		}

		// 保持链路
		Binary linkCmd = new Binary("0x03,0x00,0x09,0x03");
		// Starts periodic link keeping with linkCmd; ExitSystem passes 0 to the same
		// controlCommLink call that receives 255 here.
		OBDUiActivity.commbox.keepCommLink(2048, 400, linkCmd);
		OBDUiActivity.commbox.controlCommLink(255);

		// Within this class this is the only call to ReadVer, which fills nWsc, nCod and
		// m_strVagNumber.
		if (idm >> 24 == 0) {
			ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
			if (!ReadVer(items)) {
				return false;
			}
			Common cl = new Common();
			// Must follow ReadVer, because GetVagIndex is given the identification word ReadVer
			// just stored.
			m_wDatastreamId = cl.GetVagIndex(m_strVagNumber.toCharArray());
		}
		return true;
	}

	/* -----------------------------------
	 * 系统诊断
	 * --------------------------------- */
	@Override
	public boolean Diagnose(int idm) {
		// Only resets the inherited MenuID; nothing is sent to the unit.
		MenuID = 0;
		return true;
	}

	/* -----------------------------------
	 * 退出系统
	 * --------------------------------- */
	@Override
	public boolean ExitSystem(int idm) {
		// Sends the closing command and drops the link without checking the reply, so it reports
		// true even if the unit does not answer.
		OBDUiActivity.commbox.setCommTime(2, 0xF, 200, 200);
		OBDUiActivity.commbox.sendBinaryReceiveBinary(2048, new Binary("0x03,0x00,0x06,0x03"));
		OBDUiActivity.commbox.controlCommLink(0);
		return true;
	}

	/* -----------------------------------
	 * 函数名：int min(int i, int j)
	 * 功　能：求两个数中较小数
	 * --------------------------------- */
	public int min(int i, int j) {
		return (i < j) ? i : j;
	}

	/* -----------------------------------
	 * 函数名：boolean ReadVer(ArrayList items)
	 * 功　能：读取清单数据
	 * ------------------------------------ */
	@Override
	public boolean ReadVer(ArrayList<HashMap<String, String>> items) {
		// Turns the stored blocks into display items: words from text blocks become unnamed
		// values, and the coding and nWsc rows are appended last; it always returns true. szData
		// is one word buffer shared across blocks, and a 0 written after a word's last character
		// ends it for the copy loops.
		char[] szData = new char[128];
		byte index = 0;

		// Each block is treated as a coding block when byte 3 is zero and as a text block
		// otherwise; the block at index 2 is also copied into bImmKey before that test.
		for (byte i = 0; i < m_rfFirst.count(); i++) {
			Binary binSrc = (Binary) m_rfFirst.get(i);
			if (i == 2) // 安全登录字节
			{
				for (byte j = 0; j < bImmKey.length && j < binSrc.length(); j++) {
					bImmKey[j] = (short) binSrc.charAt(j);
				}
			}
			// Length byte 7 means a one-byte coding at index 4 with nWsc at 5-6; any other length
			// means a two-byte coding at 4-5 with nWsc at 6-7. Example: a short block with byte 4
			// = 100 and bytes 5-6 = 0x12, 0x34 gives nCod 50 and nWsc 0x1234 (4660).
			if (binSrc.charAt(3) == 0) {
				if (binSrc.charAt(0) == 7) {
					nMaxCod = 127;
					nType = 0;
					nCod = binSrc.charAt(4) / 2;
					nWsc = binSrc.charAt(5) << 8 | binSrc.charAt(6);
				} else {
					nMaxCod = 32767;
					nType = 1;
					nCod = (binSrc.charAt(4) << 8 | binSrc.charAt(5)) / 2;
					nWsc = binSrc.charAt(6) << 8 | binSrc.charAt(7);
				}
			} else if (binSrc.length() > 3) {
				// Text bytes run from index 3 up to one before the length byte. A 0x20 byte closes
				// the current word, so a word is emitted only when a 0x20 follows it, and repeated
				// 0x20 bytes emit nothing because index is already 0.
				for (byte j = 3; j < binSrc.charAt(0); j++) {
					if (binSrc.charAt(j) == 0x20) {
						szData[index] = 0;
						if (index > 0) {
							// Only the first word of the first block becomes the identification
							// word; later words are still added as items.
							if (i == 0 && m_strVagNumber == "") {
								for (int zz = 0; zz < szData.length
										&& szData[zz] != 0; zz++) {
									m_strVagNumber += szData[zz];
								}
								m_strVagNumber = m_strVagNumber.toUpperCase();
							}
							HashMap<String, String> item = new HashMap<String, String>();
							item.put("name", "");
							String lret = "";
							for (byte k = 0; k < szData.length
									&& szData[k] != 0; k++) {
								lret += szData[k];
							}
							item.put("value", lret);
							items.add(item);
						}
						index = 0;
					} else {
						Common cl = new Common();
						szData[index++] = cl.LimitChar(binSrc.charAt(j));
					}
				}
			}
		}

		// The coding is shown as five zero-padded digits, e.g. nCod 50 becomes "00050"; nWsc below
		// is formatted the same way.
		String lret = String.format("%05d", nCod);
		// The row label comes from the text database via a six-byte ID in which only the last byte
		// is set.
		byte[] szCod = new byte[6];
		//display the text
		szCod[5] = (char) 0x42;
		// add to listView
		HashMap<String, String> item = new HashMap<String, String>();
		item.put("name", OBDUiActivity.db.SearchTextByID(szCod));
		item.put("value", lret);
		items.add(item);

		lret = String.format("%05d", nWsc);
		byte[] szWsc = new byte[6];
		szWsc[5] = (char) 0x3F;
		// add to the listview
		HashMap<String, String> WSC = new HashMap<String, String>();
		WSC.put("name", OBDUiActivity.db.SearchTextByID(szWsc));
		WSC.put("value", lret);
		items.add(WSC);

		// 成功返回
		return true;
	}

	/* -----------------------------------
	 * 函数名：boolean ReadDtc(ArrayList items)
	 * 功　能：读取故障码
	 * ------------------------------------ */
	@Override
	public boolean ReadDtc(ArrayList<HashMap<String, String>> items) {

		// Reads all fault frames and adds one item per fault with its ID, description and status
		// text; returns false only when no frame comes back.
		String strDtcID, strDtcInfo, strDtcStat;
		// Lookup template for the database; bytes 2 and 3 are overwritten with each fault's two
		// code bytes.
		Binary binId = new Binary("0x24,0x00,0x00,0x00");

		// A unit reporting no faults still yields true with nothing added, since only an empty or
		// missing frame list counts as failure.
		Frame rfDtc = OBDUiActivity.commbox.sendBinaryReceiveFrame(
				2303, new Binary("0x03,0x00,0x07,0x03"));
		if (rfDtc == null || rfDtc.count() == 0) {
			return false;
		}

		Common cl = new Common();
		for (byte i = 0; i < rfDtc.count(); i++) // 根据故障码个数进行循环
		{
			Binary binTmp = (Binary) rfDtc.get(i);
			// Frames whose type byte is not 0xfc are skipped as well.
			if (binTmp.charAt(0) < 6 || binTmp.charAt(2) != 0xfc) // 故障码至少为六个字节
			{
				continue;
			}
			if (binTmp.charAt(3) == 0xff
					&& binTmp.charAt(4) == 0xff
					&& binTmp.charAt(5) == 0x88) // 处理无故障码情况
			{
				continue;
			}

			// Each fault is a triple of two code bytes and one status byte starting at index 3,
			// and the final byte is never part of a triple. A 10-byte frame gives j = 3 and j = 6,
			// i.e. two faults; j = 9 stops because 11 < 9 is false.
			for (byte j = 3; j + 2 < binTmp.length() - 1; j += 3) {
				binId.putAt(2, (short) binTmp.charAt(j));
				binId.putAt(3, (short) binTmp.charAt(j + 1));

				HashMap<String, String> item = new HashMap<String, String>();
				String[] strCode = OBDUiActivity.db.SearchIDCodeFromTxt(binId);
				// Without a database entry the code is rendered by getDtcID in mode 0; the
				// expression groups as (hi * 256 + lo) & 0xffff because + binds tighter than &.
				if (strCode != null) {
					strDtcInfo = strCode[1];
					strDtcID = strCode[0];
				} else {
					strDtcInfo = OBDUiActivity.Text.DtcUnDefine;
					strDtcID = getDtcID(binId.charAt(2) * 256 + binId.charAt(3)
							& 0xffff, (byte) 0);
				}
				// The third byte of the triple is turned into the status text by LoadAttr.
				strDtcStat = cl.LoadAttr(((Binary) rfDtc.get(i)).charAt(j + 2));
				item.put("DtcID", strDtcID);
				item.put("DtcInfo", strDtcInfo);
				item.put("DtcStat", strDtcStat);
				items.add(item);
			}
		}
		return true;
	}

	/**
	 * Mode 0 or 0xff picks a letter from the top two bits of the 16-bit code and prints the
	 * remaining 14 bits as four hex digits; mode 1 prints decimal, mode 2 plain hex, and any other
	 * mode returns an empty string. Example: 0x4123 gives "C0123" and 0xC005 gives "U0005".
	 */
	public String getDtcID(int wCode, byte byDisplay) {
		String strCode = "";

		switch (byDisplay) {
		case (byte) 0xff:
		case 0:
			if ((wCode & 0xffff) < 0x4000) {
				strCode = "P" + String.format("%04x", wCode);
			} else if ((wCode & 0xffff) < 0x8000) {
				strCode = "C" + String.format("%04x", wCode - 0x4000);
			} else if ((wCode & 0xffff) < 0xc000) {
				strCode = "B" + String.format("%04x", wCode - 0x8000);
			} else {
				strCode = "U" + String.format("%04x", wCode - 0xc000);
			}
			break;
		case 1:
			strCode = String.format("%d", wCode);
			break;
		case 2:
			strCode = String.format("%x", wCode);
			break;
		default:
			break;
		}
		return strCode;
	}

	/* -----------------------------------
	 * 函数名：boolean ClearDtc()
	 * 功　能：清除故障码
	 * ------------------------------------ */
	@Override
	public boolean ClearDtc() {
		// Success means only that at least one frame came back; the reply content is not
		// inspected.
		Binary binCmd = new Binary("0x03,0x00,0x05,0x03");
		Frame rfDtc = OBDUiActivity.commbox.sendBinaryReceiveFrame(
				2303, binCmd);
		if (rfDtc == null || rfDtc.count() == 0) {
			return false;
		}
		return true;
	}

	/***
	 * 函数名：CalcDisp(int nChannel, short[] sBuff, int nBufferSize, int nMode, ArrayList dds)
	 * 功  能：查看数据流入口函数
	 */
	void CalcDisp(int nChannel, final short[] sBuff, int nBufferSize,
			int nMode, ArrayList<HashMap<String, Object>> dds) {
		// Decodes one reply held in sBuff into at most four rows appended to dds. Type 2 replies
		// only refill the block_* header tables and add no rows, while 0xf4 replies on a nonzero
		// channel decode with those tables, so a type 2 reply must be handled first for that
		// channel.
		byte i, j;
		byte k = 0;
		Common cl = new Common();
		// 231 is 0xe7, one of the three type bytes ReadCds accepts.
		switch (sBuff[2]) {
		case 231:{
			String[] sResult = new String[1];
			memset_block();
			// Each group is three bytes starting at index 3, and at most 4 groups are read. With
			// sBuff[0] = 15, i takes 3, 6, 9 and 12, giving four groups.
			for (i = 3; i + 3 <= sBuff[0] && k < 4; i += 3, k++) {
				if (m_wDatastreamId > 0) {
					String sUnit = cl.CalcCds(sBuff[i], sBuff[i + 1], sBuff[i + 2], sResult);
					String sName = "";
					// With nMode above zero the row name stays empty; ReadCds passes 0, so names
					// are looked up by channel and the group's first byte.
					if (nMode > 0) {
						sName = "";
					} else {
						sName = cl.GetDatastream(nChannel, (byte)(sBuff[i] & 0xff));
					}
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("name", sName);
					item.put("unit", sUnit);
					item.put("value", sResult[0]);
					dds.add(item);
				} else {
					String sUnit = cl.CalcCds(sBuff[i], sBuff[i + 1], sBuff[i + 2], sResult);
					String sName = "";
					if (nMode > 0) {
						sName = "";
					} else {
						sName = cl.GetDatastream(nChannel, (byte)(sBuff[i] & 0xff));
					}
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("name", sName);
					item.put("unit", sUnit);
					item.put("value", sResult[0]);
					dds.add(item);
				}
			}
		}
		break;
		case 0xf4: {
			// Channel 0 shows up to four raw bytes from index 3 as three-digit decimals, e.g. 7
			// shows as "007".
			if (nChannel == 0) {
				for (i = 3; i < sBuff[0] && k < 4; i++, k++) {
					String sValue = String.format("%03d", sBuff[i]);

					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("name", "");
					item.put("unit", "");
					item.put("value", sValue);
					dds.add(item);
				}
			} else {
				String[] sResult = new String[1];
				// Value byte i sits at sBuff[i + 3] and is decoded with the key and info of header
				// record i; with block_count 0 no row is added.
				for (i = 0; i < block_count && k < 4; i++, k++) {
					String sUnit = cl.CalcCdsEx(block_key[i], sBuff[i + 3],
							block_info[i], sResult);
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("name", "");
					item.put("unit", sUnit);
					item.put("value", sResult[0]);
					dds.add(item);
				}
			}
		    break;
		}
		case 2:
			// Records are key, info and length bytes followed by that many data bytes; after a
			// record, i skips its data and the loop's +3 lands on the next key. Example: a record
			// at 3 with length 2 leaves i at 5, then 8.
			memset_block();
			for (i = 3; i < sBuff[0]; i += 3) {
				block_key[block_count] = (byte)(sBuff[i] & 0xff);
				block_info[block_count] = (byte)(sBuff[i + 1] & 0xff);
				block_len[block_count] = (byte)(sBuff[i + 2] & 0xff);
				// Only key 0x8d keeps its data, copied into block_value with every 0x03 byte then
				// replaced by 0.
				if (sBuff[i] == 0x8d) {
					for (int ii = 0; ii < sBuff[i + 2]; ii++) {
						block_value[ii] = (char) (sBuff[i + 3 + ii] & 0xff);
					}
					for (j = 0; j < sBuff[i + 2]; j++) {
						if (block_value[j] == 0x03) {
							block_value[j] = 0;
						}
					}
				}
				i += block_len[block_count];
				// At most four records are kept, matching the four slots of each block_* table.
				if (++block_count == 4) {
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	/* -----------------------------------
	 * 函数名：void memset_block()
	 * 功　能：初始化Block变量
	 * --------------------------------- */
	public void memset_block() {
		// Empties the four-slot header tables and all of block_value; called before a 0xe7 or type
		// 2 reply is decoded so records from an earlier reply never mix with new ones.
		block_count = 0;
		block_key[0] = 0;
		block_key[1] = 0;
		block_key[2] = 0;
		block_key[3] = 0;
		block_info[0] = 0;
		block_info[1] = 0;
		block_info[2] = 0;
		block_info[3] = 0;
		block_len[0] = 0;
		block_len[1] = 0;
		block_len[2] = 0;
		block_len[3] = 0;
		for (int i = 0; i < block_value.length; i++) {
			block_value[i] = 0;
		}
	}

	/* -----------------------------------
	 * 函数名：boolean SendRecvLink()
	 * 功　能：发送和接收Link
	 * ------------------------------------ */
	@Override
	public boolean SendRecvLink() {
		// Reports success without any exchange.
		return true;
	}


	/**
	 * Requests one data group and decodes it into cdslist. Returns 0 when no reply arrives, 1 when
	 * a 0xe7, 0xf4 or type 2 reply was decoded, and 2 for any other reply type.
	 */
	@Override
	public byte ReadCds(ArrayList<HashMap<String, Object>> cdslist, int nChannel) {
		int nRet = 0;
		Binary cmd;
		Binary rf;
		

		// 创建一个命令
		if (nChannel == 0) {
			// Channel 0 uses a fixed request; other channels send five bytes with the channel at
			// index 3, e.g. channel 5 gives 4, 0, 0x29, 5, 3.
			cmd = new Binary("0x03,0x00,0x12,0x00");
		} else {
			cmd = new Binary(5);
			cmd.putAt(0, (short)4);
			cmd.putAt(1, (short)0);
			cmd.putAt(2, (short)0x29);
			cmd.putAt(3, (short)nChannel);// 数据块
			cmd.putAt(4, (short)0x03);
		}

		rf = OBDUiActivity.commbox.sendBinaryReceiveBinary(2048, cmd); // 接收消息
		if (rf == null || rf.length() == 0) { // 无数据
			return (byte) nRet;
		}

		if ((rf.charAt(2) == 0xe7) || (rf.charAt(2) == 0xf4) || (rf.charAt(2) == 0x02)) {
			// Copies the reply into a short array so CalcDisp can index it by position.
			short[] sBuff = new short[rf.length()];
			for (int k = 0; k < sBuff.length; k++) {
				sBuff[k] = rf.charAt(k);
			}
			CalcDisp(nChannel, sBuff, rf.length(), 0, cdslist);
			nRet = 1;
		} else {
			nRet = 2;
		}
		return (byte) nRet;
	}

	/**
	 * Writes chapter 2 in three exchanges: a chapter-only 0x21 request, a 0x21 request carrying
	 * value bytes 0, 0, then a 0x2A request with the value and both nWsc bytes. The first two
	 * replies must have type 0xe6 and a length byte of at least 6, else 2 is returned; the last
	 * only has to arrive. Example: nWsc 12345 is sent as 48, 57.
	 */
	@Override
	public int VW_AUDI_COMMON_OilReset_step1(int nVal) {
		int result = 0;
		short nChapter = 2;
		short nVal0 = 0, nVal1 = 0, nWSC0 = (short) (nWsc / 256), nWSC1 = (short) (nWsc % 256);
		Frame rf;
		Binary cmd = new Binary("0x04,0x00,0x21,0x00,0x03");
		cmd.putAt(3, nChapter);

		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd);
		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}
		Binary binSrc1 = (Binary) rf.get(0);
		if (binSrc1.charAt(2) != 0xe6 || binSrc1.charAt(0) < 6) {
			result = 2;
			return result;
		}
		Binary cmd1 = new Binary("0x06,0x00,0x21,0x00,0x00,0x00,0x03");
		cmd1.putAt(3, nChapter);
		cmd1.putAt(4, nVal0);
		cmd1.putAt(5, nVal1);

		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd1);
		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}
		Binary binSrc2 = (Binary) rf.get(0);
		if (binSrc2.charAt(2) != 0xe6 || binSrc2.charAt(0) < 6) {
			result = 2;
			return result;
		}
		Binary cmd2 = new Binary("0x09,0x00,0x2A,0x00,0x00,0x00,0x00,0x00,0x00,0x03");
		cmd2.putAt(3, nChapter);
		cmd2.putAt(4, nVal0);
		cmd2.putAt(5, nVal1);
		cmd2.putAt(7, nWSC0);
		cmd2.putAt(8, nWSC1);

		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd2);
		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}
		result = 1;
		return result;
	}

	/**
	 * Checks chapter 40 with one 0x21 request. An accepted first reply (type 0xe6, length byte at
	 * least 4) returns 1 at once; otherwise it waits 50 ms and retries once, now requiring a
	 * length byte of at least 6.
	 */
	@Override
	public int VW_AUDI_COMMON_OilReset_step2(int nVal) {
		int result = 0;
		short nChapter = 40;
		Frame rf;
		Binary cmd = new Binary("0x04,0x00,0x21,0x00,0x03");
		cmd.putAt(3, nChapter);

		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd);
		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}
		Binary binSrc1 = (Binary) rf.get(0);
		if (binSrc1.charAt(2) != 0xe6 || binSrc1.charAt(0) < 4) {
			// An interrupt during the pause is only printed, and the retry still runs.
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd);
			if (rf == null || rf.count() == 0) {
				result = 0;
				return result;
			}
			Binary binSrc2 = (Binary) rf.get(0);
			if (binSrc2.charAt(2) != 0xe6 || binSrc2.charAt(0) < 6) {
				result = 2;
				return result;
			}
		}
		result = 1;
		return result;
	}

	/**
	 * Writes chapter 40 with cnt = (15000 - nVal) / 100 as two bytes, first through 0x22 and then
	 * through 0x2A with nWsc appended. Example: nVal 5000 gives cnt 100, sent as 0, 100; integer
	 * division drops the remainder, so nVal 5050 gives 99.
	 */
	@Override
	public int VW_AUDI_COMMON_OilReset_step3(int nVal) {
		
		int result = 0;
		int cnt;
		int nVal0, nVal1, nWSC0, nWSC1;
		short nChapter = 40;
		Frame rf;

		cnt = (15000 - nVal) / 100;
		nVal0 = cnt / 256;
		nVal1 = cnt % 256;
		nWSC0 = (short) (nWsc / 256);
		nWSC1 = (short) (nWsc % 256);

		Binary cmd = new Binary("0x06,0x00,0x22,0x00,0x00,0x00,0x03");
		cmd.putAt(3, nChapter);
		cmd.putAt(4, (short) nVal0);
		cmd.putAt(5, (short) nVal1);

		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd);

		// 判断返回值并处理
		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}

		// 判断返回值
		Binary binSrc1 = (Binary) rf.get(0);
		if (binSrc1.charAt(2) != 0xe6 || binSrc1.charAt(0) < 6) {
			result = 2;
			return result;
		}

		Binary cmd2 = new Binary("0x09,0x00,0x2A,0x00,0x00,0x00,0x00,0x00,0x00,0x03");
		cmd2.putAt(3, nChapter);
		cmd2.putAt(4, (short) nVal0);
		cmd2.putAt(5, (short) nVal1);
		cmd2.putAt(7, (short) nWSC0);
		cmd2.putAt(8, (short) nWSC1);
		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd2);
		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}
		result = 1;
		return result;
	}

	/**
	 * Runs the 0x21 check, the 0x22 value write and the 0x2A write with nWsc for each of the seven
	 * chapters in order, using value 50 for entries 1, 2 and 6 and 0 for the rest. It stops at the
	 * first missing or rejected reply, so chapters before it have already been written.
	 */
	@Override
	public int AUDI_2_0T_OilReset(int nVal) {
		int result = 0;
		int i;
		short nVal0, nVal1, nWSC0, nWSC1;
		short nChapter[] = { 2, 40, 50, 53, 55, 2, 40 };
		int size = nChapter.length;
		int Value[] = new int[size];
		Value[1] = 50;	 
		Value[2] = 50; 
		Value[6] = 50;
		Frame rf;

		Binary cmd = new Binary("0x04,0x00,0x21,0x00,0x03");
		Binary cmd1 = new Binary("0x06,0x00,0x22,0x00,0x00,0x00,0x03");
		Binary cmd2 = new Binary("0x09,0x00,0x2A,0x00,0x00,0x00,0x00,0x00,0x00,0x03");

		nWSC0 = (byte) (nWsc / 256);
		nWSC1 = (byte) (nWsc % 256);

		// The three command buffers are reused; every byte position set per chapter is overwritten
		// on each pass, so nothing from the previous chapter carries over.
		for (i = 0; i < size; i++) {
			nVal0 = (short) (Value[i] / 256);
			nVal1 = (short) (Value[i] % 256);
			cmd.putAt(3, nChapter[i]);
			rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303,
					cmd);

			if (rf == null || rf.count() == 0) {
				result = 0;
				return result;
			}
			Binary binSrc1 = (Binary) rf.get(0);
			if (binSrc1.charAt(2) == 0xe6 && binSrc1.charAt(0) >= 6) {

			} else {
				result = 2;
				return result;
			}

			cmd1.putAt(3, nChapter[i]);
			cmd1.putAt(4, nVal0);
			cmd1.putAt(5, nVal1);
			rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303,
					cmd1);

			if (rf == null || rf.count() == 0) {
				result = 0;
				return result;
			}
			Binary binSrc2 = (Binary) rf.get(0);
			if (binSrc2.charAt(2) == 0xe6 && binSrc2.charAt(0) >= 6) {

			} else {
				result = 2;
				return result;
			}

			cmd2.putAt(3, nChapter[i]);
			cmd2.putAt(4, nVal0);
			cmd2.putAt(5, nVal1);
			cmd2.putAt(7, nWSC0);
			cmd2.putAt(8, nWSC1);
			rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303,
					cmd2);

			if (rf == null || rf.count() == 0) {
				result = 0;
				return result;
			}
		}
		result = 1;
		return result;
	}

	/**
	 * Writes chapter 52 with value 600, sent as 2, 88, through the 0x21 check, the 0x22 write and
	 * the 0x2A write with nWsc; only index 0 of the chapter and value tables is used.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_big_step1(int nVal) {

		int result = 0;
		short nVal0, nVal1;
		short nWSC0 = (short) (nWsc / 256);
		short nWSC1 = (short) (nWsc % 256);
		byte[] nChapter = { 52, 53, 54, 55 };
		int size = nChapter.length;
		short[] nValue = new short[size];
		nValue[0] = 600;
		nValue[2]=730;

		Frame rf;
		int nchapter = 0;

		nVal0 = (short) (nValue[nchapter] / 256);
		nVal1 = (short) (nValue[nchapter] % 256);

		// 判断是请求何种功能
		Binary cmd = new Binary("0x04,0x00,0x21,0x00,0x03");
		cmd.putAt(3, nChapter[nchapter]);

		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd);

		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}
		Binary binSrc1 = (Binary) rf.get(0);
		if (binSrc1.charAt(2) != 0xe6 || binSrc1.charAt(0) < 6) {
			result = 2;
			return result;
		}

		Binary cmd1 = new Binary("0x06,0x00,0x22,0x00,0x00,0x00,0x03");
		cmd1.putAt(3, nChapter[nchapter]);
		cmd1.putAt(4, nVal0);
		cmd1.putAt(5, nVal1);


		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd1);
		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}
		Binary binSrc2 = (Binary) rf.get(0);
		if (binSrc2.charAt(2) != 0xe6 || binSrc2.charAt(0) < 6) {
			result = 2;
			return result;
		}

		Binary cmd2 = new Binary("0x09,0x00,0x2A,0x00,0x00,0x00,0x00,0x00,0x00,0x03");
		cmd2.putAt(3, nChapter[nchapter]);
		cmd2.putAt(4, nVal0);
		cmd2.putAt(5, nVal1);
		cmd2.putAt(7, nWSC0);
		cmd2.putAt(8, nWSC1);
		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd2);
		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}
		result = 1;
		return result;

	}

	/**
	 * Only checks chapter 53: 1 if the 0x21 reply has type 0xe6 and a length byte of at least 6, 2
	 * otherwise, 0 when nothing arrives.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_big_step2(int nVal) {
		
		int result = 0;
		Frame rf;
		byte[] nChapter = { 52, 53, 54, 55 };
		int nchapter=1;
		Binary cmd = new Binary("0x04,0x00,0x21,0x00,0x03");
		cmd.putAt(3, nChapter[nchapter]);
		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd);

		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}
		Binary binSrc1 = (Binary) rf.get(0);
		if (binSrc1.charAt(2) == 0xe6 && binSrc1.charAt(0) >= 6) {
			result = 1;
			return result;
		} else {
			result = 2;
			return result;
		}

	}
	
	/**
	 * Writes chapter 53 with (60000 - nVal) / 100 without a preceding 0x21 request, then checks
	 * and writes chapter 54 with the fixed value 730, sent as 2, 218. Example: nVal 10000 gives
	 * 500, sent as 1, 244.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_big_step3(int nVal) {
		int result = 0;
		int cnt;
		short nVal0, nVal1;
		short nWSC0 = (short) (nWsc / 256);
		short nWSC1 = (short) (nWsc % 256);
		Frame rf;

		byte[] nChapter = { 52, 53, 54, 55 };
		int size = nChapter.length;
		short[] nValue = new short[size];
		nValue[0] = 600;
		nValue[2]=730;
		int nchapter=1;
		cnt = (60000 - nVal) / 100;
		nVal0 = (short) (cnt / 256);
		nVal1 = (short) (cnt % 256);
		Binary cmd1 = new Binary("0x06,0x00,0x22,0x00,0x00,0x00,0x03");
		cmd1.putAt(3, nChapter[nchapter]);
		cmd1.putAt(4, nVal0);
		cmd1.putAt(5, nVal1);
		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd1);
		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}

		Binary binSrc1 = (Binary) rf.get(0);
		if (binSrc1.charAt(2) != 0xe6 || binSrc1.charAt(0) < 6) {
			result = 2;
			return result;
		}
		
		Binary cmd2 = new Binary("0x09,0x00,0x2A,0x00,0x00,0x00,0x00,0x00,0x00,0x03");
		cmd2.putAt(3, nChapter[nchapter]);
		cmd2.putAt(4, nVal0);
		cmd2.putAt(5, nVal1);
		cmd2.putAt(7, nWSC0);
		cmd2.putAt(8, nWSC1);
		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd2);
		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}

		nchapter=2;
		nVal0 = (short) (nValue[nchapter] / 256);
		nVal1 = (short) (nValue[nchapter] % 256);
		Binary cmd3 = new Binary("0x04,0x00,0x21,0x00,0x03");
		cmd3.putAt(3, nChapter[nchapter]);
		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd3);

		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}
		Binary binSrc2 = (Binary) rf.get(0);
		if (binSrc2.charAt(2) == 0xe6 && binSrc2.charAt(0) >= 6) {

		} else {
			result = 2;
			return result;
		}
		Binary cmd4 = new Binary("0x06,0x00,0x22,0x00,0x00,0x00,0x03");
		cmd4.putAt(3, nChapter[nchapter]);
		cmd4.putAt(4, nVal0);
		cmd4.putAt(5, nVal1);
		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd4);
		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}

		Binary binSrc3 = (Binary) rf.get(0);
		if (binSrc3.charAt(2) != 0xe6 || binSrc3.charAt(0) < 6) {
			result = 2;
			return result;
		}

		Binary cmd5 = new Binary("0x09,0x00,0x2A,0x00,0x00,0x00,0x00,0x00,0x00,0x03");
		cmd5.putAt(3, nChapter[nchapter]);
		cmd5.putAt(4, nVal0);
		cmd5.putAt(5, nVal1);
		cmd5.putAt(7, nWSC0);
		cmd5.putAt(8, nWSC1);
		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd5);
		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}
		result = 1;
		return result;
	}

	/**
	 * Checks chapter 55 the same way big_step2 checks chapter 53.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_big_step4(int nVal) {
		int result = 0;
		Frame rf;
		byte[] nChapter = { 52, 53, 54, 55 };
		int nchapter=3;
		Binary cmd = new Binary("0x04,0x00,0x21,0x00,0x03");
		cmd.putAt(3, nChapter[nchapter]);
		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd);

		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}
		Binary binSrc1 = (Binary) rf.get(0);
		if (binSrc1.charAt(2) == 0xe6 && binSrc1.charAt(0) >= 6) {
			result = 1;
			return result;
		} else {
			result = 2;
			return result;
		}
	}

	/**
	 * Writes chapter 55 with 730 - nVal through 0x22 and then 0x2A with nWsc, with no 0x21 request
	 * first. Example: nVal 30 gives 700, sent as 2, 188.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_big_step5(int nVal) {
		int result = 0;
		int cnt;
		byte[] nChapter = { 52, 53, 54, 55 };
		int nchapter=3;
		cnt=730-nVal;
		short nVal0 = (short) (cnt / 256);
		short nVal1 = (short) (cnt % 256);
		short nWSC0 = (short) (nWsc / 256);
		short nWSC1 = (short) (nWsc % 256);
		Frame rf;
		Binary cmd = new Binary("0x06,0x00,0x22,0x00,0x00,0x00,0x03");
		cmd.putAt(3, nChapter[nchapter]);
		cmd.putAt(4, nVal0);
		cmd.putAt(5, nVal1);
		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd);

		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}
		Binary binSrc = (Binary) rf.get(0);
		if (binSrc.charAt(2) != 0xe6 || binSrc.charAt(0) < 6) {
			result = 2;
			return result;
		}

		Binary cmd5 = new Binary("0x09,0x00,0x2A,0x00,0x00,0x00,0x00,0x00,0x00,0x03");
		cmd5.putAt(3, nChapter[nchapter]);
		cmd5.putAt(4, nVal0);
		cmd5.putAt(5, nVal1);
		cmd5.putAt(7, nWSC0);
		cmd5.putAt(8, nWSC1);
		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd5);
		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}
		result = 1;
		return result;
	}

	/**
	 * For each chapter entry the loop reaches, sends the 0x21 check, the 0x22 write of its fixed
	 * value and the 0x2A write with nWsc, stopping at the first failure. Values are split into two
	 * bytes, e.g. 365 becomes 1, 109 and 150 becomes 0, 150; chapter 2 gets value 0.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_small_step1(int nVal) {

		int result = 0;
		int i;
		short nVal0, nVal1;
		short nWSC0 = (short) (nWsc / 256);
		short nWSC1 = (short) (nWsc % 256);
		byte[] nChapter = { 50, 51, 45, 42, 43, 49, 44, 2, 40 };
		int size = nChapter.length;
		short[] nValue = new short[size];
		nValue[0] = 150;
		nValue[1] = 365;
		nValue[2]=1;
		nValue[3] = 150;
		nValue[4] = 150;
		nValue[5] = 365;
		nValue[6] = 365;
		nValue[8] = 99;
		Frame rf;
		for (i = 0; i < size-1; i++) {

			nVal0 = (short) (nValue[i] / 256);
			nVal1 = (short) (nValue[i] % 256);

			// 判断是请求何种功能
			Binary cmd = new Binary("0x04,0x00,0x21,0x00,0x03");
			cmd.putAt(3, nChapter[i]);
			rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd);

			if (rf == null || rf.count() == 0) {
				result = 0;
				return result;
			}
			Binary binSrc1 = (Binary) rf.get(0);
			if (binSrc1.charAt(2) == 0xe6 && binSrc1.charAt(0) >= 6) {

			} else {
				result = 2;
				return result;
			}
			
			Binary cmd1 = new Binary("0x06,0x00,0x22,0x00,0x00,0x00,0x03");
			cmd1.putAt(3, nChapter[i]);
			cmd1.putAt(4, nVal0);
			cmd1.putAt(5, nVal1);
			rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd1);

			if (rf == null || rf.count() == 0) {
				result = 0;
				return result;
			}
			Binary binSrc2 = (Binary) rf.get(0);
			if (binSrc2.charAt(2) == 0xe6 && binSrc2.charAt(0) >= 6) {

			} else {
				result = 2;
				return result;
			}

			Binary cmd2 = new Binary("0x09,0x00,0x2A,0x00,0x00,0x00,0x00,0x00,0x00,0x03");
			cmd2.putAt(3, nChapter[i]);
			cmd2.putAt(4, nVal0);
			cmd2.putAt(5, nVal1);
			cmd2.putAt(7, nWSC0);
			cmd2.putAt(8, nWSC1);
			rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd2);

			if (rf == null || rf.count() == 0) {
				result = 0;
				return result;
			}
		}
		result = 1;
		return result;

	}

	/**
	 * Reports success without sending anything.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_small_step2(int nVal) {
		int result = 1;
		return result;

	}

	/**
	 * Same as step3, but with chapter 0x28 (40) built into the command strings and a 0x21 check
	 * first; cnt = (15000 - nVal) / 100, e.g. nVal 2500 gives 125, sent as 0, 125.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_small_step3(int nVal) {

		int result = 0;
		int cnt;
		short nVal0, nVal1;
		short nWSC0 = (short) (nWsc / 256);
		short nWSC1 = (short) (nWsc % 256);
		Frame rf;

		Binary cmd = new Binary("0x04,0x00,0x21,0x28,0x03");
		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd);

		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}
		Binary binSrc1 = (Binary) rf.get(0);
		if (binSrc1.charAt(2) == 0xe6 && binSrc1.charAt(0) >= 6) {

		} else {
			result = 2;
			return result;
		}
		
		cnt = (15000 - nVal) / 100;
		nVal0 = (short) (cnt / 256);
		nVal1 = (short) (cnt % 256);
		Binary cmd1 = new Binary("0x06,0x00,0x22,0x28,0x00,0x00,0x03");
		cmd1.putAt(4, nVal0);
		cmd1.putAt(5, nVal1);
		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd1);
		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}

		Binary binSrc2 = (Binary) rf.get(0);
		if (binSrc2.charAt(2) != 0xe6 || binSrc2.charAt(0) < 6) {
			result = 2;
			return result;
		}

		Binary cmd2 = new Binary("0x09,0x00,0x2A,0x28,0x00,0x00,0x00,0x00,0x00,0x03");
		cmd2.putAt(4, nVal0);
		cmd2.putAt(5, nVal1);
		cmd2.putAt(7, nWSC0);
		cmd2.putAt(8, nWSC1);
		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd2);
		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}
		result = 1;
		return result;

	}

	
	/**
	 * Reports success without sending anything.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_small_step4(int nVal) {
		int result = 1;
		return result;
	}

	
	/**
	 * Checks chapter 0x29 (41), then writes 365 - nVal through 0x22 and 0x2A with nWsc. Example:
	 * nVal 65 gives 300, sent as 1, 44.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_small_step5(int nVal) {
		int result = 0;
		int cnt;
		short nVal0, nVal1;
		short nWSC0 = (short) (nWsc / 256);
		short nWSC1 = (short) (nWsc % 256);
		Frame rf;
		Binary cmd = new Binary("0x04,0x00,0x21,0x29,0x03");
		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd);

		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}
		Binary binSrc1 = (Binary) rf.get(0);
		if (binSrc1.charAt(2) == 0xe6 && binSrc1.charAt(0) >= 6) {

		} else {
			result = 2;
			return result;
		}
		cnt = (365 - nVal);
		nVal0 = (short) (cnt / 256);
		nVal1 = (short) (cnt % 256);
		Binary cmd1 = new Binary("0x06,0x00,0x22,0x29,0x00,0x00,0x03");
		cmd1.putAt(4, nVal0);
		cmd1.putAt(5, nVal1);
		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd1);
		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}

		Binary binSrc2 = (Binary) rf.get(0);
		if (binSrc2.charAt(2) != 0xe6 || binSrc2.charAt(0) < 6) {
			result = 2;
			return result;
		}

		Binary cmd2 = new Binary("0x09,0x00,0x2A,0x29,0x00,0x00,0x00,0x00,0x00,0x03");
		cmd2.putAt(4, nVal0);
		cmd2.putAt(5, nVal1);
		cmd2.putAt(7, nWSC0);
		cmd2.putAt(8, nWSC1);
		rf = OBDUiActivity.commbox.sendBinaryReceiveFrame(2303, cmd2);
		if (rf == null || rf.count() == 0) {
			result = 0;
			return result;
		}
		result = 1;
		return result;
	}
	
	
	/***
	 * 函数名：boolean SrsReset(int idm)
	 * 功　能：安全气囊复位
	 * Return: boolean
	 */
	@Override
	public boolean SrsReset(int idm) 
	{
	    // Identifies the unit from bytes 3 to 5 of its ID reply, picks an address range for it,
	    // and after confirmation switches to the ISO protocol at 9600 baud and sends one frame per
	    // address from SSet to EndSSet inclusive. In demo mode fixed replies are used, the ID
	    // matches the first pattern (0x36, 0x51, 0x30 are 54, 81, 48) and no commands are sent,
	    // but the final message still shows.
	    int partNo = -1;
	    Binary binID;
	    if(!OBDUiActivity.demo)
	    {
	    	binID  = OBDUiActivity.commbox.sendBinaryReceiveBinary(2048, new Binary("0x00"));
	    }else
	    {
	    	binID = new Binary("0x25,0x56,0x45,0x36,0x51,0x30");
	    }
	    
	    // Bytes 3 to 5 are compared next, so a reply shorter than six bytes is rejected first.
	    if(binID == null || binID.length() < 6) return false;
	    
		    // 根据零件号识别类型
		    if ((54==binID.charAt(3))&&(81==binID.charAt(4))&&(48==binID.charAt(5)))
		    {
		         partNo = 1;
		    }
		    else if ((49==binID.charAt(3))&&(67==binID.charAt(4))&&(48==binID.charAt(5)))
		    {
		         partNo = 2;
		    }
		    else if ((49==binID.charAt(3))&&(74==binID.charAt(4))&&(48==binID.charAt(5)))
		    {
		         partNo = 3;
		    }		   
		    byte SSet;
		    byte EndSSet;
		    // Types 1 and 2 share the range 0 to 81; type 3 uses 0x10 to 0x71; an unmatched ID
		    // returns false.
		    switch (partNo)
		    {
			case 1: 
				SSet = 0;
				EndSSet = 81;
		        break;
			case 2:
				SSet = 0;
				EndSSet = 81;
		        break;
			case 3:
				SSet = 0x10;
				EndSSet = 0x71;
		        break;
		    default:
		    	return false;
		    }
		    
		    if(!OBDUiActivity.demo)
	    	{
		    	OBDUiActivity.commbox.setTimeoutFilter();
	    	}
			byte[] text = new byte[6];
			text[5] = (char)0x43;
		    Binary binSrc;
		    if(OBDUiActivity.demo){
		    	binSrc = new Binary("0x01,0x01,0xFC,0xFF,0xFF,0x88");
		    }else{
		    	binSrc = OBDUiActivity.commbox.sendBinaryReceiveBinary(2048, new Binary("0x07"));
		    }

			if((binSrc.length()) == 0) 
		    {
		    	return false;//TX收错误
		    }
		    
		    // When the reply carries 0xfc, 0xff, 0xff, 0x88 the yes/no box is skipped by
		    // short-circuit evaluation; otherwise the sequence continues unless the user picks No.
		    if (((binSrc.charAt(2) == 0xfc) && (binSrc.charAt(3) == 0xff) && (binSrc.charAt(4) == 0xff) && (binSrc.charAt(5) == 0x88)) || (messageBox(text, OBDDisplay.MSGType.MB_YESNO) != OBDDisplay.BtnType.IDNO))
			{   
		    	if(!OBDUiActivity.demo)
		    	{
			    	// Byte 1 of the 0x07 reply is reused as byte 1 of the next four commands; the
			    	// first three must get a non-empty reply, while the reply to cmd3 is not
			    	// checked.
			    	short[] cmd = new short[]{0x06, binSrc.charAt(1), 0x01, 0x01, 0xb7, 0x22, 0x03};
			    	if((OBDUiActivity.commbox.sendBinaryReceiveBinary(0, new Binary(cmd,7)).length() == 0))
	         		{
	         			return false;
	         		}
				    short[] cmd1 = new short[]{0x06, binSrc.charAt(1), 0x01, 0x05, 0xd0, 0x00, 0x03};
				    if((OBDUiActivity.commbox.sendBinaryReceiveBinary(0, new Binary(cmd1, 7)).length() == 0))
	         		{
	         			return false;
	         		}
				    short[] cmd2 = new short[]{0x08, binSrc.charAt(1), 0x2b, 0x46, 0x53, 0x00, 0x00, 0x00, 0x03};
				    if((OBDUiActivity.commbox.sendBinaryReceiveBinary(0, new Binary(cmd2, 9)).length() == 0))
	         		{
	         			return false;
	         		}
				    
				    short[] cmd3 = new short[]{0x07, binSrc.charAt(1), 0x1a, 0x01, 0x50, 0x4D, 0x00, 0x03};
				    OBDUiActivity.commbox.sendBinaryReceiveBinary(0, new Binary(cmd3, 8));
				    // The current link is stopped and the timing changed before the ISO protocol
				    // is installed; setProtocol gets false here, unlike in EnterSystem.
				    OBDUiActivity.commbox.controlCommLink(0);
				    OBDUiActivity.commbox.setCommTime(5, 15, 20, 10);
				    
					CProtocol hProt = new CISOProtocol();
					OBDUiActivity.commbox.SetUserProt(hProt);
					
					if(!OBDUiActivity.commbox.setProtocol(hProt, false))
					{
						return false;
					}
			      	OBDUiActivity.commbox.setBaudRate(9600  , (short)0);
			      	OBDUiActivity.commbox.sendBinaryReceiveBinary(0,new Binary(new short[]{0x70},1));
			      	// Sends back the byte of the 0x07 reply whose index equals that reply's length
			      	// byte, e.g. index 6 for a length byte of 6.
			      	short[] cmd4 = new short[]{binSrc.charAt(binSrc.charAt(0))};
				    if((OBDUiActivity.commbox.sendBinaryReceiveBinary(0, new Binary(cmd4,1)).length() == 0))
	         		{
	         			return false;
	         		}
				    // 逐个地址发送，直到结束地址
				    do
	         		{
				    	// bEnd is the XOR of the six bytes before it, since 0x06 ^ 0x73 ^ 0x08
				    	// equals 0x7d; for SSet 0 it is 0x83. Each reply must carry the same XOR
				    	// of its bytes 0 to 5 at index 6 and have length byte 6.
				    	short bEnd = (short)(SSet^0x7d^0x01^0xff);
						short[] cmd5 = new short[]{0x06, 0x73, 0x08, SSet, 0x01, 0xff, bEnd};
	        			binSrc = OBDUiActivity.commbox.sendBinaryReceiveBinary(0, new Binary(cmd5,7));
	        			if((binSrc.length()) == 0)
	        	     	{    
	       					return false; 
	        			}
	       			    if(binSrc.charAt(6) != (binSrc.charAt(0)^binSrc.charAt(1)^binSrc.charAt(2)^binSrc.charAt(3)^binSrc.charAt(4)^binSrc.charAt(5)))
	       			    {
	       			    	return false;
	       			    }
	       			    if(6 != binSrc.charAt(0))
	       			    {
	       			    	return false;
	       			    }
	        			// The loop ends only once SSet passes EndSSet, so both ends are sent: 82
	        			// frames for 0 to 81 and 98 for 0x10 to 0x71.
	        			SSet++;
	        		}while((EndSSet+1)!=SSet);
		    	}
			    // The closing message is shown in both live and demo modes once the sequence has
			    // been accepted.
			    byte[] textID = new byte[]{-1, -1, -1, -1, -1, 44};
	            messageBox(textID, OBDDisplay.MSGType.MB_OK);
		    }
			return true;
	}

	
	@Override
	public boolean OdmMeter(int idm) {
		// Defers entirely to the inherited OdmMeter.
		boolean e = super.OdmMeter(idm);
		return e;
	}

	

}
