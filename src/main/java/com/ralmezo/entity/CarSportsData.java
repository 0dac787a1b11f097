/*
 * Holds one saved record of the same five readings. Each channel carries three strings (data,
 * value and unit), alongside the car and unit identity and two time strings. Callers fill it
 * through setters and read it through getters, and nothing is computed except the paired int and
 * string IDs. As in CarSports, setCarID and setEcuID each come in an int and a string overload
 * that write both forms of the ID in one call.
 */
package com.ralmezo.entity;

public class CarSportsData {

	private String CarName;// 车型名字
	private int CarID; 
	/**
	 * Null until a setCarID overload runs; meanwhile getCarID returns 0.
	 */
	private String strCarID = null;
	
	private String VehicleName;// 车系名字
	private int EcuID;// 单元ID
	/**
	 * Null until a setEcuID overload runs, with EcuID still 0.
	 */
	private String strEcuID = null;
	
	
	/**
	 * CarSaveTime is kept apart from time, and neither is parsed or compared with the other here.
	 */
	public String getCarSaveTime() {
		return CarSaveTime;
	}

	public void setCarSaveTime(String carSaveTime) {
		CarSaveTime = carSaveTime;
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
	 * Formats the int with %d, so 25 gives CarID 25 and strCarID "25".
	 */
	public void setCarID(int carID) {
		CarID = carID;
		strCarID = String.format("%d", carID);
	}

	/**
	 * Integer.parseInt runs first, so bad or null text throws NumberFormatException with neither
	 * field changed. Good text is stored verbatim: " 25" with a space fails, but "025" gives 25
	 * and "025".
	 */
	public void setCarID(String carID) {
		CarID = Integer.parseInt(carID);
		this.strCarID = carID;
	}

	public int getEcuID() {
		return EcuID;
	}

	public String getStrEcuID() {
		return strEcuID;
	}

	/**
	 * Keeps EcuID and strEcuID paired the same way setCarID(int) does.
	 */
	public void setEcuID(int ecuID) {
		EcuID = ecuID;
		strEcuID = String.format("%d", ecuID);
	}

	/**
	 * Uses the same parse-then-store order as setCarID(String), so a failed parse leaves the old
	 * pair in place.
	 */
	public void setEcuID(String ecuID) {
		this.EcuID = Integer.parseInt(ecuID);
		this.strEcuID = ecuID;
	}

	/**
	 * For each channel, the Data, Value and Unit strings are independent fields; nothing here
	 * checks that all three are set or that they agree.
	 */
	private String sports_rpmData;
	private String sports_speedData;
	private String sports_fuelConsumptionData;
	private String sports_coolantTemertureData;
	private String sports_accelerationData;

	/**
	 * Value strings, one per channel, in the same order as the Data fields.
	 */
	private String sports_rpmValue;
	private String sports_speedValue;
	private String sports_fuelConsumptionValue;
	private String sports_coolantTemertureValue;
	private String sports_accelerationValue;

	

	/**
	 * Units, in the same channel order.
	 */
	private String sports_rpmUnit;
	private String sports_speedUnit;
	private String sports_fuelConsumptionUnit;
	private String sports_coolantTemertureUnit;
	private String sports_accelerationUnit;

	/**
	 * Both time and CarSaveTime are free text with no format enforced.
	 */
	private String time;
	private String CarSaveTime;

	public String getSports_rpmData() {
		return sports_rpmData;
	}

	public void setSports_rpmData(String sports_rpmData) {
		this.sports_rpmData = sports_rpmData;
	}

	public String getSports_speedData() {
		return sports_speedData;
	}

	public void setSports_speedData(String sports_speedData) {
		this.sports_speedData = sports_speedData;
	}

	public String getSports_fuelConsumptionData() {
		return sports_fuelConsumptionData;
	}

	public void setSports_fuelConsumptionData(String sports_fuelConsumptionData) {
		this.sports_fuelConsumptionData = sports_fuelConsumptionData;
	}

	public String getSports_coolantTemertureData() {
		return sports_coolantTemertureData;
	}

	public void setSports_coolantTemertureData(String sports_coolantTemertureData) {
		this.sports_coolantTemertureData = sports_coolantTemertureData;
	}

	public String getSports_accelerationData() {
		return sports_accelerationData;
	}

	public void setSports_accelerationData(String sports_accelerationData) {
		this.sports_accelerationData = sports_accelerationData;
	}

	public String getSports_rpmValue() {
		return sports_rpmValue;
	}

	public void setSports_rpmValue(String sports_rpmValue) {
		this.sports_rpmValue = sports_rpmValue;
	}

	public String getSports_speedValue() {
		return sports_speedValue;
	}

	public void setSports_speedValue(String sports_speedValue) {
		this.sports_speedValue = sports_speedValue;
	}

	public String getSports_fuelConsumptionValue() {
		return sports_fuelConsumptionValue;
	}

	public void setSports_fuelConsumptionValue(String sports_fuelConsumptionValue) {
		this.sports_fuelConsumptionValue = sports_fuelConsumptionValue;
	}

	public String getSports_coolantTemertureValue() {
		return sports_coolantTemertureValue;
	}

	public void setSports_coolantTemertureValue(String sports_coolantTemertureValue) {
		this.sports_coolantTemertureValue = sports_coolantTemertureValue;
	}

	public String getSports_accelerationValue() {
		return sports_accelerationValue;
	}

	public void setSports_accelerationValue(String sports_accelerationValue) {
		this.sports_accelerationValue = sports_accelerationValue;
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
	 * Prints the three field groups channel by channel; the IDs, names, time and CarSaveTime are
	 * not included.
	 */
	@Override
	public String toString() {
		return "CarSportsData [sports_rpmData=" + sports_rpmData
				+ ", sports_speedData=" + sports_speedData
				+ ", sports_fuelConsumptionData=" + sports_fuelConsumptionData
				+ ", sports_coolantTemertureData=" + sports_coolantTemertureData
				+ ", sports_accelerationData=" + sports_accelerationData
				+ ", sports_rpmValue=" + sports_rpmValue
				+ ", sports_speedValue=" + sports_speedValue
				+ ", sports_fuelConsumptionValue=" + sports_fuelConsumptionValue
				+ ", sports_coolantTemertureValue=" + sports_coolantTemertureValue
				+ ", sports_accelerationValue=" + sports_accelerationValue
				+ ", sports_rpmUnit=" + sports_rpmUnit
				+ ", sports_speedUnit=" + sports_speedUnit
				+ ", sports_fuelConsumptionUnit=" + sports_fuelConsumptionUnit
				+ ", sports_coolantTemertureUnit=" + sports_coolantTemertureUnit
				+ ", sports_accelerationUnit=" + sports_accelerationUnit + "]";
	}

	

	

}
