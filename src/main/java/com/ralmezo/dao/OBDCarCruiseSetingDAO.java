/*
 * Stores and reads cruise-setting rows in the carCruiseSeting table through the inherited
 * mSqLiteDatabase handle. A row is located by VehicleName, strCarID, strEcuID and time. The
 * existence check, the lookup and the update all match on these four keys, while the delete
 * matches only VehicleName, strCarID and time. Each row holds five cruise readings, each with a
 * value, an ID, a unit and an integer DsID column, plus the vehicle identity fields.
 * updateCarCruise works as an upsert: it calls the existence check first, then either inserts a
 * new row or rewrites the matching one.
 */
package com.ralmezo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralmezo.entity.CarCruise;

public class OBDCarCruiseSetingDAO extends BaseDAO{
	/**检测 是否已记录此车型的巡航设置
	 * @return boolean
	 */
	public boolean findCarCruiseSettingByCarTypeAndTime(CarCruise mCarCruise){
		boolean isExist =false;
		// Uses the same four-key filter as findCarCruise and updateCarCruise, so a true result
		// here sends updateCarCruise down its update branch.
		Cursor mCursor=mSqLiteDatabase.query(
				"carCruiseSeting", 
				null, "VehicleName = ? and strCarID = ? and strEcuID = ? and time = ?", 
				new String[]{mCarCruise.getVehicleName(),mCarCruise.getStrCarID(),mCarCruise.getStrEcuID(),mCarCruise.getTime()}, 
				null, null, null);
		// getCount counts every matching row whatever the cursor position, so one match or several
		// both give true.
		mCursor.moveToNext();
		int resultCount=mCursor.getCount();	
		if(resultCount>0){
			isExist =true;
		}
		// The cursor is opened anew on each call and is closed before returning on either outcome.
		mCursor.close();
		return isExist;	
	}
	
