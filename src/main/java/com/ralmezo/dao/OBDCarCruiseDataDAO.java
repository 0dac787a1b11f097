/*
 * Saves and loads cruise summary records in the "carCruise" table through the mSqLiteDatabase
 * handle inherited from BaseDAO. Each record covers rpm, driving time, mileage, average speed and
 * average fuel consumption, with a data, a value and a unit string for each. Each record is tagged
 * with a carSaveTime and the key fields VehicleName, strCarID, time and strEcuID. A caller first
 * lists the save times for a key with findAllCarCruiseDataSaveTime, then fills an entity for one
 * save time with findCarCruiseData. delCarCruiseData removes every record under a key.
 */
package com.ralmezo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralmezo.entity.CarCruiseData;

import java.util.ArrayList;
import java.util.List;

public class OBDCarCruiseDataDAO extends BaseDAO
{
	/**
	 * The query is not distinct, so two records saved with the same carSaveTime yield two equal
	 * entries.
	 */
	public List<CarCruiseData> findAllCarCruiseDataSaveTime(CarCruiseData mCarCruiseData)
	{

		List<CarCruiseData> mList = new ArrayList<CarCruiseData>();

		Cursor mCursor = mSqLiteDatabase.query("carCruise", new String[]
		{ "carSaveTime" }, "VehicleName = ? and strCarID = ? and time = ? and strEcuID = ?", new String[]
		{ mCarCruiseData.getVehicleName(), mCarCruiseData.getStrCarID(), mCarCruiseData.getTime(),
				mCarCruiseData.getStrEcuID() }, null, null, null);

		while (mCursor.moveToNext())
		{
			// Only the save time is filled; the caller copies it into a full key before calling
			// findCarCruiseData.
			CarCruiseData mTempCarCruiseDataAAAAA = new CarCruiseData();
			mTempCarCruiseDataAAAAA.setCarSaveTime(mCursor.getString(mCursor.getColumnIndex("carSaveTime")));

			mList.add(mTempCarCruiseDataAAAAA);
		}
		mCursor.close();
		return mList;
	}

	/**
	 * Fills in the argument and returns it. The save time plus the four key fields select the row.
	 */
	public CarCruiseData findCarCruiseData(CarCruiseData mCarCruiseData)
	{
		Cursor mCursor = mSqLiteDatabase.query("carCruise", null,
				"carSaveTime = ? and VehicleName = ? and strCarID = ? and time = ? and strEcuID = ?", new String[]
				{ mCarCruiseData.getCarSaveTime(), mCarCruiseData.getVehicleName(), mCarCruiseData.getStrCarID(),
						mCarCruiseData.getTime(), mCarCruiseData.getStrEcuID() }, null, null, null);

		// Assumes at least one row matches. The result of moveToNext is not checked, and reading
		// columns with no current row makes the cursor throw. If several rows match, only the
		// first is read.
		mCursor.moveToNext();
		// Column names use camelCase with a cruise prefix, while the setters use underscores. A
		// renamed column must be changed here and in insertCarCruiseData alike.
		mCarCruiseData.setCruise_rpmData(mCursor.getString(mCursor.getColumnIndex("cruiseRpmData")));
		mCarCruiseData.setCruise_carDriverTimeData(mCursor.getString(mCursor.getColumnIndex("cruiseCarDriverTimeData")));
		mCarCruiseData.setCruise_mileageData(mCursor.getString(mCursor.getColumnIndex("cruiseMileageData")));
		mCarCruiseData.setCruise_averageSpeedData(mCursor.getString(mCursor.getColumnIndex("cruiseAverageSpeedData")));
		mCarCruiseData.setCruise_averageFuelConsumptionData(mCursor.getString(mCursor
				.getColumnIndex("cruiseAverageFuelConsumptionData")));

		mCarCruiseData.setCruise_rpmValue(mCursor.getString(mCursor.getColumnIndex("cruiseRpmValue")));
		mCarCruiseData.setCruise_carDriverTimeValue(mCursor.getString(mCursor.getColumnIndex("cruiseCarDriverTimeValue")));
		mCarCruiseData.setCruise_mileageValue(mCursor.getString(mCursor.getColumnIndex("cruiseMileageValue")));
		mCarCruiseData.setCruise_averageSpeedValue(mCursor.getString(mCursor.getColumnIndex("cruiseAverageSpeedValue")));
		mCarCruiseData.setCruise_averageFuelConsumptionValue(mCursor.getString(mCursor
				.getColumnIndex("cruiseAverageFuelConsumptionValue")));

		mCarCruiseData.setCruise_rpmUnit(mCursor.getString(mCursor.getColumnIndex("cruiseRpmUnit")));
		mCarCruiseData.setCruise_carDriverTimeUnit(mCursor.getString(mCursor.getColumnIndex("cruiseCarDriverTimeUnit")));
		mCarCruiseData.setCruise_mileageUnit(mCursor.getString(mCursor.getColumnIndex("cruiseMileageUnit")));
		mCarCruiseData.setCruise_averageSpeedUnit(mCursor.getString(mCursor.getColumnIndex("cruiseAverageSpeedUnit")));
		mCarCruiseData.setCruise_averageFuelConsumptionUnit(mCursor.getString(mCursor
				.getColumnIndex("cruiseAverageFuelConsumptionUnit")));

		// The strings have already been copied into the entity, so closing the cursor leaves the
		// result intact.
		mCursor.close();
		return mCarCruiseData;
	}

