/*
 * Keeps one settings row per vehicle name, car ID, ECU ID and time in carRapidSeting. For each of
 * six readings the row holds a name string, a string ID, a unit and an integer DsID.
 * updateCarRapid is the write path that keeps one row per key set: it asks
 * findCarRapidSettingByCarTypeAndTime whether a row with those four keys exists, then either calls
 * insertCarRapid or runs an SQL update. findCarRapid loads that row back into the caller's object
 * or yields null, and delCarRapid removes rows by three of the keys, all through the
 * mSqLiteDatabase handle inherited from BaseDAO.
 */
package com.ralmezo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralmezo.entity.CarRapid;

//用于保存车型设定的DataStream快照数据指令集对象
public class OBDCarRapidSetingDAO extends BaseDAO {
	// 判断设定表中是否有这个车型的信息
	public boolean findCarRapidSettingByCarTypeAndTime(CarRapid mCarRapid) {
		boolean flag = false;
		// Columns are fetched but only the row count is used; true means at least one row matches
		// all four keys, the same filter the update in updateCarRapid applies.
		Cursor mCursor = mSqLiteDatabase.query("carRapidSeting", null,
				"VehicleName = ? and strCarID = ? and strEcuID = ? and time = ?", new String[] {
						mCarRapid.getVehicleName(), mCarRapid.getStrCarID(),mCarRapid.getStrEcuID(),mCarRapid.getTime() }, null, null, null);
		// getCount does not depend on the cursor position, so the answer is the same with or
		// without this move.
		mCursor.moveToNext();
		int length = mCursor.getCount();
		if (length > 0) {
			flag = true;
		}
		mCursor.close();
		return flag;
	}

