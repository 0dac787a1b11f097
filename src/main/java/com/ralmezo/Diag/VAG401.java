/*
 * Picks a diagnostic protocol object for a vehicle control unit, connects it, and stores it in the
 * shared OBDUiActivity.m_diag. VAG401Scan first handles four fixed idm values, then dispatches on
 * mode. Mode 0 calls AutoEnterSystem, which configures the shared commbox, sends an address-code
 * entry and chooses Kwp2000 or Kwp1281 from the reply length. The chosen object gets nFun and
 * sysId before EnterSystem, and Diagnose runs only when func is 0.
 */
package com.ralmezo.Diag;

import android.content.Context;

import com.ralmezo.comm.Binary;
import com.ralmezo.comm.CBoschProtocol;
import com.ralmezo.comm.CProtocol;
import com.ralmezo.comm.Frame;
import com.ralmezo.vw.OBDUiActivity;

public class VAG401 
{
	byte[] monthday = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	
	private Context context;
	public VAG401(Context context){
		this.context=context;
	}

	/**
	 * Uses the Gregorian leap rule, so year 2000 gives 29 for February and 1900 gives 28; m is
	 * 1-based.
	 */
	int month_n_day_old(int y, int m) {
		if (m == 2) {
			if (y % 4 == 0 && y % 100 != 0 || y % 400 == 0)
				return 29;
			else
				return 28;
		} else
			return monthday[m - 1];

	}

	/**
	 * Counts days from 1900 up to the start of month m, then adds d. For example, 1900-01-01 gives
	 * n = 0 and returns 1.
	 */
	int week_old(int y, int m, int d) {
		int n = 0;
		for (int i = 1900; i < y; i++)
			n += (i % 4 == 0 && i % 100 != 0) || i % 400 == 0 ? 366 : 365;
		for (int i = 1; i < m; i++)
			n += month_n_day_old(y, i);
		return (n + d) % 7;

	}
	
	
	
	
	public CSystem AutoEnterSystem(int idm, int pin) {
		CSystem m_Diag = null;

		CProtocol prot;

		OBDUiActivity.commbox.setTimeout(8000);
		prot = new CBoschProtocol();
		

		OBDUiActivity.commbox.SetUserProt(prot);

		if (OBDUiActivity.commbox.setProtocol(prot, true)) {
			// Pin 2 selects 9 as the first argument; any other pin, such as 9, selects 0.
			OBDUiActivity.commbox.setCommPort(pin == 2 ? 9 : 0, pin, 0xc509);
			OBDUiActivity.commbox.setTimeoutFilter();

			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			OBDUiActivity.commbox.setCommTime(5, 50, 1000, 200);

			Binary linkCMD = new Binary("0x03,0x00,0x09,0x03");
			OBDUiActivity.commbox.keepCommLink(0x800, 400, linkCMD);

			// Passes the high 16 bits of idm, so idm 0x01230000 sends 0x0123; values above 0x7fff
			// become negative shorts.
			Frame frame = OBDUiActivity.commbox.AddressCodeEnter(
					(short) ((idm >> 16) & 0xffff), (short) (0x1e),
					0x41000202, 5);
			if (frame != null) {
				// A missing reply and an empty reply both return null, which makes VAG401Scan
				// retry on pin 9.
				if (frame.count() == 0)
					return null;

				// A short reply means KWP2000, otherwise KWP1281
				if (frame.count() <= 2) {

					if (OBDUiActivity.debugMode) System.out.println("VAG401_Kwp2000...");

					m_Diag = new Kwp2000(context);
				} else {

					if (OBDUiActivity.debugMode) System.out.println("VAG401_Kwp1281...");

					m_Diag = new Kwp1281(frame,context);

					// Copies the second frame element into save, so save must be at least that
					// long.
					for (int i = 0; i < ((Binary) frame.get(1)).length(); i++)
						((Kwp1281) m_Diag).save[i] = ((Binary) frame.get(1)).charAt(i);
				}
			}
		}
		return m_Diag;
	}

	
	public boolean VAG401Scan(byte mode, int idm, short func, short sysId) {
		boolean f = false;
		// These four ids return before any mode handling; the last three report success without
		// touching m_diag.
		if(idm == 0xFF000001){
			
			OBDUiActivity.m_diag = new Kwp2000Pulse(context);
			return f = OBDUiActivity.m_diag.EnterSystem(idm);
			
		} else if (idm == 0xff000002){
			
			return f=true;
			
			
		} else if (idm == 0xff000003){
			
			return f=true;
			
			
		} else if (idm == 0xff000004){
			
			return f=true;
			
		}

		if (mode == 0) //自动需要连接到车
		{
			OBDUiActivity.m_diag = AutoEnterSystem(idm, 2);
			if (OBDUiActivity.m_diag == null)
				OBDUiActivity.m_diag = AutoEnterSystem(idm, 9);
		}

		// Modes 1 and 2 only construct the object; any other mode leaves the previous static
		// m_diag in place.
		if (mode == 1)//1就是canbus
			OBDUiActivity.m_diag = new Canbus(context);
		
		if (mode == 2)//2就是uds
			OBDUiActivity.m_diag = new Uds(context);

		if (OBDUiActivity.m_diag != null) {

			// In demo mode the plain CSystem replaces whatever was built, even after a real
			// connection in mode 0.
			if (OBDUiActivity.demo)
				OBDUiActivity.m_diag = new CSystem(context);
			
			OBDUiActivity.m_diag.nFun = func;
			OBDUiActivity.m_diag.sysId = sysId;
			
			if (OBDUiActivity.m_diag.EnterSystem(idm)) {
					f = false;
					// Only func 0 can give true here; any other func returns false even when
					// EnterSystem succeeds.
					switch (func) {

					case 0:
						f = OBDUiActivity.m_diag.Diagnose(idm);
						break;

					default:
						break;
					}

					if (f != false) {
						
						f = true;
					}
					return f;
			}
		}
		return f;
		
	}

}
