/*
 * Holds one record of cruise readings as plain strings, along with the vehicle, car and ECU
 * identity and a save time. It stores each of five metrics (rpm, driver time, mileage, average
 * speed, average fuel consumption) three times, as a Data, a Value and a Unit string, and never
 * links or checks these against each other. Only the setters keep the two id pairs, CarID/strCarID
 * and EcuID/strEcuID, in step, so those setters are the only members with logic.
 */
package com.ralmezo.entity;

public class CarCruiseData {
	/**
	 * Data strings: none of the cruise strings are parsed or validated, so null and empty text
	 * pass through unchanged.
	 */
	private String cruise_rpmData;
	private String cruise_carDriverTimeData;
	private String cruise_mileageData;
	private String cruise_averageSpeedData;
	private String cruise_averageFuelConsumptionData;
	/**
	 * Value strings are stored separately from the Data strings above, and setting one never
	 * updates the other.
	 */
	private String cruise_rpmValue;
	private String cruise_carDriverTimeValue;
	private String cruise_mileageValue;
	private String cruise_averageSpeedValue;
	private String cruise_averageFuelConsumptionValue;
	/**
	 * Unit strings are likewise independent of the Data and Value strings of the same metric.
	 */
	private String cruise_rpmUnit;
	private String cruise_carDriverTimeUnit;
	private String cruise_mileageUnit;
	private String cruise_averageSpeedUnit;
	private String cruise_averageFuelConsumptionUnit;
	/**
	 * time is left out of toString, and so are the identity fields below.
	 */
	private String time;
	
	private String VehicleName; 
	private String CarName;
	/**
	 * CarID and strCarID form a pair: until a setCarID overload runs, CarID is 0 and strCarID is
	 * null, so getStrCarID returns null on a fresh object.
	 */
	private int    CarID;
	private String strCarID;	
	/**
	 * EcuID and strEcuID follow the same pairing rule as CarID and strCarID.
	 */
	private int    EcuID;
	private String strEcuID;		
	private String CarSaveTime;
	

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
	 * Builds the text form with %d, so 42 gives "42" and -3 gives "-3".
	 */
	public void setCarID(int carID) {
		this.CarID = carID;
		strCarID = String.format("%d", CarID );	
	}

	/**
	 * Parses first, so non-numeric or null text throws NumberFormatException and leaves both
	 * fields unchanged. The given text is kept as it is, so "007" stores 7 but keeps "007",
	 * whereas setCarID(7) would store "7".
	 */
	public void setCarID(String strCarID) {
		this.CarID = Integer.parseInt(strCarID);
		this.strCarID = strCarID;
	}

	public int getEcuID() {
		return EcuID;
	}
	
	public String getStrEcuID() {
		return strEcuID;
	}

	/**
	 * Works like setCarID(int): every call rebuilds the text form from the number.
	 */
	public void setEcuID(int ecuID) {
		EcuID = ecuID;
		strEcuID = String.format("%d", EcuID );	
	}

