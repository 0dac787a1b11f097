package com.ralmezo.Diag;

import android.content.Context;

import com.ralmezo.comm.Binary;
import com.ralmezo.comm.CCANProtocol;
import com.ralmezo.comm.CProtocol;
import com.ralmezo.comm.CTP20CANProtocol;
import com.ralmezo.comm.Commbox;
import com.ralmezo.vw.OBDUiActivity;


/**
 * KWP2000 over VW TP2.0 on the 500 kbps diagnosis CAN. The channel is opened and closed with raw
 * CAN frames through CCANProtocol; the KWP2000 services inherited from Kwp2000 then travel through
 * CTP20CANProtocol. The constructor sends nothing, because VAG401 replaces this object in demo
 * mode.
 */
public class Canbus extends Kwp2000 {

	public Canbus(Context c) {
		super(c);
	}
	/**
	 * CAN id the ECU gave for the tester's frames in the channel setup reply.
	 */
	int m_nTxId = 0;

	@Override
	public boolean EnterSystem(int idm) {
		// The TP2.0 destination is the system address, bits 16..23 of idm: 0x46 for 4629025.
		short dest = (short) ((idm >> 16) & 0xff);
		CCANProtocol can = new CCANProtocol();
		can.canBusId(0x200);
		OBDUiActivity.commbox.SetUserProt(can);

		if (!OBDUiActivity.commbox.setProtocol(can, true)) {
			return false;
		}
		// CAN high on pin 6, CAN low on pin 14
		OBDUiActivity.commbox.setCommPort(6, 14, CProtocol.SETIOPAR_2WAIRE_CAN);
		OBDUiActivity.commbox.setBaudRate(CProtocol.CAN_BPS_500K, (short) Commbox.PB_NONE);
		try {
			OBDUiActivity.commbox.setCanFilterId(new int[] { 0x200 + dest });
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Channel setup on 0x200: the tester asks to receive on 0x300 and lets the ECU choose its
		// own id. The reply from 0x200 + dest is 00 D0 rxLo rxHi txLo txHi 01 after the DLC and
		// the two id bytes; the top bits of each high byte are flags.
		Binary VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x801,
				new Binary(new short[] { dest, 0xC0, 0x00, 0x10, 0x00, 0x03, 0x01 }, 7));
		if (VID == null || VID.length() < 10 || VID.charAt(4) != 0xD0) {
			return false;
		}
		int rxId = ((VID.charAt(6) & 0x07) << 8) + VID.charAt(5);
		m_nTxId = ((VID.charAt(8) & 0x07) << 8) + VID.charAt(7);
		try {
			OBDUiActivity.commbox.setCanFilterId(new int[] { rxId });
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Channel parameters: block size 15, T1 100 ms, T3 5 ms. The ECU answers A1 with its own.
		can.canBusId(m_nTxId);
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x801, new Binary("0xA0,0x0F,0x8A,0xFF,0x32,0xFF"));
		if (VID == null || VID.length() < 4 || VID.charAt(3) != 0xA1) {
			return false;
		}

		// From here on everything is TP2.0 data, with the sequence counter starting at 0.
		CTP20CANProtocol prot = new CTP20CANProtocol();
		prot.canBusId(m_nTxId);
		OBDUiActivity.commbox.SetUserProt(prot);
		OBDUiActivity.commbox.setProtocol(prot, false);
		// A3 is the channel test; the box sends it every second to keep the channel open.
		OBDUiActivity.commbox.keepCommLink(0x800, 1000, new Binary("0xA3"));
		OBDUiActivity.commbox.controlCommLink(0xff);

		// 0x10 0x89 starts the VW diagnostic session; 0x50 is the positive reply.
		VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x19ff, new Binary("0x10,0x89"));
		if (VID == null || VID.length() == 0 || VID.charAt(0) != 0x50) {
			return false;
		}

		return IdentifyEcu(idm);
	}

	@Override
	public boolean ExitSystem(int idm) {
		// The keep-alive stops first, then A8 closes the channel as a raw CAN frame. The reply is
		// not checked.
		OBDUiActivity.commbox.controlCommLink(0x00);
		CCANProtocol can = new CCANProtocol();
		can.canBusId(m_nTxId);
		OBDUiActivity.commbox.SetUserProt(can);
		OBDUiActivity.commbox.setProtocol(can, false);
		OBDUiActivity.commbox.sendBinaryReceiveBinary(0x801, new Binary("0xA8"));
		return true;
	}

	@Override
	public Binary readLongCode() {
		Binary longCode = new Binary();
		// The coding runs from byte 14 to the byte before the last, as ReadVer shows it.
		Binary VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x19ff, new Binary("0x1A,0x9A"));
		for (int k = 14; VID != null && k < VID.length() - 1; k++) {
			longCode.add(VID.charAt(k));
		}
		return longCode;
	}

	@Override
	public int Coding(Binary longCode) {
		// 0x3B 0x9A writes the coding, followed by the six workshop bytes ReadVer kept in save.
		Binary PIDSet = new Binary("0x3B,0x9A");
		PIDSet.add(longCode);
		for (byte k = 0; k < 6; k++) {
			PIDSet.add(save[k + 2]);
		}
		Binary VID = OBDUiActivity.commbox.sendBinaryReceiveBinary(0x19ff, PIDSet);
		if (VID == null || VID.length() == 0)
			return 0;
		// 0x7B is the positive reply to 0x3B.
		if (VID.charAt(0) != 0x7B)
			return -2;
		return 1;
	}

}
