/*
 * Stores and reads diagnostic fault-code rows in the "carDTC" table through the mSqLiteDatabase
 * handle inherited from BaseDAO. Each row carries a code, its text and state, a CheckTime, and the
 * key fields VehicleName, strCarID, time and strEcuID. A caller lists the distinct check times for
 * one key with findAllCarCheckReadFaultCodeTimeEcuIdTitle, then loads the codes of one check with
 * findAllCarCheckReadFaultCode. Rows are added in batches and removed by the time value alone.
 */
package com.ralmezo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralmezo.entity.CarCheckReadFaultCode;

import java.util.ArrayList;
import java.util.List;

public class OBDCarCheckReadFaultDAO extends BaseDAO
{
	public List<CarCheckReadFaultCode> findAllCarCheckReadFaultCode(CarCheckReadFaultCode mCarCheckReadFaultCode)
	{
		List<CarCheckReadFaultCode> mList = new ArrayList<CarCheckReadFaultCode>();
		// Every one of the five values must match exactly, so the result is the fault rows of one
		// check on one ECU; they are bound in placeholder order.
		Cursor mCursor = mSqLiteDatabase.query("carDTC", null, "VehicleName = ? and strCarID = ? and time = ? and strEcuID = ? and CheckTime = ?", new String[]
		{ mCarCheckReadFaultCode.getVehicleName(), mCarCheckReadFaultCode.getStrCarID(), mCarCheckReadFaultCode.getTime(), mCarCheckReadFaultCode.getStrEcuID(), mCarCheckReadFaultCode.getCheckTime() }, null, null, null);

		// If no row matches, the loop never runs and an empty list is returned.
		while (mCursor.moveToNext())
		{
			CarCheckReadFaultCode mEntity = new CarCheckReadFaultCode();

			mEntity.setDtcID(mCursor.getString(mCursor.getColumnIndex("DtcID")));
			mEntity.setDtcInfo(mCursor.getString(mCursor.getColumnIndex("DtcInfo")));
			mEntity.setDtcState(mCursor.getString(mCursor.getColumnIndex("DtcState")));
			mEntity.setCheckTime(mCursor.getString(mCursor.getColumnIndex("CheckTime")));
			mEntity.setVehicleName(mCursor.getString(mCursor.getColumnIndex("VehicleName")));
			mEntity.setStrCarID(mCursor.getString(mCursor.getColumnIndex("strCarID")));
			mEntity.setTime(mCursor.getString(mCursor.getColumnIndex("time")));
			mEntity.setStrEcuID(mCursor.getString(mCursor.getColumnIndex("strEcuID")));

			mList.add(mEntity);
		}
		// The cursor is closed before returning; the entities already hold the strings read from
		// it.
		mCursor.close();
		return mList;
	}

	public List<CarCheckReadFaultCode> findAllCarCheckReadFaultCodeTimeEcuIdTitle(CarCheckReadFaultCode mCarCheckReadFaultCode)
	{
		List<CarCheckReadFaultCode> mList = new ArrayList<CarCheckReadFaultCode>();
		// The query is distinct and projects only CheckTime, so rows of one check collapse to one
		// entry: three codes saved at check A and two at check B give two entries. No order is
		// requested.
		Cursor mCursor = mSqLiteDatabase.query(true, "carDTC", new String[]
		{ "CheckTime" }, "VehicleName = ? and strCarID = ? and time = ? and strEcuID = ?", new String[]
		{ mCarCheckReadFaultCode.getVehicleName(), mCarCheckReadFaultCode.getStrCarID(), mCarCheckReadFaultCode.getTime(), mCarCheckReadFaultCode.getStrEcuID() }, null, null, null, null);

		while (mCursor.moveToNext())
		{
			// Only CheckTime is set; the caller adds the key fields before using the entity as a
			// filter for findAllCarCheckReadFaultCode.
			CarCheckReadFaultCode mEntity = new CarCheckReadFaultCode();

			mEntity.setCheckTime(mCursor.getString(mCursor.getColumnIndex("CheckTime")));

			mList.add(mEntity);
		}
		mCursor.close();
		return mList;
	}

	public boolean insertCarCheckReadFaultCode(List<CarCheckReadFaultCode> mList)
	{
		boolean isInsert = false;

		// Rows are inserted one at a time with no surrounding transaction.
		for (int i = 0; i < mList.size(); i++)
		{
			CarCheckReadFaultCode mCarCheckReadFaultCode = mList.get(i);
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("DtcID", mCarCheckReadFaultCode.getDtcID());
			mContentValues.put("DtcInfo", mCarCheckReadFaultCode.getDtcInfo());
			mContentValues.put("DtcState", mCarCheckReadFaultCode.getDtcState());
			mContentValues.put("CheckTime", mCarCheckReadFaultCode.getCheckTime());
			mContentValues.put("VehicleName", mCarCheckReadFaultCode.getVehicleName());
			mContentValues.put("strCarID", mCarCheckReadFaultCode.getStrCarID());
			mContentValues.put("strEcuID", mCarCheckReadFaultCode.getStrEcuID());
			mContentValues.put("time", mCarCheckReadFaultCode.getTime());

			// insert returns the new row id, or -1 on failure.
			if (mSqLiteDatabase.insert("carDTC", null, mContentValues) > 0)
			{
				isInsert = true;
			}
		}
		// The result is true if at least one row went in, even when others failed; an empty list
		// gives false.
		return isInsert;
	}

	public boolean delCarCheckReadFaultCode(CarCheckReadFaultCode mCarCheckReadFaultCode)
	{
		boolean isDel = false;
		// Unlike the queries, only time is matched, so rows of every vehicle, car and ECU sharing
		// that time are deleted.
		int del = mSqLiteDatabase.delete("carDTC", "time = ?", new String[]
		{ mCarCheckReadFaultCode.getTime() });

		// The result is false when no row matched.
		if (del > 0)
		{
			isDel = true;
		}
		else
		{
			isDel = false;
		}
		return isDel;
	}
}