	// 查找该车型所设定的快照DS指令集
	public CarRapid findCarRapid(CarRapid mCarRapid) {
		// The caller's object is filled in place and returned; when nothing matches, null is
		// returned instead and the passed object is left untouched.
		CarRapid mCarRapidTemp = mCarRapid;
		Cursor mCursor = mSqLiteDatabase.query("carRapidSeting", null,
				"VehicleName = ? and strCarID = ? and strEcuID = ? and time = ?",
				new String[] { mCarRapid.getVehicleName(),
						mCarRapid.getStrCarID(), mCarRapid.getStrEcuID(),mCarRapid.getTime() }, null, null, null);
		mCursor.moveToNext();
		// With zero rows there is no row to read columns from, so the method returns null before
		// any getString call.
		if (mCursor.getCount() == 0) {
			mCarRapidTemp = null;
			mCursor.close();
		} else {

			// Only the first matching row is read; updateCarRapid inserts only when no row has
			// these keys, while insertCarRapid called directly performs no such check.
			String Rapid_Rpm = mCursor.getString(mCursor
					.getColumnIndex("rapidRpm"));
			String Rapid_Voltage = mCursor.getString(mCursor
					.getColumnIndex("rapidVoltage"));
			String Rapid_FuelConsumption = mCursor.getString(mCursor
					.getColumnIndex("rapidFuelConsumption"));
			String Rapid_CoolantTemperture = mCursor.getString(mCursor
					.getColumnIndex("rapidCoolantTemperture"));
			String Rapid_InletAirFlow = mCursor.getString(mCursor
					.getColumnIndex("rapidInletAirFlow"));
			String Rapid_IgnitionAdvanceAngle = mCursor.getString(mCursor
					.getColumnIndex("rapidIgnitionAdvanceAngle"));

			String Rapid_RpmID = mCursor.getString(mCursor
					.getColumnIndex("rapidRpmID"));
			String Rapid_VoltageID = mCursor.getString(mCursor
					.getColumnIndex("rapidVoltageID"));
			String Rapid_FuelConsumptionID = mCursor.getString(mCursor
					.getColumnIndex("rapidFuelConsumptionID"));
			String Rapid_CoolantTempertureID = mCursor.getString(mCursor
					.getColumnIndex("rapidCoolantTempertureID"));
			String Rapid_InletAirFlowID = mCursor.getString(mCursor
					.getColumnIndex("rapidInletAirFlowID"));
			String Rapid_IgnitionAdvanceAngleID = mCursor.getString(mCursor
					.getColumnIndex("rapidIgnitionAdvanceAngleID"));

			String Rapid_RpmUnit = mCursor.getString(mCursor
					.getColumnIndex("rapidRpmUnit"));
			String Rapid_VoltageUnit = mCursor.getString(mCursor
					.getColumnIndex("rapidVoltageUnit"));
			String Rapid_FuelConsumptionUnit = mCursor.getString(mCursor
					.getColumnIndex("rapidFuelConsumptionUnit"));
			String Rapid_CoolantTempertureUnit = mCursor.getString(mCursor
					.getColumnIndex("rapidCoolantTempertureUnit"));
			String Rapid_InletAirFlowUnit = mCursor.getString(mCursor
					.getColumnIndex("rapidInletAirFlowUnit"));
			String Rapid_IgnitionAdvanceAngleUnit = mCursor.getString(mCursor
					.getColumnIndex("rapidIgnitionAdvanceAngleUnit"));

			// Identity columns are read back too; four of them equal the query keys, but CarName
			// is not filtered on, so it may differ from what the caller passed.
			String VehicleName = mCursor.getString(mCursor
					.getColumnIndex("VehicleName"));
			String CarName = mCursor.getString(mCursor
					.getColumnIndex("CarName"));
			String strCarID = mCursor.getString(mCursor
					.getColumnIndex("strCarID"));
			String time = mCursor.getString(mCursor.getColumnIndex("time"));
			String strEcuID = mCursor.getString(mCursor
					.getColumnIndex("strEcuID"));

			// The DsID columns are read as int, while every other column here is read as a string.
			int DsID_RapidRpm = mCursor.getInt(mCursor
					.getColumnIndex("DsID_RapidRpm"));
			int DsID_RapidVoltage = mCursor.getInt(mCursor
					.getColumnIndex("DsID_RapidVoltage"));
			int DsID_RapidFuelConsumption = mCursor.getInt(mCursor
					.getColumnIndex("DsID_RapidFuelConsumption"));
			int DsID_RapidCoolantTemperture = mCursor.getInt(mCursor
					.getColumnIndex("DsID_RapidCoolantTemperture"));
			int DsID_RapidInletAirFlow = mCursor.getInt(mCursor
					.getColumnIndex("DsID_RapidInletAirFlow"));
			int DsID_RapidIgnitionAdvanceAngle = mCursor.getInt(mCursor
					.getColumnIndex("DsID_RapidIgnitionAdvanceAngle"));
			// Setters run only after all reads, so a failing column lookup above leaves the
			// caller's object unchanged.
			mCarRapidTemp.setRapid_rpm(Rapid_Rpm);
			mCarRapidTemp.setRapid_voltage(Rapid_Voltage);
			mCarRapidTemp.setRapid_fuelConsumption(Rapid_FuelConsumption);
			mCarRapidTemp.setRapid_coolantTemperture(Rapid_CoolantTemperture);
			mCarRapidTemp.setRapid_inletAirFlow(Rapid_InletAirFlow);
			mCarRapidTemp
					.setRapid_ignitionAdvanceAngle(Rapid_IgnitionAdvanceAngle);

			mCarRapidTemp.setRapid_rpmID(Rapid_RpmID);
			mCarRapidTemp.setRapid_voltageID(Rapid_VoltageID);
			mCarRapidTemp
					.setRapid_fuelConsumptionID(Rapid_FuelConsumptionID);
			mCarRapidTemp
					.setRapid_coolantTempertureID(Rapid_CoolantTempertureID);
			mCarRapidTemp.setRapid_inletAirFlowID(Rapid_InletAirFlowID);
			mCarRapidTemp
					.setRapid_ignitionAdvanceAngleID(Rapid_IgnitionAdvanceAngleID);

			mCarRapidTemp.setRapid_rpmUnit(Rapid_RpmUnit);
			mCarRapidTemp.setRapid_voltageUnit(Rapid_VoltageUnit);
			mCarRapidTemp.setRapid_fuelConsumptionUnit(Rapid_FuelConsumptionUnit);
			mCarRapidTemp.setRapid_coolantTempertureUnit(Rapid_CoolantTempertureUnit);
			mCarRapidTemp.setRapid_inletAirFlowUnit(Rapid_InletAirFlowUnit);
			mCarRapidTemp
					.setRapid_ignitionAdvanceAngleUnit(Rapid_IgnitionAdvanceAngleUnit);

			mCarRapidTemp.setVehicleName(VehicleName);
			mCarRapidTemp.setCarName(CarName);
			// The read-back car ID and ECU ID go through setCarID and setEcuID, whereas the query
			// keys come from getStrCarID and getStrEcuID.
			mCarRapidTemp.setCarID(strCarID);
			mCarRapidTemp.setTime(time);
			mCarRapidTemp.setEcuID(strEcuID);

			mCarRapidTemp.setDsID_RapidRpm(DsID_RapidRpm);
			mCarRapidTemp.setDsID_RapidVoltage(DsID_RapidVoltage);
			mCarRapidTemp.setDsID_RapidFuelConsumption(DsID_RapidFuelConsumption);
			mCarRapidTemp.setDsID_RapidCoolantTemperture(DsID_RapidCoolantTemperture);
			mCarRapidTemp.setDsID_RapidInletAirFlow(DsID_RapidInletAirFlow);
			mCarRapidTemp.setDsID_RapidIgnitionAdvanceAngle(DsID_RapidIgnitionAdvanceAngle);

			mCursor.close();
		}
		return mCarRapidTemp;
	}

