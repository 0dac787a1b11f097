/*
 * Collects the figures of a cruise session: engine speed, continuous driving time, mileage,
 * average speed and average fuel consumption, each with a String value, String ID and String unit,
 * plus five int data-stream IDs. It also records the selected car and ECU system, each kept as an
 * int and as a String, along with the vehicle software name, car name and a time description. The
 * overloaded car and ECU setters are the only code here that writes those int and String pairs,
 * and each call sets both halves together.
 */
package com.ralmezo.entity;

/**
 * 巡航实体
 */
public class CarCruise {
	
	/**转速数据流ID**/
	private int DsID_CruiseRpm;
	/**持续驾驶时间数据流ID**/
	private int DsID_CruiseCarDriverTime;
	/**里程数据流ID**/
	private int DsID_CruiseMileage;
	/**平均车速数据流ID**/
	private int DsID_CruiseAverageSpeed;
	/**平均燃油消耗数据流ID**/
	private int DsID_CruiseAverageFuelConsumption;
	/**转速**/
	private String cruise_rpm;
	/**持续驾驶时间**/
	private String cruise_carDriverTime;
	/**里程**/
	private String cruise_mileage;
	/**平均车速**/
	private String cruise_averageSpeed;
	/**平均燃油消耗**/
	private String cruise_averageFuelConsumption;
	/**ID**/
	private String cruise_rpmID;
	/**ID**/
	private String cruise_carDriverTimeID;
	/**ID**/
	private String cruise_mileageID;
	/**ID**/
	private String cruise_averageSpeedID;
	/**ID**/
	private String cruise_averageFuelConsumptionID;
	/**单位**/
	private String cruise_rpmUnit;
	/**单位**/
	private String cruise_carDriverTimeUnit;
	/**单位**/
	private String cruise_mileageUnit;
	/**单位**/
	private String cruise_averageSpeedUnit;
	/**单位**/
	private String cruise_averageFuelConsumptionUnit;
	/**用户选择的车辆系统ID**/
	private int EcuID;
	/**用户选择的车辆系统ID字符串**/
	private String strEcuID;
	/**用户选择的车辆软件名称**/
	private String VehicleName;
	/**用户选择的车辆名称**/
	private String CarName;
	/**用户选择的车辆ID**/
	private int CarID;
	/**用户选择的车辆ID字符串**/
	private String strCarID;
	/**时间描述**/
	private String time;
	
	/**
	 * Each data-stream ID getter returns 0 until its setter runs, since int fields start at 0;
	 * none of these ints is tied to the matching String ID such as cruise_rpmID.
	 */
	public int getDsID_CruiseRpm() {
		return DsID_CruiseRpm;
	}
	public void setDsID_CruiseRpm(int dsID_CruiseRpm) {
		// The capitalized field is not shadowed by the lowercase parameter, so no this. prefix is
		// needed here.
		DsID_CruiseRpm = dsID_CruiseRpm;
	}
	public int getDsID_CruiseCarDriverTime() {
		return DsID_CruiseCarDriverTime;
	}
	public void setDsID_CruiseCarDriverTime(int dsID_CruiseCarDriverTime) {
		DsID_CruiseCarDriverTime = dsID_CruiseCarDriverTime;
	}
	public int getDsID_CruiseMileage() {
		return DsID_CruiseMileage;
	}
	public void setDsID_CruiseMileage(int dsID_CruiseMileage) {
		DsID_CruiseMileage = dsID_CruiseMileage;
	}
	public int getDsID_CruiseAverageSpeed() {
		return DsID_CruiseAverageSpeed;
	}
	public void setDsID_CruiseAverageSpeed(int dsID_CruiseAverageSpeed) {
		DsID_CruiseAverageSpeed = dsID_CruiseAverageSpeed;
	}
	public int getDsID_CruiseAverageFuelConsumption() {
		return DsID_CruiseAverageFuelConsumption;
	}
	public void setDsID_CruiseAverageFuelConsumption(
			int dsID_CruiseAverageFuelConsumption) {
		DsID_CruiseAverageFuelConsumption = dsID_CruiseAverageFuelConsumption;
	}
	/**
	 * Returns 0, and getStrEcuID returns null, until one of the setEcuID overloads has run.
	 */
	public int getEcuID() {
		return EcuID;
	}
	public String getStrEcuID() {
		return this.strEcuID;
	}
	/**
	 * Sets both forms at once: for example 12 gives EcuID 12 and strEcuID "12", and a negative
	 * value such as -3 gives "-3".
	 */
	public void setEcuID(int EcuID) {
		this.EcuID = EcuID;
		strEcuID = String.format("%d", EcuID);
	}
	public void setEcuID(String EcuID)
	{
		// Integer.parseInt runs before either field is written, so null, "" or "A1" throw
		// NumberFormatException and leave both fields unchanged.
		this.EcuID = Integer.parseInt(EcuID);
		// The text is kept exactly as passed, so "007" stores EcuID 7 but strEcuID "007", and the
		// two forms then differ as text.
		strEcuID = EcuID;
	}
	public String getVehicleName()
	{
		return this.VehicleName;
	}
	public void setVehicleName(String VehicleName)
	{
		this.VehicleName = VehicleName;
	}
	public String getCarName() {
		return CarName;
	}
	public void setCarName(String CarName) {
		this.CarName = CarName;
	}
	/**
	 * Returns 0, and getStrCarID returns null, until a setCarID overload has run.
	 */
	public int getCarID() {
		return CarID;
	}
	public String getStrCarID() {
		return this.strCarID;
	}
	public void setCarID(int CarID) {
		this.CarID = CarID;
		// Mirrors setEcuID(int): 5 gives CarID 5 and strCarID "5".
		this.strCarID = String.format("%d", CarID);
	}
	public void setCarID(String CarID)
	{
		// As with setEcuID(String), parsing comes first, so bad text throws before any field
		// changes; " 42" with a leading space also fails because parseInt does not trim.
		this.CarID = Integer.parseInt(CarID);
		strCarID = CarID;
	}
	/**
	 * The five reading values are text, so number formats are up to whoever sets them; nothing
	 * here converts or checks them.
	 */
	public String getCruise_rpm() {
		return cruise_rpm;
	}
	
