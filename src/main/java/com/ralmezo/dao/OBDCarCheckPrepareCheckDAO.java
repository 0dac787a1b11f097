/*
 * Stores prepare-check entries, each a name and a status string, in the carCheckPrepare table
 * through BaseDAO's static database handle. One query lists the distinct check times recorded for
 * a car type and time pair. A second loads the name/status pairs for one check time, and inserts
 * add a list of entries row by row.
 */
package com.ralmezo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralmezo.entity.CarCheckPrpareCheck;

import java.util.ArrayList;
import java.util.List;

public class OBDCarCheckPrepareCheckDAO extends BaseDAO {

	/**
	 * DISTINCT on carCheckTime returns one entity per check run, with only that field set.
	 */
	public List<CarCheckPrpareCheck> findAllCarCheckPrpareCheckTime(
			CarCheckPrpareCheck mCarCheckPrpareCheck) {
		List<CarCheckPrpareCheck> mList = new ArrayList<CarCheckPrpareCheck>();
		Cursor mCursor = mSqLiteDatabase.query(true,
				"carCheckPrepare", new String[] { "carCheckTime" },
				"carTypes = ? and time = ?",
				new String[] { mCarCheckPrpareCheck.getCarTypes(),
						mCarCheckPrpareCheck.getTime() }, null, null, null,
				null);
		while (mCursor.moveToNext()) {
			CarCheckPrpareCheck mCheckPrpareCheck=new CarCheckPrpareCheck();
			mCheckPrpareCheck.setCarCheckTime(mCursor.getString(mCursor.getColumnIndex("carCheckTime")));
			mList.add(mCheckPrpareCheck);
		}
		mCursor.close();
		return mList;

	}
	
	/**
	 * Matches carCheckTime only and reads carCheckPrepareName and carCheckPrepareStatue into each
	 * new entity.
	 */
	public List<CarCheckPrpareCheck> findAllCarCheckPrpareCheck(
			CarCheckPrpareCheck mCarCheckPrpareCheck) {
		List<CarCheckPrpareCheck> mList = new ArrayList<CarCheckPrpareCheck>();
		Cursor mCursor = mSqLiteDatabase.query("carCheckPrepare",
				null, "carCheckTime = ?", new String[] { mCarCheckPrpareCheck.getCarCheckTime() }, null, null, null);
		while (mCursor.moveToNext()){
			CarCheckPrpareCheck mPrpareCheck = new CarCheckPrpareCheck();
			mPrpareCheck.setCarCheckPrepareName(mCursor.getString(mCursor.getColumnIndex("carCheckPrepareName")));
			mPrpareCheck.setCarCheckPrepareStatue(mCursor.getString(mCursor.getColumnIndex("carCheckPrepareStatue")));
			mList.add(mPrpareCheck);
		}
		mCursor.close();
		return mList;
	}

	/**
	 * Returns true if any insert yields a positive row ID; an empty list or inserts that all fail
	 * return false.
	 */
	public boolean insertCarCheckPrepareCheck(
			List<CarCheckPrpareCheck> mList) {
		boolean isInsert = false;
		for (int i = 0; i < mList.size(); i++) {

			ContentValues mContentValues = new ContentValues();
			CarCheckPrpareCheck mCarCheckPrpareCheck = mList
					.get(i);
			mContentValues.put("carCheckPrepareName",
					mCarCheckPrpareCheck
							.getCarCheckPrepareName());
			mContentValues.put("carCheckPrepareStatue",
					mCarCheckPrpareCheck
							.getCarCheckPrepareStatue());
			mContentValues.put("carCheckTime",
					mCarCheckPrpareCheck
							.getCarCheckTime());
			mContentValues.put("carTypes", mCarCheckPrpareCheck
					.getCarTypes());
			mContentValues.put("time", mCarCheckPrpareCheck.getTime());
			if (mSqLiteDatabase.insert("carCheckPrepare", null,
					mContentValues) > 0) {
				isInsert = true;
			}
		}
		return isInsert;

	}
}
