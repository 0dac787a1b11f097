/*
 * Lists the saved car-info check times for the current car and the ECU ID passed in the intent,
 * and opens the detail screen for the time that is tapped. init copies vehicle name, car ID and
 * time from the shared OBDHistoryActivity.mCarInfo into a query entity, adds the ECU ID as a
 * decimal string, and shows the check time of each result. With no results, a single placeholder
 * row is shown and taps on it open nothing.
 */
package com.ralmezo.history.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.entity.CarCheckCarInfo;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆信息历史记录时间列表
 * 
 */
public class OBDHistoryItemCheckCarInfoTimeActivity extends ListActivity {

	ArrayAdapter mAdapter = null;
	CarCheckCarInfo mCarCheckCarInfo = null;
	List<String> mList = null;
	
	int EcuID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_item_carinfotime);
		TextView mTvHistoryCheckCarInfoTimeTitle = (TextView)findViewById(R.id.tv_history_carInfoTimeTitle);
		OBDUtil.setTitleAttr((Double)OBDUiActivity.m_Al.get(4), mTvHistoryCheckCarInfoTimeTitle);
		mTvHistoryCheckCarInfoTimeTitle.setText(OBDUiActivity.Text.carInfo);
		init();
	}

	private void init() {
		EcuID = getIntent().getIntExtra("EcuID", 0);
		
		mList = new ArrayList<String>();
		
		mCarCheckCarInfo = new CarCheckCarInfo();
		mCarCheckCarInfo.setVehicleName(OBDHistoryActivity.mCarInfo.getVehicleName());
		mCarCheckCarInfo.setStrCarID(OBDHistoryActivity.mCarInfo.getStrCarID());
		mCarCheckCarInfo.setTime(OBDHistoryActivity.mCarInfo.getTime());
		// The ECU ID is stored as plain decimal text; for example, 258 becomes "258", and a
		// missing extra gives "0".
		mCarCheckCarInfo.setStrEcuID(String.format("%d", EcuID));

		List<CarCheckCarInfo> mListTime = OBDUiActivity.mCarCheckCarInfoDAO
				.findAllCarCheckCarInfoTime(mCarCheckCarInfo);

		for (int i = 0; i < mListTime.size(); i++) {
			CarCheckCarInfo c = mListTime.get(i);
			mList.add(c.getCarCheckTime());
		}
		// The empty-list placeholder is a separate array and is never added to mList, so
		// mList.size() still reports zero real records.
		if (mList.size() > 0) {
			mAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, mList);
		} else {
			String[] nohistory = new String[] { OBDUiActivity.Text.noHistory};
			mAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, nohistory);
		}
		this.setListAdapter(mAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// 无历史记录时只显示提示项，不跳转
		if (mList.size() > 0) {
			// Position indexes mList directly; this holds because mList is the adapter's own
			// backing list whenever it is non-empty.
			String carCheckTime = mList.get(position);
			
			Intent mIntent = new Intent(
					OBDHistoryItemCheckCarInfoTimeActivity.this, OBDHistoryCheckUiCarInfoActivity.class);
			mIntent.putExtra("carCheckTime", carCheckTime);
			// Both the time and the ECU ID are forwarded so the detail screen can look up the same
			// record this list came from.
			mIntent.putExtra("EcuID", EcuID);
			startActivity(mIntent);
		}

		super.onListItemClick(l, v, position, id);
	}

}