	public void setCruise_rpm(String cruise_rpm) {
		this.cruise_rpm = cruise_rpm;
	}
	
	public String getCruise_carDriverTime() {
		return cruise_carDriverTime;
	}
	
	public void setCruise_carDriverTime(String cruise_carDriverTime) {
		this.cruise_carDriverTime = cruise_carDriverTime;
	}
	
	public String getCruise_mileage() {
		return cruise_mileage;
	}
	
	public void setCruise_mileage(String cruise_mileage) {
		this.cruise_mileage = cruise_mileage;
	}
	
	public String getCruise_averageSpeed() {
		return cruise_averageSpeed;
	}
	
	public void setCruise_averageSpeed(String cruise_averageSpeed) {
		this.cruise_averageSpeed = cruise_averageSpeed;
	}
	
	public String getCruise_averageFuelConsumption() {
		return cruise_averageFuelConsumption;
	}
	
	public void setCruise_averageFuelConsumption(
			String cruise_averageFuelConsumption) {
		this.cruise_averageFuelConsumption = cruise_averageFuelConsumption;
	}
	
	/**
	 * These String IDs are stored independently of the DsID_ int fields; setting one does not
	 * update the other.
	 */
	public String getCruise_rpmID() {
		return cruise_rpmID;
	}
	
	public void setCruise_rpmID(String cruise_rpmID) {
		this.cruise_rpmID = cruise_rpmID;
	}
	
	public String getCruise_carDriverTimeID() {
		return cruise_carDriverTimeID;
	}
	
	public void setCruise_carDriverTimeID(String cruise_carDriverTimeID) {
		this.cruise_carDriverTimeID = cruise_carDriverTimeID;
	}
	
	public String getCruise_mileageID() {
		return cruise_mileageID;
	}
	
	public void setCruise_mileageID(String cruise_mileageID) {
		this.cruise_mileageID = cruise_mileageID;
	}
	
	public String getCruise_averageSpeedID() {
		return cruise_averageSpeedID;
	}
	
	public void setCruise_averageSpeedID(String cruise_averageSpeedID) {
		this.cruise_averageSpeedID = cruise_averageSpeedID;
	}
	public String getCruise_averageFuelConsumptionID() {
		return cruise_averageFuelConsumptionID;
	}
	public void setCruise_averageFuelConsumptionID(
			String cruise_averageFuelConsumptionID) {
		this.cruise_averageFuelConsumptionID = cruise_averageFuelConsumptionID;
	}
	/**
	 * Units are held apart from the values; nothing here combines the two.
	 */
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
	 * Prints the fifteen reading, ID and unit strings plus time; the int data-stream IDs, the car
	 * and ECU IDs, the vehicle name and the car name are left out.
	 */
	@Override
	public String toString() {
		return "CarCruise [cruise_rpm=" + cruise_rpm
				+ ", cruise_carDriverTime=" + cruise_carDriverTime
				+ ", cruise_mileage=" + cruise_mileage
				+ ", cruise_averageSpeed=" + cruise_averageSpeed
				+ ", cruise_averageFuelConsumption="
				+ cruise_averageFuelConsumption + ", cruise_rpmID="
				+ cruise_rpmID + ", cruise_carDriverTimeID="
				+ cruise_carDriverTimeID + ", cruise_mileageID="
				+ cruise_mileageID + ", cruise_averageSpeedID="
				+ cruise_averageSpeedID + ", cruise_averageFuelConsumptionID="
				+ cruise_averageFuelConsumptionID + ", cruise_rpmUnit="
				+ cruise_rpmUnit + ", cruise_carDriverTimeUnit="
				+ cruise_carDriverTimeUnit + ", cruise_mileageUnit="
				+ cruise_mileageUnit + ", cruise_averageSpeedUnit="
				+ cruise_averageSpeedUnit
				+ ", cruise_averageFuelConsumptionUnit="
				+ cruise_averageFuelConsumptionUnit + ", time=" + time + "]";
	}
	
}
