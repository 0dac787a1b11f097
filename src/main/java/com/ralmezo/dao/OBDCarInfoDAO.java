/*
 * Reads and writes vehicle test records in the carInfo table, where a record is located by
 * strCarID together with time. findCarInfo and findAllCarInfo copy seven columns into CarInfo
 * objects. insertCarInfo and updateCarInfo write nine columns, including strCarID and strParam,
 * which the readers do not copy back. The available-system list is written through
 * getAvailableSystemList2String and read back as a plain string into setAvailableSystemList.
 * Deletes match on time alone, and updates never insert a missing record.
 */
package com.ralmezo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralmezo.entity.CarInfo;

import java.util.ArrayList;
import java.util.List;

public class OBDCarInfoDAO extends BaseDAO {
	/**由车的测试时间及车型 找 车的信息;
	 * @param mCarInfo
	 */
	public CarInfo findCarInfo(CarInfo mCarInfo){
		// A fresh object is returned even when nothing matches, so callers receive an empty
		// CarInfo rather than null.
		CarInfo carInfo=new CarInfo();
		Cursor mCursor=mSqLiteDatabase.query(
				"carInfo", 
				null, "strCarID = ? and time = ?", 
				new String[]{mCarInfo.getStrCarID(),mCarInfo.getTime()}, 
				null, null, null, null);
		// On a new cursor, moveToNext moves to the first row, and false means no record matched.
		// If several records match, only the first one is used.
		if(!mCursor.moveToNext()){
			mCursor.close();
			return carInfo;
		}
		
		String VehicleName=mCursor.getString(mCursor.getColumnIndex("VehicleName"));
		String carName=mCursor.getString(mCursor.getColumnIndex("CarName"));
		String pathName=mCursor.getString(mCursor.getColumnIndex("PathName"));
		int CarID=mCursor.getInt(mCursor.getColumnIndex("CarID"));
		int param=mCursor.getInt(mCursor.getColumnIndex("Param"));
		String time=mCursor.getString(mCursor.getColumnIndex("time"));
		String strAvailableSystemList=mCursor.getString(mCursor.getColumnIndex("strAvailableSystemList"));
		carInfo.setVehicleName(VehicleName);
		carInfo.setCarName(carName);
		carInfo.setPathName(pathName);
		carInfo.setCarID(CarID);
		carInfo.setParam(param);
		carInfo.setTime(time);
		carInfo.setAvailableSystemList(strAvailableSystemList);
		mCursor.close();
		return carInfo;
	}
	
	/**获取所有的测试记录
	 */
	public List<CarInfo> findAllCarInfo(){
		// With no filter, every record in the table is loaded, in whatever order the query returns
		// them.
		List<CarInfo> carInfos=new ArrayList<CarInfo>();
		Cursor mCursor=mSqLiteDatabase.query(
				"carInfo", 
				null, null, 
				null, 
				null, null, null, null);
		while(mCursor.moveToNext()){
			// A new object is created for each row, so each entry in the list is separate from the
			// others.
			CarInfo mCarInfo=new CarInfo();
			String VehicleName=mCursor.getString(mCursor.getColumnIndex("VehicleName"));
			String carName=mCursor.getString(mCursor.getColumnIndex("CarName"));
			String pathName=mCursor.getString(mCursor.getColumnIndex("PathName"));
			int CarID=mCursor.getInt(mCursor.getColumnIndex("CarID"));
			int param=mCursor.getInt(mCursor.getColumnIndex("Param"));
			String time=mCursor.getString(mCursor.getColumnIndex("time"));
			String strAvailableSystemList=mCursor.getString(mCursor.getColumnIndex("strAvailableSystemList"));
			mCarInfo.setVehicleName(VehicleName);
			mCarInfo.setCarName(carName);
			mCarInfo.setPathName(pathName);
			mCarInfo.setCarID(CarID);
			mCarInfo.setParam(param);
			mCarInfo.setTime(time);
			mCarInfo.setAvailableSystemList(strAvailableSystemList);
			carInfos.add(mCarInfo);
		}
		mCursor.close();
		return carInfos;
	}
	
	/**插入数据
	 * @param carInfo
	 * @return 是否插入成功
	 */
	public boolean insertCarInfo(CarInfo carInfo){
		boolean isInsert=false;
		ContentValues mContentValues=new ContentValues();
		mContentValues.put("VehicleName",carInfo.getVehicleName());
		mContentValues.put("CarName",carInfo.getCarName());
		mContentValues.put("PathName",carInfo.getPathName());
		mContentValues.put("CarID", carInfo.getCarID());
		mContentValues.put("strCarID", carInfo.getStrCarID());
		mContentValues.put("Param", carInfo.getParam());
		mContentValues.put("strParam", carInfo.getStrParam());
		mContentValues.put("time", carInfo.getTime());
		mContentValues.put("strAvailableSystemList", carInfo.getAvailableSystemList2String());
		// insert yields the row ID, or -1 on failure, so a result above zero means success. No
		// duplicate check is made before inserting.
		long result=mSqLiteDatabase.insert("carInfo", null, mContentValues);
		if(result>0){
			isInsert=true;
		}
		return isInsert;
	}
	/**删除数据
	 * @param carInfo
	 * @return 是否成功删除
	 */
	public boolean delCarInfo(CarInfo carInfo){
		boolean isDel=false;
		// Matches on time alone, so every record with that time is removed regardless of its
		// strCarID.
		int result =mSqLiteDatabase.delete("carInfo", "time = ?", new String[]{carInfo.getTime()});
		if(result>0){
			isDel=true;
		}
		return isDel;
	}
	/**更新数据
	 * @param carInfo
	 * @return 是否更新成功
	 */
	public boolean updateCarInfo(CarInfo carInfo){
		boolean isUpdate=false;
		ContentValues mContentValues=new ContentValues();
		mContentValues.put("VehicleName",carInfo.getVehicleName());
		mContentValues.put("CarName",carInfo.getCarName());
		mContentValues.put("PathName",carInfo.getPathName());
		mContentValues.put("CarID", carInfo.getCarID());
		mContentValues.put("strCarID", carInfo.getStrCarID());
		mContentValues.put("Param", carInfo.getParam());
		mContentValues.put("strParam", carInfo.getStrParam());
		mContentValues.put("time", carInfo.getTime());
		mContentValues.put("strAvailableSystemList", carInfo.getAvailableSystemList2String());
		// Matches on strCarID and time. When no such record exists, nothing is written and false
		// is returned.
		int result=mSqLiteDatabase.update("carInfo", mContentValues, "strCarID = ? and time = ?", new String[]{carInfo.getStrCarID(),carInfo.getTime()});
		if(result>0){
			isUpdate=true;
		}
		return isUpdate;
	}
}
