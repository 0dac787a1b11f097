/*
 * Holds one snapshot of six engine readings (engine speed, battery voltage, instantaneous fuel
 * consumption, coolant temperature, inlet air flow and ignition advance angle). Each reading is
 * kept as a string reading with a matching string ID, a string unit and an int DsID. Alongside
 * them sit the vehicle and car names, the car and ECU numbers and a time string. Apart from
 * toString, every method is a plain getter or setter, except the car and ECU setters, which keep
 * an int and a string form of each number in step. Nothing is computed or checked, so text fields
 * stay null and int fields stay 0 until set.
 */
package com.ralmezo.entity;

public class CarRapid {

	/**
	 * One int per reading, changed only through its own accessor pair; nothing here ties these to
	 * the string ID fields further down, and toString does not print them.
	 */
	private int DsID_RapidRpm;
	private int DsID_RapidVoltage;
	private int DsID_RapidFuelConsumption;
	private int DsID_RapidCoolantTemperture;
	private int DsID_RapidInletAirFlow;
	private int DsID_RapidIgnitionAdvanceAngle;

	/**
	 * The six reading strings are stored exactly as given, with no parsing, so any text, including
	 * null or an empty string, is accepted.
	 */
	private String rapid_rpm;// 发动机转速
	private String rapid_voltage;// 电瓶电压
	private String rapid_fuelConsumption;// 瞬时油耗
	private String rapid_coolantTemperture;// 发动机冷却液温度
	private String rapid_inletAirFlow;// 进气流量
	private String rapid_ignitionAdvanceAngle;// 点火提前角

	private String VehicleName;

	public int getDsID_RapidRpm() {
		return DsID_RapidRpm;
	}

	public void setDsID_RapidRpm(int dsID_RapidRpm) {
		DsID_RapidRpm = dsID_RapidRpm;
	}

	public int getDsID_RapidVoltage() {
		return DsID_RapidVoltage;
	}

	public void setDsID_RapidVoltage(int dsID_RapidVoltage) {
		DsID_RapidVoltage = dsID_RapidVoltage;
	}

	public int getDsID_RapidFuelConsumption() {
		return DsID_RapidFuelConsumption;
	}

	public void setDsID_RapidFuelConsumption(int dsID_RapidFuelConsumption) {
		DsID_RapidFuelConsumption = dsID_RapidFuelConsumption;
	}

	public int getDsID_RapidCoolantTemperture() {
		return DsID_RapidCoolantTemperture;
	}

	public void setDsID_RapidCoolantTemperture(int dsID_RapidCoolantTemperture) {
		DsID_RapidCoolantTemperture = dsID_RapidCoolantTemperture;
	}

	public int getDsID_RapidInletAirFlow() {
		return DsID_RapidInletAirFlow;
	}

	public void setDsID_RapidInletAirFlow(int dsID_RapidInletAirFlow) {
		DsID_RapidInletAirFlow = dsID_RapidInletAirFlow;
	}

	public int getDsID_RapidIgnitionAdvanceAngle() {
		return DsID_RapidIgnitionAdvanceAngle;
	}

