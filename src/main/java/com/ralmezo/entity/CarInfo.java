/*
 * Describes one car: its names, a numeric id and a model parameter each kept with a text copy, a
 * time string, and the list of available systems held both as a Frame and as text. The two
 * setAvailableSystemList overloads and ClearAvailableSystemList keep the Frame and its text in
 * step. getAvailableSystemList and getAvailableSystemList2String read the two forms back.
 */
package com.ralmezo.entity;

import com.ralmezo.comm.Binary;
import com.ralmezo.comm.Frame;

public class CarInfo {
	private String VehicleName;   //车系
	private String CarName;
	private String PathName;
	private int    CarID;
	private String strCarID;	
	private int    Param;          // 车型标识
	private String strParam;	
	private Frame  AvailableSystemList;
	private String strAvailableSystemList;
	private String time = "2000-1-1";
	
	/**
	 * Creates an empty Frame up front so that setAvailableSystemList(String) can call clear on it
	 * at once. strCarID and strParam stay null until a setter runs.
	 */
	public CarInfo() {
		CarName = null;
		PathName = null;
		AvailableSystemList = new Frame();
		CarID = 0;
		Param = 0;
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
	public String getPathName() {
		return PathName;
	}
	public void setPathName(String pathName) {
		PathName = pathName;
	}
    public String getTime() {
		return time;
	}
    public void setTime(String time) {
		this.time = time;
	}
	public int getCarID() {
		return CarID;
	}
	public String getStrCarID() {
		return strCarID;
	}

	public void setCarID(int carID) {
		CarID = carID;
		this.strCarID = String.format("%d", carID );	
	}

	/**
	 * Throws NumberFormatException on non-numeric text before any field changes, and keeps the
	 * text as given.
	 */
	public void setCarID(String strCarID) {
		CarID = Integer.parseInt(strCarID);
		this.strCarID = strCarID;
	}

	public int getParam() {
		return Param;
	}
	
	public String getStrParam() {
		return strParam;
	}

	/**
	 * Param follows the same number-and-text pairing as CarID.
	 */
	public void setParam(int param) {
		Param = param;
		this.strParam = String.format("%d", param );
	}
	
	public void setParam(String strParam) {
		Param = Integer.parseInt(strParam);
		this.strParam = strParam;
	}
		
	/**
	 * Keeps the passed Frame itself and caches its print() text once, so later changes to that
	 * Frame do not show in getAvailableSystemList2String until a setter runs again.
	 */
	public void setAvailableSystemList(Frame availableSystemList) {
		AvailableSystemList = availableSystemList;
		strAvailableSystemList = availableSystemList.print();
	}
	
	/**
	 * Replaces rather than appends: the current Frame is cleared in place, then each
	 * "\n"-separated line becomes one Binary, so "a\nb" gives two entries. Null or "" (the text of
	 * an empty list) leaves the list empty.
	 */
	public void setAvailableSystemList(String availableSystemList) {
		strAvailableSystemList = availableSystemList;
		AvailableSystemList.clear();

		if ( availableSystemList != null && availableSystemList.length() > 0 ) {
			String[] strBuff = availableSystemList.split("\n");
			for ( int i=0; i<strBuff.length; i++ ) {
				Binary tmp = new Binary(strBuff[i]);
				AvailableSystemList.add(tmp);
			}
		}

	}

	public Frame getAvailableSystemList() {
		return AvailableSystemList;
	}
	public String getAvailableSystemList2String() {
		return strAvailableSystemList;
	}
	
	/**
	 * Empties both forms; the null check guards the case where a null Frame was stored through the
	 * Frame setter.
	 */
	public void ClearAvailableSystemList() {
		strAvailableSystemList = "";
		if ( AvailableSystemList != null ) {
			AvailableSystemList.clear();
		}
	}

	/**
	 * Shows only the names, CarID (printed under the label EcuID), Param and time; VehicleName and
	 * the system list are left out.
	 */
	@Override
	public String toString() {
		return "CarInfo [CarName=" + CarName + ", PathNmae=" + PathName
				+ ", EcuID=" + CarID + ", Param=" + Param + ", time=" + time
				+ "]";
	}
	
	
}
