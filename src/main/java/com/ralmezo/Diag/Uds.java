package com.ralmezo.Diag;

import android.content.Context;

import com.ralmezo.comm.Binary;
import com.ralmezo.comm.CCANProtocol;
import com.ralmezo.comm.CProtocol;
import com.ralmezo.comm.Commbox;
import com.ralmezo.vw.OBDUiActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * UDS (ISO 14229) over ISO-TP on the 500 kbps diagnosis CAN, through CCANProtocol. Requests are
 * single frames with their PCI byte written here; the box filters the ECU's id, answers its first
 * frames with flow control, and unpack joins the frames of a reply.
 */
public class Uds extends CSystem {

	public Uds(Context c) {
		super(c);
	}

	/**
	 * idm is the system's param: the request id in the high half and the reply id in the low
	 * half, e.g. 0x07E007E8.
	 */
	@Override
	public boolean EnterSystem(int idm) {
		CCANProtocol prot = new CCANProtocol();
		prot.canBusId((idm >> 16) & 0xffff);
		prot.setParameter(0x800);
		OBDUiActivity.commbox.SetUserProt(prot);

		if (!OBDUiActivity.commbox.setProtocol(prot, true)) {
			return false;
		}
		// CAN high on pin 6, CAN low on pin 14
		OBDUiActivity.commbox.setCommPort(6, 14, CProtocol.SETIOPAR_2WAIRE_CAN);
		OBDUiActivity.commbox.setBaudRate(CProtocol.CAN_BPS_500K, (short) Commbox.PB_NONE);
		try {
			OBDUiActivity.commbox.setCanFilterId(new int[] { idm & 0xffff });
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Flow control the box sends to the request id after a first frame: continue to send, no
		// block limit, no gap.
		OBDUiActivity.commbox.autoFlowControl(0x800, new Binary("0x30,0x00,0x00"), prot);

		// 0x10 0x01 asks for the default session; 0x50 is the positive reply.
		Binary VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x18ff, new Binary("0x02,0x10,0x01"));
		if (VID == null || VID.length() == 0 || VID.charAt(0) != 0x50) {
			return false;
		}
		return true;
	}

	@Override
	public boolean ReadVer(ArrayList<HashMap<String, String>> version) {
		// 0x22 reads a data identifier: 0xF187 part number, 0xF197 system name and 0xF189
		// software version. The text follows the 0x62 and the echoed identifier.
		short[] did = { 0x87, 0x97, 0x89 };
		String[] text = new String[did.length];
		byte[] key = new byte[6];
		HashMap<String, String> map;
		Common calc = new Common();

		for (int i = 0; i < did.length; i++) {
			Binary VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x18ff,
					new Binary(new short[] { 0x03, 0x22, 0xF1, did[i] }, 4));
			if (VID == null || VID.length() == 0)
				return false;
			text[i] = "";
			for (int k = 3; VID.charAt(0) == 0x62 && k < VID.length(); k++)
				text[i] += calc.LimitChar(VID.charAt(k));
			text[i] = text[i].trim();
		}

		// The same text ids as Kwp2000: 40 for the part number, 41 for the component and its
		// software version.
		key[5] = 40;
		map = new HashMap<String, String>();
		map.put("name", OBDUiActivity.db.SearchTextByID(key));
		map.put("value", text[0]);
		version.add(map);

		key[5] = 41;
		map = new HashMap<String, String>();
		map.put("name", OBDUiActivity.db.SearchTextByID(key));
		map.put("value", text[1] + " " + text[2]);
		version.add(map);
		return true;
	}

	@Override
	public boolean ReadDtc(ArrayList<HashMap<String, String>> menu) {
		// 0x19 0x02 0xFF reports every stored code. The reply is 0x59 0x02, the availability mask,
		// then four bytes per code: high, middle and low byte, then the status.
		Binary VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x18ff, new Binary("0x03,0x19,0x02,0xFF"));
		if (VID == null || VID.length() == 0) {
			return false;
		}

		for (int j = 3; VID.charAt(0) == 0x59 && j + 3 < VID.length(); j += 4) {
			short Dtc_H = VID.charAt(j);
			short Dtc_M = VID.charAt(j + 1);
			// Texts are keyed by the first two bytes, as for a Kwp2000 code. The top two bits pick
			// P, C, B or U; 0x03,0x01,0x00 gives "P030100".
			menu.add(DtcRow(Dtc_H, Dtc_M, String.format("%c%04x%02x", "PCBU".charAt(Dtc_H >> 6),
					((Dtc_H & 0x3f) << 8) + Dtc_M, VID.charAt(j + 2)), VID.charAt(j + 3)));
		}
		return true;
	}

	@Override
	public boolean ClearDtc() {
		Binary VID;

		// 0x14 0xFF 0xFF 0xFF clears every group. Success means the positive reply 0x54.
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x18ff, new Binary("0x04,0x14,0xFF,0xFF,0xFF"));

		return VID != null && VID.length() != 0 && VID.charAt(0) == 0x54;
	}

	/**
	 * Channel nIdm is read as data identifier 0xF400 + nIdm. The whole value is shown as one
	 * number, in the unit of the data stream entry 24 F4 00 nIdm, which also names it.
	 */
	@Override
	public byte ReadCds(ArrayList<HashMap<String, Object>> cds, int nIdm) {
		Binary VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x18ff,
				new Binary(new short[] { 0x03, 0x22, 0xF4, (short) nIdm }, 4));
		if (VID == null || VID.length() == 0) {
			return 0;
		}
		if (VID.charAt(0) != 0x62 || VID.length() <= 3) {
			return 2;
		}
		long value = 0;
		for (int k = 3; k < VID.length(); k++)
			value = (value << 8) + VID.charAt(k);
		String[] KeyName = OBDUiActivity.db.SearchDsById(new Binary(new short[] { 0x24, 0xF4, 0x00, (short) nIdm }, 4));
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", KeyName != null ? KeyName[0] : "");
		map.put("unit", KeyName != null ? KeyName[1] : "");
		map.put("value", String.valueOf(value));
		cds.add(map);
		return 1;
	}

}
