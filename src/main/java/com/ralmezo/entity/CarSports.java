/*
 * Holds one snapshot of five sports-mode readings (rpm, speed, fuel consumption, coolant
 * temperature, acceleration) for a car, plus the car and unit identity. Each reading is kept as
 * three strings: a value, an ID and a unit. There are also five int DsID fields. The class does no
 * I/O: callers fill it through setters and read it back through getters. The car and unit IDs are
 * each stored twice, as an int and as a string, and only the setCarID and setEcuID overloads write
 * both forms in one call.
 */
package com.ralmezo.entity;

public class CarSports {

	private String CarName;// 车型名字
	private int CarID;
	/**
	 * Stays null until a setCarID overload runs, so on a fresh object getStrCarID returns null
	 * while getCarID returns 0.
	 */
	private String strCarID = null;
	
	private String VehicleName;// 车系名字
	private int EcuID;// 单元ID
	/**
	 * Same pairing as strCarID: null and 0 until a setEcuID overload is called.
	 */
	private String strEcuID = null;
	
	
	/**
	 * The five DsID_ ints are separate from the string sports_*ID fields below; no code here
	 * copies one into the other, so each is set and read on its own.
	 */
	public int getDsID_SportsRpm() {
		return DsID_SportsRpm;
	}

	public void setDsID_SportsRpm(int dsID_SportsRpm) {
		DsID_SportsRpm = dsID_SportsRpm;
	}

	public int getDsID_SportsSpeed() {
		return DsID_SportsSpeed;
	}

	public void setDsID_SportsSpeed(int dsID_SportsSpeed) {
		DsID_SportsSpeed = dsID_SportsSpeed;
	}

	public int getDsID_SportsFuelConsumption() {
		return DsID_SportsFuelConsumption;
	}

	public void setDsID_SportsFuelConsumption(int dsID_SportsFuelConsumption) {
		DsID_SportsFuelConsumption = dsID_SportsFuelConsumption;
	}

	public int getDsID_SportsCoolantTemerture() {
		return DsID_SportsCoolantTemerture;
	}

	public void setDsID_SportsCoolantTemerture(int dsID_SportsCoolantTemerture) {
		DsID_SportsCoolantTemerture = dsID_SportsCoolantTemerture;
	}

	public int getDsID_SportsAcceleration() {
		return DsID_SportsAcceleration;
	}

	public void setDsID_SportsAcceleration(int dsID_SportsAcceleration) {
		DsID_SportsAcceleration = dsID_SportsAcceleration;
	}

	public int getEcuID() {
		return EcuID;
	}

	public String getStrEcuID() {
		return strEcuID;
	}

	/**
	 * Derives the string form from the int, so 12 is stored as 12 and "12", and a negative value
	 * keeps its sign, e.g. -3 gives "-3".
	 */
	public void setEcuID(int ecuID) {
		EcuID = ecuID;
		strEcuID = String.format("%d", ecuID);
	}
	
	/**
	 * Parses before storing either field, so a non-numeric or null argument makes Integer.parseInt
	 * throw NumberFormatException and leaves both forms unchanged. The text is kept exactly as
	 * given: "007" stores 7 and "007", so getStrEcuID can differ from the text the int overload
	 * would produce.
	 */
	public void setEcuID(String ecuID)
	{
		this.EcuID = Integer.parseInt(ecuID);
		this.strEcuID = ecuID;
	}
	
	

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
	 * Mirrors setEcuID(int): the int is kept as is and its decimal text goes into strCarID.
	 */
	public void setCarID(int carID) {
		CarID = carID;
		strCarID = String.format("%d", carID);
	}
	
	/**
	 * Same rules as setEcuID(String): a failed parse throws before any assignment. Otherwise the
	 * caller's text, leading zeros or a leading plus sign included, is what getStrCarID returns.
	 */
	public void setCarID(String carID)
	{
		this.CarID=Integer.parseInt(carID);
		this.strCarID = carID;
	}

	private int DsID_SportsRpm;// 数据流id
	private int DsID_SportsSpeed;// 数据流id
	private int DsID_SportsFuelConsumption;// 数据流id
	private int DsID_SportsCoolantTemerture;// 数据流id
	private int DsID_SportsAcceleration;// 数据流id
	

	/**
	 * Timestamp text for the snapshot; no format is checked here.
	 */
	private String time;
	/**
	 * The readings are plain strings with no parsing, so any text, including empty or null, is
	 * accepted and returned unchanged.
	 */
	private String sports_rpm;// 转速
	private String sports_speed;// 车速
	private String sports_fuelConsumption;// 燃油消耗
	private String sports_coolantTemerture;// 冷却水温度
	private String sports_acceleration;// 加速度
	
