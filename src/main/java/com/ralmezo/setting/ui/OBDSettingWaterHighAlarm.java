/*
 * Edits the high-temperature alarm: a toggle turns it on or off, and turning it on opens a dialog
 * to enter the threshold as a whole number. The threshold passed in the intent sets the starting
 * toggle state, where above zero means on. mWaterHighAlarmValues holds the threshold, with 0
 * meaning off. The toggle listener, the dialog buttons, Back and menu item 1 all work on that
 * shared state, and setData returns the label and number to the caller and finishes.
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
import android.view.ViewGroup;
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

/**
 * 设定-高温告警主体类
 */
public class OBDSettingWaterHighAlarm extends Activity{
	
	ToggleButton mTB_setting_waterHighAlram = null;
	
	TextView mTvSettingItemWaterHighAlarmTitle = null;
	TextView mTvSettingItemWaterHighAlarmName = null;
	String mWaterHighAlarm = null;
	/**
	 * Threshold entered by the user, in the Celsius unit named in the dialog title; 0 stands for
	 * the alarm being off.
	 */
	int mWaterHighAlarmValues ;
	
	EditText mEditText = null;
	Dialog mDialog = null;
	
	StringTextLib Text = OBDUiActivity.Text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_waterhighalarm);
		// This label is overwritten below from the toggle's own on/off text, so only the numeric
		// extra decides the starting state.
		mWaterHighAlarm = getIntent().getStringExtra("mTv_setting_waterHighAlarm");
		mWaterHighAlarmValues = getIntent().getIntExtra("mWaterHighAlarmValues", 0);
		init();
		// For example, a passed value of 90 starts the toggle on, while 0 or a negative value
		// starts it off. The listener from init runs whenever setChecked changes the state, so
		// turning the toggle on here can open the threshold dialog.
		if(mWaterHighAlarmValues >0){
			mTB_setting_waterHighAlram.setChecked(true);
			mWaterHighAlarm = mTB_setting_waterHighAlram.getTextOn().toString();
		}else{
			mTB_setting_waterHighAlram.setChecked(false);
			mWaterHighAlarm = mTB_setting_waterHighAlram.getTextOff().toString();
		}
	}
	
	private void init() {
		
		mTB_setting_waterHighAlram = (ToggleButton)findViewById(R.id.tb_setting_waterHighAlarm);
		mTB_setting_waterHighAlram.setTextOn(Text.on);
		mTB_setting_waterHighAlram.setTextOff(Text.off);

		mTvSettingItemWaterHighAlarmTitle = (TextView)findViewById(R.id.tv_settingItemWaterHighAlarmTitle);
		mTvSettingItemWaterHighAlarmTitle.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTvSettingItemWaterHighAlarmTitle.setText(Text.settingWaterHighAlarmName);
		
		mTvSettingItemWaterHighAlarmName = (TextView)findViewById(R.id.tv_settingItemWaterHighAlarmName);
		mTvSettingItemWaterHighAlarmName.setText(Text.settingWaterHighAlarmName);
		
		mTB_setting_waterHighAlram.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning on only sets the label and opens dialog 1, and the threshold is kept
				// until the user confirms a number. Turning off clears the threshold to 0 at once.
				if(isChecked){
					mWaterHighAlarm = mTB_setting_waterHighAlram.getTextOn().toString();
					showDialog(1);
				}else{
					mWaterHighAlarm = mTB_setting_waterHighAlram.getTextOff().toString();
					mWaterHighAlarmValues = 0;
				}
			}
		});
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The Activity's managed-dialog mechanism builds dialog 1 once and reuses it for later
		// showDialog(1) calls. As a result, the edit text holds the threshold from when the dialog
		// was first created. For any other id, the current mDialog is returned unchanged.
		switch(id){
		case 1:
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
			mBuilder.setTitle(Text.arleam+"  "+Text.settingUnit+" \uff1a"+Text.settingCelsiusUnit);
			LinearLayout mLayLinearLayout = new LinearLayout(this);
			mLayLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			mLayLinearLayout.setOrientation(LinearLayout.VERTICAL);
			
			mEditText = new EditText(this);
			mEditText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mEditText.setText(String.valueOf(mWaterHighAlarmValues));
			
			LinearLayout mLayout = new LinearLayout(this);
			mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			Button mButton1 = new Button(this);
			mButton1.setBackgroundResource(R.drawable.countersign);
			mButton1.setTextSize(20);
			mButton1.setText(Text.countersign);
			
			Button mButton2 = new Button(this);
			mButton2.setBackgroundResource(R.drawable.cancel);
			mButton2.setTextSize(20);
			mButton2.setText(Text.cancle);
			
			mLayout.addView(mButton1);
			mLayout.addView(mButton2);
			
			mLayLinearLayout.addView(mEditText);
			mLayLinearLayout.addView(mLayout);
			mBuilder.setView(mLayLinearLayout);
			mDialog = mBuilder.create();
			
			mButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String values = mEditText.getText().toString();
					try{
						// Text such as "95" gives 95, and negative text like "-5" is accepted too.
						// Empty or non-numeric text throws, and the early return keeps the dialog
						// open with the old threshold.
						mWaterHighAlarmValues = Integer.valueOf(values);
					}catch(NumberFormatException e){
						return;
					}
					mDialog.dismiss();
					// Confirming a valid number also ends the activity, returning the result
					// immediately.
					setData();
				}
			});
			
			mButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both branches dismiss the dialog. When there is no positive threshold yet,
					// the toggle is also switched back off, which runs the listener to set the off
					// label and a threshold of 0.
					if(mWaterHighAlarmValues > 0){
						mDialog.dismiss();
					}else{
						mDialog.dismiss();
						mTB_setting_waterHighAlram.setChecked(false);
					}
				}
			});
		break;
		}
		return mDialog;
	}
	
	public void setData() {
		Intent mIntent = new Intent(OBDSettingWaterHighAlarm.this,
				OBDSettingItemActivity.class);
		mIntent.putExtra("WaterHighAlarm", mWaterHighAlarm);
		// Result extras: "WaterHighAlarm" is the on/off label and "values" the threshold, 0 when
		// off.
		mIntent.putExtra("values", mWaterHighAlarmValues);
		setResult(RESULT_OK, mIntent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setData();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the item with id 1, which onOptionsItemSelected maps to setData.
		menu.add(0, 1, 0, R.string.back);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			setData();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