	/**查询巡航设置
	 * @param mCarCruise
	 * @return CarCruise 
	 */
	public CarCruise findCarCruise(CarCruise mCarCruise){
		// All four key getters on mCarCruise must return non-null strings, because Android rejects
		// a null bind argument in the selection arguments.
		Cursor mCursor=mSqLiteDatabase.query(
				"carCruiseSeting", 
				null, "VehicleName = ? and strCarID = ? and strEcuID = ? and time = ?", 
				new String[]{mCarCruise.getVehicleName(),mCarCruise.getStrCarID(),mCarCruise.getStrEcuID(),mCarCruise.getTime()}, 
				null, null, null);
		// Moves to the first matching row; if several rows match, only that first one is read
		// below.
		mCursor.moveToNext();
		
		// With no match the method returns null instead of the argument, so callers must check for
		// null before using the result.
		if(mCursor.getCount()==0){
			mCarCruise=null;
			mCursor.close();
		}else{
			// Columns are found by name with getColumnIndex, so their position in the table does
			// not matter.
			String cruiseRpm=mCursor.getString(mCursor.getColumnIndex("cruiseRpm"));
			String cruiseCarDriverTime=mCursor.getString(mCursor.getColumnIndex("cruiseCarDriverTime"));
			String cruiseMileage=mCursor.getString(mCursor.getColumnIndex("cruiseMileage"));
			String cruiseAverageSpeed=mCursor.getString(mCursor.getColumnIndex("cruiseAverageSpeed"));
			String cruiseAverageFuelConsumption=mCursor.getString(mCursor.getColumnIndex("cruiseAverageFuelConsumption"));
			
			String cruiseRpmID=mCursor.getString(mCursor.getColumnIndex("cruiseRpmID"));
			String cruiseCarDriverTimeID=mCursor.getString(mCursor.getColumnIndex("cruiseCarDriverTimeID"));
			String cruiseMileageID=mCursor.getString(mCursor.getColumnIndex("cruiseMileageID"));
			String cruiseAverageSpeedID=mCursor.getString(mCursor.getColumnIndex("cruiseAverageSpeedID"));
			String cruiseAverageFuelConsumptionID=mCursor.getString(mCursor.getColumnIndex("cruiseAverageFuelConsumptionID"));
			
			String cruiseRpmUnit=mCursor.getString(mCursor.getColumnIndex("cruiseRpmUnit"));
			String cruiseCarDriverTimeUnit=mCursor.getString(mCursor.getColumnIndex("cruiseCarDriverTimeUnit"));
			String cruiseMileageUnit=mCursor.getString(mCursor.getColumnIndex("cruiseMileageUnit"));
			String cruiseAverageSpeedUnit=mCursor.getString(mCursor.getColumnIndex("cruiseAverageSpeedUnit"));
			String cruiseAverageFuelConsumptionUnit=mCursor.getString(mCursor.getColumnIndex("cruiseAverageFuelConsumptionUnit"));
			
			String VehicleName=mCursor.getString(mCursor.getColumnIndex("VehicleName"));
			String CarName=mCursor.getString(mCursor.getColumnIndex("CarName"));
			String strCarID=mCursor.getString(mCursor.getColumnIndex("strCarID"));
			String time=mCursor.getString(mCursor.getColumnIndex("time"));
			String strEcuID=mCursor.getString(mCursor.getColumnIndex("strEcuID"));
			
			int DsID_CruiseRpm=mCursor.getInt(mCursor.getColumnIndex("DsID_CruiseRpm"));
			int DsID_CruiseCarDriverTime=mCursor.getInt(mCursor.getColumnIndex("DsID_CruiseCarDriverTime"));
			int DsID_CruiseMileage=mCursor.getInt(mCursor.getColumnIndex("DsID_CruiseMileage"));
			int DsID_CruiseAverageSpeed=mCursor.getInt(mCursor.getColumnIndex("DsID_CruiseAverageSpeed"));
			int DsID_CruiseAverageFuelConsumption=mCursor.getInt(mCursor.getColumnIndex("DsID_CruiseAverageFuelConsumption"));
			
			// The results are written into the caller's own object, overwriting its fields, and
			// that same instance is returned.
			mCarCruise.setCruise_rpm(cruiseRpm);
			mCarCruise.setCruise_carDriverTime(cruiseCarDriverTime);
			mCarCruise.setCruise_mileage(cruiseMileage);
			mCarCruise.setCruise_averageSpeed(cruiseAverageSpeed);
			mCarCruise.setCruise_averageFuelConsumption(cruiseAverageFuelConsumption);
			
			mCarCruise.setCruise_rpmID(cruiseRpmID);
			mCarCruise.setCruise_carDriverTimeID(cruiseCarDriverTimeID);
			mCarCruise.setCruise_mileageID(cruiseMileageID);
			mCarCruise.setCruise_averageSpeedID(cruiseAverageSpeedID);
			mCarCruise.setCruise_averageFuelConsumptionID(cruiseAverageFuelConsumptionID);
			
			mCarCruise.setCruise_rpmUnit(cruiseRpmUnit);
			mCarCruise.setCruise_carDriverTimeUnit(cruiseCarDriverTimeUnit);
			mCarCruise.setCruise_mileageUnit(cruiseMileageUnit);
			mCarCruise.setCruise_averageSpeedUnit(cruiseAverageSpeedUnit);
			mCarCruise.setCruise_averageFuelConsumptionUnit(cruiseAverageFuelConsumptionUnit);
			
			mCarCruise.setVehicleName(VehicleName);
			mCarCruise.setCarName(CarName);
			// The values read from the strCarID and strEcuID columns are stored through setCarID
			// and setEcuID, while the query took its keys from getStrCarID and getStrEcuID.
			mCarCruise.setCarID(strCarID);
			mCarCruise.setTime(time);
			mCarCruise.setEcuID(strEcuID);
			
			// The five DsID columns are read with getInt, unlike every other column here, which is
			// read as a string.
			mCarCruise.setDsID_CruiseRpm(DsID_CruiseRpm);
			mCarCruise.setDsID_CruiseCarDriverTime(DsID_CruiseCarDriverTime);
			mCarCruise.setDsID_CruiseMileage(DsID_CruiseMileage);
			mCarCruise.setDsID_CruiseAverageSpeed(DsID_CruiseAverageSpeed);
			mCarCruise.setDsID_CruiseAverageFuelConsumption(DsID_CruiseAverageFuelConsumption);
			mCursor.close();
		}
		return mCarCruise;
	}
	
