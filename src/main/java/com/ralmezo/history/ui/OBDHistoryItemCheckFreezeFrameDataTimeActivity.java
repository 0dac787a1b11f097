/*
 * Lists the saved freeze-frame check times for one car type and time read from the intent, and
 * opens the freeze-frame detail screen for the time that is tapped. Unlike the other history
 * lists, these records are matched by car type and time only, with no ECU ID. init sets both
 * values on a query entity, asks the freeze-frame DAO for matches, and shows each record's check
 * time. If nothing matches, the list shows the noHistory text as a single row. The Back key and
 * the Cancel menu item both finish the screen.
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

import com.ralmezo.entity.CarCheckFreezeFrameData;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.List;

public class OBDHistoryItemCheckFreezeFrameDataTimeActivity extends
		ListActivity {

	ArrayAdapter mAdapter = null;
	CarCheckFreezeFrameData mCarCheckFreezeFrameData = null;
	String carTypes = null;
	String time = null;
	List<String> mList = null;
	TextView mTvHistoryFreezeframeTimeTitle = null;
	StringTextLib Text = OBDUiActivity.Text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_item_freezeframetime);

		// getStringExtra returns null when the extra is absent, and that null is passed straight
		// into the query entity.
		carTypes = getIntent().getStringExtra("carTypes");
		time = getIntent().getStringExtra("time");
		mTvHistoryFreezeframeTimeTitle = (TextView) findViewById(R.id.tv_history_freezeframeTimeTitle);
		// This title is styled with a fixed monospace bold-italic typeface rather than the shared
		// title attributes used by the other history lists.
		mTvHistoryFreezeframeTimeTitle.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTvHistoryFreezeframeTimeTitle.setText(Text.freezeFrameData);
		init();
	}

	private void init() {
		mList = new ArrayList<String>();
		mCarCheckFreezeFrameData = new CarCheckFreezeFrameData();
		mCarCheckFreezeFrameData.setCarTypes(carTypes);
		mCarCheckFreezeFrameData.setTime(time);

		List<CarCheckFreezeFrameData> mListFreezeFrame = OBDUiActivity.mCarCheckFreezeFrameDataDao
				.findAllCarCheckFreezeFrameDataTime(mCarCheckFreezeFrameData);

		for (int i = 0; i < mListFreezeFrame.size(); i++) {
			CarCheckFreezeFrameData c = mListFreezeFrame.get(i);
			mList.add(c.getCarCheckTime());
		}

		// The placeholder array is kept out of mList, so onListItemClick can use mList.size() to
		// tell real rows from the placeholder.
		if (mList.size() > 0) {
			mAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, mList);
		} else {
			mAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1,
					new String[] { Text.noHistory });
		}

		this.setListAdapter(mAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// With no records, the only row is the placeholder, and a tap on it starts nothing.
		if (mList.size() > 0) {
			String carCheckTime = mList.get(position);

			Intent mIntent = new Intent(
					OBDHistoryItemCheckFreezeFrameDataTimeActivity.this,
					OBDHistoryCheckUiFreezeFrameDataActivity.class);
			// Only the chosen check time is forwarded; the car type and time used for this query
			// are not passed on.
			mIntent.putExtra("carCheckTime", carCheckTime);
			startActivity(mIntent);
		}

		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
