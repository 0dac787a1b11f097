package com.ralmezo.Diag;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.ralmezo.comm.Binary;
import com.ralmezo.comm.Frame;
import com.ralmezo.comm.ReceiveFrame;
import com.ralmezo.util.OBDDisplay;
import com.ralmezo.vw.OBDUiActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Base of the diagnosis classes, which the screens reach through OBDUiActivity.m_diag. Its own
 * bodies are the demo system that VAG401 puts in place of a real one in demo mode: nothing is
 * sent, and the sample rows go through the same database lookups the real classes use.
 */
public class CSystem {
	/**
	 * The screen that made this system. messageBox shows its prompts on it.
	 */
	protected Context context;
	/**
	 * Set by Diagnose. MenuActivity looks it up with db.SearchMenuID.
	 */
	public int MenuID;
	/**
	 * Data stream key from Common.GetVagIndex. 0 means names come from the per-byte lookup.
	 */
	public int m_wDatastreamId;
	/**
	 * Set by VAG401Scan: the function (top byte of the ECU id) and the system (bits 16..22).
	 */
	public short nFun, sysId;
	/**
	 * Headers of the last 0x02 block read by Kwp1281. Common.CalcCdsEx reads block_value for
	 * key 0x8D.
	 */
	public int block_count;
	public byte[] block_key = new byte[4];
	public byte[] block_info = new byte[4];
	public byte[] block_len = new byte[4];
	public char[] block_value = new char[256];
	/**
	 * Kwp2000 keeps the 3B 9A template and the six workshop bytes here; VAG401 copies the second
	 * address-code frame of a KWP1281 ECU into it.
	 */
	public short[] save = new short[256];

	/**
	 * Demo fault codes as high byte, low byte and status. ClearDtc empties the list.
	 */
	short[][] m_demoDtc = { { 0x40, 0x66, 0x07 }, { 0x04, 0x0F, 0x02 } };
	/**
	 * Demo long coding of 34 bytes. Bit 6 of byte 20 is the one-key window close setting.
	 */
	Binary m_demoLongCode = new Binary("0x00,0x0F,0x00,0x04,0x08,0x00,0x10,0x02,0x00,0x20,"
			+ "0x00,0x00,0x01,0x80,0x00,0x00,0x04,0x00,0x00,0x00,0x08,0x00,0x00,0x01,0x00,0x00,"
			+ "0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00");

	public CSystem(Context c) {
		context = c;
	}

	public boolean EnterSystem(int idm) {
		return true;
	}

	public boolean Diagnose(int idm) {
		MenuID = 2;
		return true;
	}

	public boolean ExitSystem(int idm) {
		return true;
	}

	public boolean ReadVer(ArrayList<HashMap<String, String>> version) {
		byte[] key = new byte[6];
		// The text ids are those Kwp2000 uses: 40 part number, 41 component, 66 coding and 63
		// workshop code.
		byte[] textId = { 40, 41, 66, 63 };
		String[] value = { "03C906056AH", "1.4l R4/4V TFSI 0030", "0000072", "00000" };
		for (int k = 0; k < textId.length; k++) {
			key[5] = textId[k];
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", OBDUiActivity.db.SearchTextByID(key));
			map.put("value", value[k]);
			version.add(map);
		}
		return true;
	}

	public boolean ReadDtc(ArrayList<HashMap<String, String>> menu) {
		for (int k = 0; k < m_demoDtc.length; k++) {
			// The top two bits pick P, C, B or U, as Kwp2000.getDtcID does.
			menu.add(DtcRow(m_demoDtc[k][0], m_demoDtc[k][1], String.format("%c%04x",
					"PCBU".charAt(m_demoDtc[k][0] >> 6), ((m_demoDtc[k][0] & 0x3f) << 8) + m_demoDtc[k][1]),
					m_demoDtc[k][2]));
		}
		return true;
	}

	/**
	 * One fault-code row {"DtcID", "DtcInfo", "DtcStat"}: code and text from the database under
	 * the same key as a Kwp2000 code read with 18 02 FF 00, or undefinedId when it has none.
	 */
	HashMap<String, String> DtcRow(short Dtc_H, short Dtc_M, String undefinedId, short stat) {
		Binary PIDRt = new Binary("0x24,0x00,0x00,0x00");
		PIDRt.putAt(2, Dtc_H);
		PIDRt.putAt(3, Dtc_M);
		String[] dtcCode = OBDUiActivity.db.SearchIDCodeFromTxt(PIDRt);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DtcID", dtcCode != null ? dtcCode[0] : undefinedId);
		map.put("DtcInfo", dtcCode != null ? dtcCode[1] : OBDUiActivity.Text.DtcUnDefine);
		map.put("DtcStat", new Common().LoadAttr(stat));
		return map;
	}

	public boolean ClearDtc() {
		m_demoDtc = new short[0][];
		return true;
	}

	/**
	 * 0 when the ECU does not answer, 1 when the function is supported, 2 when it is not.
	 */
	public byte IsSupport(int idm) {
		return 1;
	}

	public boolean SendRecvLink() {
		return true;
	}

	/**
	 * 0 on a communication error, 1 when rows were added, 2 when the channel is not supported.
	 */
	public byte ReadCds(ArrayList<HashMap<String, Object>> cds, int nIdm) {
		Common calc = new Common();
		Random rand = new Random();
		// Formula, a and the lowest b of each group: rpm, coolant, battery and load. b moves on
		// every read, so the values refresh.
		short[][] group = { { 0x01, 200, 20 }, { 0x05, 10, 180 }, { 0x06, 150, 90 }, { 0x02, 100, 80 } };
		for (int i = 0; i < group.length; i++) {
			String[] valuestr = new String[1];
			String unit = calc.CalcCds(group[i][0], group[i][1],
					(short) (group[i][2] + rand.nextInt(10)), valuestr);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", calc.GetDatastream(nIdm, (byte) group[i][0]));
			map.put("unit", unit);
			map.put("value", valuestr[0]);
			cds.add(map);
		}
		return 1;
	}

