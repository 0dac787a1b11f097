/*
 * Connects the hub to a VciServer through Link and gives the car three things: a parameter set
 * with an over-speed alarm at 30, and rapid, cruise and sports item sets keyed to its engine. It
 * then opens the dashboard from the hub's entry. Each test builds one tab from the intent its
 * TabSpec holds and stores the controller in shown. Teardown pauses, stops and destroys that tab
 * before closing Bluetooth and stopping the box, so every test must open a tab. follows waits for
 * a reading to change within a range, which shows the tab keeps polling; saved counts snapshot
 * rows.
 */
package com.ralmezo.mydashboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.widget.TextView;

import com.ralmezo.Link;
import com.ralmezo.Ui;
import com.ralmezo.alarm.mp3.OBDAlarmMp3IntentService;
import com.ralmezo.alarm.mp3.OBDAlarmMp3Service;
import com.ralmezo.entity.CarCruise;
import com.ralmezo.entity.CarInfo;
import com.ralmezo.entity.CarParametersSetting;
import com.ralmezo.entity.CarRapid;
import com.ralmezo.entity.CarSports;
import com.ralmezo.stub.VciServer;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The hub enters the stand-in's engine and opens the dashboard set up for the car. */
@RunWith(RobolectricTestRunner.class)
public class OBDMyDashboardActivityTest {
	private VciServer box;
	private OBDUiActivity hub;
	private OBDMyDashboardActivity dashboard;
	private ActivityController<?> shown;
	private CarRapid rapid;

	@Before
	public void linkACarWithItsDashboard() throws Exception {
		hub = Link.hub();
		box = Link.box(hub);
		CarInfo car = new CarInfo();
		car.setVehicleName("vw");
		car.setCarName("Golf");
		car.setCarID(7);
		car.setTime("2026-01-02 10:00:00");
		// the engine as a system scan records it: system 01, scanned, ecuID 00 01 01 00, param 0
		car.setAvailableSystemList("0x01,0x01,0x00,0x01,0x01,0x00,0x00,0x00,0x00,0x00");
		OBDUiActivity.carInfo = car;
		CarParametersSetting p = new CarParametersSetting();
		p.setVehicleName("vw");
		p.setCarName("Golf");
		p.setCarID("7");
		p.setTime(car.getTime());
		// Only the speed alarm is on, with a limit of 30; the other alarms are off, so only
		// over-speed can sound.
		p.setSpeedDriveAlarm(OBDUiActivity.Text.on);
		p.setSpeedDriveAlarmValues(30);
		p.setWaterHighAlarm(OBDUiActivity.Text.off);
		p.setFatigueAlarm(OBDUiActivity.Text.off);
		OBDUiActivity.mCarSetParameterDAO.insertCarParametersSetting(p);
		// the items of the database's EXCEL sheet: 1 rpm, 2 speed, 3 coolant, 4 voltage, 5 fuel, 6 air, 7 ignition
		String ecu = String.valueOf(0x00010100);
		rapid = new CarRapid();
		rapid.setVehicleName("vw");
		rapid.setCarName("Golf");
		rapid.setCarID("7");
		rapid.setEcuID(ecu);
		rapid.setTime(car.getTime());
		// Each DsID picks a sheet item by number; a later test sets -1 to leave a gauge out.
		rapid.setDsID_RapidRpm(1);
		rapid.setDsID_RapidVoltage(4);
		rapid.setDsID_RapidFuelConsumption(5);
		rapid.setDsID_RapidCoolantTemperture(3);
		rapid.setDsID_RapidInletAirFlow(6);
		rapid.setDsID_RapidIgnitionAdvanceAngle(7);
		OBDUiActivity.mCarRapidDAOSeting.updateCarRapid(rapid);
		CarCruise cruise = new CarCruise();
		cruise.setVehicleName("vw");
		cruise.setCarName("Golf");
		cruise.setCarID("7");
		cruise.setEcuID(ecu);
		cruise.setTime(car.getTime());
		cruise.setDsID_CruiseRpm(2);
		// The cruise rpm slot gets item 2 (speed) and driver time gets item 1 (rpm). So the cruise
		// test expects engine-speed values in the driver-time view and km/h on the dial.
		cruise.setDsID_CruiseCarDriverTime(1);
		cruise.setDsID_CruiseMileage(6);
		cruise.setDsID_CruiseAverageSpeed(2);
		cruise.setDsID_CruiseAverageFuelConsumption(5);
		OBDUiActivity.mCarCruiseDAOSeting.updateCarCruise(cruise);
		CarSports sports = new CarSports();
		sports.setVehicleName("vw");
		sports.setCarName("Golf");
		sports.setCarID("7");
		sports.setEcuID(ecu);
		sports.setTime(car.getTime());
		sports.setDsID_SportsRpm(1);
		sports.setDsID_SportsSpeed(2);
		sports.setDsID_SportsFuelConsumption(5);
		sports.setDsID_SportsCoolantTemerture(3);
		sports.setDsID_SportsAcceleration(7);
		OBDUiActivity.mCarSportsDAOSeting.updateCarSports(sports);

		hub.getWindow().getDecorView().findViewWithTag(OBDUiActivity.Text.myDashBoard).performClick();
		// The dashboard may start after a background step, so the test waits for its intent.
		Ui.waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
		Intent next = shadowOf(hub).getNextStartedActivity();
		assertEquals(OBDMyDashboardActivity.class.getName(), next.getComponent().getClassName());
		dashboard = Robolectric.buildActivity(OBDMyDashboardActivity.class, next).setup().get();
	}

