/*
 * Shows a time list labelled Mode 6 and opens the fault-code detail screen for the row that is
 * tapped. onCreate reads carTypes and time from the intent, init builds a query entity holding the
 * time and binds the adapter to mList, and a tap forwards carTypes, time and the chosen row's
 * check time.
 */
package com.ralmezo.history.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralmezo.entity.CarCheckReadFaultCode;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.List;

/**
 * MODE 6 历史记录时间列表
 * 
 */
public class OBDHistoryItemCheckMode6TimeActivity extends ListActivity {

	ArrayAdapter mAdapter = null;
	CarCheckReadFaultCode mCarCheckReadFaultCode = null;
	String carTypes = null;
	String time = null;
	List<String> mList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_ui);

		// getStringExtra returns null for an absent key, and that null is forwarded unchanged on a
		// tap.
		carTypes = getIntent().getStringExtra("carTypes");
		time = getIntent().getStringExtra("time");
		init();
	}

	private void init() {
		mList = new ArrayList<String>();
		mCarCheckReadFaultCode = new CarCheckReadFaultCode();
		mCarCheckReadFaultCode.setTime(time);

		// The adapter is backed by mList itself, so the rows shown are exactly what mList holds,
		// and a click position indexes mList directly.
		mAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, mList);
		setListAdapter(mAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// There is no empty-list guard here, so position must be below mList.size() for this get
		// to succeed.
		String carCheckTime = mList.get(position);

		Intent mIntent = new Intent(
				OBDHistoryItemCheckMode6TimeActivity.this,
				OBDHistoryCheckUiReadFaultCodeActivity.class);
		mIntent.putExtra("carTypes", carTypes);
		mIntent.putExtra("time", time);
		mIntent.putExtra("carCheckTime", carCheckTime);
		startActivity(mIntent);

		super.onListItemClick(l, v, position, id);
	}
}
