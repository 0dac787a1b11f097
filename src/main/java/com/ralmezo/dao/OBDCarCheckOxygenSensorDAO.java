/*
 * Records oxygen-sensor readings (name and value) in the carCheckOxygenSensor table using
 * BaseDAO's static handle. Reading takes two steps: list the distinct check times for a car type
 * and time pair, then fetch the name/value rows stored under one of those check times. Insertion
 * writes each list element as its own row.
 */
package com.ralmezo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralmezo.entity.CarCheckOxygenSensor;

import java.util.ArrayList;
import java.util.List;

public class OBDCarCheckOxygenSensorDAO extends BaseDAO {

	/**
	 * The DISTINCT flag collapses all readings from one check into a single carCheckTime entry;
	 * the other fields stay unset.
	 */
	public List<CarCheckOxygenSensor> findAllCarCheckOxygenSensorTime(
			CarCheckOxygenSensor mCarCheckOxygenSensor) {
		List<CarCheckOxygenSensor> mList = new ArrayList<CarCheckOxygenSensor>();
		Cursor mCursor = mSqLiteDatabase.query(true,
				"carCheckOxygenSensor", 
				new String[] { "carCheckTime" },
				"carTypes = ? and time = ?",
				new String[] { mCarCheckOxygenSensor.getCarTypes(),
						mCarCheckOxygenSensor.getTime() }, null, null, null,
				null);
		while (mCursor.moveToNext()) {
			CarCheckOxygenSensor mCheckOxygenSensor=new CarCheckOxygenSensor();
			mCheckOxygenSensor.setCarCheckTime(mCursor.getString(mCursor.getColumnIndex("carCheckTime")));
			mList.add(mCheckOxygenSensor);
		}
		mCursor.close();
		return mList;

	}

	/**
	 * Selects only on carCheckTime, ignoring car type and time, and copies just the sensor name
	 * and value.
	 */
	public List<CarCheckOxygenSensor> findAllCarCheckOxygenSensor(
			CarCheckOxygenSensor mCarCheckOxygenSensor) {
		List<CarCheckOxygenSensor> mList = new ArrayList<CarCheckOxygenSensor>();
		Cursor mCursor = mSqLiteDatabase.query("carCheckOxygenSensor",
				null, "carCheckTime = ?",
				new String[] { mCarCheckOxygenSensor.getCarCheckTime() }, null,
				null, null);
		while (mCursor.moveToNext()) {
			CarCheckOxygenSensor carCheckOxygenSensor1 = new CarCheckOxygenSensor();
			carCheckOxygenSensor1
					.setCarCheckOxygenSensorName(mCursor.getString(mCursor
							.getColumnIndex("carCheckOxygenSensorName")));
			carCheckOxygenSensor1
					.setCarCheckOxygenSensorValues(mCursor.getString(mCursor
							.getColumnIndex("carCheckOxygenSensorValues")));
			mList.add(carCheckOxygenSensor1);
		}
		mCursor.close();
		return mList;
	}

	public boolean insertCarCheckOxygenSensor(
			List<CarCheckOxygenSensor> mList) {
		// Each element becomes one row, in list order, with no surrounding transaction.
		for (int i = 0; i < mList.size(); i++) {

			CarCheckOxygenSensor mCarCheckOxygenSensor = mList
					.get(i);
			ContentValues mContentValues = new ContentValues();
			mContentValues
					.put("carCheckOxygenSensorName",
							mCarCheckOxygenSensor
									.getCarCheckOxygenSensorName());
			mContentValues
					.put("carCheckOxygenSensorValues",
							mCarCheckOxygenSensor
									.getCarCheckOxygenSensorValues());
			mContentValues.put("carCheckTime",
					mCarCheckOxygenSensor
							.getCarCheckTime());
			mContentValues.put("carTypes", mCarCheckOxygenSensor
					.getCarTypes());
			// carTypes and time form the same pair that the check-time query filters on, so they
			// must match for these rows to be listed there.
			mContentValues.put("time", mCarCheckOxygenSensor.getTime());
			// the insert result is not checked; true is always returned
			if (mSqLiteDatabase.insert("carCheckOxygenSensor", null,
					mContentValues) > 0) {
			}
		}

		return true;
	}
}
