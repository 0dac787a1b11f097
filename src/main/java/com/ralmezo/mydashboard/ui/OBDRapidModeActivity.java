/*
 * Shows six live engine readings for the connected vehicle's engine ECU (rpm, voltage,
 * instantaneous fuel consumption, coolant temperature, intake air flow, ignition advance angle),
 * drives an rpm gauge image and a coolant bar, and can save the displayed values as a CarRapidData
 * record. getData looks up the stored item selection for the current car and ECU and resolves it
 * into CdsBuff, one SheetCds slot per reading in a fixed order; if nothing is stored it offers to
 * open the settings screen. A RefreshData worker thread reads each slot through OBDCdsValue and
 * posts the text to MHanlder on the main thread, where the message number picks the view. The
 * volatile StopRefresh and exitOK flags link the lifecycle callbacks to the worker: stopping sets
 * StopRefresh, and onPause and onDestroy spin until the worker sets exitOK. A null reading ends
 * the worker and leads to a communication-failure dialog that returns to OBDUiActivity.
 */
package com.ralmezo.mydashboard.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.comm.Binary;
import com.ralmezo.comm.Frame;
import com.ralmezo.entity.CarRapid;
import com.ralmezo.entity.CarRapidData;
import com.ralmezo.file.SheetCds;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.setting.ui.OBDSettingItemActivity;
import com.ralmezo.util.CoolantTempertureImgView;
import com.ralmezo.util.OBDCdsValue;
import com.ralmezo.util.OBDDataUtil;
import com.ralmezo.vw.DebugInfo;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Readings refresh only while a worker runs: onCreate starts one when the engine session is open,
 * and onResume starts another only after StopRefresh was set by the back key, onPause or
 * onDestroy, so a plain create-then-resume does not start two workers.
 */
public class OBDRapidModeActivity extends Activity{
	
	final static int MSGNUM = 100;
	/** 加速模式 */
	public static boolean isOver = false;
	/** 加速模式class */
	private static CarRapid mCarRapid = null;
	/**
	 * Stored item selection for the current car and ECU, found by the settings DAO in getData;
	 * null means nothing was configured, which sets getDataErr. Being static, it outlives a single
	 * activity instance.
	 */
	private static CarRapid mRapid = null;
	public static ProgressDialog mDialog = null;
	/** 图标 根布局 */
	FrameLayout mFlRapidIcon = null;
	/** 故障灯 根布局 */
	LinearLayout mLLrapidShowAlarmBody = null;
	/** 音乐播放器 */
	MediaPlayer mediaPlayer = null;
	ArrayList<Integer> mArrayList = null;
	int i = 0;
	/** 只含数字和小数点（可带前导负号）的非空字符串视为数值 */
	public boolean isNumeric(String str)
    {
    	  // The scan runs from the last character back to the first. An empty string returns
    	  // false. Any character other than a digit or '.' returns false, except a leading minus
    	  // sign on a longer string, so negative readings pass this test.
    	  int i = str.length();
    	  if (i == 0)
    	  {
    		  return false;
    	  }
    	
	    do
	    {  
	      // i reaching -1 means every character passed the loop condition. Examples: "-12.5"
	      // returns true; "-" returns false because the minus rule needs a longer string; "1-2"
	      // returns false because the minus is not at index 0.
	      if (--i < 0)
		  {  
		    return true;  
		  }  
	    }  
	    while ((str.charAt(i) >= '0' && str.charAt(i) <= '9') || (str.charAt(i) == '.') || (i == 0 && str.charAt(i) == '-' && str.length() > 1));  
	    return false;	    
    }	
	/** 保存根布局 */
	LinearLayout mLl_rapid_save = null;
	
	/** 向导图标 */
	ImageView mIV_rapid_img = null;
	/**
	 * 以下转速
	 * 		tv_rapid_rpm
	 * 		tv_rapid_rpm1 
	 */
	TextView mTv_rapid_rpm = null;
	TextView mTv_rapid_rpm1 = null;
	LinearLayout mLl_rapid_rpm = null;
	/**
	 * String table read from OBDUiActivity.Text when the activity object is built; it supplies the
	 * dialog, button and menu labels.
	 */
	StringTextLib Text = (com.ralmezo.vw.OBDUiActivity.Text);
	/**
	 * 以下电压
	 * 		tv_rapid_voltage
	 * 		tv_rapid_voltage1
	 */
	TextView mTv_rapid_voltage = null;
	TextView mTv_rapid_voltage1 = null;
	LinearLayout mLl_rapid_voltage = null;
	/**
	 * 以下瞬时油耗
	 * 		tv_rapid_fuelConsumption
	 * 		tv_rapid_fuelConsumption1
	 */
	TextView mTv_rapid_fuelConsumption = null;
	TextView mTv_rapid_fuelConsumption1 = null;
	LinearLayout mLl_rapid_fuelConsumption = null;
	/**
	 * 以下冷却液温度
	 * 		tv_rapidCoolantTemperatureData
	 */
	TextView mTv_rapidCoolantTemertureData = null;
	LinearLayout mLl_rapidCoolantTemperture = null;
	/** 冷却液温度进度条 */
	ProgressBar mPb_rapidCoolantTemperture = null;
	TextView mTv_rapidCoolantTemertureValue = null;
	
