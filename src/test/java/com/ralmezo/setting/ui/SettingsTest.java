/*
 * Tests the hub's setting entry: the car list, a car's settings screen and its editors, the
 * dashboard set-up tabs, and deleting cars. Before each test, setUp stores one scanned car in the
 * car database. openList and openCar then walk from the hub to that car's settings screen,
 * building each activity from the intent its parent started. An editor is opened with open, which
 * keeps its intent in started, and closed with back, which hands the editor's result to the
 * settings screen. Menu item 1 of a settings screen then saves, and stored reads what was saved
 * back from the parameter database.
 */
package com.ralmezo.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralmezo.Link;
import com.ralmezo.Ui;
import com.ralmezo.comm.Binary;
import com.ralmezo.comm.Frame;
import com.ralmezo.entity.CarInfo;
import com.ralmezo.entity.CarParametersSetting;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.mydashboard.ui.OBDMyDashboardActivity;
import com.ralmezo.mydashboard.ui.OBDRapidModeActivity;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** A car's settings, its dashboard set-up and deleting cars, from the hub's setting entry. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private OBDUiActivity hub;
	/**
	 * The hub's string table; entries such as Text.off are compared against what the screens show.
	 */
	private StringTextLib Text;
	/**
	 * Intent of the last screen opened by open or found by the dashboard wait; back passes it to
	 * receiveResult as the request being answered.
	 */
	private Intent started;

	@Before
	public void setUp() {
		hub = Link.hub();
		Text = OBDUiActivity.Text;
		// a scanned car: its engine (system 01) answered with ECU id 00 01 01 00
		CarInfo car = new CarInfo();
		car.setVehicleName("vw");
		car.setCarName("Golf");
		car.setPathName("2009    vw    1.4L    " + Text.Gasoline);
		car.setCarID(7);
		Frame systems = new Frame();
		// One system entry, in the same comma-separated form that the other tests pass to
		// setAvailableSystemList.
		systems.add(new Binary("0x01,0x01,0x00,0x01,0x01,0x00,0x00,0x00,0x00,0x00"));
		car.setAvailableSystemList(systems);
		// Stored so that openList shows this car in row 0, with car ID 7, the ID stored() looks
		// up.
		OBDUiActivity.mObdBaseDAO.insertCarInfo(car);
	}

	/** The hub's setting entry: the car list. */
	private OBDSettingActivity openList() {
		hub.getWindow().getDecorView().findViewWithTag(Text.setting).performClick();
		return Robolectric.buildActivity(OBDSettingActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
	}

	private OBDSettingItemActivity openCar() {
		OBDSettingActivity list = openList();
		// Row 0 is the car added in setUp, the only car stored.
		shadowOf((ListView) list.findViewById(R.id.lv_setting)).performItemClick(0);
		return Robolectric.buildActivity(OBDSettingItemActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	private <T extends Activity> T open(Activity from, int row, Class<T> screen) {
		from.findViewById(row).performClick();
		started = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** Back on an editor hands its value to the settings screen. */
	private void back(Activity item, Activity editor) {
		// An editor that is already finishing is not sent a second back press; its result is read
		// either way.
		if (!editor.isFinishing()) {
			editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		// Delivers the result by hand, because Robolectric does not pass a finished editor's
		// result back to the screen that started it.
		shadowOf(item).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private CarParametersSetting stored() {
		CarParametersSetting key = new CarParametersSetting();
		key.setVehicleName("vw");
		key.setCarID("7");
		// The vehicle name and car ID match the car from setUp; the delete test expects null here
		// once the car is gone.
		key.setTime("2000-1-1");
		return OBDUiActivity.mCarSetParameterDAO.findParameters(key);
	}

	@Test
	public void aCarWithoutSettingsGetsDefaultsAndKeepsWhatIsSaved() {
		OBDSettingItemActivity item = openCar();
		// Before anything is saved, the screen shows the defaults: Celsius and the speed alarm
		// off.
		assertEquals(Text.settingCelsiusUnit, text(item, R.id.tv_setting_temperatureUnit));
		assertEquals(Text.off, text(item, R.id.tv_setting_speedDriveAlarm));

		OBDSettingTemperatureUnit unit = open(item, R.id.ll_setting_temperatureUnit, OBDSettingTemperatureUnit.class);
		unit.findViewById(R.id.rb_setting_fahrenheit).performClick();
		back(item, unit);
		OBDSettingSpeedDriveAlarm alarm = open(item, R.id.ll_setting_speedDriveAlarm, OBDSettingSpeedDriveAlarm.class);
		((ToggleButton) alarm.findViewById(R.id.tb_setting_speedDriveAlram)).setChecked(true);
		// mEditText is the value field of the alarm dialog, and confirm() then presses that
		// dialog's confirm button.
		alarm.mEditText.setText("120");
		confirm();
		back(item, alarm);
		// Menu item 1 is the save, and the toast shows it succeeded.
		shadowOf(item).clickMenuItem(1);
		assertEquals(Text.saveSucceed, ShadowToast.getTextOfLatestToast());

		// Reopened from the hub, the screen shows the values read back from the database, not what
		// the first screen held.
		OBDSettingItemActivity again = openCar();
		assertEquals(Text.settingFahrenheitUnit, text(again, R.id.tv_setting_temperatureUnit));
		assertEquals(Text.on, text(again, R.id.tv_setting_speedDriveAlarm));
		// The number typed in the dialog reaches the database as an int.
		assertEquals(120, stored().getSpeedDriveAlarmValues());
	}

	/** Presses the confirm button of the alarm value dialog. */
	private void confirm() {
		ArrayList<View> views = new ArrayList<View>();
		// The confirm button is found by its text, Text.countersign, and the first match is
		// pressed.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()
				.findViewsWithText(views, Text.countersign, View.FIND_VIEWS_WITH_TEXT);
		views.get(0).performClick();
	}

	@Test
	public void anAlarmValueThatIsNoNumberKeepsItsDialogOpen() {
		OBDSettingItemActivity item = openCar();
		OBDSettingFatigueAlarm fatigue = open(item, R.id.ll_setting_fatigueAlarm, OBDSettingFatigueAlarm.class);
		((ToggleButton) fatigue.findViewById(R.id.tb_setting_fatigueAlarm)).setChecked(true);
		// An empty value is no number, so the dialog refuses it and stays showing.
		fatigue.mEditText.setText("");
		confirm();
		assertTrue(fatigue.mDialog.isShowing());
		// The water temperature alarm applies the same rule as the fatigue alarm.
		OBDSettingWaterHighAlarm water = open(item, R.id.ll_setting_waterHighAlarm, OBDSettingWaterHighAlarm.class);
		((ToggleButton) water.findViewById(R.id.tb_setting_waterHighAlarm)).setChecked(true);
		water.mEditText.setText("");
		confirm();
		assertTrue(water.mDialog.isShowing());
	}

	@Test
	public void anEmptyFuelFactorIsSavedAsOne() {
		OBDSettingItemActivity item = openCar();
		OBDSettingFuelConsumptionParameterActivity factor = open(item, R.id.tv_setting_fuelConsumptionParameter,
				OBDSettingFuelConsumptionParameterActivity.class);
		assertEquals(OBDUiActivity.Text.fuelConsumptionParameter,
				((TextView) factor.findViewById(R.id.tv_settingItemFuelConsumptionParameterTitle)).getText().toString());
		((EditText) factor.findViewById(R.id.et_setting_fuelConsumptionParameter)).setText("");
		// The factor field was emptied before going back; after the save, the stored factor falls
		// back to 1.
		back(item, factor);
		shadowOf(item).clickMenuItem(1);
		assertEquals(1f, stored().getFuelConsumptionParameter(), 0f);
	}

	/** The screen of a tab, built from the tab's intent: Robolectric does not start a TabActivity's tabs. */
	private static <T extends Activity> ActivityController<T> tab(TabActivity tabs, String tag, Class<T> screen) {
		// The tab spec found by its tag gives the intent the tab would start; the assertion
		// catches a tab that points at another screen.
		Intent intent = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	@Test
	public void aDashboardSetUpIsSavedAndShownByTheDashboard() {
		OBDSettingItemActivity item = openCar();
		OBDSetMyDashboardActivity tabs = open(item, R.id.tv_setting_myDashboard, OBDSetMyDashboardActivity.class);
		OBDSetRapidModeActivity rapid = tab(tabs, Text.idlingMode, OBDSetRapidModeActivity.class).get();
		rapid.findViewById(R.id.ll_set_rapid_rpm).performClick();
		// Item 0 of the engine-speed choice and item 3 of the voltage choice are the picks the
		// dashboard later shows as engine speed and battery voltage.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		rapid.findViewById(R.id.ll_set_rapid_voltage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		shadowOf(rapid).clickMenuItem(1);
		assertEquals(Text.saveSucceed, ShadowToast.getTextOfLatestToast());

		// the car linked in demo mode: the hub enters its engine and opens the dashboard
		OBDUiActivity.carInfo = OBDUiActivity.mObdBaseDAO.findAllCarInfo().get(0);
		hub.connect(OBDUiActivity.MODE_DEMO);
		hub.getWindow().getDecorView().findViewWithTag(Text.myDashBoard).performClick();
		// The dashboard starts only after the demo link has entered the engine, so the test polls
		// for the started intent and keeps it in started.
		Ui.waitFor(() -> (started = shadowOf(hub).getNextStartedActivity()) != null);
		OBDMyDashboardActivity dashboard = Robolectric.buildActivity(OBDMyDashboardActivity.class, started).setup().get();
		// "tab1" is the dashboard's rapid mode tab, which shows the saved set-up.
		ActivityController<OBDRapidModeActivity> shown = tab(dashboard, "tab1", OBDRapidModeActivity.class);
		assertEquals("Engine speed", text(shown.get(), R.id.tv_rapid_rpm1).trim());
		assertEquals("Battery voltage", text(shown.get(), R.id.tv_rapid_voltage1).trim());
		assertEquals("V", text(shown.get(), R.id.tv_rapid_voltageUnit).trim());
		// a slot left out shows nothing
		assertEquals("", text(shown.get(), R.id.tv_rapid_fuelConsumption1).trim());
		// Ends the tab's lifecycle once its texts are checked.
		shown.pause().stop().destroy();
	}

	@Test
	public void chosenCarsAreDeletedWithTheirSettings() {
		// Opens the car's settings screen first; the final check then finds no settings left for
		// the deleted car.
		openCar();
		OBDSettingActivity list = openList();
		((ViewGroup) list.findViewById(R.id.ll_btn_setting)).getChildAt(0).performClick();
		// The first child of the list's button bar opened this edit list.
		OBDSettingEditActivity edit = Robolectric.buildActivity(OBDSettingEditActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// Selects the only car and deletes it; the edit screen finishes after the delete.
		shadowOf(edit.getListView()).performItemClick(0);
		edit.findViewById(R.id.btn_settingEditDel).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(0, OBDUiActivity.mObdBaseDAO.findAllCarInfo().size());
		assertNull(stored());
	}
}
