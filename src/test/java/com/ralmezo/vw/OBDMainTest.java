/*
 * Tests the launcher screen OBDMain: its SN field and tiles, SN activation against an
 * ActivationServer or an address with no server, the OBD2 tile's download offer and the exit
 * prompt on back. activate types an SN, presses the activate button and returns the message of the
 * first dialog that is not the progress dialog. server points the app's activation address, kept
 * in the "iobd2" preferences, at the server a test uses.
 */
package com.ralmezo.vw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmezo.Ui;
import com.ralmezo.stub.ActivationServer;
import com.ralmezo.vw_en.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OBDMainTest {

	private OBDMain start() {
		return Robolectric.buildActivity(OBDMain.class).setup().get();
	}

	private String activate(OBDMain main, String sn) {
		((EditText) main.findViewById(R.id.et_main_active_number)).setText(sn);
		main.findViewById(R.id.btn_active_SN).performClick();
		// Skips the progress dialog shown during the request; the wait ends on the dialog that
		// holds the answer.
		Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private void server(Context c, String address) {
		// commit writes at once, so the address is in place before the button is pressed.
		c.getSharedPreferences("iobd2", Context.MODE_PRIVATE).edit().putString("activationServer", address).commit();
	}

	@Test
	public void showsTheSnFieldAndTheTiles() {
		OBDMain main = start();
		assertEquals("iOBD2-", ((EditText) main.findViewById(R.id.et_main_active_number)).getText().toString());
		assertEquals("VW", ((TextView) main.findViewById(R.id.tv_main_vw)).getText().toString());
		assertEquals("OBD2", ((TextView) main.findViewById(R.id.tv_main_obd2)).getText().toString());
	}

	@Test
	public void theServerRefusesAWellFormedSn() throws Exception {
		// Port 0 lets the server take any free port, and getUrl then gives the bound address.
		ActivationServer server = new ActivationServer(0);
		server.start();
		try {
			OBDMain main = start();
			server(main, server.getUrl());
			assertTrue(activate(main, "iOBD2-12345").contains(main.getString(R.string.sn_error)));
			// A refused SN is not stored under "SN".
			assertEquals("", main.getSharedPreferences("iobd2", Context.MODE_PRIVATE).getString("SN", ""));
		} finally {
			server.stop();
		}
	}

	@Test
	public void anIllFormedSnGivesTheToast() {
		OBDMain main = start();
		((EditText) main.findViewById(R.id.et_main_active_number)).setText("iOBD2-12");
		// This SN is too short to be well formed; the refusal is a toast shown at once, with no
		// dialog to wait for.
		main.findViewById(R.id.btn_active_SN).performClick();
		assertEquals(main.getString(R.string.input_sn_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noServerGivesTheNetworkError() {
		OBDMain main = start();
		// Nothing listens on port 1 of the local host, so the request fails with the network
		// error.
		server(main, "http://127.0.0.1:1/");
		assertEquals(main.getString(R.string.network_error), activate(main, "iOBD2-12345"));
	}

	@Test
	public void theObd2TileOffersTheDownload() {
		OBDMain main = start();
		// With activity checking on, starting an activity that nothing handles fails, so the tile
		// falls back to offering the download.
		shadowOf(main.getApplication()).checkActivities(true);
		main.findViewById(R.id.ll_main_OBD2).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.download_iobd2), shadowOf(d).getMessage().toString());
	}

	@Test
	public void backAsksToExit() {
		OBDMain main = start();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.mExit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
