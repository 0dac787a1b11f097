/*
 * Carries the three text results of one speed test (speed, distance and time), stored and returned
 * unchanged.
 */
package com.ralmezo.entity;

public class CarTestSpeed {


	/**
	 * These fields have package access and start null, so unset results print as null in toString.
	 */
	String addSubTestSpeedStr = null;
	String addSubTestDistanceStr = null;
	String addSubTestTimeStr = null;
	
	public String getAddSubTestSpeedStr() {
		return addSubTestSpeedStr;
	}
	public void setAddSubTestSpeedStr(String addSubTestSpeedStr) {
		this.addSubTestSpeedStr = addSubTestSpeedStr;
	}
	public String getAddSubTestDistanceStr() {
		return addSubTestDistanceStr;
	}
	public void setAddSubTestDistanceStr(String addSubTestDistanceStr) {
		this.addSubTestDistanceStr = addSubTestDistanceStr;
	}
	public String getAddSubTestTimeStr() {
		return addSubTestTimeStr;
	}
	public void setAddSubTestTimeStr(String addSubTestTimeStr) {
		this.addSubTestTimeStr = addSubTestTimeStr;
	}
	/**
	 * Lists the fields in declaration order.
	 */
	@Override
	public String toString() {
		return "CarTestSpeed [addSubTestSpeedStr=" + addSubTestSpeedStr
				+ ", addSubTestDistanceStr=" + addSubTestDistanceStr
				+ ", addSubTestTimeStr=" + addSubTestTimeStr + "]";
	}
	
	
	
}