	/**
	 * Parses before assigning, so bad input throws without changing either field. The original
	 * spelling is kept, so "+5" stays in strEcuID while EcuID becomes 5.
	 */
	public void setEcuID(String ecuID) {
		EcuID = Integer.parseInt(ecuID);
		strEcuID = ecuID;
	}
	public String getCruise_rpmData() {
		return cruise_rpmData;
	}
	public void setCruise_rpmData(String cruise_rpmData) {
		this.cruise_rpmData = cruise_rpmData;
	}
	public String getCruise_carDriverTimeData() {
		return cruise_carDriverTimeData;
	}
	public void setCruise_carDriverTimeData(String cruise_carDriverTimeData) {
		this.cruise_carDriverTimeData = cruise_carDriverTimeData;
	}
	public String getCruise_mileageData() {
		return cruise_mileageData;
	}
	public void setCruise_mileageData(String cruise_mileageData) {
		this.cruise_mileageData = cruise_mileageData;
	}
	public String getCruise_averageSpeedData() {
		return cruise_averageSpeedData;
	}
	public void setCruise_averageSpeedData(String cruise_averageSpeedData) {
		this.cruise_averageSpeedData = cruise_averageSpeedData;
	}
	public String getCruise_averageFuelConsumptionData() {
		return cruise_averageFuelConsumptionData;
	}
	public void setCruise_averageFuelConsumptionData(
			String cruise_averageFuelConsumptionData) {
		this.cruise_averageFuelConsumptionData = cruise_averageFuelConsumptionData;
	}
	public String getCruise_rpmValue() {
		return cruise_rpmValue;
	}
	public void setCruise_rpmValue(String cruise_rpmValue) {
		this.cruise_rpmValue = cruise_rpmValue;
	}
	public String getCruise_carDriverTimeValue() {
		return cruise_carDriverTimeValue;
	}
	public void setCruise_carDriverTimeValue(String cruise_carDriverTimeValue) {
		this.cruise_carDriverTimeValue = cruise_carDriverTimeValue;
	}
	public String getCruise_mileageValue() {
		return cruise_mileageValue;
	}
	public void setCruise_mileageValue(String cruise_mileageValue) {
		this.cruise_mileageValue = cruise_mileageValue;
	}
	public String getCruise_averageSpeedValue() {
		return cruise_averageSpeedValue;
	}
	public void setCruise_averageSpeedValue(String cruise_averageSpeedValue) {
		this.cruise_averageSpeedValue = cruise_averageSpeedValue;
	}
	public String getCruise_averageFuelConsumptionValue() {
		return cruise_averageFuelConsumptionValue;
	}
	public void setCruise_averageFuelConsumptionValue(
			String cruise_averageFuelConsumptionValue) {
		this.cruise_averageFuelConsumptionValue = cruise_averageFuelConsumptionValue;
	}
	public String getCruise_rpmUnit() {
		return cruise_rpmUnit;
	}
	public void setCruise_rpmUnit(String cruise_rpmUnit) {
		this.cruise_rpmUnit = cruise_rpmUnit;
	}
	public String getCruise_carDriverTimeUnit() {
		return cruise_carDriverTimeUnit;
	}
	public void setCruise_carDriverTimeUnit(String cruise_carDriverTimeUnit) {
		this.cruise_carDriverTimeUnit = cruise_carDriverTimeUnit;
	}
	public String getCruise_mileageUnit() {
		return cruise_mileageUnit;
	}
	public void setCruise_mileageUnit(String cruise_mileageUnit) {
		this.cruise_mileageUnit = cruise_mileageUnit;
	}
	public String getCruise_averageSpeedUnit() {
		return cruise_averageSpeedUnit;
	}
	public void setCruise_averageSpeedUnit(String cruise_averageSpeedUnit) {
		this.cruise_averageSpeedUnit = cruise_averageSpeedUnit;
	}
	public String getCruise_averageFuelConsumptionUnit() {
		return cruise_averageFuelConsumptionUnit;
	}
	public void setCruise_averageFuelConsumptionUnit(
			String cruise_averageFuelConsumptionUnit) {
		this.cruise_averageFuelConsumptionUnit = cruise_averageFuelConsumptionUnit;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * Prints only the fifteen cruise strings, grouped as Data, Value, then Unit; null fields
	 * appear as the text null.
	 */
	@Override
	public String toString() {
		return "CarCruiseData [cruise_rpmData=" + cruise_rpmData
				+ ", cruise_carDriverTimeData=" + cruise_carDriverTimeData
				+ ", cruise_mileageData=" + cruise_mileageData
				+ ", cruise_averageSpeedData=" + cruise_averageSpeedData
				+ ", cruise_averageFuelConsumptionData="
				+ cruise_averageFuelConsumptionData + ", cruise_rpmValue="
				+ cruise_rpmValue + ", cruise_carDriverTimeValue="
				+ cruise_carDriverTimeValue + ", cruise_mileageValue="
				+ cruise_mileageValue + ", cruise_averageSpeedValue="
				+ cruise_averageSpeedValue
				+ ", cruise_averageFuelConsumptionValue="
				+ cruise_averageFuelConsumptionValue + ", cruise_rpmUnit="
				+ cruise_rpmUnit + ", cruise_carDriverTimeUnit="
				+ cruise_carDriverTimeUnit + ", cruise_mileageUnit="
				+ cruise_mileageUnit + ", cruise_averageSpeedUnit="
				+ cruise_averageSpeedUnit
				+ ", cruise_averageFuelConsumptionUnit="
				+ cruise_averageFuelConsumptionUnit + "]";
	}
	
}
