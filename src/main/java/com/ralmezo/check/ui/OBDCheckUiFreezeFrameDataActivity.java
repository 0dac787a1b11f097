/*
 * Reads freeze-frame data over the diagnostic link, lists it, and lets the user save it. onCreate
 * reads the intent extras, builds the views and spinner, then starts MyThread, which calls
 * ReadFrz, turns each received frame into a CarCheckFreezeFrameData in mList, and posts a coded
 * message to mHandler. The handler runs on the UI thread and shows the list, a no-data message, or
 * a failure dialog. The save menu item stamps the entries in mList built by that thread and hands
 * them to the DAO.
 */
package com.ralmezo.check.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.comm.Frame;
import com.ralmezo.comm.ReceiveFrame;
import com.ralmezo.entity.CarCheckFreezeFrameData;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDCheckItemFreezeFrameDataAdapter;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 冻结帧数据页面
 *
 */
public class OBDCheckUiFreezeFrameDataActivity extends Activity{
	List<CarCheckFreezeFrameData> mList=null;
	List<CarCheckFreezeFrameData> mListObject=null;
	CarCheckFreezeFrameData mCarCheckFreezeFrameData=null;
	String checkTime=null;
	String carTypes=null;
	String time=null;
	ProgressDialog mDialog=null;
	TextView mTvCheckFreezeFrameData=null;
	String ecuIdTitle=null;
	LinearLayout mLlCheckFreezeFrameData=null;
	ListView mLvCheckFreezeFrameData=null;
	StringTextLib Text=OBDUiActivity.Text;
	short parameter;
	/**
	 * Created on the main thread, so handleMessage runs there; MyThread pairs what 100/200/300
	 * with arg1 1/2/3, and a message whose arg1 does not match its code is ignored, leaving the
	 * spinner up.
	 */
	Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100://有冻结帧数据的情况
				if(msg.arg1==1){
					setValues();
					mDialog.dismiss();
				}
				break;
			case 200://无冻结帧数据的情况
				if(msg.arg1==2){
					setNoValues();
					mDialog.dismiss();
				}
				break;
			case 300://连接时的各种问题的情况
				if(msg.arg1==3){
					mDialog.dismiss();
					AlertDialog.Builder ab = new AlertDialog.Builder(OBDCheckUiFreezeFrameDataActivity.this);
					ab.setTitle(Text.prompt);
					ab.setMessage(Text.communicationFail);
					// Confirming returns to OBDUiActivity and finishes this screen.
					ab.setPositiveButton(Text.countersign,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent mIntent=new Intent(OBDCheckUiFreezeFrameDataActivity.this,OBDUiActivity.class);
							startActivity(mIntent);
							finish();
						}
					});
					ab.show();
				}
				break;
			default:
				break;
			}
		}
		
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_ui_freeze_frame_data);
		// carTypes, time and ecuIdTitle are kept only to stamp records when they are saved.
		carTypes=getIntent().getStringExtra("carTypes");
		time=getIntent().getStringExtra("time");
		ecuIdTitle=getIntent().getStringExtra("ecuIdTitle");
		parameter=getIntent().getShortExtra("parameter",(short)0);
		init();
		// The spinner is shown before the worker starts, and each handler branch dismisses it.
		mDialog.show();
		new MyThread().start();
		
	}
	/**
	 * Must run before mDialog.show() and before any handler message, since both use mDialog and
	 * these views.
	 */
	private void init(){
		mLlCheckFreezeFrameData=(LinearLayout)findViewById(R.id.ll_checkFreezeFrameData);
		mLvCheckFreezeFrameData=(ListView)findViewById(R.id.lv_checkFreezeFrameData);
		mTvCheckFreezeFrameData=(TextView)findViewById(R.id.tv_checkFreezeFrameDataTitle);
		mTvCheckFreezeFrameData.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTvCheckFreezeFrameData.setText(Text.freezeFrameData);
		mTvCheckFreezeFrameData.setTextSize(OBDUiActivity.dispConfig.fontSize);
		mListObject=new ArrayList<CarCheckFreezeFrameData>();
		mDialog=new ProgressDialog(this);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setMessage(Text.progressDialogInfo);
	}
	public void setNoValues() {
		// Replaces everything in the container, the list view included, with one centred message.
		mLlCheckFreezeFrameData.removeAllViews();
		TextView mTextView=new TextView(this);
		mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		mTextView.setText(Text.noFreezeFrameData);
		mTextView.setTextSize(30);
		mTextView.setGravity(Gravity.CENTER);
		mLlCheckFreezeFrameData.addView(mTextView);
	}
	public void setValues() {
		// The adapter gets the mList reference that the worker filled.
		OBDCheckItemFreezeFrameDataAdapter mAdapter=new OBDCheckItemFreezeFrameDataAdapter(this, mList);
		mLvCheckFreezeFrameData.setAdapter(mAdapter);
	}
	
	/**
	 * @category 生成菜单
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item ids 1 and 2 are the ones matched in onOptionsItemSelected.
		menu.add(0, 1, 0, Text.save);
		menu.add(0, 2, 1, Text.cancle);
		
		return true;
	}
	
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * @category 选择菜单
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {	
		case 1://保存保存诊断结果记录 
			// With three y letters the year is still printed in full, because only a count of two
			// shortens it.
			SimpleDateFormat sdf=new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
			Date mDate=new Date();
			checkTime=sdf.format(mDate);
			// Clearing first stops a second save from repeating earlier entries; the objects added
			// are the mList entries themselves, changed in place.
			mListObject.clear();
			for(int i=0;i<mList.size();i++){
				CarCheckFreezeFrameData mCarCheckFreezeFrameData=mList.get(i);
				mCarCheckFreezeFrameData.setEcuIdTitle(ecuIdTitle);
				mCarCheckFreezeFrameData.setCarCheckTime(checkTime);
				mCarCheckFreezeFrameData.setCarTypes(carTypes);
				mCarCheckFreezeFrameData.setTime(time);
				mCarCheckFreezeFrameData.setCheckUiItemFreezeFrameDataID(mList.get(i).getCheckUiItemFreezeFrameDataID());
				mCarCheckFreezeFrameData.setCheckUiItemFreezeFrameDataValues(mList.get(i).getCheckUiItemFreezeFrameDataValues());
				mCarCheckFreezeFrameData.setCheckUiItemFreezeFrameDataUnit(mList.get(i).getCheckUiItemFreezeFrameDataUnit());
				mListObject.add(mCarCheckFreezeFrameData);
			}
			// Every record passed in one call carries the same checkTime.
			OBDUiActivity.mCarCheckFreezeFrameDataDao.insertCarCheckFreezeFrameData(mListObject);
			break;
		case 2: // 取消
			finish();
			break;

		}
		// Both handled items still fall through to the superclass call.
		return super.onOptionsItemSelected(item);
	}
	class MyThread extends Thread{

		@Override
		public void run() {
			try {
				// A fresh list is assigned each time the thread runs, before any frame is read.
				mList=new ArrayList<CarCheckFreezeFrameData>();
				Frame mFrame=OBDUiActivity.m_diag.ReadFrz();
				// A reply with zero frames is reported as a communication failure (300), not as
				// having no freeze-frame data.
				if(mFrame.count()!=0){
					for(int i=0;i<mFrame.count();i++){
						// Each ReceiveFrame is read by the keys name, value and unit, and each
						// value is cast to String.
						String frozenname=(String)((ReceiveFrame)mFrame.get(i)).get("name");
						String frozenvalue=(String)((ReceiveFrame)mFrame.get(i)).get("value");
						String frozenunit=(String)((ReceiveFrame)mFrame.get(i)).get("unit");
						mCarCheckFreezeFrameData=new CarCheckFreezeFrameData();
						mCarCheckFreezeFrameData.setCheckUiItemFreezeFrameDataID(frozenname);
						mCarCheckFreezeFrameData.setCheckUiItemFreezeFrameDataValues(frozenvalue);
						mCarCheckFreezeFrameData.setCheckUiItemFreezeFrameDataUnit(frozenunit);
						mList.add(mCarCheckFreezeFrameData);		
					}
					if(mList.size()>0){//有冻结帧数据的情况
						Message msg=mHandler.obtainMessage();
						msg.what=100;
						msg.arg1=1;
						mHandler.sendMessage(msg);
					}else{//无冻结帧数据的情况
						Message msg=mHandler.obtainMessage();
						msg.what=200;
						msg.arg1=2;
						mHandler.sendMessage(msg);
					}
				}else{//出现故障的情况
					Message msg=mHandler.obtainMessage();
					msg.what=300;
					msg.arg1=3;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any exception, including one from ReadFrz, gives the same failure message as an
				// empty reply.
				Message msg=mHandler.obtainMessage();
				msg.what=300;
				msg.arg1=3;
				mHandler.sendMessage(msg);
			}
			// This thread was created without a Runnable, so Thread.run() does nothing here.
			super.run();
		}
		
	}
}
