/*
 * Shows the recorded data-stream entries for one check time and one ECU of the car chosen in the
 * history screen. onCreate styles the title, then reads the "carCheckTime" and "EcuID" extras.
 * getData combines those extras with the static OBDHistoryActivity.mCarInfo into a query entity
 * and fetches matching records through the shared DAO. It hands the returned list straight to
 * OBDCheckItemDataAdapter. The list has no click handling.
 */
package com.ralmezo.history.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.ralmezo.entity.CarCheckDataStreamEntity;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDCheckItemDataAdapter;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.List;

public class OBDHistoryItemDataStreamActivity extends ListActivity {
	CarCheckDataStreamEntity mCarCheckDataStreamEntity = null;
	int EcuID;
	String carCheckTime = null;
	TextView mTvHistoryCheckItemDataStreamTitle = null;
	StringTextLib Text = OBDUiActivity.Text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_checkitemdatastream);
		mTvHistoryCheckItemDataStreamTitle = (TextView) findViewById(R.id.tv_historyCheckItemDataStreamTitle);
		// Element 4 of OBDUiActivity.m_Al is cast to Double for setTitleAttr, so that slot must
		// hold a Double.
		OBDUtil.setTitleAttr((Double) OBDUiActivity.m_Al.get(4),
				mTvHistoryCheckItemDataStreamTitle);
		mTvHistoryCheckItemDataStreamTitle.setText(Text.dataSteamData);
		// A missing "carCheckTime" extra leaves carCheckTime null, and a missing "EcuID" gives 0;
		// both values go into the query unchanged, except that the ID is stored as its decimal
		// string.
		carCheckTime = this.getIntent().getStringExtra("carCheckTime");
		EcuID = this.getIntent().getIntExtra("EcuID", 0);
		getData();
	}

	private void getData() {

		mCarCheckDataStreamEntity = new CarCheckDataStreamEntity();
		mCarCheckDataStreamEntity.setCarCheckTime(carCheckTime);
		mCarCheckDataStreamEntity
				.setVehicleName(OBDHistoryActivity.mCarInfo.getVehicleName());
		mCarCheckDataStreamEntity.setStrCarID(OBDHistoryActivity.mCarInfo
				.getStrCarID());
		mCarCheckDataStreamEntity.setTime(OBDHistoryActivity.mCarInfo.getTime());
		mCarCheckDataStreamEntity.setStrEcuID(String.format("%d", EcuID));
		// The returned list goes to the adapter as is, so how an empty result looks is left to
		// OBDCheckItemDataAdapter.
		List<CarCheckDataStreamEntity> mListObject = OBDUiActivity.mCarCheckItemDataStreamDAO
				.findAllCarCheckDataStreamEntityEcuIdTitle(mCarCheckDataStreamEntity);
		OBDCheckItemDataAdapter mAdapter = new OBDCheckItemDataAdapter(this,
				mListObject);
		setListAdapter(mAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the activity, and the key still reaches the superclass afterwards.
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
		// The lone menu item uses ID Menu.FIRST, which onOptionsItemSelected maps to finish().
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
