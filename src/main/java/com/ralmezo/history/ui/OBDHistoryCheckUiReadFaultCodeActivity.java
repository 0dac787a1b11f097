/*
 * Shows the fault codes saved for one control unit and one check time, grouped by fault status.
 * getDtcBuff queries the fault code DAO with keys from OBDHistoryActivity's static mCarInfo plus
 * the "CheckTime" and "EcuID" intent extras, copying each row into a string map in DtcBuff.
 * setValues then rebuilds entries from those maps, buckets them by status in first-seen order, and
 * adds one block per status, a header and a list, to the container, so getDtcBuff must run first.
 * The menu and the back key only close the screen.
 */
package com.ralmezo.history.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.entity.CarCheckReadFaultCode;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDCheckItemReadFaultCodeAdapter;
import com.ralmezo.util.OBDScrollViewAndListview;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OBDHistoryCheckUiReadFaultCodeActivity extends Activity {
	int EcuID;
	List<CarCheckReadFaultCode> mListSave = null;
	CarCheckReadFaultCode mCarCheckReadFaultCode = null;
	LinearLayout mLlReadFaultCodeSave = null;
	TextView mTvReadFaultCodeTitle = null;
	/**
	 * Status strings in the order first seen; the HashMap below keeps no order, so this list
	 * decides the order of the groups on screen.
	 */
	List<String> stat_Buf = new ArrayList<String>();
	HashMap<String, List<CarCheckReadFaultCode>> FaultCodeGroupBuf = new HashMap<String, List<CarCheckReadFaultCode>>();
	String CheckTime = null;
	StringTextLib Text = OBDUiActivity.Text;
	private ArrayList<HashMap<String, String>> DtcBuff = new ArrayList<HashMap<String, String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_ui_history_read_fault_code);
		CheckTime = getIntent().getStringExtra("CheckTime");
		// Falls back to the field's current value, which is 0 before this line.
		EcuID = getIntent().getIntExtra("EcuID", EcuID);
		init();
		getDtcBuff();
		setValues();
	}

	private void init() {
		mListSave = new ArrayList<CarCheckReadFaultCode>();
		mTvReadFaultCodeTitle = (TextView) findViewById(R.id.tv_title_readFaultCode);
		OBDUtil.setTitleAttr((Double) OBDUiActivity.m_Al.get(4), mTvReadFaultCodeTitle);
		mLlReadFaultCodeSave = (LinearLayout) findViewById(R.id.ll_FaultCodeGroupView);
		mTvReadFaultCodeTitle.setText(Text.readFaultCodeTitle);
	}

	/**
	 * Linear search using equals; returns false for an empty list.
	 */
	public boolean SearchStr(List<String> buf, String str) {
		boolean Found;
		Found = false;
		for (int i = 0; i < buf.size(); i++) {
			if (buf.get(i).equals(str)) {
				Found = true;
				break;
			}
		}
		return Found;
	}

	public void getDtcBuff() {
		CarCheckReadFaultCode CheckReadFaultCode = new CarCheckReadFaultCode();
		CheckReadFaultCode.setVehicleName(OBDHistoryActivity.mCarInfo.getVehicleName());
		CheckReadFaultCode.setStrCarID(OBDHistoryActivity.mCarInfo.getStrCarID());
		CheckReadFaultCode.setTime(OBDHistoryActivity.mCarInfo.getTime());
		// The ECU id is matched as a decimal string.
		CheckReadFaultCode.setStrEcuID(String.format("%d", EcuID));
		CheckReadFaultCode.setCheckTime(CheckTime);
		List<CarCheckReadFaultCode> mDtcBuff = OBDUiActivity.mCarCheckReadFaultCodeDAO.findAllCarCheckReadFaultCode(CheckReadFaultCode);
		
		// Appends without clearing DtcBuff, so it holds the rows from every call.
		for(int i=0;i<mDtcBuff.size();i++){
			// Each row becomes a map with keys DtcID, DtcInfo and DtcStat, which setValues reads
			// back by the same keys.
			HashMap<String, String> HashDtcBuf = new HashMap<String, String>();
			mCarCheckReadFaultCode = mDtcBuff.get(i);
			HashDtcBuf.put("DtcID", mCarCheckReadFaultCode.getDtcID());
			HashDtcBuf.put("DtcInfo", mCarCheckReadFaultCode.getDtcInfo());
			HashDtcBuf.put("DtcStat", mCarCheckReadFaultCode.getDtcState());
			DtcBuff.add(HashDtcBuf);
		}
	}
	
	public void setValues() {
		for (int pos = 0; pos < DtcBuff.size(); pos++) {
			String faultId = DtcBuff.get(pos).get("DtcID");
			String faultDes = DtcBuff.get(pos).get("DtcInfo");
			String faultStat = DtcBuff.get(pos).get("DtcStat");
			mCarCheckReadFaultCode = new CarCheckReadFaultCode();
			mCarCheckReadFaultCode.setDtcID(faultId);
			mCarCheckReadFaultCode.setDtcInfo(faultDes);
			mCarCheckReadFaultCode.setDtcState(faultStat);
			
			// Example: statuses A, B, A give stat_Buf [A, B], with group A holding the first and
			// third codes and group B the second.
			if (SearchStr(stat_Buf, faultStat) == false) {
				stat_Buf.add(faultStat);
				List<CarCheckReadFaultCode> ReadFaultCodeBuf = new ArrayList<CarCheckReadFaultCode>();
				ReadFaultCodeBuf.add(mCarCheckReadFaultCode);
				FaultCodeGroupBuf.put(faultStat, ReadFaultCodeBuf);
			} else {
				FaultCodeGroupBuf.get(faultStat).add(mCarCheckReadFaultCode);
			}
			mListSave.add(mCarCheckReadFaultCode);
		}

		for (int i = 0; i < stat_Buf.size(); i++) {
			LinearLayout mLlFaultCodeGroup = new LinearLayout(this);
			LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mLlFaultCodeGroup.setLayoutParams(pa);
			mLlFaultCodeGroup.setOrientation(LinearLayout.VERTICAL);
			// A group whose status is empty is still shown, just without a header.
			if (!"".equals(stat_Buf.get(i))) {
				TextView mTextView = new TextView(this);
				mTextView.setEms(3);
				mTextView.setGravity(Gravity.CENTER);
				mTextView.setTextSize(20);
				mTextView.setText(Text.FaultCodeStatu + stat_Buf.get(i));
				mLlFaultCodeGroup.addView(mTextView);
			}
			ListView mListView = new ListView(this);
			mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			mListView.setBackgroundResource(R.drawable.shape);
			mListView.setCacheColorHint(Color.BLACK);
			mListView.setDividerHeight(1);
			mListView.setFooterDividersEnabled(true);
			mListView.setHeaderDividersEnabled(true);
			mListView.setPadding(5, 5, 5, 5);
			// Each group's list gets its own adapter over that group's entries only.
			OBDCheckItemReadFaultCodeAdapter mAdapter = new OBDCheckItemReadFaultCodeAdapter(this, FaultCodeGroupBuf.get(stat_Buf.get(i)));
			mListView.setAdapter(mAdapter);
			OBDScrollViewAndListview.setListViewHeightBasedOnChildren(mListView);
			mLlFaultCodeGroup.addView(mListView);
			mLlReadFaultCodeSave.addView(mLlFaultCodeGroup);
		}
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
		// Single menu item with id 1, which onOptionsItemSelected handles by closing the screen.
		menu.add(Menu.NONE, 1, 0, Text.cancle);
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
		}
		return super.onOptionsItemSelected(item);
	}
}