	// 插入车型设定的快照数据
	public boolean insertCarRapid(CarRapid mCarRapid) {
		boolean flag = false;
		// Six name columns, six ID columns, six unit columns, five identity columns and six DsID
		// columns; updateCarRapid builds the same set, so a column added here must also be added
		// there and read in findCarRapid.
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("rapidRpm", mCarRapid.getRapid_rpm());
		mContentValues.put("rapidVoltage", mCarRapid.getRapid_voltage());
		mContentValues.put("rapidFuelConsumption",
				mCarRapid.getRapid_fuelConsumption());
		mContentValues.put("rapidCoolantTemperture",
				mCarRapid.getRapid_coolantTemperture());
		mContentValues.put("rapidInletAirFlow",
				mCarRapid.getRapid_inletAirFlow());
		mContentValues.put("rapidIgnitionAdvanceAngle",
				mCarRapid.getRapid_ignitionAdvanceAngle());

		mContentValues.put("rapidRpmID", mCarRapid.getRapid_rpmID());
		mContentValues.put("rapidVoltageID", mCarRapid.getRapid_voltageID());
		mContentValues.put("rapidFuelConsumptionID",
				mCarRapid.getRapid_fuelConsumptionID());
		mContentValues.put("rapidCoolantTempertureID",
				mCarRapid.getRapid_coolantTempertureID());
		mContentValues.put("rapidInletAirFlowID",
				mCarRapid.getRapid_inletAirFlowID());
		mContentValues.put("rapidIgnitionAdvanceAngleID",
				mCarRapid.getRapid_ignitionAdvanceAngleID());

		mContentValues.put("rapidRpmUnit", mCarRapid.getRapid_rpmUnit());
		mContentValues.put("rapidVoltageUnit", mCarRapid.getRapid_voltageUnit());
		mContentValues.put("rapidFuelConsumptionUnit",
				mCarRapid.getRapid_fuelConsumptionUnit());
		mContentValues.put("rapidCoolantTempertureUnit",
				mCarRapid.getRapid_coolantTempertureUnit());
		mContentValues.put("rapidInletAirFlowUnit",
				mCarRapid.getRapid_inletAirFlowUnit());
		mContentValues.put("rapidIgnitionAdvanceAngleUnit",
				mCarRapid.getRapid_ignitionAdvanceAngleUnit());

		mContentValues.put("VehicleName", mCarRapid.getVehicleName());
		mContentValues.put("CarName", mCarRapid.getCarName());
		mContentValues.put("strCarID", mCarRapid.getStrCarID());
		mContentValues.put("time", mCarRapid.getTime());
		mContentValues.put("strEcuID", mCarRapid.getStrEcuID());

		mContentValues.put("DsID_RapidRpm", mCarRapid.getDsID_RapidRpm());
		mContentValues.put("DsID_RapidVoltage", mCarRapid.getDsID_RapidVoltage());
		mContentValues.put("DsID_RapidFuelConsumption",
				mCarRapid.getDsID_RapidFuelConsumption());
		mContentValues.put("DsID_RapidCoolantTemperture",
				mCarRapid.getDsID_RapidCoolantTemperture());
		mContentValues.put("DsID_RapidInletAirFlow",
				mCarRapid.getDsID_RapidInletAirFlow());
		mContentValues.put("DsID_RapidIgnitionAdvanceAngle",
				mCarRapid.getDsID_RapidIgnitionAdvanceAngle());

		// insert returns -1 on failure and otherwise the new row ID, so only a stored row gives
		// true.
		if (mSqLiteDatabase.insert("carRapidSeting", null,
				mContentValues) > 0) {
			flag = true;
		}
		return flag;
	}

	// 根据车型删除车型设定的快照表所在数据
	public boolean delCarRapid(CarRapid mCarRapid) {
		boolean flag = false;
		// Unlike the lookup and the update, this filter has no strEcuID, so it removes the
		// settings for every ECU stored under this vehicle name, car ID and time; two ECUs under
		// the same three keys mean two rows deleted.
		int rowId = mSqLiteDatabase.delete("carRapidSeting",
				"VehicleName = ? and strCarID = ? and time = ?", new String[] {
						mCarRapid.getVehicleName(), mCarRapid.getStrCarID() ,mCarRapid.getTime() });
		if (rowId > 0) {
			flag = true;
		}
		return flag;
	}