	TextView mTv_rapidCoolantTemperatureMultiple = null;
	/**
	 * 以下进气量
	 * 		tv_rapid_inletAirFlow
	 * 		tv_rapid_inletAirFlow1
	 */
	TextView mTv_rapid_inletAirFlow = null;
	TextView mTv_rapid_inletAirFlow1 = null;
	LinearLayout mLl_rapid_inletAirFlow = null;
	/**
	 * 以下点火提前角
	 * 		tv_rapid_ignitionAdvanceAngle
	 * 		tv_rapid_ignitionAdvanceAngle1
	 */
	TextView mTv_rapid_ignitionAdvanceAngle = null;
	TextView mTv_rapid_ignitionAdvanceAngle1 = null;
	LinearLayout mLl_rapid_ignitionAdvanceAngle = null;
	/**
	 * 以下是单位文字部分
	 */
	TextView mTv_rapid_rpmUnit = null;
	TextView mTv_rapid_voltageUnit = null;
	TextView mTv_rapid_fuelConsumptionUnit = null;
	TextView mTv_rapidCoolantTemertureUnit = null;
	TextView mTv_rapid_inletAirFlowUnit = null;
	TextView mTv_rapid_ignitionAdvanceAngleUnit = null;
	String noData;
	String str = null;
	Handler mHandler = null;
	/**
	 * Request list walked by MyData.getmList; each entry is cast to Binary and turned into a
	 * command string that is matched against returned IDs.
	 */
	Frame modeId;
	int alarm;
	CoolantTempertureImgView mCoolantTempertureImgView = null;
	
	/**
	 * 以下6个String主用于放 转速、电压、瞬时油耗、冷却液温度、进气量、点火提前角的名称的变量
	 */
	String rpm = null,
		voltage = null,
		fuelConsumption = null,
		coolantTemperture = null,
		inletAirFlow = null,
		ignitionAdvanceAngle = null;
	/**
	 * 以下6个String主用于放 转速、电压、瞬时油耗、冷却液温度、进气量、点火提前角的返回的数据的id的变量
	 */
	String rpmID = new String(),
		voltageID = new String(),
		fuelConsumptionID = new String(),
		coolantTempertureID = new String(),
		inletAirFlowID = new String(),
		ignitionAdvanceAngleID = new String();
	
	/**
	 * 以下6个String主用于放 转速、电压、瞬时油耗、冷却液温度、进气量、点火提前角的单位的变量
	 */
	String rpmUnit = null,
		voltageUnit = null,
		fuelConsumptionUnit = null,
		coolantTempertureUnit = null,
		inletAirFlowUnit = null,
		ignitionAdvanceAngleUnit = null;
	
