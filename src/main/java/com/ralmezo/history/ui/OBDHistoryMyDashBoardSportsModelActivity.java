/*
 * Shows one saved sports-mode snapshot. onCreate reads the save time and EcuID from the launching
 * Intent. init binds the layout's text views. getData loads the stored record through the shared
 * DAO, keyed on the car currently held in OBDHistoryActivity.mCarInfo. setValues then draws the
 * rpm as an image plus text inside the frame and copies the other readings into their views. The
 * call order in onCreate matters, because setValues needs both the views from init and the strings
 * from getData. The back key and the single menu item both close the screen.
 */
package com.ralmezo.history.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmezo.entity.CarSportsData;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.SportsImgView;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

 /**
  *  历史回看  回看 车辆运动模式
  * */
public class OBDHistoryMyDashBoardSportsModelActivity extends Activity{

    /**
     * Taken from the Intent extra "EcuID", which defaults to 0 when absent. getData formats it as
     * a decimal string into the query key.
     */
    int EcuID;
	
	TextView mTvHistorySportsTitle = null;
	LinearLayout mLl_history_sports_save = null;
	FrameLayout mFl_history_sports_rpm = null;
	LinearLayout mLl_sports_speed = null;
	LinearLayout mLl_sports_fuelConsumption = null;
	LinearLayout mLl_sports_coolantTemerture = null;
	LinearLayout mLl_sports_acceleration = null;
	TextView mTv_history_sports_speedData = null;
	TextView mTv_history_sports_fuelConsumptionData = null;
	TextView mTv_history_sports_coolantTemertureData = null;
	TextView mTv_history_sports_accelerationData = null;
	TextView mTv_history_sports_speedValue = null;
	TextView mTv_history_sports_fuelConsumptionValue = null;
	TextView mTv_history_sports_coolantTemertureValue = null;
	TextView mTv_history_sports_accelerationValue = null;
	TextView mTv_history_sports_speedUnit = null;
	TextView mTv_history_sports_fuelConsumptionUnit = null;
	TextView mTv_history_sports_coolantTemertureUnit = null;
	TextView mTv_history_sports_accelerationUnit = null;
	
	/**
	 * Holds the rpm image currently in the frame. setValues removes it by reference before setIcon
	 * adds a new one, so one image replaces the other instead of stacking up.
	 */
	SportsImgView mSportsImgView = null;
	float sudu = 157.5f;
	
	String carSaveTime=null;//车辆保存时间
    String rpmData = null; 
    String speedData = null; 
    String fuelConsumptionData = null; 
    String coolantTemertureData = null; 
    String accelerationData = null; 
    String rpmValue = null; 
    String speedValue = null; 
    String fuelConsumptionValue = null; 
    String coolantTemertureValue = null; 
    String accelerationValue = null; 
    String rpmUnit = null; 
    String speedUnit = null; 
    String fuelConsumptionUnit = null; 
    String coolantTemertureUnit = null; 
    String accelerationUnit = null; 

