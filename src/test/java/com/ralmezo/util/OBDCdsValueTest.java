/*
 * Checks OBDCdsValue.getValue against the engine of a linked VciServer. The hub enters the engine
 * before each test. item builds a SheetCds with one command, plus the byte positions, mask,
 * factors, offset and format that getValue applies to that command's answer.
 */
package com.ralmezo.util;

import static org.junit.Assert.assertEquals;

import com.ralmezo.Link;
import com.ralmezo.Ui;
import com.ralmezo.entity.CarInfo;
import com.ralmezo.file.SheetCds;
import com.ralmezo.stub.VciServer;
import com.ralmezo.vw.OBDUiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a data-stream item's value comes from the engine's answer, for the dashboards and the performance tests. */
@RunWith(RobolectricTestRunner.class)
public class OBDCdsValueTest {
	private VciServer box;

	@Before
	public void enterTheEngine() throws Exception {
		OBDUiActivity hub = Link.hub();
		box = Link.box(hub);
		OBDUiActivity.carInfo = new CarInfo();
		OBDUiActivity.carInfo.setAvailableSystemList("0x01,0x01,0x00,0x01,0x01,0x00,0x00,0x00,0x00,0x00");
		hub.getWindow().getDecorView().findViewWithTag(OBDUiActivity.Text.test).performClick();
		// getValue reads the engine's answer, so the tests start only after the hub reports the
		// engine entered.
		Ui.waitFor(() -> OBDUiActivity.EngineEnterSucc);
	}

	@After
	public void stopTheBox() {
		OBDUiActivity.CloseBluetooth();
		box.stop();
	}

	private static SheetCds item(int cmd, int mask, double mul, double div, double offset, String format, int... pos) {
		SheetCds cds = new SheetCds();
		cds.cmd_cnt = 1;
		cds.cmd_id = new int[] { cmd };
		cds.mask = (byte) mask;
		cds.mul_factor = mul;
		cds.div_factor = div;
		cds.offset = offset;
		// The format is kept as bytes that end in a zero byte.
		cds.format = (format + "\0").getBytes();
		cds.pos_cnt = (byte) pos.length;
		cds.pos = new byte[pos.length];
		for (int i = 0; i < pos.length; i++) {
			cds.pos[i] = (byte) pos[i];
		}
		return cds;
	}

	@Test
	public void theBytesAtPosUnderTheMaskAreScaledShiftedAndFormatted() {
		// the database's engine-speed command 01 0C is answered 41 0C A B
		assertEquals("17.0", OBDCdsValue.getValue(item(0x10C, 0x0F, 3, 2, -1, "%.1f", 1)));
		// Two positions join high byte first: 0x41 * 256 + 0x0C = 16652.
		assertEquals("16652", OBDCdsValue.getValue(item(0x10C, 0xFF, 1, 1, 0, "%.0f", 0, 1)));
	}

	@Test
	public void anItemWhoseCommandRowIsMissingIsNotSupported() {
		// No row exists for command 0x999, so the item shows the no-support text instead of a
		// value.
		assertEquals(OBDUiActivity.Text.noSupport, OBDCdsValue.getValue(item(0x999, 0xFF, 1, 1, 0, "%.0f", 2)));
	}
}
