/*
 * Lets the user switch a fatigue alarm on or off and set its interval in minutes, then returns the
 * toggle's on/off label as "FatigueAlarm" and the minutes as "values". onCreate reads the starting
 * minutes from the intent and sets the toggle from them. Turning the toggle on opens dialog 1,
 * whose confirm button parses the minutes and returns through setData; turning it off zeroes the
 * minutes. The back key and menu item 1 also return through setData, which always finishes the
 * activity.
 */
package com.ralmezo.setting.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralmezo.file.StringTextLib;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

public class OBDSettingFatigueAlarm extends Activity {
	ToggleButton mTB_setting_fatigueAlarm = null;
	TextView mTvSettingItemFatigueAlarmTitle = null,
			mTvSettingItemFatigueAlarmName = null;
	String mFatigueAlarm = null;
	EditText mEditText = null;
	Dialog mDialog = null;
	StringTextLib Text = OBDUiActivity.Text;
	/**
	 * Alarm interval in minutes; zero or less goes with the alarm being off.
	 */
	int mFatigueAlarmValues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_fatiguealarm);
		mFatigueAlarm = getIntent().getStringExtra("mTv_setting_fatigueAlarm");

		// Defaults to 0 when the extra is missing, which starts the toggle off.
		mFatigueAlarmValues = getIntent().getIntExtra("mFatigueAlarmValues", 0);
		init();
		// init has already registered the change listener, so if setChecked changes the state the
		// listener runs, and switching on opens the minutes dialog. The label read from the intent
		// is replaced here by the toggle's on or off text.
		if (mFatigueAlarmValues > 0) {
			mTB_setting_fatigueAlarm.setChecked(true);
			mFatigueAlarm = mTB_setting_fatigueAlarm.getTextOn().toString();
		} else {
			mTB_setting_fatigueAlarm.setChecked(false);
			mFatigueAlarm = mTB_setting_fatigueAlarm.getTextOff().toString();
		}
	}

	private void init() {
		mTvSettingItemFatigueAlarmTitle = (TextView) findViewById(R.id.tv_settingItemFatigueAlarmTitle);
		mTvSettingItemFatigueAlarmTitle.setTypeface(Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		mTvSettingItemFatigueAlarmTitle.setText(Text.settingFatigueAlarmName);
		mTvSettingItemFatigueAlarmName = (TextView) findViewById(R.id.tv_settingItemFatigueAlarmName);
		mTvSettingItemFatigueAlarmName.setText(Text.settingFatigueAlarmName);
		mTB_setting_fatigueAlarm = (ToggleButton) findViewById(R.id.tb_setting_fatigueAlarm);
		mTB_setting_fatigueAlarm.setTextOn(Text.on);
		mTB_setting_fatigueAlarm.setTextOff(Text.off);
		mTB_setting_fatigueAlarm
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == true) {
							mFatigueAlarm = mTB_setting_fatigueAlarm
									.getTextOn().toString();
							// Only the dialog's confirm button sets the minutes; opening it
							// changes nothing.
							showDialog(1);
						} else {
							mFatigueAlarm = mTB_setting_fatigueAlarm
									.getTextOff().toString();
							mFatigueAlarmValues = 0;
						}
					}

				});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		LinearLayout mLayLinearLayout;
		LinearLayout mLayout;
		Button mButton1, mButton2;
		switch (id) {
		case 1:
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(
					OBDSettingFatigueAlarm.this);
			mBuilder.setTitle(Text.arleam + "  " + Text.settingUnit + " ："
					+ getResources().getString(R.string.minute));
			mLayLinearLayout = new LinearLayout(OBDSettingFatigueAlarm.this);
			mLayLinearLayout.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			mLayLinearLayout.setOrientation(LinearLayout.VERTICAL);
			mEditText = new EditText(OBDSettingFatigueAlarm.this);
			mEditText.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			mEditText.setText(String.valueOf(mFatigueAlarmValues));

			mLayout = new LinearLayout(OBDSettingFatigueAlarm.this);
			mLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			mLayout.setOrientation(LinearLayout.HORIZONTAL);
			mButton1 = new Button(OBDSettingFatigueAlarm.this);
			mButton1.setBackgroundResource(R.drawable.countersign);
			mButton1.setTextSize(20);
			mButton1.setText(Text.countersign);
			mButton2 = new Button(OBDSettingFatigueAlarm.this);
			mButton2.setBackgroundResource(R.drawable.cancel);
			mButton2.setTextSize(20);
			mButton2.setText(Text.cancle);
			mLayout.addView(mButton1);
			mLayout.addView(mButton2);
			mLayLinearLayout.addView(mEditText);
			mLayLinearLayout.addView(mLayout);
			mBuilder.setView(mLayLinearLayout);
			mDialog = mBuilder.create();
			mButton1.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					String values = mEditText.getText().toString();
					// Empty or non-integer text leaves the dialog open. Zero or a negative value
					// switches the alarm off.
					try {
						mFatigueAlarmValues = Integer.valueOf(values);
					} catch (NumberFormatException e) {
						return;
					}
					// setChecked(false) runs the toggle listener, which sets the off label and
					// resets the minutes to 0 before setData. Entering -5 returns the off label
					// with 0; entering 15 returns the on label with 15.
					if (mFatigueAlarmValues <= 0) {
						mTB_setting_fatigueAlarm.setChecked(false);
					}
					mDialog.dismiss();

					setData();
				}
			});
			mButton2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Cancel keeps the toggle on only when a positive interval is already held,
					// for example one passed in by the intent; otherwise the toggle goes off and
					// its listener keeps the minutes at 0.
					if (mFatigueAlarmValues > 0) {
						mDialog.dismiss();
					} else {
						mDialog.dismiss();
						mTB_setting_fatigueAlarm.setChecked(false);
					}
				}
			});
			break;
		default:
			break;
		}
		// For ids other than 1 this returns whatever dialog was built before, or null if none was.
		return mDialog;
	}

	public void setData() {

		Intent mIntent = new Intent(OBDSettingFatigueAlarm.this,
				OBDSettingItemActivity.class);
		mIntent.putExtra("FatigueAlarm", mFatigueAlarm);
		mIntent.putExtra("values", mFatigueAlarmValues);
		setResult(RESULT_OK, mIntent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The result is set and the activity finished before the default back handling runs.
			setData();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no menu items.
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 1 returns the current state through setData; item 2 finishes without calling
		// setData.
		switch (item.getItemId()) {
		case 1:
			setData();
			break;
		case 2:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
