/*
 * Edits a fuel consumption parameter as free text and returns it to the caller under
 * "FuelConsumptionParameter". onCreate fills the field from the intent and labels the screen with
 * the shared fuelConsumptionParameter text. The back key goes through setData, and menu item 1
 * runs the same steps inline. Both read the field, log it through DebugInfo, put the text into the
 * result, or "1.0" when it is empty, and finish.
 */
package com.ralmezo.setting.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmezo.vw.DebugInfo;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

public class OBDSettingFuelConsumptionParameterActivity extends Activity {

	TextView mTvSettingItemFuelConsumptionParameterTitle = null,
			mTvsettingItemFuelConsumptionParameterExplain = null,
			mTvsettingItemFuelConsumptionParameterName = null;
	EditText mEt_setting_fuelConsumptionParameter = null;
	String mFuelConsumptionParameter = null, itemFuelConsumptionParameter = null,
			itemFuelConsumptionParameterExplain = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_fuelconsumptionparmeter);
		mEt_setting_fuelConsumptionParameter = (EditText) findViewById(R.id.et_setting_fuelConsumptionParameter);
		String parameter = getIntent().getStringExtra(
				"mTV_setting_fuelConsumptionParameter");
		// The field starts with the caller's value, so leaving without edits sends it back
		// unchanged: "2.5" passed in returns "2.5", while clearing the field returns "1.0".
		mEt_setting_fuelConsumptionParameter.setText(parameter);
		mTvSettingItemFuelConsumptionParameterTitle = (TextView) findViewById(R.id.tv_settingItemFuelConsumptionParameterTitle);
		mTvSettingItemFuelConsumptionParameterTitle.setTypeface(
				Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTvsettingItemFuelConsumptionParameterExplain = (TextView) findViewById(R.id.tv_settingItemFuelConsumptionParameterExplain);
		mTvsettingItemFuelConsumptionParameterName = (TextView) findViewById(R.id.tv_settingItemFuelConsumptionParameterName);
		// The same label the settings list shows for this item.
		itemFuelConsumptionParameter = OBDUiActivity.Text.fuelConsumptionParameter;
		mTvSettingItemFuelConsumptionParameterTitle.setText(itemFuelConsumptionParameter);
		mTvsettingItemFuelConsumptionParameterExplain.setText(itemFuelConsumptionParameterExplain);
		mTvsettingItemFuelConsumptionParameterName.setText(itemFuelConsumptionParameter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The result is set and the activity finished before the default back handling runs.
			setData();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setData() {
		mFuelConsumptionParameter = mEt_setting_fuelConsumptionParameter
				.getText().toString();
		DebugInfo.debugLog("mFuelConsumptionParameter",
				mFuelConsumptionParameter);
		// Only an empty field has length 0; a single space has length 1 and is returned as it is.
		int length = mFuelConsumptionParameter.length();
		DebugInfo.debugLog("length", length + "");
		// Empty input returns "1.0", and any other input returns the raw String. Input is not
		// checked to be numeric.
		if (length == 0) {
			Intent mIntent = new Intent(
					OBDSettingFuelConsumptionParameterActivity.this,
					OBDSettingItemActivity.class);
			mIntent.putExtra("FuelConsumptionParameter", "1.0");
			setResult(RESULT_OK, mIntent);
			finish();
		} else {
			Intent mIntent = new Intent(
					OBDSettingFuelConsumptionParameterActivity.this,
					OBDSettingItemActivity.class);
			mIntent.putExtra("FuelConsumptionParameter", mFuelConsumptionParameter);
			setResult(RESULT_OK, mIntent);
			finish();
		}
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
		switch (item.getItemId()) {
		// Repeats setData's steps inline, so a change to the empty-input default or the result key
		// has to be made in both places.
		case 1:
			mFuelConsumptionParameter = mEt_setting_fuelConsumptionParameter
					.getText().toString();
			DebugInfo.debugLog("mFuelConsumptionParameter",
					mFuelConsumptionParameter);
			int length = mFuelConsumptionParameter.length();
			DebugInfo.debugLog("length", length + "");
			if (length == 0) {
				Intent mIntent = new Intent(
						OBDSettingFuelConsumptionParameterActivity.this,
						OBDSettingItemActivity.class);
				mIntent.putExtra("FuelConsumptionParameter", "1.0");
				setResult(RESULT_OK, mIntent);
				finish();
			} else {
				Intent mIntent = new Intent(
						OBDSettingFuelConsumptionParameterActivity.this,
						OBDSettingItemActivity.class);
				mIntent.putExtra("FuelConsumptionParameter", mFuelConsumptionParameter);
				setResult(RESULT_OK, mIntent);
				finish();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
