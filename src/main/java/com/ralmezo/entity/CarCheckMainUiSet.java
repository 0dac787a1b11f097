/*
 * Groups a main-screen title with its array of values, a short parameter, the chosen car type and
 * a time description, all held as given with no checks.
 */
package com.ralmezo.entity;

import java.util.Arrays;

public class CarCheckMainUiSet {	
	String carCheckMainUiTitle;
	String[] carCheckMainUiValues;
	short carCheckMainUiParameter;
	/**用户选择的车辆类型**/
	String carTypes;
	String time;
	
	
	public String getCarCheckMainUiTitle() {
		return carCheckMainUiTitle;
	}
	public void setCarCheckMainUiTitle(String carCheckMainUiTitle) {
		this.carCheckMainUiTitle = carCheckMainUiTitle;
	}
	public String[] getCarCheckMainUiValues() {
		return carCheckMainUiValues;
	}
	/**
	 * Keeps the caller's array reference, not a copy, so later changes to that array, or to the
	 * one returned by the getter, show up in this object.
	 */
	public void setCarCheckMainUiValues(String[] carCheckMainUiValues) {
		this.carCheckMainUiValues = carCheckMainUiValues;
	}
	public short getCarCheckMainUiParameter() {
		return carCheckMainUiParameter;
	}
	public void setCarCheckMainUiParameter(short carCheckMainUiParameter) {
		this.carCheckMainUiParameter = carCheckMainUiParameter;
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
	 * Arrays.toString lists the elements, for example [a, b], or prints null when no array was
	 * set.
	 */
	@Override
	public String toString() {
		return "CarCheckMainUiSet [carCheckMainUiTitle="
				+ carCheckMainUiTitle + ", carCheckMainUiValues="
				+ Arrays.toString(carCheckMainUiValues)
				+ ", carCheckMainUiParameter=" + carCheckMainUiParameter
				+ ", carTypes=" + carTypes + ", time=" + time + "]";
	}

}
