/*
 * Runs a KWP2000 session with one control unit over the shared OBDUiActivity.commbox link.
 * EnterSystem opens the protocol, starts a testerPresent keep-alive and identifies the unit, and
 * ExitSystem ends the session. ReadVer decodes the identification reply into labelled entries and
 * keeps state for later calls: m_strVagNumber yields the datastream index that ReadCds uses for
 * names, and the save bytes are copied into the oil-reset record writes. IsSupport probes the unit
 * and may set DTCCMD00, which chooses the request ReadDtc sends first. The oil-reset methods are
 * numbered steps that each send a fixed chain of routine requests, returning 1 on success and 0
 * when a request gets no reply; several steps write a value without choosing a channel first, so
 * they depend on the step before them.
 */
package com.ralmezo.Diag;

import android.content.Context;

import com.ralmezo.comm.Binary;
import com.ralmezo.comm.CKWPProtocol;
import com.ralmezo.comm.Frame;
import com.ralmezo.comm.ReceiveFrame;
import com.ralmezo.vw.OBDUiActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class Kwp2000 extends CSystem {
	
	public Kwp2000(Context c) {
		super(c);
	}
	/**
	 * Part number text built by ReadVer from identification bytes 2..12; IdentifyEcu turns it into
	 * m_wDatastreamId. It keeps its last value when ReadVer is skipped, and is empty on a fresh
	 * object.
	 */
	String m_strVagNumber = "";
	/**
	 * 0 when the identification reply marks a short coding held in nCod. ReadVer sets it to 1 for
	 * the other marker and then, if the long code is read, to the length of that code's text, so
	 * any value above 0 means the long-code path.
	 */
	short nType = 0;
	short[] nCodeExt = new short[4];
	/**
	 * Its trimmed text is appended after the long-code hex digits in ReadVer.
	 */
	char[] sLongCod = new char[128];
	short[] bImmKey = new short[16];
	/**
	 * Set by IsSupport(1) when the probe reply lists the pair 0x01,0x18; ReadDtc then sends its
	 * first request with parameter 0x00 instead of 0x02. This class only ever sets it to true.
	 */
	boolean DTCCMD00 = false;
	@Override
	public boolean EnterSystem(int idm) {
		CKWPProtocol prot;
		
		// The ECU address comes from idm shifted right by 8, and the short cast keeps bits 8..23;
		// 0xF1 is the tester address.
		prot = new CKWPProtocol((short) (idm >> 8), (short) 0xF1);
		OBDUiActivity.commbox.SetUserProt(prot);

		// If the protocol cannot be set, nothing else is sent and the method returns false.
		if (OBDUiActivity.commbox.setProtocol(prot, true)) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 设置Common时
			OBDUiActivity.commbox.setCommTime(10, 100, 1500, 1500);
			// 0x3E is testerPresent, repeated by the link so the session stays open between
			// requests. controlCommLink(0xff) then switches the link on, and ExitSystem passes
			// 0x00 to the same call.
			OBDUiActivity.commbox.keepCommLink(0x900, 0x320, new Binary("0x3E"));
			OBDUiActivity.commbox.controlCommLink(0xff);
			
			// The session counts as entered only if identification also succeeds.
			return IdentifyEcu(idm);
		}

		return false;
	}

	/**
	 * Once the link is up: identification and the datastream index of the ECU.
	 */
	boolean IdentifyEcu(int idm) {
		// The identification is read only when the top byte of idm is 0. The version list is
		// thrown away, since the call is made for the fields ReadVer sets.
		if ((idm >> 24) == 0) {
			ArrayList<HashMap<String, String>> ver = new ArrayList<HashMap<String, String>>();

			if (!ReadVer(ver)) {
				return false;
			}
		}
		
		Common calc = new Common();
		// The index is computed even when ReadVer was skipped, from whatever m_strVagNumber holds.
		m_wDatastreamId = calc.GetVagIndex(m_strVagNumber.toCharArray());
		
		return true;
	}
	
	@Override
	public boolean Diagnose(int idm) {
		// Does no traffic; it only sets MenuID to 2 and reports success.
		MenuID = 2;
		return true;
	}
	
	@Override
	public boolean ExitSystem(int idm) {
		// 0x82 is stopCommunication; its reply is not checked, and the keep-alive is switched off
		// afterwards.
		OBDUiActivity.commbox.sendBinaryReceiveBinary(0x900, new Binary("0x82"));
		OBDUiActivity.commbox.controlCommLink(0x00);
		return true;
	}
	/**
	 * Values unpacked by ReadVer from identification bytes 19..27. Because they are fields, a
	 * reply too short to set one leaves the value from an earlier call in the entries ReadVer
	 * shows.
	 */
	long nCod,nExtra,nImp,nWsc,nMaxCod;
	@Override
	public boolean ReadVer(ArrayList<HashMap<String, String>> version) {
		Binary VID = null;
		Frame VIDf = null;
		byte nIndex = 0;
		HashMap<String, String> map;
		char[] szWsc = new char[128];
		byte[] key = new byte[6];
		// 0x3B is the KWP2000 writeDataByLocalIdentifier service and 0x9A a local id, heading the
		// record save carries. ReadVer fills save[2..7] from reply bytes 22..27 and save[8..12]
		// from bytes 14..18.
		save[0] = 0x3B;
		save[1] = 0x9a;

		// 0x1A is readEcuIdentification, here with option 0x9B. A null or empty reply is retried
		// once before the read fails.
		VIDf = OBDUiActivity.commbox.sendBinaryReceiveFrame(0x19ff, new Binary("0x1A,0x9B"));
		if (VIDf == null || VIDf.count() == 0) {
			VIDf = OBDUiActivity.commbox.sendBinaryReceiveFrame(0x19ff, new Binary("0x1A,0x9B"));
			if (VIDf == null || VIDf.count() == 0)
				return false;
		}
		// A long reply arrives as several frames. The first is kept whole, and each later frame
		// has its first byte dropped before its bytes are appended, so the indexes below run over
		// one continuous buffer. Example: frames of 10 and 6 bytes give 10 + 5 = 15 bytes.
		VID = (Binary) VIDf.get(0);
		for (byte k = 1; k < VIDf.count(); k++) {
			Binary VIDi = (Binary) VIDf.get(k);
			for (byte j = 1; j < VIDi.length(); j++)
				VID.add(VIDi.charAt(j));
		}

		// 0x7F marks a negative response, so the text entries are added only for a positive one.
		// key[5] holds the text id that picks each label from the database.
		if (VID.charAt(0) != 0x7f) {
			key[5] = 40;
			map = new HashMap<String, String>();
			map.put("name", OBDUiActivity.db.SearchTextByID(key));
			String softVer = "";
			// Up to 12 characters from index 2 are shown; a 10-byte reply gives only bytes 2..9.
			for (byte k = 0; (k < 12) && ((k + 2) < VID.length()); k++)
				softVer += (char)VID.charAt(k + 2);
			map.put("value", softVer);
			version.add(map);
		}

		m_strVagNumber = "";

		Common calc = new Common();

		// The part number takes bytes 2..12, eleven characters. Each passes through LimitChar, and
		// the whole is then upper-cased.
		for (byte k = 2; k <= 12 && k < VID.length(); k++) {
			m_strVagNumber += calc.LimitChar(VID.charAt(k));
		}
		m_strVagNumber = m_strVagNumber.toUpperCase();

		// Bytes 28 to the end, then bytes 14..17, are joined into szWsc. A space is dropped only
		// when the last kept character is also a space, so runs collapse to one. Example: A, B,
		// space, space, C becomes "AB C". A space at the very start is kept.
		for (byte k = 28; k < VID.length(); k++) {
			if ((VID.charAt(k) != ' ') || (nIndex <= 0) || (szWsc[nIndex - 1] != ' ')) {
				szWsc[nIndex++] = (char) calc.LimitChar(VID.charAt(k));
			}
		}

		for (byte k = 14; k < 18 && k < VID.length(); k++) {
			if ((VID.charAt(k) != ' ') || (nIndex <= 0) || (szWsc[nIndex - 1] != ' ')) {
				szWsc[nIndex++] = (char) calc.LimitChar(VID.charAt(k));
			}
		}
		// The 0 terminator marks where the copy loop below stops.
		szWsc[nIndex] = 0;

		if (VID.charAt(0) != 0x7f) {
			key[5] = 41;
			map = new HashMap<String, String>();
			map.put("name", OBDUiActivity.db.SearchTextByID(key));
			String softVer = "";
			for (byte k = 0; (k < szWsc.length) && (szWsc[k] != '\0'); k++)
				softVer += szWsc[k];
			map.put("value", softVer);
			version.add(map);
		}
		
		// Byte 18 picks the coding kind. 0x10, or both 0x30 bits set, selects the long-code path
		// read later with 0x1A,0x9A. Anything else means bytes 19..21 hold a 24-bit short coding.
		// Example: 0x01,0x02,0x03 gives 0x010203 = 66051.
		if (VID.length() > 18 && ((VID.charAt(18) == 0x10) || ((VID.charAt(18) & 0x30) == 0x30)))
			nType = 1;
		else {
			nType = 0;
			if (VID.length() > 21)
				nCod = (VID.charAt(19) << 16) + (VID.charAt(20) << 8) + VID.charAt(21);
		}
		// Bytes 22..27 are 48 packed bits read big-endian: the top 21 go to nExtra, the next 10 to
		// nImp and the last 17 to nWsc. Example: bytes 22..24 of 0x01,0x02,0x18 give nExtra = 8192
		// + 64 + 3 = 8259, and the low three bits of byte 24 (here 0) start nImp.
		if (VID.length() > 24)
			nExtra = (VID.charAt(22) << 13) + (VID.charAt(23) << 5) + (VID.charAt(24) >> 3);
		if (VID.length() > 25)
			nImp = ((VID.charAt(24) & 7) << 7) + (VID.charAt(25) >> 1);
		if (VID.length() > 27)
			nWsc = ((VID.charAt(25) & 1) << 16) + (VID.charAt(26) << 8) + VID.charAt(27);
		
		// These numeric entries are added even after a negative reply, zero-padded to 3, 5, 7 and
		// 5 digits. The short-coding entry is added only when nType is 0.
		key[5] = 43;
		map = new HashMap<String, String>();
		map.put("name", OBDUiActivity.db.SearchTextByID(key));
		szWsc = String.format("%03d", nImp).toCharArray();
		map.put("value", String.valueOf(szWsc));
		version.add(map);
		
		key[5] = 65;
		map = new HashMap<String, String>();
		map.put("name", OBDUiActivity.db.SearchTextByID(key));
		szWsc = String.format("%05d", nExtra).toCharArray();
		map.put("value", String.valueOf(szWsc));
		version.add(map);
		
		if (nType == 0) {
			key[5] = 66;
			map = new HashMap<String, String>();
			map.put("name", OBDUiActivity.db.SearchTextByID(key));
			szWsc = String.format("%07d", nCod).toCharArray();
			map.put("value", String.valueOf(szWsc));
			version.add(map);
		}
		
		key[5] = 63;
		map = new HashMap<String, String>();
		map.put("name", OBDUiActivity.db.SearchTextByID(key));
		szWsc = String.format("%05d", nWsc).toCharArray();
		map.put("value", String.valueOf(szWsc));
		version.add(map);

		// save[2..7] keep packed bytes 22..27, which the oil-reset steps copy into bytes 6..11 of
		// their 0x31,0xBB request. save[8..12] keep bytes 14..18. When the reply is shorter, the
		// missing entries keep their old contents.
		for (byte k = 0; k < 6 && (k + 22) < VID.length(); k++)
			save[k + 2] = VID.charAt(k + 22);
		for (byte k = 0; k < 5 && (k + 14) < VID.length(); k++)
			save[k + 8] = VID.charAt(k + 14);
		
		if (nType > 0) {
			// Long code: 0x1A with option 0x9A. A missing reply fails the whole read, though the
			// entries already added stay in the list.
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, new Binary("0x1A,0x9A"));
			if (VID == null || VID.length() == 0)
				return false;
			if (VID.length() > 15){
				String longcode = "";
				// Every byte from index 14 up to, but not including, the last one becomes two
				// lower-case hex digits. Example: a 20-byte reply gives bytes 14..18, which is ten
				// digits. Because the reply has more than 15 bytes, nType ends at 2 or more.
				for (byte k = 0; k < VID.length() - 14 - 1; k++)
					longcode += String.format("%02x", VID.charAt(k+14));
				longcode += String.valueOf(sLongCod).trim();
				key[5] = 66;
				map = new HashMap<String, String>();
				map.put("name", OBDUiActivity.db.SearchTextByID(key));
				map.put("value", longcode);
				version.add(map);
				nType = (short) longcode.length();
			}
			
		}
		
		return true;
	}
	
	@Override
	public boolean ReadDtc(ArrayList<HashMap<String, String>> menu) {
		String dtcID, dtcInfo, dtcStat;
		// Database lookup key: 0x24, a variant byte set below, then the two code bytes of each
		// trouble code.
		Binary VID, PIDRt = new Binary("0x24,0x00,0x00,0x00");
		Frame VIDf = null;
		Common calc = new Common();		

			// 0x18 is readDiagnosticTroubleCodesByStatus. Parameter 0x00 pairs with key variant
			// 0xF1, and parameter 0x02 pairs with variant 0x00.
			if (DTCCMD00){
				VIDf = OBDUiActivity.commbox.sendBinaryReceiveFrame(0x19ff, new Binary("0x18,0x00,0xff,0x00"));
				PIDRt.putAt(1, (short) 0xF1);
			}else{
				VIDf = OBDUiActivity.commbox.sendBinaryReceiveFrame(0x19ff, new Binary("0x18,0x02,0xff,0x00"));
				PIDRt.putAt(1, (short) 0x00);
			}

			if (VIDf == null || VIDf.count() == 0) {
				return false;
			}
			VID = (Binary) VIDf.get(0);
			// 0x58 is the positive reply to 0x18. Any other first byte, 0x7F included, triggers
			// one retry with the 0x00 form and the 0xF1 variant. The retried reply's first byte is
			// not checked.
			if (VID.charAt(0) != 0x58) {
				PIDRt.putAt(1, (short) 0xF1);
				VIDf = OBDUiActivity.commbox.sendBinaryReceiveFrame(0x19ff, new Binary("0x18,0x00,0xff,0x00"));
				if (VIDf == null || VIDf.count() == 0)
					return false;
			}

			HashMap<String, String> map;
			
			// Every frame is parsed. A frame whose byte 1, the code count, is 0 is skipped.
			for (byte k = 0; k < VIDf.count(); k++) {
				VID = (Binary) VIDf.get(k);
				if (VID.charAt(1) == 0) continue;
				// Each code is three bytes from index 2: high, middle and status. The bound makes
				// sure all three exist. Example: an 8-byte frame gives codes at 2 and 5, and the
				// loop stops at 8.
				for (byte j = 2; (j + 2) < VID.length(); j += 3) {
					short Dtc_H =  VID.charAt(j);
					short Dtc_M =  VID.charAt(j+1);
					PIDRt.putAt(2, VID.charAt(j));
					PIDRt.putAt(3, VID.charAt(j + 1));
					map = new HashMap<String, String>();
					String[] dtcCode = OBDUiActivity.db.SearchIDCodeFromTxt(PIDRt);
					// Without a database entry, the code is shown in the P/C/B/U form from
					// getDtcID and labelled as undefined.
					if (dtcCode != null) {
						dtcInfo = dtcCode[1];
						dtcID = dtcCode[0];
					} else {
						dtcInfo = OBDUiActivity.Text.DtcUnDefine;
						dtcID = getDtcID((Dtc_H*256 + Dtc_M) & 0xffff, (byte) 0);
					}

					dtcStat = calc.LoadAttr(VID.charAt(j + 2));

					map.put("DtcID", dtcID);
					map.put("DtcInfo", dtcInfo);
					map.put("DtcStat", dtcStat);

					menu.add(map);
				}
			}
			return true;
	}
	
	//故障码转换
		public String getDtcID(int Code, byte fmt_disp) {
			// fmt_disp 2 gives hex, 1 gives decimal, and 0 or -1 gives the letter form. Any other
			// value gives an empty string.
			String Coded = "";
			switch (fmt_disp) {
			case 2:
				Coded = String.format("%x", Code);
				break;
			case 1:
				Coded = String.format("%d", Code);
				break;
			case 0:
			case -1:
				Coded = "";
				// The top two bits of the 16-bit code pick P, C, B or U, and the rest is printed
				// as four hex digits. Example: 0x4123 gives C0123, 0xC001 gives U0001 and 0x0301
				// gives P0301.
				if ((Code & 0xffff) < 0x4000) {
					Coded = "P" + String.format("%04x", Code);
				} else if ((Code & 0xffff) < 0x8000) {
					Coded = "C" + String.format("%04x", Code - 0x4000);
				} else if ((Code & 0xffff) < 0xc000) {
					Coded = "B" + String.format("%04x", Code - 0x8000);
				} else {
					Coded = "U" + String.format("%04x", Code - 0xc000);
				}
				break;
			}
			return Coded;
		}
	
	@Override
	public boolean ClearDtc() {
		Binary VID;

		// 0x14 is clearDiagnosticInformation for group 0xFF00. Success means only that some reply
		// came back, so a negative reply also counts.
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x900, new Binary("0x14,0xFF,0x00"));

		return VID != null && VID.length() != 0;
	}
	
	@Override
	public byte IsSupport(int idm) {
		byte bRet = 1;
		short nFunc;

		// Only idm 1, 7 and 3 are probed, with nFunc 1, 2 and 6. Any other idm returns 1 without
		// sending anything.
		switch (idm) {
		case 1:
			nFunc = 1;
			break;
		case 7:
			nFunc = 2;
			break;
		case 3:
			nFunc = 6;
			break;
		default:
			return bRet;
		}

		// One probe request serves every case; no reply gives 0.
		Binary VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, new Binary("0x31,0xB8,0x00,0x00"));
		if (VID == null || VID.length() == 0) {
			return 0;
		}

		if (idm == 1) {
			// Pairs are read from index 2, and k stops at length - 2 so that k + 1 stays inside
			// the reply. For idm 1, the pair 0x01,0x18 only sets DTCCMD00, and the result is 1
			// either way.
			for (byte k = 2; k <= VID.length() - 2; k += 2) {
				if ((VID.charAt(k) == 0x01) && (VID.charAt(k + 1) == 0x18)) {
					DTCCMD00 = true;
					break;
				}
			}
			return bRet;
		} else {
			// For idm 7 and 3, a reply under 8 bytes counts as support (1). Otherwise the pair
			// 0x01,nFunc must appear. Then 0x1A,0x9D must get a reply, giving 1, or 0 without one.
			// If no pair matches, the result is 2.
			if (VID.length() < 8) {
				return bRet;
			}

			for (byte k = 2; k <= VID.length() - 2; k += 2) {
				if ((VID.charAt(k) == 0x01) && (VID.charAt(k + 1) == nFunc)) {
					VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x900, new Binary("0x1A,0x9D"));
					if (VID == null || VID.length() == 0) {
						return 0;
					}
					return bRet;
				}
			}
		}

		return 2;
	}
	
	/**
	 * Turns the raw bytes in buf into up to four name, unit and value entries for cds, each from a
	 * 3-byte group starting at index 0. Only protFlag 0 copies buf; any other value leaves pos at
	 * 0, so nothing is added.
	 */
	void CalcDisp(int nIdm, short[] buf, int len, int protFlag, ArrayList<HashMap<String, Object>> cds) {
		byte nKeyMainID=0;
		short[] buffer = null;
		int pos = 0;
		String uint = "",name;
		String[] valuestr = new String[1];
		Common calc = new Common();
		
		if (protFlag == 0) {
			pos = len;
			buffer = new short[len];
			for (int k = 0; k < len; k++)
				buffer[k] = buf[k];
		} else {
			pos = 0;
		}
		// Only whole groups are used: len 7 gives groups at 0 and 3, and byte 6 is left out.
		for (byte k = 0, i = 0; k + 2 < pos && i < 4; k += 3, i++) {
			HashMap<String, Object> map;
			if(((CSystem) OBDUiActivity.m_diag).m_wDatastreamId > 0){
				// CalcCds returns the unit text and writes the value text into valuestr[0].
				uint = calc.CalcCds(buffer[k + 0], buffer[k + 1], buffer[k + 2], valuestr);
				if(protFlag > 0){
					name = "";
				}else{
					nKeyMainID = (byte) (buffer[k] & 0xff);
					name = calc.GetDatastream(nIdm, nKeyMainID);
				}
				map = new HashMap<String, Object>();
				map.put("name", name);
				map.put("unit", uint);
				map.put("value", valuestr[0]);
				cds.add(map);
			}else{
				uint = calc.CalcCds(buffer[k + 0], buffer[k + 1], buffer[k + 2], valuestr);
				if(protFlag > 0){
					name = "";
				}else{
					nKeyMainID = (byte) (buffer[k] & 0xff);
					name = calc.GetDatastream(nIdm, nKeyMainID);
				}
					map = new HashMap<String, Object>();
					map.put("name", name);
					map.put("unit", uint);
					map.put("value", valuestr[0]);
					cds.add(map);
			}
		}
	}
	@Override
	public byte ReadCds(ArrayList<HashMap<String, Object>> cds, int nIdm) {
		// 0x21 is readDataByLocalIdentifier, with nIdm as the local id.
		short[] bytCmd = {
				0x21, (short) nIdm
		};
		HashMap<String, Object> map;
		Common calc = new Common();
		
		ReceiveFrame value = new ReceiveFrame();
		OBDUiActivity.commbox.sendBinaryReceive(0x1901, new Binary(bytCmd,2), value);
		
		if(value != null && !value.isEmpty()){
			Frame valuef = (Frame) value.receiveFrame.get("0");
			Binary VID = (Binary) valuef.get(0);
			int length = VID.length();
			// The reply needs five bytes or more and must not be a 0x7F negative reply before any
			// group is read.
			if ((length > 4) && (VID.charAt(0) != 0x7f)) {
				String name,UL;
				// Values come in 3-byte groups from index 2, at most four. A missing second or third
				// byte is read as 0. Names are looked up by the datastream table key first, then by the
				// group's first byte.
				for (byte k = 2, i = 0; k < length && i < 4; k += 3, i++) {
					map = new HashMap<String, Object>();
					if(m_wDatastreamId != 0){
					// The numbers are written in decimal. Example: m_wDatastreamId 261 (0x0105),
					// nIdm 1 and the first group give "37,261,1,1", because 261 >> 8 is 1 and 1 +
					// 36 is 37.
					String key = String.format("%d,%d,%d,%d",(m_wDatastreamId >>8)+36,m_wDatastreamId,nIdm,i+1);
					String[] KeyName = OBDUiActivity.db.SearchDsById(new Binary(key));
					if(KeyName != null){
						name = KeyName[0];
					}else{
						String keyFault = String.format("0x24,0x00,0x00,%d", (short) (VID.charAt(k)));
						KeyName = OBDUiActivity.db.SearchDsById(new Binary(keyFault));
						name = KeyName != null ? KeyName[0] : "";
				}
				}else{
				String keyFault = String.format("0x24,0x00,0x00,%d", (short) (VID.charAt(k)));
				String[] KeyName = OBDUiActivity.db.SearchDsById(new Binary(keyFault));
				name = KeyName != null ? KeyName[0] : "";
				}
				String[] valuestr = new String[2];
				// Example with a 7-byte reply: groups start at 2 and 5, and the second uses bytes
				// 5 and 6 with 0 as its third byte.
				short x = (short) ((k+1) >= length ? 0 : VID.charAt(k+1));
				short y = (short) ((k+2) >= length ? 0 : VID.charAt(k+2));
				UL = calc.CalcCds((short) VID.charAt(k + 0), x, y, valuestr);
				String value1;
				// A null value text is stored as an empty string.
				if(valuestr[0] == null){
					value1 = "";
				}else{
					value1 = valuestr[0];
				}
				
					map.put("name", name);
					map.put("unit", UL);
					map.put("value", value1);
					cds.add(map);
				}
			}
		}
		// Returns 1 when cds holds any entry and 2 otherwise. Entries already in cds before the
		// call count too.
		return cds.size() > 0 ? (byte) 1 : (byte) 2;
	}

	@Override
	public Frame ReadFrz() {
		Frame frz = new Frame();
		Common calc = new Common();
		// 0x12 is readFreezeFrameData, here freeze frame 0 with all its data. The stored values
		// come back as 3-byte groups from index 2, as in a 0x21 reply, and are named by their
		// first byte.
		Binary VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1901, new Binary("0x12,0x00,0x00"));
		// Only whole 3-byte groups are read, and a missing reply leaves the frame empty. Example:
		// 9 bytes give groups at 2 and 5, and byte 8 is left out.
		for (int k = 2; VID != null && k + 2 < VID.length(); k += 3) {
			// Each group becomes one ReceiveFrame holding name, unit and value, added to frz in
			// reply order.
			ReceiveFrame value = new ReceiveFrame();
			String[] valuestr = new String[1];
			String keyFault = String.format("0x24,0x00,0x00,%d", (short) (VID.charAt(k)));
			String[] KeyName = OBDUiActivity.db.SearchDsById(new Binary(keyFault));
			value.put("name", KeyName != null ? KeyName[0] : "");
			value.put("unit", calc.CalcCds(VID.charAt(k), VID.charAt(k + 1), VID.charAt(k + 2), valuestr));
			value.put("value", valuestr[0]);
			frz.add(value);
		}
		return frz;
	}


	/**
	 * 0x31 and 0x32 are startRoutineByLocalIdentifier and stopRoutineByLocalIdentifier; every
	 * oil-reset step here uses local ids 0xB8..0xBB followed by 0x01,0x03. This first step selects
	 * channel 0x02, sends a zero value and writes the 0xBB record with zero, then stops routine
	 * 0xB8.
	 */
	@Override
	public int VW_AUDI_COMMON_OilReset_step1(int inputValue) {
		Binary VID;
		// Bytes 4..5 of this 12-byte request hold a big-endian value, 0 in this step. The other
		// steps build the same request with their own value.
		Binary PIDSet = new Binary("0x31,0xBB,0x01,0x03,0x00,0x00,0x11,0x22,0x33,0x44,0x55,0x66");
		// bytes 6..11 carry the values kept from the identification reply
		for (byte k = 0; k < 6; k++) {
			PIDSet.putAt(6 + k, save[k + 2]);
		}

		// Each request must get a non-empty reply. The first that does not ends the step with 0,
		// and the later requests are not sent. Reply contents are not checked.
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xB8,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		// 0xB9 with one byte selects a channel, here 0x02; with two bytes it carries a value.
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xB9,0x01,0x03,0x02"));
		if (VID == null || VID.length() == 0)
			return 0x00;

		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xB9,0x01,0x03,0x00,0x00"));
		if (VID == null || VID.length() == 0)
			return 0x00;

		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PIDSet);
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x32,0xB8,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		return 0x01;
	}


	/**
	 * Selects channel 0x28. If that reply is not 0x7F, it repeats 0xB8 and 0xBA and selects 0x32
	 * as well. A 0x7F reply still returns 1, with only the first selection made.
	 */
	@Override
	public int VW_AUDI_COMMON_OilReset_step2(int inputValue) {
		Binary VID;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xB8,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xB9,0x01,0x03,0x28"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		if (VID.charAt(0) != 0x7f) {
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
					new Binary("0x31,0xB8,0x01,0x03"));
			if (VID == null || VID.length() == 0)
				return 0x00;
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
					new Binary("0x31,0xBA,0x01,0x03"));
			if (VID == null || VID.length() == 0)
				return 0x00;
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
					new Binary("0x31,0xB9,0x01,0x03,0x32"));
			if (VID == null || VID.length() == 0)
				return 0x00;
		}

		return 0x01;
	}


	/**
	 * Writes (15000 - inputValue) / 100 with no channel selection of its own, so it follows
	 * whatever 0xB9 selection was sent last. Example: inputValue 5000 gives 100, bytes 0x00,0x64,
	 * and inputValue 0 gives 150, bytes 0x00,0x96.
	 */
	@Override
	public int VW_AUDI_COMMON_OilReset_step3(int inputValue) {
		Binary VID;
		Binary PIDSet = new Binary("0x31,0xBB,0x01,0x03,0x00,0x00,0x11,0x22,0x33,0x44,0x55,0x66");
		for (byte k = 0; k < 6; k++) {
			PIDSet.putAt(6 + k, save[k + 2]);
		}

		int y = (15000 - inputValue) / 100;
		PIDSet.putAt(4, (short) (y >> 8));
		PIDSet.putAt(5, (short) y);
		// The 0xB9 value request carries the same two bytes as the record.
		Binary PID1 = new Binary("0x31,0xB9,0x01,0x03,0x00,0x00");
		PID1.putAt(4, PIDSet.charAt(4));
		PID1.putAt(5, PIDSet.charAt(5));

		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PID1);
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PIDSet);
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		// Unlike the other writing steps, this one ends with 0x31,0xB8 rather than 0x32,0xB8.
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xB8,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		return 0x01;
	}

	
	/**
	 * Runs seven rounds. Each selects channel ByteArray1[i] and writes ShortArray2[i], both with
	 * 0xB9 and in the 0xBB record, then sends 0x32 and pauses 50 ms. inputValue is not used.
	 * Example: round 1 selects 0x28 and writes 0x0032 (50).
	 */
	@Override
	public int AUDI_2_0T_OilReset(int inputValue) {
		Binary VID;
		Binary PIDSet = new Binary("0x31,0xBB,0x01,0x03,0x00,0x00,0x11,0x22,0x33,0x44,0x55,0x66");
		for (byte k = 0; k < 6; k++) {
			PIDSet.putAt(6 + k, save[k + 2]);
		}
		byte[] ByteArray1 = { 0x02, 0x28, 0x32, 0x35, 0x37, 0x02, 0x28 };// Channel
		int[] ShortArray2 = { 0, 0x32, 0x32, 0, 0, 0, 0x32 };// InputValue

		for (byte i = 0; i < 7; i++) {
			int y = (ShortArray2[i]);
			// Every table value fits in one byte, so the high byte is 0 and the (byte) casts keep
			// the values unchanged.
			PIDSet.putAt(4, (byte) (y >> 8));
			PIDSet.putAt(5, (byte) (y >> 0));
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
					new Binary("0x31,0xB8,0x01,0x03"));
			if (VID == null || VID.length() == 0)
				return 0x00;
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
					new Binary("0x31,0xBA,0x01,0x03"));
			if (VID == null || VID.length() == 0)
				return 0x00;
			Binary PID1 = new Binary("0x31,0xB9,0x01,0x03,0x00");
			PID1.putAt(4, ByteArray1[i]);
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PID1);
			if (VID == null || VID.length() == 0)
				return 0x00;
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
					new Binary("0x31,0xBA,0x01,0x03"));
			if (VID == null || VID.length() == 0)
				return 0x00;
			PID1 = new Binary("0x31,0xB9,0x01,0x03,0x00,0x00");
			PID1.putAt(4, PIDSet.charAt(4));
			PID1.putAt(5, PIDSet.charAt(5));
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PID1);
			if (VID == null || VID.length() == 0)
				return 0x00;
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
					new Binary("0x31,0xBA,0x01,0x03"));
			if (VID == null || VID.length() == 0)
				return 0x00;
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PIDSet);
			if (VID == null || VID.length() == 0)
				return 0x00;
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
					new Binary("0x31,0xBA,0x01,0x03"));
			if (VID == null || VID.length() == 0)
				return 0x00;
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
					new Binary("0x32,0xB8,0x01,0x03"));
			if (VID == null || VID.length() == 0)
				return 0x00;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return 0x01;
	}

	/**
	 * Uses only the first pair of the tables: channel 0x34 with value 600, bytes 0x02,0x58 (2 *
	 * 256 + 88). It sends one round of the same chain as AUDI_2_0T_OilReset; the later table
	 * entries belong to big_step2, big_step3 and big_step5.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_big_step1(int inputValue) {
		Binary VID;
		Binary PIDSet = new Binary("0x31,0xBB,0x01,0x03,0x00,0x00,0x11,0x22,0x33,0x44,0x55,0x66");
		for (byte k = 0; k < 6; k++) {
			PIDSet.putAt(6 + k, save[k + 2]);
		}

		byte[] ByteArray1 = { 0x34, 0x35, 0x36, 0x37 };// Channel
		short[] ShortArray2 = { 600, 0, 730, 0 };
		int k = 0;
		int y = ShortArray2[k];
		PIDSet.putAt(4, (short) (y / 256));
		PIDSet.putAt(5, (short) (y % 256));
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xB8,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		Binary PID1 = new Binary("0x31,0xB9,0x01,0x03,0x00");
		PID1.putAt(4, ByteArray1[k]);
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PID1);
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		PID1 = new Binary("0x31,0xB9,0x01,0x03,0x00,0x00");
		PID1.putAt(4, PIDSet.charAt(4));
		PID1.putAt(5, PIDSet.charAt(5));
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PID1);
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PIDSet);
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x32,0xB8,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		return 0x01;

	}
	/**
	 * Only selects channel 0x35 (table index 1) after 0xB8 and 0xBA; no value is written.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_big_step2(int inputValue) {
		Binary VID;
		byte[] ByteArray1 = { 0x34, 0x35, 0x36, 0x37 };// Channel
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xB8,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		Binary PID1 = new Binary("0x31,0xB9,0x01,0x03,0x00");
		int k = 1;
		PID1.putAt(4, ByteArray1[k]);
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PID1);
		if (VID == null || VID.length() == 0)
			return 0x00;
		return 0x01;

	}
	/**
	 * Writes (60000 - inputValue) / 100 with no selection of its own, so the value follows the
	 * last one sent, such as 0x35 from big_step2. It then selects channel 0x36 and writes 730
	 * there. Example: inputValue 10000 gives 500, bytes 0x01,0xF4, and 730 gives bytes 0x02,0xDA.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_big_step3(int inputValue) {
		Binary VID;
		Binary PIDSet = new Binary("0x31,0xBB,0x01,0x03,0x00,0x00,0x11,0x22,0x33,0x44,0x55,0x66");
		for (byte k = 0; k < 6; k++) {
			PIDSet.putAt(6 + k, save[k + 2]);
		}
		int y = (60000 - inputValue) / 100;
		PIDSet.putAt(4, (short) (y / 256));
		PIDSet.putAt(5, (short) (y % 256));
		short[] ShortArray2 = { 600, 0, 730, 0 };
		byte[] ByteArray1 = { 0x34, 0x35, 0x36, 0x37 };// Channel
		int i , j = 0;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		Binary PID1 = new Binary("0x31,0xB9,0x01,0x03,0x00,0x00");
		PID1.putAt(4, PIDSet.charAt(4));
		PID1.putAt(5, PIDSet.charAt(5));
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PID1);
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PIDSet);
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x32,0xB8,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		// For the second half, PIDSet bytes 4..5 now carry 730, while bytes 6..11 keep the save
		// copy.
		j = 2;
		y = ShortArray2[j];
		PIDSet.putAt(4, (short) (y / 256));
		PIDSet.putAt(5, (short) (y % 256));
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xB8,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		i = 2;
		Binary PID = new Binary("0x31,0xB9,0x01,0x03,0x00");
		PID.putAt(4, ByteArray1[i]);
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PID);
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		Binary PID2 = new Binary("0x31,0xB9,0x01,0x03,0x00,0x00");
		PID2.putAt(4, PIDSet.charAt(4));
		PID2.putAt(5, PIDSet.charAt(5));
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PID2);
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PIDSet);
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x32,0xB8,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		return 0x01;
	}
	
	/**
	 * Only selects channel 0x37 (table index 3) after 0xB8 and 0xBA.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_big_step5(int inputValue) {
		Binary VID;
		Binary PIDSet = new Binary("0x31,0xBB,0x01,0x03,0x00,0x00,0x11,0x22,0x33,0x44,0x55,0x66");
		for (byte k = 0; k < 6; k++) {
			PIDSet.putAt(6 + k, save[k + 2]);
		}
		byte[] ByteArray1 = { 0x34, 0x35, 0x36, 0x37 };// Channel
		int i = 3;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xB8,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		Binary PID1 = new Binary("0x31,0xB9,0x01,0x03,0x00");
		PID1.putAt(4, ByteArray1[i]);
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PID1);
		if (VID == null || VID.length() == 0)
			return 0x00;
		return 0x01;
	}
	
	/**
	 * Writes 730 - inputValue, unscaled, with no selection of its own, such as after the 0x36
	 * selection that ends big_step3. It runs only if SendRecvLink() succeeds; otherwise it returns
	 * 0 with nothing else sent. Example: inputValue 100 gives 630, bytes 0x02,0x76.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_big_step4(int inputValue) {
		Binary VID;
		Binary PIDSet = new Binary("0x31,0xBB,0x01,0x03,0x00,0x00,0x11,0x22,0x33,0x44,0x55,0x66");
		for (byte i = 0; i < 6; i++) {
			PIDSet.putAt(6 + i, save[i + 2]);
		}
		int y = (730 - inputValue);
		PIDSet.putAt(4, (short) (y / 256));
		PIDSet.putAt(5, (short) (y % 256));
		if (SendRecvLink()) {
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
					new Binary("0x31,0xBA,0x01,0x03"));
			if (VID == null || VID.length() == 0)
				return 0x00;
			Binary PID1 = new Binary("0x31,0xB9,0x01,0x03,0x00,0x00");
			PID1.putAt(4, PIDSet.charAt(4));
			PID1.putAt(5, PIDSet.charAt(5));
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PID1);
			if (VID == null || VID.length() == 0)
				return 0x00;
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
					new Binary("0x31,0xBA,0x01,0x03"));
			if (VID == null || VID.length() == 0)
				return 0x00;
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PIDSet);
			if (VID == null || VID.length() == 0)
				return 0x00;
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
					new Binary("0x31,0xBA,0x01,0x03"));
			if (VID == null || VID.length() == 0)
				return 0x00;
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
					new Binary("0x32,0xB8,0x01,0x03"));
			if (VID == null || VID.length() == 0)
				return 0x00;
		} else {
			return 0;
		}
		return 0x01;
	}
	
	/**
	 * Runs eight rounds pairing channel ByteArray1[k] with value ShortArray2[k], using the same
	 * chain as AUDI_2_0T_OilReset without the pause. Example: round 0 writes 150 to channel 0x32
	 * as bytes 0x00,0x96, and round 1 writes 365 to 0x33 as bytes 0x01,0x6D.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_small_step1(int inputValue) {
		Binary VID;
		Binary PIDSet = new Binary("0x31,0xBB,0x01,0x03,0x00,0x00,0x11,0x22,0x33,0x44,0x55,0x66");
		for (byte k = 0; k < 6; k++) {
			PIDSet.putAt(6 + k, save[k + 2]);
		}
		byte[] ByteArray1 = { 0x32, 0x33, 0x2D, 0x2A, 0x2B, 0x31, 0x2C, 0x02,
				0x28 };// Channel
		short[] ShortArray2 = { 0x96, 0x16D, 0x01, 0x96, 0x96, 0x16D, 0x16D,
				0x00, 0x63 };// InputValue
		for (byte k = 0; k < 8; k++) {
			int value = ShortArray2[k];
			PIDSet.putAt(4, (short) (value / 256));
			PIDSet.putAt(5, (short) (value % 256));
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
					new Binary("0x31,0xB8,0x01,0x03"));
			if (VID == null || VID.length() == 0)
				return 0x00;
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
					new Binary("0x31,0xBA,0x01,0x03"));
			if (VID == null || VID.length() == 0)
				return 0x00;
			Binary PID = new Binary("0x31,0xB9,0x01,0x03,0x00");
			PID.putAt(4, ByteArray1[k]);
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PID);
			if (VID == null || VID.length() == 0)
				return 0x00;
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
					new Binary("0x31,0xBA,0x01,0x03"));
			if (VID == null || VID.length() == 0)
				return 0x00;
			Binary PID1 = new Binary("0x31,0xB9,0x01,0x03,0x00,0x00");
			PID1.putAt(4, PIDSet.charAt(4));
			PID1.putAt(5, PIDSet.charAt(5));
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PID1);
			if (VID == null || VID.length() == 0)
				return 0x00;
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
					new Binary("0x31,0xBA,0x01,0x03"));
			if (VID == null || VID.length() == 0)
				return 0x00;
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PIDSet);
			if (VID == null || VID.length() == 0)
				return 0x00;
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
					new Binary("0x31,0xBA,0x01,0x03"));
			if (VID == null || VID.length() == 0)
				return 0x00;
			VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
					new Binary("0x32,0xB8,0x01,0x03"));
			if (VID == null || VID.length() == 0)
				return 0x00;
		}
		return 0x01;
	}

	/**
	 * Only selects channel 0x28 after 0xB8 and 0xBA. Unlike VW_AUDI_COMMON_OilReset_step2, it does
	 * not check the reply for 0x7F.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_small_step2(int inputValue) {
		Binary VID;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xB8,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xB9,0x01,0x03,0x28"));
		if (VID == null || VID.length() == 0)
			return 0x00;

		return 0x01;
	}
	/**
	 * Writes (15000 - inputValue) / 100 with no selection of its own, such as after 0x28 from
	 * small_step2, and ends with 0x32. Example: inputValue 7500 gives 75, bytes 0x00,0x4B.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_small_step3(int inputValue) {
		Binary VID;
		Binary PIDSet = new Binary("0x31,0xBB,0x01,0x03,0x00,0x00,0x11,0x22,0x33,0x44,0x55,0x66");
		for (byte k = 0; k < 6; k++) {
			PIDSet.putAt(6 + k, save[k + 2]);
		}
		int y = (15000 - inputValue) / 100;
		PIDSet.putAt(4, (short) (y / 256));
		PIDSet.putAt(5, (short) (y % 256));
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		Binary PID1 = new Binary("0x31,0xB9,0x01,0x03,0x00,0x00");
		PID1.putAt(4, PIDSet.charAt(4));
		PID1.putAt(5, PIDSet.charAt(5));
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PID1);
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PIDSet);
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x32,0xB8,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		return 0x01;
	}
	
	/**
	 * Only selects channel 0x29 after 0xB8 and 0xBA.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_small_step4(int inputValue) {
		Binary VID;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xB8,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xB9,0x01,0x03,0x29"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		return 0x01;
	}
	
	/**
	 * Writes 365 - inputValue, unscaled, with no selection of its own, such as after 0x29 from
	 * small_step4. Example: inputValue 65 gives 300, bytes 0x01,0x2C.
	 */
	@Override
	public int NEW_VW_AUDI_OilReset_small_step5(int inputValue) {
		Binary VID;
		Binary PIDSet = new Binary("0x31,0xBB,0x01,0x03,0x00,0x00,0x11,0x22,0x33,0x44,0x55,0x66");
		for (byte k = 0; k < 6; k++) {
			PIDSet.putAt(6 + k, save[k + 2]);
		}
		int y = (365 - inputValue);
		PIDSet.putAt(4, (short) (y / 256));
		PIDSet.putAt(5, (short) (y % 256));
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		Binary PID1 = new Binary("0x31,0xB9,0x01,0x03,0x00,0x00");
		PID1.putAt(4, PIDSet.charAt(4));
		PID1.putAt(5, PIDSet.charAt(5));
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PID1);
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900, PIDSet);
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x31,0xBA,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x1900,
				new Binary("0x32,0xB8,0x01,0x03"));
		if (VID == null || VID.length() == 0)
			return 0x00;

		return 0x01;
	}
	
	/**
	 * Defers wholly to CSystem.
	 */
	@Override
	public boolean OdmMeter(int id) {
		return super.OdmMeter(id);
	}

}
