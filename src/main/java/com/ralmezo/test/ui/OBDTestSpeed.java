/*
 * Runs a timed speed test: the user enters a start and an end speed, and a background task polls
 * vehicle speed until the test finishes. Timing starts once the speed is inside the entered range,
 * and the task adds up elapsed time and distance until the end speed is reached. The UI thread and
 * MyAsyncTask share the flags isStop and testStart, and the totals SumTime, S and t1. A button
 * click parses the inputs, resets the totals and starts a new task, which publishes a CarTestSpeed
 * for onProgressUpdate to display. A failed speed read is sent as a distance of "-1", which
 * triggers the communication-failure dialog.
 */
package com.ralmezo.test.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.entity.CarTestSpeed;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDCdsValue;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

public class OBDTestSpeed extends Activity {

	public static String addSubTestSpeedStr = null,
			addSubTestDistanceStr = null, addSubTestTimeStr = null;

	/**
	 * 当前车速
	 */
	int iSpeed;
	/**
	 * Localized label strings, taken from OBDUiActivity when the activity is constructed; every
	 * label and dialog text in this screen comes from it.
	 */
	StringTextLib Text = OBDUiActivity.Text;
	/**
	 * Latest raw speed string from OBDCdsValue.getSpeed(), written by the background loop.
	 */
	String speed;
	TextView mTv_test_speedTitle = null,
			// 起始速度
			mTv_test_startSpeed = null,
			mTv_test_startSpeedUnit = null,
			// 终止速度
			mTv_test_endSpeed = null,
			mTv_test_endSpeedUnit = null, mTv_startSpeedTitle = null,
			// 实际试验速度
			mTv_test_resultSpeed = null, mTv_test_resultSpeedUnit = null,
			mTv_test_resultSpeedValue = null,
			// 行驶距离
			mTv_test_speedDistance = null, mTv_test_speedDistanceUnit = null,
			mTv_test_speedDistanceValue = null,
			// 试验时间
			mTv_test_speedTime = null, mTv_test_speedTimeUnit = null,
			mTv_test_speedTimeValue = null,
			// 试验结果
			mTv_test_speedResult = null;
	// 起始速度、终止速度输入框
	EditText mEt_test_startSpeed = null, mEt_test_endSpeed = null;
	/**
	 * Toggles between starting a test and stopping a running one.
	 */
	Button mbtn_test_speed = null;

	/**
	 * 试验起始速度
	 */
	int startSpeed = -1;
	/**
	 * 试验终止速度
	 */
	int endSpeed = -1;
	String speedValue = null,
			// 距离
			distanceValue = null,
			// 时间
			timeValue = null;
	/**
	 * 停止测速
	 */
	boolean isStop = true;
	/**
	 * 开始计时
	 */
	boolean testStart = false;
	/**
	 * 0 when startSpeed < endSpeed (accelerating), otherwise 1: start 0 and end 100 gives 0; start
	 * 100 and end 30 gives 1; equal values also give 1.
	 */
	byte testType = 0;

	/**
	 * 车辆速度
	 */
	CarTestSpeed mCarTestSpeed = null;

