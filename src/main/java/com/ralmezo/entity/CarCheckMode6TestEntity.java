/*
 * Holds one test result as a name and value pair of strings, together with the query time, car
 * type and a time description; the accessors only store and return these fields.
 */
package com.ralmezo.entity;

public class CarCheckMode6TestEntity {
	/**
	 * Package access lets other classes in this package set these fields directly, bypassing the
	 * setters.
	 */
	String carCheckMode6TestName;
	String carCheckMode6TestValues;
	String carCheckTime;
	String carTypes;
	String time;
	
	public String getCarCheckMode6TestName() {
		return carCheckMode6TestName;
	}
	public void setCarCheckMode6TestName(String carCheckMode6TestName) {
		this.carCheckMode6TestName = carCheckMode6TestName;
	}
	public String getCarCheckMode6TestValues() {
		return carCheckMode6TestValues;
	}
	public void setCarCheckMode6TestValues(String carCheckMode6TestValues) {
		this.carCheckMode6TestValues = carCheckMode6TestValues;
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
	 * Prints all five fields; unset ones appear as null.
	 */
	@Override
	public String toString() {
		return "CarCheckMode6TestEntity [carCheckMode6TestName="
				+ carCheckMode6TestName + ", carCheckMode6TestValues="
				+ carCheckMode6TestValues + ", carCheckTime=" + carCheckTime
				+ ", carTypes=" + carTypes + ", time=" + time + "]";
	}
	
}
