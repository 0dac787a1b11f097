package com.ralmezo.Diag;

import android.content.Context;

import com.ralmezo.comm.Binary;
import com.ralmezo.comm.CKWPProtocol;
import com.ralmezo.comm.CProtocol;
import com.ralmezo.comm.Commbox;
import com.ralmezo.comm.Frame;
import com.ralmezo.vw.OBDUiActivity;


/**
 * KWP2000 on the K-line entered by fast init (a wake-up pulse and startCommunication) instead of
 * the 5-baud address. Everything after the entry is Kwp2000's.
 */
public class Kwp2000Pulse extends Kwp2000 {

	public Kwp2000Pulse(Context c) {
		super(c);
	}

	@Override
	public boolean EnterSystem(int idm) {
		CKWPProtocol prot;

		// The low byte of idm is the ECU address, so 0xFF000001 talks to the engine at 0x01.
		prot = new CKWPProtocol((short) (idm & 0xff), (short) 0xF1);
		OBDUiActivity.commbox.SetUserProt(prot);

		if (!OBDUiActivity.commbox.setProtocol(prot, true)) {
			return false;
		}
		// Same K-line port as the first try of VAG401.AutoEnterSystem; fast init runs at 10400
		// baud.
		OBDUiActivity.commbox.setCommPort(9, 2, CProtocol.SETIOPAR_ISO_12V_1K);
		OBDUiActivity.commbox.setBaudRate(10400, (short) Commbox.PB_NONE);
		OBDUiActivity.commbox.setTimeoutFilter();
		OBDUiActivity.commbox.setCommTime(10, 100, 1500, 1500);

		// 25 ms low, 25 ms high, then startCommunication (0x81). 0xC1 is the positive reply.
		Frame rf = OBDUiActivity.commbox.QuickPulseEnter((short) 0x19ff, (short) 1,
				new short[] { 0x81 }, (short) 25, (short) 25);
		if (rf == null || rf.count() == 0 || ((Binary) rf.get(0)).length() == 0
				|| ((Binary) rf.get(0)).charAt(0) != 0xC1) {
			return false;
		}
		// Tester present (0x3E) keeps the session alive, as in Kwp2000.
		OBDUiActivity.commbox.keepCommLink(0x900, 0x320, new Binary("0x3E"));
		OBDUiActivity.commbox.controlCommLink(0xff);

		return IdentifyEcu(idm);
	}

}