	/**
	 * Writes one row per call, holding all fifteen measurement strings plus the tags.
	 */
	public boolean insertCarCruiseData(CarCruiseData mCarCruiseData)
	{
		boolean isInsert = false;

		ContentValues mContentValues = new ContentValues();
		mContentValues.put("cruiseRpmData", mCarCruiseData.getCruise_rpmData());
		mContentValues.put("cruiseCarDriverTimeData", mCarCruiseData.getCruise_carDriverTimeData());
		mContentValues.put("cruiseMileageData", mCarCruiseData.getCruise_mileageData());
		mContentValues.put("cruiseAverageSpeedData", mCarCruiseData.getCruise_averageSpeedData());
		mContentValues.put("cruiseAverageFuelConsumptionData", mCarCruiseData.getCruise_averageFuelConsumptionData());

		mContentValues.put("cruiseRpmValue", mCarCruiseData.getCruise_rpmValue());
		mContentValues.put("cruiseCarDriverTimeValue", mCarCruiseData.getCruise_carDriverTimeValue());
		mContentValues.put("cruiseMileageValue", mCarCruiseData.getCruise_mileageValue());
		mContentValues.put("cruiseAverageSpeedValue", mCarCruiseData.getCruise_averageSpeedValue());
		mContentValues.put("cruiseAverageFuelConsumptionValue", mCarCruiseData.getCruise_averageFuelConsumptionValue());

		mContentValues.put("cruiseRpmUnit", mCarCruiseData.getCruise_rpmUnit());
		mContentValues.put("cruiseCarDriverTimeUnit", mCarCruiseData.getCruise_carDriverTimeUnit());
		mContentValues.put("cruiseMileageUnit", mCarCruiseData.getCruise_mileageUnit());
		mContentValues.put("cruiseAverageSpeedUnit", mCarCruiseData.getCruise_averageSpeedUnit());
		mContentValues.put("cruiseAverageFuelConsumptionUnit", mCarCruiseData.getCruise_averageFuelConsumptionUnit());

		// The five WHERE clauses in this class match on VehicleName, strCarID, time, strEcuID and,
		// in findCarCruiseData, carSaveTime. CarName is stored but never matched.
		mContentValues.put("carSaveTime", mCarCruiseData.getCarSaveTime());
		mContentValues.put("VehicleName", mCarCruiseData.getVehicleName());
		mContentValues.put("CarName", mCarCruiseData.getCarName());
		mContentValues.put("strCarID", mCarCruiseData.getStrCarID());
		mContentValues.put("time", mCarCruiseData.getTime());
		mContentValues.put("strEcuID", mCarCruiseData.getStrEcuID());

		// insert returns the new row id, or -1 on failure, so a failed insert gives false.
		if (mSqLiteDatabase.insert("carCruise", null, mContentValues) > 0)
		{
			isInsert = true;
		}
		return isInsert;
	}

	public boolean delCarCruiseData(CarCruiseData mCarCruiseData)
	{
		boolean isDel = false;
		// carSaveTime is not matched, so every saved run for that vehicle, car, time and ECU is
		// deleted at once.
		int del = mSqLiteDatabase.delete("carCruise",
				"VehicleName = ? and strCarID = ? and time = ? and strEcuID = ?", new String[]
				{ mCarCruiseData.getVehicleName(), mCarCruiseData.getStrCarID(), mCarCruiseData.getTime(),
						mCarCruiseData.getStrEcuID() });

		// The result is false when nothing matched the key.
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
