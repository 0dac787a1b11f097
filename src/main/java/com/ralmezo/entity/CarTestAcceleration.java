/*
 * Carries the three text results of one acceleration test run (speed, distance and time), each
 * null until set.
 */
package com.ralmezo.entity;

public class CarTestAcceleration {

	/**
	 * These fields have package access, so classes in this package can read or write them without
	 * the accessors.
	 */
	String zTo4TestSpeedStr = null;
	String zTo4TestDistanceStr = null;
	String zTo4TestTimeStr = null;
	
	public String getzTo4TestSpeedStr() {
		return zTo4TestSpeedStr;
	}
	public void setzTo4TestSpeedStr(String zTo4TestSpeedStr) {
		this.zTo4TestSpeedStr = zTo4TestSpeedStr;
	}
	public String getzTo4TestDistanceStr() {
		return zTo4TestDistanceStr;
	}
	public void setzTo4TestDistanceStr(String zTo4TestDistanceStr) {
		this.zTo4TestDistanceStr = zTo4TestDistanceStr;
	}
	public String getzTo4TestTimeStr() {
		return zTo4TestTimeStr;
	}
	public void setzTo4TestTimeStr(String zTo4TestTimeStr) {
		this.zTo4TestTimeStr = zTo4TestTimeStr;
	}


	/**
	 * Prints all three fields, with unset ones shown as null.
	 */
	@Override
	public String toString() {
		return "CarTestAcceleration [zTo4TestSpeedStr=" + zTo4TestSpeedStr
				+ ", zTo4TestDistanceStr=" + zTo4TestDistanceStr
				+ ", zTo4TestTimeStr=" + zTo4TestTimeStr + "]";
	}
	
	

}
