/*
 * Runs the performance tests against a VciServer whose engine reports a live speed. linkACar links
 * the hub, records the engine as the only scanned system, presses the hub's test entry and builds
 * the performance screen once the hub has started it. Each test opens one tab's screen, runs it
 * and polls its text views through number. stopTheBox waits for the reading task to end before
 * closing the link and the box.
 */
package com.ralmezo.test.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import com.ralmezo.Link;
import com.ralmezo.Ui;
import com.ralmezo.entity.CarInfo;
import com.ralmezo.stub.VciServer;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hub enters the stand-in's engine and opens the performance tests on its live speed. */
@RunWith(RobolectricTestRunner.class)
public class OBDTestPerformanceActivityTest {
	private VciServer box;
	private OBDTestPerformanceActivity tests;

	@Before
	public void linkACar() throws Exception {
		OBDUiActivity hub = Link.hub();
		box = Link.box(hub);
		OBDUiActivity.carInfo = new CarInfo();
		// the engine as a system scan records it: system 01, scanned, ecuID 00 01 01 00, param 0
		OBDUiActivity.carInfo.setAvailableSystemList("0x01,0x01,0x00,0x01,0x01,0x00,0x00,0x00,0x00,0x00");
		hub.getWindow().getDecorView().findViewWithTag(OBDUiActivity.Text.test).performClick();
		// The hub starts the screen only after entering the engine over the link, so the intent is
		// polled for rather than read at once.
		Ui.waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
		Intent next = shadowOf(hub).getNextStartedActivity();
		assertEquals(OBDTestPerformanceActivity.class.getName(), next.getComponent().getClassName());
		tests = Robolectric.buildActivity(OBDTestPerformanceActivity.class, next).setup().get();
	}

	@After
	public void stopTheBox() {
		// a stopped test ends its reading task
		Ui.waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		OBDUiActivity.CloseBluetooth();
		box.stop();
	}

	/** A tab's screen, opened from the intent of its tab (Robolectric's TabHost starts none). */
	private <T extends Activity> T tab(String tag, Class<T> screen) {
		Intent intent = shadowOf(shadowOf(tests.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static double number(Activity a, int id) {
		String t = ((TextView) a.findViewById(id)).getText().toString();
		// Text that is not a plain decimal, such as an empty view, reads as -1, so the waits and
		// checks below stay false until a number appears.
		return t.matches("[0-9.]+") ? Double.parseDouble(t) : -1;
	}

	@Test
	public void theSpeedTestTimesTheCarFromOneSpeedToTheOther() {
		OBDTestSpeed speed = tab(OBDUiActivity.Text.testPlusSubtract, OBDTestSpeed.class);
		((TextView) speed.findViewById(R.id.et_test_startSpeed)).setText("20");
		((TextView) speed.findViewById(R.id.et_test_endSpeed)).setText("60");
		// the stand-in idles 5 s, then gains 12 km/h a second: 20 to 60 km/h in 3.3 s over 37 m
		box.restartDriveCycle();
		speed.findViewById(R.id.btn_test_speed).performClick();
		Ui.waitFor(() -> speed.isStop && number(speed, R.id.tv_test_resultSpeedValue) >= 60);
		double time = number(speed, R.id.tv_test_speedTimeValue);
		double distance = number(speed, R.id.tv_test_speedDistanceValue);
		// The bounds leave room around the traced 3.3 s and 37 m for the polling step.
		assertTrue("time " + time, time > 2.8 && time < 4);
		assertTrue("distance " + distance, distance > 30 && distance < 45);
	}

	@Test
	public void theQuarterMileTestAddsUpTimeAndDistanceWhileTheCarMoves() {
		OBDTestAcceleration run = tab(OBDUiActivity.Text.test0To400PlusTest, OBDTestAcceleration.class);
		// The same button starts the run and, pressed a second time, stops it.
		run.findViewById(R.id.btn_acceleration).performClick();
		Ui.waitFor(() -> number(run, R.id.tv_test_accelerationDistanceValue) > 10);
		run.findViewById(R.id.btn_acceleration).performClick();
		assertTrue(run.isStop);
		assertTrue(number(run, R.id.tv_test_accelerationTimeValue) > 0);
		assertTrue(number(run, R.id.tv_test_accelerationSpeedValue) > 0);
	}
}