	// 无记录时插入并返回true，否则更新
	public boolean updateCarRapid(CarRapid mCarRapid) {
		boolean flag = false;
		// The existence check and the update below use the same four keys, so reaching the else
		// branch means a matching row was found just before.
		if (!findCarRapidSettingByCarTypeAndTime(mCarRapid)) {
			// This branch reports what the insert returns.
			flag = insertCarRapid(mCarRapid);
		} else {
			// Every column is rewritten, keys included; the key values equal the filter, so only
			// CarName, the reading columns and the DsID columns can actually change.
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("rapidRpm", mCarRapid.getRapid_rpm());
			mContentValues.put("rapidVoltage", mCarRapid.getRapid_voltage());
			mContentValues.put("rapidFuelConsumption",
					mCarRapid.getRapid_fuelConsumption());
			mContentValues.put("rapidCoolantTemperture",
					mCarRapid.getRapid_coolantTemperture());
			mContentValues.put("rapidInletAirFlow",
					mCarRapid.getRapid_inletAirFlow());
			mContentValues.put("rapidIgnitionAdvanceAngle",
					mCarRapid.getRapid_ignitionAdvanceAngle());

			mContentValues.put("rapidRpmID", mCarRapid.getRapid_rpmID());
			mContentValues.put("rapidVoltageID", mCarRapid.getRapid_voltageID());
			mContentValues.put("rapidFuelConsumptionID",
					mCarRapid.getRapid_fuelConsumptionID());
			mContentValues.put("rapidCoolantTempertureID",
					mCarRapid.getRapid_coolantTempertureID());
			mContentValues.put("rapidInletAirFlowID",
					mCarRapid.getRapid_inletAirFlowID());
			mContentValues.put("rapidIgnitionAdvanceAngleID",
					mCarRapid.getRapid_ignitionAdvanceAngleID());

			mContentValues.put("rapidRpmUnit", mCarRapid.getRapid_rpmUnit());
			mContentValues.put("rapidVoltageUnit", mCarRapid.getRapid_voltageUnit());
			mContentValues.put("rapidFuelConsumptionUnit",
					mCarRapid.getRapid_fuelConsumptionUnit());
			mContentValues.put("rapidCoolantTempertureUnit",
					mCarRapid.getRapid_coolantTempertureUnit());
			mContentValues.put("rapidInletAirFlowUnit",
					mCarRapid.getRapid_inletAirFlowUnit());
			mContentValues.put("rapidIgnitionAdvanceAngleUnit",
					mCarRapid.getRapid_ignitionAdvanceAngleUnit());

			mContentValues.put("VehicleName", mCarRapid.getVehicleName());
			mContentValues.put("CarName", mCarRapid.getCarName());
			mContentValues.put("strCarID", mCarRapid.getStrCarID());
			mContentValues.put("time", mCarRapid.getTime());
			mContentValues.put("strEcuID", mCarRapid.getStrEcuID());

			mContentValues.put("DsID_RapidRpm", mCarRapid.getDsID_RapidRpm());
			mContentValues.put("DsID_RapidVoltage", mCarRapid.getDsID_RapidVoltage());
			mContentValues.put("DsID_RapidFuelConsumption",
					mCarRapid.getDsID_RapidFuelConsumption());
			mContentValues.put("DsID_RapidCoolantTemperture",
					mCarRapid.getDsID_RapidCoolantTemperture());
			mContentValues.put("DsID_RapidInletAirFlow",
					mCarRapid.getDsID_RapidInletAirFlow());
			mContentValues.put("DsID_RapidIgnitionAdvanceAngle",
					mCarRapid.getDsID_RapidIgnitionAdvanceAngle());

			// update returns the number of rows changed; one stored setting gives 1 and therefore
			// true, while 0 leaves the flag false.
			int rowId = mSqLiteDatabase.update(
					"carRapidSeting",
					mContentValues,
					"VehicleName = ? and strCarID = ? and strEcuID = ? and time = ?",
					new String[] { mCarRapid.getVehicleName(),
							mCarRapid.getStrCarID(), mCarRapid.getStrEcuID(),mCarRapid.getTime() });
			if (rowId > 0) {
				flag = true;
			}
		}
		// false means either the insert was rejected or the update matched no row.
		return flag;
	}
}
