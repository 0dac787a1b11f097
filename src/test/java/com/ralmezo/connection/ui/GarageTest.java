/*
 * Runs the garage flow in Robolectric. The hub's connect entry starts the car list, the list's
 * right button starts the add-car form, and choosing or saving a car sets the hub's static current
 * car. Robolectric starts no activity by itself, so each screen is built by the test from the
 * intent its parent recorded. openGarage keeps that intent in toGarage, and the last test uses it
 * to hand the garage's result back to the hub.
 */
package com.ralmezo.connection.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.comm.Frame;
import com.ralmezo.entity.CarInfo;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;
import com.ralmezo.widget.OBDWheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Choosing and adding a car, from the hub's connect entry. */
@RunWith(RobolectricTestRunner.class)
public class GarageTest {
	private OBDUiActivity hub;
	/**
	 * Set by openGarage; receiveResult later needs it as the request the hub started the garage
	 * with.
	 */
	private Intent toGarage;

	@Before
	public void setUp() {
		// These statics outlive any one activity, so they are cleared before the hub is built;
		// otherwise a car chosen or a mode flag set in one test would still be in place in the
		// next.
		OBDUiActivity.db = null;
		OBDUiActivity.m_Al = null;
		OBDUiActivity.carInfo = null;
		OBDUiActivity.demo = false;
		OBDUiActivity.isConnectVCI = false;
		hub = Robolectric.buildActivity(OBDUiActivity.class).setup().get();
	}

	private ActivityController<OBDConnectionActivity> openGarage() {
		// Hub entries are found by a tag equal to their display text. The click only queues an
		// intent, which the next line takes.
		hub.getWindow().getDecorView().findViewWithTag(OBDUiActivity.Text.conn).performClick();
		toGarage = shadowOf(hub).getNextStartedActivity();
		return Robolectric.buildActivity(OBDConnectionActivity.class, toGarage).setup();
	}

	private OBDConnectionCarInfoSaveActivity openAdd(Activity garage) {
		garage.findViewById(R.id.btn_right).performClick();
		Intent i = shadowOf(garage).getNextStartedActivity();
		return Robolectric.buildActivity(OBDConnectionCarInfoSaveActivity.class, i).setup().get();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void addCarToEmptyGarageSavesAndChoosesIt() {
		ActivityController<OBDConnectionActivity> garage = openGarage();
		assertEquals(0, garage.get().getListView().getCount());
		OBDConnectionCarInfoSaveActivity add = openAdd(garage.get());
		((OBDWheelView) add.findViewById(R.id.wv_connectionCarLogo)).setCurrentItem(2);
		add.findViewById(R.id.rbtn_dieseloil).performClick();
		add.findViewById(R.id.btn_connection_carinfo_save).performClick();
		assertTrue(add.isFinishing());
		assertEquals("skoda", OBDUiActivity.carInfo.getVehicleName());
		// back on the list, which reloads in onRestart
		garage.pause().stop().restart().start().resume();
		ListView list = garage.get().getListView();
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The row splits the saved path name into year, brand, displacement and fuel type; the
		// fuel comes from the diesel radio button clicked above.
		assertArrayEquals(new String[] { "1999", "skoda", "1.2L", OBDUiActivity.Text.Diesel },
				new String[] { text(row, R.id.tv_car_yearMode), text(row, R.id.tv_car_brand),
						text(row, R.id.tv_car_paiLiang), text(row, R.id.tv_car_type) });
	}

	@Test
	public void yearWheelDraggedUpIsTheSavedYear() {
		OBDConnectionCarInfoSaveActivity add = openAdd(openGarage().get());
		// Idling lets layout run, so the wheel has a height to divide.
		shadowOf(Looper.getMainLooper()).idle();
		OBDWheelView year = add.findViewById(R.id.wv_connectionCarYearType);
		// The wheel shows three rows, so one row is a third of its height; for example, a
		// 300-pixel wheel gives 100 per row.
		float row = year.getHeight() / 3f;
		assertTrue(row > 0);
		// three and a half rows up: from 1999 three items on
		year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 4 * row, 0));
		year.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5, row / 2, 0));
		year.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 5, row / 2, 0));
		// The brand and displacement wheels are untouched, so the saved path name is the new year,
		// the first brand and 1.2L, joined by four spaces.
		add.findViewById(R.id.btn_connection_carinfo_save).performClick();
		assertTrue(OBDUiActivity.mObdBaseDAO.findAllCarInfo().get(0).getPathName()
				.startsWith("2002    audi    1.2L    "));
	}

	@Test
	public void choosingASavedCarReturnsToTheHubsModeDialog() {
		// a saved car whose scan found no system: its list is stored as ""
		CarInfo car = new CarInfo();
		car.setVehicleName("vw");
		car.setCarName("");
		car.setPathName("2005    vw    1.6L    " + OBDUiActivity.Text.Gasoline);
		car.setCarID(-1);
		// An empty Frame is the empty system list described above.
		car.setAvailableSystemList(new Frame());
		OBDUiActivity.mObdBaseDAO.insertCarInfo(car);

		OBDConnectionActivity garage = openGarage().get();
		// Tapping the row chooses the car and finishes the garage with a result.
		shadowOf(garage.getListView()).performItemClick(0);
		assertTrue(garage.isFinishing());
		assertEquals(car.getPathName(), OBDUiActivity.carInfo.getPathName());
		// The empty stored list loads back as a frame with zero items.
		assertEquals(0, OBDUiActivity.carInfo.getAvailableSystemList().count());

		// Robolectric delivers no results between activities, so the garage's code and intent are
		// passed to the hub by hand. The hub then opens its mode dialog, and demo is its first
		// item.
		shadowOf(hub).receiveResult(toGarage, shadowOf(garage).getResultCode(), shadowOf(garage).getResultIntent());
		assertEquals(OBDUiActivity.Text.demo,
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
	}
}
