/*
 * Shows the vehicle check menu as a list with one entry, built from the system name and time
 * passed in the intent. That entry carries ECU id 21, the system name and six function captions,
 * and OBDCheckItemMainAdapter renders it.
 */
package com.ralmezo.check.ui;

import android.app.ListActivity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.ralmezo.entity.CarCheckMainUiSet;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDCheckItemMainAdapter;
import com.ralmezo.vw.DebugInfo;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.List;

public class OBDCheckUiMainActivity extends ListActivity
{
	TextView mTvCheckUiMainTitle=null;
	List<CarCheckMainUiSet> mListCarCheckMainUiSets=null;
	/**
	 * This list holds only the value 21, so the loop below builds exactly one menu entry.
	 */
	List<Short> mListECUIds=null;
	CarCheckMainUiSet mCarCheckMainUiSet =null;
	String SystemName=null;
	String time = null;
	StringTextLib Text=OBDUiActivity.Text;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_ui_main);
		SystemName=this.getIntent().getStringExtra("SystemName");
		time=this.getIntent().getStringExtra("time");
		init();
	}
	private void init()
	{
		mTvCheckUiMainTitle=(TextView)findViewById(R.id.tv_checkUiMainTitle);
		mTvCheckUiMainTitle.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTvCheckUiMainTitle.setText(Text.check);
		mTvCheckUiMainTitle.setTextSize(OBDUiActivity.dispConfig.fontSize);
		mListCarCheckMainUiSets=new ArrayList<CarCheckMainUiSet>();
	
		mListECUIds=new ArrayList<Short>();
		mListECUIds.add((short)21);
		for(int i=0;i<mListECUIds.size();i++)
		{
			mCarCheckMainUiSet = new CarCheckMainUiSet();
			mCarCheckMainUiSet.setCarCheckMainUiParameter(mListECUIds.get(i));
			DebugInfo.debugLog("OBDCheckUiMain mListECUIds.get(i)", "OBDCheckUiMain mListECUIds.get(i) = " + mListECUIds.get(i));
			mCarCheckMainUiSet.setCarCheckMainUiTitle(SystemName);
			mCarCheckMainUiSet.setCarCheckMainUiValues(new String[]
			{ Text.readFaultCode, Text.dataSteamData, Text.freezeFrameData, Text.prepareCheck, Text.carInfo, Text.oxygenSensorTest });
			mCarCheckMainUiSet.setCarTypes(SystemName);
			mCarCheckMainUiSet.setTime(time);
			mListCarCheckMainUiSets.add(mCarCheckMainUiSet);
		}
		OBDCheckItemMainAdapter mAdapter = new OBDCheckItemMainAdapter(OBDCheckUiMainActivity.this,mListCarCheckMainUiSets);
		setListAdapter(mAdapter);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// finish() is called, and then super still receives the key.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
