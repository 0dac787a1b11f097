/*
 * Shows one saved set of rapid-mode OBD readings for a car as a dashboard page. onCreate reads the
 * save time and ECU id from the launching intent, then runs three steps in a fixed order: init
 * binds the views, getData loads the record through the shared DAO, and setValues draws it. That
 * order matters because setValues needs both the views bound in init and the strings loaded in
 * getData. The activity also reads static state from OBDHistoryActivity and OBDUiActivity, so
 * those must already be set up when it starts.
 */
package com.ralmezo.history.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralmezo.entity.CarRapidData;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.CoolantTempertureImgView;
import com.ralmezo.util.OBDDataUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

public class OBDHistoryMyDashBoardRapidModeActivity extends Activity {
	/**
	 * Each reading (rpm, voltage, fuel consumption, coolant temperature, inlet air flow, ignition
	 * advance angle) has a Data, Value and Unit text view, bound in init and filled in setValues.
	 */
	TextView mTvHistoryRapidTitle = null;
	ImageView mIV_history_rapid_img = null;
	TextView mTv_history_rapid_rpmData = null;
	TextView mTv_history_rapid_rpmValue = null;
	TextView mTv_history_rapid_rpmUnit = null;

	TextView mTv_history_rapid_voltageData = null;
	TextView mTv_history_rapid_voltageValue = null;
	TextView mTv_history_rapid_voltageUnit = null;

	TextView mTv_history_rapid_fuelConsumptionData = null;
	TextView mTv_history_rapid_fuelConsumptionValue = null;
	TextView mTv_history_rapid_fuelConsumptionUnit = null;

	TextView mTv_history_rapidCoolantTemperatureMultiple = null;
	ProgressBar mPb_history_rapidCoolantTemperature = null;

	TextView mTv_history_rapidCoolantTemperatureData = null;
	TextView mTv_history_rapidCoolantTemperatureUnit = null;
	TextView mTv_history_rapidCoolantTemperatureValue = null;

	TextView mTv_history_rapid_inletAirFlowData = null;
	TextView mTv_history_rapid_inletAirFlowValue = null;
	TextView mTv_history_rapid_inletAirFlowUnit = null;

	TextView mTv_history_rapid_ignitionAdvanceAngleData = null;
	TextView mTv_history_rapid_ignitionAdvanceAngleValue = null;
	TextView mTv_history_rapid_ignitionAdvanceAngleUnit = null;

	CoolantTempertureImgView mCoolantTempertureImgView = null;

	/**
	 * Strings copied from the stored record in getData; each one is shown as-is in the matching
	 * text view.
	 */
	String rpmData = null;
	String voltageData = null;
	String fuelConsumptionData = null;
	String coolantTempertureData = null;
	String inletAirFlowData = null;
	String ignitionAdvanceAngleData = null;

	String rpmValue = null;
	String voltageValue = null;
	String fuelConsumptionValue = null;
	String coolantTempertureValue = null;
	String inletAirFlowValue = null;
	String ignitionAdvanceAngleValue = null;

	String rpmUnit = null;
	String voltageUnit = null;
	String fuelConsumptionUnit = null;
	String coolantTempertureUnit = null;
	String inletAirFlowUnit = null;
	String ignitionAdvanceAngleUnit = null;

	/**
	 * Stays 0 if the intent carries no "EcuID" extra, because the current field value is passed as
	 * the default.
	 */
	int EcuID;

	String carSaveTime = null;
	CarRapidData mCarRapidData = null;

