/*
 * Shows live vehicle readings on one screen: a speed dial and four text readings, each with a name
 * and a unit. When an engine session is open, onCreate reads the dial scale from the stored car
 * parameters and resolves the five configured data items into CdsBuff through getData. It then
 * starts RefreshData, which reads the items in turn and posts each result to MCruiseHanlder on the
 * main thread, using what 1 to 5 by position. The handler redraws the dial for what 1, sets the
 * text views for 2 to 5, and shows the failure dialog on 300. The volatile flags StopRefresh and
 * exitOK coordinate the thread with the back key, onPause and onResume. The static mCarCruise and
 * mCruise keep the cruise setup across instances until onDestroy clears it.
 */
package com.ralmezo.mydashboard.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.alarm.mp3.OBDAlarmMp3Service;
import com.ralmezo.comm.Frame;
import com.ralmezo.entity.CarCruise;
import com.ralmezo.entity.CarCruiseData;
import com.ralmezo.entity.CarParametersSetting;
import com.ralmezo.file.SheetCds;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.setting.ui.OBDSettingItemActivity;
import com.ralmezo.util.CruiseImgView;
import com.ralmezo.util.OBDCdsValue;
import com.ralmezo.vw.DebugInfo;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The fields fall into three groups: views that init finds or that setIcon and setLayoutAlarm
 * build, item names and units that getData decodes, and flags shared with the refresh thread.
 */
public class OBDCruiseModeActivity extends Activity {
	
	static final int MSGNUM = 110;
	
	//pic rpm
	FrameLayout mFl_cruise_rpm = null;
	
	//driving time
	LinearLayout mLl_cruise_carDriverTime = null;
	/**
	 * Each reading has three text views: the value view that the handler updates, the view with
	 * suffix 1 that shows the item name, and the Unit view; showNames fills the last two.
	 */
	TextView mTv_cruise_carDriverTime = null;
	TextView mTv_cruise_carDriverTime1 = null;
	TextView mTv_cruise_carDriverTimeUnit = null;
	
	//mileage
	LinearLayout mLl_cruise_mileage = null;
	TextView mTv_cruise_mileage = null;
	TextView mTv_cruise_mileage1 = null;
	TextView mTv_cruise_mileageUnit = null;
	
	//average speed
	LinearLayout mLl_cruise_averageSpeed = null;
	TextView mTv_cruise_averageSpeed = null;
	TextView mTv_cruise_averageSpeed1 = null;
	TextView mTv_cruise_averageSpeedUnit = null;
	
	//Average fuel consumption
	LinearLayout mLl_cruise_averageFuelConsumption = null;
	TextView mTv_cruise_averageFuelConsumption = null;
	TextView mTv_cruise_averageFuelConsumption1 = null;
	TextView mTv_cruise_averageFuelConsumptionUnit = null;
	
	String str = null;
	/**
	 * These are static, so they outlive one activity instance: mCarCruise is the lookup key and
	 * mCruise is the setup found for it, and getData repeats the lookup only while mCarCruise is
	 * null.
	 */
	private static CarCruise mCarCruise = null;
	private static CarCruise mCruise = null;
	public static ProgressDialog mDialog = null;
	Handler mHandler = null;
	CruiseImgView mCruiseImgView  = null;
	ImageView mIvCruiseSpeed  = null;
	
	
	SharedPreferences mSharedPreferences = null;
	SharedPreferences.Editor mEditor = null;
	
	/**
	 * Item names decoded in getData; a name stays null for an item that is not configured or not
	 * found, and the save menu item stores these names next to the readings.
	 */
	String rpm = null;
	String carDriverTime = null;
	String mileage = null;
	String averageSpeed = null;
	String averageFuelConsumption = null;
	
	
	String rpmID = new String();
	String carDriverTimeID = new String();
	String mileageID = new String();
	String averageSpeedID = new String();
	String averageFuelConsumptionID = new String();
	
	/**
	 * Units decoded the same way as the names; rpmUnit has no view of its own, but it is still
	 * saved with the snapshot.
	 */
	String rpmUnit = null;
	String carDriverTimeUnit = null;
	String mileageUnit = null;
	String averageSpeedUnit = null;
	String averageFuelConsumptionUnit = null;
	
	Frame mCruiseModeId = null;
	
	boolean isCruiseStart = false;
	boolean isCruiseExcute = false;
	
	CarCruiseData mCarCruiseData = null;
	
	 /**
	  * Pointer value for a reading of zero; the handler adds the scaled reading to it, so on the
	  * 320 scale a speed of 160 gives 160/320*180 + 180 = 270.
	  */
	 float speed = 180;
	 /**
	  * Taken from the stored speed unit setting in onCreate: 0 selects the 320 dial with the
	  * kilometre unit text, and any other value selects the 200 dial with the mile unit text.
	  */
	 int cruiseIconId = 0;
	
	 /**
	  * Centre text of the dial with the unit and the reading; setIcon creates a new one on every
	  * speed message, after the handler has removed the old one.
	  */
	 TextView mTextView = null;
     
     ArrayList <Integer> mList = null;
     
     /**
      * Written only when a speed reading parses as a number; the save menu item stores it as the
      * speed value.
      */
     String speedValue =new String();//用于暂存速度的  值 
     
     //警告灯的位置标志
	 LinearLayout mLinearLayoutAlarm = null;
	 TextView mTextViewAlarm1 = null;
     TextView mTextViewAlarm2 = null;
     TextView mTextViewAlarm3 = null;
     /**
      * Created by setLayoutAlarm and passed to OBDMyDashboardActivity.setAlarm on each speed
      * message; it stays null on any path where setLayoutAlarm is not called.
      */
     TextView mTextViewAlarm = null;
     
     
     
     //巡航模式 数据流项
     ArrayList<SheetCds> CdsBuff = new ArrayList<SheetCds>();
     
     
	/**
	 * String table shared from OBDUiActivity; every label, dialog text and unit suffix on this
	 * screen comes from it.
	 */
	StringTextLib Text = OBDUiActivity.Text;
	
