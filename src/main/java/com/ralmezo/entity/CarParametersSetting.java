/*
 * Holds the unit choices, alarm thresholds, a fuel consumption factor and the car identity for one
 * parameter set. Each unit and each alarm is stored twice, as a String and as an int, and the two
 * are independent: setting one never changes the other, so callers must set both to keep them
 * consistent. Units and alarms start as "" and 0, the fuel factor starts as 1, and the identity
 * fields and time start as null or 0.
 */
package com.ralmezo.entity;

public class CarParametersSetting {
	private String temperatureUnit  ="";      //温度单位
	private String milesUnit        ="";      //里程单位
	private String speedUnit        ="";      //速度单位
	private String fuelConsumptionUnit  ="";    //油耗单位
	/**
	 * These int fields pair with the unit strings above, but this class does not define what each
	 * number selects.
	 */
	private int temperatureUnitValue = 0;      //温度单位
	private int milesUnitValue       = 0;      //里程单位
	private int speedUnitValue       = 0;      //速度单位
	private int fuelConsumptionUnitValue = 0;    //油耗单位
	//3个告警的值设置
	private String speedDriveAlarm  ="";      //超速告警
	private String fatigueAlarm  ="";      //疲劳报警
	private String waterHighAlarm  ="";      //水温告警
	/**
	 * These int fields pair with the alarm strings and have no range check, so negative values are
	 * stored as given.
	 */
	private int speedDriveAlarmValues = 0;    //超速告警
	private int fatigueAlarmValues    = 0;    //疲劳报警
	private int waterHighAlarmValues  = 0;    //水温告警
	//时间
	private String time;            //时间
	
	/**
	 * Defaults to 1 rather than the float default of 0, so an object that never had it set reports
	 * 1.
	 */
	private float fuelConsumptionParameter = 1;
	
	private String VehicleName; 
	private String CarName;
	/**
	 * CarID and strCarID form a pair: CarID is 0 and strCarID is null until a setCarID overload
	 * runs.
	 */
	private int    CarID;
	private String strCarID;		
	
	
	public String getVehicleName() {
		return VehicleName;
	}

	public void setVehicleName(String vehicleName) {
		VehicleName = vehicleName;
	}


	public String getCarName() {
		return CarName;
	}

	public void setCarName(String carName) {
		CarName = carName;
	}

	public int getCarID() {
		return CarID;
	}
	
	public String getStrCarID() {
		return strCarID;
	}

	/**
	 * Rebuilds the text with %d, so 12 becomes "12".
	 */
	public void setCarID(int carID) {
		this.CarID = carID;
		strCarID = String.format("%d", CarID );	
	}

	/**
	 * Parses before assigning, so text such as "abc" or null throws NumberFormatException and
	 * leaves both fields as they were. " 12" also throws, because parseInt does not trim.
	 */
	public void setCarID(String strCarID) {
		this.CarID = Integer.parseInt(strCarID);
		this.strCarID = strCarID;
	}

	

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTemperatureUnit() {
		return temperatureUnit;
	}
	public void setTemperatureUnit(String temperatureUnit) {
		this.temperatureUnit = temperatureUnit;
	}
	public String getMilesUnit() {
		return milesUnit;
	}
	public void setMilesUnit(String milesUnit) {
		this.milesUnit = milesUnit;
	}
	public String getSpeedUnit() {
		return speedUnit;
	}
	public void setSpeedUnit(String speedUnit) {
		this.speedUnit = speedUnit;
	}
	public String getFuelConsumptionUnit() {
		return fuelConsumptionUnit;
	}
	public void setFuelConsumptionUnit(String fuelConsumptionUnit) {
		this.fuelConsumptionUnit = fuelConsumptionUnit;
	}
	public String getSpeedDriveAlarm() {
		return speedDriveAlarm;
	}
	/**
	 * Stores the string only; getSpeedDriveAlarmValues keeps returning whatever int was set
	 * before.
	 */
	public void setSpeedDriveAlarm(String speedDriveAlarm) {
		this.speedDriveAlarm = speedDriveAlarm;
	}
	public String getFatigueAlarm() {
		return fatigueAlarm;
	}
	public void setFatigueAlarm(String fatigueAlarm) {
		this.fatigueAlarm = fatigueAlarm;
	}
	public String getWaterHighAlarm() {
		return waterHighAlarm;
	}
	public void setWaterHighAlarm(String waterHighAlarm) {
		this.waterHighAlarm = waterHighAlarm;
	}


	
	public float getFuelConsumptionParameter() {
		return fuelConsumptionParameter;
	}

