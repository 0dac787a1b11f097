/*
 * Reads and writes rows of the carParametersSetting table through the database handle inherited
 * from BaseDAO, copying each row to and from a CarParametersSetting column by column. Each row
 * holds unit texts with their int values, alarm texts with their int values, a fuel consumption
 * parameter, and the VehicleName, CarName, strCarID and time columns. The existence check, the
 * single-row lookup, delete and update all select rows by the triple VehicleName, strCarID and
 * time. The full listing reads every row. Insert does no existence check of its own, so the
 * existence query is the way to tell whether a row with that triple is already stored.
 */
package com.ralmezo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralmezo.entity.CarParametersSetting;

import java.util.ArrayList;
import java.util.List;

public class OBDCarSetParameterDAO extends BaseDAO {

    /**
     * 查找所有的车辆设置
     */
    public List<CarParametersSetting> findAllCarParametersSetting() {
        // The list starts empty and is returned as is when the table has no rows, so callers get
        // an empty list rather than null.
        List<CarParametersSetting> carParametersSettings = new ArrayList<CarParametersSetting>();
        // Passing null for the columns, selection, grouping and order fetches every column of
        // every row with no ORDER BY, so the order of the list is not guaranteed.
        Cursor mCursor = mSqLiteDatabase.query("carParametersSetting", null, null, null, null, null, null);
        // The cursor starts before the first row, so each moveToNext call lands on the next row
        // and the loop visits every row once, stopping when it returns false.
        while (mCursor.moveToNext()) {
            CarParametersSetting mCarParametersSetting = new CarParametersSetting();

            // Each value is looked up by column name through getColumnIndex, so the mapping does
            // not depend on the column order in the schema. The same column names appear in
            // findParameters and in the insert and update builders, so a renamed column has to be
            // changed in all four places.
            String temperatureUnit = mCursor.getString(mCursor.getColumnIndex("temperatureUnit"));
            String milesUnit = mCursor.getString(mCursor.getColumnIndex("milesUnit"));
            String speedUnit = mCursor.getString(mCursor.getColumnIndex("speedUnit"));
            String fuelConsumptionUnit = mCursor.getString(mCursor.getColumnIndex("fuelConsumptionUnit"));


            // Unit values are read with getInt, matching the getters that insert and update put
            // into the same columns.
            int temperatureUnitValue = mCursor.getInt(mCursor.getColumnIndex("temperatureUnitValue"));
            int milesUnitValue = mCursor.getInt(mCursor.getColumnIndex("milesUnitValue"));
            int speedUnitValue = mCursor.getInt(mCursor.getColumnIndex("speedUnitValue"));
            int fuelConsumptionUnitValue = mCursor.getInt(mCursor.getColumnIndex("fuelConsumptionUnitValue"));

            String speedDriveAlarm = mCursor.getString(mCursor.getColumnIndex("speedDriveAlarm"));
            String fatigueAlarm = mCursor.getString(mCursor.getColumnIndex("fatigueAlarm"));
            String waterHighAlarm = mCursor.getString(mCursor.getColumnIndex("waterHighAlarm"));


            // Alarm values are also read as integers, separately from the alarm text columns read
            // just above.
            int speedDriveAlarmValues = mCursor.getInt(mCursor.getColumnIndex("speedDriveAlarmValues"));
            int fatigueAlarmValues = mCursor.getInt(mCursor.getColumnIndex("fatigueAlarmValues"));
            int waterHighAlarmValues = mCursor.getInt(mCursor.getColumnIndex("waterHighAlarmValues"));
            // The fuel consumption parameter is the only column read with getFloat; every other
            // column here is read as a String or an int.
            float fuelConsumptionParameter = mCursor.getFloat(mCursor.getColumnIndex("fuelConsumptionParameter"));


            String VehicleName = mCursor.getString(mCursor.getColumnIndex("VehicleName"));
            String CarName = mCursor.getString(mCursor.getColumnIndex("CarName"));
            String strCarID = mCursor.getString(mCursor.getColumnIndex("strCarID"));
            String time = mCursor.getString(mCursor.getColumnIndex("time"));

            mCarParametersSetting.setTemperatureUnit(temperatureUnit);
            mCarParametersSetting.setMilesUnit(milesUnit);
            mCarParametersSetting.setSpeedUnit(speedUnit);
            mCarParametersSetting.setFuelConsumptionUnit(fuelConsumptionUnit);

            mCarParametersSetting.setTemperatureUnitValue(temperatureUnitValue);
            mCarParametersSetting.setMilesUnitValue(milesUnitValue);
            mCarParametersSetting.setSpeedUnitValue(speedUnitValue);
            mCarParametersSetting.setFuelConsumptionUnitValue(fuelConsumptionUnitValue);

            mCarParametersSetting.setSpeedDriveAlarm(speedDriveAlarm);
            mCarParametersSetting.setFatigueAlarm(fatigueAlarm);
            mCarParametersSetting.setWaterHighAlarm(waterHighAlarm);

            mCarParametersSetting.setWaterHighAlarmValues(waterHighAlarmValues);
            mCarParametersSetting.setSpeedDriveAlarmValues(
                    speedDriveAlarmValues);
            mCarParametersSetting.setFatigueAlarmValues(fatigueAlarmValues);
            mCarParametersSetting.setFuelConsumptionParameter(fuelConsumptionParameter);

            mCarParametersSetting.setVehicleName(VehicleName);
            mCarParametersSetting.setCarName(CarName);
            // The strCarID column feeds setCarID, while the query and write methods read the same
            // value back through getStrCarID.
            mCarParametersSetting.setCarID(strCarID);
            mCarParametersSetting.setTime(time);
            carParametersSettings.add(mCarParametersSetting);
        }

        // The cursor is closed only after every row has been copied into plain objects, so the
        // returned list stays usable once the cursor is gone.
        mCursor.close();

        return carParametersSettings;
    }

