/*
 * Stores and looks up per-vehicle OBD sports display settings in the SQLite table carSportsSeting,
 * one row per combination of vehicle name, car ID, ECU ID and time. The existence check, the
 * loader and the update share one four-column filter, while delete filters on three of those
 * columns. updateCarSports builds on the existence check to act as an upsert: it inserts when no
 * row matches and otherwise rewrites every matching row. Column names are written out literally in
 * each method, so renaming a column means editing every method that uses it.
 */
package com.ralmezo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralmezo.entity.CarSports;

/**
 * Holds no fields of its own; every method runs its SQL on the mSqLiteDatabase handle provided by
 * the parent class.
 */
public class OBDCarSportsSetingDAO extends BaseDAO {

	/**
	 * 根据车型名称，车型ID，时间，ECU查询车辆OBD运动数据设置
	 * 
	 * @param mCarSports
	 * @return
	 */
	public boolean findCarSportsSettingByCarTypeAndTime(CarSports mCarSports) {
		// Reports true when at least one row matches all four of vehicle name, car ID, ECU ID and
		// time. Duplicates still count, so two matching rows give a count of 2 and a result of
		// true.
		boolean isExist = false;
		// Values are bound as selection arguments rather than concatenated into the SQL. Android
		// throws IllegalArgumentException when a bound argument is null, so all four key getters
		// must return non-null values.
		Cursor mCursor = mSqLiteDatabase.query("carSportsSeting",
				null,
				"VehicleName = ? and strCarID = ? and strEcuID = ? and time = ?",
				new String[] { mCarSports.getVehicleName(),
						mCarSports.getStrCarID(), mCarSports.getStrEcuID(),
						mCarSports.getTime() }, null, null, null);
		// The cursor position does not affect the result here, because getCount reports the full
		// result size wherever the cursor sits.
		mCursor.moveToNext();
		int resultCount = mCursor.getCount();
		if (resultCount > 0)
			isExist = true;
		// Closed before returning, so each existence check releases its cursor.
		mCursor.close();
		return isExist;
	}