	/**
	 * 记录计算当前时间
	 */
	long t1 = 0, t2 = 0;
	/**
	 * 记录计算总共时间
	 */
	int SumTime = 0;
	/**
	 * 记录计算行驶距离
	 */
	double S = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.test_speed);
		init();
		// Without a successful engine entry the screen still opens but shows a prompt, and the
		// test button shows the same prompt until a connection exists.
		if (!OBDUiActivity.EngineEnterSucc) {
			final AlertDialog.Builder ab = new AlertDialog.Builder(this);
			LinearLayout mLinearLayout = new LinearLayout(this);
			mLinearLayout.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			mLinearLayout.setGravity(Gravity.CENTER);
			mLinearLayout.setOrientation(LinearLayout.VERTICAL);
			ImageView mImageView = new ImageView(this);
			mImageView.setImageResource(R.drawable.prompt);
			TextView mTextView = new TextView(this);
			mTextView.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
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
			// Kept final so the button's listener can dismiss this dialog.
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

	/** 验证字符串是否为数字 */
	public boolean isNumeric(String str) {
	    // Accepts only ASCII digits and '.', scanning from the last character: "12.5" and "1.2.3"
	    // pass, while "-5" and "" fail. A null argument throws NullPointerException at length().
	    if (str.length() < 1)
	        return false;

	    int i = str.length();
	    while (--i >= 0) {
	        int chr = str.charAt(i);
	        // 48..57 are '0'..'9' and 46 is '.'; any other character rejects the whole string.
	        if (chr < 48 || chr > 57)
	            if (chr == 46)
	                continue;
	            else
	                return false;
	    }

	    return true;
	}

	/**
	 * Looks up each view and sets its text from Text, sizing relative to dispConfig.fontSize:
	 * titles at full size, labels 5 smaller, input fields 10 smaller.
	 */
	private void init() {
		mTv_test_speedTitle = (TextView) findViewById(R.id.tv_test_speedTitle);
		// Style 3 is Typeface.BOLD_ITALIC.
		mTv_test_speedTitle.setTypeface(Typeface.MONOSPACE, 3);
		mTv_test_speedTitle.setTextSize(OBDUiActivity.dispConfig.fontSize);
		mTv_test_speedTitle.setText(Text.test);

		mTv_test_startSpeed = (TextView) findViewById(R.id.tv_test_startSpeed);
		mTv_test_startSpeed
				.setTextSize(OBDUiActivity.dispConfig.fontSize - 5);
		mTv_test_startSpeed.setText(Text.testStartSpeedName);
		mEt_test_startSpeed = (EditText) findViewById(R.id.et_test_startSpeed);
		mEt_test_startSpeed.setHint(Text.testStartSpeedValue);
		mEt_test_startSpeed.setTextSize(OBDUiActivity.dispConfig.fontSize - 10);
		mTv_test_startSpeedUnit = (TextView) findViewById(R.id.tv_test_startUnit);
		mTv_test_startSpeedUnit.setText(Text.testSpeedUnit);
		mTv_test_startSpeedUnit
				.setTextSize(OBDUiActivity.dispConfig.fontSize - 5);
		mTv_test_endSpeed = (TextView) findViewById(R.id.tv_test_endSpeed);
		mTv_test_endSpeed.setText(Text.testEndSpeedName);
		mTv_test_endSpeed.setTextSize(OBDUiActivity.dispConfig.fontSize - 5);
		mEt_test_endSpeed = (EditText) findViewById(R.id.et_test_endSpeed);
		mEt_test_endSpeed.setHint(Text.testEndSpeedValue);

		mEt_test_endSpeed.setTextSize(OBDUiActivity.dispConfig.fontSize - 10);
		mTv_test_endSpeedUnit = (TextView) findViewById(R.id.tv_test_endUnit);
		mTv_test_endSpeedUnit.setText(Text.testSpeedUnit);
		mTv_test_endSpeedUnit.setTextSize(OBDUiActivity.dispConfig.fontSize - 5);

		mTv_startSpeedTitle = (TextView) findViewById(R.id.tv_test_startSpeedTitle);
		mTv_startSpeedTitle.setText(Text.input);
		mTv_startSpeedTitle.setTextSize(OBDUiActivity.dispConfig.fontSize);
		mTv_test_resultSpeed = (TextView) findViewById(R.id.tv_test_Speed);
		mTv_test_resultSpeed.setText(Text.testSpeed);
		mTv_test_resultSpeed
				.setTextSize(OBDUiActivity.dispConfig.fontSize - 5);
		mTv_test_resultSpeedUnit = (TextView) findViewById(R.id.tv_test_resultSpeedUnit);
		mTv_test_resultSpeedUnit.setText(Text.testSpeedUnit);
		mTv_test_resultSpeedUnit.setTextSize(OBDUiActivity.dispConfig.fontSize - 5);
		mTv_test_resultSpeedValue = (TextView) findViewById(R.id.tv_test_resultSpeedValue);
		mTv_test_resultSpeedValue.setTextSize(OBDUiActivity.dispConfig.fontSize - 5);
		mTv_test_speedDistance = (TextView) findViewById(R.id.tv_test_speedDistance);
		mTv_test_speedDistance.setText(Text.testDistance);
		mTv_test_speedDistance.setTextSize(OBDUiActivity.dispConfig.fontSize - 5);
		mTv_test_speedDistanceUnit = (TextView) findViewById(R.id.tv_test_speedDistanceUnit);
		mTv_test_speedDistanceUnit.setTextSize(OBDUiActivity.dispConfig.fontSize - 5);
		// If the speed is in km/h, the distance formula in the task yields metres, matching this
		// fixed unit.
		mTv_test_speedDistanceUnit.setText("m");
		mTv_test_speedDistanceValue = (TextView) findViewById(R.id.tv_test_speedDistanceValue);
		mTv_test_speedDistanceValue.setTextSize(OBDUiActivity.dispConfig.fontSize - 5);
		mTv_test_speedTime = (TextView) findViewById(R.id.tv_test_speedtime);
		mTv_test_speedTime.setTextSize(OBDUiActivity.dispConfig.fontSize - 5);
		mTv_test_speedTime.setText(Text.testTime);
		mTv_test_speedTimeUnit = (TextView) findViewById(R.id.tv_test_speedTimeUnit);
		mTv_test_speedTimeUnit.setTextSize(OBDUiActivity.dispConfig.fontSize - 5);
		mTv_test_speedTimeUnit.setText(Text.testTimeUnit);
		mTv_test_speedTimeValue = (TextView) findViewById(R.id.tv_test_speedTimeValue);
		mTv_test_speedTimeValue.setTextSize(OBDUiActivity.dispConfig.fontSize - 5);
		mTv_test_speedResult = (TextView) findViewById(R.id.tv_test_speedResult);
		mTv_test_speedResult.setTextSize(OBDUiActivity.dispConfig.fontSize);
		mTv_test_speedResult.setText(Text.testResult);
		mbtn_test_speed = (Button) findViewById(R.id.btn_test_speed);
		mbtn_test_speed.setText(Text.testPlusSubtract);
		mbtn_test_speed.setTextSize(OBDUiActivity.dispConfig.fontSize - 5);
		mbtn_test_speed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// While a test is running, the button acts as a stop and sets the loop's exit
				// flag.
				if (testStart || !isStop) {
					testStart = false;
					isStop = true;
				} else {
					// Input is read only when the engine connection succeeded; otherwise the
					// prompt dialog below is shown.
					if (OBDUiActivity.EngineEnterSucc) {
						String strStartSpeed = mEt_test_startSpeed.getText()
								.toString();
						String strEndSpeed = mEt_test_endSpeed.getText()
								.toString();
						// isNumeric lets "12.5" through, but parseInt then throws, as it does for
						// values beyond int range; both cases show the error toast and start
						// nothing.
						if (isNumeric(strStartSpeed) && isNumeric(strEndSpeed)) {
							try {
								startSpeed =  Integer.parseInt(strStartSpeed);
								endSpeed =  Integer.parseInt(strEndSpeed);
							} catch (NumberFormatException e) {
								// 输入含小数点或超出范围
								Toast.makeText(
										OBDTestSpeed.this,
										getResources().getString(
												R.string.enter_Error),
										Toast.LENGTH_LONG).show();
								return;
							}
							// Must be cleared before execute(), otherwise the task's while loop
							// exits at once.
							isStop = false;
							if (startSpeed < endSpeed)

								testType = 0;
							else
								testType = 1;
							// Resets the totals so a test that was stopped early does not carry
							// time or distance into the next run.
							SumTime = 0;
							S = 0;
							// A fresh task per run, since an AsyncTask instance can be executed
							// only once.
							new MyAsyncTask(OBDTestSpeed.this).execute();
						} else
							Toast.makeText(
									OBDTestSpeed.this,
									getResources().getString(
											R.string.enter_Error),
									Toast.LENGTH_LONG).show();
					} else {
						// Same prompt as in onCreate, shown when the user tries to start without a
						// connection.
						final AlertDialog.Builder ab = new AlertDialog.Builder(
								OBDTestSpeed.this);
						LinearLayout mLinearLayout = new LinearLayout(
								OBDTestSpeed.this);
						mLinearLayout.setLayoutParams(new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));
						mLinearLayout.setGravity(Gravity.CENTER);
						mLinearLayout.setOrientation(LinearLayout.VERTICAL);
						ImageView mImageView = new ImageView(OBDTestSpeed.this);
						mImageView.setImageResource(R.drawable.prompt);
						TextView mTextView = new TextView(OBDTestSpeed.this);
						mTextView.setLayoutParams(new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT));
						mTextView.setTextSize(20);
						mTextView.setGravity(Gravity.CENTER);
						mTextView.setText(Text.iOBD2);
						Button mButton = new Button(OBDTestSpeed.this);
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
			}

		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The background loop checks isStop only at the top of each iteration, so the task ends
		// after its current speed read.
		isStop = true;
		testStart = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Single menu entry with id Menu.FIRST, handled in onOptionsItemSelected.
		menu.add(Menu.NONE, Menu.FIRST, 0, Text.cancle);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			// Stops the polling loop before closing the screen.
			isStop = true;
			testStart = false;
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Polls the speed in a loop until isStop is set by the UI, by a read failure or by reaching
	 * the end speed, and pushes each result through publishProgress.
	 */
	class MyAsyncTask extends AsyncTask<Void, CarTestSpeed, CarTestSpeed> {
		Context context;

		public MyAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CarTestSpeed doInBackground(Void... params) {

			// One object per run, republished on every iteration; the UI reads whatever strings it
			// holds at that moment.
			mCarTestSpeed = new CarTestSpeed();
			while (!isStop) {
				try {
					speed = OBDCdsValue.getSpeed();
					// A null read means communication failed: a separate object carrying the "-1"
					// distance marker is published and the loop ends.
					if (speed == null) {// 读取失败
						CarTestSpeed failure = new CarTestSpeed();
						failure.setAddSubTestDistanceStr("-1");
						publishProgress(failure);
						isStop = true;
					} else if (speed.equals("Not supported")) {
						mCarTestSpeed.setAddSubTestSpeedStr("N/A");
						mCarTestSpeed.setAddSubTestTimeStr("N/A");
						mCarTestSpeed.setAddSubTestDistanceStr("N/A");
						publishProgress(mCarTestSpeed);
					} else {
						// A non-numeric reading is skipped; the continue also skips the demo-mode
						// sleep.
						if (!isNumeric(speed))
							continue;
						// The fraction is truncated, so "45.9" gives 45; the display still shows
						// the raw string.
						iSpeed = (int) Double.parseDouble(speed);
						// Timing starts the first time the speed is within [startSpeed, endSpeed].
						// With start 20 and end 60, a reading of 15 leaves it off, while 25 turns
						// it on and sets t1.
						if (testType == 0) {
							// 起始速度<终止速度
							if (!testStart && iSpeed >= startSpeed
									&& iSpeed <= endSpeed) {
								testStart = true;
								t1 = System.currentTimeMillis();
							}
							mCarTestSpeed.setAddSubTestSpeedStr(speed);
							if (testStart) {
								t2 = System.currentTimeMillis();
								// On the iteration that starts timing, t1 was just set, so this
								// adds about 0 ms.
								SumTime += (t2 - t1);
								mCarTestSpeed.setAddSubTestTimeStr(String.format(
										"%f", (double) SumTime / 1000));
								// Milliseconds times km/h divided by 3600 gives metres: 500 ms at
								// 72 adds 72*500/3600 = 10.
								S += (t2 - t1) * iSpeed / 3600.0;
								// Advancing t1 makes each interval count exactly once.
								t1 = t2;
								mCarTestSpeed.setAddSubTestDistanceStr(String
										.format("%f", S));
							} else {
								mCarTestSpeed.setAddSubTestTimeStr("----");
								mCarTestSpeed.setAddSubTestDistanceStr("----");
							}

							publishProgress(mCarTestSpeed);
							// Reaching the end speed ends the run; the totals are zeroed only
							// after their formatted strings were stored, so the final figures stay
							// on screen.
							if (testStart && iSpeed >= endSpeed) {
								testStart = false;
								isStop = true;
								S = 0;
								SumTime = 0;
							}
						} else {
							// Mirror of the accelerating case: with start 80 and end 30, timing
							// starts at the first reading between 30 and 80 and stops once the
							// speed is 30 or lower.
							if (!testStart && iSpeed <= startSpeed
									&& iSpeed >= endSpeed) {
								testStart = true;
								t1 = System.currentTimeMillis();

							}
							mCarTestSpeed.setAddSubTestSpeedStr(speed);
							if (testStart) {
								t2 = System.currentTimeMillis();
								SumTime += (t2 - t1);
								mCarTestSpeed.setAddSubTestTimeStr(String.format(
										"%f", (double) SumTime / 1000));
								S += (t2 - t1) * iSpeed / 3600.0;
								t1 = t2;
								mCarTestSpeed.setAddSubTestDistanceStr(String
										.format("%f", S));
							} else {
								mCarTestSpeed.setAddSubTestTimeStr("----");
								mCarTestSpeed.setAddSubTestDistanceStr("----");
							}

							publishProgress(mCarTestSpeed);
							if (testStart && iSpeed <= endSpeed) {
								testStart = false;
								isStop = true;
								S = 0;
								SumTime = 0;
							}
						}
					}
				} catch (Exception e) {

				}

				// Sleeps only in demo mode; otherwise the pace of the loop is set by how long
				// getSpeed takes.
				if (OBDUiActivity.demo) {
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
			// Cleared so the button's next click starts a test instead of stopping one.
			testStart = false;

			return null;
		}

		@Override
		protected void onProgressUpdate(CarTestSpeed... values) {
			super.onProgressUpdate(values);
			// Only the failure object carries "-1"; normal distances are "----", "N/A" or a "%f"
			// string, which never equals it.
			if (values[0].getAddSubTestDistanceStr().equalsIgnoreCase("-1")) {
				// Marks the connection as lost. Confirming the dialog closes Bluetooth and returns
				// to OBDUiActivity, clearing the activities above it.
				OBDUiActivity.isConnectVCI = false;
				OBDUiActivity.EngineEnterSucc = false;
				AlertDialog.Builder ab = new AlertDialog.Builder(
						OBDTestSpeed.this);
				ab.setTitle(Text.prompt);
				ab.setMessage(Text.communicationFail);
				ab.setPositiveButton(Text.countersign,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								OBDUiActivity.CloseBluetooth();
								Intent mIntent = new Intent(OBDTestSpeed.this,
										OBDUiActivity.class);
								mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(mIntent);
								finish();

							}
						});
				ab.show();
			} else {
				// Shows the speed, distance and time strings as published.
				mTv_test_resultSpeedValue.setText(values[0]
						.getAddSubTestSpeedStr());
				mTv_test_speedDistanceValue.setText(values[0]
						.getAddSubTestDistanceStr());
				mTv_test_speedTimeValue.setText(values[0]
						.getAddSubTestTimeStr());
			}
		}
	}

}
