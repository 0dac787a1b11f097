/*
 * Stores and reads snapshot rows in the carRapid table. For each of six readings (rpm, voltage,
 * fuel consumption, coolant temperature, inlet air flow, ignition advance angle), a row holds a
 * data string, a value string and a unit string. Each row is keyed by vehicle name, car ID, time,
 * ECU ID and a save time. insertCarRapidData writes one row per save time.
 * findAllCarRapidDataSaveTime lists the save times stored under the other four keys,
 * findCarRapidData then loads the full row for one of them, and delCarRapidData removes rows by
 * the four keys alone, all through the mSqLiteDatabase handle inherited from BaseDAO.
 */
package com.ralmezo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralmezo.entity.CarRapidData;

import java.util.ArrayList;
import java.util.List;

//车辆快照数据对象
public class OBDCarRapidDataDAO extends BaseDAO {
	/*
	 * 根据车型、盘点时间查询此车型快照数据
	 */
	public CarRapidData findCarRapidData(CarRapidData mCarRapidData) {
		// The result is the caller's own object, not a copy: the loaded columns are written into
		// it and the same reference is returned, so its five key fields stay exactly as passed.
		CarRapidData mCarRapidDataTemp = mCarRapidData;
		// All five keys, save time included, must match; there is no ordering, so if several rows
		// match, only whichever the cursor yields first is read.
		Cursor mCursor = mSqLiteDatabase.query("carRapid", null,
				"carSaveTime = ? and VehicleName = ? and strCarID = ? and time = ? and strEcuID = ?",
				new String[] { mCarRapidData.getCarSaveTime(),
						mCarRapidData.getVehicleName(),
						mCarRapidData.getStrCarID(), mCarRapidData.getTime(),
						mCarRapidData.getStrEcuID() }, null, null, null);
		// The move result is not checked, so callers should pass keys taken from an existing row,
		// for example a save time returned by findAllCarRapidDataSaveTime.
		mCursor.moveToNext();
		// Each of the six readings is stored in three columns: the Data columns come first, then
		// Value, then Unit; these names must match the ones insertCarRapidData writes.
		mCarRapidDataTemp.setRapid_rpmData(mCursor.getString(mCursor
				.getColumnIndex("rapidRpmData")));
		mCarRapidDataTemp.setRapid_voltageData(mCursor.getString(mCursor
				.getColumnIndex("rapidVoltageData")));
		mCarRapidDataTemp.setRapid_fuelConsumptionData(mCursor
				.getString(mCursor.getColumnIndex("rapidFuelConsumptionData")));
		mCarRapidDataTemp.setRapid_coolantTempertureData(mCursor
				.getString(mCursor
						.getColumnIndex("rapidCoolantTempertureData")));
		mCarRapidDataTemp.setRapid_inletAirFlowData(mCursor.getString(mCursor
				.getColumnIndex("rapidInletAirFlowData")));
		mCarRapidDataTemp
				.setRapid_ignitionAdvanceAngleData(mCursor.getString(mCursor
						.getColumnIndex("rapidIgnitionAdvanceAngleData")));

		mCarRapidDataTemp.setRapid_rpmValue(mCursor.getString(mCursor
						.getColumnIndex("rapidRpmValue")));
		mCarRapidDataTemp.setRapid_voltageValue(mCursor.getString(mCursor
						.getColumnIndex("rapidVoltageValue")));
		mCarRapidDataTemp.setRapid_fuelConsumptionValue(mCursor.getString(mCursor
						.getColumnIndex("rapidFuelConsumptionValue")));
		mCarRapidDataTemp.setRapid_coolantTempertureValue(mCursor.getString(mCursor
						.getColumnIndex("rapidCoolantTempertureValue")));
		mCarRapidDataTemp.setRapid_inletAirFlowValue(mCursor.getString(mCursor
						.getColumnIndex("rapidInletAirFlowValue")));
		mCarRapidDataTemp
				.setRapid_ignitionAdvanceAngleValue(mCursor.getString(mCursor
						.getColumnIndex("rapidIgnitionAdvanceAngleValue")));

		mCarRapidDataTemp.setRapid_rpmUnit(mCursor.getString(mCursor
				.getColumnIndex("rapidRpmUnit")));
		mCarRapidDataTemp.setRapid_voltageUnit(mCursor.getString(mCursor
				.getColumnIndex("rapidVoltageUnit")));
		mCarRapidDataTemp.setRapid_fuelConsumptionUnit(mCursor.getString(mCursor
				.getColumnIndex("rapidFuelConsumptionUnit")));
		mCarRapidDataTemp.setRapid_coolantTempertureUnit(mCursor.getString(mCursor
				.getColumnIndex("rapidCoolantTempertureUnit")));
		mCarRapidDataTemp.setRapid_inletAirFlowUnit(mCursor.getString(mCursor
				.getColumnIndex("rapidInletAirFlowUnit")));
		mCarRapidDataTemp
				.setRapid_ignitionAdvanceAngleUnit(mCursor.getString(mCursor
						.getColumnIndex("rapidIgnitionAdvanceAngleUnit")));

		// The cursor can be closed here because every needed string has already been copied into
		// the object.
		mCursor.close();
		return mCarRapidDataTemp;
	}

