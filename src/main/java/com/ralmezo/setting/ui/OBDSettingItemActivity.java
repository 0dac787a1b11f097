/*
 * Shows and edits one car's display units, alarm switches and fuel consumption parameter, which
 * are stored as a CarParametersSetting through OBDUiActivity.mCarSetParameterDAO. onCreate reads
 * the car identity from the launching intent. getData then loads the stored row, inserting
 * defaults when none exists; init binds the views and attaches one shared click listener; and
 * setData copies the row's texts into the views. The four unit rows, three alarm rows and the
 * parameter entry open pickers with startActivityForResult, and onActivityResult puts each chosen
 * text in its view and each chosen code in a field, while the dashboard entry opens its screen
 * with startActivity. Save in the options menu rebuilds a settings object from those views and
 * fields and updates the row; apart from a default row, nothing is written before that.
 */
package com.ralmezo.setting.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.entity.CarParametersSetting;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.vw.DebugInfo;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OBDSettingItemActivity extends Activity {

	/**
	 * Names of the listed data streams, in the same order as mCurrentShowArrayList; rebuilt each
	 * time the dashboard entry is tapped with a recognized engine.
	 */
	public static String[] ds_temp;
	/**
	 * Static list of maps with keys "id" and "DsName", one per data stream whose decoded name is
	 * longer than two characters; cleared and refilled on each dashboard tap.
	 */
	public static ArrayList<Map<String, String>> mCurrentShowArrayList = new ArrayList<Map<String, String>>();
	/**
	 * Map for the entry being built; a new map is created on every loop pass, so each list entry
	 * is its own object and later passes cannot overwrite earlier entries.
	 */
	public static HashMap<String, String> hm_dsBuff;
	/**
	 * Shared string table for all labels, dialog and toast texts, taken from OBDUiActivity when
	 * this instance is constructed.
	 */
	StringTextLib Text = OBDUiActivity.Text;

	TextView mTvSettingItemTitle = null;
	String settingItemTitle = null;
	TextView mTvSettingUnit = null;
	TextView mTvSettingTemperatureUnitName = null;
	TextView mTvSettingMilesUnitName = null;
	TextView mTvSettingSpeedUnitName = null;
	TextView mTvSettingFuelConsumptionUnitName = null;

	String settingUnit = null;
	String settingTemperatureUnitName = null;
	String settingMilesUnitName = null;
	String settingSpeedUnitName = null;
	String settingFuelConsumptionUnitName = null;
	TextView mTvSettingAlarm = null;
	TextView mTvSettingSpeedDriveAlarmName = null;
	TextView mTvSettingFatigueAlarmName = null;
	TextView mTvSettingWaterHighAlarmName = null;

	String settingAlarm = null;
	String settingSpeedDriveAlarmName = null;
	String settingFatigueAlarmName = null;
	String settingWaterHighAlarmName = null;
	TextView mTvSettingMyDashboardName = null;
	String settingMyDashboardName = null;

	TextView mTvSettingFuelConsumptionParameterName = null;
	String settingFuelConsumptionParameterName = null;

	LinearLayout mLl_setting_temperatureUnit = null;
	TextView mTv_setting_temperatureUnit = null;
	LinearLayout mLl_setting_milesUnit = null;
	TextView mTv_setting_milesUnit = null;

	LinearLayout mLl_setting_speedUnit = null;
	TextView mTv_setting_speedUnit = null;
	LinearLayout mLl_setting_fuelConsumptionUnit = null;
	TextView mTv_setting_fuelConsumptionUnit = null;
	LinearLayout mLl_setting_speedDriveAlarm = null;

	TextView mTv_setting_speedDriveAlarm = null;
	LinearLayout mLl_setting_fatigueAlarm = null;
	TextView mTv_setting_fatigueAlarm = null;
	LinearLayout mLl_setting_waterHighAlarm = null;

	TextView mTv_setting_waterHighAlarm = null;
	TextView mTV_setting_myDashboard = null;
	TextView mTV_setting_fuelConsumptionParameter = null;

	/**
	 * Fuel consumption parameter kept only as a number; its value is never put into a view here,
	 * it is sent to the parameter screen as a string and saved from this field.
	 */
	float mFuelConsumptionParameter = 0;

	/**
	 * Car identity read from the launching intent in onCreate; used for the lookup, for default
	 * settings, for the dashboard screen and on save.
	 */
	String VehicleName = null;
	String CarName = null;
	String time = null;
	String strCarID = null;
	String strEcuID = null;
	String mTemperatureUnit = null;

	String milesUnit = null;
	String mSpeedUnit = null;
	String mFuelComsumptionUnit = null;
	/**
	 * Numeric codes of the current choices, loaded from the stored row and replaced by picker
	 * results; they are saved next to the display texts.
	 */
	int mTemperatureUnitValue = 0;
	int milesUnitValue = 0;
	int mSpeedUnitValue = 0;
	int mFuelCoumsumptionUintValue = 0;
	String mSpeedDriveAlarm = null;

	int mSpeedDriveAlarmmValues = 0;
	String mFatigueAlarm = null;
	int mFatigueAlarmValues = 0;
	String mWaterHighAlarm = null;
	int mWaterHighAlarmValues = 0;
	String fuelConsumptionParameter = null;

	/**
	 * Lookup key holding only vehicle name, car ID and time, passed to findParameters.
	 */
	CarParametersSetting mmCarParametersSetting = null;
	/**
	 * Row loaded or freshly inserted by getData; setData reads its display texts.
	 */
	CarParametersSetting cps = null;

	String mFuelConsumption = null;
	String setMyDashBoard = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because the platform refuses
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_item);
	

		// A missing extra comes back as null; strEcuID later decides whether the dashboard screen
		// may open.
		VehicleName = getIntent().getStringExtra("VehicleName");
		strCarID = getIntent().getStringExtra("strCarID");
		time = getIntent().getStringExtra("time");
		strEcuID = getIntent().getStringExtra("strEcuID");
		CarName = getIntent().getStringExtra("CarName");

		mmCarParametersSetting = new CarParametersSetting();
		mmCarParametersSetting.setVehicleName(VehicleName);
		mmCarParametersSetting.setCarID(strCarID);
		mmCarParametersSetting.setTime(time);
		// Order matters: getData fills cps and the code fields, init binds the views, and setData
		// needs both, so swapping these calls would reach null references.
		getData();
		init();
		setData();
	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	/**
	 * 默认设置: gives a car its settings row, with the default units and the alarms off.
	 */
	public static CarParametersSetting insertDefaultSettings(String VehicleName, String CarName,
			String strCarID, String time) {
		// Static, so it reads the shared string table directly rather than through the instance
		// field.
		StringTextLib Text = OBDUiActivity.Text;
		CarParametersSetting cps = new CarParametersSetting();
		cps.setTemperatureUnit(Text.settingCelsiusUnit);
		cps.setMilesUnit(Text.settingKilometerUnit);
		cps.setSpeedUnit(Text.settingKilometerOrHourUnit);
		// The default fuel consumption unit is the first entry of OBDUiActivity.mList, so that
		// list must be non-empty when this runs.
		cps.setFuelConsumptionUnit(OBDUiActivity.mList.get(0));
		cps.setSpeedDriveAlarm(Text.off);
		cps.setFatigueAlarm(Text.off);
		cps.setWaterHighAlarm(Text.off);
		cps.setVehicleName(VehicleName);
		cps.setCarName(CarName);
		cps.setCarID(strCarID);
		cps.setTime(time);
		// The returned object is the same one handed to the DAO, so callers get exactly the values
		// inserted.
		OBDUiActivity.mCarSetParameterDAO.insertCarParametersSetting(cps);
		return cps;
	}

	/**
	 * Loads the stored settings for this car and keeps the numeric codes in fields. A car without
	 * a settings row gets one here, with the default units and the alarms off.
	 */
	public void getData() {

		// Looks up by the key built in onCreate; a null result means this car has no row yet.
		cps = OBDUiActivity.mCarSetParameterDAO
				.findParameters(mmCarParametersSetting);
		// 没有设置记录时插入默认设置
		if (cps == null) {
			// After this insert a row exists in every case, which is why saving can use update
			// rather than insert.
			cps = insertDefaultSettings(VehicleName, CarName, strCarID, time);
		}

		// Codes are copied into fields because picker results overwrite them, while the matching
		// texts live in the views.
		mTemperatureUnitValue = cps.getTemperatureUnitValue();
		milesUnitValue = cps.getMilesUnitValue();
		mSpeedUnitValue = cps.getSpeedUnitValue();
		mFuelCoumsumptionUintValue = cps.getFuelConsumptionUnitValue();
		mSpeedDriveAlarmmValues = cps.getSpeedDriveAlarmValues();
		mFatigueAlarmValues = cps.getFatigueAlarmValues();
		mWaterHighAlarmValues = cps.getWaterHighAlarmValues();
		mFuelConsumptionParameter = cps.getFuelConsumptionParameter();

	}

	/**
	 * Binds every view, sets the fixed labels from Text, gives headings and value views a
	 * bold-italic monospace face, and routes all nine clickable views to mOnClickListener. The
	 * value views stay empty until setData runs.
	 */
	private void init() {// tv_settingItemTitle
		mTvSettingItemTitle = (TextView) findViewById(R.id.tv_settingItemTitle);

		mTvSettingItemTitle.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC
				| Typeface.BOLD);
		mTvSettingItemTitle.setText(Text.setting);
		// tv_settingUnit
		mTvSettingUnit = (TextView) findViewById(R.id.tv_settingUnit);
		mTvSettingUnit.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC
				| Typeface.BOLD);
		mTvSettingUnit.setText(Text.settingUnit);
		// tv_settingTemperatureUnitName
		mTvSettingTemperatureUnitName = (TextView) findViewById(R.id.tv_settingTemperatureUnitName);
		mTvSettingTemperatureUnitName
				.setText(Text.settingTemperatureUnitName);
		// tv_settingMilesUnitName
		mTvSettingMilesUnitName = (TextView) findViewById(R.id.tv_settingMilesUnitName);
		mTvSettingMilesUnitName
				.setText(Text.settingMilesUnitName);

		// tv_settingSpeedUnitName
		mTvSettingSpeedUnitName = (TextView) findViewById(R.id.tv_settingSpeedUnitName);
		mTvSettingSpeedUnitName
				.setText(Text.settingSpeedUnitName);

		// tv_settingFuelConsumptionUnitName
		mTvSettingFuelConsumptionUnitName = (TextView) findViewById(R.id.tv_settingFuelConsumptionUnitName);
		mTvSettingFuelConsumptionUnitName
				.setText(Text.settingFuelConsumptionUnitName);

		// tv_settingAlarm
		mTvSettingAlarm = (TextView) findViewById(R.id.tv_settingAlarm);
		mTvSettingAlarm.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC
				| Typeface.BOLD);
		mTvSettingAlarm.setText(Text.settingAlarm);

		// tv_settingSpeedDriveAlarmName
		mTvSettingSpeedDriveAlarmName = (TextView) findViewById(R.id.tv_settingSpeedDriveAlarmName);
		mTvSettingSpeedDriveAlarmName
				.setText(Text.settingSpeedDriveAlarmName);

		// tv_settingFatigueAlarmName
		mTvSettingFatigueAlarmName = (TextView) findViewById(R.id.tv_settingFatigueAlarmName);
		mTvSettingFatigueAlarmName
				.setText(Text.settingFatigueAlarmName);

		// tv_settingWaterHighAlarmName
		mTvSettingWaterHighAlarmName = (TextView) findViewById(R.id.tv_settingWaterHighAlarmName);
		mTvSettingWaterHighAlarmName
				.setText(Text.settingWaterHighAlarmName);

		// tv_settingMyDashboardName
		mTvSettingMyDashboardName = (TextView) findViewById(R.id.tv_settingMyDashboardName);
		mTvSettingMyDashboardName.setTypeface(Typeface.MONOSPACE,
				Typeface.ITALIC | Typeface.BOLD);
		mTvSettingMyDashboardName.setText(Text.myDashBoard);

		// tv_settingFuelConsumptionParameterName
		mTvSettingFuelConsumptionParameterName = (TextView) findViewById(R.id.tv_settingFuelConsumptionParameterName);
		mTvSettingFuelConsumptionParameterName.setTypeface(Typeface.MONOSPACE,
				Typeface.ITALIC | Typeface.BOLD);
		mTvSettingFuelConsumptionParameterName.setText(Text.Parameter);

		// For the four units and three alarms the whole row layout is clickable, not just its
		// value text.
		mLl_setting_temperatureUnit = (LinearLayout) findViewById(R.id.ll_setting_temperatureUnit);

		mLl_setting_milesUnit = (LinearLayout) findViewById(R.id.ll_setting_milesUnit);

		mLl_setting_speedUnit = (LinearLayout) findViewById(R.id.ll_setting_speedUnit);

		mLl_setting_fuelConsumptionUnit = (LinearLayout) findViewById(R.id.ll_setting_fuelConsumptionUnit);
		mLl_setting_speedDriveAlarm = (LinearLayout) findViewById(R.id.ll_setting_speedDriveAlarm);
		mLl_setting_fatigueAlarm = (LinearLayout) findViewById(R.id.ll_setting_fatigueAlarm);
		mLl_setting_waterHighAlarm = (LinearLayout) findViewById(R.id.ll_setting_waterHighAlarm);

		mTv_setting_temperatureUnit = (TextView) findViewById(R.id.tv_setting_temperatureUnit);
		mTv_setting_temperatureUnit.setTypeface(Typeface.MONOSPACE,
				Typeface.ITALIC | Typeface.BOLD);

		mTv_setting_milesUnit = (TextView) findViewById(R.id.tv_setting_milesUnit);
		mTv_setting_milesUnit.setTypeface(Typeface.MONOSPACE,
				Typeface.ITALIC | Typeface.BOLD);

		mTv_setting_speedUnit = (TextView) findViewById(R.id.tv_setting_speedUnit);
		mTv_setting_speedUnit.setTypeface(Typeface.MONOSPACE,
				Typeface.ITALIC | Typeface.BOLD);

		mTv_setting_fuelConsumptionUnit = (TextView) findViewById(R.id.tv_setting_fuelConsumptionUnit);
		mTv_setting_fuelConsumptionUnit.setTypeface(Typeface.MONOSPACE,
				Typeface.ITALIC | Typeface.BOLD);

		mTv_setting_speedDriveAlarm = (TextView) findViewById(R.id.tv_setting_speedDriveAlarm);
		mTv_setting_speedDriveAlarm.setTypeface(Typeface.MONOSPACE,
				Typeface.ITALIC | Typeface.BOLD);

		mTv_setting_fatigueAlarm = (TextView) findViewById(R.id.tv_setting_fatigueAlarm);
		mTv_setting_fatigueAlarm.setTypeface(Typeface.MONOSPACE,
				Typeface.ITALIC | Typeface.BOLD);

		mTv_setting_waterHighAlarm = (TextView) findViewById(R.id.tv_setting_waterHighAlarm);
		mTv_setting_waterHighAlarm.setTypeface(Typeface.MONOSPACE,
				Typeface.ITALIC | Typeface.BOLD);

		mTV_setting_myDashboard = (TextView) findViewById(R.id.tv_setting_myDashboard);
		mTV_setting_myDashboard.setTypeface(Typeface.MONOSPACE,
				Typeface.ITALIC | Typeface.BOLD);
		// The dashboard and parameter entries are plain text views with fixed captions and are
		// clicked directly instead of through a row layout.
		mTV_setting_myDashboard.setText(Text.setMyDashBoard);
		mTV_setting_fuelConsumptionParameter = (TextView) findViewById(R.id.tv_setting_fuelConsumptionParameter);
		mTV_setting_fuelConsumptionParameter.setTypeface(Typeface.MONOSPACE,
				Typeface.ITALIC | Typeface.BOLD);
		mTV_setting_fuelConsumptionParameter
				.setText(Text.fuelConsumptionParameter);

		// mOnClickListener is set by a field initializer, which runs when the instance is
		// constructed, before onCreate, so it is already non-null here.
		mLl_setting_temperatureUnit.setOnClickListener(mOnClickListener);
		mLl_setting_milesUnit.setOnClickListener(mOnClickListener);
		mLl_setting_speedUnit.setOnClickListener(mOnClickListener);
		mLl_setting_fuelConsumptionUnit.setOnClickListener(mOnClickListener);
		mLl_setting_speedDriveAlarm.setOnClickListener(mOnClickListener);
		mLl_setting_fatigueAlarm.setOnClickListener(mOnClickListener);
		mLl_setting_waterHighAlarm.setOnClickListener(mOnClickListener);
		mTV_setting_myDashboard.setOnClickListener(mOnClickListener);
		mTV_setting_fuelConsumptionParameter.setOnClickListener(mOnClickListener);

	}

	/**
	 * Puts the stored display texts of cps into the value views; the fuel consumption parameter is
	 * only refreshed in its field.
	 */
	public void setData() {

		mTv_setting_temperatureUnit.setText(cps.getTemperatureUnit());
		mTv_setting_milesUnit.setText(cps.getMilesUnit());
		mTv_setting_speedUnit.setText(cps.getSpeedUnit());
		mTv_setting_fuelConsumptionUnit.setText(cps.getFuelConsumptionUnit());
		mTv_setting_speedDriveAlarm.setText(cps.getSpeedDriveAlarm());
		mTv_setting_fatigueAlarm.setText(cps.getFatigueAlarm());
		mTv_setting_waterHighAlarm.setText(cps.getWaterHighAlarm());
		mFuelConsumptionParameter = cps.getFuelConsumptionParameter();

	}

	/**
	 * One listener serves every row and dispatches on the view id. Each picker gets the currently
	 * shown text, and the alarm pickers also get the current code; request codes 1 to 7 and 9 tell
	 * onActivityResult which row answered.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_setting_temperatureUnit:

				Intent mIntentTemperatureUnit = new Intent(
						OBDSettingItemActivity.this,
						OBDSettingTemperatureUnit.class);

				// The extra key is the name of the view field; it carries the current choice to
				// the picker.
				mIntentTemperatureUnit.putExtra("mTv_setting_temperatureUnit",
						mTv_setting_temperatureUnit.getText().toString());
				OBDSettingItemActivity.this.startActivityForResult(
						mIntentTemperatureUnit, 1);
				break;
			case R.id.ll_setting_milesUnit:

				Intent mIntentMilesUnit = new Intent(OBDSettingItemActivity.this,
						OBDSettingMilesUnit.class);

				mIntentMilesUnit.putExtra("mTv_setting_milesUnit",
						mTv_setting_milesUnit.getText().toString());
				OBDSettingItemActivity.this
						.startActivityForResult(mIntentMilesUnit, 2);
				break;
			case R.id.ll_setting_speedUnit:

				Intent mIntentSpeedUnit = new Intent(OBDSettingItemActivity.this,
						OBDSettingSpeedUnit.class);

				mIntentSpeedUnit.putExtra("mTv_setting_speedUnit",
						mTv_setting_speedUnit.getText().toString());
				OBDSettingItemActivity.this.startActivityForResult(
						mIntentSpeedUnit, 3);
				break;
			case R.id.ll_setting_fuelConsumptionUnit:

				Intent mIntentFuelConsumptionUnit = new Intent(
						OBDSettingItemActivity.this,
						OBDSettingFuelComsumptionUnit.class);

				mIntentFuelConsumptionUnit
						.putExtra("mTv_setting_fuelConsumptionUnit",
								mTv_setting_fuelConsumptionUnit.getText()
										.toString());
				OBDSettingItemActivity.this.startActivityForResult(
						mIntentFuelConsumptionUnit, 4);
				break;

			case R.id.ll_setting_speedDriveAlarm:

				Intent mIntentSpeedDriveAlarm = new Intent(
						OBDSettingItemActivity.this,
						OBDSettingSpeedDriveAlarm.class);

				mIntentSpeedDriveAlarm.putExtra("mTv_setting_speedDriveAlarm",
						mTv_setting_speedDriveAlarm.getText().toString());
				// Sent under "mSpeedDriveAlarmmValues" but returned under "values" in
				// onActivityResult.
				mIntentSpeedDriveAlarm.putExtra("mSpeedDriveAlarmmValues",
						mSpeedDriveAlarmmValues);
				// Only the speed alarm picker gets isShow, and it is always false here.
				mIntentSpeedDriveAlarm.putExtra("isShow", false);
				OBDSettingItemActivity.this.startActivityForResult(
						mIntentSpeedDriveAlarm, 5);
				break;
			case R.id.ll_setting_fatigueAlarm:

				Intent mIntentFatigueAlarm = new Intent(OBDSettingItemActivity.this,
						OBDSettingFatigueAlarm.class);

				mIntentFatigueAlarm.putExtra("mTv_setting_fatigueAlarm",
						mTv_setting_fatigueAlarm.getText().toString());
				mIntentFatigueAlarm.putExtra("mFatigueAlarmValues",
						mFatigueAlarmValues);
				OBDSettingItemActivity.this.startActivityForResult(
						mIntentFatigueAlarm, 6);
				break;
			case R.id.ll_setting_waterHighAlarm:

				Intent mIntentWaterHighAlarm = new Intent(
						OBDSettingItemActivity.this, OBDSettingWaterHighAlarm.class);

				mIntentWaterHighAlarm.putExtra("mTv_setting_waterHighAlarm",
						mTv_setting_waterHighAlarm.getText().toString());
				mIntentWaterHighAlarm.putExtra("mWaterHighAlarmValues",
						mWaterHighAlarmValues);
				OBDSettingItemActivity.this.startActivityForResult(
						mIntentWaterHighAlarm, 7);
				break;
			case R.id.tv_setting_myDashboard:

				// An engine id of "-1" keeps the dashboard screen closed and only shows a dialog
				// whose single button just dismisses it.
				if (strEcuID.equals("-1")) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							OBDSettingItemActivity.this);
					builder.setTitle(Text.EngineIsUnrecognized);

					builder.setPositiveButton(Text.yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							});
					AlertDialog alert = builder.create();
					alert.show();

				} else {

					// Its return value is ignored; the list is cleared first, so repeated taps do
					// not pile up duplicate entries.
					initExcelScan();
					mCurrentShowArrayList.clear();
					// Walks every data stream of the loaded description file and decodes each byte
					// name with the charset that OBDUiActivity.cp gives for the current language.
					for (int i = 0; i < OBDUiActivity.db.excelFile.cds.size(); i++) {
						hm_dsBuff = new HashMap<String, String>();
						try {
							String dsName = new String(
									OBDUiActivity.db.excelFile.cds.get(i).name,
									OBDUiActivity.cp
											.getCP(OBDUiActivity.language));

							// Names of two characters or fewer are left out: a 2-character name is
							// skipped, while a 3-character one is listed with its iden written as
							// a decimal "id" string.
							if (dsName.length() > 2) {

								hm_dsBuff.put("id", String
										.format(
												"%d",
												OBDUiActivity.db.excelFile.cds
														.get(i).iden));
								hm_dsBuff.put("DsName", dsName);
								mCurrentShowArrayList.add(hm_dsBuff);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					// Flat copy of the names in list order, so index i in ds_temp matches entry i
					// in mCurrentShowArrayList.
					ds_temp = new String[mCurrentShowArrayList.size()];

					for (int i = 0; i < mCurrentShowArrayList.size(); i++) {
						ds_temp[i] = mCurrentShowArrayList.get(i).get("DsName");
					}
					// Only the car identity goes into the intent; the stream list stays in the
					// static fields. The screen is started without a result, so nothing comes back
					// to onActivityResult.
					Intent mIntentMyDashboard = new Intent(OBDSettingItemActivity.this,
							OBDSetMyDashboardActivity.class);
					mIntentMyDashboard.putExtra("VehicleName", VehicleName);
					mIntentMyDashboard.putExtra("strCarID", strCarID);
					mIntentMyDashboard.putExtra("strEcuID", strEcuID);
					mIntentMyDashboard.putExtra("time", time);
					mIntentMyDashboard.putExtra("CarName", CarName);
					OBDSettingItemActivity.this.startActivity(mIntentMyDashboard);
				}

				break;
			case R.id.tv_setting_fuelConsumptionParameter:

				Intent mIntentfuelConsumptionParameterActivity = new Intent(
						OBDSettingItemActivity.this,
						OBDSettingFuelConsumptionParameterActivity.class);

				// The float is sent as a string, for example 8.5f becomes "8.5".
				mIntentfuelConsumptionParameterActivity
						.putExtra("mTV_setting_fuelConsumptionParameter",
								String.valueOf(mFuelConsumptionParameter));

				OBDSettingItemActivity.this
						.startActivityForResult(
								mIntentfuelConsumptionParameterActivity, 9);
				break;

			}

		}
	};

	/**
	 * Results are applied only when resultCode is RESULT_OK, so a cancelled picker leaves texts
	 * and codes as they were. Nothing is saved here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// 根据上面发送过去的请求吗来区别
		switch (requestCode) {
		case 1:

			if (resultCode == Activity.RESULT_OK) {
				// The text goes into the view because save reads texts from the views, and the
				// code goes into the field.
				mTemperatureUnit = data.getExtras().getString("TemperatureUnit");
				mTemperatureUnitValue = data.getExtras().getInt(
						"mTemperatureUnitValue");
				mTv_setting_temperatureUnit.setText(mTemperatureUnit);
				DebugInfo.debugLog("mTemperatureUnitValue",
						"mTemperatureUnitValue = " + mTemperatureUnitValue);
			}
			break;
		case 2:

			if (resultCode == Activity.RESULT_OK) {
				milesUnit = data.getExtras().getString("MilesUnit");
				milesUnitValue = data.getExtras().getInt("milesValue");
				mTv_setting_milesUnit.setText(milesUnit);
				DebugInfo.debugLog("milesUnitValue", "milesUnitValuefanhui = "
						+ milesUnitValue);
			}
			break;
		case 3:

			if (resultCode == Activity.RESULT_OK) {
				mSpeedUnit = data.getExtras().getString("SpeedUnit");
				mSpeedUnitValue = data.getExtras().getInt("speedUnitValue");

				mTv_setting_speedUnit.setText(mSpeedUnit);
				DebugInfo.debugLog("mSpeedUnitValue", "mSpeedUnitValue = "
						+ mSpeedUnitValue);
			}
			break;

		case 4:

			if (resultCode == Activity.RESULT_OK) {
				mFuelComsumptionUnit = data.getExtras().getString(
						"FuelComsumptionUnit");
				mFuelCoumsumptionUintValue = data.getExtras().getInt(
						"fuelCoumsumptionUintValue");
				mTv_setting_fuelConsumptionUnit.setText(mFuelComsumptionUnit);
				DebugInfo.debugLog("mFuelCoumsumptionUintValue",
						"mFuelCoumsumptionUintValue ="
								+ mFuelCoumsumptionUintValue);
			}
			break;
		case 5:

			if (resultCode == Activity.RESULT_OK) {
				mSpeedDriveAlarm = data.getExtras().getString("SpeedDriveAlarm");
				// The three alarm pickers all return their code under the key "values".
				mSpeedDriveAlarmmValues = data.getExtras().getInt("values");
				mTv_setting_speedDriveAlarm.setText(mSpeedDriveAlarm);
			}
			break;

		case 6:

			if (resultCode == Activity.RESULT_OK) {
				mFatigueAlarm = data.getExtras().getString("FatigueAlarm");
				mFatigueAlarmValues = data.getExtras().getInt("values");
				mTv_setting_fatigueAlarm.setText(mFatigueAlarm);
			}
			break;

		case 7:

			if (resultCode == Activity.RESULT_OK) {
				mWaterHighAlarm = data.getExtras().getString("WaterHighAlarm");
				mWaterHighAlarmValues = data.getExtras().getInt("values");
				mTv_setting_waterHighAlarm.setText(mWaterHighAlarm);
			}
			break;
		case 9:

			if (resultCode == Activity.RESULT_OK) {
				fuelConsumptionParameter = data.getExtras().getString(
						"FuelConsumptionParameter");
				// Expects a numeric string; Float.valueOf throws NumberFormatException for
				// anything else. Only the field changes, and no view is updated.
				mFuelConsumptionParameter = Float
						.valueOf(fuelConsumptionParameter);
			}
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item id 1 saves and id 2 cancels; the third argument sets their order in the menu.
		menu.add(0, 1, 0, Text.save);
		menu.add(0, 2, 1, Text.cancle);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSueccful;

		// Both items fall through to the superclass call, so the method returns whatever Activity
		// returns.
		switch (item.getItemId()) {
		case 1:

			// A fresh object is built instead of editing cps, with texts taken from the views and
			// codes from the fields, so the saved row holds what setData showed plus any picker
			// results.
			CarParametersSetting mCarParametersSetting = new CarParametersSetting();
			mCarParametersSetting.setTemperatureUnit(mTv_setting_temperatureUnit
					.getText().toString());
			mCarParametersSetting.setMilesUnit(mTv_setting_milesUnit.getText()
					.toString());
			mCarParametersSetting.setSpeedUnit(mTv_setting_speedUnit.getText()
					.toString());
			mCarParametersSetting.setFuelConsumptionUnit(mTv_setting_fuelConsumptionUnit
					.getText().toString());

			mCarParametersSetting.setTemperatureUnitValue(mTemperatureUnitValue);
			mCarParametersSetting.setMilesUnitValue(milesUnitValue);
			mCarParametersSetting.setSpeedUnitValue(mSpeedUnitValue);
			mCarParametersSetting
					.setFuelConsumptionUnitValue(mFuelCoumsumptionUintValue);

			mCarParametersSetting
					.setSpeedDriveAlarm(mTv_setting_speedDriveAlarm.getText()
							.toString());
			mCarParametersSetting.setFatigueAlarm(mTv_setting_fatigueAlarm
					.getText().toString());
			mCarParametersSetting.setWaterHighAlarm(mTv_setting_waterHighAlarm
					.getText().toString());

			mCarParametersSetting
					.setSpeedDriveAlarmValues(mSpeedDriveAlarmmValues);
			mCarParametersSetting.setFatigueAlarmValues(mFatigueAlarmValues);
			mCarParametersSetting.setWaterHighAlarmValues(mWaterHighAlarmValues);
			mCarParametersSetting
					.setFuelConsumptionParameter(mFuelConsumptionParameter);

			// The identity fields let the DAO find the row that getData loaded or inserted.
			mCarParametersSetting.setVehicleName(VehicleName);
			mCarParametersSetting.setCarName(CarName);
			mCarParametersSetting.setCarID(strCarID);
			mCarParametersSetting.setTime(time);

			// The outcome is only shown as a toast, and the screen stays open either way.
			isSueccful = OBDUiActivity.mCarSetParameterDAO
					.updateCarParametersSetting(mCarParametersSetting);

			if (isSueccful) {
				Toast.makeText(OBDSettingItemActivity.this,
						Text.saveSucceed, Toast.LENGTH_LONG)
						.show();

			} else {
				Toast.makeText(OBDSettingItemActivity.this,
						Text.saveFail, Toast.LENGTH_LONG)
						.show();
			}

			break;
		case 2:
			// Cancel leaves without saving, so any picker choices made on this screen are
			// discarded.
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public boolean initExcelScan() {
		return true;
	}

}