	/**
	 * 根据名字查某个车型运动功能设置
	 * 
	 * @param mCarSports
	 * @return
	 */
	public CarSports findCarSports(CarSports mCarSports) {
		// Uses the same four-column filter as the existence check, so a row reported there is the
		// row loaded here.
		Cursor mCursor = mSqLiteDatabase.query("carSportsSeting",
				null,
				"VehicleName = ? and strCarID = ? and strEcuID = ? and time = ?",
				new String[] { mCarSports.getVehicleName(),
						mCarSports.getStrCarID(), mCarSports.getStrEcuID(),
						mCarSports.getTime() }, null, null, null);
		// Positions the cursor on the first row, which the getString and getInt reads below depend
		// on. When several rows match, only this first one is copied.
		mCursor.moveToNext();
		int resultCount = mCursor.getCount();
		// When nothing matches, the method returns null instead of the caller's object, so callers
		// must null-check the result.
		if (resultCount == 0) {
			mCarSports = null;
		} else {

			// Text columns are looked up by name through getColumnIndex, so their order in the
			// table does not matter.
			String sportsRpm = mCursor.getString(mCursor
					.getColumnIndex("sportsRpm"));
			String sportsSpeed = mCursor.getString(mCursor
					.getColumnIndex("sportsSpeed"));
			String sportsFuelConsumption = mCursor.getString(mCursor
					.getColumnIndex("sportsFuelConsumption"));
			String sportsCoolantTemerture = mCursor.getString(mCursor
					.getColumnIndex("sportsCoolantTemerture"));
			String sportsAcceleration = mCursor.getString(mCursor
					.getColumnIndex("sportsAcceleration"));
			String sportsRpmID = mCursor.getString(mCursor
					.getColumnIndex("sportsRpmID"));
			String sportsSpeedID = mCursor.getString(mCursor
					.getColumnIndex("sportsSpeedID"));
			String sportsFuelConsumptionID = mCursor.getString(mCursor
					.getColumnIndex("sportsFuelConsumptionID"));
			String sportsCoolantTemertureID = mCursor.getString(mCursor
					.getColumnIndex("sportsCoolantTemertureID"));
			String sportsAccelerationID = mCursor.getString(mCursor
					.getColumnIndex("sportsAccelerationID"));
			String sportsRpmUnit = mCursor.getString(mCursor
					.getColumnIndex("sportsRpmUnit"));
			String sportsSpeedUnit = mCursor.getString(mCursor
					.getColumnIndex("sportsSpeedUnit"));
			String sportsFuelConsumptionUnit = mCursor.getString(mCursor
					.getColumnIndex("sportsFuelConsumptionUnit"));
			String sportsCoolantTemertureUnit = mCursor.getString(mCursor
					.getColumnIndex("sportsCoolantTemertureUnit"));
			String sportsAccelerationUnit = mCursor.getString(mCursor
					.getColumnIndex("sportsAccelerationUnit"));
			String VehicleName = mCursor.getString(mCursor
					.getColumnIndex("VehicleName"));
			String CarName = mCursor.getString(mCursor
					.getColumnIndex("CarName"));
			String strCarID = mCursor.getString(mCursor
					.getColumnIndex("strCarID"));
			String time = mCursor.getString(mCursor.getColumnIndex("time"));
			String strEcuID = mCursor.getString(mCursor
					.getColumnIndex("strEcuID"));
			// The five DsID columns are read as ints and passed to the int setters below.
			int DsID_SportsRpm = mCursor.getInt(mCursor
					.getColumnIndex("DsID_SportsRpm"));
			int DsID_SportsSpeed = mCursor.getInt(mCursor
					.getColumnIndex("DsID_SportsSpeed"));
			int DsID_SportsFuelConsumption = mCursor.getInt(mCursor
					.getColumnIndex("DsID_SportsFuelConsumption"));
			int DsID_SportsCoolantTemerture = mCursor.getInt(mCursor
					.getColumnIndex("DsID_SportsCoolantTemerture"));
			int DsID_SportsAcceleration = mCursor.getInt(mCursor
					.getColumnIndex("DsID_SportsAcceleration"));
			// Copies the values into the caller's object rather than a new one, so the instance
			// passed in is overwritten and then returned. Its key fields are also refilled from
			// the stored row.
			mCarSports.setSports_rpm(sportsRpm);
			mCarSports.setSports_speed(sportsSpeed);
			mCarSports.setSports_fuelConsumption(sportsFuelConsumption);
			mCarSports.setSports_coolantTemerture(sportsCoolantTemerture);
			mCarSports.setSports_acceleration(sportsAcceleration);
			mCarSports.setSports_rpmID(sportsRpmID);
			mCarSports.setSports_speedID(sportsSpeedID);
			mCarSports.setSports_fuelConsumptionID(sportsFuelConsumptionID);
			mCarSports.setSports_coolantTemertureID(sportsCoolantTemertureID);
			mCarSports.setSports_accelerationID(sportsAccelerationID);
			mCarSports.setSports_rpmUnit(sportsRpmUnit);
			mCarSports.setSports_speedUnit(sportsSpeedUnit);
			mCarSports.setSports_fuelConsumptionUnit(sportsFuelConsumptionUnit);
			mCarSports
					.setSports_coolantTemertureUnit(sportsCoolantTemertureUnit);
			mCarSports.setSports_accelerationUnit(sportsAccelerationUnit);
			mCarSports.setVehicleName(VehicleName);
			mCarSports.setCarName(CarName);
			mCarSports.setCarID(strCarID);
			mCarSports.setTime(time);
			mCarSports.setEcuID(strEcuID);
			mCarSports.setDsID_SportsRpm(DsID_SportsRpm);
			mCarSports.setDsID_SportsSpeed(DsID_SportsSpeed);
			mCarSports.setDsID_SportsFuelConsumption(DsID_SportsFuelConsumption);
			mCarSports
					.setDsID_SportsCoolantTemerture(DsID_SportsCoolantTemerture);
			mCarSports.setDsID_SportsAcceleration(DsID_SportsAcceleration);
		}
		mCursor.close();
		return mCarSports;
	}

