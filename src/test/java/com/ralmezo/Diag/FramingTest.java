package com.ralmezo.Diag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralmezo.Link;
import com.ralmezo.stub.VciServer;
import com.ralmezo.vw.OBDUiActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bus framing that the Diag classes rest on, over the hub's link to the VCI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FramingTest {
	private OBDUiActivity hub;
	private VciServer box;

	@Before
	public void link() throws Exception {
		hub = Link.hub();
		box = Link.box(hub);
	}

	@After
	public void stop() {
		OBDUiActivity.CloseBluetooth();
		box.stop();
	}

	@Test
	public void multiFrameAnswersArriveWhole() {
		// the comfort module's long coding comes in several TP2.0 frames
		Canbus comfort = new Canbus(hub);
		assertTrue(comfort.EnterSystem(0x0046A221));
		assertEquals(34, comfort.readLongCode().length());
		comfort.ExitSystem(0);
		// the ABS unit's part number comes as ISO-TP first and consecutive frames
		Uds abs = new Uds(hub);
		assertTrue(abs.EnterSystem(0x0713077D));
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		assertTrue(abs.ReadVer(rows));
		assertTrue(rows.toString().contains("5Q0907379AB"));
	}

	@Test
	public void aSilentEcuIsNotEntered() {
		VAG401 scan = new VAG401(hub);
		assertFalse(scan.VAG401Scan((byte) 0, 0x00252500, (short) 0, (short) 0x25));
		assertFalse(new Uds(hub).EnterSystem(0x07150785));
	}
}
