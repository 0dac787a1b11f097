/*
 * Keeps data stream readings (name, value, unit) in the carDs table using BaseDAO's static
 * database handle. A reading is keyed by vehicle name, car ID, time and ECU ID plus a
 * carCheckTime. One query lists the distinct check times under the first four keys, and another
 * returns the full readings for all five. Inserts write a list row by row, and deletion removes
 * all rows with a given time.
 */
package com.ralmezo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralmezo.entity.CarCheckDataStreamEntity;

import java.util.ArrayList;
import java.util.List;

public class OBDCarCheckItemDataStreamDAO extends BaseDAO {

	/**
	 * Runs DISTINCT over all columns (null projection), so only fully identical rows collapse.
	 * Unlike the other lookups, every key column is copied back onto each result, not just the
	 * reading.
	 */
	public List<CarCheckDataStreamEntity> findAllCarCheckDataStreamEntityEcuIdTitle(
			CarCheckDataStreamEntity mCarCheckDataStreamEntity) {
		List<CarCheckDataStreamEntity> mList = new ArrayList<CarCheckDataStreamEntity>();
		Cursor mCursor = mSqLiteDatabase
				.query(true,
						"carDs",
						null,
						"VehicleName = ? and strCarID = ? and time = ? and strEcuID = ? and carCheckTime = ?",
						new String[] {
								mCarCheckDataStreamEntity.getVehicleName(),
								mCarCheckDataStreamEntity.getStrCarID(),
								mCarCheckDataStreamEntity.getTime(),
								mCarCheckDataStreamEntity.getStrEcuID(),
								mCarCheckDataStreamEntity.getCarCheckTime() },
						null, null, null, null);
		// Each row becomes a fresh entity, so the caller's argument is left unchanged.
		while (mCursor.moveToNext()) {
			CarCheckDataStreamEntity mCarCheckDataStreamEntity1 = new CarCheckDataStreamEntity();
			mCarCheckDataStreamEntity1.setCarDsName(mCursor.getString(mCursor
					.getColumnIndex("carDsName")));
			mCarCheckDataStreamEntity1.setCarDsValues(mCursor.getString(mCursor
					.getColumnIndex("carDsValues")));
			mCarCheckDataStreamEntity1.setCarDsUnit(mCursor.getString(mCursor
					.getColumnIndex("carDsUnit")));
			mCarCheckDataStreamEntity1.setCarCheckTime(mCursor.getString(mCursor
					.getColumnIndex("carCheckTime")));
			mCarCheckDataStreamEntity1.setVehicleName(mCursor.getString(mCursor
					.getColumnIndex("VehicleName")));
			mCarCheckDataStreamEntity1.setStrCarID(mCursor.getString(mCursor
					.getColumnIndex("strCarID")));
			mCarCheckDataStreamEntity1.setTime(mCursor.getString(mCursor
					.getColumnIndex("time")));
			mCarCheckDataStreamEntity1.setStrEcuID(mCursor.getString(mCursor
					.getColumnIndex("strEcuID")));
			mList.add(mCarCheckDataStreamEntity1);
		}
		mCursor.close();

		return mList;

	}

	/**
	 * Each of the four getters feeds a bound string argument, and Android rejects null bind
	 * values, so every key must be set. Returns one entity per distinct check time.
	 */
	public List<CarCheckDataStreamEntity> findAllCarCheckDataStreamEntityTime(
			CarCheckDataStreamEntity mCarCheckDataStreamEntity) {
		List<CarCheckDataStreamEntity> mList = new ArrayList<CarCheckDataStreamEntity>();
		Cursor mCursor = mSqLiteDatabase
				.query(true,
						"carDs",
						new String[] { "carCheckTime" },
						"VehicleName = ? and strCarID = ? and time = ? and strEcuID = ?",
						new String[] {
								mCarCheckDataStreamEntity.getVehicleName(),
								mCarCheckDataStreamEntity.getStrCarID(),
								mCarCheckDataStreamEntity.getTime(),
								mCarCheckDataStreamEntity.getStrEcuID(), },
						null, null, null, null);
		while (mCursor.moveToNext()) {
			CarCheckDataStreamEntity mCarCheckDataStreamEntity1 = new CarCheckDataStreamEntity();
			mCarCheckDataStreamEntity1.setCarCheckTime(mCursor.getString(mCursor
					.getColumnIndex("carCheckTime")));
			mList.add(mCarCheckDataStreamEntity1);
		}
		mCursor.close();

		return mList;
	}

	
	
	/**
	 * Returns true when any row gets a positive row ID; an empty list returns false, and a failed
	 * insert partway leaves earlier rows in place.
	 */
	public boolean insertCarCheckItemDataStream(
			List<CarCheckDataStreamEntity> mList) {
		boolean isInsert = false;
		for (int i = 0; i < mList.size(); i++) {
			CarCheckDataStreamEntity mCarCheckDataStreamEntity = mList.get(i);
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("carDsName",
					mCarCheckDataStreamEntity.getCarDsName());
			mContentValues.put("carDsValues",
					mCarCheckDataStreamEntity.getCarDsValues());
			mContentValues.put("carDsUnit",
					mCarCheckDataStreamEntity.getCarDsUnit());
			mContentValues.put("carCheckTime",
					mCarCheckDataStreamEntity.getCarCheckTime());
			mContentValues.put("VehicleName",
					mCarCheckDataStreamEntity.getVehicleName());
			mContentValues.put("strCarID",
					mCarCheckDataStreamEntity.getStrCarID());
			mContentValues.put("time", mCarCheckDataStreamEntity.getTime());
			mContentValues.put("strEcuID",
					mCarCheckDataStreamEntity.getStrEcuID());
			if (mSqLiteDatabase.insert("carDs", null, mContentValues) > 0) {
				isInsert = true;
			}
		}
		return isInsert;
	};

	/**
	 * Deletes by time only, across every vehicle, car ID, ECU and check time recorded with that
	 * value.
	 */
	public boolean delCarCheckItemDataStream(
			CarCheckDataStreamEntity mCarCheckDataStreamEntity) {
		boolean isDel = false;
		int del = mSqLiteDatabase.delete("carDs", "time = ?",
				new String[] { mCarCheckDataStreamEntity.getTime() });
		if (del > 0) {
			isDel = true;
		}
		return isDel;
	};
}