    /**
     * 通过车辆型号，车辆id，时间来判断车辆参数是否存在
     *
     * @param mCarParametersSetting 传入的参数
     */
    public boolean findCarParametersSettingByCarTypeAndTime(CarParametersSetting mCarParametersSetting) {
        boolean isExist = false;
        // Selects by the triple, with the three values bound to the ? placeholders from the
        // argument's getters rather than spliced into the SQL text.
        Cursor mCursor = mSqLiteDatabase.query("carParametersSetting", null, "VehicleName = ? and strCarID = ? and time = ?",
                new String[]{mCarParametersSetting.getVehicleName(), mCarParametersSetting.getStrCarID(), mCarParametersSetting.getTime()}, null, null, null);
        mCursor.moveToNext();
        // getCount reports the size of the whole result set whatever the cursor position. Two rows
        // sharing the triple give a count of 2 and still return true; no match gives 0 and false.
        int resultCount = mCursor.getCount();
        if (resultCount > 0) {
            isExist = true;
        }
        mCursor.close();
        return isExist;
    }

    /**
     * 通过车辆型号、id、时间精准查找该车辆的参数
     *
     * @param mCarParametersSetting 传入的参数
     */
    public CarParametersSetting findParameters(CarParametersSetting mCarParametersSetting) {
        // Uses the same triple selection as the existence check. If several rows share it, only
        // the first row the cursor yields is copied.
        Cursor mCursor = mSqLiteDatabase.query("carParametersSetting", null, "VehicleName = ? and strCarID = ? and time = ?",
                new String[]{mCarParametersSetting.getVehicleName(), mCarParametersSetting.getStrCarID(), mCarParametersSetting.getTime()}, null, null, null);

        // Moves onto the first result so the column reads below have a current row to read from.
        mCursor.moveToNext();

        int result = mCursor.getCount();
        // When nothing matches, only the local reference is set to null, so the method returns
        // null while the caller's own object keeps the values it was passed with.
        if (result == 0) {
            mCarParametersSetting = null;
        } else {
            String temperatureUnit = mCursor.getString(mCursor.getColumnIndex("temperatureUnit"));
            String milesUnit = mCursor.getString(mCursor.getColumnIndex("milesUnit"));
            String speedUnit = mCursor.getString(mCursor.getColumnIndex("speedUnit"));
            String fuelConsumptionUnit = mCursor.getString(mCursor.getColumnIndex("fuelConsumptionUnit"));


            int temperatureUnitValue = mCursor.getInt(mCursor.getColumnIndex("temperatureUnitValue"));
            int milesUnitValue = mCursor.getInt(mCursor.getColumnIndex("milesUnitValue"));
            int speedUnitValue = mCursor.getInt(mCursor.getColumnIndex("speedUnitValue"));
            int fuelConsumptionUnitValue = mCursor.getInt(mCursor.getColumnIndex("fuelConsumptionUnitValue"));

            String speedDriveAlarm = mCursor.getString(mCursor.getColumnIndex("speedDriveAlarm"));
            String fatigueAlarm = mCursor.getString(mCursor.getColumnIndex("fatigueAlarm"));
            String waterHighAlarm = mCursor.getString(mCursor.getColumnIndex("waterHighAlarm"));


            int speedDriveAlarmValues = mCursor.getInt(mCursor.getColumnIndex("speedDriveAlarmValues"));
            int fatigueAlarmValues = mCursor.getInt(mCursor.getColumnIndex("fatigueAlarmValues"));
            int waterHighAlarmValues = mCursor.getInt(mCursor.getColumnIndex("waterHighAlarmValues"));
            float fuelConsumptionParameter = mCursor.getFloat(mCursor.getColumnIndex("fuelConsumptionParameter"));


            String VehicleName = mCursor.getString(mCursor.getColumnIndex("VehicleName"));
            String CarName = mCursor.getString(mCursor.getColumnIndex("CarName"));
            String strCarID = mCursor.getString(mCursor.getColumnIndex("strCarID"));
            String time = mCursor.getString(mCursor.getColumnIndex("time"));

            // Values are written back into the argument itself, so the returned object is the same
            // instance the caller passed in, overwritten with the stored values.
            mCarParametersSetting.setTemperatureUnit(temperatureUnit);
            mCarParametersSetting.setMilesUnit(milesUnit);
            mCarParametersSetting.setSpeedUnit(speedUnit);
            mCarParametersSetting.setFuelConsumptionUnit(fuelConsumptionUnit);

            mCarParametersSetting.setTemperatureUnitValue(temperatureUnitValue);
            mCarParametersSetting.setMilesUnitValue(milesUnitValue);
            mCarParametersSetting.setSpeedUnitValue(speedUnitValue);
            mCarParametersSetting.setFuelConsumptionUnitValue(fuelConsumptionUnitValue);

            mCarParametersSetting.setSpeedDriveAlarm(speedDriveAlarm);
            mCarParametersSetting.setFatigueAlarm(fatigueAlarm);
            mCarParametersSetting.setWaterHighAlarm(waterHighAlarm);

            mCarParametersSetting.setWaterHighAlarmValues(waterHighAlarmValues);
            mCarParametersSetting.setSpeedDriveAlarmValues(
                    speedDriveAlarmValues);
            mCarParametersSetting.setFatigueAlarmValues(fatigueAlarmValues);
            mCarParametersSetting.setFuelConsumptionParameter(fuelConsumptionParameter);

            mCarParametersSetting.setVehicleName(VehicleName);
            mCarParametersSetting.setCarName(CarName);
            mCarParametersSetting.setCarID(strCarID);
            mCarParametersSetting.setTime(time);
        }
        // The cursor is closed on both branches before returning.
        mCursor.close();
        return mCarParametersSetting;
    }

