/*
 * Stores and reads recorded driving data in the carSports table, mapping rows to and from
 * CarSportsData objects through the database handle inherited from BaseDAO. Each row holds rpm,
 * speed, fuel consumption, coolant temperature and acceleration in three forms (data, value and
 * unit), plus carSaveTime and the VehicleName, CarName, strCarID, time and strEcuID columns.
 * Several rows may share the four keys VehicleName, strCarID, time and strEcuID and are told apart
 * by carSaveTime. findAllCarSportsDataSaveTime lists those save times, findCarSportsData then
 * loads one row by a save time plus the four keys, and delete removes every row for the four keys
 * at once.
 */
package com.ralmezo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralmezo.entity.CarSportsData;

import java.util.ArrayList;
import java.util.List;

public class OBDCarSportsDataDAO extends BaseDAO {
    /**
     * 查询所有运动的数据保存时间
     *
     * @param mCarSportsData 传入的参数
     */
    public List<CarSportsData> findAllCarSportsDataSaveTime(CarSportsData mCarSportsData) {
        List<CarSportsData> mList = new ArrayList<CarSportsData>();
        // The projection holds only carSaveTime, so the query fetches just that column for rows
        // matching the four keys. No ordering is given, so the save times come back in whatever
        // order SQLite yields.
        Cursor mCursor = mSqLiteDatabase.query("carSports",new String[]{"carSaveTime"}, "VehicleName = ? and strCarID = ? and time = ? and strEcuID = ?",
                new String[]{mCarSportsData.getVehicleName(),mCarSportsData.getStrCarID(),mCarSportsData.getTime(),mCarSportsData.getStrEcuID()}, null, null, null);
        while (mCursor.moveToNext()) {
            // Each entry is a new object with only its save time set here; the argument itself is
            // left untouched.
            CarSportsData tmp = new CarSportsData();
            String carSaveTime = mCursor.getString(mCursor.getColumnIndex("carSaveTime"));
            tmp.setCarSaveTime(carSaveTime);
            mList.add(tmp);
        }
        mCursor.close();
        return mList;
    }
    
    /**
     * 查询运动数据
     *
     * @param mCarSportsData 传入的参数
     */
    public CarSportsData findCarSportsData(CarSportsData mCarSportsData) {
        // Adds carSaveTime to the four keys, so the caller passes a save time taken from
        // findAllCarSportsDataSaveTime for the same keys. If several rows still match, only the
        // first is read.
        Cursor mCursor = mSqLiteDatabase.query("carSports",null, "carSaveTime = ? and VehicleName = ? and strCarID = ? and time = ? and strEcuID = ?",
                new String[]{mCarSportsData.getCarSaveTime(),mCarSportsData.getVehicleName(),mCarSportsData.getStrCarID(),mCarSportsData.getTime(),mCarSportsData.getStrEcuID()}, null, null, null);
        
        // This method relies on a matching row existing: it moves onto the first result and reads
        // from it without checking the count.
        mCursor.moveToNext();
        
        String sportsRpmData = mCursor.getString(mCursor.getColumnIndex("sportsRpmData"));
        String sportsSpeedData = mCursor.getString(mCursor.getColumnIndex("sportsSpeedData"));
        String sportsFuelConsumptionData = mCursor.getString(mCursor.getColumnIndex("sportsFuelConsumptionData"));
        String sportsCoolantTemertureData = mCursor.getString(mCursor.getColumnIndex("sportsCoolantTemertureData"));
        String sportsAccelerationData = mCursor.getString(mCursor.getColumnIndex("sportsAccelerationData"));
        String sportsRpmValue = mCursor.getString(mCursor.getColumnIndex("sportsRpmValue"));
        String sportsSpeedValue = mCursor.getString(mCursor.getColumnIndex("sportsSpeedValue"));
        String sportsFuelConsumptionValue = mCursor.getString(mCursor.getColumnIndex("sportsFuelConsumptionValue"));
        String sportsCoolantTemertureValue = mCursor.getString(mCursor.getColumnIndex("sportsCoolantTemertureValue"));
        String sportsAccelerationValue = mCursor.getString(mCursor.getColumnIndex("sportsAccelerationValue"));
        String sportsRpmUnit = mCursor.getString(mCursor.getColumnIndex("sportsRpmUnit"));
        String sportsSpeedUnit = mCursor.getString(mCursor.getColumnIndex("sportsSpeedUnit"));
        String sportsFuelConsumptionUnit = mCursor.getString(mCursor.getColumnIndex("sportsFuelConsumptionUnit"));
        String sportsCoolantTemertureUnit = mCursor.getString(mCursor.getColumnIndex("sportsCoolantTemertureUnit"));
        String sportsAccelerationUnit = mCursor.getString(mCursor.getColumnIndex("sportsAccelerationUnit"));
        // Results are written into the argument and the same instance is returned, so its key
        // fields and save time stay as they were passed.
        mCarSportsData.setSports_rpmData(sportsRpmData);
        mCarSportsData.setSports_speedData(sportsSpeedData);
        mCarSportsData.setSports_fuelConsumptionData(sportsFuelConsumptionData);
        mCarSportsData.setSports_coolantTemertureData(sportsCoolantTemertureData);
        mCarSportsData.setSports_accelerationData(sportsAccelerationData);
        mCarSportsData.setSports_rpmValue(sportsRpmValue);
        mCarSportsData.setSports_speedValue(sportsSpeedValue);
        mCarSportsData.setSports_fuelConsumptionValue(sportsFuelConsumptionValue);
        mCarSportsData.setSports_coolantTemertureValue(sportsCoolantTemertureValue);
        mCarSportsData.setSports_accelerationValue(sportsAccelerationValue);
        mCarSportsData.setSports_rpmUnit(sportsRpmUnit);
        mCarSportsData.setSports_speedUnit(sportsSpeedUnit);
        mCarSportsData.setSports_fuelConsumptionUnit(sportsFuelConsumptionUnit);
        mCarSportsData.setSports_coolantTemertureUnit(sportsCoolantTemertureUnit);
        mCarSportsData.setSports_accelerationUnit(sportsAccelerationUnit);
        mCursor.close();
        return mCarSportsData;
    }

