/*
 * Stores and reads per-check name/value records in the carCheckInfo table through the static
 * database handle set up in BaseDAO. A vehicle name, car ID, ECU ID and time together key a
 * session. One query lists the distinct check times under that key, and another loads the
 * name/value pairs for one chosen check time. Inserts write a whole list row by row, and deletion
 * removes every row that shares a time value.
 */
package com.ralmezo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralmezo.entity.CarCheckCarInfo;

import java.util.ArrayList;
import java.util.List;

public class OBDCarCheckCarInfoDAO extends BaseDAO {

	/**
	 * Returns one entity per distinct carCheckTime because query(true, ...) makes the result
	 * DISTINCT, so two rows with the same check time yield one entry; only carCheckTime is set on
	 * each entity.
	 */
	public List<CarCheckCarInfo> findAllCarCheckCarInfoTime(
			CarCheckCarInfo mCarCheckCarInfo) {
		List<CarCheckCarInfo> mList = new ArrayList<CarCheckCarInfo>();
		Cursor mCursor = mSqLiteDatabase.query(true, "carCheckInfo",
				new String[] { "carCheckTime" },
				"VehicleName = ? and strCarID = ? and time = ? and strEcuID = ?",
				new String[] { mCarCheckCarInfo.getVehicleName(),
						mCarCheckCarInfo.getStrCarID(),
						mCarCheckCarInfo.getTime(),
						mCarCheckCarInfo.getStrEcuID() }, null, null, null,
				null);
		while (mCursor.moveToNext()) {
			CarCheckCarInfo c=new CarCheckCarInfo();
			c.setCarCheckTime(mCursor.getString(mCursor.getColumnIndex("carCheckTime")));
			mList.add(c);
		}
		mCursor.close();
		return mList;
	}

	public List<CarCheckCarInfo> findAllCarCheckCarInfo(
			CarCheckCarInfo mCarCheckCarInfo) {
		List<CarCheckCarInfo> mList = new ArrayList<CarCheckCarInfo>();
		Cursor mCursor = mSqLiteDatabase
				.query("carCheckInfo",
						null,
						"VehicleName = ? and strCarID = ? and time = ? and strEcuID = ? and carCheckTime = ?",
						new String[] { mCarCheckCarInfo.getVehicleName(),
								mCarCheckCarInfo.getStrCarID(),
								mCarCheckCarInfo.getTime(),
								mCarCheckCarInfo.getStrEcuID(),
								mCarCheckCarInfo.getCarCheckTime() }, null,
						null, null);
		while (mCursor.moveToNext()) {
			CarCheckCarInfo mCarInfo = new CarCheckCarInfo();
			mCarInfo.setCarCheckInfoName(mCursor.getString(mCursor
					.getColumnIndex("carCheckInfoName")));
			mCarInfo.setCarCheckInfoValues(mCursor.getString(mCursor
					.getColumnIndex("carCheckInfoValues")));
			mList.add(mCarInfo);
		}
		mCursor.close();
		return mList;
	}

	/**
	 * Returns true if at least one row was inserted, since insert returns -1 on failure and
	 * isInsert is never reset; an empty list returns false. Rows are inserted one at a time with
	 * no surrounding transaction.
	 */
	public boolean insertCarCheckCarInfo(List<CarCheckCarInfo> mList) {
		boolean isInsert = false;
		for (int i = 0; i < mList.size(); i++) {
			ContentValues mContentValues = new ContentValues();
			CarCheckCarInfo mCarCheckCarInfo = mList.get(i);
			mContentValues.put("carCheckInfoName",
					mCarCheckCarInfo.getCarCheckInfoName());
			mContentValues.put("carCheckInfoValues",
					mCarCheckCarInfo.getCarCheckInfoValues());
			mContentValues.put("carCheckTime",
					mCarCheckCarInfo.getCarCheckTime());
			mContentValues.put("VehicleName",
					mCarCheckCarInfo.getVehicleName());
			mContentValues.put("strCarID", mCarCheckCarInfo.getStrCarID());
			mContentValues.put("time", mCarCheckCarInfo.getTime());
			mContentValues.put("strEcuID", mCarCheckCarInfo.getStrEcuID());
			if (mSqLiteDatabase.insert("carCheckInfo", null, mContentValues) > 0) {
				isInsert = true;
			}
		}
		return isInsert;
	}

	/**
	 * Matches on time alone, so rows of every vehicle, car ID and ECU with that time are removed.
	 */
	public boolean delCarCheckCarInfo(CarCheckCarInfo mCarCheckCarInfo) {
		boolean isDel = false;
		int delCount = mSqLiteDatabase.delete("carCheckInfo", "time = ?",
				new String[] { mCarCheckCarInfo.getTime() });
		if (delCount > 0) {
			isDel = true;
		}
		return isDel;
	}
}
