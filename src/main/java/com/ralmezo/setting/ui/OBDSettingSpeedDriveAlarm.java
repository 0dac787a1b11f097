/*
 * Edits an over-speed alarm: a toggle turns it on or off and a dialog takes the limit as a whole
 * number. onCreate reads the limit from the "mSpeedDriveAlarmmValues" extra, where any value above
 * 0 means on, and sets the toggle to match. mSpeedDriveAlarm holds the toggle's on or off label,
 * and mSpeedDriveAlarmValues holds the limit, with 0 meaning off. Turning the toggle on opens
 * dialog 1 and turning it off zeroes the limit. setData returns both fields as the result from the
 * confirm button, the back key or menu item 1.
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralmezo.file.StringTextLib;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

public class OBDSettingSpeedDriveAlarm extends Activity {
	
	ToggleButton mTB_setting_speedDriveAlram=null;
	TextView mTvSettingItemSpeedDriveAlramTitle=null;
	TextView mTvSettingItemSpeedDriveAlramName=null;
	
	String mSpeedDriveAlarm=null;
	int mSpeedDriveAlarmValues=0;
	EditText mEditText=null;
	Dialog mDialog=null;
	/**
	 * Set from the "isShow" extra in onCreate, and false when that extra is absent.
	 */
	boolean isShow;

	StringTextLib Text=OBDUiActivity.Text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_speeddrivealram);
		
		// This label is replaced below once the toggle state is set, so only the int extra decides
		// on or off.
		mSpeedDriveAlarm = getIntent().getStringExtra("mTv_setting_speedDriveAlarm");
		mSpeedDriveAlarmValues = getIntent().getIntExtra("mSpeedDriveAlarmmValues",0);
		isShow=getIntent().getBooleanExtra("isShow", false);
		init();
		
		// init has already attached the checked-change listener, so going from unchecked to
		// checked here runs it and opens the dialog during onCreate. setChecked(false) on an
		// unchecked toggle changes nothing and calls no listener. Example: an extra of 80 shows
		// the dialog prefilled with 80.
		if (mSpeedDriveAlarmValues>0) {
			mTB_setting_speedDriveAlram.setChecked(true);
			mSpeedDriveAlarm = mTB_setting_speedDriveAlram.getTextOn().toString();
		}else {
			mTB_setting_speedDriveAlram.setChecked(false);
			mSpeedDriveAlarm = mTB_setting_speedDriveAlram.getTextOff().toString();
		}
	}

	private void init() {
		mTvSettingItemSpeedDriveAlramTitle=(TextView)findViewById(R.id.tv_settingItemSpeedDriveAlramTitle);
		// Style 3 is Typeface.BOLD_ITALIC.
		mTvSettingItemSpeedDriveAlramTitle.setTypeface(Typeface.MONOSPACE,3);
		mTvSettingItemSpeedDriveAlramTitle.setText(Text.settingSpeedDriveAlarmName);
        mTvSettingItemSpeedDriveAlramName=(TextView)findViewById(R.id.tv_settingItemSpeedDriveAlramName);
		mTvSettingItemSpeedDriveAlramName.setText(Text.settingSpeedDriveAlarmName);
		mTB_setting_speedDriveAlram= (ToggleButton) findViewById(R.id.tb_setting_speedDriveAlram);
		mTB_setting_speedDriveAlram.setTextOn(Text.on);
		mTB_setting_speedDriveAlram.setTextOff(Text.off);
		// Turning the toggle on does not set a limit itself. The old value stays until the
		// dialog's confirm button stores a new one.
		mTB_setting_speedDriveAlram.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mSpeedDriveAlarm = mTB_setting_speedDriveAlram.getTextOn().toString();
					showDialog(1);
				}else{
					mSpeedDriveAlarm = mTB_setting_speedDriveAlram.getTextOff().toString();
					mSpeedDriveAlarmValues=0;
				}
			}
		});
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder mBuilder = null;
		LinearLayout mLayLinearLayout = null;
		switch (id) {
		case 1:
			mBuilder = new AlertDialog.Builder(this);
			// The title is the alarm label, two spaces, the unit label and then the km_h string.
			mBuilder.setTitle(Text.arleam+"  "+Text.settingUnit+getResources().getString(R.string.km_h)); 
			mLayLinearLayout = new LinearLayout(this);
			ViewGroup.LayoutParams layParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
			mLayLinearLayout.setLayoutParams(layParams);
			mLayLinearLayout.setOrientation(LinearLayout.VERTICAL);
			mEditText = new EditText(this);
			mEditText.setHint("");
			ViewGroup.LayoutParams layoutparam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mEditText.setLayoutParams(layoutparam);
			mEditText.setText(String.valueOf(mSpeedDriveAlarmValues));
			LinearLayout mLayout = new LinearLayout(this);
			ViewGroup.LayoutParams layRParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mLayout.setLayoutParams(layRParams);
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
					    // Empty, non-numeric or out-of-int-range input throws here. 0 and negative
					    // numbers are not a limit, so the dialog stays open for them as well.
					    try {
					    	int parsed=Integer.valueOf(values);
					    	if (parsed<=0) {
					    		return;
					    	}
					    	mSpeedDriveAlarmValues=parsed;
					    } catch (NumberFormatException e) {
					    	// 输入不是有效数字时保持对话框打开
					    	return;
					    }
					    // Example: an input of "120" stores 120, then setData returns the on label
					    // with values 120 and closes the screen.
					    mDialog.dismiss();//对话框消失
					    setData();
				}
			});
			
			mButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel keeps a limit that is already above 0 and leaves the toggle on. With
					// no limit it unchecks the toggle, whose listener then sets the off label and
					// resets the limit to 0.
					if (mSpeedDriveAlarmValues>0) {
						mDialog.dismiss();//对话框消失
					}
					else {
						mDialog.dismiss();//对话框消失
						mTB_setting_speedDriveAlram.setChecked(false);
					}
				}
			});
			break;
		default:
			break;
		}
		return mDialog;
	}

	/**
	 * The extras are "SpeedDriveAlarm" with the toggle label and "values" with the limit. finish
	 * ends the screen, so every caller leaves it after this call.
	 */
	public void setData() {
		Intent mIntent=new Intent(OBDSettingSpeedDriveAlarm.this,OBDSettingItemActivity.class);
		mIntent.putExtra("SpeedDriveAlarm", mSpeedDriveAlarm);
		mIntent.putExtra("values", mSpeedDriveAlarmValues);
		setResult(RESULT_OK, mIntent);
		finish();
	}
	
	//按下返回键onKeyDown
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setData();
		}
		return super.onKeyDown(keyCode, event);
	}
	//显示菜单项的回调方法
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	//修改菜单项的方法
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	//菜单项选中的回调方法
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			setData();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
