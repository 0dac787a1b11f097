package com.ralmezo.Root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.Link;
import com.ralmezo.Ui;
import com.ralmezo.check.ui.OBDCheckUiCarInfoActivity;
import com.ralmezo.check.ui.OBDCheckUiDataStreamActivity;
import com.ralmezo.check.ui.OBDCheckUiFreezeFrameDataActivity;
import com.ralmezo.check.ui.OBDCheckUiItemDataStreamNewActivity;
import com.ralmezo.check.ui.OBDCheckUiMainActivity;
import com.ralmezo.check.ui.OBDCheckUiReadFaultCodeActivity;
import com.ralmezo.comm.Binary;
import com.ralmezo.entity.CarInfo;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.stub.VciServer;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The diagnosis screens from the hub, against the VCI stand-in and in demo mode. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisTest {
	/** The engine's ecuID in the vehicle database, as the screens save it. */
	private static final String ENGINE = String.valueOf(0x00010100);
	private OBDUiActivity hub;
	/**
	 * This holds the hub's text set, taken once the hub has been built; the texts are compared
	 * with labels, tags and dialog titles.
	 */
	private StringTextLib Text;
	private VciServer box;
	/**
	 * Only channelOne sets this; tearDown uses it to close the stream screen.
	 */
	private OBDCheckUiItemDataStreamNewActivity stream;

	@Before
	public void setUp() {
		hub = Link.hub();
		Text = OBDUiActivity.Text;
		CarInfo car = new CarInfo(); // a car as the garage saves it
		car.setVehicleName("vw");
		car.setCarName("");
		car.setPathName("2009    vw    2.0L    " + Text.Diesel);
		car.setCarID(-1);
		car.setParam(-1);
		// The car is stored through the hub's DAO and also made the current car, which the tests
		// read back later (for example its time and name).
		OBDUiActivity.mObdBaseDAO.insertCarInfo(car);
		OBDUiActivity.carInfo = car;
	}

	@After
	public void tearDown() {
		if (stream != null) { // leaves the channel as a user does, so its loop ends before the next test reads
			stream.findViewById(R.id.btn_left).performClick();
			Ui.waitFor(() -> shadowOf(stream).getResultIntent() != null);
			// The result is set at once; the loop's task ends later, and the tasks run one at a time.
			CountDownLatch ended = new CountDownLatch(1);
			// Ui.waitFor keeps idling the main looper while it waits, so anything the ending task
			// posts back to the UI is still run.
			AsyncTask.SERIAL_EXECUTOR.execute(ended::countDown);
			Ui.waitFor(() -> ended.getCount() == 0);
		}
		if (box != null) {
			box.stop();
		}
	}

	private void link() throws Exception {
		box = Link.box(hub);
	}

	/** The screen that from started last, built as Android builds it. */
	private static <T extends Activity> T next(Activity from, Class<T> c) {
		// The helper waits until some activity has been queued to start, takes that intent off the
		// queue, and checks its class. It then builds the activity with that same intent through
		// create, start and resume.
		Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private void click(String hubEntry) {
		// The hub's entries are found by their view tag, which the tests give as the localised
		// label text.
		hub.getWindow().getDecorView().findViewWithTag(hubEntry).performClick();
	}

	private static List<String> items(Activity menu) {
		ListAdapter a = ((ListView) menu.findViewById(R.id.item_list)).getAdapter();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			// Each entry's text comes from toString of the adapter item, which is what tap matches
			// against.
			l.add(a.getItem(i).toString());
		}
		return l;
	}

	private static void tap(Activity menu, String item) {
		((ListView) menu.findViewById(R.id.item_list)).performItemClick(null, items(menu).indexOf(item), 0);
	}

	private static <T extends Activity> T open(Activity menu, String item, Class<T> c) {
		tap(menu, item);
		return next(menu, c);
	}

	private static String cell(ListView lv, int row, int id) {
		// The row view is built afresh from the adapter (with no convertView), so a cell can be
		// read without laying out the ListView.
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	/** The codes of one status group of the fault-code screen: its last view. */
	private static ListView codes(ViewGroup groups, int g) {
		ViewGroup group = (ViewGroup) groups.getChildAt(g);
		// Within each status group, the codes list is the last child.
		return (ListView) group.getChildAt(group.getChildCount() - 1);
	}

	@SuppressWarnings("unchecked")
	private static String status(SystemListActivity list, int row) {
		// Each row of the system list is a HashMap, and its status is kept under the key
		// "SystemStatu".
		return ((HashMap<String, String>) list.mLvItemList.getAdapter().getItem(row)).get("SystemStatu");
	}

	private static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The result is null unless the latest alert dialog is still showing, so waiting on a
		// title skips dialogs that have already closed.
		return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getTitle());
	}

	/** Clears from a menu screen and waits for the notice. */
	private void clear(Activity menu) {
		tap(menu, "Clear fault codes");
		// This confirms the clear with the positive button; the wait then ends only when the
		// notice titled ClearTroubleCodeOK is showing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.waitFor(() -> Text.ClearTroubleCodeOK.equals(dialog()));
	}

	private static long saved(String table, String where, String arg) {
		// The app's own database file is opened and the rows matching one where clause are
		// counted; try-with-resources closes it again.
		try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("obdcar.db", 0, null)) {
			return DatabaseUtils.queryNumEntries(db, table, where, new String[] { arg });
		}
	}

	private SystemListActivity systems() {
		click(Text.AutoScan);
		SystemListActivity list = next(hub, SystemListActivity.class);
		// The scan is over once the list has an adapter and its progress dialog has closed.
		Ui.waitFor(() -> list.mLvItemList.getAdapter() != null && !list.mDialog.isShowing());
		return list;
	}

	/** Taps a system of the list (the engine is the first): it is probed, marked and entered. */
	private MenuActivity systemMenu(int row) {
		SystemListActivity list = systems();
		list.mLvItemList.performItemClick(null, row, 0);
		return next(list, MenuActivity.class);
	}

	private MenuActivity engineMenu() {
		return systemMenu(0);
	}

	/** The rows of channel 1 of a system's data stream, once they number count. */
	private ListView channelOne(MenuActivity menu, int count) {
		OBDCheckUiDataStreamActivity chan = open(menu, "Data stream", OBDCheckUiDataStreamActivity.class);
		((EditText) chan.findViewById(R.id.et_test_chan_value)).setText("1");
		chan.findViewById(R.id.btn_Enter).performClick();
		stream = next(chan, OBDCheckUiItemDataStreamNewActivity.class);
		ListView rows = stream.findViewById(R.id.lvCheckDataStreamChildContent);
		// The wait runs until the stream has filled in exactly count rows.
		Ui.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
		return rows;
	}

	@Test
	public void theScanListsTheSystemsAndMarksThoseThatAnswerOnEachBus() throws Exception {
		link();
		SystemListActivity list = systems();
		assertEquals(4, list.mLvItemList.getAdapter().getCount());
		// After the first listing, the fourth system still shows Unknown until the full scan below
		// runs.
		assertEquals(hub.getString(R.string.Unknown), status(list, 3));
		RoboMenu options = new RoboMenu(list);
		list.onCreateOptionsMenu(options);
		// The options item Menu.FIRST starts probing every system; the wait lasts until its dialog
		// closes and row 3 has a status other than Unknown.
		list.onOptionsItemSelected(options.findItem(Menu.FIRST));
		Ui.waitFor(() -> !list.mDialog.isShowing() && !hub.getString(R.string.Unknown).equals(status(list, 3)));
		for (int i = 0; i < 4; i++) { // K-line KWP2000, UDS, KWP1281 and TP2.0
			assertEquals(hub.getString(R.string.Recognized), status(list, i));
		}
		assertEquals("Central convenience", cell(list.mLvItemList, 3, R.id.tvCheckItemPrepare));
		// a record whose first ecuID/param pair is silent is found by its second, the comfort module
		short[] twoPairs = { 0x46, 2, 0x00, 0x25, 0x25, 0x00, 0, 0, 0, 0, 0x00, 0x46, 0xA2, 0x21, 0, 0, 0, 0 };
		assertEquals(0x0046A221, list.scan(new Binary(twoPairs, twoPairs.length), (byte) 0)[0]);
	}

	@Test
	public void enteringTheEngineShowsItsMenu() throws Exception {
		link();
		MenuActivity menu = engineMenu();
		assertEquals("Engine electronics", ((TextView) menu.findViewById(R.id.node_name)).getText().toString());
		assertEquals(Arrays.asList("Identification", "Read fault codes", "Clear fault codes", "Data stream",
				"Fault memory"), items(menu));
	}

	@Test
	public void identificationIsReadAndSaved() throws Exception {
		link();
		OBDCheckUiCarInfoActivity info = open(engineMenu(), "Identification", OBDCheckUiCarInfoActivity.class);
		ListView rows = info.findViewById(R.id.lv_checkCarInfo);
		Ui.waitFor(() -> rows.getAdapter() != null);
		assertEquals("Part number", cell(rows, 0, R.id.tv_checkUiItemCarInfo1));
		assertEquals("03G906021AB", cell(rows, 0, R.id.tv_checkUiItemCarInfo2).trim());
		info.findViewById(R.id.btn_right).performClick();
		assertEquals(Text.saveSucceed, ShadowToast.getTextOfLatestToast());
		// Saving writes one row per shown identification row, all under the engine's ecuID.
		assertEquals(rows.getAdapter().getCount(), saved("carCheckInfo", "strEcuID = ?", ENGINE));
	}

	@Test
	public void faultCodesAreReadWithTextsAndSaved() throws Exception {
		link();
		OBDCheckUiReadFaultCodeActivity dtc = open(engineMenu(), "Read fault codes", OBDCheckUiReadFaultCodeActivity.class);
		ViewGroup groups = dtc.findViewById(R.id.ll_FaultCodeGroupView);
		Ui.waitFor(() -> groups.getChildCount() > 0);
		assertEquals("16486", cell(codes(groups, 0), 0, R.id.tv_checkUiItemReadFaultCodeID));
		assertEquals("Mass air flow sensor (G70): signal too low", cell(codes(groups, 0), 0, R.id.tv_checkUiItemReadFaultCodeInfo));
		dtc.findViewById(R.id.btn_right).performClick();
		// The engine's two stored codes are saved.
		assertEquals(2, saved("carDTC", "strEcuID = ?", ENGINE));
	}

	@Test
	public void clearingFromBothMenusEmptiesTheFaultMemory() throws Exception {
		link();
		MenuActivity menu = engineMenu();
		// The first clear goes through the Fault memory submenu, and the box confirms the engine's
		// count dropped to zero. The second clear goes through the main menu, and reading
		// afterwards shows the no-codes text.
		clear(open(menu, "Fault memory", NextMenuActivity.class));
		assertEquals(0, box.dtcCount(0x01));
		clear(menu);
		OBDCheckUiReadFaultCodeActivity dtc = open(menu, "Read fault codes", OBDCheckUiReadFaultCodeActivity.class);
		ViewGroup view = dtc.findViewById(R.id.ll_FaultCodeView);
		// With no codes, the first child of the view is a plain TextView rather than status
		// groups.
		Ui.waitFor(() -> view.getChildAt(0) instanceof TextView);
		assertEquals(Text.noReadFaultCode, ((TextView) view.getChildAt(0)).getText().toString());
	}

	@Test
	public void theDataStreamRefreshesPagesAndSaves() throws Exception {
		link();
		ListView rows = channelOne(engineMenu(), 4);
		OBDCheckUiItemDataStreamNewActivity ds = stream;
		String rpm = cell(rows, 0, R.id.tvCheckDataStreamChildItemValue);
		// The engine-speed value must change from its first reading, which shows the stream keeps
		// refreshing.
		Ui.waitFor(() -> !rpm.equals(cell(rows, 0, R.id.tvCheckDataStreamChildItemValue)));
		ds.findViewById(R.id.btn_Next).performClick();
		// Next moves on to channel 2, and the title is the channel text followed by the number.
		assertEquals(Text.Channel + 2, ((TextView) ds.findViewById(R.id.tv_title_txt)).getText().toString());
		// Row 1 of channel 2 carries the % unit; the wait lasts until that page's rows have
		// loaded.
		Ui.waitFor(() -> cell(rows, 1, R.id.tvCheckDataStreamChildItemUnit).equals("%")); // engine load
		ds.findViewById(R.id.btn_right).performClick();
		Ui.waitFor(() -> Text.saveSucceed.equals(ShadowToast.getTextOfLatestToast()));
		// Saving stores the four rows of the page on screen.
		assertEquals(4, saved("carDs", "strEcuID = ?", ENGINE));
		ds.findViewById(R.id.btn_left).performClick();
		Ui.waitFor(() -> shadowOf(ds).getResultIntent() != null);
		// Leaving the stream returns "dataclear" under the extra "data".
		assertEquals("dataclear", shadowOf(ds).getResultIntent().getStringExtra("data"));
	}

	@Test
	public void theInstrumentsShowTheirWorkshopCodeAndFourValueGroups() throws Exception {
		link();
		// Row 2 of the system list is the KWP1281 instrument cluster.
		MenuActivity instruments = systemMenu(2); // KWP1281
		OBDCheckUiCarInfoActivity info = open(instruments, "Identification", OBDCheckUiCarInfoActivity.class);
		ListView ident = info.findViewById(R.id.lv_checkCarInfo);
		Ui.waitFor(() -> ident.getAdapter() != null);
		// The last two identification rows are the coding and the workshop code.
		int last = ident.getAdapter().getCount() - 1;
		assertEquals("Coding", cell(ident, last - 1, R.id.tv_checkUiItemCarInfo1));
		assertEquals("Workshop code", cell(ident, last, R.id.tv_checkUiItemCarInfo1));
		ListView rows = channelOne(instruments, 4);
		assertEquals("Distance", cell(rows, 3, R.id.tvCheckDataStreamChildItemId));
	}

	@Test
	public void anAbsChannelShowsItsNameUnitAndValue() throws Exception {
		link();
		ListView rows = channelOne(systemMenu(1), 1); // UDS
		assertEquals("Wheel speed front left", cell(rows, 0, R.id.tvCheckDataStreamChildItemId));
		assertEquals("km/h", cell(rows, 0, R.id.tvCheckDataStreamChildItemUnit));
		int speed = Integer.parseInt(cell(rows, 0, R.id.tvCheckDataStreamChildItemValue));
		assertTrue(speed >= 0 && speed <= 130);
	}

	@Test
	public void demoModeRunsTheScreensOnTheSystemsOwnAnswers() {
		// No box is linked here; demo mode answers the screens by itself.
		hub.connect(OBDUiActivity.MODE_DEMO);
		MenuActivity menu = engineMenu();
		OBDCheckUiCarInfoActivity info = open(menu, "Identification", OBDCheckUiCarInfoActivity.class);
		ListView rows = info.findViewById(R.id.lv_checkCarInfo);
		Ui.waitFor(() -> rows.getAdapter() != null);
		assertEquals("Part number", cell(rows, 0, R.id.tv_checkUiItemCarInfo1));
		OBDCheckUiReadFaultCodeActivity dtc = open(menu, "Read fault codes", OBDCheckUiReadFaultCodeActivity.class);
		ViewGroup groups = dtc.findViewById(R.id.ll_FaultCodeGroupView);
		Ui.waitFor(() -> groups.getChildCount() > 0);
	}

	/** The hub enters the engine, which an earlier scan found, before its check menu opens. */
	private OBDCheckUiMainActivity checkMenu() throws Exception {
		link();
		// The string is stored on the current car as an earlier scan's result before the check
		// entry is clicked.
		OBDUiActivity.carInfo.setAvailableSystemList("0x01,0x01,0x00,0x01,0x01,0x00,0x00,0x00,0x00,0x00");
		click(Text.check);
		return next(hub, OBDCheckUiMainActivity.class);
	}

	private static Intent choose(OBDCheckUiMainActivity check, int item) {
		// The function list sits inside the first row of the main list. Clicking one of its items
		// starts a screen; peek leaves that intent queued so next() can build it.
		ListView functions = check.getListAdapter().getView(0, null, check.getListView()).findViewById(R.id.lv_checkUiItemMain);
		functions.performItemClick(null, item, item);
		return shadowOf(check).peekNextStartedActivity();
	}

	@Test
	public void theCheckMenuOpensTheEngineScreensWithTheExtrasTheyRead() throws Exception {
		OBDCheckUiMainActivity check = checkMenu();
		Intent toCodes = choose(check, 0);
		// The screen gets the engine's ecuID and the car name, which setUp left empty.
		assertEquals(0x00010100, toCodes.getIntExtra("EcuID", 0));
		assertEquals(OBDUiActivity.carInfo.getCarName(), toCodes.getStringExtra("funcName"));
		OBDCheckUiReadFaultCodeActivity dtc = next(check, OBDCheckUiReadFaultCodeActivity.class);
		ViewGroup groups = dtc.findViewById(R.id.ll_FaultCodeGroupView);
		Ui.waitFor(() -> groups.getChildCount() > 0);
		// Item 4 opens identification, item 1 the data stream, item 2 the freeze frame and item 0
		// the fault codes.
		assertEquals(0x00010100, choose(check, 4).getIntExtra("EcuID", 0));
		next(check, OBDCheckUiCarInfoActivity.class);
		assertEquals(0x00010100, choose(check, 1).getIntExtra("EcuID", 0));
		next(check, OBDCheckUiDataStreamActivity.class);
	}

	@Test
	public void theFreezeFrameIsReadAndSaved() throws Exception {
		OBDCheckUiMainActivity check = checkMenu();
		choose(check, 2);
		OBDCheckUiFreezeFrameDataActivity ff = next(check, OBDCheckUiFreezeFrameDataActivity.class);
		ListView rows = ff.findViewById(R.id.lv_checkFreezeFrameData);
		Ui.waitFor(() -> rows.getAdapter() != null);
		assertEquals("Engine speed", cell(rows, 0, R.id.tv_checkUiItemFreezeFrameDataKID));
		shadowOf(ff).clickMenuItem(1);
		shadowOf(ff).clickMenuItem(1); // a second check of the same rows, in the same second
		// Each save stores every row under the car's time, so two saves in the same second count
		// twice the rows.
		assertEquals(2 * rows.getAdapter().getCount(), saved("carCheckFreezeFrame", "time = ?", OBDUiActivity.carInfo.getTime()));
	}

	@Test
	public void anEngineThatNoLongerAnswersGivesTheScreensFailurePath() throws Exception {
		link();
		MenuActivity menu = engineMenu();
		// After this the engine gives no answer, so the identification screen takes its failure
		// path.
		box.resetEcus(); // the engine drops its K-line session and stays silent
		OBDCheckUiCarInfoActivity info = open(menu, "Identification", OBDCheckUiCarInfoActivity.class);
		// The failure dialog is titled with the prompt text and shows communicationFail. Pressing
		// OK finishes the screen, drops the VCI link and starts the hub again.
		Ui.waitFor(() -> Text.prompt.equals(dialog()));
		AlertDialog fail = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Text.communicationFail, shadowOf(fail).getMessage().toString());
		fail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.waitFor(() -> info.isFinishing());
		assertFalse(OBDUiActivity.isConnectVCI);
		assertEquals(OBDUiActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theVehicleTreeOpensItsBranches() {
		hub.connect(OBDUiActivity.MODE_DEMO);
		click(Text.VehicleType);
		RootActivity root = next(hub, RootActivity.class);
		// In demo mode the vehicle tree starts with three models in this order.
		assertEquals(Arrays.asList("Golf", "Passat", "Polo"), items(root));
		NextNodeActivity golf = open(root, "Golf", NextNodeActivity.class);
		assertEquals("Golf", ((TextView) golf.findViewById(R.id.node_name)).getText().toString());
		tap(golf, items(golf).get(0));
		assertNull("a model is a leaf", shadowOf(golf).getNextStartedActivity());
	}
}
