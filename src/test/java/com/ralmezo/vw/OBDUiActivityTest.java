/*
 * Tests the hub OBDUiActivity as the launcher's VW tile opens it. It covers the state the hub
 * builds, the Wi-Fi link, leaving on back, the floating window, the code-page reload and the
 * notice for an area without a link. Much of the hub's state is static, such as db, carInfo, demo
 * and the link, so fresh clears it before every test and each test sees the hub build it anew.
 */
package com.ralmezo.vw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmezo.Link;
import com.ralmezo.Ui;
import com.ralmezo.check.ui.OBDCheckUiConnectionActivity;
import com.ralmezo.entity.CarInfo;
import com.ralmezo.file.CDataBase;
import com.ralmezo.floating.FloatService;
import com.ralmezo.stub.VciServer;
import com.ralmezo.vw_en.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OBDUiActivityTest {

	@Before
	public void fresh() {
		OBDUiActivity.db = null;
		OBDUiActivity.carInfo = null;
		OBDUiActivity.demo = false;
		// Closes any link left over from an earlier test.
		OBDUiActivity.CloseBluetooth();
	}

	/** The hub as the launcher's VW tile opens it. */
	private OBDUiActivity hub() {
		// The hub is reached the way a user reaches it, through the VW tile, so it gets the intent
		// the tile builds.
		OBDMain main = Robolectric.buildActivity(OBDMain.class).setup().get();
		main.findViewById(R.id.ll_main_VW).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(OBDUiActivity.class, next).setup().get();
	}

	private View entry(OBDUiActivity hub, String name) {
		return hub.getWindow().getDecorView().findViewWithTag(name);
	}

	@Test
	public void theVwTileOpensTheHubWithItsStateBuilt() {
		OBDUiActivity hub = hub();
		assertEquals(hub.getString(R.string.mUiTitl), ((TextView) hub.findViewById(R.id.tv_uiTitle)).getText().toString());
		int entries = 0;
		for (int area : new int[] { R.id.uiConnection, R.id.uiCheck, R.id.uiSetting, R.id.uiHistory }) {
			entries += ((ViewGroup) hub.findViewById(area)).getChildCount();
		}
		// Entries are counted over the four areas together, so moving one between areas keeps the
		// count at nine.
		assertEquals(9, entries);
		assertEquals("EN", OBDUiActivity.language);
		assertNotNull(OBDUiActivity.db.getRoot());
		assertNotNull(OBDUiActivity.mCarSportsDataDAO);
		assertEquals(4, OBDUiActivity.mListCarTypesAndIcons.size());
		assertEquals(FloatService.class.getName(),
				shadowOf(hub.getApplication()).getNextStartedService().getComponent().getClassName());
		CDataBase db = OBDUiActivity.db;
		// A second hub build finds db already set and must keep the same object.
		Robolectric.buildActivity(OBDUiActivity.class).setup();
		assertTrue("coming back does not build the state again", db == OBDUiActivity.db);
	}

	@Test
	public void linksTheBoxOverWifiAndReportsAFailedLink() throws Exception {
		OBDUiActivity hub = hub();
		VciServer box = new VciServer(0);
		box.start();
		try {
			// Link.connect links the hub to the box's port.
			Link.connect(hub, box.getPort());
			assertNotNull(OBDUiActivity.commbox);
		} finally {
			box.stop();
		}
		// The box is stopped by now, so this Wi-Fi link has nothing to reach and must end in the
		// connect-fail toast with isConnectVCI false.
		hub.connect(OBDUiActivity.MODE_WIFI);
		Ui.waitFor(() -> hub.getString(R.string.VCIConnectFail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(OBDUiActivity.isConnectVCI);
	}

	@Test
	public void backConfirmsThenLeaves() {
		OBDUiActivity hub = hub();
		// A demo link comes first, so that leaving also has a link to end; the check on demo below
		// shows that leaving cleared it.
		hub.connect(OBDUiActivity.MODE_DEMO);
		hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back only asks; the positive button of that dialog is what finishes the hub and stops
		// FloatService.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.waitFor(hub::isFinishing);
		assertEquals(FloatService.class.getName(),
				shadowOf(hub.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertFalse(OBDUiActivity.demo);
	}

	@Test
	public void theFloatingIconsFollowTheState() {
		hub();
		FloatService service = Robolectric.buildService(FloatService.class).create().get();
		OBDUiActivity.demo = true;
		OBDUiActivity.isConnectVCI = true;
		OBDUiActivity.isConnectVehicle = true;
		// The service redraws its floating icons from the static flags set above when it receives
		// this action with the updateFloating extra.
		Intent update = new Intent("myServiceBroadcastReceiver").putExtra("updateFloating", "updateFloating");
		service.sendBroadcast(update);
		Ui.waitFor(() -> true);
		View window = null;
		// Of the windows the service added, the one holding iv_connectionTag3 is taken as the
		// floating window; the last match is kept.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			window = v.findViewById(R.id.iv_connectionTag3) != null ? v : window;
		}
		ImageView vehicle = window.findViewById(R.id.iv_connectionTag3);
		// With the vehicle flag set, the vehicle icon is drawn from car_connection.
		assertEquals(R.drawable.car_connection, shadowOf(vehicle.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, window.findViewById(R.id.iv_connectionTag1).getVisibility());
	}

	@Test
	public void aCodePageErrorReloadsTheDatabase() {
		OBDUiActivity hub = hub();
		CDataBase before = OBDUiActivity.db;
		// This broadcast makes the hub record the error in the "errorCode" preferences and build a
		// new db object in place of the old one.
		hub.sendBroadcast(new Intent("com.xtool.codePageError"));
		// The reload is polled for, since it is not done by the time sendBroadcast returns.
		Ui.waitFor(() -> OBDUiActivity.db != before);
		assertTrue(hub.getSharedPreferences("errorCode", Context.MODE_PRIVATE).getBoolean("isCodePagerError", false));
		assertNotSame(before, OBDUiActivity.db);
	}

	@Test
	public void anAreaWithoutALinkShowsTheNotice() {
		OBDUiActivity hub = hub();
		// A CarInfo with no systems and no link, so the auto-scan entry opens the connection
		// notice instead of the scan.
		OBDUiActivity.carInfo = new CarInfo();
		entry(hub, OBDUiActivity.Text.AutoScan).performClick();
		Intent next = shadowOf(hub).getNextStartedActivity();
		assertEquals(OBDCheckUiConnectionActivity.class.getName(), next.getComponent().getClassName());
		OBDCheckUiConnectionActivity notice = Robolectric.buildActivity(OBDCheckUiConnectionActivity.class, next).setup().get();
		assertEquals(OBDUiActivity.Text.iOBD2, ((TextView) notice.findViewById(R.id.tv_check_connecction)).getText().toString());
	}
}
