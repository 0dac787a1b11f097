/*
 * Holds six engine readings (engine speed, battery voltage, instantaneous fuel consumption,
 * coolant temperature, inlet air flow and ignition advance angle) as three strings per reading: a
 * value, a unit and a run-data text. With them go a time, a save time, car and vehicle names and
 * the car and ECU numbers. It shares CarRapid's unit fields and its paired int and string car and
 * ECU numbers, but carries values and run data where CarRapid carries IDs and DsID ints. Apart
 * from toString and the number setters, every method just stores or returns a field with no
 * checks, so text stays null and ints stay 0 until set.
 */
package com.ralmezo.entity;

public class CarRapidData {

	/**
	 * Reading values are free text, so "" and null are stored as given; nothing links a value to
	 * its unit below.
	 */
	private String rapid_rpmValue;// 发动机转速值
	private String rapid_voltageValue;// 电瓶电压值
	private String rapid_fuelConsumptionValue;// 瞬时油耗值
	private String rapid_coolantTempertureValue;// 发动机冷却液温度值
	private String rapid_inletAirFlowValue;// 进气流量值
	private String rapid_ignitionAdvanceAngleValue;// 点火提前角值

	private String rapid_rpmUnit;// 发动机转速单位
	private String rapid_voltageUnit;// 电瓶电压单位
	private String rapid_fuelConsumptionUnit;// 瞬时油耗单位
	private String rapid_coolantTempertureUnit;// 发动机冷却液温度单位
	private String rapid_inletAirFlowUnit;// 进气流量单位
	private String rapid_ignitionAdvanceAngleUnit;// 点火提前角单位

	private String time;

	private String CarName;
	/**
	 * A second time string, separate from time; both are stored unparsed and each is changed only
	 * by its own setter.
	 */
	private String CarSaveTime;
	private int CarID;
	private int EcuID;
	/**
	 * Text forms written only by the setCarID and setEcuID overloads; until one is called they are
	 * null while CarID and EcuID read 0.
	 */
	private String strCarID;
	private String strEcuID;
	private String VehicleName;// 车的名称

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
	 * Keeps the int and text form in step: setCarID(15) stores 15 and "15".
	 */
	public void setCarID(int carID) {
		CarID = carID;
		this.strCarID = String.format("%d", this.CarID);
	}

	/**
	 * Integer.parseInt runs before either field changes, so text such as "12a" or null throws
	 * NumberFormatException and keeps the previous pair. Valid text is stored unchanged, so
	 * setCarID("0015") gives CarID 15 but getStrCarID "0015", which the int overload would render
	 * as "15".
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
	 * Same pairing as setCarID(int): setEcuID(8) stores 8 and "8".
	 */
	public void setEcuID(int ecuID) {
		EcuID = ecuID;
		this.strEcuID = String.format("%d", this.EcuID);
	}

	/**
	 * Parses before assigning, as setCarID(String) does; "08" is kept as "08" beside the int 8.
	 */
	public void setEcuID(String ecuID) {
		EcuID = Integer.parseInt(ecuID);
		this.strEcuID = ecuID;
	}

	/**
	 * Run-data strings, one per reading, held apart from the single values above and stored as
	 * given.
	 */
	private String rapid_rpmData;// 发动机转速运行数据
	private String rapid_voltageData;// 电瓶电压运行数据
	private String rapid_fuelConsumptionData;// 瞬时油耗运行数据
	private String rapid_coolantTempertureData;// 发动机冷却液温度运行数据
	private String rapid_inletAirFlowData;// 进气流量运行数据
	private String rapid_ignitionAdvanceAngleData;// 点火提前角运行数据

	public String getRapid_rpmData() {
		return rapid_rpmData;
	}

	public void setRapid_rpmData(String rapid_rpmData) {
		this.rapid_rpmData = rapid_rpmData;
	}

	public String getRapid_voltageData() {
		return rapid_voltageData;
	}

	public void setRapid_voltageData(String rapid_voltageData) {
		this.rapid_voltageData = rapid_voltageData;
	}

	public String getRapid_fuelConsumptionData() {
		return rapid_fuelConsumptionData;
	}

	public void setRapid_fuelConsumptionData(String rapid_fuelConsumptionData) {
		this.rapid_fuelConsumptionData = rapid_fuelConsumptionData;
	}

	public String getRapid_coolantTempertureData() {
		return rapid_coolantTempertureData;
	}

	public void setRapid_coolantTempertureData(String rapid_coolantTempertureData) {
		this.rapid_coolantTempertureData = rapid_coolantTempertureData;
	}

	public String getRapid_inletAirFlowData() {
		return rapid_inletAirFlowData;
	}

	public void setRapid_inletAirFlowData(String rapid_inletAirFlowData) {
		this.rapid_inletAirFlowData = rapid_inletAirFlowData;
	}

	public String getRapid_ignitionAdvanceAngleData() {
		return rapid_ignitionAdvanceAngleData;
	}

	public void setRapid_ignitionAdvanceAngleData(String rapid_ignitionAdvanceAngleData) {
		this.rapid_ignitionAdvanceAngleData = rapid_ignitionAdvanceAngleData;
	}