	/**
	 * 插入单个车辆运动数据setting
	 * 
	 * @param mCarSports
	 * @return
	 */
	public boolean insertCarSports(CarSports mCarSports) {
		// Builds one ContentValues holding every column and inserts it as a new row without
		// checking for an existing match. Calling this directly can therefore add a second row
		// with the same keys; updateCarSports checks first.
		boolean isInsert = false;
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("sportsRpm", mCarSports.getSports_rpm());
		mContentValues.put("sportsSpeed ", mCarSports.getSports_speed());
		mContentValues.put("sportsFuelConsumption",
				mCarSports.getSports_fuelConsumption());
		mContentValues.put("sportsCoolantTemerture",
				mCarSports.getSports_coolantTemerture());
		mContentValues.put("sportsAcceleration",
				mCarSports.getSports_acceleration());
		mContentValues.put("sportsRpmID", mCarSports.getSports_rpmID());
		mContentValues.put("sportsSpeedID", mCarSports.getSports_speedID());
		mContentValues.put("sportsFuelConsumptionID",
				mCarSports.getSports_fuelConsumptionID());
		mContentValues.put("sportsCoolantTemertureID",
				mCarSports.getSports_coolantTemertureID());
		mContentValues.put("sportsAccelerationID",
				mCarSports.getSports_accelerationID());
		mContentValues.put("sportsRpmUnit", mCarSports.getSports_rpmUnit());
		mContentValues.put("sportsSpeedUnit", mCarSports.getSports_speedUnit());
		mContentValues.put("sportsFuelConsumptionUnit",
				mCarSports.getSports_fuelConsumptionUnit());
		mContentValues.put("sportsCoolantTemertureUnit",
				mCarSports.getSports_coolantTemertureUnit());
		mContentValues.put("sportsAccelerationUnit",
				mCarSports.getSports_accelerationUnit());
		mContentValues.put("VehicleName", mCarSports.getVehicleName());
		mContentValues.put("CarName", mCarSports.getCarName());
		mContentValues.put("strCarID", mCarSports.getStrCarID());
		mContentValues.put("time", mCarSports.getTime());
		mContentValues.put("strEcuID", mCarSports.getStrEcuID());
		mContentValues.put("DsID_SportsRpm", mCarSports.getDsID_SportsRpm());
		mContentValues.put("DsID_SportsSpeed", mCarSports.getDsID_SportsSpeed());
		mContentValues.put("DsID_SportsFuelConsumption",
				mCarSports.getDsID_SportsFuelConsumption());
		mContentValues.put("DsID_SportsCoolantTemerture",
				mCarSports.getDsID_SportsCoolantTemerture());
		mContentValues.put("DsID_SportsAcceleration",
				mCarSports.getDsID_SportsAcceleration());
		// SQLiteDatabase.insert returns the new row ID, or -1 on error, so only a positive ID is
		// treated as success.
		if (mSqLiteDatabase.insert("carSportsSeting", null, mContentValues) > 0)
			isInsert = true;
		return isInsert;
	}

	/**
	 * 删除一个车辆运动数据setting
	 * 
	 * @param mCarSports
	 * @return
	 */
	public boolean delCarSports(CarSports mCarSports) {
		// Removes rows that match vehicle name, car ID and time only, without the ECU ID. For
		// example, rows for ECU IDs A and B that share the same three values are both removed, and
		// delCount is 2.
		boolean isDel = false;
		int delCount = mSqLiteDatabase.delete("carSportsSeting",
				"VehicleName = ? and strCarID = ? and time = ?",
				new String[] { mCarSports.getVehicleName(),
						mCarSports.getStrCarID(), mCarSports.getTime() });
		// Any positive count, whether one row or several, yields true; zero matches yields false.
		if (delCount > 0)
			isDel = true;
		return isDel;
	}