	@After
	public void stopTheBox() {
		// leaving the tab ends its refresh thread
		shown.pause().stop().destroy();
		// Bluetooth is closed before the box stops, so the hub drops the link first.
		OBDUiActivity.CloseBluetooth();
		box.stop();
	}

	/** A tab's screen, opened from the intent of its tab (Robolectric's TabHost starts none). */
	private <T extends Activity> T tab(String tag, Class<T> screen) {
		Intent intent = shadowOf(shadowOf(dashboard.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		// Kept for teardown and for tests that pause and resume the tab.
		shown = c;
		return c.get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for a reading of the view in the range, then for a different one in it. */
	private static void follows(Activity a, int id, double min, double max) {
		// An array holds the first reading because the lambda can only capture effectively final
		// locals.
		double[] first = { Double.NaN };
		Ui.waitFor(() -> {
			String t = text(a, id);
			// Non-numeric text, as before the first reading, means keep waiting.
			if (!t.matches("[0-9.]+")) {
				return false;
			}
			double v = Double.parseDouble(t);
			// Every numeric reading must lie in the range, so an out-of-range value fails at once
			// instead of being waited out.
			assertTrue(t, v >= min && v <= max);
			if (Double.isNaN(first[0])) {
				first[0] = v;
			}
			// The wait ends only when a value differs from the first; for example, readings 850,
			// 850, 910 end it at 910.
			return v != first[0];
		});
	}

	/** Rows of a snapshot table. */
	private long saved(String table) {
		// The handle is closed after counting.
		try (SQLiteDatabase db = hub.openOrCreateDatabase("obdcar.db", 0, null)) {
			return DatabaseUtils.queryNumEntries(db, table);
		}
	}

	@Test
	public void theRapidTabFollowsTheEngineAndSavesASnapshot() {
		OBDRapidModeActivity rapid = tab("tab1", OBDRapidModeActivity.class);
		// The label ends with a NUL character, and the expected text includes it.
		assertEquals("Engine speed\0", text(rapid, R.id.tv_rapid_rpm1));
		follows(rapid, R.id.tv_rapid_rpm, 800, 5000);
		follows(rapid, R.id.tv_rapid_voltage, 13.8, 14.3);
		// Menu.FIRST is the save item; calling the handler directly needs no shown menu.
		rapid.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		assertEquals("加速模式数据保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, saved("carRapid"));
	}

	@Test
	public void anItemLeftOutKeepsTheNextOnItsOwnGauge() {
		// Rpm is removed from the set; voltage must still be read on its own gauge.
		rapid.setDsID_RapidRpm(-1);
		OBDUiActivity.mCarRapidDAOSeting.updateCarRapid(rapid);
		OBDRapidModeActivity rapidTab = tab("tab1", OBDRapidModeActivity.class);
		follows(rapidTab, R.id.tv_rapid_voltage, 13.8, 14.3);
	}

	@Test
	public void aSetUpMadeWhileTheTabWaitedIsShownOnReturn() {
		// The set is deleted before the tab opens, so the tab starts with nothing to show. It is
		// restored afterwards, and pause and resume must make the tab read it again.
		OBDUiActivity.mCarRapidDAOSeting.delCarRapid(rapid);
		OBDRapidModeActivity waiting = tab("tab1", OBDRapidModeActivity.class);
		OBDUiActivity.mCarRapidDAOSeting.updateCarRapid(rapid);
		shown.pause().resume();
		// trim drops the label's padding.
		assertEquals("Battery voltage", text(waiting, R.id.tv_rapid_voltage1).trim());
		follows(waiting, R.id.tv_rapid_voltage, 13.8, 14.3);
	}

	@Test
	public void theCruiseTabShowsTheSpeedOnItsDialAndSavesASnapshot() {
		OBDCruiseModeActivity cruise = tab("tab2", OBDCruiseModeActivity.class);
		follows(cruise, R.id.tv_cruise_carDriverTime, 800, 5000);
		// The dial text is the unit, a newline, then a whole number.
		Ui.waitFor(() -> cruise.mTextView.getText().toString().matches("km/h\n[0-9]+"));
		cruise.onOptionsItemSelected(new RoboMenuItem(1));
		assertEquals("巡航模式数据保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, saved("carCruise"));
	}

	@Test
	public void theSportsTabTurnsItsNeedleWithTheEngineAndSavesASnapshot() {
		OBDSportsModelActivity sports = tab("tab3", OBDSportsModelActivity.class);
		// rpmValues starts empty; the first reading must be at least 800, and a later one must
		// differ from it.
		Ui.waitFor(() -> !sports.rpmValues.isEmpty());
		String first = sports.rpmValues;
		assertTrue(first, Double.parseDouble(first) >= 800);
		Ui.waitFor(() -> !sports.rpmValues.equals(first));
		follows(sports, R.id.tv_sports_coolantTemerture, 40, 95);
		sports.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		assertEquals("竞速模式数据保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, saved("carSports"));
	}

	@Test
	public void anOverSpeedPlaysTheAlarm() {
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		// Captures the shadow of each player created, so the test can see which resource plays.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
		// The shadow player needs media info for a source before it can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ralmezo.vw_en/" + R.raw.overspeed_en),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		OBDCruiseModeActivity cruise = tab("tab2", OBDCruiseModeActivity.class);
		// Clears earlier starts so that the next started service is the alarm.
		shadowOf(cruise).clearStartedServices();
		// Restarting the box's drive cycle pushes speed above the limit of 30.
		box.restartDriveCycle();
		Ui.waitFor(() -> shadowOf(cruise).peekNextStartedService() != null);
		assertTrue(cruise.speedValue, Float.valueOf(cruise.speedValue) > 30);
		assertEquals(OBDUiActivity.Text.overSpeed, cruise.mTextViewAlarm.getText().toString());
		Intent alarm = shadowOf(cruise).getNextStartedService();
		assertEquals(OBDAlarmMp3Service.class.getName(), alarm.getComponent().getClassName());
		// Robolectric runs no started service, so the service is built from the alarm intent and
		// given a start command.
		Robolectric.buildService(OBDAlarmMp3Service.class, alarm).create().startCommand(0, 1);
		Ui.waitFor(() -> player[0] != null && player[0].getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(R.raw.overspeed_en, player[0].getSourceResId());
		player[0] = null; // the intent service plays the same list
		// handleIntent runs the intent service's work on the test thread.
		Robolectric.buildIntentService(OBDAlarmMp3IntentService.class, alarm).create().handleIntent();
		assertEquals(R.raw.overspeed_en, player[0].getSourceResId());
	}
}
