package com.ralmezo.entity;

import java.io.Serializable;

/**
 * 数据流实体类
 */
public class CarCheckDataStreamEntity implements Serializable {
	
	/**
	 * Held at 1 so serialized copies still read back after compatible field changes. Changing it
	 * makes previously written data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**数据流名称*/
	String carDsName;
	/**数据流值*/
	String carDsValues;
	/**数据流单位*/
	String carDsUnit;
	/**查询时间*/
	String carCheckTime;
	/**用户选择的车辆软件名称**/
	String VehicleName;
	/**用户选择的车辆软件ID**/
	String strCarID;
	/**用户选择的车辆系统ID**/
	String strEcuID;
	/**时间描述**/
	String time;
	
	/**
	 * Fields have package access, so other classes in com.ralmezo.entity can read or write them
	 * directly, bypassing these accessors. All values stay text, including the value and the unit.
	 */
	public String getCarDsName() {
		return carDsName;
	}
	public void setCarDsName(String carDsName) {
		this.carDsName = carDsName;
	}
	public String getCarDsValues() {
		return carDsValues;
	}
	public void setCarDsValues(String carDsValues) {
		this.carDsValues = carDsValues;
	}
	public String getCarDsUnit() {
		return carDsUnit;
	}
	public void setCarDsUnit(String carDsUnit) {
		this.carDsUnit = carDsUnit;
	}
	public String getCarCheckTime() {
		return carCheckTime;
	}
	public void setCarCheckTime(String carCheckTime) {
		this.carCheckTime = carCheckTime;
	}
	
	public void setVehicleName(String VehicleName)
	{
		this.VehicleName = VehicleName;
	}
	
	public String getVehicleName()
	{
		return this.VehicleName;
	}
	
	public void setStrCarID(String strCarID)
	{
		this.strCarID = strCarID;
	}
	
	public String getStrCarID()
	{
		return this.strCarID;
	}
	
	public void setStrEcuID(String strEcuID)
	{
		this.strEcuID = strEcuID;
	}
	
	public String getStrEcuID()
	{
		return this.strEcuID;
	}
	
	public void setTime(String time)
	{
		this.time = time;
	}
	
	public String getTime()
	{
		return this.time;
	}
}
