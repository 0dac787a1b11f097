/*
 * Stores one freeze-frame data item as text: the item ID, its value and its unit kept apart, an
 * ECU title, the query time, the car type and a time description. Values are never parsed or
 * converted here; setters store what they get and getters return it unchanged, so any numeric
 * handling happens in the caller.
 */
package com.ralmezo.entity;

/**
 * 冻结帧信息实体类
 */
public class CarCheckFreezeFrameData {	
	/**
	 * These fields have package access, so other classes in com.ralmezo.entity can read and write
	 * them without going through the accessors.
	 */
	String checkUiItemFreezeFrameDataID;
	String checkUiItemFreezeFrameDataValues;
	String checkUiItemFreezeFrameDataUnit;
	String ecuIdTitle;
	String carCheckTime;
	String carTypes;
	/**时间描述**/
	String time;
	
	public String getCarCheckTime() {
		return carCheckTime;
	}
	public void setCarCheckTime(String carCheckTime) {
		this.carCheckTime = carCheckTime;
	}
	public String getCheckUiItemFreezeFrameDataID() {
		return checkUiItemFreezeFrameDataID;
	}
	public void setCheckUiItemFreezeFrameDataID(String checkUiItemFreezeFrameDataID) {
		this.checkUiItemFreezeFrameDataID = checkUiItemFreezeFrameDataID;
	}
	public String getCheckUiItemFreezeFrameDataValues() {
		return checkUiItemFreezeFrameDataValues;
	}
	public void setCheckUiItemFreezeFrameDataValues(
			String checkUiItemFreezeFrameDataValues) {
		this.checkUiItemFreezeFrameDataValues = checkUiItemFreezeFrameDataValues;
	}
	public String getCheckUiItemFreezeFrameDataUnit() {
		return checkUiItemFreezeFrameDataUnit;
	}
	public void setCheckUiItemFreezeFrameDataUnit(
			String checkUiItemFreezeFrameDataUnit) {
		this.checkUiItemFreezeFrameDataUnit = checkUiItemFreezeFrameDataUnit;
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
	public String getEcuIdTitle() {
		return ecuIdTitle;
	}
	public void setEcuIdTitle(String ecuIdTitle) {
		this.ecuIdTitle = ecuIdTitle;
	}
	/**
	 * Prints all seven fields in declaration order; a field never set shows as null.
	 */
	@Override
	public String toString() {
		return "CarCheckFreezeFrameData [checkUiItemFreezeFrameDataID="
				+ checkUiItemFreezeFrameDataID
				+ ", checkUiItemFreezeFrameDataValues="
				+ checkUiItemFreezeFrameDataValues
				+ ", checkUiItemFreezeFrameDataUnit="
				+ checkUiItemFreezeFrameDataUnit + ", ecuIdTitle=" + ecuIdTitle
				+ ", carCheckTime=" + carCheckTime + ", carTypes=" + carTypes
				+ ", time=" + time + "]";
	}
	
	
}