	public void setFuelConsumptionParameter(float fuelConsumptionParameter) {
		this.fuelConsumptionParameter = fuelConsumptionParameter;
	}

	public int getSpeedDriveAlarmValues() {
		return speedDriveAlarmValues;
	}

	/**
	 * Stores the threshold number only; getSpeedDriveAlarm keeps returning the old string.
	 */
	public void setSpeedDriveAlarmValues(int speedDriveAlarmValues) {
		this.speedDriveAlarmValues = speedDriveAlarmValues;
	}

	public int getFatigueAlarmValues() {
		return fatigueAlarmValues;
	}

	public void setFatigueAlarmValues(int fatigueAlarmValues) {
		this.fatigueAlarmValues = fatigueAlarmValues;
	}

	public int getWaterHighAlarmValues() {
		return waterHighAlarmValues;
	}

	public void setWaterHighAlarmValues(int waterHighAlarmValues) {
		this.waterHighAlarmValues = waterHighAlarmValues;
	}
	
	

	public int getTemperatureUnitValue() {
		return temperatureUnitValue;
	}

	public void setTemperatureUnitValue(int temperatureUnitValue) {
		this.temperatureUnitValue = temperatureUnitValue;
	}

	public int getMilesUnitValue() {
		return milesUnitValue;
	}

	public void setMilesUnitValue(int milesUnitValue) {
		this.milesUnitValue = milesUnitValue;
	}

	public int getSpeedUnitValue() {
		return speedUnitValue;
	}

	public void setSpeedUnitValue(int speedUnitValue) {
		this.speedUnitValue = speedUnitValue;
	}

	public int getFuelConsumptionUnitValue() {
		return fuelConsumptionUnitValue;
	}

	public void setFuelConsumptionUnitValue(int fuelConsumptionUnitValue) {
		this.fuelConsumptionUnitValue = fuelConsumptionUnitValue;
	}

	/**
	 * Prints every field; the id appears as strCarID under the label CarID, so it reads null if no
	 * setCarID overload has run.
	 */
	@Override
	public String toString() {
		return "CarParametersSetting [temperatureUnit=" + temperatureUnit
				+ ", milesUnit=" + milesUnit + ", speedUnit=" + speedUnit
				+ ", fuelConsumptionUnit=" + fuelConsumptionUnit
				+ ", temperatureUnitValue=" + temperatureUnitValue
				+ ", milesUnitValue=" + milesUnitValue + ", speedUnitValue="
				+ speedUnitValue + ", fuelConsumptionUnitValue="
				+ fuelConsumptionUnitValue + ", speedDriveAlarm="
				+ speedDriveAlarm + ", fatigueAlarm=" + fatigueAlarm
				+ ", waterHighAlarm=" + waterHighAlarm
				+ ", speedDriveAlarmValues=" + speedDriveAlarmValues
				+ ", fatigueAlarmValues=" + fatigueAlarmValues
				+ ", waterHighAlarmValues=" + waterHighAlarmValues
				+ ", fuelConsumptionParameter=" + fuelConsumptionParameter
				+ ", VehicleName=" + VehicleName + ", CarName=" + CarName
				+ ", CarID=" + strCarID + ", time=" + time + "]";
	}

	
	
	
}
