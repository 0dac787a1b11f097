/*
 * Shows one saved cruise-mode record as a needle speedometer with four labelled statistics below
 * it. onCreate reads the record's save time and ECU id from the launching Intent, and then calls
 * init, getData and setValues in that order. init must run first because setValues writes into the
 * views it looks up, and getData must run before setValues because it fills the strings that
 * setValues displays. The dial is a FrameLayout stacked with a base image, a centered speed label
 * and a rotated needle view. The back key and the single menu item both close the screen.
 */
package com.ralmezo.history.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmezo.entity.CarCruiseData;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.CruiseImgView;
import com.ralmezo.vw.DebugInfo;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

/**
 * Most of the state here is plain view references and strings that are loaded once per creation
 * and read back by setValues.
 */
public class OBDHistoryMyDashBoardCruiseModeActivity extends Activity{
	
	TextView mTvHistoryCruiseTitle = null;
	 
	FrameLayout mFl_history_cruise_rpm = null;
	
	TextView mTv_history_cruise_carDriverTimeData = null;
	TextView mTv_history_cruise_carDriverTimeValue = null;
	TextView mTv_history_cruise_carDriverTimeUnit = null;
	TextView mTv_history_cruise_mileageData = null;
	TextView mTv_history_cruise_mileageValue = null;
	TextView mTv_history_cruise_mileageUnit = null;
	TextView mTv_history_cruise_averageSpeedData = null;
	TextView mTv_history_cruise_averageSpeedValue = null;
	TextView mTv_history_cruise_averageSpeedUnit = null;
	TextView mTv_history_cruise_averageFuelConsumptionData = null;
	TextView mTv_history_cruise_averageFuelConsumptionValue = null;
	TextView mTv_history_cruise_averageFuelConsumptionUnit = null;
	
	
	/**
	 * Taken from the "EcuID" Intent extra, and 0 when the extra is absent; it becomes part of the
	 * lookup key in getData.
	 */
	int EcuID;
	float sudu = 180;
	/**
	 * The needle currently in the dial frame, kept so that a later setIcon call can be preceded by
	 * removing it.
	 */
	CruiseImgView mCruiseImgView = null;
	
	/**
	 * The speed label currently in the dial frame, kept for the same removal as mCruiseImgView.
	 */
	TextView mTextView = null;
	
	String rpmData = null;
	String carDriverTimeData = null;
	String mileageData = null;
	String averageSpeedData = null;
	String averageFuelConsumptionData = null;
	String rpmValue = null;
	String carDriverTimeValue = null;
	String mileageValue = null;
	String averageSpeedValue = null;
	String averageFuelConsumptionValue = null;
	String rpmUnit = null;
	String carDriverTimeUnit = null;
	String mileageUnit = null;
	String averageSpeedUnit = null;
	String averageFuelConsumptionUnit = null;
	
	/**
	 * Save time of the record to show; it is copied into the lookup key built in getData.
	 */
	String carCheckTime = null;
	CarCruiseData mCarCruiseData = null;
	
	/**
	 * Chooses the dial scale in setValues: 0 selects the 0–320 km/h dial, and any other value
	 * selects the 0–200 mph dial.
	 */
	int cruiseIconId = 0;

