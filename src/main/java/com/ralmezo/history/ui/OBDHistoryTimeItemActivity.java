/*
 * Lists every saved car record returned by the shared DAO. Tapping a row opens the fault-code time
 * screen for that record, passing its car name and time as extras. getShowData runs in onCreate
 * and again in onRestart, so the list and its adapter are rebuilt each time the user returns here.
 */
package com.ralmezo.history.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ralmezo.entity.CarInfo;
import com.ralmezo.util.OBDHistoryAdapter;
import com.ralmezo.vw.DebugInfo;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.List;

public class OBDHistoryTimeItemActivity extends ListActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	
	ListView mListView = null;
	Button mButton_history_Cancel = null;
	List<CarInfo> mList = null;
	CarInfo mCarInfo = null;
	
	String carName = null;
	String time = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history);
		init();
		getShowData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		DebugInfo.debugLog("onRestart","onRestart");
		getShowData();
	}
	/**
	 * 添加数据到和适配器
	 */
	public void getShowData() {
		// mList is the same list handed to the adapter, so onItemClick positions index straight
		// into it.
		mList = OBDUiActivity.mObdBaseDAO.findAllCarInfo();
		
		OBDHistoryAdapter mAdapter = new OBDHistoryAdapter(this, mList);
		setListAdapter(mAdapter);
	}
	/**
	 *   初始化
	 * */
	private void init() {
		mListView = getListView();
		mListView.setOnItemClickListener(this);
	
		if (mButton_history_Cancel != null) {
			mButton_history_Cancel.setOnClickListener(this);
		}
	}
	/**
	 *   listview 的点等监听事件
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped record's name and time go out under the keys "CarName" and "time". The toast
		// shows them joined with no separator.
		mCarInfo = mList.get(position);
		carName = mCarInfo.getCarName();
		time = mCarInfo.getTime();
		Intent mIntent = new Intent(this,
				OBDHistoryItemCheckReadFaultCodeTimeActivity.class);
		mIntent.putExtra("CarName", carName);
		mIntent.putExtra("time", time);
		startActivity(mIntent);
		Toast.makeText(this, carName+time, Toast.LENGTH_LONG).show();
	
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
}
