/*
 * Persists freeze-frame readings (ID, value, unit) in the carCheckFreezeFrame table through
 * BaseDAO's static handle. Each row carries a car type and time pair, an ecuIdTitle and a
 * carCheckTime. Distinct-value queries on car type and time list the ECU titles or check times
 * present, and the detail query then loads the readings for one check time. Insertion writes a
 * list row by row, and deletion clears a whole car type and time pair.
 */
package com.ralmezo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralmezo.entity.CarCheckFreezeFrameData;

import java.util.ArrayList;
import java.util.List;

public class OBDCarCheckFreezeFrameDataDao extends BaseDAO {

	/**
	 * Runs a DISTINCT query on ecuIdTitle alone; for example, ten rows spread over two titles
	 * produce a two-element list, each entity holding just its title.
	 */
	public List<CarCheckFreezeFrameData> findAllCarCheckFreezeFrameDataEcuIdTitle(
			CarCheckFreezeFrameData mCarCheckFreezeFrameData) {
		List<CarCheckFreezeFrameData> mList = new ArrayList<CarCheckFreezeFrameData>();
		Cursor mCursor = mSqLiteDatabase.query(true,
				"carCheckFreezeFrame", 
				new String[] { "ecuIdTitle" },
				"carTypes = ? and time = ?",
				new String[] { mCarCheckFreezeFrameData.getCarTypes(),
						mCarCheckFreezeFrameData.getTime() }, null, null, null,
				null);
		while (mCursor.moveToNext()) {
			CarCheckFreezeFrameData c=new CarCheckFreezeFrameData();
			c.setEcuIdTitle(mCursor.getString(mCursor.getColumnIndex("ecuIdTitle")));
			mList.add(c);
		}
		mCursor.close();
		return mList;
	}
	
	/**
	 * Uses the same filter as the ECU title query but returns distinct carCheckTime values, each
	 * in its own entity.
	 */
	public List<CarCheckFreezeFrameData> findAllCarCheckFreezeFrameDataTime(
			CarCheckFreezeFrameData mCarCheckFreezeFrameData) {
		List<CarCheckFreezeFrameData> mList = new ArrayList<CarCheckFreezeFrameData>();
		Cursor mCursor = mSqLiteDatabase.query(true,
				"carCheckFreezeFrame",
				new String[] { "carCheckTime" },
				"carTypes = ? and time = ?",
				new String[] { mCarCheckFreezeFrameData.getCarTypes(),
						mCarCheckFreezeFrameData.getTime() }, null, null, null,
				null);
		while (mCursor.moveToNext()) {
			CarCheckFreezeFrameData c=new CarCheckFreezeFrameData();
			c.setCarCheckTime(mCursor.getString(mCursor.getColumnIndex("carCheckTime")));
			mList.add(c);
		}
		mCursor.close();
		return mList;
	}

	/**
	 * Filters only on carCheckTime, not on car type or time, so rows from any car type sharing
	 * that check time string come back together.
	 */
	public List<CarCheckFreezeFrameData> findAllCarCheckFreezeFrameData(
			CarCheckFreezeFrameData mCarCheckFreezeFrameData) {
		List<CarCheckFreezeFrameData> mList = new ArrayList<CarCheckFreezeFrameData>();
		Cursor mCursor = mSqLiteDatabase
				.query("carCheckFreezeFrame",
						null,
						"carCheckTime = ?",
						new String[] { mCarCheckFreezeFrameData
								.getCarCheckTime() }, null, null, null);
		while (mCursor.moveToNext()) {
			CarCheckFreezeFrameData mCarCheckFreezeFrame = new CarCheckFreezeFrameData();
			mCarCheckFreezeFrame
					.setCheckUiItemFreezeFrameDataID(mCursor.getString(mCursor
							.getColumnIndex("checkUiItemFreezeFrameDataID")));
			mCarCheckFreezeFrame
					.setCheckUiItemFreezeFrameDataValues(mCursor.getString(mCursor
							.getColumnIndex("checkUiItemFreezeFrameDataValues")));
			mCarCheckFreezeFrame
					.setCheckUiItemFreezeFrameDataUnit(mCursor.getString(mCursor
							.getColumnIndex("checkUiItemFreezeFrameDataUnit")));
			mList.add(mCarCheckFreezeFrame);
		}
		mCursor.close();
		return mList;
	}

	/**
	 * isInsert turns true once any insert returns a positive row ID and stays true; an empty list
	 * or inserts that all fail return false.
	 */
	public boolean insertCarCheckFreezeFrameData(
			List<CarCheckFreezeFrameData> mList) {
		boolean isInsert = false;
		for (int i = 0; i < mList.size(); i++) {
			CarCheckFreezeFrameData mFreezeFrameData = mList.get(i);
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("checkUiItemFreezeFrameDataID",
					mFreezeFrameData.getCheckUiItemFreezeFrameDataID());
			mContentValues.put("checkUiItemFreezeFrameDataValues",
					mFreezeFrameData.getCheckUiItemFreezeFrameDataValues());
			mContentValues.put("checkUiItemFreezeFrameDataUnit",
					mFreezeFrameData.getCheckUiItemFreezeFrameDataUnit());
			mContentValues.put("ecuIdTitle",
					mFreezeFrameData.getEcuIdTitle());
			mContentValues
					.put("carCheckTime", mFreezeFrameData.getCarCheckTime());
			mContentValues.put("carTypes", mFreezeFrameData.getCarTypes());
			mContentValues.put("time", mFreezeFrameData.getTime());
			if (mSqLiteDatabase.insert("carCheckFreezeFrame", null,
					mContentValues) > 0) {
				isInsert = true;
			}
		}

		return isInsert;
	}

	/**
	 * Both car type and time must match; delete returns the count of removed rows, so zero matches
	 * yields false.
	 */
	public boolean delCarCheckFreezeFrameData(
			CarCheckFreezeFrameData mCarCheckFreezeFrameData) {
		boolean isDel = false;

		int del = mSqLiteDatabase.delete("carCheckFreezeFrame",
				"carTypes = ? and time = ?",
				new String[] { mCarCheckFreezeFrameData.getCarTypes(),
						mCarCheckFreezeFrameData.getTime() });
		if (del > 0) {
			isDel = true;
		}
		return isDel;

	}
}