	/**
	 * Shared localized text table taken from OBDUiActivity, supplying the unit labels, title and
	 * menu caption.
	 */
	StringTextLib Text = OBDUiActivity.Text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.history_cruise);
		
		// Both extras are read before init and getData, because getData needs them to find the
		// record.
		carCheckTime = getIntent().getStringExtra("carCheckTime");
		EcuID = getIntent().getIntExtra("EcuID", 0);
		
		init();
		getData();
		setValues();
		
	}
	/**比较是否是数字，是的话返回 true*/
	public boolean isNumeric(String str){
		// Scans from the last character to the first and accepts only '0'–'9' (48–57) and '.'
		// (46). A sign, space or exponent makes the result false, so "-5" and "----" both count as
		// non-numeric here.
		for(int i = str.length();--i>=0;){
			int chr=str.charAt(i);
			if((chr<48 || chr>57) && chr != 46)
				return false;
		}
		return true;
	}
	/**给速度表布局设置图标，给各个控件设置内容*/
	public void setValues(){
		
		// In the km/h dial, the base image goes in first so that the label and needle added by
		// setIcon sit on top of it.
		if(cruiseIconId == 0){	//如果cruiseIconId为初始值
			

			ImageView mImageView = new ImageView(this);
			mImageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			mImageView.setImageResource(R.drawable.speed_320);
			mFl_history_cruise_rpm.addView(mImageView);
			
			// "----" is rewritten to "0" before the numeric test, so on this dial it draws as a
			// zero reading rather than taking the non-numeric path.
			if(rpmData.equalsIgnoreCase("----")){	//如果rpmData不是数字值，强制令其为0
				rpmData = "0";
			}
			
			if(isNumeric(rpmData)){		//如果rpmData是数字
				float speedData = Float.valueOf(rpmData);	//这个值的意思是输入的速度值（千米每小时）
				// Maps 0–320 km/h onto a needle angle of 180°–360°. For example, 160 km/h gives
				// 180 + 0.5 × 180 = 270°. Nothing clamps the value, so 400 km/h gives 405°.
				float cruiseSpeed = 180 + ( ( Float.valueOf(rpmData) / 320f) * 180f); //这个值的意思是输出角度值（0~320 千米每小时 对应 180° ~ 360°），320：最大速度（千米每小时）
				
				DebugInfo.debugLog("cruiseIconId =  ", "cruiseIconId = "+cruiseIconId);
				
				// Each band picks a background image for its speed range, in steps of 20 up to 160
				// and then one image for 160–320. For example, 45 km/h fails the <20 and <40 tests
				// and stops at <60, giving speed_320_40_60 and an angle of 180 + 45/320 × 180 =
				// 205.3125°. Every band first removes any previous needle and label so that only
				// one pair stays in the frame.
				if(speedData<20){
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingKilometerOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_320_0_20);
				}else if(speedData<40){
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingKilometerOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_320_20_40);
				}else if(speedData<60){
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingKilometerOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_320_40_60);
				}else if(speedData<80){
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingKilometerOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_320_60_80);
				}else if(speedData<100){
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingKilometerOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_320_80_100);
				}else if(speedData<120){
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingKilometerOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_320_100_120);
				}else if(speedData<140){
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingKilometerOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_320_120_140);
				}else if(speedData<160){
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingKilometerOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_320_140_160);
				}else if(speedData<320){
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingKilometerOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_320_160_320);
				}else{
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingKilometerOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_320_160_320);
				}
			}else{		//如果rpmData不是数字 
				// A non-numeric reading gets a needle angle of 180°, the same as a numeric
				// zero. The raw text is still shown in the label.
				setIcon( Text.settingKilometerOrHourUnit+"\n" + rpmData, 180f, R.drawable.speed_320_0_20);
			}
		}else{		 //如果cruiseIconId不为初始值
			
			// In the mph dial, the numeric test runs before the "----" rewrite below.
			// isNumeric("----") is false, so a "----" reading takes the non-numeric branch
			// instead, with no base dial image added.
			if(isNumeric(rpmData)){		//如果rpmData是数字 
				
				ImageView mImageView = new ImageView(this);
				mImageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				mImageView.setImageResource(R.drawable.speed_200);
				mFl_history_cruise_rpm.addView(mImageView);
				
				if(rpmData.equalsIgnoreCase("----")){	//如果rpmData不是数字值，强制令其为0
					rpmData = "0";
				}
				
				float speedData = Float.valueOf(rpmData);	//这个值的意思是输入的速度值（英里每小时）
				// Maps 0–200 mph onto 180°–360°. For example, 50 mph gives 180 + 0.25 × 180 =
				// 225°.
				float cruiseSpeed = 180 + ( ( Float.valueOf(rpmData) / 200f) * 180f); //这个值的意思是输出角度值（0~200 英里每小时 对应 180° ~ 360°），200：最大速度（英里每小时）
				
				// Bands go in steps of 10 up to 80, and one image then covers 80–200. For example,
				// 35 mph fails <10, <20 and <30, stops at <40, and gets speed_200_30_40 at 211.5°.
				if(speedData<10){
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingMileOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_200_0_10);
				}else if(speedData<20){
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingMileOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_200_10_20);
				}else if(speedData<30){
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingMileOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_200_20_30);
				}else if(speedData<40){
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingMileOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_200_30_40);
				}else if(speedData<50){
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingMileOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_200_40_50);
				}else if(speedData<60){
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingMileOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_200_50_60);
				}else if(speedData<70){
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingMileOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_200_60_70);
				}else if(speedData<80){
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingMileOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_200_70_80);
				}else if(speedData<200){
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingMileOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_200_80_200);
				}else{
					mFl_history_cruise_rpm.removeView(mCruiseImgView);
					mFl_history_cruise_rpm.removeView(mTextView);
					setIcon( Text.settingMileOrHourUnit+"\n" + rpmData, cruiseSpeed, R.drawable.speed_200_80_200);
				}
				
			}else{		//如果rpmData不是数字 
				mFl_history_cruise_rpm.removeView(mCruiseImgView);
				mFl_history_cruise_rpm.removeView(mTextView);
				// Same fallback on the mph dial: angle 180° and the lowest-range image.
				setIcon( Text.settingMileOrHourUnit+"\n" + rpmData, 180f, R.drawable.speed_200_0_10);
			}
		}
		
		// The statistic rows are filled whatever happened on the dial. Each row has a description
		// text, a unit text and a value text, all taken as stored in the record.
		mTv_history_cruise_carDriverTimeData.setText(carDriverTimeData);
		mTv_history_cruise_mileageData.setText(mileageData);
		mTv_history_cruise_averageSpeedData.setText(averageSpeedData);
		mTv_history_cruise_averageFuelConsumptionData.setText(averageFuelConsumptionData);
		mTv_history_cruise_carDriverTimeUnit.setText(carDriverTimeUnit);
		mTv_history_cruise_mileageUnit.setText(mileageUnit);
		mTv_history_cruise_averageSpeedUnit.setText(averageSpeedUnit);
		mTv_history_cruise_averageFuelConsumptionUnit.setText(averageFuelConsumptionUnit);
		mTv_history_cruise_carDriverTimeValue.setText(carDriverTimeValue);
		mTv_history_cruise_mileageValue.setText(mileageValue);
		mTv_history_cruise_averageSpeedValue.setText(averageSpeedValue);
		mTv_history_cruise_averageFuelConsumptionValue.setText(averageFuelConsumptionValue);
	}
	
	/**
	 *  设置图标，添加文本，添加内容
	 * @param values 显示的文本 
	 * @param cruiseSpeed 输出角度值（浮点数）
	 * @param icon 背景图标 
	 * */
	public void setIcon(String values,float cruiseSpeed, int icon){
		// Builds a new label each call, so callers remove the old one first. The label fills the
		// frame and is centered, so it sits in the middle of the dial.
		mTextView = new TextView(this);
		mTextView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams. FILL_PARENT));
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTextView.setText(values);
		mFl_history_cruise_rpm.addView(mTextView);
		
		// The needle is added after the label. FrameLayout draws later children on top, so the
		// stack from bottom to top is base dial, label, needle. The angle passed in is handed to
		// CruiseImgView at construction.
		mCruiseImgView = new CruiseImgView(this, cruiseSpeed);
		mCruiseImgView.setImageResource(icon);
		mFl_history_cruise_rpm.addView(mCruiseImgView);
	}
	
	 
	/**初始化数据*/
	private void getData() {
		
		// Builds a query object whose save time, ECU id, vehicle name, car id and time identify
		// the record. The last three come from the car currently held in
		// OBDHistoryActivity.mCarInfo, so that car must be set before this screen opens.
		mCarCruiseData = new CarCruiseData();
		mCarCruiseData.setCarSaveTime(carCheckTime);		//设置扫描时间
		mCarCruiseData.setEcuID(EcuID);						//设置ecuId
		mCarCruiseData.setVehicleName(OBDHistoryActivity.mCarInfo.getVehicleName());
		mCarCruiseData.setCarID(OBDHistoryActivity.mCarInfo.getStrCarID());
		mCarCruiseData.setTime(OBDHistoryActivity.mCarInfo.getTime());
		
		// The DAO result is read without a check below, so the lookup is expected to return a
		// record.
		CarCruiseData c = OBDUiActivity.mCarCruiseDataDAO.findCarCruiseData(mCarCruiseData);
		
		// Each field of the record is copied into its own string, and setValues reads from these
		// strings.
		rpmData = c.getCruise_rpmData();
		carDriverTimeData = c.getCruise_carDriverTimeData();
		mileageData = c.getCruise_mileageData();
		averageSpeedData = c.getCruise_averageSpeedData();
		averageFuelConsumptionData = c.getCruise_averageFuelConsumptionData();
		rpmUnit = c.getCruise_rpmUnit();
		carDriverTimeUnit = c.getCruise_carDriverTimeUnit();
		mileageUnit = c.getCruise_mileageUnit();
		averageSpeedUnit = c.getCruise_averageSpeedUnit();
		averageFuelConsumptionUnit = c.getCruise_averageFuelConsumptionUnit();
		rpmValue = c.getCruise_rpmValue();
		carDriverTimeValue = c.getCruise_carDriverTimeValue();
		mileageValue = c.getCruise_mileageValue();
		averageSpeedValue = c.getCruise_averageSpeedValue();
		averageFuelConsumptionValue = c.getCruise_averageFuelConsumptionValue();
		
	}
	/**初始化控件，设置字体*/
	private void init() {
		
		// Every text view gets the same monospace bold-italic face. The title text comes from the
		// shared text table rather than the layout.
		mTvHistoryCruiseTitle = (TextView) this.findViewById(R.id.tv_history_cruise_title);
		mTvHistoryCruiseTitle.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTvHistoryCruiseTitle.setText(Text.cruiseMode);	
		
		// The frame that setValues and setIcon stack the dial, label and needle into.
		mFl_history_cruise_rpm = (FrameLayout)this.findViewById(R.id.fl_history_cruise_rpm);
		mTv_history_cruise_carDriverTimeData = (TextView)this.findViewById(R.id.tv_history_cruise_carDriverTimeData);		//各个数据描述
		mTv_history_cruise_carDriverTimeData.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_history_cruise_mileageData = (TextView)this.findViewById(R.id.tv_history_cruise_mileageData);
		mTv_history_cruise_mileageData.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_history_cruise_averageSpeedData = (TextView)this.findViewById(R.id.tv_history_cruise_averageSpeedData);
		mTv_history_cruise_averageSpeedData.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_history_cruise_averageFuelConsumptionData = (TextView)this.findViewById(R.id.tv_history_cruise_averageFuelConsumptionData);
		mTv_history_cruise_averageFuelConsumptionData.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		
		mTv_history_cruise_carDriverTimeUnit = (TextView)this.findViewById(R.id.tv_history_cruise_carDriverTimeUnit);		//各个数据单位
		mTv_history_cruise_carDriverTimeUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_history_cruise_mileageUnit = (TextView)this.findViewById(R.id.tv_history_cruise_mileageUnit);
		mTv_history_cruise_mileageUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_history_cruise_averageSpeedUnit = (TextView)this.findViewById(R.id.tv_history_cruise_averageSpeedUnit);
		mTv_history_cruise_averageSpeedUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_history_cruise_averageFuelConsumptionUnit = (TextView)this.findViewById(R.id.tv_history_cruise_averageFuelConsumptionUnit);
		mTv_history_cruise_averageFuelConsumptionUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		
		mTv_history_cruise_carDriverTimeValue = (TextView)this.findViewById(R.id.tv_history_cruise_carDriverTimeValue);		//各个数据值
		mTv_history_cruise_carDriverTimeValue.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_history_cruise_mileageValue = (TextView)this.findViewById(R.id.tv_history_cruise_mileageValue);
		mTv_history_cruise_mileageValue.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_history_cruise_averageSpeedValue = (TextView)this.findViewById(R.id.tv_history_cruise_averageSpeedValue);
		mTv_history_cruise_averageSpeedValue.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_history_cruise_averageFuelConsumptionValue = (TextView)this.findViewById(R.id.tv_history_cruise_averageFuelConsumptionValue);
		mTv_history_cruise_averageFuelConsumptionValue.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		
	}
	//拦截back键
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
			// Back closes the activity here, and then the event still goes on to the base class;
			// all other keys pass straight through.
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				this.finish();
				break;
			default:
				break;
			}

			return super.onKeyDown(keyCode, keyEvent);
		}

		// 设置Menu菜单
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Adds the single menu entry, with id Menu.FIRST and the table's cancel caption.
			// Returning true lets the menu show.
			menu.add(0, Menu.FIRST, 0,  Text.cancle);
			return true;
		}

		@Override
		public boolean onPrepareOptionsMenu(Menu menu) {
			return super.onPrepareOptionsMenu(menu);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Selecting the Menu.FIRST entry closes the screen, matching the back key; any other
			// id only reaches the base class.
			switch (item.getItemId()) {
			case Menu.FIRST:
				finish();
				break;
			default:
				break;
			}
			return super.onOptionsItemSelected(item);
		}
}
