/*
 * Holds one oxygen-sensor reading as name and value strings with the query time, car type and a
 * time description; values stay as text and are never parsed.
 */
package com.ralmezo.entity;

public class CarCheckOxygenSensor {	
	/**
	 * Fields have package access, so classes in com.ralmezo.entity can change them without the
	 * setters.
	 */
	String carCheckOxygenSensorName;
	String carCheckOxygenSensorValues;
	String carCheckTime;
	String carTypes;
	String time;
	
	public String getCarCheckOxygenSensorName() {
		return carCheckOxygenSensorName;
	}
	public void setCarCheckOxygenSensorName(String carCheckOxygenSensorName) {
		this.carCheckOxygenSensorName = carCheckOxygenSensorName;
	}
	public String getCarCheckOxygenSensorValues() {
		return carCheckOxygenSensorValues;
	}
	public void setCarCheckOxygenSensorValues(String carCheckOxygenSensorValues) {
		this.carCheckOxygenSensorValues = carCheckOxygenSensorValues;
	}
	public String getCarCheckTime() {
		return carCheckTime;
	}
	public void setCarCheckTime(String carCheckTime) {
		this.carCheckTime = carCheckTime;
	}
	public String getCarTypes() {
		return carTypes;
	}
	public void setCarTypes(String carTypes) {
		this.carTypes = carTypes;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * Prints all five fields in declaration order, null for any not set.
	 */
	@Override
	public String toString() {
		return "CarCheckOxygenSensor [carCheckOxygenSensorName="
				+ carCheckOxygenSensorName + ", carCheckOxygenSensorValues="
				+ carCheckOxygenSensorValues + ", carCheckTime=" + carCheckTime
				+ ", carTypes=" + carTypes + ", time=" + time + "]";
	}
	
	
}