	/**
	 * String IDs, one per reading, in the same order as the values above.
	 */
	private String sports_rpmID ;// 数据流id
	private String sports_speedID  ;// 数据流id
	private String sports_fuelConsumptionID ;// 数据流id
	private String sports_coolantTemertureID ;// 数据流id
	private String sports_accelerationID   ;// 数据流id
	
	
	/**
	 * Unit text for each reading, again in the same order; no check ties a unit to its value.
	 */
	private String sports_rpmUnit ;// 单位
	private String sports_speedUnit  ;// 单位
	private String sports_fuelConsumptionUnit  ;// 单位
	private String sports_coolantTemertureUnit  ;// 单位
	private String sports_accelerationUnit  ;// 单位
	
	

	public String getSports_rpm() {
		return sports_rpm;
	}

	public void setSports_rpm(String sports_rpm) {
		this.sports_rpm = sports_rpm;
	}

	public String getSports_speed() {
		return sports_speed;
	}

	public void setSports_speed(String sports_speed) {
		this.sports_speed = sports_speed;
	}

	public String getSports_fuelConsumption() {
		return sports_fuelConsumption;
	}

	public void setSports_fuelConsumption(String sports_fuelConsumption) {
		this.sports_fuelConsumption = sports_fuelConsumption;
	}

	public String getSports_coolantTemerture() {
		return sports_coolantTemerture;
	}

	public void setSports_coolantTemerture(String sports_coolantTemerture) {
		this.sports_coolantTemerture = sports_coolantTemerture;
	}

	public String getSports_acceleration() {
		return sports_acceleration;
	}

	public void setSports_acceleration(String sports_acceleration) {
		this.sports_acceleration = sports_acceleration;
	}
	
	

	public String getSports_rpmID() {
		return sports_rpmID;
	}

	public void setSports_rpmID(String sports_rpmID) {
		this.sports_rpmID = sports_rpmID;
	}

	public String getSports_speedID() {
		return sports_speedID;
	}

	public void setSports_speedID(String sports_speedID) {
		this.sports_speedID = sports_speedID;
	}

	public String getSports_fuelConsumptionID() {
		return sports_fuelConsumptionID;
	}

	public void setSports_fuelConsumptionID(String sports_fuelConsumptionID) {
		this.sports_fuelConsumptionID = sports_fuelConsumptionID;
	}

	public String getSports_coolantTemertureID() {
		return sports_coolantTemertureID;
	}

	public void setSports_coolantTemertureID(String sports_coolantTemertureID) {
		this.sports_coolantTemertureID = sports_coolantTemertureID;
	}

	public String getSports_accelerationID() {
		return sports_accelerationID;
	}

	public void setSports_accelerationID(String sports_accelerationID) {
		this.sports_accelerationID = sports_accelerationID;
	}

	public String getSports_rpmUnit() {
		return sports_rpmUnit;
	}

	public void setSports_rpmUnit(String sports_rpmUnit) {
		this.sports_rpmUnit = sports_rpmUnit;
	}

	public String getSports_speedUnit() {
		return sports_speedUnit;
	}

	public void setSports_speedUnit(String sports_speedUnit) {
		this.sports_speedUnit = sports_speedUnit;
	}

	public String getSports_fuelConsumptionUnit() {
		return sports_fuelConsumptionUnit;
	}

	public void setSports_fuelConsumptionUnit(String sports_fuelConsumptionUnit) {
		this.sports_fuelConsumptionUnit = sports_fuelConsumptionUnit;
	}

	public String getSports_coolantTemertureUnit() {
		return sports_coolantTemertureUnit;
	}

	public void setSports_coolantTemertureUnit(String sports_coolantTemertureUnit) {
		this.sports_coolantTemertureUnit = sports_coolantTemertureUnit;
	}

	public String getSports_accelerationUnit() {
		return sports_accelerationUnit;
	}

	public void setSports_accelerationUnit(String sports_accelerationUnit) {
		this.sports_accelerationUnit = sports_accelerationUnit;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Lists the readings, their IDs, their units and then time. Car and unit identity and the int
	 * DsID fields are left out, and unset fields print as null.
	 */
	@Override
	public String toString() {
		return "CarSports [sports_rpm=" + sports_rpm + ", sports_speed="
				+ sports_speed + ", sports_fuelConsumption="
				+ sports_fuelConsumption + ", sports_coolantTemerture="
				+ sports_coolantTemerture + ", sports_acceleration="
				+ sports_acceleration + ", sports_rpmID=" + sports_rpmID
				+ ", sports_speedID=" + sports_speedID
				+ ", sports_fuelConsumptionID=" + sports_fuelConsumptionID
				+ ", sports_coolantTemertureID=" + sports_coolantTemertureID
				+ ", sports_accelerationID=" + sports_accelerationID
				+ ", sports_rpmUnit=" + sports_rpmUnit + ", sports_speedUnit="
				+ sports_speedUnit + ", sports_fuelConsumptionUnit="
				+ sports_fuelConsumptionUnit + ", sports_coolantTemertureUnit="
				+ sports_coolantTemertureUnit + ", sports_accelerationUnit="
				+ sports_accelerationUnit + ", time=" + time + "]";
	}

	

	
	

}