	/**
	 * Raised by getData when no cruise setup is stored for the car; RefreshData then exits at
	 * once, and onResume uses it to retry the lookup.
	 */
	boolean getDataErr = false;
	
    /**
     * Returns whether value parses: as an int when numType is "Int" (any case), and as a float for
     * any other type. A null value or a null numType throws inside the try and so gives false.
     * Float.valueOf also accepts forms such as "1e3", " 12 " or "NaN", so those count as numbers.
     */
    public boolean isNumber(String value, String numType)
    {
    	boolean bRet=false;
    	
    	try
    	{
    		if (numType.equalsIgnoreCase("Int"))
    			Integer.valueOf(value);
    		else if (numType.equalsIgnoreCase("Float"))
    			Float.valueOf(value);
    		else Float.valueOf(value);
    		
    		bRet = true;
    	}catch(Exception e)
    	{
    		bRet = false;
    	}
    	return bRet;
    }
    /**
     * Scans from the end and accepts only ASCII digits (48 to 57) and the dot (46). An empty
     * string gives true, "1.2.3" gives true and "-5" gives false; a null text throws.
     */
    public boolean isNumeric(String text){
        final int len = text.length();
        for( int i = len - 1; i >= 0; i-- ){
            final int chr = text.charAt (i);
            if( ( chr < 48 || chr > 57 ) && chr != 46 ){
                return false;
            }
        }
        return true;
    }
    