	/**插入数据
	 * @param mCarCruise
	 * @return 是否插入成功
	 */
	public boolean insertCarCruise(CarCruise mCarCruise){
		boolean isInsert=false;
		ContentValues mContentValues=new ContentValues();
		// These column names must match the ones findCarCruise reads. No existence check is made
		// here, so inserting a key that already exists adds a second row unless the table itself
		// rejects it.
		mContentValues.put("cruiseRpm",mCarCruise.getCruise_rpm());
		mContentValues.put("cruiseCarDriverTime",mCarCruise.getCruise_carDriverTime());
		mContentValues.put("cruiseMileage",mCarCruise.getCruise_mileage());
		mContentValues.put("cruiseAverageSpeed",mCarCruise.getCruise_averageSpeed());
		mContentValues.put("cruiseAverageFuelConsumption",mCarCruise.getCruise_averageFuelConsumption());
		
		
		mContentValues.put("cruiseRpmID",mCarCruise.getCruise_rpmID());
		mContentValues.put("cruiseCarDriverTimeID",mCarCruise.getCruise_carDriverTimeID());
		mContentValues.put("cruiseMileageID",mCarCruise.getCruise_mileageID());
		mContentValues.put("cruiseAverageSpeedID",mCarCruise.getCruise_averageSpeedID());
		mContentValues.put("cruiseAverageFuelConsumptionID",mCarCruise.getCruise_averageFuelConsumptionID());
		
		mContentValues.put("cruiseRpmUnit",mCarCruise.getCruise_rpmUnit());
		mContentValues.put("cruiseCarDriverTimeUnit",mCarCruise.getCruise_carDriverTimeUnit());
		mContentValues.put("cruiseMileageUnit",mCarCruise.getCruise_mileageUnit());
		mContentValues.put("cruiseAverageSpeedUnit",mCarCruise.getCruise_averageSpeedUnit());
		mContentValues.put("cruiseAverageFuelConsumptionUnit",mCarCruise.getCruise_averageFuelConsumptionUnit());
		
		mContentValues.put("VehicleName",mCarCruise.getVehicleName());
		mContentValues.put("CarName",mCarCruise.getCarName());
		mContentValues.put("strCarID",mCarCruise.getStrCarID());
		mContentValues.put("time",mCarCruise.getTime());
		mContentValues.put("strEcuID",mCarCruise.getStrEcuID());
		
		mContentValues.put("DsID_CruiseRpm",mCarCruise.getDsID_CruiseRpm());
		mContentValues.put("DsID_CruiseCarDriverTime",mCarCruise.getDsID_CruiseCarDriverTime());
		mContentValues.put("DsID_CruiseMileage",mCarCruise.getDsID_CruiseMileage());
		mContentValues.put("DsID_CruiseAverageSpeed",mCarCruise.getDsID_CruiseAverageSpeed());
		mContentValues.put("DsID_CruiseAverageFuelConsumption",mCarCruise.getDsID_CruiseAverageFuelConsumption());
		
		// insert returns the new row ID, or -1 on failure, so a positive result means the row was
		// added.
		long result=mSqLiteDatabase.insert("carCruiseSeting", null, mContentValues);
		if(result>0){
			isInsert=true;
		}
		return isInsert;
	}
	/**删除数据
	 * @param mCarCruise
	 * @return 是否成功删除
	 */
	public boolean delCarCruise(CarCruise mCarCruise){
		boolean isDel=false;
		// Matches on three keys, not four: every row with this VehicleName, strCarID and time is
		// removed whatever its strEcuID. Returns true when at least one row was deleted.
		int result =mSqLiteDatabase.delete("carCruiseSeting", "VehicleName = ? and strCarID = ? and time = ?", new String[]{mCarCruise.getVehicleName(),mCarCruise.getStrCarID(),mCarCruise.getTime()});
		if(result>0){
			isDel=true;
		}
		return isDel;
	}
	/**更新数据
	 * @param mCarCruise
	 * @return 是否更新成功
	 */
	public boolean updateCarCruise(CarCruise mCarCruise){
		// Starts true; the insert branch reports what insertCarCruise returns.
		boolean isUpdate=true;
		
		// The existence check decides between a plain insert of a new row and an in-place rewrite
		// of the matching row.
		if(!findCarCruiseSettingByCarTypeAndTime(mCarCruise)){
			isUpdate=insertCarCruise(mCarCruise);
		}else{
			// Reset to false so that the result reflects only whether the update below changed a
			// row.
			isUpdate=false;
			ContentValues mContentValues=new ContentValues();
			
			mContentValues.put("cruiseRpm",mCarCruise.getCruise_rpm());
			mContentValues.put("cruiseCarDriverTime",mCarCruise.getCruise_carDriverTime());
			mContentValues.put("cruiseMileage",mCarCruise.getCruise_mileage());
			mContentValues.put("cruiseAverageSpeed",mCarCruise.getCruise_averageSpeed());
			mContentValues.put("cruiseAverageFuelConsumption",mCarCruise.getCruise_averageFuelConsumption());
			
			
			mContentValues.put("cruiseRpmID",mCarCruise.getCruise_rpmID());
			mContentValues.put("cruiseCarDriverTimeID",mCarCruise.getCruise_carDriverTimeID());
			mContentValues.put("cruiseMileageID",mCarCruise.getCruise_mileageID());
			mContentValues.put("cruiseAverageSpeedID",mCarCruise.getCruise_averageSpeedID());
			mContentValues.put("cruiseAverageFuelConsumptionID",mCarCruise.getCruise_averageFuelConsumptionID());
			
			mContentValues.put("cruiseRpmUnit",mCarCruise.getCruise_rpmUnit());
			mContentValues.put("cruiseCarDriverTimeUnit",mCarCruise.getCruise_carDriverTimeUnit());
			mContentValues.put("cruiseMileageUnit",mCarCruise.getCruise_mileageUnit());
			mContentValues.put("cruiseAverageSpeedUnit",mCarCruise.getCruise_averageSpeedUnit());
			mContentValues.put("cruiseAverageFuelConsumptionUnit",mCarCruise.getCruise_averageFuelConsumptionUnit());
			
			// The key columns are written back with the same values used in the where clause, so
			// the rewritten row still matches the same four keys.
			mContentValues.put("VehicleName",mCarCruise.getVehicleName());
			mContentValues.put("CarName",mCarCruise.getCarName());
			mContentValues.put("strCarID",mCarCruise.getStrCarID());
			mContentValues.put("time",mCarCruise.getTime());
			mContentValues.put("strEcuID",mCarCruise.getStrEcuID());
			
			mContentValues.put("DsID_CruiseRpm",mCarCruise.getDsID_CruiseRpm());
			mContentValues.put("DsID_CruiseCarDriverTime",mCarCruise.getDsID_CruiseCarDriverTime());
			mContentValues.put("DsID_CruiseMileage",mCarCruise.getDsID_CruiseMileage());
			mContentValues.put("DsID_CruiseAverageSpeed",mCarCruise.getDsID_CruiseAverageSpeed());
			mContentValues.put("DsID_CruiseAverageFuelConsumption",mCarCruise.getDsID_CruiseAverageFuelConsumption());
			
			// update returns the number of rows changed. Every row matching all four keys is given
			// these same values, and any count above zero reports success.
			int result=mSqLiteDatabase.update("carCruiseSeting", mContentValues, "VehicleName = ? and strCarID = ? and strEcuID = ? and time = ?", new String[]{mCarCruise.getVehicleName(),mCarCruise.getStrCarID(),mCarCruise.getStrEcuID(),mCarCruise.getTime()});
			if(result>0){
				isUpdate=true;
			}
		}
		return isUpdate;
	}
}