	CarSportsData mCarSportsData = null;
	/**
	 * Holds the rpm text view currently in the frame and is replaced the same way as
	 * mSportsImgView.
	 */
	TextView mTextView = null;
	/**
	 * Translation strings, read from OBDUiActivity's static field when this activity is
	 * constructed.
	 */
	StringTextLib Text = OBDUiActivity.Text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_sports);
		carSaveTime=this.getIntent().getStringExtra("carCheckTime");//得到车辆保存时间
		EcuID = getIntent().getIntExtra("EcuID", 0);
		init();
		getData();
		setValues();
	}
	
	/**
	 * Walks the string from its last character to its first and accepts only ASCII digits (48 to
	 * 57) and '.'. Any other character, such as a minus sign or a space, makes it return false.
	 */
	public boolean isNumeric(String str){
		for (int i=str.length();--i>=0;){   
			int chr=str.charAt(i);   
        if((chr<48 || chr>57) && (chr != '.'))   
                   return false;   
        }   
        return true;   
	}
	public void setValues() {
		//设置转速动画效果
		//把接到的转速，数据类型转float ,然后运算，得到setIcon()方法中
		
		//设置显示转速的相关方法
		if(rpmData.equalsIgnoreCase("--")){
			rpmData ="0";
		}
		if(isNumeric(rpmData)){
			
			// Maps rpm onto the value passed to SportsImgView: rpm / 10000 * 180 + 180. For
			// example, 2500 gives 2.5, then 0.25, then 45, then 225; 0 gives 180 and 10000 gives
			// 360.
			float rpm = Float.valueOf(rpmData)/1000/10*180+180;
			float endSportsSpeed = Float.valueOf(rpmData);
			// Chooses the drawable by 500-rpm bands, each upper bound exclusive. For example, 2500
			// fails "< 2500" and lands in rpm_2500_3000. Every value from 4000 upward, including
			// 10000 and more, uses rpm_4000_10000. Each branch first removes the previous views so
			// the frame holds only one pair.
			if (endSportsSpeed < 500) {
				mFl_history_sports_rpm.removeView(mSportsImgView);
				mFl_history_sports_rpm.removeView(mTextView);
				setIcon(rpmData, rpm, R.drawable.rpm_0_500);
			} else if (endSportsSpeed < 1000) {
				mFl_history_sports_rpm.removeView(mSportsImgView);
				mFl_history_sports_rpm.removeView(mTextView);
				setIcon(rpmData, rpm, R.drawable.rpm_500_1000);
			} else if (endSportsSpeed < 1500) {
				mFl_history_sports_rpm.removeView(mSportsImgView);
				mFl_history_sports_rpm.removeView(mTextView);
				setIcon(rpmData, rpm, R.drawable.rpm_1000_1500);
			} else if (endSportsSpeed < 2000) {
				mFl_history_sports_rpm.removeView(mSportsImgView);
				mFl_history_sports_rpm.removeView(mTextView);
				setIcon(rpmData, rpm, R.drawable.rpm_1500_2000);
			} else if (endSportsSpeed < 2500) {
				mFl_history_sports_rpm.removeView(mSportsImgView);
				mFl_history_sports_rpm.removeView(mTextView);
				setIcon(rpmData, rpm, R.drawable.rpm_2000_2500);
			} else if (endSportsSpeed < 3000) {
				mFl_history_sports_rpm.removeView(mSportsImgView);
				mFl_history_sports_rpm.removeView(mTextView);
				setIcon(rpmData, rpm, R.drawable.rpm_2500_3000);
			} else if (endSportsSpeed < 3500) {
				mFl_history_sports_rpm.removeView(mSportsImgView);
				mFl_history_sports_rpm.removeView(mTextView);
				setIcon(rpmData, rpm, R.drawable.rpm_3000_3500);
			} else if (endSportsSpeed < 4000) {
				mFl_history_sports_rpm.removeView(mSportsImgView);
				mFl_history_sports_rpm.removeView(mTextView);
				setIcon(rpmData, rpm, R.drawable.rpm_3500_4000);
			} else if (endSportsSpeed < 10000) {
				mFl_history_sports_rpm.removeView(mSportsImgView);
				mFl_history_sports_rpm.removeView(mTextView);
				setIcon(rpmData, rpm, R.drawable.rpm_4000_10000);
			} else {
				mFl_history_sports_rpm.removeView(mSportsImgView);
				mFl_history_sports_rpm.removeView(mTextView);
				setIcon(rpmData, rpm, R.drawable.rpm_4000_10000);
			}
		}else{
    		// A non-numeric reading is still shown as raw text, but with value 0 and the
    		// lowest-band image.
    		mFl_history_sports_rpm.removeView(mSportsImgView);
    		mFl_history_sports_rpm.removeView(mTextView);
    		setIcon(rpmData, 0, R.drawable.rpm_0_500);
		}
		
		//设置其他数据
		mTv_history_sports_speedData.setText(speedData);
		mTv_history_sports_fuelConsumptionData.setText(fuelConsumptionData);
		mTv_history_sports_coolantTemertureData.setText(coolantTemertureData);
		mTv_history_sports_accelerationData.setText(accelerationData);
		mTv_history_sports_speedUnit.setText(speedUnit);
		mTv_history_sports_fuelConsumptionUnit.setText(fuelConsumptionUnit);
		mTv_history_sports_coolantTemertureUnit.setText(coolantTemertureUnit);
		mTv_history_sports_accelerationUnit.setText(accelerationUnit);
		mTv_history_sports_speedValue.setText(speedValue);
		mTv_history_sports_fuelConsumptionValue.setText(fuelConsumptionValue);
		mTv_history_sports_coolantTemertureValue.setText(coolantTemertureValue);
		mTv_history_sports_accelerationValue.setText(accelerationValue);
	}
	/**
	 * 设置ICON
	 */
	public void setIcon(String values, float sportsSpeed, int icon) {
		// Builds a centered text view that fills the frame, then adds the image after it. In a
		// FrameLayout, children added later are drawn above earlier ones, so the image sits over
		// the text. Both new views are kept in fields so the next setValues can remove them.
		mTextView = new TextView(this);
		mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));//设置布局
		mTextView.setGravity(Gravity.CENTER);//设置居中
		mTextView.setTypeface(Typeface.MONOSPACE,Typeface.BOLD_ITALIC);//设置字体
		mTextView.setText(values);
		mFl_history_sports_rpm.addView(mTextView);
		
		mSportsImgView = new SportsImgView(OBDHistoryMyDashBoardSportsModelActivity.this, sportsSpeed);
		mSportsImgView.setImageResource(icon);
		mFl_history_sports_rpm.addView(mSportsImgView);
	}
	//得到数据
	private void getData() {
		// Builds the lookup key from the save time, the selected car's vehicle name, ID and time,
		// and the EcuID as decimal (33 becomes "33").
		mCarSportsData = new CarSportsData();
		mCarSportsData.setCarSaveTime(carSaveTime);
		mCarSportsData.setVehicleName(OBDHistoryActivity.mCarInfo.getVehicleName());
	    mCarSportsData.setCarID(OBDHistoryActivity.mCarInfo.getStrCarID());
	    mCarSportsData.setTime(OBDHistoryActivity.mCarInfo.getTime());
	    mCarSportsData.setEcuID(String.format("%d", EcuID));
	    CarSportsData sportsData = null;
	    // Every reading, value and unit string is copied straight from the returned record into
	    // the fields that setValues reads.
	    sportsData = OBDUiActivity.mCarSportsDataDAO.findCarSportsData(mCarSportsData);
					    
	    rpmData = sportsData.getSports_rpmData();
	    speedData = sportsData.getSports_speedData();
	    fuelConsumptionData = sportsData.getSports_fuelConsumptionData();
	    coolantTemertureData = sportsData.getSports_coolantTemertureData();
	    accelerationData = sportsData.getSports_accelerationData();
	    rpmValue = sportsData.getSports_rpmValue();
	    speedValue = sportsData.getSports_speedValue();
	    fuelConsumptionValue = sportsData.getSports_fuelConsumptionValue();
	    coolantTemertureValue = sportsData.getSports_coolantTemertureValue();
	    accelerationValue = sportsData.getSports_accelerationValue();
	    rpmUnit = sportsData.getSports_rpmUnit();
	    speedUnit = sportsData.getSports_speedUnit();
	    fuelConsumptionUnit = sportsData.getSports_fuelConsumptionUnit();
	    coolantTemertureUnit = sportsData.getSports_coolantTemertureUnit();
	    accelerationUnit = sportsData.getSports_accelerationUnit();
	}
	private void init() {
		// Must run after setContentView, since findViewById searches the inflated history_sports
		// layout. Every bound view gets the same monospace bold-italic face.
		mTvHistorySportsTitle = (TextView) findViewById(R.id.tv_history_sports_title);
		mTvHistorySportsTitle.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);//设置字体
		mTvHistorySportsTitle.setText(Text.sportsMode);
		
		mFl_history_sports_rpm = (FrameLayout) findViewById(R.id.fl_history_sports_rpm);
		
		mTv_history_sports_speedData = (TextView) findViewById(R.id.tv_history_sports_speedData);
		mTv_history_sports_speedData.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);//设置字体
		mTv_history_sports_fuelConsumptionData = (TextView) findViewById(R.id.tv_history_sports_fuelConsumptionData);
		mTv_history_sports_fuelConsumptionData.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);//设置字体
		mTv_history_sports_coolantTemertureData = (TextView) findViewById(R.id.tv_history_sports_coolantTemertureData);
		mTv_history_sports_coolantTemertureData.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);//设置字体
		mTv_history_sports_accelerationData = (TextView) findViewById(R.id.tv_history_sports_accelerationData);
		mTv_history_sports_accelerationData.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);//设置字体
		
		mTv_history_sports_speedUnit = (TextView) findViewById(R.id.tv_history_sports_speedUnit);
		mTv_history_sports_speedUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);//设置字体
		mTv_history_sports_fuelConsumptionUnit = (TextView) findViewById(R.id.tv_history_sports_fuelConsumptionUnit);
		mTv_history_sports_fuelConsumptionUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);//设置字体
		mTv_history_sports_coolantTemertureUnit = (TextView) findViewById(R.id.tv_history_sports_coolantTemertureUnit);
		mTv_history_sports_coolantTemertureUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);//设置字体
		mTv_history_sports_accelerationUnit = (TextView) findViewById(R.id.tv_history_sports_accelerationUnit);
		mTv_history_sports_accelerationUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);//设置字体
		
		mTv_history_sports_speedValue = (TextView) findViewById(R.id.tv_history_sports_speedValue);
		mTv_history_sports_speedValue.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);//设置字体
		mTv_history_sports_fuelConsumptionValue = (TextView) findViewById(R.id.tv_history_sports_fuelConsumptionValue);
		mTv_history_sports_fuelConsumptionValue.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);//设置字体
		mTv_history_sports_coolantTemertureValue = (TextView) findViewById(R.id.tv_history_sports_coolantTemertureValue);
		mTv_history_sports_coolantTemertureValue.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);//设置字体
		mTv_history_sports_accelerationValue = (TextView) findViewById(R.id.tv_history_sports_accelerationValue);
		mTv_history_sports_accelerationValue.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);//设置字体
		
	}
	/** 返回键结束本界面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();//结束掉本界面
		}
		// Returns super's result, so default key handling still runs after finish.
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu  menu){
		menu.add(Menu.NONE, Menu.FIRST+0, 0, Text.cancle);//Menu.FIRST+0就是返回一个menu_id=1的函数
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {				
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {			
		switch(item.getItemId())
        {
            // Matches the single item id added in onCreateOptionsMenu.
            case Menu.FIRST+0:   finish();
                                 break;
        }
		return super.onOptionsItemSelected(item);
	}
                
}
