/*
 * Lists the saved data-stream check times for the current car and the ECU ID from the intent, and
 * opens the data-stream detail screen for the time that is tapped. init fills a query entity from
 * the shared OBDHistoryActivity.mCarInfo plus the ECU ID as a decimal string, asks the data-stream
 * DAO for matching records, and collects each record's check time into mList. If none are found,
 * the list shows the noHistory text as a single row. The Back key and the Cancel menu item both
 * finish the screen.
 */
package com.ralmezo.history.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.entity.CarCheckDataStreamEntity;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.List;

public class OBDHistoryItemCheckDataStreamTimeActivity extends ListActivity {

	ArrayAdapter mAdapter = null;
	CarCheckDataStreamEntity mCarCheckDataStreamEntity = null;
	/**
	 * Reused by init as the loop variable; after init it refers to the last record read, or stays
	 * null when there were none.
	 */
	CarCheckDataStreamEntity c = null;
	List<String> mList = null;
	TextView mTvHistoryDataStreamTimeTitle = null;
	StringTextLib Text = OBDUiActivity.Text;
	int EcuID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_item_datastreamtime);
		mTvHistoryDataStreamTimeTitle = (TextView) findViewById(R.id.tv_history_dataStreamTimeTitle);
		OBDUtil.setTitleAttr((Double)OBDUiActivity.m_Al.get(4), mTvHistoryDataStreamTimeTitle);
		mTvHistoryDataStreamTimeTitle.setText(Text.dataSteamData);
		
		init();
	}

	private void init() {
		// A missing extra gives 0, which is then sent to the query as "0".
		EcuID = getIntent().getIntExtra("EcuID", 0);
		
		mList = new ArrayList<String>();
		mCarCheckDataStreamEntity = new CarCheckDataStreamEntity();
		mCarCheckDataStreamEntity.setVehicleName(OBDHistoryActivity.mCarInfo
				.getVehicleName());
		mCarCheckDataStreamEntity.setStrCarID(OBDHistoryActivity.mCarInfo
				.getStrCarID());
		mCarCheckDataStreamEntity.setTime(OBDHistoryActivity.mCarInfo.getTime());

		// Formatted in decimal, so ECU ID 258 is matched as the string "258".
		mCarCheckDataStreamEntity.setStrEcuID(String.format("%d", EcuID));

		List<CarCheckDataStreamEntity> mListDataSteam = OBDUiActivity.mCarCheckItemDataStreamDAO
				.findAllCarCheckDataStreamEntityTime(mCarCheckDataStreamEntity);

		for (int i = 0; i < mListDataSteam.size(); i++) {
			c = new CarCheckDataStreamEntity();
			c = mListDataSteam.get(i);
			mList.add(c.getCarCheckTime());
		}
		// Tests the query result rather than mList; the two sizes are equal because each record
		// adds exactly one time.
		if(mListDataSteam.size()>0){
			mAdapter = new ArrayAdapter<String>(
					OBDHistoryItemCheckDataStreamTimeActivity.this,
					android.R.layout.simple_list_item_1, mList);
		} else {
			mAdapter = new ArrayAdapter<String>(
					OBDHistoryItemCheckDataStreamTimeActivity.this,
					android.R.layout.simple_list_item_1, new String[]{Text.noHistory});
		}
		
		this.setListAdapter(mAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Guards against the placeholder row: with no records, mList is empty and a tap on the
		// noHistory text opens nothing.
		if (mList.size() > 0){
			String carCheckTime = mList.get(position);

			Intent mIntent = new Intent(
					OBDHistoryItemCheckDataStreamTimeActivity.this,
					OBDHistoryItemDataStreamActivity.class);
			mIntent.putExtra("carCheckTime", carCheckTime);
			// The ECU ID goes on with the chosen time so the detail screen queries the same ECU.
			mIntent.putExtra("EcuID", EcuID);
			startActivity(mIntent);
		}
		

		super.onListItemClick(l, v, position, id);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The activity is finished, and the key event is still passed on to super.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item ID 1 matches case 1 in onOptionsItemSelected, which finishes the screen.
		menu.add(0, 1, 0, Text.cancle);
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

			finish();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

}
