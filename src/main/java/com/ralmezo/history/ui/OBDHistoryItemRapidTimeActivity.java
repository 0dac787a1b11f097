/*
 * Lists the saved idling-mode recording times for one ECU of the car picked in the history screen,
 * and opens the rapid-mode dashboard for the tapped time. onCreate reads the "EcuID" extra before
 * init. init sets the title and builds a CarRapidData query from the static
 * OBDHistoryActivity.mCarInfo and that ID. It then fetches matching records from the shared DAO
 * and keeps only each record's save time in mList. onListItemClick forwards the chosen time and
 * EcuID, so mCarInfo must be set by the history screen beforehand.
 */
package com.ralmezo.history.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.entity.CarRapidData;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.List;

public class OBDHistoryItemRapidTimeActivity extends ListActivity {
	ArrayAdapter mAdapter = null;
	CarRapidData mCarRapidData = null;
	List<String> mList = null;
	TextView mTvHistoryItemRapidTimeTitle = null;
	StringTextLib Text = OBDUiActivity.Text;
	int EcuID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_item_rapidtime);
		// Read before init, which needs it for the query; an absent extra yields 0.
		EcuID = getIntent().getIntExtra("EcuID", 0);
		init();
	}

	private void init() {
		mTvHistoryItemRapidTimeTitle = (TextView) findViewById(R.id.tv_history_itemRapidTimeTitle);
		mTvHistoryItemRapidTimeTitle.setTypeface(Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		mTvHistoryItemRapidTimeTitle.setText(Text.idlingMode);
		mList = new ArrayList<String>();
		mCarRapidData = new CarRapidData();
		mCarRapidData.setVehicleName(OBDHistoryActivity.mCarInfo
				.getVehicleName());
		mCarRapidData
				.setCarID(OBDHistoryActivity.mCarInfo.getStrCarID());
		mCarRapidData.setTime(OBDHistoryActivity.mCarInfo.getTime());
		// Stored as a decimal string, for example 3 becomes "3".
		mCarRapidData.setEcuID(String.format("%d", EcuID));
		List<CarRapidData> mListRapid = OBDUiActivity.mCarRapidDataDAO
				.findAllCarRapidDataSaveTime(mCarRapidData);
		// Only the save time of each record is kept, and mCarRapidData stays the query entity
		// because the loop reads from mListRapid directly.
		for (int i = 0; i < mListRapid.size(); i++) {
			mList.add(mListRapid.get(i).getCarSaveTime());
		}
		// With no records a single Text.noHistory row is shown while mList stays empty, and
		// onListItemClick checks that emptiness to ignore a tap on the placeholder.
		if (mList.size() > 0) {
			mAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, mList);
		} else {
			mAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1,
					new String[] { Text.noHistory });
		}
		setListAdapter(mAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Row positions match mList because the adapter wraps it in order, so the third row sends
		// mList.get(2).
		if (mList.size() > 0) {
			String carSaveTime = mList.get(position);
			Intent mIntent = new Intent(this,
					OBDHistoryMyDashBoardRapidModeActivity.class);
			// The key here is "carSaveTime", and the rapid-mode dashboard must read it under this
			// name.
			mIntent.putExtra("carSaveTime", carSaveTime);
			mIntent.putExtra("EcuID", EcuID);
			startActivity(mIntent);
		}
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the activity and also hands the event to the superclass.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The single menu entry has ID Menu.FIRST, which onOptionsItemSelected uses to finish the
		// screen.
		menu.add(Menu.NONE, Menu.FIRST + 0x00, Menu.NONE, Text.cancle);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST + 0x00:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
