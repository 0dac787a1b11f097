/*
 * Records one readiness check as a name and a status string, with the query time, car type and a
 * time description; accessors store and return these as given.
 */
package com.ralmezo.entity;

public class CarCheckPrpareCheck {
	String carCheckPrepareName;
	/**
	 * The status is free text; nothing here limits it to particular values.
	 */
	String carCheckPrepareStatue;
	String carCheckTime;
	String carTypes;
	String time;
	
	public String getCarCheckPrepareName() {
		return carCheckPrepareName;
	}
	public void setCarCheckPrepareName(String carCheckPrepareName) {
		this.carCheckPrepareName = carCheckPrepareName;
	}
	public String getCarCheckPrepareStatue() {
		return carCheckPrepareStatue;
	}
	public void setCarCheckPrepareStatue(String carCheckPrepareStatue) {
		this.carCheckPrepareStatue = carCheckPrepareStatue;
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
	 * Prints all five fields; any field not set appears as null.
	 */
	@Override
	public String toString() {
		return "CarCheckPrpareCheck [carCheckPrepareName="
				+ carCheckPrepareName + ", carCheckPrepareStatue="
				+ carCheckPrepareStatue + ", carCheckTime=" + carCheckTime
				+ ", carTypes=" + carTypes + ", time=" + time + "]";
	}
	
	
}
