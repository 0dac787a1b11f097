/*
 * Carries one trouble code read from a vehicle: its ID, info text and state, the chosen check
 * time, vehicle software name, car and ECU IDs, and a time description, all as strings stored
 * without checks. The class has no toString override, so printing an instance gives the default
 * class name and hash code rather than these fields.
 */
package com.ralmezo.entity;

/**
 * 读取故障码实体类
 */
public class CarCheckReadFaultCode {
	
	/**Dtc_ID名称*/
	private String DtcID;
	/**Dtc_Info值*/
	private String DtcInfo;
	/**Dtc_State值*/
	private String DtcState;
	/**用户选择的查询时间描述**/
	private String CheckTime;
	/**用户选择的车辆软件名称**/
	private String VehicleName;
	/**用户选择的车辆软件ID**/
	private String strCarID;
	/**用户选择的车辆系统ID**/
	private String strEcuID;
	/**时间描述**/
	private String time;
	
	public void setDtcID(String DtcID)
	{
		// The parameter name matches the field exactly, so the this. prefix is what makes the
		// assignment reach the field instead of the parameter.
		this.DtcID = DtcID;
	}
	
	public String getDtcID()
	{
		return this.DtcID;
	}
	
	public void setDtcInfo(String DtcInfo)
	{
		this.DtcInfo = DtcInfo;
	}
	
	public String getDtcInfo()
	{
		return this.DtcInfo;
	}
	
	public void setDtcState(String DtcState)
	{
		this.DtcState = DtcState;
	}
	
	public String getDtcState()
	{
		return this.DtcState;
	}
	
	public void setCheckTime(String CheckTime)
	{
		this.CheckTime = CheckTime;
	}
	
	public String getCheckTime()
	{
		return this.CheckTime;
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