	public String getRapid_rpmValue() {
		return rapid_rpmValue;
	}

	public void setRapid_rpmValue(String rapid_rpmValue) {
		this.rapid_rpmValue = rapid_rpmValue;
	}

	public String getRapid_voltageValue() {
		return rapid_voltageValue;
	}

	public void setRapid_voltageValue(String rapid_voltageValue) {
		this.rapid_voltageValue = rapid_voltageValue;
	}

	public String getRapid_fuelConsumptionValue() {
		return rapid_fuelConsumptionValue;
	}

	public void setRapid_fuelConsumptionValue(String rapid_fuelConsumptionValue) {
		this.rapid_fuelConsumptionValue = rapid_fuelConsumptionValue;
	}

	public String getRapid_coolantTempertureValue() {
		return rapid_coolantTempertureValue;
	}

	public void setRapid_coolantTempertureValue(String rapid_coolantTempertureValue) {
		this.rapid_coolantTempertureValue = rapid_coolantTempertureValue;
	}

	public String getRapid_inletAirFlowValue() {
		return rapid_inletAirFlowValue;
	}

	public void setRapid_inletAirFlowValue(String rapid_inletAirFlowValue) {
		this.rapid_inletAirFlowValue = rapid_inletAirFlowValue;
	}

	public String getRapid_ignitionAdvanceAngleValue() {
		return rapid_ignitionAdvanceAngleValue;
	}

	public void setRapid_ignitionAdvanceAngleValue(String rapid_ignitionAdvanceAngleValue) {
		this.rapid_ignitionAdvanceAngleValue = rapid_ignitionAdvanceAngleValue;
	}

	public String getRapid_rpmUnit() {
		return rapid_rpmUnit;
	}

	public void setRapid_rpmUnit(String rapid_rpmUnit) {
		this.rapid_rpmUnit = rapid_rpmUnit;
	}

	public String getRapid_voltageUnit() {
		return rapid_voltageUnit;
	}

	public void setRapid_voltageUnit(String rapid_voltageUnit) {
		this.rapid_voltageUnit = rapid_voltageUnit;
	}

	public String getRapid_fuelConsumptionUnit() {
		return rapid_fuelConsumptionUnit;
	}

	public void setRapid_fuelConsumptionUnit(String rapid_fuelConsumptionUnit) {
		this.rapid_fuelConsumptionUnit = rapid_fuelConsumptionUnit;
	}

	public String getRapid_coolantTempertureUnit() {
		return rapid_coolantTempertureUnit;
	}

	public void setRapid_coolantTempertureUnit(String rapid_coolantTempertureUnit) {
		this.rapid_coolantTempertureUnit = rapid_coolantTempertureUnit;
	}

	public String getRapid_inletAirFlowUnit() {
		return rapid_inletAirFlowUnit;
	}

	public void setRapid_inletAirFlowUnit(String rapid_inletAirFlowUnit) {
		this.rapid_inletAirFlowUnit = rapid_inletAirFlowUnit;
	}

	public String getRapid_ignitionAdvanceAngleUnit() {
		return rapid_ignitionAdvanceAngleUnit;
	}

	public void setRapid_ignitionAdvanceAngleUnit(String rapid_ignitionAdvanceAngleUnit) {
		this.rapid_ignitionAdvanceAngleUnit = rapid_ignitionAdvanceAngleUnit;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Prints run data, values and units for all six readings; time, CarSaveTime, names and the car
	 * and ECU numbers are left out, and null fields appear as "null".
	 */
	@Override
	public String toString() {
		return "CarRapidData [rapid_rpmData=" + rapid_rpmData + ", rapid_voltageData=" + rapid_voltageData
				+ ", rapid_fuelConsumptionData=" + rapid_fuelConsumptionData + ", rapid_coolantTempertureData="
				+ rapid_coolantTempertureData + ", rapid_inletAirFlowData=" + rapid_inletAirFlowData
				+ ", rapid_ignitionAdvanceAngleData=" + rapid_ignitionAdvanceAngleData + ", rapid_rpmValue="
				+ rapid_rpmValue + ", rapid_voltageValue=" + rapid_voltageValue + ", rapid_fuelConsumptionValue="
				+ rapid_fuelConsumptionValue + ", rapid_coolantTempertureValue=" + rapid_coolantTempertureValue
				+ ", rapid_inletAirFlowValue=" + rapid_inletAirFlowValue + ", rapid_ignitionAdvanceAngleValue="
				+ rapid_ignitionAdvanceAngleValue + ", rapid_rpmUnit=" + rapid_rpmUnit + ", rapid_voltageUnit="
				+ rapid_voltageUnit + ", rapid_fuelConsumptionUnit=" + rapid_fuelConsumptionUnit
				+ ", rapid_coolantTempertureUnit=" + rapid_coolantTempertureUnit + ", rapid_inletAirFlowUnit="
				+ rapid_inletAirFlowUnit + ", rapid_ignitionAdvanceAngleUnit=" + rapid_ignitionAdvanceAngleUnit
				+ "]";
	}

}
