/*
 * Drives the hub's service reset entry against a VciServer linked over Wi-Fi, and checks what each
 * reset or the window-close setting writes into the box. Each test goes from the hub to the
 * settings menu and then to a screen through open, and waits for that screen's list with entered.
 * It then acts through dialogs or clicks and waits on the newest alert's message before reading
 * values back from the box. The box and the static carInfo are rebuilt before every test, and
 * relink swaps in a box whose instrument cluster sits on another bus.
 */
package com.ralmezo.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ralmezo.Link;
import com.ralmezo.Ui;
import com.ralmezo.closewindow.OneKeyCloseWindowActivity;
import com.ralmezo.entity.CarInfo;
import com.ralmezo.reset.ResetMenuActivity;
import com.ralmezo.stub.VciServer;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The car settings menu (the hub's service reset entry) with the box linked over Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class CarSettingsMenuTest {
	private VciServer box;
	private OBDUiActivity hub;

	@Before
	public void setUp() throws Exception {
		hub = Link.hub();
		box = Link.box(hub);
		// A fresh CarInfo so no car state from an earlier test reaches the screens.
		OBDUiActivity.carInfo = new CarInfo();
	}

	@After
	public void tearDown() {
		// Closes the hub's link first, then the box; relink relies on this to leave no link open
		// before it links a new box.
		OBDUiActivity.CloseBluetooth();
		box.stop();
	}

	/** A row of the menu the hub's service reset entry opens, and the screen it starts. */
	private <T extends Activity> T open(int row, Class<T> screen) {
		// Each hop builds the next activity from the intent its parent started, since Robolectric
		// records started activities without launching them.
		hub.getWindow().getDecorView().findViewWithTag(OBDUiActivity.Text.Reset).performClick();
		OBDSettingMeunActivity menu = Robolectric.buildActivity(OBDSettingMeunActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup().get();
		// Row 0 of this menu opens ResetMenuActivity and row 1 opens OneKeyCloseWindowActivity, as
		// the tests use them.
		shadowOf((ListView) menu.findViewById(R.id.lv_setting_menu)).performItemClick(row);
		return Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	private static ListView entered(Activity screen) {
		ListView list = screen.findViewById(R.id.item_list);
		// The list's adapter is set once the screen has what it shows, so this wait is what lets a
		// test read or click rows.
		Ui.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private static void waitForMessage(String text) {
		// Matches the exact message of the newest dialog, so a dialog with other text, such as a
		// failure, keeps the wait going.
		Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& text.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}

	/** Links the hub to a new stand-in whose instrument cluster is on the bus named. */
	private void relink(String instruments) throws Exception {
		// Stops the current link and box before making the new one.
		tearDown();
		box = Link.box(hub, instruments);
	}

	/** Types a value into the reset's distance or days dialog and confirms it. */
	private static void enter(String value) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_setting_dialog_mileage)).setText(value);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so work the confirm posts, such as the next dialog, has run before
		// the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anOilResetWritesTheClustersServiceInterval() {
		// 30 is the value the box starts with, checked so that the later 100 proves a write
		// happened.
		assertEquals(30, box.adaptation(0x17, 40));
		ListView resets = entered(open(0, ResetMenuActivity.class));
		shadowOf(resets).performItemClick(0);
		enter("5000");
		waitForMessage(OBDUiActivity.Text.ExecutionSucce);
		// 15000 km interval less the 5000 driven, in 100 km
		assertEquals(100, box.adaptation(0x17, 40));
	}

	@Test
	public void theAudi20TResetWritesEachOfItsChannels() {
		shadowOf(entered(open(0, ResetMenuActivity.class))).performItemClick(1);
		// This reset asks for no input and writes its channels as soon as its row is clicked.
		waitForMessage(OBDUiActivity.Text.ExecutionSucce);
		int[][] written = { { 2, 0 }, { 40, 50 }, { 50, 50 }, { 53, 0 }, { 55, 0 } }; // channel, last value sent
		for (int[] c : written) {
			assertEquals(c[1], box.adaptation(0x17, c[0]));
		}
	}

	@Test
	public void theLongLifeResetWritesItsChannelsOnATp20Cluster() throws Exception {
		relink("tp20");
		shadowOf(entered(open(0, ResetMenuActivity.class))).performItemClick(2);
		// The distance dialog comes first and the days dialog follows it, so the two enter calls
		// must keep this order.
		enter("10000");
		enter("30");
		waitForMessage(OBDUiActivity.Text.ExecutionSucce);
		// channel 52: 600; 53: (60000 - 10000 km) / 100; 54: 730 less 30 days
		int[][] written = { { 52, 600 }, { 53, 500 }, { 54, 700 } };
		for (int[] c : written) {
			assertEquals(c[1], box.adaptation(0x17, c[0]));
		}
	}

	@Test
	public void noResetIsReportedDoneOnAUdsCluster() throws Exception {
		relink("uds");
		shadowOf(entered(open(0, ResetMenuActivity.class))).performItemClick(1);
		// On the uds bus, the reset that succeeds in the previous test ends with the failure
		// message instead.
		waitForMessage(OBDUiActivity.Text.ExecutionFailed);
	}

	@Test
	public void theWindowCloseBitIsReadFlippedAndReadBack() {
		// Reads bit 0x40 of coding byte 20 from 0x46; the test works from whatever the starting
		// value is, flipping and comparing rather than assuming one.
		boolean before = (box.coding(0x46)[20] & 0x40) != 0;
		OneKeyCloseWindowActivity close = open(1, OneKeyCloseWindowActivity.class);
		ListView rows = entered(close);
		assertEquals(before, ((CheckBox) rows.getChildAt(0).findViewById(R.id.cb_one_key_close)).isChecked());
		shadowOf(rows).performItemClick(0);
		close.findViewById(R.id.btn_one_key_close_confirm).performClick();
		waitForMessage(OBDUiActivity.Text.ExecutionSucce);
		assertEquals(!before, (box.coding(0x46)[20] & 0x40) != 0);

		// Opening the screen a second time checks that it shows the flipped bit.
		ListView again = entered(open(1, OneKeyCloseWindowActivity.class));
		assertEquals(!before, ((CheckBox) again.getChildAt(0).findViewById(R.id.cb_one_key_close)).isChecked());
	}

	@Test
	public void theWindowCloseConfirmWaitsForTheSettingToBeRead() {
		OBDUiActivity.CloseBluetooth();
		// With no link yet, the confirm below is pressed before the setting has been read.
		hub.connect(OBDUiActivity.MODE_DEMO); // the demo takes two seconds to connect
		OneKeyCloseWindowActivity close = open(1, OneKeyCloseWindowActivity.class);
		close.findViewById(R.id.btn_one_key_close_confirm).performClick();
		// The loading view stays hidden because confirm does nothing until the read is done;
		// entered then waits for that read to finish.
		assertNotEquals(View.VISIBLE, close.findViewById(R.id.ll_loading).getVisibility());
		entered(close);
	}
}