    /**
     * 插入运动数据
     *
     * @param mCarSportsData 要插入的运动数据
     */
    public boolean insertCarSportsData(CarSportsData mCarSportsData) {
        boolean isInsert = false;
        ContentValues mContentValues = new ContentValues();
        // Fifteen measurement columns are written, followed by the save time and five identifier
        // columns, including CarName, which no query here filters on.
        mContentValues.put("sportsRpmData", mCarSportsData.getSports_rpmData());
        mContentValues.put("sportsSpeedData", mCarSportsData.getSports_speedData());
        mContentValues.put("sportsFuelConsumptionData", mCarSportsData.getSports_fuelConsumptionData());
        mContentValues.put("sportsCoolantTemertureData", mCarSportsData.getSports_coolantTemertureData());
        mContentValues.put("sportsAccelerationData", mCarSportsData.getSports_accelerationData());
        mContentValues.put("sportsRpmValue", mCarSportsData.getSports_rpmValue());
        mContentValues.put("sportsSpeedValue", mCarSportsData.getSports_speedValue());
        mContentValues.put("sportsFuelConsumptionValue", mCarSportsData.getSports_fuelConsumptionValue());
        mContentValues.put("sportsCoolantTemertureValue", mCarSportsData.getSports_coolantTemertureValue());
        mContentValues.put("sportsAccelerationValue", mCarSportsData.getSports_accelerationValue());
        mContentValues.put("sportsRpmUnit", mCarSportsData.getSports_rpmUnit());
        mContentValues.put("sportsSpeedUnit", mCarSportsData.getSports_speedUnit());
        mContentValues.put("sportsFuelConsumptionUnit", mCarSportsData.getSports_fuelConsumptionUnit());
        mContentValues.put("sportsCoolantTemertureUnit", mCarSportsData.getSports_coolantTemertureUnit());
        mContentValues.put("sportsAccelerationUnit", mCarSportsData.getSports_accelerationUnit());
        mContentValues.put("carSaveTime", mCarSportsData.getCarSaveTime());
        mContentValues.put("VehicleName", mCarSportsData.getVehicleName());
        mContentValues.put("CarName", mCarSportsData.getCarName());
        mContentValues.put("strCarID", mCarSportsData.getStrCarID());
        mContentValues.put("time", mCarSportsData.getTime());
        mContentValues.put("strEcuID", mCarSportsData.getStrEcuID());
        // insert returns the new row ID, or -1 on error. Only a positive ID yields true.
        long result = mSqLiteDatabase.insert("carSports", null, mContentValues);
        if (result > 0) {
            isInsert = true;
        }
        return isInsert;
    }

    /**
     * 删除运动数据信息
     *
     * @param mCarSportsData 传入的参数
     */
    public boolean delCarSportsData(CarSportsData mCarSportsData) {
        boolean isDel = false;

        // carSaveTime is left out of the where clause, so one call removes every recording saved
        // under these four keys. For example, three save times listed for a vehicle mean three
        // rows deleted and a return of true; no match returns false.
        int del = mSqLiteDatabase.delete("carSports", "VehicleName = ? and strCarID = ? and time = ? and strEcuID = ?",
                new String[]{mCarSportsData.getVehicleName(),mCarSportsData.getStrCarID(),mCarSportsData.getTime(),mCarSportsData.getStrEcuID()});
        
        if (del > 0) {
        	isDel = true;
        }
        return isDel;
    }
}
