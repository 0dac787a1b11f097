/*
 * Lists the vehicle information stored for one check of one control unit within a saved record.
 * The query entity combines the record picked in OBDHistoryActivity's static mCarInfo with the
 * "carCheckTime" and "EcuID" extras, so that activity must have set mCarInfo first. onCreate runs
 * init, getData and setValues in that order, since each uses the field the previous one filled.
 */
package com.ralmezo.history.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.ralmezo.entity.CarCheckCarInfo;
import com.ralmezo.util.OBDCheckItemCarInfoAdapter;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.List;

public class OBDHistoryCheckUiCarInfoActivity extends ListActivity {
	int EcuID;
	List<CarCheckCarInfo> mList = null;
	OBDCheckItemCarInfoAdapter mAdapter = null;
	CarCheckCarInfo mCarCheckCarInfo = null;
	String carCheckTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_carinfo);
		TextView mTvHistoryCheckCarInfoTimeTitle = (TextView) findViewById(R.id.btn_historyCarInfoTitle);
		OBDUtil.setTitleAttr((Double) OBDUiActivity.m_Al.get(4),
				mTvHistoryCheckCarInfoTimeTitle);
		mTvHistoryCheckCarInfoTimeTitle
				.setText(OBDUiActivity.Text.carInfo);
		carCheckTime = getIntent().getStringExtra("carCheckTime");
		// A missing extra gives unit 0.
		EcuID = getIntent().getIntExtra("EcuID", 0);
		init();
		getData();
		setValues();
	}

	private void init() {
		mCarCheckCarInfo = new CarCheckCarInfo();
		mCarCheckCarInfo.setVehicleName(OBDHistoryActivity.mCarInfo
				.getVehicleName());
		mCarCheckCarInfo.setStrCarID(OBDHistoryActivity.mCarInfo.getStrCarID());
		mCarCheckCarInfo.setTime(OBDHistoryActivity.mCarInfo.getTime());
		// Stored as a decimal string, so 17 becomes "17".
		mCarCheckCarInfo.setStrEcuID(String.format("%d", EcuID));
		mCarCheckCarInfo.setCarCheckTime(carCheckTime);
	}

	public void getData() {
		mList = OBDUiActivity.mCarCheckCarInfoDAO.findAllCarCheckCarInfo(mCarCheckCarInfo);
	}

	public void setValues() {
		mAdapter = new OBDCheckItemCarInfoAdapter(this, mList);
		setListAdapter(mAdapter);
	}
}
