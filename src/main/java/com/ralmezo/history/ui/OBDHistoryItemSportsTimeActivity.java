/*
 * Lists the saved sports-mode recording times for one ECU of the car selected in the history
 * screen, and opens the sports dashboard replay for the tapped time. onCreate takes the "EcuID"
 * extra, then init sets the title and builds a CarSportsData query from the static
 * OBDHistoryActivity.mCarInfo and that ID. init loads the matching records through the shared DAO
 * and copies each record's save time into mList. onListItemClick forwards the picked time with the
 * same EcuID, so mCarInfo has to be filled before this screen opens.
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

import com.ralmezo.entity.CarSportsData;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.List;

public class OBDHistoryItemSportsTimeActivity extends ListActivity {
	ArrayAdapter mAdapter = null;
	CarSportsData mCarSportsData = null;
	List<String> mList = null;
	TextView mTvHistoryItemSprortsTimeTitle = null;
	StringTextLib Text = OBDUiActivity.Text;
	int EcuID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_item_sportstime);
		// EcuID must be set before init, which copies it into the query; without the extra it is
		// 0.
		EcuID = getIntent().getIntExtra("EcuID", 0);
		init();
	}

	private void init() {
		mTvHistoryItemSprortsTimeTitle = (TextView) findViewById(R.id.tv_history_itemSprortsTimeTitle);
		mTvHistoryItemSprortsTimeTitle.setTypeface(Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		mTvHistoryItemSprortsTimeTitle.setText(Text.sportsMode);
		mList = new ArrayList<String>();
		mCarSportsData = new CarSportsData();
		mCarSportsData.setVehicleName(OBDHistoryActivity.mCarInfo
				.getVehicleName());
		mCarSportsData.setCarID(OBDHistoryActivity.mCarInfo.getStrCarID());
		mCarSportsData.setTime(OBDHistoryActivity.mCarInfo.getTime());
		// The query holds the ID as a decimal string, so 5 becomes "5".
		mCarSportsData.setEcuID(String.format("%d", EcuID));
		List<CarSportsData> mListSports = OBDUiActivity.mCarSportsDataDAO
				.findAllCarSportsDataSaveTime(mCarSportsData);
		// mCarSportsData is reassigned per result, so after the loop it holds the last record
		// instead of the query.
		for (int i = 0; i < mListSports.size(); i++) {
			mCarSportsData = mListSports.get(i);
			mList.add(mCarSportsData.getCarSaveTime());
		}
		// An empty result puts one Text.noHistory row in the list while mList stays empty, which
		// keeps onListItemClick from treating that row as a time.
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
		// The adapter shows mList in order, so position maps straight to it; tapping row 0 sends
		// mList.get(0).
		if (mList.size() > 0) {
			String carCheckTime = mList.get(position);
			Intent mIntent = new Intent(this,
					OBDHistoryMyDashBoardSportsModelActivity.class);
			// The save time is sent under the key "carCheckTime", which the sports dashboard must
			// use to read it.
			mIntent.putExtra("carCheckTime", carCheckTime);
			mIntent.putExtra("EcuID", EcuID);
			startActivity(mIntent);
		}
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back closes the activity; the event is still passed to the superclass after finish().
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
		// One menu item with ID Menu.FIRST, matched in onOptionsItemSelected to finish the screen.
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