	boolean isExcute = false;
	boolean isStart = false;
	/**
	 * Written on the UI thread and read by the RefreshData worker between items, hence volatile;
	 * true asks the worker to leave its loop.
	 */
	volatile boolean StopRefresh = false;
	/** 保存数据的变量 */
	CarRapidData mCarRapidData = null;
	int rapidId = 0;
	PopupWindow popupWindow = null;
	boolean isAlarm = true;
	ArrayList<Integer> mList = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops the worker before the activity goes away; onPause then waits for it to
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			StopRefresh = true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rapid);
		// MHanlder is built here on the main thread, and Handler's no-argument constructor binds
		// it to the calling thread's looper, so messages posted by worker threads are handled
		// where views may be changed.
		mHandler = new MHanlder(getMainLooper());
		// EngineEnterSucc is the engine session flag kept by OBDUiActivity. Without it only a
		// notice dialog is shown: the views still get their "----" placeholders below, but no
		// names are set and no worker starts.
		if(OBDUiActivity.EngineEnterSucc){
			DebugInfo.debugLog("time", "getData=====Begin===========");
			getData();
			DebugInfo.debugLog("time", "getData=====end===========");
		}else{
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			LinearLayout mLinearLayout = new LinearLayout(this);
			mLinearLayout.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			mLinearLayout.setGravity(Gravity.CENTER);
			mLinearLayout.setOrientation(LinearLayout.VERTICAL);
			
			ImageView mImageView = new ImageView(this);
			mImageView.setImageResource(R.drawable.prompt);
			TextView mTextView = new TextView(this);
			mTextView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			mTextView.setTextSize(20);
			mTextView.setGravity(Gravity.CENTER);
			mTextView.setText(Text.iOBD2);
			Button mButton = new Button(this);
			
			mButton.setTextSize(20);
			mButton.setTextColor(Color.WHITE);
			mButton.setText(Text.countersign);
			mButton.setBackgroundResource(R.drawable.countersign);
			
			mLinearLayout.addView(mImageView);
			mLinearLayout.addView(mTextView);
			mLinearLayout.addView(mButton);
			
			ab.setView(mLinearLayout);
			final Dialog mDialog = ab.create();
			mDialog.show();
			// The confirm button only dismisses the notice; the activity stays open showing
			// placeholders.
			mButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					
				}
				
			});
		}
		
		DebugInfo.debugLog("time", "init=====Begin===========");
		// init must come before InitValue.setInit and showNames, since both write to the views it
		// looks up; getData above only fills strings and CdsBuff, so it may run first.
		init();
		DebugInfo.debugLog("time", "init=====Begin===========");
		InitValue initValue = new InitValue(getMainLooper());
		initValue.setInit();
		if (OBDUiActivity.EngineEnterSucc) {
			showNames();

			// The same broadcast is sent before each worker start in onResume.
			sendBroadcast(new Intent("rapidBrocast"));
			// Cleared right before the start so the worker's loop condition holds from its first
			// check.
			StopRefresh = false;
			new RefreshData().start();

		}
	}
	
	/** Shows the names and units that getData found for the six readings. */
	private void showNames() {
		mTv_rapid_rpm1.setText(rpm);
		mTv_rapid_voltage1.setText(voltage);
		mTv_rapid_fuelConsumption1.setText(fuelConsumption);
		mTv_rapidCoolantTemertureValue.setText(coolantTemperture);
		mTv_rapid_inletAirFlow1.setText(inletAirFlow);
		mTv_rapid_ignitionAdvanceAngle1.setText(ignitionAdvanceAngle);
		
		mTv_rapid_rpmUnit.setText(rpmUnit);
		mTv_rapid_voltageUnit.setText(voltageUnit);
		mTv_rapid_fuelConsumptionUnit.setText(fuelConsumptionUnit);
		mTv_rapidCoolantTemertureUnit.setText(coolantTempertureUnit);
		mTv_rapid_inletAirFlowUnit.setText(inletAirFlowUnit);
		mTv_rapid_ignitionAdvanceAngleUnit.setText(ignitionAdvanceAngleUnit);
	}

	/**
	 * Builds an overlay inside the rpm icon frame: a weighted empty TextView above a weighted
	 * container holding the 200-pixel-wide alarm text view mTextViewAlarm. MHanlder removes
	 * mLinearLayout1 from the frame on each rpm update, so the overlay lasts only until the next
	 * rpm reading.
	 */
	public void setLayoutAlarm() {
		mLinearLayout1 = new LinearLayout(this);
		mLinearLayout1.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mLinearLayout1.setGravity(Gravity.CENTER);		
		mLinearLayout1.setOrientation(LinearLayout.VERTICAL);
		TextView mTextView = new TextView(this);
		mTextView
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		
		LinearLayout mLinearLayout = new LinearLayout(this);
		mLinearLayout
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setGravity(Gravity.CENTER);

		mTextViewAlarm = new TextView(this);
		mTextViewAlarm
				.setLayoutParams(new LayoutParams(200,LayoutParams.FILL_PARENT));
		mTextViewAlarm.setGravity(Gravity.TOP);
		mLinearLayout.addView(mTextViewAlarm);
		mLinearLayout1.addView(mTextView);
		mLinearLayout1.addView(mLinearLayout);
		mFlRapidIcon.addView(mLinearLayout1);
	}
	
	/**
	 * Resolves the six configured readings into names, units and CdsBuff slots. With no stored
	 * selection it instead sets getDataErr and shows a dialog: cancel finishes the activity, yes
	 * opens OBDSettingItemActivity for this car and ECU; after returning, onResume sees getDataErr
	 * and calls getData again.
	 */
	private boolean getData() {
		// Both mCarRapid and mRapid are static; onDestroy clears mCarRapid, and so does onResume
		// while no settings were found, so they are looked up again for the current vehicle and ECU.
		if (mCarRapid == null) {
			mCarRapid = new CarRapid();
			mCarRapid.setVehicleName(OBDUiActivity.carInfo.getVehicleName());
			mCarRapid.setCarName(OBDUiActivity.carInfo.getCarName());
			mCarRapid.setCarID(OBDUiActivity.carInfo.getStrCarID());
			mCarRapid.setTime(OBDUiActivity.carInfo.getTime());
			// The ECU id is kept as a decimal string, for example EngineID 16 gives "16", the same
			// form passed to the settings screen below.
			mCarRapid.setEcuID(String.format("%d", OBDUiActivity.EngineID));
			mRapid = OBDUiActivity.mCarRapidDAOSeting.findCarRapid(mCarRapid);
		}
		
		if (mRapid == null) {
			getDataErr = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(Text.SetRapidMode);
            builder.setNegativeButton(Text.cancle, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int whichButton) {
                	  finish();
                  }
            });

            builder.setPositiveButton(Text.yes, new DialogInterface.OnClickListener() {  
                  @Override
                  public void onClick(DialogInterface dialog, int whichButton) { 
                	  Intent mIntentMyDashboard = new Intent(OBDRapidModeActivity.this,
      						OBDSettingItemActivity.class);
      						mIntentMyDashboard.putExtra("VehicleName",OBDUiActivity.carInfo.getVehicleName());
      						mIntentMyDashboard.putExtra("strCarID", OBDUiActivity.carInfo.getStrCarID());
      						mIntentMyDashboard.putExtra("strEcuID", String.format("%d", OBDUiActivity.EngineID));
      						mIntentMyDashboard.putExtra("time", OBDUiActivity.carInfo.getTime());
      						mIntentMyDashboard.putExtra("CarName", OBDUiActivity.carInfo.getCarName());
      					startActivity(mIntentMyDashboard);
                  }
            });
            builder.create().show(); 
		}else{
			getDataErr = false;
			SheetCds cds;
			// Cleared so a repeat call from onResume rebuilds exactly six slots instead of
			// appending to the old ones.
			CdsBuff.clear();

			// -1 marks an item as not configured. It gets a null CdsBuff entry so later items keep
			// their slots, and its name and unit stay null.
			if (-1 != mRapid.getDsID_RapidRpm()) {
				cds = getCdsItem(mRapid.getDsID_RapidRpm());
				if (cds != null) {
					try {
						// Name and unit are byte data decoded with the charset name that
						// OBDUiActivity.cp gives for the current language; on
						// UnsupportedEncodingException the trace is printed and the field keeps
						// its earlier value. When no SheetCds has the id, cds is null, name and
						// unit stay unchanged, and the null is still added so slot order holds.
						rpm = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						rpmUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				CdsBuff.add(cds);
			} else {
				CdsBuff.add(null);
			}
			if (-1 != mRapid.getDsID_RapidVoltage()) {
				cds = getCdsItem(mRapid.getDsID_RapidVoltage());
				if (cds != null) {
					try {
						voltage = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						voltageUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				CdsBuff.add(cds);
			} else {
				CdsBuff.add(null);
			}
			if (-1 != mRapid.getDsID_RapidFuelConsumption()) {
				cds = getCdsItem(mRapid.getDsID_RapidFuelConsumption());
				if (cds != null) {
					try {
						fuelConsumption = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						fuelConsumptionUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				CdsBuff.add(cds);
			} else {
				CdsBuff.add(null);
			}
			if (-1 != mRapid.getDsID_RapidCoolantTemperture()) {
				cds = getCdsItem(mRapid.getDsID_RapidCoolantTemperture());
				if (cds != null) {
					try {
						coolantTemperture = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						coolantTempertureUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				CdsBuff.add(cds);
			} else {
				CdsBuff.add(null);
			}
			if (-1 != mRapid.getDsID_RapidInletAirFlow()) {
				cds = getCdsItem(mRapid.getDsID_RapidInletAirFlow());
				if (cds != null) {
					try {
						inletAirFlow = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						inletAirFlowUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				CdsBuff.add(cds);
			} else {
				CdsBuff.add(null);
			}
			if (-1 != mRapid.getDsID_RapidIgnitionAdvanceAngle()) {
				cds = getCdsItem(mRapid.getDsID_RapidIgnitionAdvanceAngle());
				if (cds != null) {
					try {
						ignitionAdvanceAngle = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						ignitionAdvanceAngleUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				CdsBuff.add(cds);
			} else {
				CdsBuff.add(null);
			}
		}
		return true;
	}

	/**
	 * 初始化，以下为布局的命名以及findViewById()
	 */
	private void init() {
		// Needs setContentView(R.layout.rapid) to have run first; every text view looked up here
		// gets a bold-italic monospace face.
		mFlRapidIcon = (FrameLayout)findViewById(R.id.fl_rapidIcon);
		mLLrapidShowAlarmBody = (LinearLayout)findViewById(R.id.ll_rapidShowAlarmBody);
		mLl_rapid_rpm = (LinearLayout)findViewById(R.id.ll_rapid_rpm);
		mIV_rapid_img = (ImageView)findViewById(R.id.iv_rapid_img);
		mTv_rapid_rpm = (TextView)findViewById(R.id.tv_rapid_rpm);
		mTv_rapid_rpm.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_rapid_rpm1 = (TextView)findViewById(R.id.tv_rapid_rpm1);
		mTv_rapid_rpm1.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_rapid_rpmUnit = (TextView)findViewById(R.id.tv_rapid_rpmUnit);
		mTv_rapid_rpmUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		
		mLl_rapid_voltage = (LinearLayout)findViewById(R.id.ll_rapid_voltage);
		mTv_rapid_voltage = (TextView)findViewById(R.id.tv_rapid_voltage);
		mTv_rapid_voltage.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_rapid_voltage1 = (TextView)findViewById(R.id.tv_rapid_voltage1);
		mTv_rapid_voltage1.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_rapid_voltageUnit = (TextView)findViewById(R.id.tv_rapid_voltageUnit);
		mTv_rapid_voltageUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		
		mLl_rapid_fuelConsumption = (LinearLayout)findViewById(R.id.ll_rapid_fuelConsumption);
		mTv_rapid_fuelConsumption = (TextView)findViewById(R.id.tv_rapid_fuelConsumption);
		mTv_rapid_fuelConsumption.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_rapid_fuelConsumption1 = (TextView)findViewById(R.id.tv_rapid_fuelConsumption1);
		mTv_rapid_fuelConsumption1.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_rapid_fuelConsumptionUnit = (TextView)findViewById(R.id.tv_rapid_fuelConsumptionUnit);
		mTv_rapid_fuelConsumptionUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		
		mTv_rapidCoolantTemperatureMultiple = (TextView)findViewById(R.id.tv_rapidCoolantTemperatureMultiple);
		mTv_rapidCoolantTemperatureMultiple.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mLl_rapidCoolantTemperture = (LinearLayout)findViewById(R.id.ll_rapidCoolantTemperature);
		mPb_rapidCoolantTemperture = (ProgressBar)findViewById(R.id.pb_rapidCoolantTemperature);
		mTv_rapidCoolantTemertureData = (TextView)findViewById(R.id.tv_rapidCoolantTemperatureData);
		mTv_rapidCoolantTemertureData.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_rapidCoolantTemertureUnit = (TextView)findViewById(R.id.tv_rapidCoolantTemperatureUnit);
		mTv_rapidCoolantTemertureUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_rapidCoolantTemertureValue = (TextView)findViewById(R.id.tv_rapidCoolantTemperatureValue);
		mTv_rapidCoolantTemertureValue.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		
		mLl_rapid_inletAirFlow = (LinearLayout)findViewById(R.id.ll_rapid_inletAirFlow);
		mTv_rapid_inletAirFlow = (TextView)findViewById(R.id.tv_rapid_inletAirFlow);
		mTv_rapid_inletAirFlow.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_rapid_inletAirFlow1 = (TextView)findViewById(R.id.tv_rapid_inletAirFlow1);
		mTv_rapid_inletAirFlow1.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_rapid_inletAirFlowUnit = (TextView)findViewById(R.id.tv_rapid_inletAirFlowUnit);
		mTv_rapid_inletAirFlowUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		
		mLl_rapid_ignitionAdvanceAngle = (LinearLayout)findViewById(R.id.ll_rapid_ignitionAdvanceAngle);
		mTv_rapid_ignitionAdvanceAngle = (TextView)findViewById(R.id.tv_rapid_ignitionAdvanceAngle);
		mTv_rapid_ignitionAdvanceAngle.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_rapid_ignitionAdvanceAngle1 = (TextView)findViewById(R.id.tv_rapid_ignitionAdvanceAngle1);
		mTv_rapid_ignitionAdvanceAngle1.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_rapid_ignitionAdvanceAngleUnit = (TextView)findViewById(R.id.tv_rapid_ignitionAdvanceAngleUnit);
		mTv_rapid_ignitionAdvanceAngleUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
	
	}

	/**
	 * Starts one consumer thread on a fresh MyData; that thread keeps calling getmList until
	 * isExcute becomes true, blocking whenever no list has been handed in through setmList.
	 */
	public void execute() {
		MyData myData = new MyData();
		MyConsumer myConsumer = new MyConsumer(myData);
		Thread myConsumerData = new Thread(myConsumer);
		myConsumerData.start();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (OBDUiActivity.EngineEnterSucc) 
		{
			// StopRefresh is true only after a stop, so the first onResume after onCreate skips
			// this block and the worker started in onCreate keeps running alone.
			if(StopRefresh)
			{
				if (getDataErr) {
					// No setup was found before; look it up again in case it has been configured.
					mCarRapid = null;
					getData();
					showNames();
				}
				// The flag is cleared before the worker starts, or its loop would exit at once.
				// setInit runs on the UI thread before any posted reading can be handled, so the
				// placeholders never overwrite fresh values.
				StopRefresh = false;
				sendBroadcast(new Intent("rapidBrocast"));
				new RefreshData().start();
				InitValue initValue = new InitValue(getMainLooper());
				initValue.setInit();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The wait below spins the UI thread until RefreshData sets exitOK; the worker checks
		// StopRefresh only between items, so this can last as long as one OBDCdsValue read.
		StopRefresh = true;
		// 等待刷新线程退出
		while (!exitOK)
		{
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DebugInfo.debugLog("time", "onDestroy=====Begin===========");
		// Same wait as in onPause; afterwards the static lookup key is cleared so the next
		// instance queries the DAO again for whichever car and ECU are current.
		StopRefresh = true;
		while (!exitOK)
		{
			
		}	
		mCarRapid = null;
		DebugInfo.debugLog("time", "onDestroy=====end===========");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Two items: Menu.FIRST saves a snapshot, Menu.FIRST + 1 closes the screen.
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE,Text.save);
		menu.add(Menu.NONE, Menu.FIRST + 1, Menu.FIRST,Text.cancle);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			// Each save builds a new CarRapidData stamped with the current time and the car and
			// ECU identity, then passes it to the DAO.
			mCarRapidData = new CarRapidData();
			SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");//设置日期格式
        	Date mDate = new Date();
        	String checkTime = sdf.format(mDate);
        	mCarRapidData.setCarSaveTime(checkTime);
			mCarRapidData.setVehicleName(OBDUiActivity.carInfo.getVehicleName());
			mCarRapidData.setCarID(OBDUiActivity.carInfo.getCarID());
			mCarRapidData.setCarName(OBDUiActivity.carInfo.getCarName());
			mCarRapidData.setTime(OBDUiActivity.carInfo.getTime());
			mCarRapidData.setEcuID(String.format("%d", OBDUiActivity.EngineID));

			// Values are copied from what is on screen, so an unconfigured or not yet read item is
			// saved as "----"; units and names come from the fields getData filled and are null
			// for items that were never configured.
			mCarRapidData.setRapid_rpmData(mTv_rapid_rpm.getText().toString());
			mCarRapidData.setRapid_voltageData(mTv_rapid_voltage.getText().toString());
			mCarRapidData.setRapid_fuelConsumptionData(mTv_rapid_fuelConsumption.getText().toString());
			mCarRapidData.setRapid_coolantTempertureData(mTv_rapidCoolantTemertureData.getText().toString());
			mCarRapidData.setRapid_inletAirFlowData(mTv_rapid_inletAirFlow.getText().toString());
			mCarRapidData.setRapid_ignitionAdvanceAngleData(mTv_rapid_ignitionAdvanceAngle.getText().toString());
			
			mCarRapidData.setRapid_rpmUnit(rpmUnit);
			mCarRapidData.setRapid_voltageUnit(voltageUnit);
			mCarRapidData.setRapid_fuelConsumptionUnit(fuelConsumptionUnit);
			mCarRapidData.setRapid_coolantTempertureUnit(coolantTempertureUnit);
			mCarRapidData.setRapid_inletAirFlowUnit(inletAirFlowUnit);
			mCarRapidData.setRapid_ignitionAdvanceAngleUnit(ignitionAdvanceAngleUnit);
			
			mCarRapidData.setRapid_rpmValue(rpm);
			mCarRapidData.setRapid_voltageValue(voltage);
			mCarRapidData.setRapid_fuelConsumptionValue(fuelConsumption);
			mCarRapidData.setRapid_coolantTempertureValue(coolantTemperture);
			mCarRapidData.setRapid_inletAirFlowValue(inletAirFlow);
			mCarRapidData.setRapid_ignitionAdvanceAngleValue(ignitionAdvanceAngle);
			
			// The toasts report only the DAO's boolean result.
			boolean isInsert = OBDUiActivity.mCarRapidDataDAO.insertCarRapidData(mCarRapidData);
			if(isInsert)
			{
				Toast.makeText(this, "加速模式数据保存成功", Toast.LENGTH_LONG).show();
			}else
			{
				Toast.makeText(this, "加速模式数据保存失败", Toast.LENGTH_LONG).show();
			}
			break;
		case Menu.FIRST + 1:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Writes the "----" placeholder into all six value views; name and unit views are left alone.
	 */
	class InitValue
	{
		String values = "----";
		public InitValue(Looper looper)
		{
			
		}
		public void setInit()
		{
			mTv_rapid_rpm.setText(values);
			mTv_rapid_voltage.setText(values);
			mTv_rapid_fuelConsumption.setText(values);
			mTv_rapidCoolantTemertureData.setText(values);
			mTv_rapid_inletAirFlow.setText(values);
			mTv_rapid_ignitionAdvanceAngle.setText(values);
		}
	}
	/**
	 * Consumer side of MyData: loops on getmList while isExcute is false, each call blocking until
	 * a list is available.
	 */
	class MyConsumer implements Runnable {
		MyData myData;

		public MyConsumer(MyData myData) {
			this.myData = myData;
		}

		@Override
		public void run() {
			while (!isExcute) {
               myData.getmList();
			}
		}
	}

	/**
	 * One-slot hand-over between a producer calling setmList and the MyConsumer thread calling
	 * getmList, guarded by this object's monitor; a non-null mList means a list is waiting to be
	 * consumed.
	 */
	public class MyData {
		List<Map<String, Object>> mList = null;
		boolean isSend = false;

		/**
		 * If a list is still pending, waits once for the consumer's notify, then stores the new
		 * list and wakes a waiting consumer.
		 */
		public synchronized void setmList(List<Map<String, Object>> mList) 
		{
			if (this.mList != null) {
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			this.mList = mList;
			notify();
		}

		/**
		 * Waits once if nothing is pending, then for each request in modeId posts one message
		 * (what = index + 1) whose Bundle carries the request ID under "ID" and the matching value
		 * under "values".
		 */
		public synchronized List<Map<String, Object>> getmList() 
		{
			if (mList == null) 
			{
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			List<Map<String, Object>> mGet = mList;
			// Example: with two requests whose command strings are "AB" and "CD", and a list
			// holding only an entry with ID "ab", the first message carries that entry's value and
			// the second carries an empty string.
			for(int i = 0; i < modeId.count(); i++)
			{
				String requesID = ((Binary) modeId.get(i)).binaryToCommand();
				String requesValues = new String();
				for(int j = 0; j < mGet.size(); j++)
				{
					String ID = mGet.get(j).get("ID").toString();
					String values = mGet.get(j).get("values").toString();
					// IDs compare case-insensitively and the first match wins.
					if(requesID.equalsIgnoreCase(ID))
					{
						requesValues = values;
						break;
					}
				}
				Message msg = mHandler.obtainMessage();
				msg.what = i+1;
				Bundle mBundle = new Bundle();
				mBundle.putString("ID", requesID);
				mBundle.putString("values", requesValues);
				msg.setData(mBundle);
				mHandler.sendMessage(msg);
				isSend = true;
			}
			// Once a message has been posted, the slot is emptied and a waiting producer is woken,
			// letting setmList store the next list.
			if(isSend)
			{
				mList = null;
				notify();
			}
			return mGet;
		}
	}
	
	/**
	 * Worker that polls the six CdsBuff slots in order, round after round, while the engine
	 * session is open and no stop was requested.
	 */
	class RefreshData extends Thread
	{
		@Override
		public void run() {
			DebugInfo.debugLog("time", "run=====Begin===========");
			// onPause and onDestroy spin until this goes back to true, so it must be reset on
			// every exit path.
			exitOK = false;
			// With no stored selection there is nothing to read, so the worker skips the loop and
			// only marks exitOK.
			if(!getDataErr)
			{
				while (OBDUiActivity.EngineEnterSucc && !StopRefresh)
				{
					// CdsBuff holds one entry per item, in the fixed order rpm, voltage, fuel,
					// coolant, air flow, ignition, so i+1 matches handler cases 1..6. An item
					// that is not configured holds a null entry and keeps its slot.
					for (int i = 0; i < CdsBuff.size()&&!StopRefresh; i++)
					{
						if(CdsBuff.get(i)!=null)
						{
							// Reads the item's current value as text; an unconfigured slot gets
							// the placeholder so its view keeps showing "----".
							values = OBDCdsValue.getValue(CdsBuff.get(i));
						}else{
							values = "----";
						}
						
						// A null reading is treated as lost communication: case 300 in MHanlder,
						// checked again through arg1, clears the connection flags and shows the
						// failure dialog, and the worker ends at once.
						if (values == null)
						{
							Message msg = mHandler.obtainMessage();
							msg.what = 300;
							msg.arg1 = 300;
							mHandler.sendMessage(msg);
							exitOK = true;
							return;
						}
						Message msg = mHandler.obtainMessage();
				        msg.what = i+1;
				        msg.obj = values;
				        mHandler.sendMessage(msg);
		                
						// In demo mode each item is followed by a 30 ms pause; otherwise the loop
						// goes as fast as reads return.
						if (OBDUiActivity.demo)
							try {
								sleep(30);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
					}
				}
			}
			// Normal exit, reached when StopRefresh is set, the engine session flag is cleared, or
			// getDataErr was true.
			exitOK = true;
			DebugInfo.debugLog("time", "run=====end===========");
		}
	}
	/** 客户界面 */
	/** 警告灯根布局 */
	LinearLayout mLinearLayoutAlarm = null;
	TextView mTextViewAlarm1 = null;
	TextView mTextViewAlarm2 = null;
	TextView mTextViewAlarm3 = null;
	/** 要显示的警告文字 */
	TextView mTextViewAlarm = null;
	LinearLayout mLinearLayout1 = null;
	/**
	 * Linear search of the loaded cds table for the first entry whose iden equals id; returns null
	 * when none matches, and getData stores that as an empty slot.
	 */
	private SheetCds getCdsItem(int id) {
		SheetCds cds = null;
		for (int i = 0; i < OBDUiActivity.db.excelFile.cds.size(); i++) {
			if (OBDUiActivity.db.excelFile.cds.get(i).iden == id) {
				cds = OBDUiActivity.db.excelFile.cds.get(i);
				break;
			}
		}
		return cds;
	}
	
/**
 * Handles worker messages on the main thread: what 1 to 6 put the reading into the matching view
 * in slot order, 300 reports lost communication, and 400 shows a not-supported notice. Readings 1
 * and 4 also drive the rpm gauge image and the coolant bar after the switch.
 */
class MHanlder extends Handler
{
	public MHanlder(Looper looper)
	{
		
	}

	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		// Readings carry their text in obj; for 300 and 400 obj is null and only arg1 is used.
		String value = (String) msg.obj;
		switch(msg.what)
		{
		case 1:
			mTv_rapid_rpm.setText(value);
			break;
		case 2:
			mTv_rapid_voltage.setText(value);
			break;
		case 3:
			mTv_rapid_fuelConsumption.setText(value);
			break;
		case 4:
			mTv_rapidCoolantTemertureData.setText(value);
			break;
		case 5:
			mTv_rapid_inletAirFlow.setText(value);
			break;
		case 6:
			mTv_rapid_ignitionAdvanceAngle.setText(value);
			break;
		case 300:
			if(msg.arg1 == 300)
			{
				// Clearing EngineEnterSucc ends any running worker loop and makes onResume skip
				// restarting it.
				OBDUiActivity.isConnectVCI = false;
				OBDUiActivity.EngineEnterSucc = false;
				AlertDialog.Builder ab = new AlertDialog.Builder(OBDRapidModeActivity.this);
				ab.setTitle(Text.prompt);
				ab.setMessage(Text.communicationFail);
				// Confirming closes Bluetooth and returns to OBDUiActivity with
				// FLAG_ACTIVITY_CLEAR_TOP, which closes activities stacked above an existing
				// OBDUiActivity; finish() ends this one as well.
				ab.setPositiveButton(Text.countersign, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						OBDUiActivity.CloseBluetooth();
						Intent mIntent = new Intent(OBDRapidModeActivity.this, OBDUiActivity.class);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(mIntent);
						finish();
					}
				});
				ab.show();
			}
			break;
		// Builds the same kind of notice as onCreate does, with the noSupport text; its confirm
		// button only dismisses it.
		case 400:
			if(msg.arg1 == 400)
			{
				AlertDialog.Builder ab = new AlertDialog.Builder(OBDRapidModeActivity.this);
				LinearLayout mLinearLayout = new LinearLayout(OBDRapidModeActivity.this);
				mLinearLayout.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				mLinearLayout.setGravity(Gravity.CENTER);
				mLinearLayout.setOrientation(LinearLayout.VERTICAL);
				
				ImageView mImageView = new ImageView(OBDRapidModeActivity.this);
				mImageView.setImageResource(R.drawable.prompt);
				TextView mTextView = new TextView(OBDRapidModeActivity.this);
				mTextView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				mTextView.setTextSize(20);
				mTextView.setGravity(Gravity.CENTER);
				mTextView.setText(Text.noSupport);
				Button mButton = new Button(OBDRapidModeActivity.this);
				
				mButton.setTextSize(20);
				mButton.setTextColor(Color.WHITE);
				mButton.setText(Text.countersign);
				mButton.setBackgroundResource(R.drawable.countersign);
				
				mLinearLayout.addView(mImageView);
				mLinearLayout.addView(mTextView);
				mLinearLayout.addView(mButton);
				
				ab.setView(mLinearLayout);
				final Dialog mDialog = ab.create();
				mDialog.show();
				mButton.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						
					}
				
			});
			}
			break;
		}
		if(msg.what == 1)
		{
			// Each rpm update takes the alarm overlays out of the icon frame before the gauge
			// image is chosen.
			mFlRapidIcon.removeView(mLinearLayout1);
			mFlRapidIcon.removeView(mLinearLayoutAlarm);
			// The placeholder counts as zero, so an unconfigured or not yet read rpm slot shows
			// the empty gauge image.
			if (value.equalsIgnoreCase("----")) {
				value = "0";
			}
			if (isNumeric(value)) {
				// The cast truncates toward zero, so "812.7" becomes 812.
				int i = (int) Double.parseDouble(value);
				// 转速 0~8000 映射到仪表图片 0~56
				int img = Math.round(i * 57.0f / 8000.0f);
				// Worked example: 4000 gives round(28.5) = 29; 8000 gives 57, clamped to 56; -100
				// gives round(-0.71) = -1, clamped to 0.
				if (img >= 56) {
					img = 56;
				}
				if (img <= 0) {
					img = 0;
				}
				// Index 0 uses dashboard_0 directly; 1 to 56 index OBDDataUtil.imgs.
				if (img == 0) {
					mIV_rapid_img.setImageResource(R.drawable.dashboard_0);
				} else {
					mIV_rapid_img.setImageResource(OBDDataUtil.imgs[img]);
				}
			}
		}
		// Coolant bar, with the same placeholder and numeric checks as rpm.
		if(msg.what == 4)
		{
			if (value.equalsIgnoreCase("----")) {
				value = "0";
			}
			if (isNumeric(value)) {
				int f = (int) Double.parseDouble(value);
				// Clamped to the range -40 to 250 before the shift below.
				if (f >= 200+50) {
					f = 200+50;
				} else if (f <= -40) {
					f = -40;
				}
				f += 50;
				
				// Worked example: a reading of 90 becomes 140, and 140 / 250 * 100 gives progress
				// 56; the upper clamp 250 becomes 300 and gives 120.
				mPb_rapidCoolantTemperture.setProgress((int) Math.abs(f / 250.0f * 100));
			}
		}
	}
}

/**
 * Starts true so the spins in onPause and onDestroy end at once when no worker has run;
 * RefreshData sets it false on entry and back to true on both of its return paths.
 */
volatile boolean exitOK = true;
/**
 * True when getData found no stored selection; the worker then skips reading, and onResume retries
 * the lookup.
 */
boolean getDataErr = false; 
/**
 * Last reading produced by RefreshData, the only writer; the same string object is posted as the
 * message obj.
 */
String values = new String();
/**
 * After a successful getData, six entries in the order rpm, voltage, fuel consumption, coolant,
 * air flow, ignition; null marks an unconfigured or unknown item.
 */
ArrayList<SheetCds> CdsBuff = new ArrayList<SheetCds>();
	
}
