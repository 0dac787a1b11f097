/*
 * Saves and reads Mode 6 test results (name and value) in the carCheckMode6Test table through
 * BaseDAO's static handle. Callers first list the distinct check times for a car type and time
 * pair, then load the results of one check time. Inserts write each list element as its own row.
 */
package com.ralmezo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralmezo.entity.CarCheckMode6TestEntity;

import java.util.ArrayList;
import java.util.List;

public class OBDCarCheckMode6TestDAO extends BaseDAO {

	/**
	 * The DISTINCT projection on carCheckTime gives repeated rows of one check a single entry; for
	 * example, twelve results saved under one check time give one entity.
	 */
	public List<CarCheckMode6TestEntity> findAllCarCheckDataStreamEntityTime(
			CarCheckMode6TestEntity mCarCheckMode6TestEntity) {
		List<CarCheckMode6TestEntity> mList = new ArrayList<CarCheckMode6TestEntity>();
		Cursor mCursor = mSqLiteDatabase.query(true,
				"carCheckMode6Test", 
				new String[] { "carCheckTime" },
				"carTypes = ? and time = ?", new String[] { mCarCheckMode6TestEntity.getCarTypes(), mCarCheckMode6TestEntity.getTime()}, null, null, null, null);
		while (mCursor.moveToNext()) {
			CarCheckMode6TestEntity mCheckMode6TestEntity=new CarCheckMode6TestEntity();
			mCheckMode6TestEntity.setCarCheckTime(mCursor.getString(mCursor.getColumnIndex("carCheckTime")));
			mList.add(mCheckMode6TestEntity);
		}
		mCursor.close();
		return mList;
	}

	/**
	 * Filters on carCheckTime alone and fills only the test name and value of each entity.
	 */
	public List<CarCheckMode6TestEntity> findAllCarCheckDataStreamEntity(
			CarCheckMode6TestEntity mCarCheckMode6TestEntity) {
		List<CarCheckMode6TestEntity> mList = new ArrayList<CarCheckMode6TestEntity>();
		Cursor mCursor = mSqLiteDatabase.query("carCheckMode6Test",
				null, "carCheckTime = ?", new String[] { mCarCheckMode6TestEntity.getCarCheckTime() }, null, null, null);
		while (mCursor.moveToNext()){
			CarCheckMode6TestEntity mCarCheckMode6Test = new CarCheckMode6TestEntity();
			mCarCheckMode6Test.setCarCheckMode6TestName(mCursor.getString(mCursor.getColumnIndex("carCheckMode6TestName")));
			mCarCheckMode6Test.setCarCheckMode6TestValues(mCursor.getString(mCursor.getColumnIndex("carCheckMode6TestValues")));
			mList.add(mCarCheckMode6Test);
		}
		mCursor.close();
		return mList;
	}

	/**
	 * isInsert becomes true at the first positive row ID and is never cleared, so a mix of
	 * successes and failures still returns true.
	 */
	public boolean insertCarCheckMode6Test(List<CarCheckMode6TestEntity> mList) {
		boolean isInsert = false;
		for (int i = 0; i < mList.size(); i++) {
			CarCheckMode6TestEntity mode6TestEntity = mList.get(i);
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("carCheckMode6TestName",
					mode6TestEntity
							.getCarCheckMode6TestName());
			mContentValues
					.put("carCheckMode6TestValues",
							mode6TestEntity
									.getCarCheckMode6TestValues());
			mContentValues.put("carCheckTime",
					mode6TestEntity
							.getCarCheckTime());
			mContentValues.put("carTypes", mode6TestEntity
					.getCarTypes());
			mContentValues.put("time", mode6TestEntity.getTime());
			if (mSqLiteDatabase.insert("carCheckMode6Test", null, mContentValues) > 0) {
				isInsert = true;
			}
		}
		return isInsert;
	}
}