	public void setDsID_RapidIgnitionAdvanceAngle(int dsID_RapidIgnitionAdvanceAngle) {
		DsID_RapidIgnitionAdvanceAngle = dsID_RapidIgnitionAdvanceAngle;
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
	 * Writes both forms at once so getCarID and getStrCarID agree; for example setCarID(42) stores
	 * 42 and "42", and setCarID(-7) stores -7 and "-7".
	 */
	public void setCarID(int carID) {
		CarID = carID;
		this.strCarID = String.format("%d", this.CarID);
	}

	/**
	 * Integer.parseInt runs before either field is assigned, so text such as "abc" or null throws
	 * NumberFormatException and leaves both the old int and the old text untouched. Accepted text
	 * is kept verbatim rather than reformatted: setCarID("042") stores 42 but getStrCarID returns
	 * "042", and "+7" stores 7 with text "+7", where the int overload would give "7".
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
	 * Same pairing as setCarID(int): setEcuID(3) stores 3 and "3".
	 */
	public void setEcuID(int ecuID) {
		EcuID = ecuID;
		this.strEcuID = String.format("%d", this.EcuID);
	}

	/**
	 * Same parse-then-assign order as setCarID(String): bad text throws before either field
	 * changes, and good text such as "03" is kept as "03" beside the int 3.
	 */
	public void setEcuID(String ecuID) {
		EcuID = Integer.parseInt(ecuID);
		this.strEcuID = ecuID;
	}

	public String getRapid_rpm() {
		return rapid_rpm;
	}

	public void setRapid_rpm(String rapid_rpm) {
		this.rapid_rpm = rapid_rpm;
	}

	public String getRapid_voltage() {
		return rapid_voltage;
	}

	public void setRapid_voltage(String rapid_voltage) {
		this.rapid_voltage = rapid_voltage;
	}

	public String getRapid_fuelConsumption() {
		return rapid_fuelConsumption;
	}

	public void setRapid_fuelConsumption(String rapid_fuelConsumption) {
		this.rapid_fuelConsumption = rapid_fuelConsumption;
	}

	public String getRapid_coolantTemperture() {
		return rapid_coolantTemperture;
	}

	public void setRapid_coolantTemperture(String rapid_coolantTemperture) {
		this.rapid_coolantTemperture = rapid_coolantTemperture;
	}

	public String getRapid_inletAirFlow() {
		return rapid_inletAirFlow;
	}

	public void setRapid_inletAirFlow(String rapid_inletAirFlow) {
		this.rapid_inletAirFlow = rapid_inletAirFlow;
	}

	public String getRapid_ignitionAdvanceAngle() {
		return rapid_ignitionAdvanceAngle;
	}

	public void setRapid_ignitionAdvanceAngle(String rapid_ignitionAdvanceAngle) {
		this.rapid_ignitionAdvanceAngle = rapid_ignitionAdvanceAngle;
	}

	public String getRapid_rpmID() {
		return rapid_rpmID;
	}

	public void setRapid_rpmID(String rapid_rpmID) {
		this.rapid_rpmID = rapid_rpmID;
	}

	public String getRapid_voltageID() {
		return rapid_voltageID;
	}

	public void setRapid_voltageID(String rapid_voltageID) {
		this.rapid_voltageID = rapid_voltageID;
	}

	public String getRapid_fuelConsumptionID() {
		return rapid_fuelConsumptionID;
	}

	public void setRapid_fuelConsumptionID(String rapid_fuelConsumptionID) {
		this.rapid_fuelConsumptionID = rapid_fuelConsumptionID;
	}

	public String getRapid_coolantTempertureID() {
		return rapid_coolantTempertureID;
	}

	public void setRapid_coolantTempertureID(String rapid_coolantTempertureID) {
		this.rapid_coolantTempertureID = rapid_coolantTempertureID;
	}

	public String getRapid_inletAirFlowID() {
		return rapid_inletAirFlowID;
	}

	public void setRapid_inletAirFlowID(String rapid_inletAirFlowID) {
		this.rapid_inletAirFlowID = rapid_inletAirFlowID;
	}

	public String getRapid_ignitionAdvanceAngleID() {
		return rapid_ignitionAdvanceAngleID;
	}

	public void setRapid_ignitionAdvanceAngleID(String rapid_ignitionAdvanceAngleID) {
		this.rapid_ignitionAdvanceAngleID = rapid_ignitionAdvanceAngleID;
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

	/**
	 * Per-reading ID strings, stored as given and independent of the int DsID fields above.
	 */
	private String rapid_rpmID;// 发动机转速ID
	private String rapid_voltageID;// 电瓶电压ID
	private String rapid_fuelConsumptionID;// 瞬时油耗ID
	private String rapid_coolantTempertureID;// 发动机冷却液温度ID
	private String rapid_inletAirFlowID;// 进气流量ID
	private String rapid_ignitionAdvanceAngleID;// 点火提前角ID

	/**
	 * Per-reading unit strings; setting one does not convert or touch the matching reading.
	 */
	private String rapid_rpmUnit;// 发动机转速单位
	private String rapid_voltageUnit;// 电瓶电压单位
	private String rapid_fuelConsumptionUnit;// 瞬时油耗单位
	private String rapid_coolantTempertureUnit;// 发动机冷却液温度单位
	private String rapid_inletAirFlowUnit;// 进气流量单位
	private String rapid_ignitionAdvanceAngleUnit;// 点火提前角单位

	private String time;
	/**
	 * Text forms filled only by the setCarID and setEcuID overloads; before either is called they
	 * are null while CarID and EcuID read 0.
	 */
	private String strCarID;
	private String strEcuID;
	private String CarName;
	private int CarID;
	private int EcuID;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Lists the six readings, their IDs and units, and the time; the DsID ints, names and car and
	 * ECU numbers are left out, and null fields print as "null".
	 */
	@Override
	public String toString() {
		return "CarRapid [rapid_rpm=" + rapid_rpm + ", rapid_voltage=" + rapid_voltage + ", rapid_fuelConsumption="
				+ rapid_fuelConsumption + ", rapid_coolantTemperture=" + rapid_coolantTemperture + ", rapid_inletAirFlow="
				+ rapid_inletAirFlow + ", rapid_ignitionAdvanceAngle=" + rapid_ignitionAdvanceAngle + ", rapid_rpmID="
				+ rapid_rpmID + ", rapid_voltageID=" + rapid_voltageID + ", rapid_fuelConsumptionID="
				+ rapid_fuelConsumptionID + ", rapid_coolantTempertureID=" + rapid_coolantTempertureID
				+ ", rapid_inletAirFlowID=" + rapid_inletAirFlowID + ", rapid_ignitionAdvanceAngleID="
				+ rapid_ignitionAdvanceAngleID + ", rapid_rpmUnit=" + rapid_rpmUnit + ", rapid_voltageUnit="
				+ rapid_voltageUnit + ", rapid_fuelConsumptionUnit=" + rapid_fuelConsumptionUnit
				+ ", rapid_coolantTempertureUnit=" + rapid_coolantTempertureUnit + ", rapid_inletAirFlowUnit="
				+ rapid_inletAirFlowUnit + ", rapid_ignitionAdvanceAngleUnit=" + rapid_ignitionAdvanceAngleUnit
				+ ", time=" + time + "]";
	}

}
