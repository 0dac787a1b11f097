/*
 * Carries one vehicle-information entry as text: an item name and value, the query time, a time
 * description, and the vehicle software name, car ID and ECU system ID chosen by the user.
 * Accessors store and return whatever they get, null included, with no checks.
 */
package com.ralmezo.entity;

/**
 * 车辆信息实体类
 */
public class CarCheckCarInfo {	
	/**车辆信息名称*/
	private String carCheckInfoName;
	/**车辆信息值*/
	private String carCheckInfoValues;
	/**车查询时间*/
	private String CarCheckTime;
	/**时间描述**/
	private String time;
	/**用户选择的车辆软件名称**/
	private String VehicleName;
	/**用户选择的车辆软件ID**/
	private String strCarID;
	/**用户选择的车辆系统ID**/
	private String strEcuID;
	
	public String getVehicleName() {
		return VehicleName;
	}
	public void setVehicleName(String vehicleName) {
		// The field starts with a capital letter, so the lowercase parameter does not shadow it
		// and no this. prefix is needed.
		VehicleName = vehicleName;
	}
	public String getStrCarID() {
		return strCarID;
	}
	public void setStrCarID(String strCarID) {
		this.strCarID = strCarID;
	}
	public String getStrEcuID() {
		return strEcuID;
	}
	public void setStrEcuID(String strEcuID) {
		this.strEcuID = strEcuID;
	}
	public String getCarCheckInfoName() {
		return carCheckInfoName;
	}
	public void setCarCheckInfoName(String carCheckInfoName) {
		this.carCheckInfoName = carCheckInfoName;
	}
	public String getCarCheckInfoValues() {
		return carCheckInfoValues;
	}
	public void setCarCheckInfoValues(String carCheckInfoValues) {
		this.carCheckInfoValues = carCheckInfoValues;
	}
	public String getCarCheckTime() {
		return CarCheckTime;
	}
	public void setCarCheckTime(String carCheckTime) {
		CarCheckTime = carCheckTime;
	}
	
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * Only the item name, item value and the two time fields are printed; the vehicle name, car ID
	 * and ECU ID do not appear in this text.
	 */
	@Override
	public String toString() {
		return "CarCheckCarInfo [carCheckInfoName=" + carCheckInfoName
				+ ", carCheckInfoValues=" + carCheckInfoValues
				+ ", CarCheckTime=" + CarCheckTime + ", time=" + time + "]";
	}
	
}
