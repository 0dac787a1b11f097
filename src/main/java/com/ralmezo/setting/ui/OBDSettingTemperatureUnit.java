/*
 * Lets the user pick Fahrenheit or Celsius and hands the choice back to the calling activity as a
 * result. onCreate builds the views through init, then checks the radio button whose label matches
 * the unit text passed in the launching intent. It records both that label and a numeric code, 1
 * for Fahrenheit and 0 for Celsius. Clicks on either button update those two fields, and setData
 * packs them into the result intent and finishes when Back is pressed or menu item 1 is chosen.
 */
package com.ralmezo.setting.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralmezo.file.StringTextLib;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

/**
 * 设定-温度单位设定主体类
 */
public class OBDSettingTemperatureUnit extends Activity{
	
	/**
	 * Display strings are read from the shared text table on OBDUiActivity, and the unit labels
	 * set from it are also what the incoming extra is compared against.
	 */
	StringTextLib Text = OBDUiActivity.Text; 
	TextView mTvSettingItemTemperatureUnitTitle = null;
	RadioButton mRb_setting_fahrenheit = null;
	RadioButton mRb_setting_celsius = null;
	String mTemperatureUnit = null;
	int mTemperatureUnitValue = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_temperatureunit);
		init();
		//获取所选单位
		String unit = getIntent().getStringExtra("mTv_setting_temperatureUnit");
		// The comparison ignores case, and any text that is not the Fahrenheit label falls through
		// to Celsius, including one that matches neither label.
		if(unit.equalsIgnoreCase(mRb_setting_fahrenheit.getText().toString())){
			mRb_setting_fahrenheit.setChecked(true);
			mTemperatureUnit = (String) mRb_setting_fahrenheit.getText();
			mTemperatureUnitValue = 1;
		}else{
			mRb_setting_celsius.setChecked(true);				
			mTemperatureUnit = (String) mRb_setting_celsius.getText();
			mTemperatureUnitValue = 0;
		}
	}
	
	private void init() {
		mTvSettingItemTemperatureUnitTitle = (TextView)findViewById(R.id.tv_settingItemTemperatureUnitTitle);
		mTvSettingItemTemperatureUnitTitle.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTvSettingItemTemperatureUnitTitle.setText(Text.settingTemperatureUnitName);
		
		//华氏温度单选
		mRb_setting_fahrenheit = (RadioButton)findViewById(R.id.rb_setting_fahrenheit);
		mRb_setting_fahrenheit.setText(Text.settingFahrenheitUnit);
		//摄氏温度单选
		mRb_setting_celsius = (RadioButton)findViewById(R.id.rb_setting_celsius);
		mRb_setting_celsius.setText(Text.settingCelsiusUnit);
		
		// One shared listener serves both buttons and tells them apart by view id.
		mRb_setting_fahrenheit.setOnClickListener(mOnClickListener);
		mRb_setting_celsius.setOnClickListener(mOnClickListener);
	}
	
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.rb_setting_fahrenheit:
				mTemperatureUnit =(String) mRb_setting_fahrenheit.getText();
				mTemperatureUnitValue = 1;
				break;
			case R.id.rb_setting_celsius:
				mTemperatureUnit = (String) mRb_setting_celsius.getText();
				mTemperatureUnitValue = 0;
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			// Stores the result and finishes before the default Back handling runs.
			setData();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void setData(){
		// Result extras: "TemperatureUnit" holds the chosen button label and
		// "mTemperatureUnitValue" the code, 1 for Fahrenheit and 0 for Celsius.
		Intent mIntent = new Intent(OBDSettingTemperatureUnit.this, OBDSettingItemActivity.class);
		mIntent.putExtra("TemperatureUnit", mTemperatureUnit);
		mIntent.putExtra("mTemperatureUnitValue", mTemperatureUnitValue);
		setResult(RESULT_OK, mIntent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case 1:
			setData();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