    /**
     * 插入车辆参数
     *
     * @param mCarParametersSetting 要插入的车辆参数
     */
    public boolean insertCarParametersSetting(CarParametersSetting mCarParametersSetting) {
        boolean isInsert = false;
        // Every column is written, including the three key columns, so the new row can later be
        // found by the triple lookups, delete and update.
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("temperatureUnit", mCarParametersSetting.getTemperatureUnit());
        mContentValues.put("milesUnit", mCarParametersSetting.getMilesUnit());
        mContentValues.put("speedUnit", mCarParametersSetting.getSpeedUnit());
        mContentValues.put("fuelConsumptionUnit", mCarParametersSetting.getFuelConsumptionUnit());

        mContentValues.put("temperatureUnitValue", mCarParametersSetting.getTemperatureUnitValue());
        mContentValues.put("milesUnitValue", mCarParametersSetting.getMilesUnitValue());
        mContentValues.put("speedUnitValue", mCarParametersSetting.getSpeedUnitValue());
        mContentValues.put("fuelConsumptionUnitValue", mCarParametersSetting.getFuelConsumptionUnitValue());


        mContentValues.put("speedDriveAlarm", mCarParametersSetting.getSpeedDriveAlarm());
        mContentValues.put("fatigueAlarm", mCarParametersSetting.getFatigueAlarm());
        mContentValues.put("waterHighAlarm", mCarParametersSetting.getWaterHighAlarm());

        mContentValues.put("speedDriveAlarmValues", mCarParametersSetting.getSpeedDriveAlarmValues());
        mContentValues.put("fatigueAlarmValues", mCarParametersSetting.getFatigueAlarmValues());
        mContentValues.put("waterHighAlarmValues", mCarParametersSetting.getWaterHighAlarmValues());

        mContentValues.put("fuelConsumptionParameter",
                mCarParametersSetting.getFuelConsumptionParameter());
        mContentValues.put("VehicleName", mCarParametersSetting.getVehicleName());
        mContentValues.put("CarName", mCarParametersSetting.getCarName());
        mContentValues.put("strCarID", mCarParametersSetting.getStrCarID());
        mContentValues.put("time", mCarParametersSetting.getTime());
        // The values are never empty here, so a null nullColumnHack is enough. insert returns the
        // new row ID, or -1 on error.
        long result = mSqLiteDatabase.insert("carParametersSetting", null, mContentValues);
        // Only a positive row ID counts as success, so the -1 error result gives false.
        if (result > 0) {
            isInsert = true;
        }
        return isInsert;
    }