	// 根据车型查找该车型所有快照数据的盘点时间
	public List<CarRapidData> findAllCarRapidDataSaveTime(CarRapidData carData) {
		List<CarRapidData> itemList = new ArrayList<CarRapidData>();
		// Only carSaveTime is fetched, and the filter omits it, so every save time stored for this
		// vehicle name, car ID, time and ECU ID comes back.
		Cursor mCursor = mSqLiteDatabase.query("carRapid",
				new String[] { "carSaveTime" },
				"VehicleName = ? and strCarID = ? and time = ? and strEcuID = ?",
				new String[] { carData.getVehicleName(),
						carData.getStrCarID(), carData.getTime(),
						carData.getStrEcuID() }, null, null, null);
		// Each row becomes a fresh object carrying just its save time, with all other fields left
		// at their defaults; no match gives an empty list, and a save time stored twice appears
		// twice.
		while (mCursor.moveToNext()) {
			CarRapidData tmpData = new CarRapidData();
			tmpData.setCarSaveTime(mCursor.getString(mCursor
					.getColumnIndex("carSaveTime")));
			itemList.add(tmpData);
		}
		mCursor.close();
		return itemList;
	}

	//插入一个车型在特定快照时间点的存储数据
	public boolean insertCarRapidData(CarRapidData mCarRapidData) {
		boolean flag = false;
		// One row gets eighteen reading columns (six readings times data, value and unit) plus six
		// identifying columns; CarName is stored, but no method here filters on it.
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("rapidRpmData", mCarRapidData.getRapid_rpmData());
		mContentValues.put("rapidVoltageData",
				mCarRapidData.getRapid_voltageData());
		mContentValues.put("rapidFuelConsumptionData",
				mCarRapidData.getRapid_fuelConsumptionData());
		mContentValues.put("rapidCoolantTempertureData",
				mCarRapidData.getRapid_coolantTempertureData());
		mContentValues.put("rapidInletAirFlowData",
				mCarRapidData.getRapid_inletAirFlowData());
		mContentValues.put("rapidIgnitionAdvanceAngleData",
				mCarRapidData.getRapid_ignitionAdvanceAngleData());

		mContentValues.put("rapidRpmValue", mCarRapidData.getRapid_rpmValue());
		mContentValues.put("rapidVoltageValue",
				mCarRapidData.getRapid_voltageValue());
		mContentValues.put("rapidFuelConsumptionValue",
				mCarRapidData.getRapid_fuelConsumptionValue());
		mContentValues.put("rapidCoolantTempertureValue",
				mCarRapidData.getRapid_coolantTempertureValue());
		mContentValues.put("rapidInletAirFlowValue",
				mCarRapidData.getRapid_inletAirFlowValue());
		mContentValues.put("rapidIgnitionAdvanceAngleValue",
				mCarRapidData.getRapid_ignitionAdvanceAngleValue());

		mContentValues.put("rapidRpmUnit", mCarRapidData.getRapid_rpmUnit());
		mContentValues.put("rapidVoltageUnit",
				mCarRapidData.getRapid_voltageUnit());
		mContentValues.put("rapidFuelConsumptionUnit",
				mCarRapidData.getRapid_fuelConsumptionUnit());
		mContentValues.put("rapidCoolantTempertureUnit",
				mCarRapidData.getRapid_coolantTempertureUnit());
		mContentValues.put("rapidInletAirFlowUnit",
				mCarRapidData.getRapid_inletAirFlowUnit());
		mContentValues.put("rapidIgnitionAdvanceAngleUnit",
				mCarRapidData.getRapid_ignitionAdvanceAngleUnit());

		mContentValues.put("carSaveTime", mCarRapidData.getCarSaveTime());
		mContentValues.put("VehicleName", mCarRapidData.getVehicleName());
		mContentValues.put("CarName", mCarRapidData.getCarName());
		mContentValues.put("strCarID", mCarRapidData.getStrCarID());
		mContentValues.put("time", mCarRapidData.getTime());
		mContentValues.put("strEcuID", mCarRapidData.getStrEcuID());
		// insert returns the new row ID, or -1 when the row is rejected, so for example ID 7
		// yields true and -1 yields false.
		if (mSqLiteDatabase.insert("carRapid", null, mContentValues) > 0) {
			flag = true;
		}
		return flag;
	}

	// 删除指定快照数据
	public boolean delCarRapidData(CarRapidData mCarRapidData) {
		boolean flag = false;
		// The filter leaves out carSaveTime, so one call removes the snapshots for every save time
		// under these four keys; three stored save times mean three rows deleted and true
		// returned.
		int rowId = mSqLiteDatabase.delete("carRapid",
				"VehicleName = ? and strCarID = ? and time = ? and strEcuID = ?",
				new String[] { mCarRapidData.getVehicleName(),
						mCarRapidData.getStrCarID(), mCarRapidData.getTime(),
						mCarRapidData.getStrEcuID() });
		if (rowId > 0) {
			flag = true;
		}
		return flag;
	}

}