    /*
     * 是否暂停数据流刷新
     */
    volatile boolean  StopRefresh = false;
    /**
     * Back only raises StopRefresh and then passes the key to the default handling; the refresh
     * loop sees the flag between two items.
     */
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if(keyCode==KeyEvent.KEYCODE_BACK){  
            //当 Back 键按下后 退出 刷新数据流的线程
        	StopRefresh = true;
        }  
        return super.onKeyDown(keyCode, event);  
    }  
    

    /*
     * 巡航模式
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.cruise);
        
		// The handler is created on the main thread, so messages posted by RefreshData are handled
		// on the UI thread, where the views may be changed.
		mHandler = new MCruiseHanlder(getMainLooper());

		// init must run first, because InitValue, setIcon and setLayoutAlarm all write to the
		// views it looks up.
		init();
		
		InitValue initValue = new InitValue(getMainLooper());
		initValue.setInit();
		
        if(OBDUiActivity.EngineEnterSucc) 
        {
        	// The parameter lookup key is built from the same four carInfo fields that the cruise
        	// setup lookup in getData uses.
        	CarParametersSetting mCarParametersSetting = new CarParametersSetting();
			
        	mCarParametersSetting.setVehicleName(OBDUiActivity.carInfo.getVehicleName());
			mCarParametersSetting.setCarName(OBDUiActivity.carInfo.getCarName());
			mCarParametersSetting.setCarID(OBDUiActivity.carInfo.getStrCarID());
			mCarParametersSetting.setTime(OBDUiActivity.carInfo.getTime());
			
        

			CarParametersSetting setting = OBDUiActivity.mCarSetParameterDAO.findParameters(mCarParametersSetting);
			cruiseIconId = setting.getSpeedUnitValue();
			
			
			// Layers are added in this order: dial background, then the alarm row, then the text
			// and pointer from setIcon. The pointer is therefore drawn topmost in the frame.
			if (cruiseIconId ==  0 )
			{
                //设置指针两端速度
				ImageView  mImageView = new ImageView(this);
				mImageView.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));
				mImageView.setImageResource(R.drawable.speed_320);
				mFl_cruise_rpm.addView(mImageView);
				
				setLayoutAlarm();// 添加警告标志 Layout
				
				// Starting state: the unit text over 0, the zero pointer value 180 and the image
				// of the lowest band.
				setIcon(Text.settingKilometerOrHourUnit + "\n"+ "0" , 180,  R.drawable.speed_320_0_20);
			}
			else//设置指针两端速度
			{
				ImageView  mImageView = new ImageView(this);
				mImageView.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));
				mImageView.setImageResource(R.drawable.speed_200);
				mFl_cruise_rpm.addView(mImageView);
				
				setLayoutAlarm();// 添加警告标志 Layout
				
				setIcon(Text.settingMileOrHourUnit + "\n"+ "0" , 180,  R.drawable.speed_200_0_10);
			}
			
	
        	// The return value is not used; on failure getData raises getDataErr and shows its own
        	// dialog.
        	getData();
        }
        else
        {
	        
        	// Without an engine session only a notice dialog appears; its button just dismisses
        	// it, and the activity stays on the idle dial added further down.
        	AlertDialog.Builder ab = new AlertDialog.Builder(this);
			
			LinearLayout mLinearLayout = new LinearLayout(this);
			mLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			mLinearLayout.setGravity(Gravity.CENTER);
			mLinearLayout.setOrientation(LinearLayout.VERTICAL);
			
			ImageView mImageView = new ImageView(this);
			mImageView.setImageResource(R.drawable.prompt);
			
			TextView mTextView = new TextView(this);
			mTextView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			mTextView.setTextSize(20);
			mTextView.setGravity(Gravity.CENTER);
			mTextView.setText(Text.iOBD2);
			Button  mButton = new Button(this);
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
			
			mButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mDialog.dismiss();
					
				}
			});
        }
        // The same flag is tested again: names, the alarm receiver and the refresh thread are set
        // up only on the path where getData ran.
        if(OBDUiActivity.EngineEnterSucc) 
        {
			showNames();
			sendBroadcast(new Intent("cruiseBroadcast"));
			mAlarmReceiver = new MyBroadCastAlarm();
			// Registered only here and unregistered in onDestroy, which is why onDestroy checks
			// mAlarmReceiver for null first.
			registerReceiver(mAlarmReceiver, new IntentFilter("cruiseAlarm"));
			
			StopRefresh = false;
			 // RefreshData tests StopRefresh before its first read, so the flag is reset before
			 // start.
			 new RefreshData().start();
			
        }
        else
        {
           
          //设置指针两端速度		 
			ImageView  mImageView = new ImageView(this);
			mImageView.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			mImageView.setImageResource(R.drawable.speed_320);
			mFl_cruise_rpm.addView(mImageView);
		
			setIcon(Text.settingKilometerOrHourUnit + "\n"+ "0" , 180,  R.drawable.speed_320_0_20);

			
        } 
	}
	
	
	 //数据流刷新线程
    class RefreshData extends Thread
	{
        @Override
        public void run()
        { 
        	// onPause waits until this is true again, so every exit path sets it.
        	exitOK = false;
        	if (!getDataErr)
        	{
        		// Cycles over the five items until the engine session flag drops or StopRefresh is
        		// raised; one full cycle includes at least 5 × 30 = 150 ms of sleep.
        		while (OBDUiActivity.EngineEnterSucc && !StopRefresh)
        		{
        			// CdsBuff 的顺序即 handler 的 what 1..5: 车速, 行驶时间, 里程, 平均车速, 平均油耗
        			for (int i = 0; i < CdsBuff.size() && !StopRefresh; i++)
        			{
        				// A null slot, meaning the item is not configured, skips the read and
        				// sends "--" directly.
        				String values = "--";
        				if (CdsBuff.get(i) != null)
        					values = OBDCdsValue.getValue(CdsBuff.get(i));
        				// A null from getValue ends the thread: message 300 with arg1 300 makes
        				// the handler show the communication failure dialog.
        				if (values == null)
        				{
        					Message msg = mHandler.obtainMessage(300);
        					msg.arg1 = 300;
        					mHandler.sendMessage(msg);
        					exitOK = true;
        					return;
        				}
        				// 不支持的项显示 "--", the handler's mark for no reading
        				if (values.equals(Text.noSupport))
        					values = "--";
        				// what is the index plus one; for example the mileage item at index 2
        				// arrives as what 3 and goes to mTv_cruise_mileage.
        				mHandler.sendMessage(mHandler.obtainMessage(i + 1, values));
        				// 每项等待 30 ms, so the dial is redrawn at a steady rate
        				try {
        					sleep(30);
        				} catch (InterruptedException e) {
        					// An interrupt only cuts the pause short; the loop carries on.
        					e.printStackTrace();
        				}
        			}
        		}
        	}
        	exitOK = true;
        }
	}
    

    
    /*
     * 是否可以退出巡航模式 的标识（true表示可以退出）
     */
    volatile boolean exitOK = false;
    
	/** Shows the names and units that getData found for the four readings. */
	private void showNames() {
		// A name or unit that is still null leaves its view empty, because TextView.setText treats
		// null as empty text.
		mTv_cruise_carDriverTime1.setText(carDriverTime);
		mTv_cruise_mileage1.setText(mileage);
		mTv_cruise_averageSpeed1.setText(averageSpeed);
		mTv_cruise_averageFuelConsumption1.setText(averageFuelConsumption);
		
		mTv_cruise_carDriverTimeUnit.setText(carDriverTimeUnit);
		mTv_cruise_mileageUnit.setText(mileageUnit);
		mTv_cruise_averageSpeedUnit.setText(averageSpeedUnit);
		mTv_cruise_averageFuelConsumptionUnit.setText(averageFuelConsumptionUnit);
	}

	 /*
	  * 判断能否获取到数据流
	  */
	private boolean getData(){
		
		//加载巡航模式
		
			/**
			 * 	读取巡航模式的CDS文件
			 */
       		if(mCarCruise == null)
    		{
    			// Both fields are static; onDestroy clears mCarCruise, and so does onResume while no
    			// setup was found, so the setup is looked up again for the car carInfo holds.
    			mCarCruise = new CarCruise();
    			mCarCruise.setVehicleName(OBDUiActivity.carInfo.getVehicleName());
    			mCarCruise.setCarName(OBDUiActivity.carInfo.getCarName());
    			mCarCruise.setCarID(OBDUiActivity.carInfo.getStrCarID());
    			mCarCruise.setTime(OBDUiActivity.carInfo.getTime());
    			// The ECU field is the engine ID printed in decimal, the same form the settings
    			// screen receives as strEcuID.
    			mCarCruise.setEcuID(String.format("%d", OBDUiActivity.EngineID));
    		
    
    			mCruise = new CarCruise();
    			// The new object above is replaced by the DAO result; null here means no setup is
    			// stored for this key.
    			mCruise = OBDUiActivity.mCarCruiseDAOSeting.findCarCruise(mCarCruise);
    		}
    		if (mCruise == null) {
    			
    			// The dialog offers two choices. Cancel finishes this activity. Yes opens the
    			// settings screen for this car and leaves this activity underneath, and onResume
    			// retries the lookup when the user comes back.
    			getDataErr = true;
    			
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(Text.SetCruiseMode);
				
				//取消
				builder.setNegativeButton(Text.cancle, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						OBDCruiseModeActivity.this.finish();
					}
				});
				
				//确定，跳转到设置
				builder.setPositiveButton(Text.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent mIntentMyDashboard = new Intent(OBDCruiseModeActivity.this, OBDSettingItemActivity.class);
						mIntentMyDashboard.putExtra("VehicleName", OBDUiActivity.carInfo.getVehicleName());	
						mIntentMyDashboard.putExtra("strCarID", OBDUiActivity.carInfo.getStrCarID());//进入哪台车型设置	
						mIntentMyDashboard.putExtra("strEcuID", String.format("%d", OBDUiActivity.EngineID));//进入哪台车型设置		
						mIntentMyDashboard.putExtra("time", OBDUiActivity.carInfo.getTime());//进入哪台车型设置
						mIntentMyDashboard.putExtra("CarName", OBDUiActivity.carInfo.getCarName());//进入哪台车型设置
						startActivity(mIntentMyDashboard);
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
    		} 
    		else
    		{
    			getDataErr = false;
    			// Cleared first, so a repeat call from onResume does not append a second set of
    			// five slots.
    			CdsBuff.clear();
    			
    			SheetCds cds;
    		    //转速
    				if (-1 != mCruise.getDsID_CruiseRpm())
                    {
    					// An ID of -1 means the item is not configured, and null takes its place
    					// in CdsBuff. CdsBuff keeps the fixed order rpm, driving time, mileage,
    					// average speed, fuel consumption.
    					cds = getCdsItem(mCruise.getDsID_CruiseRpm());
    					// If the ID is set but missing from the table, cds is null: the name keeps
    					// its old value, and a null slot is still added, so RefreshData sends "--"
    					// for that item.
    					if (cds != null)
                        {
    						try {
								// Names and units are byte arrays decoded with the code page that
								// OBDUiActivity.cp returns for the current language; on an unknown
								// charset the exception is printed and the field being decoded
								// keeps its previous value.
								rpm = new String (cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
								rpmUnit = new String (cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
                        }
    					CdsBuff.add(cds);
    				}
    				else CdsBuff.add(null);
    				if (-1 != mCruise.getDsID_CruiseCarDriverTime())
                    {
    					cds = getCdsItem(mCruise.getDsID_CruiseCarDriverTime());
                        if (cds != null)
                        {
                            try {
                                carDriverTime = new String (cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
                                carDriverTimeUnit = new String (cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        CdsBuff.add(cds);
    				}
    				else CdsBuff.add(null);
    					
    				if (-1 != mCruise.getDsID_CruiseMileage())
                    {
    					cds = getCdsItem(mCruise.getDsID_CruiseMileage());
                        if (cds != null)
                        {
                            try {
                                mileage = new String (cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
                                mileageUnit = new String (cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        CdsBuff.add(cds);
    				}
    				else CdsBuff.add(null);
    				if (-1 != mCruise.getDsID_CruiseAverageSpeed())
    				{
                        cds = getCdsItem(mCruise.getDsID_CruiseAverageSpeed());
                        if (cds != null)
                        {
                            try {
                                averageSpeed = new String (cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
                                averageSpeedUnit = new String (cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        CdsBuff.add(cds);
    				}
    				else CdsBuff.add(null);
    				if (-1 != mCruise.getDsID_CruiseAverageFuelConsumption())
    				{
                        cds = getCdsItem(mCruise.getDsID_CruiseAverageFuelConsumption());
                        if (cds != null)
                        {
                            try {
                                averageFuelConsumption = new String (cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
                                averageFuelConsumptionUnit = new String (cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        CdsBuff.add(cds);
    				}
    				else CdsBuff.add(null);

    			// Returns true once all five slots are filled, null or not; the false path leaves
    			// CdsBuff unchanged.
    			return true;
    		}
    	
    	
    
    	return false;
	}
	
	 /**
	  * Searches the loaded table in order for the first entry whose iden equals id, and returns
	  * null when none matches; getData turns that null into an empty slot.
	  */
	 private SheetCds getCdsItem(int id)
	    {
	    	SheetCds cds = null;
	    	int n;

	    	for (n = 0; n < OBDUiActivity.db.excelFile.cds.size(); n++)
	    	{
	    		if (OBDUiActivity.db.excelFile.cds.get(n).iden == id)
	    		{
	    			cds = OBDUiActivity.db.excelFile.cds.get(n);
	    			break;
	    		}
	    	}

	    	return cds;
	    }
	/**
	 * Writes the "----" placeholder into the four value views; onCreate and onResume call it so
	 * that old readings are not shown before the thread sends new ones.
	 */
	class InitValue
	{
		String values = "----";

		public InitValue(Looper looper)
		{
			
		}
		public void setInit()
		{
			mTv_cruise_carDriverTime.setText(values);
			mTv_cruise_mileage.setText(values);
			mTv_cruise_averageSpeed.setText(values);
			mTv_cruise_averageFuelConsumption.setText(values);
		}
	}
	
	/**
	 * Looks up the dial frame, the four row layouts and the twelve text views, and gives each text
	 * view a bold italic monospace face; it has to run after setContentView, or findViewById
	 * returns null.
	 */
	private void init()
	{
		mFl_cruise_rpm = (FrameLayout)findViewById(R.id.fl_cruise_rpm);
		mLl_cruise_carDriverTime = (LinearLayout)findViewById(R.id.ll_cruise_carDriverTime);
		mLl_cruise_mileage = (LinearLayout)findViewById(R.id.ll_cruise_mileage);
		mLl_cruise_averageSpeed = (LinearLayout)findViewById(R.id.ll_cruise_averageSpeed);
		mLl_cruise_averageFuelConsumption = (LinearLayout)findViewById(R.id.ll_cruise_averageFuelConsumption);
		
		mTv_cruise_carDriverTime = (TextView)findViewById(R.id.tv_cruise_carDriverTime);
		mTv_cruise_carDriverTime.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_cruise_mileage = (TextView)findViewById(R.id.tv_cruise_mileage);
		mTv_cruise_mileage.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_cruise_averageSpeed = (TextView)findViewById(R.id.tv_cruise_averageSpeed);
		mTv_cruise_averageSpeed.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_cruise_averageFuelConsumption = (TextView)findViewById(R.id.tv_cruise_averageFuelConsumption);
		mTv_cruise_averageFuelConsumption.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		
		mTv_cruise_carDriverTime1 = (TextView)findViewById(R.id.tv_cruise_carDriverTime1);
		mTv_cruise_carDriverTime1.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_cruise_mileage1 = (TextView)findViewById(R.id.tv_cruise_mileage1);
		mTv_cruise_mileage1.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_cruise_averageSpeed1 = (TextView)findViewById(R.id.tv_cruise_averageSpeed1);
		mTv_cruise_averageSpeed1.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_cruise_averageFuelConsumption1 = (TextView)findViewById(R.id.tv_cruise_averageFuelConsumption1);
		mTv_cruise_averageFuelConsumption1.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		
		mTv_cruise_carDriverTimeUnit = (TextView)findViewById(R.id.tv_cruise_carDriverTimeUnit);
		mTv_cruise_carDriverTimeUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_cruise_mileageUnit = (TextView)findViewById(R.id.tv_cruise_mileageUnit);
		mTv_cruise_mileageUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_cruise_averageSpeedUnit = (TextView)findViewById(R.id.tv_cruise_averageSpeedUnit);
		mTv_cruise_averageSpeedUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_cruise_averageFuelConsumptionUnit = (TextView)findViewById(R.id.tv_cruise_averageFuelConsumptionUnit);
		mTv_cruise_averageFuelConsumptionUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		
	
		
	}
	/**
	 * Adds a centred text view with the unit and reading, then a CruiseImgView built with the
	 * pointer value and the band image, on top of whatever the frame already holds. The handler
	 * removes the previous text and pointer before each call, so the pairs do not pile up.
	 */
	public void setIcon(String values, float cruiseSpeed, int icon)
	{
		mTextView = new TextView(this);
		mTextView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTextView.setText(values);
		mFl_cruise_rpm.addView(mTextView);

		

		mCruiseImgView = new CruiseImgView(this, cruiseSpeed);
		mCruiseImgView.setImageResource(icon);
		mFl_cruise_rpm.addView(mCruiseImgView);
	}
	/**
	 * Set only on the engine path of onCreate, which is why onDestroy checks it before
	 * unregistering.
	 */
	MyBroadCastAlarm mAlarmReceiver = null;
	/**
	 * Previous alarm state: it is passed to OBDMyDashboardActivity.setAlarm and replaced by that
	 * call's return value on each speed message.
	 */
	boolean isSpeedAlarm = false;

	/**
	 * Listens for the cruiseAlarm action, the same action name the handler passes to setAlarm, and
	 * forwards the mBundle extra to OBDAlarmMp3Service; onPause and onDestroy stop that service.
	 */
	class MyBroadCastAlarm extends BroadcastReceiver
	{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle mBundle = intent.getBundleExtra("mBundle");
			Intent mIntent = new Intent(context, OBDAlarmMp3Service.class);
			mIntent.putExtra("mBundle", mBundle);
			startService(mIntent);			
		}
		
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

		// This is true only after onPause or the back key raised StopRefresh, so the first resume
		// after onCreate does not start a second thread.
		if(OBDUiActivity.EngineEnterSucc && StopRefresh)
		{
			StopRefresh = false;
			if (getDataErr)
			{
				// No setup was found before; look it up again in case it has been configured.
				mCarCruise = null;
				getData();
				showNames();
			}
			sendBroadcast(new Intent("rapidBrocast"));
			// A new Thread object is needed, because a Thread that has finished cannot be started
			// again.
			new RefreshData().start();
			// The placeholders are set synchronously here; the thread's first message goes through
			// the main queue, so it is handled only after this method returns.
			InitValue initValue = new InitValue(getMainLooper());
			initValue.setInit();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Intent mIntent = new Intent(this,	OBDAlarmMp3Service.class);
		// Stops the service that MyBroadCastAlarm starts, so it does not keep running behind
		// another screen.
		stopService(mIntent);
		StopRefresh = true;
		// 只有在刷新线程已启动时才等待其退出
		while(!exitOK && OBDUiActivity.EngineEnterSucc){}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// StopRefresh is raised again here in case the thread is still running.
		StopRefresh = true;
		Intent mIntent = new Intent(this,	OBDAlarmMp3Service.class);
		stopService(mIntent);
		if (mAlarmReceiver != null)
			unregisterReceiver(mAlarmReceiver);
		// the next opening looks the cruise setup up again
		mCarCruise = null;
		}
	//制作一个MENU
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item IDs 1 and 2 are the values onOptionsItemSelected switches on; the last argument
		// places save before cancel.
		menu.add(0, 1, 0,Text.save);
		menu.add(0, 2, 1, Text.cancle);
		return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1://保存
			
			// Saves one snapshot of the screen. It holds the last numeric speed and the four value
			// texts as shown, which may be "----" or "--", plus the units and the item names. The
			// record is keyed by car, time and ECU like the cruise setup.
			mCarCruiseData = new CarCruiseData();
			// SimpleDateFormat prints the full year for any year pattern that is not exactly two
			// letters long, so yyy gives the same digits as yyyy.
			SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
			Date mDate = new Date();
			String checkTime = sdf.format(mDate);
			mCarCruiseData.setCarSaveTime(checkTime);
			mCarCruiseData.setVehicleName(OBDUiActivity.carInfo.getVehicleName());
			
			mCarCruiseData.setCarID(OBDUiActivity.carInfo.getCarID());
			mCarCruiseData.setCarName(OBDUiActivity.carInfo.getCarName());
			mCarCruiseData.setTime(OBDUiActivity.carInfo.getTime());
			mCarCruiseData.setEcuID(String.format("%d", OBDUiActivity.EngineID));
		
			mCarCruiseData.setCruise_rpmData(speedValue);
			mCarCruiseData.setCruise_carDriverTimeData(mTv_cruise_carDriverTime.getText().toString());
			mCarCruiseData.setCruise_mileageData(mTv_cruise_mileage.getText().toString());
			mCarCruiseData.setCruise_averageSpeedData(mTv_cruise_averageSpeed.getText().toString());
			mCarCruiseData.setCruise_averageFuelConsumptionData(mTv_cruise_averageFuelConsumption.getText().toString());
			
			mCarCruiseData.setCruise_rpmUnit(rpmUnit);
			mCarCruiseData.setCruise_carDriverTimeUnit(carDriverTimeUnit);
			mCarCruiseData.setCruise_mileageUnit(mileageUnit);
			mCarCruiseData.setCruise_averageSpeedUnit(averageSpeedUnit);
			mCarCruiseData.setCruise_averageFuelConsumptionUnit(averageFuelConsumptionUnit);
			
			mCarCruiseData.setCruise_rpmValue(rpm);
			mCarCruiseData.setCruise_carDriverTimeValue(carDriverTime);
			mCarCruiseData.setCruise_mileageValue(mileage);
			mCarCruiseData.setCruise_averageSpeedValue(averageSpeed);
			mCarCruiseData.setCruise_averageFuelConsumptionValue(averageFuelConsumption);
			
			
			
			// The DAO reports success as a boolean, which is shown in a long toast (duration 1).
			boolean isInsert = OBDUiActivity.mCarCruiseDataDAO.insertCarCruiseData(mCarCruiseData);
			if(isInsert){
				Toast.makeText(this, "巡航模式数据保存成功", 1).show();
			}else{
				Toast.makeText(this, "巡航模式数据保存失败", 1).show();
			}
			break;
		case 2://取消
			// Cancel closes the screen; onPause and onDestroy then stop the thread and the sound
			// service.
			finish();
			
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Runs on the main thread and routes messages by what: 1 redraws the dial, 2 to 5 set the
	 * value texts, 300 handles a failed read and 400 shows a not supported dialog.
	 */
	class MCruiseHanlder extends Handler {

		public MCruiseHanlder(Looper looper) {
			
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// For what 1 to 5, msg.obj is the reading text; for 300 it is null and not used.
			String value = (String) msg.obj;
			switch (msg.what) {

			case 2:
				
				mTv_cruise_carDriverTime.setText(value);
				
				break;
				
			case 3:
			 	{
					mTv_cruise_mileage.setText(value);
					break;
			 	}
			case 4:
			{
				mTv_cruise_averageSpeed.setText(value);
				
				break;
			}
			case 5:
			{
				mTv_cruise_averageFuelConsumption.setText(value);
				break;
			}
				                                       
			 
			  	case 300:   //通信故障
			  		if(msg.arg1 == 300)
		        	{
					// Clearing EngineEnterSucc also breaks the RefreshData loop condition and ends
					// the wait in onPause.
					OBDUiActivity.isConnectVCI = false;
					OBDUiActivity.EngineEnterSucc = false;
						AlertDialog.Builder ab = new AlertDialog.Builder(OBDCruiseModeActivity.this);
						ab.setTitle(Text.prompt);
		        		ab.setMessage(Text.communicationFail);
						ab.setPositiveButton(Text.countersign, new DialogInterface.OnClickListener() {
		    				public void onClick(DialogInterface dialog, int which) 
		    				{
		        					//返回主菜单
		    						OBDUiActivity.CloseBluetooth();
		    				   		// FLAG_ACTIVITY_CLEAR_TOP closes the screens stacked above an
		    				   		// existing OBDUiActivity, and this activity then finishes
		    				   		// itself.
		    				   		Intent mIntent = new Intent(OBDCruiseModeActivity.this, OBDUiActivity.class);
		            		   		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            		   		startActivity(mIntent);
		            		   		finish();
		    				}
		    			});
		        		ab.show();
				  	}
					break;
			  	case 400:   //不支持此功能
					// Uses the same centred prompt layout as the onCreate dialog, here with the
					// not supported text; the button only dismisses it.
					if(msg.arg1 == 400)
		        	{
		        		AlertDialog.Builder ab = new AlertDialog.Builder(OBDCruiseModeActivity.this);
		    				
		    				LinearLayout mLinearLayout = new LinearLayout(OBDCruiseModeActivity.this);
		    				mLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		    				mLinearLayout.setGravity(Gravity.CENTER);
		    				mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		    				
		    				ImageView mImageView = new ImageView(OBDCruiseModeActivity.this);
		    				mImageView.setImageResource(R.drawable.prompt);
		    				
		    				TextView mTextView = new TextView(OBDCruiseModeActivity.this);
		    				mTextView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		    				mTextView.setTextSize(20);
		    				mTextView.setGravity(Gravity.CENTER);
		    				mTextView.setText(Text.noSupport);
		    				
		    				Button  mButton = new Button(OBDCruiseModeActivity.this);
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
		    				
		    				mButton.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									mDialog.dismiss();
									
								}
							});
		        		}
		        		break;
			}
			
			
			

	        // Handled after the switch, because the switch has no case 1; "--" from a missing or
	        // unsupported item is drawn as 0.
	        if (msg.what==1){
	        	if(value.equalsIgnoreCase("--")) value = "0";
				//Float速度指针比
	        	float speedData = 0;
	        	float cruiseSpeed=0;
				
				// 320 scale: a reading maps to 180 + value/320*180, so 0 gives 180, 80 gives 225
				// and 320 gives 360. When the value does not parse, cruiseSpeed stays 0 and
				// speedData selects the lowest band.
				if(isNumber(value, "Float"))
	        	{
					speedData = Float.valueOf(value);
					cruiseSpeed = (float)(Float.valueOf(value)/320)*180+speed;
					
					speedValue = String.valueOf(speedData);
					
	        	}
				
	        	/**
				 * 320的巡航模式 ：
				 * km/h
				 * km/h	0 ~ 20 	320_0_20
				 * km/h		20 ~ 40	320_20_40
				 * km/h	40 ~ 60	320_40_60
				 * km/h	60 ~ 80	320_60_80
				 * km/h	80 ~ 100	320_80_100
				 * km/h	100 ~ 120	320_100_120
				 * km/h	  120 ~ 140	320_120_140
				 * km/h	  140~160 	320_140_160
				 * km/h	 160 ~320		320_160_320
				 */
	        	if(cruiseIconId ==  0 )
	        	{
	        		DebugInfo.debugLog("cruiseIconId =  ", "cruiseIconId = " + cruiseIconId);
	     
	        	   // The dial image is chosen by speedData: one image below 20, then one for each
	        	   // 20 up to 160, and one shared image for 160 and above; for example 95 falls in
	        	   // the 80 to 100 band. Every band removes the old text and pointer before
	        	   // setIcon adds new ones.
	        	   if(speedData<20)
	        	   {
	        		   mFl_cruise_rpm.removeView(mLinearLayoutAlarm);
	        		   
	        		   mFl_cruise_rpm.removeView(mCruiseImgView);
	        		   mFl_cruise_rpm.removeView(mTextView);
	        		   
	        		   setIcon(Text.settingKilometerOrHourUnit + "\n"+ value, cruiseSpeed,  R.drawable.speed_320_0_20);
				   }
	        	   else if(speedData<40)
	        	   {
	        		   mFl_cruise_rpm.removeView(mLinearLayoutAlarm);
					  
	        		   mFl_cruise_rpm.removeView(mCruiseImgView);
	        		   mFl_cruise_rpm.removeView(mTextView);
	        		   
		        		setIcon(Text.settingKilometerOrHourUnit + "\n"+ value,  cruiseSpeed, R.drawable.speed_320_20_40);
				   }
	        	   else if(speedData<60)
	        	   {
	        		   mFl_cruise_rpm.removeView(mLinearLayoutAlarm);
	        		   mFl_cruise_rpm.removeView(mCruiseImgView);
	        		   mFl_cruise_rpm.removeView(mTextView);
	        		   
	        		   setIcon(Text.settingKilometerOrHourUnit + "\n"+ value,  cruiseSpeed, R.drawable.speed_320_40_60);
				   }
	        	   else if(speedData<80)
	        	   {
	        		   mFl_cruise_rpm.removeView(mLinearLayoutAlarm);
	        		   mFl_cruise_rpm.removeView(mCruiseImgView);
	        		   mFl_cruise_rpm.removeView(mTextView);
	        		   setIcon(Text.settingKilometerOrHourUnit + "\n"+ value,  cruiseSpeed, R.drawable.speed_320_60_80);
				   }
	        	   else if(speedData<100)
	        	   {
	        		   mFl_cruise_rpm.removeView(mLinearLayoutAlarm);
	        		   mFl_cruise_rpm.removeView(mCruiseImgView);
	        		   mFl_cruise_rpm.removeView(mTextView);
	        		   
	        		   setIcon(Text.settingKilometerOrHourUnit + "\n"+ value,  cruiseSpeed, R.drawable.speed_320_80_100);
				   }
	        	   else if(speedData<120)
	        	   {
	        		   mFl_cruise_rpm.removeView(mLinearLayoutAlarm);
	        		   mFl_cruise_rpm.removeView(mCruiseImgView);
	        		   mFl_cruise_rpm.removeView(mTextView);
	        		   
	        		   setIcon(Text.settingKilometerOrHourUnit + "\n"+ value,  cruiseSpeed, R.drawable.speed_320_100_120);
				   }
	        	   else if(speedData<140)
	        	   {
	        		   mFl_cruise_rpm.removeView(mLinearLayoutAlarm);
	        		   mFl_cruise_rpm.removeView(mCruiseImgView);
	        		   mFl_cruise_rpm.removeView(mTextView);
	        		   
	        		   setIcon(Text.settingKilometerOrHourUnit + "\n"+ value,  cruiseSpeed, R.drawable.speed_320_120_140);
				   }
	        	   else if(speedData<160)
	        	   {
	        		   mFl_cruise_rpm.removeView(mLinearLayoutAlarm);
	        		   mFl_cruise_rpm.removeView(mCruiseImgView);
	        		   mFl_cruise_rpm.removeView(mTextView);
	        		   
	        		   setIcon(Text.settingKilometerOrHourUnit + "\n"+ value,  cruiseSpeed, R.drawable.speed_320_140_160);
				   }
				   else
				   {
	        		   // Readings of 320 or more use the same image as 160 to 320, while the
	        		   // pointer value keeps growing; for example 400 gives 400/320*180 + 180 =
	        		   // 405.
	        		   if(speedData < 320)
	        		   {

		        		   mFl_cruise_rpm.removeView(mLinearLayoutAlarm);
		        		   mFl_cruise_rpm.removeView(mCruiseImgView);
		        		   mFl_cruise_rpm.removeView(mTextView);
		        		   
		        		   
		        		   setIcon(Text.settingKilometerOrHourUnit + "\n"+ value,  cruiseSpeed, R.drawable.speed_320_160_320);
	        		   }
	        		   else
	        		   {
	        			   mFl_cruise_rpm.removeView(mLinearLayoutAlarm);
	        			   
	        			   mFl_cruise_rpm.removeView(mCruiseImgView);
	        			   mFl_cruise_rpm.removeView(mTextView);
	        			   
			        	   setIcon(Text.settingKilometerOrHourUnit + "\n"+ value,  cruiseSpeed, R.drawable.speed_320_160_320);
	        		   }
				   }
	        	}
	        	else
	        	{
	        		if(value.equalsIgnoreCase("--")) value = "0";
	        		if(isNumber(value, "Float"))
	        		{
	        		speedData = Float.valueOf(value);
					// Same mapping on a 200 scale. A reading of 0 gives 180, 100 gives 100/200*180
					// + 180 = 270, and 200 gives 360. A reading that is not a number leaves
					// speedData and cruiseSpeed at 0.
					cruiseSpeed = (float)(Float.valueOf(value)/200)*180+speed;
	        		}
     
					// 200 scale bands are 10 wide below 80, then one image from 80 upward; for
					// example 45 selects the 40 to 50 image and 150 the 80 to 200 image.
					if(speedData < 10)
					{
						mFl_cruise_rpm.removeView(mLinearLayoutAlarm);
						
						mFl_cruise_rpm.removeView(mCruiseImgView);
						mFl_cruise_rpm.removeView(mTextView);
						
						setIcon(Text.settingMileOrHourUnit + "\n"+ value,  cruiseSpeed, R.drawable.speed_200_0_10);
					}
					else if(speedData < 20)
		        	   {
					 	mFl_cruise_rpm.removeView(mLinearLayoutAlarm);
					 	
					 	mFl_cruise_rpm.removeView(mCruiseImgView);
					 	mFl_cruise_rpm.removeView(mTextView);     
					 
					 	setIcon(Text.settingMileOrHourUnit + "\n"+ value,  cruiseSpeed, R.drawable.speed_200_10_20);
				   }
		        	   else if(speedData<30)
		        	   {
		        		   mFl_cruise_rpm.removeView(mLinearLayoutAlarm);
		        		   
		        		   mFl_cruise_rpm.removeView(mCruiseImgView);
		        		   mFl_cruise_rpm.removeView(mTextView);
		        		   
		        		   setIcon(Text.settingMileOrHourUnit + "\n"+ value,  cruiseSpeed, R.drawable.speed_200_20_30);
					   }
		        	   else if(speedData<40)
		        	   {
		        		   mFl_cruise_rpm.removeView(mLinearLayoutAlarm);
		        		   
		        		   mFl_cruise_rpm.removeView(mCruiseImgView);
		        		   mFl_cruise_rpm.removeView(mTextView);
		        		   
		        		   setIcon(Text.settingMileOrHourUnit + "\n"+ value,  cruiseSpeed, R.drawable.speed_200_30_40);
					   }
		        	   else if(speedData<50)
		        	   {
		        		   mFl_cruise_rpm.removeView(mLinearLayoutAlarm);
						   
						   mFl_cruise_rpm.removeView(mCruiseImgView);
						   mFl_cruise_rpm.removeView(mTextView);
						   setIcon(Text.settingMileOrHourUnit + "\n"+ value,  cruiseSpeed, R.drawable.speed_200_40_50);
					   }
		        	   else if(speedData<60)
		        	   {
		        		   mFl_cruise_rpm.removeView(mLinearLayoutAlarm);
		        		   
		        		   mFl_cruise_rpm.removeView(mCruiseImgView);
		        		   mFl_cruise_rpm.removeView(mTextView);
		        		   
		        		   setIcon(Text.settingMileOrHourUnit + "\n"+ value,  cruiseSpeed, R.drawable.speed_200_50_60);
					   }
		        	   else if(speedData<70)
		        	   {
		        		   mFl_cruise_rpm.removeView(mLinearLayoutAlarm);
		        		   
		        		   mFl_cruise_rpm.removeView(mCruiseImgView);
		        		   mFl_cruise_rpm.removeView(mTextView);
		        		   
		        		   setIcon(Text.settingMileOrHourUnit + "\n"+ value,  cruiseSpeed, R.drawable.speed_200_60_70);
					   }
		        	   else if(speedData<80)
		        	   {
		        		   mFl_cruise_rpm.removeView(mLinearLayoutAlarm);
		        		   
		        		   mFl_cruise_rpm.removeView(mCruiseImgView);
		        		   mFl_cruise_rpm.removeView(mTextView);
		        		   
		        		   setIcon(Text.settingMileOrHourUnit + "\n"+ value,  cruiseSpeed, R.drawable.speed_200_70_80);
					   }
		        	   else if(speedData<200)
		        	   {
		        		   mFl_cruise_rpm.removeView(mLinearLayoutAlarm);

		        		   mFl_cruise_rpm.removeView(mCruiseImgView);
		        		   mFl_cruise_rpm.removeView(mTextView);

		        		   setIcon(Text.settingMileOrHourUnit + "\n"+ value,  cruiseSpeed, R.drawable.speed_200_80_200);
					   }
		        	   else
		        	   {
		        		   // From 200 upward the same image is reused, and only the pointer value
		        		   // keeps rising, e.g. 250 gives 405.
		        		   mFl_cruise_rpm.removeView(mLinearLayoutAlarm);
		        		   
		        		   mFl_cruise_rpm.removeView(mCruiseImgView);
		        		   mFl_cruise_rpm.removeView(mTextView);
		        		   
		        		   setIcon(Text.settingMileOrHourUnit + "\n"+ value,  cruiseSpeed, R.drawable.speed_200_80_200);
					   }
	        	}
	        	// 超速报警
	        	isSpeedAlarm = OBDMyDashboardActivity.setAlarm(OBDCruiseModeActivity.this, mTextViewAlarm,
	        			"cruiseAlarm", isSpeedAlarm, OBDMyDashboardActivity.speedDriveAlarm > 0
	        			&& speedData > OBDMyDashboardActivity.speedDriveAlarm, Text.overSpeed, R.raw.overspeed_en);
	        }
		}
		 
	} 
	
	/**
	 * 设置警告标志位置信息
	 */
	public void setLayoutAlarm()
	{

		// Builds a full-size vertical layout with two equally weighted rows, an empty spacer above
		// and a row that centres mTextViewAlarm, so the alarm text sits in the lower half of the
		// dial frame.
		LinearLayout mLinearLayout1 = new LinearLayout(this);
		mLinearLayout1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mLinearLayout1.setGravity(Gravity.CENTER);
		mLinearLayout1.setOrientation(LinearLayout.VERTICAL);
		
		TextView mTextView = new TextView(this);
		mTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		
		LinearLayout mLinearLayout = new LinearLayout(this);
		mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1));
		mLinearLayout.setGravity(Gravity.CENTER);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		
		mTextViewAlarm = new TextView(this);
		
		if(cruiseIconId == 0)
		{
			// ViewGroup.LayoutParams takes pixels, so the alarm text is 200 pixels wide on both
			// dial scales.
			mTextViewAlarm.setLayoutParams(new LayoutParams(200, LayoutParams.WRAP_CONTENT));
		}else
			mTextViewAlarm.setLayoutParams(new LayoutParams(200, LayoutParams.WRAP_CONTENT));
		
		mTextViewAlarm.setGravity(Gravity.CENTER);
		
		mLinearLayout.addView(mTextViewAlarm);
 	    
		mLinearLayout1.addView(mTextView);
 	    mLinearLayout1.addView(mLinearLayout);
 	    
 	    // onCreate adds this after the dial background and before the layers from setIcon, so the
 	    // pointer is drawn over the alarm row.
 	    mFl_cruise_rpm.addView(mLinearLayout1);
		
	}
	

}