    /**
     * 删除车辆设置信息
     *
     * @param mCarParametersSetting 传入的参数
     */
    public boolean delCarParametersSetting(CarParametersSetting mCarParametersSetting) {
        boolean isDel = false;

        // Removes every row matching the triple, not just the first one, and delete returns how
        // many rows it removed.
        int del = mSqLiteDatabase.delete("carParametersSetting", "VehicleName = ? and strCarID = ? and time = ?",
                new String[]{mCarParametersSetting.getVehicleName(), mCarParametersSetting.getStrCarID(), mCarParametersSetting.getTime()});

        // Zero removed rows, for example when no row has that triple, gives false.
        if (del > 0) {
            isDel = true;
        }
        return isDel;
    }

    /**
     * 更新车辆参数
     *
     * @param mCarParametersSetting 传入的参数
     */
    public boolean updateCarParametersSetting(CarParametersSetting mCarParametersSetting) {
        boolean isUpdate = false;
        // All columns are set from the argument, key columns included. The key values written
        // equal those in the where clause, so the matched rows keep their triple.
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("temperatureUnit", mCarParametersSetting.getTemperatureUnit());
        mContentValues.put("milesUnit", mCarParametersSetting.getMilesUnit());
        mContentValues.put("speedUnit", mCarParametersSetting.getSpeedUnit());
        mContentValues.put("fuelConsumptionUnit", mCarParametersSetting.getFuelConsumptionUnit());

        mContentValues.put("temperatureUnitValue", mCarParametersSetting.getTemperatureUnitValue());
        mContentValues.put("milesUnitValue", mCarParametersSetting.getMilesUnitValue());
        mContentValues.put("speedUnitValue", mCarParametersSetting.getSpeedUnitValue());
        mContentValues.put("fuelConsumptionUnitValue", mCarParametersSetting.getFuelConsumptionUnitValue());


        mContentValues.put("speedDriveAlarm", mCarParametersSetting.getSpeedDriveAlarm());
        mContentValues.put("fatigueAlarm", mCarParametersSetting.getFatigueAlarm());
        mContentValues.put("waterHighAlarm", mCarParametersSetting.getWaterHighAlarm());

        mContentValues.put("speedDriveAlarmValues", mCarParametersSetting.getSpeedDriveAlarmValues());
        mContentValues.put("fatigueAlarmValues", mCarParametersSetting.getFatigueAlarmValues());
        mContentValues.put("waterHighAlarmValues", mCarParametersSetting.getWaterHighAlarmValues());

        mContentValues.put("fuelConsumptionParameter",
                mCarParametersSetting.getFuelConsumptionParameter());
        mContentValues.put("VehicleName", mCarParametersSetting.getVehicleName());
        mContentValues.put("CarName", mCarParametersSetting.getCarName());
        mContentValues.put("strCarID", mCarParametersSetting.getStrCarID());
        mContentValues.put("time", mCarParametersSetting.getTime());

        // update returns the number of rows changed, not a row ID. If two rows share the triple,
        // both are overwritten and the count is 2. If none match, the count is 0 and no row is
        // inserted in its place.
        int recordId = mSqLiteDatabase.update("carParametersSetting", mContentValues, "VehicleName = ? and strCarID = ? and time = ?",
                new String[]{mCarParametersSetting.getVehicleName(), mCarParametersSetting.getStrCarID(), mCarParametersSetting.getTime()});
        // Any positive count, one row or several, gives true.
        if (recordId > 0) {
            isUpdate = true;
        }
        return isUpdate;
    }
}
