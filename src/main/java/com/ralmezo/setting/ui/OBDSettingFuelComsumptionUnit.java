/*
 * Shows the fuel consumption units held in OBDUiActivity.mList as a single-choice list and returns
 * the chosen one to the caller. onCreate checks the entry that matches the unit passed in the
 * intent, ignoring case, and each tap then replaces the remembered text and index. The back key
 * and menu item 1 both finish through setData, which returns the text as "FuelComsumptionUnit" and
 * its list index as "fuelCoumsumptionUintValue".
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.file.StringTextLib;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.List;

public class OBDSettingFuelComsumptionUnit extends Activity {
	TextView mTvSettingItemFuleConsumptionUnitTitle = null;
	ListView mListView = null;
	String[] data = null;
	/**
	 * Stays null, with the index at 0, when no entry matches the passed unit and the user taps
	 * nothing.
	 */
	String mFuelComsumptionUnit = null;
	int mFuelCoumsumptionUintValue = 0;
	List<String> mList = null;
	String values = null;
	StringTextLib Text = OBDUiActivity.Text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_fuelconsumptionunit);
		// The caller must pass this extra, since its text is compared with every entry below.
		String unit = getIntent().getStringExtra(
				"mTv_setting_fuelConsumptionUnit");
		mTvSettingItemFuleConsumptionUnitTitle = (TextView) findViewById(R.id.tv_settingItemFuleConsumptionUnitTitle);
		mTvSettingItemFuleConsumptionUnitTitle.setTypeface(Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		mTvSettingItemFuleConsumptionUnitTitle
				.setText(Text.settingFuelConsumptionUnitName);
		mListView = (ListView) findViewById(R.id.lv_setting_fuelComsumtionUnit);

		ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, OBDUiActivity.mList);
		mListView.setAdapter(mArrayAdapter);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setOnItemClickListener(mOnItemClickListener);
		// The first case-insensitive match wins. Entries "A" and "B" with the extra "b" check row
		// 1 and store "B" with index 1.
		for (int i = 0; i < OBDUiActivity.mList.size(); i++) {
			String str = OBDUiActivity.mList.get(i).toString();
			if (unit.equalsIgnoreCase(str)) {
				mListView.setItemChecked(i, true);
				mFuelComsumptionUnit = str;
				mFuelCoumsumptionUintValue = i;
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The result is set and the screen finished before the default back handling runs.
			setData();
		}
		return super.onKeyDown(keyCode, event);
	}
	

	private void setData() {
		Intent mIntent = new Intent(OBDSettingFuelComsumptionUnit.this,
				OBDSettingItemActivity.class);
		mIntent.putExtra("FuelComsumptionUnit", mFuelComsumptionUnit);
		mIntent.putExtra("fuelCoumsumptionUintValue", mFuelCoumsumptionUintValue);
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
		switch (item.getItemId()) {
		case 1:

			setData();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The index follows the adapter order, which is the order of OBDUiActivity.mList.
			mFuelCoumsumptionUintValue = position;
			mFuelComsumptionUnit = (String) parent.getAdapter().getItem(
					position);
		}
	};

}