	/**
	 * Label strings taken from OBDUiActivity when the activity is built; they supply the title and
	 * the menu text.
	 */
	StringTextLib Text = OBDUiActivity.Text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_rapid);

		carSaveTime = getIntent().getStringExtra("carSaveTime");
		EcuID = getIntent().getIntExtra("EcuID", EcuID);
		init();
		getData();
		setValues();

	}

	/**
	 * Scans from the last character to the first and rejects any character that is neither a digit
	 * nor '.'. A minus sign fails the check, so a reading such as "-5" is treated as not numeric.
	 */
	public boolean isNumeric(String str) {
		for (int i = str.length(); --i >= 0;) {
			int chr = str.charAt(i);
			if (chr < 48 || chr > 57) {
				if (chr != '.') {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Must run after init and getData, since it uses the bound views and the loaded strings.
	 */
	public void setValues() {


		mTvHistoryRapidTitle = (TextView) findViewById(R.id.tv_history_rapid_title);
		mTvHistoryRapidTitle.setTypeface(android.graphics.Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);

		mTvHistoryRapidTitle.setText(Text.idlingMode);
		// Clamps the coolant reading to -40..250 and shifts it by 50 into 10..300. It then scales
		// by 100/250: a reading of 90 becomes 140, giving 56.0 and progress 56. A reading of 250
		// or more gives 120, and -40 or less gives 4.
		boolean flag = isNumeric(coolantTempertureData);
		if (flag) {
			int graduated = (int) Double.parseDouble(coolantTempertureData);

			if (graduated >= 250) {
				graduated = 250;
			} else if (graduated <= -40) {
				graduated = -40;
			}
			graduated += 50;
			float f = 100 * (1.0f * graduated / 250);
			mPb_history_rapidCoolantTemperature.setProgress((int) Math.abs(f));

		} else {

			mPb_history_rapidCoolantTemperature.setProgress((int) Math
					.abs(0.0f));
		}

		// Replaces the "----" placeholder with "0" before the numeric check, so the dial shows the
		// resting image. The rpm text view then shows "0", not the placeholder.
		if(rpmData.equalsIgnoreCase("----")){
			rpmData = "0";
		}
		
		flag = isNumeric(rpmData);
		if (flag) {
			// Example: 3000 rpm gives 57 × 3000 = 171000, then 171000 / 8000 = 21.375, which
			// rounds to image index 21. At 8000 rpm the result is 57, which is capped to index 56.
			int graduated = (int) Double.parseDouble(rpmData);
			// map 0..8000 rpm onto the 57 dashboard images
			float f = 57.0F * graduated;
			f = Math.round(f / 8000.0F);
			// 超过8000转时停在最后一张图, 同实时界面
			f = Math.min(f, 56);
			// An index of 0 uses dashboard_0 directly, not the entry at position 0 of
			// OBDDataUtil.imgs.
			if(f==0){
				mIV_history_rapid_img.setImageResource(R.drawable.dashboard_0);
			}else{
				mIV_history_rapid_img.setImageResource(OBDDataUtil.imgs[(int) f]);
			}
		} else {
			mIV_history_rapid_img.setImageResource(R.drawable.dashboard_0);
		}

		mTv_history_rapid_rpmData.setText(rpmData);
		mTv_history_rapid_voltageData.setText(voltageData);
		mTv_history_rapid_fuelConsumptionData.setText(fuelConsumptionData);
		mTv_history_rapidCoolantTemperatureData.setText(coolantTempertureData);
		mTv_history_rapid_inletAirFlowData.setText(inletAirFlowData);
		mTv_history_rapid_ignitionAdvanceAngleData
				.setText(ignitionAdvanceAngleData);

		mTv_history_rapid_rpmValue.setText(rpmValue);
		mTv_history_rapid_voltageValue.setText(voltageValue);
		mTv_history_rapid_fuelConsumptionValue.setText(fuelConsumptionValue);
		mTv_history_rapidCoolantTemperatureValue.setText(coolantTempertureValue);
		mTv_history_rapid_inletAirFlowValue.setText(inletAirFlowValue);
		mTv_history_rapid_ignitionAdvanceAngleValue.setText(ignitionAdvanceAngleValue);

		mTv_history_rapid_rpmUnit.setText(rpmUnit);
		mTv_history_rapid_voltageUnit.setText(voltageUnit);
		mTv_history_rapid_fuelConsumptionUnit.setText(fuelConsumptionUnit);
		mTv_history_rapidCoolantTemperatureUnit.setText(coolantTempertureUnit);
		mTv_history_rapid_inletAirFlowUnit.setText(inletAirFlowUnit);
		mTv_history_rapid_ignitionAdvanceAngleUnit.setText(ignitionAdvanceAngleUnit);
	}

	/**
	 * Builds a lookup key from the intent's save time and ECU id plus the vehicle name, car id and
	 * time of the car selected in OBDHistoryActivity. It passes that key to findCarRapidData and
	 * copies the triple for each of the six readings out of the returned record.
	 */
	private void getData() {
		mCarRapidData = new CarRapidData();
		mCarRapidData.setCarSaveTime(carSaveTime);
		mCarRapidData.setEcuID(EcuID);

		mCarRapidData.setVehicleName(OBDHistoryActivity.mCarInfo
				.getVehicleName());

		mCarRapidData.setCarID(OBDHistoryActivity.mCarInfo
				.getStrCarID());
		mCarRapidData.setTime(OBDHistoryActivity.mCarInfo
				.getTime());
		// The key object is used only for this query; the returned record supplies all displayed
		// strings.
		CarRapidData rapidData = OBDUiActivity.mCarRapidDataDAO
				.findCarRapidData(mCarRapidData);
		rpmData = rapidData.getRapid_rpmData();
		rpmValue = rapidData.getRapid_rpmValue();
		rpmUnit = rapidData.getRapid_rpmUnit();
		
		voltageData = rapidData.getRapid_voltageData();
		voltageValue = rapidData.getRapid_voltageValue();
		voltageUnit = rapidData.getRapid_voltageUnit();

		fuelConsumptionData = rapidData.getRapid_fuelConsumptionData();
		fuelConsumptionValue = rapidData.getRapid_fuelConsumptionValue();
		fuelConsumptionUnit = rapidData.getRapid_fuelConsumptionUnit();
		
		coolantTempertureData = rapidData.getRapid_coolantTempertureData();
		coolantTempertureValue = rapidData.getRapid_coolantTempertureValue();
		coolantTempertureUnit = rapidData.getRapid_coolantTempertureUnit();
		
		inletAirFlowData = rapidData.getRapid_inletAirFlowData();
		inletAirFlowValue = rapidData.getRapid_inletAirFlowValue();
		inletAirFlowUnit = rapidData.getRapid_inletAirFlowUnit();
		
		ignitionAdvanceAngleData = rapidData.getRapid_ignitionAdvanceAngleData();
		ignitionAdvanceAngleValue = rapidData.getRapid_ignitionAdvanceAngleValue();
		ignitionAdvanceAngleUnit = rapidData.getRapid_ignitionAdvanceAngleUnit();
	}

	/**
	 * Binds every view from the history_rapid layout and gives the text views a bold italic
	 * monospace typeface. It must run after setContentView in onCreate, or the lookups have
	 * nothing to find.
	 */
	private void init() {
		mIV_history_rapid_img = (ImageView) findViewById(R.id.iv_history_rapid_img);
		mTv_history_rapid_rpmData = (TextView) findViewById(R.id.tv_history_rapid_rpmData);
		mTv_history_rapid_rpmData.setTypeface(android.graphics.Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		mTv_history_rapid_rpmValue = (TextView) findViewById(R.id.tv_history_rapid_rpmValue);
		mTv_history_rapid_rpmValue.setTypeface(android.graphics.Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		mTv_history_rapid_rpmUnit = (TextView) findViewById(R.id.tv_history_rapid_rpmUnit);
		mTv_history_rapid_rpmUnit.setTypeface(android.graphics.Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		
		mTv_history_rapid_voltageData = (TextView) findViewById(R.id.tv_history_rapid_voltageData);
		mTv_history_rapid_voltageData.setTypeface(android.graphics.Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		mTv_history_rapid_voltageValue = (TextView) findViewById(R.id.tv_history_rapid_voltageValue);
		mTv_history_rapid_voltageValue.setTypeface(android.graphics.Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		mTv_history_rapid_voltageUnit = (TextView) findViewById(R.id.tv_history_rapid_voltageUnit);
		mTv_history_rapid_voltageUnit.setTypeface(android.graphics.Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		
		mTv_history_rapid_fuelConsumptionData = (TextView) findViewById(R.id.tv_history_rapid_fuelConsumptionData);
		mTv_history_rapid_fuelConsumptionData.setTypeface(android.graphics.Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		mTv_history_rapid_fuelConsumptionValue = (TextView) findViewById(R.id.tv_history_rapid_fuelConsumptionValue);
		mTv_history_rapid_fuelConsumptionValue.setTypeface(android.graphics.Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		mTv_history_rapid_fuelConsumptionUnit = (TextView) findViewById(R.id.tv_history_rapid_fuelConsumptionUnit);
		mTv_history_rapid_fuelConsumptionUnit.setTypeface(android.graphics.Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		
		mTv_history_rapidCoolantTemperatureMultiple = (TextView) findViewById(R.id.tv_history_rapidCoolantTemperatureMultiple);
		mTv_history_rapidCoolantTemperatureMultiple.setTypeface(android.graphics.Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		// The coolant progress bar keeps its layout style; only its progress changes, in
		// setValues.
		mPb_history_rapidCoolantTemperature = (ProgressBar) findViewById(R.id.pb_history_rapidCoolantTemperature);
		mTv_history_rapidCoolantTemperatureData = (TextView) findViewById(R.id.tv_history_rapidCoolantTemperatureData);
		mTv_history_rapidCoolantTemperatureData.setTypeface(android.graphics.Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		mTv_history_rapidCoolantTemperatureUnit = (TextView) findViewById(R.id.tv_history_rapidCoolantTemperatureUnit);
		mTv_history_rapidCoolantTemperatureUnit.setTypeface(android.graphics.Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		mTv_history_rapidCoolantTemperatureValue = (TextView) findViewById(R.id.tv_history_rapidCoolantTemperatureValue);
		mTv_history_rapidCoolantTemperatureValue.setTypeface(android.graphics.Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		
		mTv_history_rapid_inletAirFlowData = (TextView) findViewById(R.id.tv_history_rapid_inletAirFlowData);
		mTv_history_rapid_inletAirFlowData.setTypeface(android.graphics.Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		mTv_history_rapid_inletAirFlowValue = (TextView) findViewById(R.id.tv_history_rapid_inletAirFlowValue);
		mTv_history_rapid_inletAirFlowValue.setTypeface(android.graphics.Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		mTv_history_rapid_inletAirFlowUnit = (TextView) findViewById(R.id.tv_history_rapid_inletAirFlowUnit);
		mTv_history_rapid_inletAirFlowUnit.setTypeface(android.graphics.Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		
		mTv_history_rapid_ignitionAdvanceAngleData = (TextView) findViewById(R.id.tv_history_rapid_ignitionAdvanceAngleData);
		mTv_history_rapid_ignitionAdvanceAngleData.setTypeface(android.graphics.Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		mTv_history_rapid_ignitionAdvanceAngleValue = (TextView) findViewById(R.id.tv_history_rapid_ignitionAdvanceAngleValue);
		mTv_history_rapid_ignitionAdvanceAngleValue.setTypeface(android.graphics.Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		mTv_history_rapid_ignitionAdvanceAngleUnit = (TextView) findViewById(R.id.tv_history_rapid_ignitionAdvanceAngleUnit);
		mTv_history_rapid_ignitionAdvanceAngleUnit.setTypeface(android.graphics.Typeface.MONOSPACE, 
				Typeface.BOLD_ITALIC);
	}

	/**
	 * Back finishes the activity and is then still passed to the superclass; other keys go
	 * straight through.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Adds one menu item with id 1, labelled from the shared text library; onOptionsItemSelected
	 * matches that id.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, Text.cancle);
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Item 1 closes the page, returning to whatever launched it.
		case 1:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
