/*
 * Shows a live sports-mode dashboard of an rpm needle gauge and four engine readings. onCreate
 * builds the screen and, when the engine link is up, getData finds the stored setup for the
 * current car and resolves its data-stream ids into SheetCds entries before a RefreshData thread
 * starts polling them. Each reading is posted to MSportsHanlder on the main thread, which updates
 * labels, redraws the gauge and raises speed and coolant alarms that MyBroadCastAlarm turns into
 * sound. The volatile StopRefresh and exitOK flags tie the thread to back, pause and resume, and
 * the menu saves the current readings.
 */
package com.ralmezo.mydashboard.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.alarm.mp3.OBDAlarmMp3Service;
import com.ralmezo.comm.Frame;
import com.ralmezo.entity.CarSports;
import com.ralmezo.entity.CarSportsData;
import com.ralmezo.file.SheetCds;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.setting.ui.OBDSettingItemActivity;
import com.ralmezo.util.OBDCdsValue;
import com.ralmezo.util.SportsImgView;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OBDSportsModelActivity extends Activity {
	/**
	 * mCarSports is the lookup key built from carInfo and also the source of the five data-stream
	 * ids; mSports is what the DAO returned, and null there makes getData fail.
	 */
	private static CarSports mCarSports = null;
	private static CarSports mSports = null;
	LinearLayout mLl_sports_save = null;
	FrameLayout mFl_sports_rpm = null;
	LinearLayout mLl_sports_speed = null;
	LinearLayout mLl_sports_fuelConsumption = null;
	LinearLayout mLl_sports_coolantTemerture = null;
	LinearLayout mLl_sports_acceleration = null;

	TextView mTv_sports_speed = null;
	TextView mTv_sports_fuelConsumption = null;
	TextView mTv_sports_coolantTemerture = null;
	TextView mTv_sports_acceleration = null;
	TextView mTv_sports_speed1 = null;
	TextView mTv_sports_fuelConsumption1 = null;
	TextView mTv_sports_coolantTemerture1 = null;
	TextView mTv_sports_acceleration1 = null;
	TextView mTv_sports_speedUnit = null;
	TextView mTv_sports_fuelConsumptionUnit = null;
	TextView mTv_sports_coolantTemertureUnit = null;
	TextView mTv_sports_accelerationUnit = null;

	SportsImgView mSportsImgView = null;
	String str = null;
	Handler mHandler = null;

	String rpm = null;
	String speed = null;
	String fuelConsumption = null;
	String coolantTemerture = null;
	String acceleration = null;
	String rpmID = null;
	String speedID = null;
	String fuelConsumptionID = null;
	String coolantTemertureID = null;
	String accelerationID = null;
	String rpmUnit = null;
	String speedUnit = null;
	String fuelConsumptionUnit = null;
	String coolantTemertureUnit = null;
	String accelerationUnit = null;
	Frame mSportsModeId = null;

	boolean isSportsExcute = false;
	boolean isSportsStart = false;
	CarSportsData mCarSportsData = null;
	final static int MSGNUM = 120;
	/**
	 * Base needle angle in degrees that the handler adds to the rpm share of a half turn; the idle
	 * gauge in onCreate is drawn at this angle, meaning zero rpm.
	 */
	float rpmSpeed = 180;
	ImageView mIvSprorts = null;
	TextView mTextView = null;

	String ID = new String();
	/**
	 * Handler message codes, 1 for rpm up to 5 for acceleration, kept at the same index as their
	 * entry in CdsBuff, so both lists must always be filled together.
	 */
	ArrayList<Integer> mList = null;
	/**
	 * Last rpm reading as String.valueOf(float), for example "3000.0", stored by the save menu
	 * item.
	 */
	String rpmValues = new String();

	LinearLayout mLinearLayoutAlarm = null;
	TextView mTextViewAlarm = null;
	TextView mTextViewAlarm1 = null;
	TextView mTextViewAlarm2 = null;
	TextView mTextViewAlarm3 = null;
	/**
	 * Entries to poll, in the order getData added them; an entry is null when its id was not found
	 * in the sheet.
	 */
	ArrayList<SheetCds> CdsBuff = new ArrayList<SheetCds>();
	StringTextLib Text = OBDUiActivity.Text;

	/**
	 * Set by getData when no sports setup was found; RefreshData then ends at once and onResume
	 * retries the lookup.
	 */
	boolean getDataErr = false;
	/**
	 * True while no polling loop is running; it starts true so onPause does not wait when no
	 * thread was ever started.
	 */
	volatile boolean exitOK = true;
	/**
	 * Asks the polling thread to stop after its current item; onResume only restarts polling while
	 * it is set.
	 */
	volatile boolean StopRefresh = false;

	/**
	 * Returns true if value parses as an Integer when numType is "Int" in any case, and as a Float
	 * for every other numType; any exception, including a null value or numType, gives false. For
	 * example "12.5" is false as "Int" and true as "Float".
	 */
	public boolean isNumber(String value, String numType) {
		boolean boolNum = false;
		try {
			if (numType.equalsIgnoreCase("Int")) {
				Integer.valueOf(value);
			} else if (numType.equalsIgnoreCase("Float")) {
				Float.valueOf(value);
			} else {
				Float.valueOf(value);
			}
			boolNum = true;
			return (boolNum);
		} catch (Exception e) {
			return (false);
		}
	}

	/**
	 * Scans from the last character and accepts only digits (codes 48 to 57) and dots, so "12.5"
	 * and "1.2.3" pass, "-3" fails, and an empty string returns true because the loop never runs;
	 * null throws.
	 */
	public boolean isNumeric(String s) {
		int i = s.length();
		while (--i >= 0) {
			int chr = s.charAt(i);
			if (chr < 48 || chr > 57) {
				if (chr != '.') {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Back only raises StopRefresh so the polling loop ends; the key still goes on to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			StopRefresh = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Order matters: init must find the views before setIcon adds the idle gauge and InitValue
	 * fills the placeholders, and the handler must exist before RefreshData posts to it. Without
	 * an engine link only a prompt with a dismiss button is shown and no polling starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.sports);
		init();
		setIcon("0", 180, R.drawable.rpm_0_500);
		// The MSportsHanlder constructor does not pass the looper on, so the Handler binds to the
		// looper of the creating thread, here the main thread.
		mHandler = new MSportsHanlder(this.getMainLooper());
		InitValue initValue = new InitValue(this.getMainLooper());
		initValue.setInit();
		if (OBDUiActivity.EngineEnterSucc == true) {
			getData();
		} else {
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			LinearLayout mLinearLayout = new LinearLayout(this);
			mLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			mLinearLayout.setGravity(Gravity.CENTER);
			mLinearLayout.setOrientation(LinearLayout.VERTICAL);
			ImageView mImageView = new ImageView(this);
			mImageView.setImageResource(R.drawable.prompt);
			TextView mTextView = new TextView(this);
			mTextView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			mTextView.setTextSize(20);
			mTextView.setGravity(Gravity.CENTER);
			mTextView.setText(Text.iOBD2);
			Button mButton = new Button(this);
			mButton.setTextSize(20);
			mButton.setTextColor(Color.WHITE);
			mButton.setText(Text.countersign);
			mButton.setBackgroundResource(R.drawable.countersign);
			mLinearLayout.addView(mImageView);
			mLinearLayout.addView(mTextView);
			mLinearLayout.addView(mButton);
			ab.setView(mLinearLayout);
			final Dialog mDialog = ab.create();
			mDialog.show();
			mButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
		}
		if (OBDUiActivity.EngineEnterSucc == true) {
			showNames();
			mAlarmReceiver = new MyBroadCastAlarm();
			// Registered only here, under the action the handler passes to setAlarm, so
			// mAlarmReceiver stays null without an engine link. RefreshData starts even if getData
			// failed, and then ends at once on getDataErr.
			registerReceiver(mAlarmReceiver, new IntentFilter("sportsAlarm"));
			new RefreshData().start();
		}
	}

	/** Shows the names and units that getData found for the four readings beside the rpm gauge. */
	private void showNames() {
		mTv_sports_speed1.setText(speed);
		mTv_sports_fuelConsumption1.setText(fuelConsumption);
		mTv_sports_coolantTemerture1.setText(coolantTemerture);
		mTv_sports_acceleration1.setText(acceleration);
		mTv_sports_speedUnit.setText(speedUnit);
		mTv_sports_fuelConsumptionUnit.setText(fuelConsumptionUnit);
		mTv_sports_coolantTemertureUnit.setText(coolantTemertureUnit);
		mTv_sports_accelerationUnit.setText(accelerationUnit);
	}

	/**
	 * Returns true only when a stored setup exists. On a miss a dialog offers cancel, which
	 * finishes the activity, or yes, which opens OBDSettingItemActivity with the car's identifiers
	 * while getDataErr stays set for onResume to retry. On a hit it rebuilds CdsBuff and mList
	 * from the ids in mCarSports and decodes each entry's name and unit bytes with the code page
	 * of the current language.
	 */
	private boolean getData() {
		boolean isGet = false;
		// mCarSports and mSports are static; onDestroy clears mCarSports, and so does onResume while
		// no setup was found, so the setup is looked up again for the car carInfo holds.
		if (mCarSports == null) {
			mCarSports = new CarSports();
			mCarSports.setVehicleName(OBDUiActivity.carInfo.getVehicleName());
			mCarSports.setCarName(OBDUiActivity.carInfo.getCarName());
			mCarSports.setCarID(OBDUiActivity.carInfo.getStrCarID());
			mCarSports.setTime(OBDUiActivity.carInfo.getTime());
			mCarSports.setEcuID(String.format("%d", OBDUiActivity.EngineID));
			mSports = OBDUiActivity.mCarSportsDAOSeting.findCarSports(mCarSports);
		}
		if (mSports == null) {
			getDataErr = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Text.SetRapidMode);
			builder.setNegativeButton(Text.cancle, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					OBDSportsModelActivity.this.finish(); // 关闭activity
				}
			});
			builder.setPositiveButton(Text.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent mIntentMyDashboard = new Intent(OBDSportsModelActivity.this, OBDSettingItemActivity.class);
					mIntentMyDashboard.putExtra("VehicleName", OBDUiActivity.carInfo.getVehicleName());
					mIntentMyDashboard.putExtra("strCarID", OBDUiActivity.carInfo.getStrCarID());
					mIntentMyDashboard.putExtra("strEcuID", String.format("%d", OBDUiActivity.EngineID));
					mIntentMyDashboard.putExtra("time", OBDUiActivity.carInfo.getTime());
					mIntentMyDashboard.putExtra("CarName", OBDUiActivity.carInfo.getCarName());
					startActivity(mIntentMyDashboard);
				}
			});
			builder.create().show();
		} else {
			getDataErr = false;
			SheetCds conCarInfo = null;
			// Both lists are rebuilt together so index i of CdsBuff still matches code i of mList
			// after a retry.
			CdsBuff.clear();
			mList = new ArrayList<Integer>();
			// An id of -1 leaves the reading out of both lists; its label keeps its earlier text.
			if (-1 != mCarSports.getDsID_SportsRpm()) {
				conCarInfo = getCdsItem(mCarSports.getDsID_SportsRpm());
				if (null != conCarInfo) {
					try {
						rpm = new String(conCarInfo.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						rpmUnit = new String(conCarInfo.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// Added even when getCdsItem returned null, keeping the lists aligned; RefreshData
				// posts "--" for such an entry.
				CdsBuff.add(conCarInfo);
				mList.add(1);
			}

			if (-1 != mCarSports.getDsID_SportsSpeed()) {
				conCarInfo = getCdsItem(mCarSports.getDsID_SportsSpeed());
				if (null != conCarInfo) {
					try {
						speed = new String(conCarInfo.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						speedUnit = new String(conCarInfo.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				CdsBuff.add(conCarInfo);
				mList.add(2);
			}

			if (-1 != mCarSports.getDsID_SportsFuelConsumption()) {
				conCarInfo = getCdsItem(mCarSports.getDsID_SportsFuelConsumption());
				if (null != conCarInfo) {
					try {
						fuelConsumption = new String(conCarInfo.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						fuelConsumptionUnit = new String(conCarInfo.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				CdsBuff.add(conCarInfo);
				mList.add(3);
			}

			if (-1 != mCarSports.getDsID_SportsCoolantTemerture()) {
				conCarInfo = getCdsItem(mCarSports.getDsID_SportsCoolantTemerture());
				if (null != conCarInfo) {
					try {
						coolantTemerture = new String(conCarInfo.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						coolantTemertureUnit = new String(conCarInfo.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				CdsBuff.add(conCarInfo);
				mList.add(4);
			}

			if (-1 != mCarSports.getDsID_SportsAcceleration()) {
				conCarInfo = getCdsItem(mCarSports.getDsID_SportsAcceleration());
				if (null != conCarInfo) {
					try {
						acceleration = new String(conCarInfo.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						accelerationUnit = new String(conCarInfo.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				CdsBuff.add(conCarInfo);
				mList.add(5);
			}
			isGet = true;
		}

		return isGet;
	}

	/**
	 * Linear search of the loaded cds sheet for the first entry whose iden equals id; null when
	 * nothing matches or the sheet is empty.
	 */
	private SheetCds getCdsItem(int id) {
		SheetCds cds = null;

		Finder:
		{
			// 这里通过id来获取cds
			for (int i = 0; i < OBDUiActivity.db.excelFile.cds.size(); i++) {
				cds = OBDUiActivity.db.excelFile.cds.get(i);
				if (cds.iden == id) {
					break Finder;
				}
			}

			// Reached only when the loop finds no match; without this reset cds would still hold
			// the last entry scanned.
			cds = null;
		}

		return cds;
	}

	/**
	 * Finds the rpm frame and the twelve value, name and unit labels; typeface style 3 is
	 * Typeface.BOLD_ITALIC.
	 */
	private void init() {
		mTextViewAlarm = (TextView) this.findViewById(R.id.tv_sportsAlarm); // 报警信息

		mFl_sports_rpm = (FrameLayout) this.findViewById(R.id.fl_sports_rpm);
		mLl_sports_speed = (LinearLayout) this.findViewById(R.id.ll_sports_speed);
		mLl_sports_fuelConsumption = (LinearLayout) this.findViewById(R.id.ll_sports_fuelConsumption);
		mLl_sports_coolantTemerture = (LinearLayout) this.findViewById(R.id.ll_sports_coolantTemerture);
		mLl_sports_acceleration = (LinearLayout) this.findViewById(R.id.ll_sports_acceleration);
		mTv_sports_speed = (TextView) this.findViewById(R.id.tv_sports_speed);
		mTv_sports_speed.setTypeface(Typeface.MONOSPACE, 3);
		mTv_sports_fuelConsumption = (TextView) this.findViewById(R.id.tv_sports_fuelConsumption);
		mTv_sports_fuelConsumption.setTypeface(Typeface.MONOSPACE, 3);
		mTv_sports_coolantTemerture = (TextView) this.findViewById(R.id.tv_sports_coolantTemerture);
		mTv_sports_coolantTemerture.setTypeface(Typeface.MONOSPACE, 3);
		mTv_sports_acceleration = (TextView) this.findViewById(R.id.tv_sports_acceleration);
		mTv_sports_acceleration.setTypeface(Typeface.MONOSPACE, 3);
		mTv_sports_speed1 = (TextView) this.findViewById(R.id.tv_sports_speed1);
		mTv_sports_speed1.setTypeface(Typeface.MONOSPACE, 3);
		mTv_sports_fuelConsumption1 = (TextView) this.findViewById(R.id.tv_sports_fuelConsumption1);
		mTv_sports_fuelConsumption1.setTypeface(Typeface.MONOSPACE, 3);
		mTv_sports_coolantTemerture1 = (TextView) this.findViewById(R.id.tv_sports_coolantTemerture1);
		mTv_sports_coolantTemerture1.setTypeface(Typeface.MONOSPACE, 3);
		mTv_sports_acceleration1 = (TextView) this.findViewById(R.id.tv_sports_acceleration1);
		mTv_sports_acceleration1.setTypeface(Typeface.MONOSPACE, 3);
		mTv_sports_speedUnit = (TextView) this.findViewById(R.id.tv_sports_speedUnit);
		mTv_sports_speedUnit.setTypeface(Typeface.MONOSPACE, 3);
		mTv_sports_fuelConsumptionUnit = (TextView) this.findViewById(R.id.tv_sports_fuelConsumptionUnit);
		mTv_sports_fuelConsumptionUnit.setTypeface(Typeface.MONOSPACE, 3);
		mTv_sports_coolantTemertureUnit = (TextView) this.findViewById(R.id.tv_sports_coolantTemertureUnit);
		mTv_sports_coolantTemertureUnit.setTypeface(Typeface.MONOSPACE, 3);
		mTv_sports_accelerationUnit = (TextView) this.findViewById(R.id.tv_sports_accelerationUnit);
		mTv_sports_accelerationUnit.setTypeface(Typeface.MONOSPACE, 3);

	}

	/**
	 * Stacks a new text-less centred TextView and a SportsImgView built with needle angle rpmSpeed
	 * and band image id onto the rpm frame. It only adds views, so a redraw must first remove the
	 * previous pair, as the handler does.
	 */
	public void setIcon(String values, float rpmSpeed, int id) {
		mTextView = new TextView(this);
		mTextView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTypeface(Typeface.MONOSPACE, 3);
		mFl_sports_rpm.addView(mTextView);

		mSportsImgView = new SportsImgView(this, rpmSpeed);
		mSportsImgView.setImageResource(id);
		mFl_sports_rpm.addView(mSportsImgView);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Does nothing on the first resume after onCreate, since StopRefresh is still false and
	 * polling already runs; it restarts polling only after back or pause set the flag, and only
	 * with an engine link.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (OBDUiActivity.EngineEnterSucc == true && StopRefresh == true) {
			StopRefresh = false;
			if (getDataErr) {
				// No setup was found before; look it up again in case it has been configured.
				mCarSports = null;
				getData();
				showNames();
			}
			sendBroadcast(new Intent("rapidBrocast"));
			new RefreshData().start();
			// Placeholders hide the readings left from before the pause until the new thread posts
			// values.
			InitValue initValue = new InitValue(this.getMainLooper());
			initValue.setInit();
		}
	}

	/**
	 * Stops the alarm sound, asks the thread to stop, then spins on the main thread until exitOK
	 * is true again, which lasts as long as the item in progress and its 30 ms sleep. Messages
	 * already posted are still delivered afterwards.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Intent mIntent = new Intent(this, OBDAlarmMp3Service.class);
		this.stopService(mIntent);
		StopRefresh = true;
		while (exitOK == false)
			;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StopRefresh = true;
		Intent mIntent = new Intent(this, OBDAlarmMp3Service.class);
		this.stopService(mIntent);
		// Unregistering a receiver that was never registered throws, and registration only
		// happened with an engine link.
		if (mAlarmReceiver != null) {
			unregisterReceiver(mAlarmReceiver);
		}
		// the next opening looks the sports setup up again
		mCarSports = null;
	}

	/**
	 * Ids Menu.FIRST for save and Menu.FIRST + 1 for cancel match the cases in
	 * onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		int base = Menu.FIRST;
		menu.add(0, base, 0, Text.save);
		menu.add(0, base + 1, 1, Text.cancle);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Save works only with an engine link: it stores the label texts, the last rpm reading, units
	 * and names under the current car and ECU id and reports the DAO result in a toast. Cancel
	 * finishes the activity.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			mCarSportsData = new CarSportsData();
			if (true == OBDUiActivity.EngineEnterSucc) {
				// Three y letters still print the full year; SimpleDateFormat truncates the year
				// only for exactly two.
				SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");// 设置日期格式
				java.util.Date mDate = new Date();
				String checkTime = sdf.format(mDate);// new Date()为获取当前系统时间
				mCarSportsData.setCarSaveTime(checkTime);
				mCarSportsData.setVehicleName(OBDUiActivity.carInfo.getVehicleName());
				mCarSportsData.setCarID(OBDUiActivity.carInfo.getCarID());
				mCarSportsData.setCarName(OBDUiActivity.carInfo.getCarName());
				mCarSportsData.setTime(OBDUiActivity.carInfo.getTime());
				mCarSportsData.setEcuID(String.format("%d", OBDUiActivity.EngineID));
				mCarSportsData.setSports_rpmData(rpmValues);
				mCarSportsData.setSports_speedData(mTv_sports_speed.getText().toString());
				mCarSportsData.setSports_fuelConsumptionData(mTv_sports_fuelConsumption.getText().toString());
				mCarSportsData.setSports_coolantTemertureData(mTv_sports_coolantTemerture.getText().toString());
				mCarSportsData.setSports_accelerationData(mTv_sports_acceleration.getText().toString());
				mCarSportsData.setSports_rpmUnit(rpmUnit);
				mCarSportsData.setSports_speedUnit(speedUnit);
				mCarSportsData.setSports_fuelConsumptionUnit(fuelConsumptionUnit);
				mCarSportsData.setSports_coolantTemertureUnit(coolantTemertureUnit);
				mCarSportsData.setSports_accelerationUnit(accelerationUnit);
				// The *Value fields get the reading names decoded in getData, while the *Data
				// fields above get the readings themselves.
				mCarSportsData.setSports_rpmValue(rpm);
				mCarSportsData.setSports_speedValue(speed);
				mCarSportsData.setSports_fuelConsumptionValue(fuelConsumption);
				mCarSportsData.setSports_coolantTemertureValue(coolantTemerture);
				mCarSportsData.setSports_accelerationValue(acceleration);
				boolean isUpdate = OBDUiActivity.mCarSportsDataDAO.insertCarSportsData(mCarSportsData);
				if (isUpdate == true) {
					Toast.makeText(OBDSportsModelActivity.this, "竞速模式数据保存成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(OBDSportsModelActivity.this, "竞速模式数据保存失败", Toast.LENGTH_LONG).show();
				}
			}
			break;
		case Menu.FIRST + 1:
			this.finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Puts "----" in the four readings until live values arrive.
	 */
	class InitValue {
		String values = "----";

		public InitValue(Looper looper) {

		}

		public void setInit() {
			mTv_sports_speed.setText(values);
			mTv_sports_fuelConsumption.setText(values);
			mTv_sports_coolantTemerture.setText(values);
			mTv_sports_acceleration.setText(values);
		}
	}

	/**
	 * Dispatches on msg.what, with the value text in msg.obj: 2 to 5 update the reading of that
	 * mList code, 300 handles a lost link, 400 shows the no-support prompt, and 1 redraws the rpm
	 * gauge after the switch.
	 */
	class MSportsHanlder extends Handler {
		public MSportsHanlder(Looper looper) {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String values = (String) msg.obj;
			switch (msg.what) {
			case 2:
				// The speed alarm condition needs a limit above zero and text that parses as a
				// float greater than it; the short-circuit keeps Float.valueOf away from "--".
				// setAlarm gets the previous state and its result is kept for the next reading;
				// coolant below follows the same pattern.
				mTv_sports_speed.setText(values);
				// 超速报警
				isSpeedAlarm = OBDMyDashboardActivity.setAlarm(OBDSportsModelActivity.this, mTextViewAlarm,
						"sportsAlarm", isSpeedAlarm, OBDMyDashboardActivity.speedDriveAlarm > 0 && isNumber(values, "Float")
						&& Float.valueOf(values) > OBDMyDashboardActivity.speedDriveAlarm, Text.overSpeed, R.raw.overspeed_en);
				break;
			case 3:
				mTv_sports_fuelConsumption.setText(values);
				break;
			case 4:
				mTv_sports_coolantTemerture.setText(values);
				// 水温报警
				isWaterAlarm = OBDMyDashboardActivity.setAlarm(OBDSportsModelActivity.this, mTextViewAlarm,
						"sportsAlarm", isWaterAlarm, OBDMyDashboardActivity.waterHighAlarm > 0 && isNumber(values, "Float")
						&& Float.valueOf(values) > OBDMyDashboardActivity.waterHighAlarm, Text.coolantOverTemp, R.raw.overtemperature_en);
				break;
			case 5:
				mTv_sports_acceleration.setText(values);
				break;
			case 300: {
				if (msg.arg1 == 300) {

					// A failed read means the link is gone, so both global flags are cleared
					// first; confirming closes Bluetooth and returns to OBDUiActivity, closing the
					// activities above it.
					OBDUiActivity.isConnectVCI = false;
					OBDUiActivity.EngineEnterSucc = false;
					AlertDialog.Builder ab = new AlertDialog.Builder(OBDSportsModelActivity.this);
					ab.setTitle(Text.prompt);
					ab.setMessage(Text.communicationFail);
					ab.setPositiveButton(Text.countersign, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							OBDUiActivity.CloseBluetooth(); // 关闭蓝牙
							Intent mIntent = new Intent(OBDSportsModelActivity.this, OBDUiActivity.class);
							mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(mIntent);
							OBDSportsModelActivity.this.finish();
						}
					});
					ab.show();
				}
			}
				break;
			case 400: {
				if (msg.arg1 == 400) {
					/* 提示转速内容为No Support？ */
					AlertDialog.Builder ab = new AlertDialog.Builder(OBDSportsModelActivity.this);
					LinearLayout mLinearLayout = new LinearLayout(OBDSportsModelActivity.this);
					mLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					mLinearLayout.setGravity(Gravity.CENTER);
					mLinearLayout.setOrientation(LinearLayout.VERTICAL);
					ImageView mImageView = new ImageView(OBDSportsModelActivity.this);
					mImageView.setImageResource(R.drawable.prompt);
					TextView mTextView = new TextView(OBDSportsModelActivity.this);
					mTextView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					mTextView.setTextSize(20);
					mTextView.setGravity(Gravity.CENTER);
					mTextView.setText(Text.noSupport);
					Button mButton = new Button(OBDSportsModelActivity.this);
					mButton.setTextSize(20);
					mButton.setTextColor(Color.WHITE);
					mButton.setText(Text.countersign);
					mButton.setBackgroundResource(R.drawable.countersign);
					mLinearLayout.addView(mImageView);
					mLinearLayout.addView(mTextView);
					mLinearLayout.addView(mButton);
					ab.setView(mLinearLayout);
					final Dialog mDialog = ab.create();
					mDialog.show();
					mButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
				}
			}
				break;
			}
			// Code 1 is handled here because the switch has no case for it. The text must parse as
			// a float; only "--" is turned into zero first.
			if (msg.what == 1) {
				if (values.equalsIgnoreCase("--")) {
					values = "0";
				}
				float sportsNum = Float.valueOf(values) / (float) 1000;
				// Maps rpm to a half turn per 10000 rpm from the base angle: 3000 rpm gives 3 / 10
				// * 180 + 180 = 234 degrees, 10000 gives 360. This reads the field rpmSpeed, since
				// the local of that name is declared only on the next line.
				float rota = (sportsNum / (float) 10) * (float) 180 + rpmSpeed;
				float rpmSpeed = Float.valueOf(values);
				rpmValues = String.valueOf(rpmSpeed);
				// Picks the dial image by 500 rpm bands up to 4000; 4000 and above all use the
				// last image. Each branch removes the current gauge views before setIcon adds new
				// ones, so only the latest pair stays in the frame.
				if (rpmSpeed < 500.0f) {
					mFl_sports_rpm.removeView(mLinearLayoutAlarm);
					mFl_sports_rpm.removeView(mSportsImgView);
					mFl_sports_rpm.removeView(mTextView);
					setIcon(values, rota, R.drawable.rpm_0_500);
				} else if (rpmSpeed < 1000.0f) {
					mFl_sports_rpm.removeView(mLinearLayoutAlarm);
					mFl_sports_rpm.removeView(mSportsImgView);
					mFl_sports_rpm.removeView(mTextView);
					setIcon(values, rota, R.drawable.rpm_500_1000);
				} else if (rpmSpeed < 1500.0f) {
					mFl_sports_rpm.removeView(mLinearLayoutAlarm);
					mFl_sports_rpm.removeView(mSportsImgView);
					mFl_sports_rpm.removeView(mTextView);
					setIcon(values, rota, R.drawable.rpm_1000_1500);
				} else if (rpmSpeed < 2000.0f) {
					mFl_sports_rpm.removeView(mLinearLayoutAlarm);
					mFl_sports_rpm.removeView(mSportsImgView);
					mFl_sports_rpm.removeView(mTextView);
					setIcon(values, rota, R.drawable.rpm_1500_2000);
				} else if (rpmSpeed < 2500.0f) {
					mFl_sports_rpm.removeView(mLinearLayoutAlarm);
					mFl_sports_rpm.removeView(mSportsImgView);
					mFl_sports_rpm.removeView(mTextView);
					setIcon(values, rota, R.drawable.rpm_2000_2500);
				} else if (rpmSpeed < 3000.0f) {
					mFl_sports_rpm.removeView(mLinearLayoutAlarm);
					mFl_sports_rpm.removeView(mSportsImgView);
					mFl_sports_rpm.removeView(mTextView);
					setIcon(values, rota, R.drawable.rpm_2500_3000);
				} else if (rpmSpeed < 3500.0f) {
					mFl_sports_rpm.removeView(mLinearLayoutAlarm);
					mFl_sports_rpm.removeView(mSportsImgView);
					mFl_sports_rpm.removeView(mTextView);
					setIcon(values, rota, R.drawable.rpm_3000_3500);
				} else if (rpmSpeed < 4000.0f) {
					mFl_sports_rpm.removeView(mLinearLayoutAlarm);
					mFl_sports_rpm.removeView(mSportsImgView);
					mFl_sports_rpm.removeView(mTextView);
					setIcon(values, rota, R.drawable.rpm_3500_4000);
				} else if (rpmSpeed < 10000.0f) {
					mFl_sports_rpm.removeView(mLinearLayoutAlarm);
					mFl_sports_rpm.removeView(mSportsImgView);
					mFl_sports_rpm.removeView(mTextView);
					setIcon(values, rota, R.drawable.rpm_4000_10000);
				} else {
					mFl_sports_rpm.removeView(mLinearLayoutAlarm);
					mFl_sports_rpm.removeView(mSportsImgView);
					mFl_sports_rpm.removeView(mTextView);
					setIcon(values, rota, R.drawable.rpm_4000_10000);
				}
			}
		}
	}

	/**
	 * Polls every CdsBuff entry round after round, posting each value under its mList code with a
	 * 30 ms pause, until the engine link drops or StopRefresh is set; five readings take five
	 * reads plus 150 ms a round.
	 */
	class RefreshData extends Thread {

		@Override
		public void run() {
			// onPause waits until this is true again, so every exit path sets it.
			exitOK = false;
			if (!getDataErr) {
				while (OBDUiActivity.EngineEnterSucc && !StopRefresh) {
					// mList 给出 CdsBuff 各项的 handler what 1..5: 转速, 车速, 油耗, 冷却液温度, 加速度
					for (int i = 0; i < CdsBuff.size() && !StopRefresh; i++) {
						String values = "--";
						if (CdsBuff.get(i) != null) {
							values = OBDCdsValue.getValue(CdsBuff.get(i));
						}
						// A null value counts as a communication failure: the handler gets code
						// 300 with the arg1 of 300 it checks for, and polling ends for good.
						if (values == null) {
							Message msg = mHandler.obtainMessage(300);
							msg.arg1 = 300;
							mHandler.sendMessage(msg);
							exitOK = true;
							return;
						}
						// 不支持的项显示 "--", the handler's mark for no reading
						if (values.equals(Text.noSupport)) {
							values = "--";
						}
						// obtainMessage(what, obj) puts the text in msg.obj, which the handler
						// casts back to String.
						mHandler.sendMessage(mHandler.obtainMessage(mList.get(i), values));
						// 每项等待 30 ms, so the needle is redrawn at a steady rate
						try {
							sleep(30);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
			exitOK = true;
		}
	}

	MyBroadCastAlarm mAlarmReceiver = null;
	/**
	 * Last alarm states returned by setAlarm, passed back on the next speed or coolant reading.
	 */
	boolean isSpeedAlarm = false, isWaterAlarm = false;

	/**
	 * Forwards the "mBundle" extra of each "sportsAlarm" broadcast to OBDAlarmMp3Service, which
	 * onPause and onDestroy stop.
	 */
	class MyBroadCastAlarm extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle mBundle = intent.getBundleExtra("mBundle");
			Intent mIntent = new Intent(context, OBDAlarmMp3Service.class);
			mIntent.putExtra("mBundle", mBundle);
			OBDSportsModelActivity.this.startService(mIntent);
		}
	}
}