	/**
	 * Freeze frame of the ECU: one ReceiveFrame per value, holding "name", "value" and "unit". An
	 * empty Frame means no answer. Only demo has sample values: a unit whose class reads no freeze
	 * frame gives none.
	 */
	public Frame ReadFrz() {
		Frame frz = new Frame();
		if (!OBDUiActivity.demo) {
			return frz;
		}
		Common calc = new Common();
		// formula, a and b of each stored value
		short[][] group = { { 0x01, 200, 45 }, { 0x05, 10, 190 }, { 0x06, 150, 92 } };
		for (int i = 0; i < group.length; i++) {
			String[] valuestr = new String[1];
			ReceiveFrame value = new ReceiveFrame();
			value.put("unit", calc.CalcCds(group[i][0], group[i][1], group[i][2], valuestr));
			value.put("name", calc.GetDatastream(0, (byte) group[i][0]));
			value.put("value", valuestr[0]);
			frz.add(value);
		}
		return frz;
	}

	/**
	 * The 34-byte long coding of the ECU, or an empty Binary when it cannot be read.
	 */
	public Binary readLongCode() {
		return new Binary(m_demoLongCode);
	}

	/**
	 * Writes the long coding: 1 done, -2 refused by the ECU, 0 no answer, -1 not supported.
	 */
	public int Coding(Binary longCode) {
		m_demoLongCode = new Binary(longCode);
		return 1;
	}

	/**
	 * Every reset step returns 0 on no answer, 1 when done and 2 on a wrong answer. Only demo is
	 * reset here: a unit whose class has no reset steps is sent nothing, so off demo each step fails.
	 */
	private int demoReset() {
		return OBDUiActivity.demo ? 1 : 2;
	}

	public int VW_AUDI_COMMON_OilReset_step1(int inputValue) {
		return demoReset();
	}

	public int VW_AUDI_COMMON_OilReset_step2(int inputValue) {
		return demoReset();
	}

	public int VW_AUDI_COMMON_OilReset_step3(int inputValue) {
		return demoReset();
	}

	public int AUDI_2_0T_OilReset(int inputValue) {
		return demoReset();
	}

	public int NEW_VW_AUDI_OilReset_big_step1(int inputValue) {
		return demoReset();
	}

	public int NEW_VW_AUDI_OilReset_big_step2(int inputValue) {
		return demoReset();
	}

	public int NEW_VW_AUDI_OilReset_big_step3(int inputValue) {
		return demoReset();
	}

	public int NEW_VW_AUDI_OilReset_big_step4(int inputValue) {
		return demoReset();
	}

	public int NEW_VW_AUDI_OilReset_big_step5(int inputValue) {
		return demoReset();
	}

	public int NEW_VW_AUDI_OilReset_small_step1(int inputValue) {
		return demoReset();
	}

	public int NEW_VW_AUDI_OilReset_small_step2(int inputValue) {
		return demoReset();
	}

	public int NEW_VW_AUDI_OilReset_small_step3(int inputValue) {
		return demoReset();
	}

	public int NEW_VW_AUDI_OilReset_small_step4(int inputValue) {
		return demoReset();
	}

	public int NEW_VW_AUDI_OilReset_small_step5(int inputValue) {
		return demoReset();
	}

	public boolean SrsReset(int idm) {
		return true;
	}

	/**
	 * Reads measuring block idm, the odometer block of the entered instrument cluster, through
	 * this object's own SendRecvLink and ReadCds, so every subclass reads its own ECU. True when
	 * the block gave values.
	 */
	public boolean OdmMeter(int idm) {
		ArrayList<HashMap<String, Object>> cds = new ArrayList<HashMap<String, Object>>();
		if (!SendRecvLink())
			return false;
		return ReadCds(cds, idm) == 1;
	}

	/**
	 * Shows the database text textId on the main thread and waits for a button, so it must be
	 * called from a worker thread. MB_YESNO gives IDYES or IDNO, MB_OK gives IDOK.
	 */
	public OBDDisplay.BtnType messageBox(byte[] textId, final OBDDisplay.MSGType type) {
		final OBDDisplay.BtnType[] pressed = new OBDDisplay.BtnType[1];
		final String text = OBDUiActivity.db.SearchTextByID(textId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						synchronized (pressed) {
							if (which == DialogInterface.BUTTON_NEGATIVE)
								pressed[0] = OBDDisplay.BtnType.IDNO;
							else if (type == OBDDisplay.MSGType.MB_YESNO)
								pressed[0] = OBDDisplay.BtnType.IDYES;
							else
								pressed[0] = OBDDisplay.BtnType.IDOK;
							pressed.notify();
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(OBDUiActivity.Text.prompt);
				builder.setMessage(text);
				builder.setCancelable(false);
				builder.setPositiveButton(OBDUiActivity.Text.yes, listener);
				if (type == OBDDisplay.MSGType.MB_YESNO)
					builder.setNegativeButton(OBDUiActivity.Text.cancle, listener);
				builder.show();
			}
		});
		synchronized (pressed) {
			while (pressed[0] == null) {
				try {
					pressed.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return pressed[0];
	}
}
