package com.ralmezo.history.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.Root.MenuActivity;
import com.ralmezo.Root.SystemListActivity;
import com.ralmezo.Ui;
import com.ralmezo.check.ui.OBDCheckUiCarInfoActivity;
import com.ralmezo.check.ui.OBDCheckUiDataStreamActivity;
import com.ralmezo.check.ui.OBDCheckUiItemDataStreamNewActivity;
import com.ralmezo.check.ui.OBDCheckUiReadFaultCodeActivity;
import com.ralmezo.entity.CarInfo;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J27, J28: the history of the checks and dashboard snapshots saved from the program in demo mode. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	private OBDUiActivity hub;
	private StringTextLib Text;

	@Before
	public void setUp() {
		OBDUiActivity.db = null;
		OBDUiActivity.CloseBluetooth();
		hub = Robolectric.buildActivity(OBDUiActivity.class).setup().get();
		Text = OBDUiActivity.Text;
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
		OBDUiActivity.mObdBaseDAO.insertCarInfo(car);
		return car;
	}

	/** The screen that {@code from} started last, built as Android builds it. */
	private static <T extends Activity> T next(Activity from, Class<T> c) {
		Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static <T extends Activity> T tap(Activity from, ListView list, int row, Class<T> c) {
		list.performItemClick(null, row, row);
		return next(from, c);
	}

	private static String cell(ListView lv, int row, int id) {
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	private static ListView list(Activity a, int id) {
		return a.findViewById(id);
	}

	/** The saved check of one history entry of the engine: its time list, then its first time. */
	private static <T extends Activity> T check(OBDHistoryItemActivity item, int entry, Class<? extends ListActivity> times, Class<T> c) {
		ListActivity t = tap(item, list(item, R.id.lv_historyItem_check), entry, times);
		assertEquals(1, t.getListView().getCount());
		return tap(t, t.getListView(), 0, c);
	}

	private OBDHistoryItemActivity engineHistory() {
		click(Text.history);
		OBDHistoryActivity history = next(hub, OBDHistoryActivity.class);
		ListView cars = list(history, R.id.lv_history);
		assertEquals("2.0L", cell(cars, 0, R.id.tv_car_paiLiang));
		OBDHistorySystemListActivity systems = tap(history, cars, 0, OBDHistorySystemListActivity.class);
		assertEquals("Engine electronics", systems.mLvItemList.getAdapter().getItem(0));
		return tap(systems, systems.mLvItemList, 0, OBDHistoryItemActivity.class);
	}

	private void click(String hubEntry) {
		hub.getWindow().getDecorView().findViewWithTag(hubEntry).performClick();
	}

	/** The first code of a fault-code screen: the last view of its first status group is the list. */
	private static String firstCode(Activity screen) {
		ViewGroup group = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.ll_FaultCodeGroupView)).getChildAt(0);
		return cell((ListView) group.getChildAt(group.getChildCount() - 1), 0, R.id.tv_checkUiItemReadFaultCodeID);
	}

	private static long saved(String table, String time) {
		return DatabaseUtils.queryNumEntries(RuntimeEnvironment.getApplication().openOrCreateDatabase("obdcar.db", 0, null),
				table, "time = ?", new String[] { time });
	}

	/** A scan, then the engine's identification, fault codes and data stream, each saved; returns the screens. */
	private Activity[] diagnose() {
		click(Text.AutoScan);
		SystemListActivity scan = next(hub, SystemListActivity.class);
		ListView systems = list(scan, R.id.lv_checkPrepare);
		Ui.waitFor(() -> systems.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
		MenuActivity menu = tap(scan, systems, 0, MenuActivity.class);
		ListView functions = list(menu, R.id.item_list);
		OBDCheckUiCarInfoActivity info = tap(menu, functions, 0, OBDCheckUiCarInfoActivity.class);
		Ui.waitFor(() -> list(info, R.id.lv_checkCarInfo).getAdapter() != null);
		info.findViewById(R.id.btn_right).performClick();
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
		Ui.waitFor(() -> Text.saveSucceed.equals(ShadowToast.getTextOfLatestToast()));
		return new Activity[] { info, dtc, ds };
	}

	@Test
	public void historyShowsTheCarItsSystemsAndEachSavedCheck() {
		Activity[] live = diagnose();
		OBDHistoryItemActivity item = engineHistory();
		ListView ids = check(item, 2, OBDHistoryItemCheckCarInfoTimeActivity.class, OBDHistoryCheckUiCarInfoActivity.class).getListView();
		assertEquals(cell(list(live[0], R.id.lv_checkCarInfo), 0, R.id.tv_checkUiItemCarInfo2), cell(ids, 0, R.id.tv_checkUiItemCarInfo2));
		assertEquals(firstCode(live[1]), firstCode(check(item, 0, OBDHistoryItemCheckReadFaultCodeTimeActivity.class,
				OBDHistoryCheckUiReadFaultCodeActivity.class)));
		ListView stream = check(item, 1, OBDHistoryItemCheckDataStreamTimeActivity.class, OBDHistoryItemDataStreamActivity.class).getListView();
		assertEquals(4, stream.getCount());
		assertEquals(cell(list(live[2], R.id.lvCheckDataStreamChildContent), 0, R.id.tvCheckDataStreamChildItemId),
				cell(stream, 0, R.id.tv_checkUiItemDataID));
	}

	@Test
	public void deletingACarAfterConfirmationRemovesItAndItsChecks() {
		diagnose();
		String time = OBDUiActivity.carInfo.getTime();
		car("2012    audi    1.8L    " + Text.Gasoline, "2024-06-01 09:00:00");
		click(Text.history);
		OBDHistoryActivity history = next(hub, OBDHistoryActivity.class);
		ListView cars = list(history, R.id.lv_history);
		cars.getOnItemLongClickListener().onItemLongClick(cars, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, cars.getAdapter().getCount());
		cars.getOnItemLongClickListener().onItemLongClick(cars, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(1, cars.getAdapter().getCount());
		assertEquals("audi", cell(cars, 0, R.id.tv_car_brand));
		for (String table : new String[] { "carInfo", "carCheckInfo", "carDTC", "carDs" }) {
			assertEquals(table, 0, saved(table, time));
		}
	}
}
