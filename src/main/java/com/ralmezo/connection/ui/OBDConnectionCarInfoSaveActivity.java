/*
 * Screen where the user describes a car by fuel type and three wheels (brand, model year, engine
 * size), then saves it as the current car. The fuel radio buttons set an index into carOils, and
 * each wheel change copies the chosen array entry into a field. On save, a new CarInfo is built
 * from those fields and replaces the shared OBDUiActivity.carInfo. It is inserted through the
 * shared DAO and default settings are added for it; if the insert fails, the previous car is put
 * back. The save button and menu item 1 run the same steps, and cancel or item 2 just finishes.
 */
package com.ralmezo.connection.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralmezo.entity.CarInfo;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.Database;
import com.ralmezo.setting.ui.OBDSettingItemActivity;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;
import com.ralmezo.widget.OBDArrayWheelAdapter;
import com.ralmezo.widget.OBDMarquee;
import com.ralmezo.widget.OBDOnWheelChangedListener;
import com.ralmezo.widget.OBDWheelView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OBDConnectionCarInfoSaveActivity extends Activity implements android.view.View.OnClickListener {
	private TextView mTvConCarInfoSaveTitle;
	
	private RadioButton mRbtnGasoline,mRbtnDieseloil;
	/**
	 * Index into carOils: 0 is gasoline and 1 is diesel. It starts at 0, which matches the
	 * gasoline button that init checks by default.
	 */
	private int carOil;
	private OBDMarquee mTvGasoline,mTvDieseloil;
	
	private Button btn_connection_carinfo_save,btn_connection_carinfo_cancel;
	
	private OBDWheelView mWvConCarLogo,mWvConCarYearType,mWvConCarOutPutVolume;
	private TextView mTvConCarLogo,mTvConCarYearType,mTvConCarOutPutVolume;
	
	/**
	 * Read once when the activity is constructed. carOils below is built from it in a field
	 * initializer, so OBDUiActivity.Text must already be set by then.
	 */
	StringTextLib Text = OBDUiActivity.Text;
	
	private String carInfo = null,carLogo = null,carYearType = null,carOutPutVolume = null;
	String[] carOils = { Text.Gasoline, Text.Diesel };
	
	private String[] mCarLogos = null;
	/**
	 * Kept parallel to mCarLogos by index. Its entry becomes the vehicle name, while the mCarLogos
	 * entry goes into the path name.
	 */
	private String[] mEnCarLogos = null;
	private String[] mCarYearTypes = null;
	private String[] mCarOutPutVolumes = null;
	/**
	 * These hold the current wheel choices and are written only by mOnWheelChangedListener. Until
	 * a wheel reports a change they stay null, and a save then writes "null" into the path name.
	 */
	private String mCarLogo = null, mEnCarLogo = null, mCarYearType = null,mCarOutPutVolume = null;
	
	public static Database mAdatabase;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.connection_carinfo_save);
		// getData must run before setValue, which hands its arrays to the wheel adapters. init
		// must also run before setValue, which writes into the views that init looks up.
		getData();
		init();
		setValue();
		// Index 1 is the second entry of each array: audi, 1999 and 1.2L.
		mWvConCarLogo.setCurrentItem(1);
		mWvConCarYearType.setCurrentItem(1);
		mWvConCarOutPutVolume.setCurrentItem(1);
	}
	
	private void init() {
		mTvConCarInfoSaveTitle = (TextView) findViewById(R.id.tv_connectionCarInfoSaveTitle);
		OBDUtil.setTitleAttr((Double) OBDUiActivity.m_Al.get(4), mTvConCarInfoSaveTitle);
		
		mRbtnGasoline = (RadioButton) findViewById(R.id.rbtn_gasoline);
		// Gasoline starts checked to agree with carOil's initial value of 0.
		mRbtnGasoline.setChecked(true);
		
		mTvGasoline = (OBDMarquee) findViewById(R.id.tv_gasoline);
		OBDUtil.setTextAttr(((Double) OBDUiActivity.m_Al.get(4)).doubleValue(), mTvGasoline);
		mTvGasoline.setText(Text.Gasoline);
		
		mRbtnDieseloil = (RadioButton) findViewById(R.id.rbtn_dieseloil);
		
		mTvDieseloil = (OBDMarquee) findViewById(R.id.tv_dieseloil);
		OBDUtil.setTextAttr(((Double) OBDUiActivity.m_Al.get(4)).doubleValue(), mTvDieseloil);
		mTvDieseloil.setText(Text.Diesel);
		
		btn_connection_carinfo_save = (Button) findViewById(R.id.btn_connection_carinfo_save);
		btn_connection_carinfo_cancel = (Button) findViewById(R.id.btn_connection_carinfo_cancel);
		
		btn_connection_carinfo_save.setOnClickListener(this);
		btn_connection_carinfo_cancel.setOnClickListener(this);
		mTvConCarLogo = (TextView) findViewById(R.id.tv_connectionCarLogo);
		OBDUtil.setTextAttr(((Double) OBDUiActivity.m_Al.get(4)).doubleValue(), mTvConCarLogo);
		mTvConCarYearType = (TextView) findViewById(R.id.tv_connectionCarYearType);
		OBDUtil.setTextAttr(((Double) OBDUiActivity.m_Al.get(4)).doubleValue(), mTvConCarYearType);
		mTvConCarOutPutVolume = (TextView) findViewById(R.id.tv_connectionCarOutPutVolume);		
		OBDUtil.setTextAttr(((Double) OBDUiActivity.m_Al.get(4)).doubleValue(), mTvConCarOutPutVolume);
		
		mWvConCarLogo = (OBDWheelView) findViewById(R.id.wv_connectionCarLogo);
		mWvConCarYearType = (OBDWheelView) findViewById(R.id.wv_connectionCarYearType);
		mWvConCarOutPutVolume = (OBDWheelView) findViewById(R.id.wv_connectionCarOutPutVolume);
		
		// The radio buttons use mClickListener, which only tracks fuel. The save and cancel
		// buttons use the activity's own onClick.
		mRbtnDieseloil.setOnClickListener(mClickListener);
		mRbtnGasoline.setOnClickListener(mClickListener);
		mWvConCarLogo.addChangingListener(mOnWheelChangedListener);
		mWvConCarYearType.addChangingListener(mOnWheelChangedListener);
		mWvConCarOutPutVolume.addChangingListener(mOnWheelChangedListener);
	}
	
	private void getData() {
		carInfo = Text.carInfo;
		carLogo = Text.carType;
		carYearType = Text.carYearType;
		carOutPutVolume = Text.carOutPutVolume;
		// Entries must stay index-aligned with mEnCarLogos, because the wheel listener reads both
		// arrays with the same index.
		mCarLogos = new String[] {"vw", "audi", "skoda", "seat" };
		mEnCarLogos = new String[] {"vw", "audi", "skoda", "seat" };
		mCarYearTypes = new String[] {"1998", "1999", "2000", "2001", 
				"2002", "2003", "2004", "2005", "2006", "2007", "2008", "2009","2010","2011","2012","2013" };
		mCarOutPutVolumes = new String[] {"1.0L", "1.2L", "1.3L", "1.4L", 
				"1.5L", "1.6L", "1.7L", "1.8L", "1.9L", "2.0L", "2.1L", "2.2L",
				"2.3L","2.4L","2.5L","2.6L","2.7L","2.8L","2.9L","3.0L",
				"3.1L","3.2L","3.3L","3.4L","3.5L","3.6L","3.7L","3.8L",
				"3.9L","4.0L","4.1L","4.2L","4.3L","4.4L","4.5L","4.6L",
				"4.7L","4.8L","4.9L","5.0L","5.1L","5.2L","5.3L","5.4L","5.5L",
				"5.6L","5.7L","5.8L","5.9L"};
	}
	
	public void setValue(){
		mTvConCarInfoSaveTitle.setText(carInfo);
		mTvConCarLogo.setText(carLogo);
		mTvConCarYearType.setText(carYearType);
		mTvConCarOutPutVolume.setText(carOutPutVolume);
		
		// Each adapter wraps its array directly, so a wheel position equals the array index that
		// the change listener reads.
		mWvConCarLogo.setAdapter(new OBDArrayWheelAdapter<String>(mCarLogos));
		mWvConCarYearType.setAdapter(new OBDArrayWheelAdapter<String>(mCarYearTypes));
		mWvConCarOutPutVolume.setAdapter(new OBDArrayWheelAdapter<String>(mCarOutPutVolumes));
		
	}
	
	View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rbtn_gasoline:
				// carOil is set only if the clicked button ends up checked, so the fuel index
				// follows the checked button.
				if(mRbtnGasoline.isChecked()){
					carOil = 0;
				}
				break;
			case R.id.rbtn_dieseloil:
				if(mRbtnDieseloil.isChecked()){
					carOil = 1;
				}
				break;
			}
		}
	};
	
	OBDOnWheelChangedListener mOnWheelChangedListener = new OBDOnWheelChangedListener() {
		public void onChanged(OBDWheelView wheel, int oldValue, int newValue) {
			// newValue is used as an index into the array behind the wheel with this id. Each case
			// must use the same array that setValue gave to that wheel's adapter.
			switch (wheel.getId()) {

			case R.id.wv_connectionCarLogo:
				mCarLogo = mCarLogos[newValue];
				mEnCarLogo = mEnCarLogos[newValue];
				break;
			case R.id.wv_connectionCarYearType:			
				mCarYearType = mCarYearTypes[newValue];
				break;
			case R.id.wv_connectionCarOutPutVolume:
				mCarOutPutVolume = mCarOutPutVolumes[newValue];
				break;			
			default:
				break;
			}
		}

	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item ids 1 and 2 mirror the save and cancel buttons in onClick.
		switch (item.getItemId()) {
		case 1:
			// The car id and param are fixed at -1 and the car name is empty for every car saved
			// from this screen.
			int CarID = -1;
			int param = -1;
			String CarName = "";
			// Joins year, brand, engine size and fuel text with four spaces each. For example,
			// 1999, audi, 1.2L and diesel give "1999    audi    1.2L    " followed by Text.Diesel.
			String PathName = String.valueOf(mCarYearType) + "    " + mCarLogo + "    " + mCarOutPutVolume + "    " + carOils[carOil];
			// The current car is held so it can be restored if the database insert fails.
			CarInfo previousCarInfo = OBDUiActivity.carInfo;
			OBDUiActivity.carInfo = new CarInfo();
			OBDUiActivity.carInfo.setVehicleName(mEnCarLogo);
			OBDUiActivity.carInfo.setCarName(CarName);
			OBDUiActivity.carInfo.setPathName(PathName);
			OBDUiActivity.carInfo.setCarID(CarID);
			OBDUiActivity.carInfo.setParam(param);

			// With SimpleDateFormat, a year field of any length other than two prints the full
			// year. The result is the full year, two-digit month and day, and a 24-hour time.
			SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
			Date mDate = new Date();
			String time = sdf.format(mDate);
			OBDUiActivity.carInfo.setTime(time);

			if (OBDUiActivity.debugMode) {
				System.out.println("time:" + time);
			}
			// The screen closes only after a successful insert. Otherwise it stays open with the
			// earlier car restored.
			if (initNewCar2SQL()) {
				finish();
			} else {
				OBDUiActivity.carInfo = previousCarInfo;
			}
			break;
		case 2:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public boolean initNewCar2SQL() {
		// A failed insert is printed and false is returned, so the caller keeps the activity open
		// and restores the previous car.
		if(OBDUiActivity.mObdBaseDAO.insertCarInfo(OBDUiActivity.carInfo)){
			// Default settings are keyed by the new car's vehicle name, car name, id string and
			// time, so they line up with the row just inserted.
			OBDSettingItemActivity.insertDefaultSettings(OBDUiActivity.carInfo.getVehicleName(),
					OBDUiActivity.carInfo.getCarName(), OBDUiActivity.carInfo.getStrCarID(),
					OBDUiActivity.carInfo.getTime());
		} else {
			System.out.println("存储车辆信息失败");
			return false;
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_connection_carinfo_save:
			
			int CarID = -1;
			int param = -1;
			String CarName = "";
			// Same steps as menu item 1 in onOptionsItemSelected, so a change to how the car is
			// built must be made in both places.
			String PathName = String.valueOf(mCarYearType) + "    " + mCarLogo + "    " + mCarOutPutVolume + "    " + carOils[carOil];
			CarInfo previousCarInfo = OBDUiActivity.carInfo;
			OBDUiActivity.carInfo = new CarInfo();
			OBDUiActivity.carInfo.setVehicleName(mEnCarLogo);
			OBDUiActivity.carInfo.setCarName(CarName);
			OBDUiActivity.carInfo.setPathName(PathName);
			OBDUiActivity.carInfo.setCarID(CarID);
			OBDUiActivity.carInfo.setParam(param);

			SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
			Date mDate = new Date();
			String time = sdf.format(mDate);
			OBDUiActivity.carInfo.setTime(time);

			if (OBDUiActivity.debugMode) {
				System.out.println("time:" + time);
			}
			if (initNewCar2SQL()) {
				finish();
			} else {
				// Restores the shared car, because the new CarInfo was assigned before the insert
				// was tried.
				OBDUiActivity.carInfo = previousCarInfo;
			}
			break;
		// Cancel finishes without touching OBDUiActivity.carInfo.
		case R.id.btn_connection_carinfo_cancel:
			finish();
			break;

		default:
			break;
		}
		
	}
	

}
