/*
 * Lists every stored car record with a checkbox on each row and deletes the checked ones along
 * with their stored settings. onCreate fills mListHashMap from the car DAO through getShowData,
 * then setValues binds that list to the adapter. onListItemClick keeps mListHashMapItem in step
 * with the adapter's per-position checked map. The delete button walks mListHashMapItem, refuses
 * the row that matches OBDUiActivity.carInfo, and otherwise deletes the car and its four settings
 * records using vehicle name, car ID and time.
 */
package com.ralmezo.setting.ui;

import android.app.ListActivity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.entity.CarCruise;
import com.ralmezo.entity.CarInfo;
import com.ralmezo.entity.CarParametersSetting;
import com.ralmezo.entity.CarRapid;
import com.ralmezo.entity.CarSports;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDSettingItemEditAdapter;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OBDSettingEditActivity extends ListActivity {
	public static boolean isHide = false;
	TextView mTvSettingEditTitle = null;
	Button mBtnSettingEditCancle = null, mBtnSettingEditDel = null;
	/**
	 * Car records as read from the DAO; re-read after a successful car delete.
	 */
	List<CarInfo> mList = null;
	/**
	 * One map per car row, keyed "strCarID", "VehicleName", "PathName" and "Time", in the DAO's
	 * order; the adapter shows this list.
	 */
	List<Map<String, Object>> mListHashMap = null;
	Map<String, Object> hashMap = null;
	/**
	 * Rows the user has checked, in the order they were checked; a row is removed when it is
	 * unchecked. The delete button acts only on this list.
	 */
	List<Map<String, Object>> mListHashMapItem = null;
	Map<String, Object> hashMapItem = null;
	OBDSettingItemEditAdapter mAdapter = null;
	/**
	 * Copied from OBDUiActivity.Text when the activity object is built, so that table must already
	 * be loaded then.
	 */
	StringTextLib Text = OBDUiActivity.Text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settingedit);

		mTvSettingEditTitle = (TextView) findViewById(R.id.tv_settingEditTitle);
		mTvSettingEditTitle.setTypeface(Typeface.MONOSPACE,
				Typeface.BOLD_ITALIC);
		mTvSettingEditTitle.setText(Text.edit);
		mBtnSettingEditCancle = (Button) findViewById(R.id.btn_settingEditCancel);
		mBtnSettingEditCancle.setText(Text.cancle);
		mBtnSettingEditCancle.setOnClickListener(mOnClickListener);
		mBtnSettingEditDel = (Button) findViewById(R.id.btn_settingEditDel);
		mBtnSettingEditDel.setText(OBDUiActivity.Text.del);
		mBtnSettingEditDel.setOnClickListener(mOnClickListener);
		// Both lists must exist before getShowData appends to mListHashMap and setValues binds it.
		mListHashMap = new ArrayList<Map<String, Object>>();
		mListHashMapItem = new ArrayList<Map<String, Object>>();
		getShowData();
		setValues();
	}

	public void getShowData() {
		mList = OBDUiActivity.mObdBaseDAO.findAllCarInfo();
		for (int i = 0; i < mList.size(); i++) {
			hashMap = new HashMap<String, Object>();
			// A missing car ID is stored as the text "null", so the delete handler can call
			// toString on it and still match String.valueOf of the current car's null ID.
			if (mList.get(i).getStrCarID() != null) {
				hashMap.put("strCarID", mList.get(i).getStrCarID());
			} else {
				hashMap.put("strCarID", "null");
			}
			hashMap.put("VehicleName", mList.get(i).getVehicleName());
			hashMap.put("PathName", mList.get(i).getPathName());
			hashMap.put("Time", mList.get(i).getTime());
			mListHashMap.add(hashMap);
		}

	}

	public void setValues() {
		mAdapter = new OBDSettingItemEditAdapter(OBDSettingEditActivity.this,
				mListHashMap);
		setListAdapter(mAdapter);
	}

	/**
	 * Cancel finishes without deleting anything; delete works through the selected rows.
	 */
	OnClickListener mOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_settingEditCancel:
				finish();
				break;
			case R.id.btn_settingEditDel:
				for (int i = 0; i < mListHashMapItem.size(); i++) {
					String VehicleName = mListHashMapItem.get(i)
							.get("VehicleName").toString();
					String strCarID = mListHashMapItem.get(i).get("strCarID")
							.toString();
					String time = mListHashMapItem.get(i).get("Time")
							.toString();
					// Matching the record in use shows a toast, finishes the screen and leaves the
					// loop, so later rows are not deleted; earlier rows were already handled.
					if (OBDUiActivity.carInfo != null) {
						if (OBDUiActivity.carInfo.getVehicleName().equals(
								VehicleName)
								&& String.valueOf(OBDUiActivity.carInfo.getStrCarID()).equals(
										strCarID)
								&& OBDUiActivity.carInfo.getTime().equals(time)) {
							Toast.makeText(OBDSettingEditActivity.this,
									"不能删除当前使用记录！！！", Toast.LENGTH_LONG).show();
							finish();
							break;
						}
					}
					// Each entity is filled only with this row's name, car ID and time.
					CarInfo mCarInfo = new CarInfo();
					mCarInfo.setVehicleName(VehicleName);
					mCarInfo.setCarID(strCarID);
					mCarInfo.setTime(time);
					CarParametersSetting mCarParametersSetting = new CarParametersSetting();
					mCarParametersSetting.setVehicleName(VehicleName);
					mCarParametersSetting.setCarID(strCarID);
					mCarParametersSetting.setTime(time);
					CarRapid mCarRapid = new CarRapid();
					mCarRapid.setVehicleName(VehicleName);
					mCarRapid.setCarID(strCarID);
					mCarRapid.setTime(time);
					CarCruise mCarCruise = new CarCruise();
					mCarCruise.setVehicleName(VehicleName);
					mCarCruise.setCarID(strCarID);
					mCarCruise.setTime(time);
					CarSports mCarSports = new CarSports();
					mCarSports.setVehicleName(VehicleName);
					mCarSports.setCarID(strCarID);
					mCarSports.setTime(time);
					// All five deletes run for the row whatever the earlier ones return. The row
					// counts as removed when its car record went; a car has its settings rows only
					// once they were set, so their deletes may find nothing.
					boolean isDelCarInfo = OBDUiActivity.mObdBaseDAO
							.delCarInfo(mCarInfo);
					boolean isDelCarParametersSetting = OBDUiActivity.mCarSetParameterDAO
							.delCarParametersSetting(mCarParametersSetting);
					boolean isDelCarRapid = OBDUiActivity.mCarRapidDAOSeting
							.delCarRapid(mCarRapid);
					boolean isDelCarCruiseDAOSeting = OBDUiActivity.mCarCruiseDAOSeting
							.delCarCruise(mCarCruise);
					boolean isDelCarSportsDAOSeting = OBDUiActivity.mCarSportsDAOSeting
							.delCarSports(mCarSports);
					// Both branches of the size check finish the screen, so the list is not
					// rebuilt here. A failed car delete shows a toast and the loop goes on to the
					// next row.
					if (isDelCarInfo) {

						mList = OBDUiActivity.mObdBaseDAO.findAllCarInfo();
						if (mList.size() == 0) {
							finish();
						} else {
							finish();
						}
					} else {
						Toast.makeText(OBDSettingEditActivity.this, "删除失败",
								Toast.LENGTH_LONG).show();
					}
				}

				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		hashMapItem = (Map<String, Object>) l.getAdapter().getItem(position);
		CheckBox mCheckBox = (CheckBox) v
				.findViewById(R.id.cb_settingEditItem);
		mCheckBox.toggle();
		// put returns the previous checked state of this row
		boolean b = mAdapter.map.put(position, mCheckBox.isChecked());
		// True means the row was checked before this click and is now unchecked, so it leaves the
		// selection; otherwise it joins. Tapping row 2 twice first adds its map, then removes it.
		if (b) {
			mListHashMapItem.remove(hashMapItem);
		} else {
			mListHashMapItem.add(hashMapItem);
		}
	}
}