	/**
	 * 更新车辆运动数据的setting
	 * 
	 * @param mCarSports
	 * @return
	 */
	public boolean updateCarSports(CarSports mCarSports) {
		// Acts as an upsert: the existence check runs first and decides between insert and update.
		boolean isUpdate = false;
		if (!findCarSportsSettingByCarTypeAndTime(mCarSports)) {
			// no existing record: insert it and report what the insert returns
			isUpdate = insertCarSports(mCarSports);
		} else {
			// Rewrites every column, including the four key columns with their unchanged values,
			// so the row still matches the same filter after the update.
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("sportsRpm", mCarSports.getSports_rpm());
			mContentValues.put("sportsSpeed ", mCarSports.getSports_speed());
			mContentValues.put("sportsFuelConsumption",
					mCarSports.getSports_fuelConsumption());
			mContentValues.put("sportsCoolantTemerture",
					mCarSports.getSports_coolantTemerture());
			mContentValues.put("sportsAcceleration",
					mCarSports.getSports_acceleration());
			mContentValues.put("sportsRpmID", mCarSports.getSports_rpmID());
			mContentValues.put("sportsSpeedID", mCarSports.getSports_speedID());
			mContentValues.put("sportsFuelConsumptionID",
					mCarSports.getSports_fuelConsumptionID());
			mContentValues.put("sportsCoolantTemertureID",
					mCarSports.getSports_coolantTemertureID());
			mContentValues.put("sportsAccelerationID",
					mCarSports.getSports_accelerationID());
			mContentValues.put("sportsRpmUnit", mCarSports.getSports_rpmUnit());
			mContentValues.put("sportsSpeedUnit",
					mCarSports.getSports_speedUnit());
			mContentValues.put("sportsFuelConsumptionUnit",
					mCarSports.getSports_fuelConsumptionUnit());
			mContentValues.put("sportsCoolantTemertureUnit",
					mCarSports.getSports_coolantTemertureUnit());
			mContentValues.put("sportsAccelerationUnit",
					mCarSports.getSports_accelerationUnit());
			mContentValues.put("VehicleName", mCarSports.getVehicleName());
			mContentValues.put("CarName", mCarSports.getCarName());
			mContentValues.put("strCarID", mCarSports.getStrCarID());
			mContentValues.put("time", mCarSports.getTime());
			mContentValues.put("strEcuID", mCarSports.getStrEcuID());
			mContentValues.put("DsID_SportsRpm", mCarSports.getDsID_SportsRpm());
			mContentValues.put("DsID_SportsSpeed",
					mCarSports.getDsID_SportsSpeed());
			mContentValues.put("DsID_SportsFuelConsumption",
					mCarSports.getDsID_SportsFuelConsumption());
			mContentValues.put("DsID_SportsCoolantTemerture",
					mCarSports.getDsID_SportsCoolantTemerture());
			mContentValues.put("DsID_SportsAcceleration",
					mCarSports.getDsID_SportsAcceleration());
			// update returns the number of affected rows, not a row ID. If duplicate rows share
			// the four keys, all of them are rewritten and the count is greater than one.
			int recordId = mSqLiteDatabase.update("carSportsSeting",
					mContentValues,
					"VehicleName = ? and strCarID = ? and strEcuID = ? and time = ?",
					new String[] { mCarSports.getVehicleName(),
							mCarSports.getStrCarID(), mCarSports.getStrEcuID(),
							mCarSports.getTime() });
			// Any positive count reports success; a count of zero leaves the result false.
			if (recordId > 0)
				isUpdate = true;
		}
		return isUpdate;
	}
}
