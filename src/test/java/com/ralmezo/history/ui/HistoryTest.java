/*
 * Checks that what the check and dashboard screens save in demo mode reappears in the history
 * screens. setUp clears the static database and the Bluetooth link and builds the hub. It then
 * makes a freshly inserted car the hub's current car and connects in demo mode, so every later
 * save carries that car's time. A click only queues an intent, so next and tap build each screen
 * from the intent its parent recorded, after checking the target class. The tests save live
 * results first. engineHistory then walks from the hub's history entry to the car, its systems and
 * the engine, and check opens one saved entry through its time list, where live and replayed cells
 * are compared.
 */
package com.ralmezo.history.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.Root.MenuActivity;
import com.ralmezo.Root.SystemListActivity;
import com.ralmezo.Ui;
import com.ralmezo.check.ui.OBDCheckUiCarInfoActivity;
import com.ralmezo.check.ui.OBDCheckUiDataStreamActivity;
import com.ralmezo.check.ui.OBDCheckUiFreezeFrameDataActivity;
import com.ralmezo.check.ui.OBDCheckUiItemDataStreamNewActivity;
import com.ralmezo.check.ui.OBDCheckUiMainActivity;
import com.ralmezo.check.ui.OBDCheckUiReadFaultCodeActivity;
import com.ralmezo.entity.CarCruise;
import com.ralmezo.entity.CarInfo;
import com.ralmezo.entity.CarRapid;
import com.ralmezo.entity.CarSports;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.mydashboard.ui.OBDCruiseModeActivity;
import com.ralmezo.mydashboard.ui.OBDMyDashboardActivity;
import com.ralmezo.mydashboard.ui.OBDRapidModeActivity;
import com.ralmezo.mydashboard.ui.OBDSportsModelActivity;
import com.ralmezo.setting.ui.OBDSettingActivity;
import com.ralmezo.setting.ui.OBDSettingItemActivity;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

