/*
 * Holds one set of dashboard parameters as plain strings: six for the rapid gauge, five for
 * cruise, five for sports, plus a car type and a time. Every field starts as null, and every
 * setter stores its argument without parsing or checking, so any text, whether empty or null, is
 * accepted. No field is derived from another or shared, so the getters and setters can be called
 * in any order.
 */
package com.ralmezo.entity;

/**
 * The three parameter groups are told apart only by their rapid_, cruise_ and sports_ prefixes;
 * nothing in the class ties the groups together.
 */
public class CarDashboardSetting {
	//快速仪表盘的参数设置
	private String rapid_rpm;
	private String rapid_voltage;
	private String rapid_fuelConsumption;
	private String rapid_coolantTemperture;
	private String rapid_inletAirFlow;
	private String rapid_ignitionAdvanceAngle;
	//巡航参数的设置
	private String cruise_rpm;
	private String cruise_carDriverTime;
	private String cruise_mileage;
	private String cruise_averageSpeed;
	private String cruise_averageFuelConsumption;
	//运动参数的设置
	private String sports_rpm;
	private String sports_speed;
	private String sports_fuelConsumption;
	private String sports_coolantTemerture;
	private String sports_acceleration;
	//车类
	private String carTypes;
	//时间
	private String time;
	
	
	/**
	 * Rapid-gauge accessors return the stored text exactly as set, with no conversion to numbers.
	 */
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
	/**
	 * Cruise accessors: these names match CarCruiseData's cruise_ fields minus the Data, Value or
	 * Unit suffix, but neither class reads or writes the other.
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
	 * Sports accessors: each getter returns null until its setter has run, because no field here
	 * has a default.
	 */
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

	/**
	 * carTypes holds one string, not a list, and this class never splits it.
	 */
	public String getCarTypes() {
		return carTypes;
	}
	public void setCarTypes(String carTypes) {
		this.carTypes = carTypes;
	}
	/**
	 * time is stored as given, and no format is enforced.
	 */
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	
	/**
	 * Prints every field in declaration order (rapid, then cruise, then sports, then carTypes and
	 * time); unset fields show as null.
	 */
	@Override
	public String toString() {
		return "CarDashboardSetting [rapid_rpm=" + rapid_rpm
				+ ", rapid_voltage=" + rapid_voltage
				+ ", rapid_fuelConsumption=" + rapid_fuelConsumption
				+ ", rapid_coolantTemperture=" + rapid_coolantTemperture
				+ ", rapid_inletAirFlow=" + rapid_inletAirFlow
				+ ", rapid_ignitionAdvanceAngle=" + rapid_ignitionAdvanceAngle
				+ ", cruise_rpm=" + cruise_rpm + ", cruise_carDriverTime="
				+ cruise_carDriverTime + ", cruise_mileage=" + cruise_mileage
				+ ", cruise_averageSpeed=" + cruise_averageSpeed
				+ ", cruise_averageFuelConsumption="
				+ cruise_averageFuelConsumption + ", sports_rpm=" + sports_rpm
				+ ", sports_speed=" + sports_speed
				+ ", sports_fuelConsumption=" + sports_fuelConsumption
				+ ", sports_coolantTemerture=" + sports_coolantTemerture
				+ ", sports_acceleration=" + sports_acceleration
				+ ", carTypes=" + carTypes + ", time=" + time + "]";
	}
	
	
}