/** The history of the checks and dashboard snapshots saved from the program in demo mode. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	private OBDUiActivity hub;
	/**
	 * The hub's static string table; entry tags and expected labels come from it.
	 */
	private StringTextLib Text;

	@Before
	public void setUp() {
		OBDUiActivity.db = null;
		// Closing any open link before the hub is built keeps an earlier test's connection out of
		// this one.
		OBDUiActivity.CloseBluetooth();
		hub = Robolectric.buildActivity(OBDUiActivity.class).setup().get();
		Text = OBDUiActivity.Text;
		// The car is saved before the demo connect, so the scan and the saves that follow are
		// filed under its time. Its path name is year, brand, displacement and fuel, separated by
		// four spaces.
		OBDUiActivity.carInfo = car("2009    vw    2.0L    " + Text.Diesel, "2024-05-01 10:00:00");
		hub.connect(OBDUiActivity.MODE_DEMO);
	}

	/** A car as the garage saves it. */
	private static CarInfo car(String pathName, String time) {
		CarInfo car = new CarInfo();
		car.setVehicleName("vw");
		car.setCarName("");
		car.setPathName(pathName);
		car.setCarID(-1);
		car.setParam(-1);
		car.setTime(time);
		// Because the car is inserted here, it appears in the history list even without a check of
		// its own, as the deletion test's second car shows.
		OBDUiActivity.mObdBaseDAO.insertCarInfo(car);
		return car;
	}

	/** The screen that {@code from} started last, built as Android builds it. */
	private static <T extends Activity> T next(Activity from, Class<T> c) {
		// The start can follow a background step, so this waits until an intent is queued.
		// getNextStartedActivity also removes it, so each intent is used once.
		Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static <T extends Activity> T tap(Activity from, ListView list, int row, Class<T> c) {
		// The row is passed as both position and id, so a listener reading either sees the same
		// index.
		list.performItemClick(null, row, row);
		return next(from, c);
	}

	private static String cell(ListView lv, int row, int id) {
		// Builds a new row view from the adapter, so it works on lists that were never laid out.
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ListView list(Activity a, int id) {
		return a.findViewById(id);
	}

	/** The saved check of one history entry of the engine: its time list, then its first time. */
	private static <T extends Activity> T check(OBDHistoryItemActivity item, int entry, Class<? extends ListActivity> times, Class<T> c) {
		ListActivity t = tap(item, list(item, R.id.lv_historyItem_check), entry, times);
		// Each history entry is saved once per test, so its time list has exactly one row.
		assertEquals(1, t.getListView().getCount());
		return tap(t, t.getListView(), 0, c);
	}

	private OBDHistoryItemActivity engineHistory() {
		click(Text.history);
		OBDHistoryActivity history = next(hub, OBDHistoryActivity.class);
		ListView cars = list(history, R.id.lv_history);
		// Row 0 is the car from setUp, whose displacement is 2.0L.
		assertEquals("2.0L", cell(cars, 0, R.id.tv_car_paiLiang));
		OBDHistorySystemListActivity systems = tap(history, cars, 0, OBDHistorySystemListActivity.class);
		// The engine is the first system listed for the car.
		assertEquals("Engine electronics", systems.mLvItemList.getAdapter().getItem(0));
		return tap(systems, systems.mLvItemList, 0, OBDHistoryItemActivity.class);
	}

	private void click(String hubEntry) {
		hub.getWindow().getDecorView().findViewWithTag(hubEntry).performClick();
	}

	/** The first code of a fault-code screen: the last view of its first status group is the list. */
	private static String firstCode(Activity screen) {
		ViewGroup group = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.ll_FaultCodeGroupView)).getChildAt(0);
		// The list is the group's last child, and its first row carries the code id.
		return cell((ListView) group.getChildAt(group.getChildCount() - 1), 0, R.id.tv_checkUiItemReadFaultCodeID);
	}

	private static long saved(String table, String time) {
		// Counts the rows of a table that carry the given time; this time is how saved checks
		// point back to their car.
		return DatabaseUtils.queryNumEntries(RuntimeEnvironment.getApplication().openOrCreateDatabase("obdcar.db", 0, null),
				table, "time = ?", new String[] { time });
	}

	/** The hub's scan of the car's systems, then the engine entered: the car is saved with them. */
	private MenuActivity engine() {
		click(Text.AutoScan);
		SystemListActivity scan = next(hub, SystemListActivity.class);
		ListView systems = list(scan, R.id.lv_checkPrepare);
		// The scan fills the list and then closes its progress dialog; the engine is tapped only
		// after both have happened.
		Ui.waitFor(() -> systems.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
		return tap(scan, systems, 0, MenuActivity.class);
	}

	/** A scan, then the engine's identification, fault codes and data stream, each saved; returns the screens. */
	private Activity[] diagnose() {
		MenuActivity menu = engine();
		ListView functions = list(menu, R.id.item_list);
		OBDCheckUiCarInfoActivity info = tap(menu, functions, 0, OBDCheckUiCarInfoActivity.class);
		Ui.waitFor(() -> list(info, R.id.lv_checkCarInfo).getAdapter() != null);
		// btn_right saves the identification shown, and it is pressed only after the list has
		// filled.
		info.findViewById(R.id.btn_right).performClick();
		// Function rows used here: 0 identification, 1 fault codes, 3 data stream.
		OBDCheckUiReadFaultCodeActivity dtc = tap(menu, functions, 1, OBDCheckUiReadFaultCodeActivity.class);
		Ui.waitFor(() -> ((ViewGroup) dtc.findViewById(R.id.ll_FaultCodeGroupView)).getChildCount() > 0);
		dtc.findViewById(R.id.btn_right).performClick();
		OBDCheckUiDataStreamActivity chan = tap(menu, functions, 3, OBDCheckUiDataStreamActivity.class);
		((EditText) chan.findViewById(R.id.et_test_chan_value)).setText("1");
		chan.findViewById(R.id.btn_Enter).performClick();
		OBDCheckUiItemDataStreamNewActivity ds = next(chan, OBDCheckUiItemDataStreamNewActivity.class);
		ListView values = list(ds, R.id.lvCheckDataStreamChildContent);
		Ui.waitFor(() -> values.getAdapter() != null && values.getAdapter().getCount() == 4);
		ds.findViewById(R.id.btn_right).performClick();
		// The save writes four rows to carDs under the car's time; waiting on that count keeps the
		// test from moving on before the write ends.
		Ui.waitFor(() -> saved("carDs", OBDUiActivity.carInfo.getTime()) == 4);
		ds.findViewById(R.id.btn_left).performClick();
		// The live screens are returned so their cells can be compared with the history replay.
		return new Activity[] { info, dtc, ds };
	}

	@Test
	public void historyShowsTheCarItsSystemsAndEachSavedCheck() {
		Activity[] live = diagnose();
		OBDHistoryItemActivity item = engineHistory();
		// History entries by index: 0 fault codes, 1 data stream, 2 identification, 3 freeze
		// frame, 4 rapid, 5 cruise, 6 sports.
		ListView ids = check(item, 2, OBDHistoryItemCheckCarInfoTimeActivity.class, OBDHistoryCheckUiCarInfoActivity.class).getListView();
		assertEquals(cell(list(live[0], R.id.lv_checkCarInfo), 0, R.id.tv_checkUiItemCarInfo2), cell(ids, 0, R.id.tv_checkUiItemCarInfo2));
		assertEquals(firstCode(live[1]), firstCode(check(item, 0, OBDHistoryItemCheckReadFaultCodeTimeActivity.class,
				OBDHistoryCheckUiReadFaultCodeActivity.class)));
		ListView stream = check(item, 1, OBDHistoryItemCheckDataStreamTimeActivity.class, OBDHistoryItemDataStreamActivity.class).getListView();
		assertEquals(4, stream.getCount());
		assertEquals(cell(list(live[2], R.id.lvCheckDataStreamChildContent), 0, R.id.tvCheckDataStreamChildItemId),
				cell(stream, 0, R.id.tv_checkUiItemDataID));
	}

	/** Holds the first car of the list and answers the question. */
	private static void answer(ListView cars, int button) {
		// Calling the listener directly with position 0 holds the first car without a touch event.
		cars.getOnItemLongClickListener().onItemLongClick(cars, null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(OBDUiActivity.Text.deletRecord, shadowOf(dialog).getMessage().toString());
		// BUTTON_NEGATIVE keeps the car and BUTTON_POSITIVE deletes it. Either way the dialog must
		// close before the count is read.
		dialog.getButton(button).performClick();
		Ui.waitFor(() -> !dialog.isShowing());
	}

	@Test
	public void deletingACarAfterConfirmationRemovesItAndItsChecks() {
		diagnose();
		String time = OBDUiActivity.carInfo.getTime();
		// A second car with its own time. It must remain after the first is deleted.
		car("2012    audi    1.8L    " + Text.Gasoline, "2024-06-01 09:00:00");
		click(Text.history);
		OBDHistoryActivity history = next(hub, OBDHistoryActivity.class);
		ListView cars = list(history, R.id.lv_history);
		// Row 0 is the diagnosed car, so the confirmed delete removes it and leaves the second car
		// as the only row.
		answer(cars, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, cars.getAdapter().getCount());
		answer(cars, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, cars.getAdapter().getCount());
		assertEquals("audi", cell(cars, 0, R.id.tv_car_brand));
		// Deleting the car also removes every row it had in the four tables the diagnosis wrote,
		// matched by its time.
		for (String table : new String[] { "carInfo", "carCheckInfo", "carDTC", "carDs" }) {
			assertEquals(table, 0, saved(table, time));
		}
	}

	/**
	 * A dashboard tab, opened from the intent of its tab (Robolectric's TabHost starts none): waits for a number in
	 * the view, saves a snapshot and leaves the tab. Returns the number saved.
	 */
	private static String snapshot(OBDMyDashboardActivity dashboard, String tag, Class<? extends Activity> screen, int id, int save) {
		// The TabSpec's shadow holds the intent that the tab would start.
		ShadowTabSpec spec = Shadow.extract(shadowOf(dashboard.getTabHost()).getSpecByTag(tag));
		ActivityController<? extends Activity> tab = Robolectric.buildActivity(screen, spec.getContentAsIntent()).setup();
		TextView view = tab.get().findViewById(id);
		// Waits until the view shows a plain number, so the snapshot holds a real reading and not
		// the text shown before the first reading.
		Ui.waitFor(() -> view.getText().toString().matches("[0-9.]+"));
		String reading = view.getText().toString();
		shadowOf(tab.get()).clickMenuItem(save);
		// The tab is taken down before the next tab is opened.
		tab.pause().stop().destroy();
		return reading;
	}

	/** The items the dashboards show for the engine (1 rpm, 2 speed, 6 air), as the set-my-dashboard screens save them. */
	private static void setDashboard() {
		CarRapid rapid = new CarRapid();
		rapid.setDsID_RapidRpm(1);
		CarCruise cruise = new CarCruise();
		cruise.setDsID_CruiseRpm(2);
		cruise.setDsID_CruiseMileage(6);
		CarSports sports = new CarSports();
		sports.setDsID_SportsRpm(1);
		sports.setDsID_SportsSpeed(2);
		// The hub's engine id as text, which the dashboard sets are keyed by along with the car's
		// time.
		String ecu = String.valueOf(OBDUiActivity.EngineID);
		String time = OBDUiActivity.carInfo.getTime();
		rapid.setVehicleName("vw");
		rapid.setCarName("");
		rapid.setCarID("-1");
		rapid.setEcuID(ecu);
		rapid.setTime(time);
		cruise.setVehicleName("vw");
		cruise.setCarName("");
		cruise.setCarID("-1");
		cruise.setEcuID(ecu);
		cruise.setTime(time);
		sports.setVehicleName("vw");
		sports.setCarName("");
		sports.setCarID("-1");
		sports.setEcuID(ecu);
		sports.setTime(time);
		// All three sets share the car's time, so history finds their snapshots under the same
		// car.
		OBDUiActivity.mCarRapidDAOSeting.updateCarRapid(rapid);
		OBDUiActivity.mCarCruiseDAOSeting.updateCarCruise(cruise);
		OBDUiActivity.mCarSportsDAOSeting.updateCarSports(sports);
	}

	@Test
	public void historyReplaysTheSavedFreezeFrameAndDashboardSnapshots() {
		engine();
		click(Text.check);
		OBDCheckUiMainActivity check = next(hub, OBDCheckUiMainActivity.class);
		// The check menu's first row holds its function list as a nested ListView.
		ListView functions = check.getListAdapter().getView(0, null, check.getListView()).findViewById(R.id.lv_checkUiItemMain);
		// Function row 2 is freeze frame.
		OBDCheckUiFreezeFrameDataActivity ff = tap(check, functions, 2, OBDCheckUiFreezeFrameDataActivity.class);
		ListView frame = list(ff, R.id.lv_checkFreezeFrameData);
		Ui.waitFor(() -> frame.getAdapter() != null);
		// Menu item 1 saves the frame shown.
		shadowOf(ff).clickMenuItem(1);
		click(Text.setting);
		OBDSettingActivity settings = next(hub, OBDSettingActivity.class);
		tap(settings, list(settings, R.id.lv_setting), 0, OBDSettingItemActivity.class);
		setDashboard();
		click(Text.myDashBoard);
		OBDMyDashboardActivity dashboard = next(hub, OBDMyDashboardActivity.class);
		// Tags tab1, tab2 and tab3 are the rapid, cruise and sports tabs.
		String rpm = snapshot(dashboard, "tab1", OBDRapidModeActivity.class, R.id.tv_rapid_rpm, Menu.FIRST);
		String mileage = snapshot(dashboard, "tab2", OBDCruiseModeActivity.class, R.id.tv_cruise_mileage, 1);
		String speed = snapshot(dashboard, "tab3", OBDSportsModelActivity.class, R.id.tv_sports_speed, Menu.FIRST);

		OBDHistoryItemActivity item = engineHistory();
		ListView frozen = check(item, 3, OBDHistoryItemCheckFreezeFrameDataTimeActivity.class, OBDHistoryCheckUiFreezeFrameDataActivity.class).getListView();
		// The replay must have as many rows as the live frame.
		assertEquals(frame.getAdapter().getCount(), frozen.getCount());
		assertEquals(cell(frame, 0, R.id.tv_checkUiItemFreezeFrameDataValues), cell(frozen, 0, R.id.tv_checkUiItemFreezeFrameDataValues));
		assertEquals(rpm, text(check(item, 4, OBDHistoryItemRapidTimeActivity.class, OBDHistoryMyDashBoardRapidModeActivity.class),
				R.id.tv_history_rapid_rpmData));
		assertEquals(mileage, text(check(item, 5, OBDHistoryItemCruiseTimeActivity.class, OBDHistoryMyDashBoardCruiseModeActivity.class),
				R.id.tv_history_cruise_mileageData));
		OBDHistoryMyDashBoardSportsModelActivity sports = check(item, 6, OBDHistoryItemSportsTimeActivity.class,
				OBDHistoryMyDashBoardSportsModelActivity.class);
		assertEquals(speed, text(sports, R.id.tv_history_sports_speedData));
		// the stored rpm stands on its gauge
		assertTrue(sports.mTextView.getText().toString().matches("[0-9.]+"));
	}
}
