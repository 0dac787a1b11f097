package com.ralmezo.entity;

import com.ralmezo.comm.Frame;

/**
 * The fields are package-private, so code in com.ralmezo.entity can set them without the
 * setters. fr is null until set.
 */
public class CarMode {

	int id;           //ID
	int cidrRF;       //车型标识
	String name;      //名字
	Frame   fr;       //功能列表
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCidrRF() {
		return cidrRF;
	}
	public void setCidrRF(int cidrRF) {
		this.cidrRF = cidrRF;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Frame getFr() {
		return fr;
	}
	public void setFr(Frame fr) {
		this.fr = fr;
	}
	
	@Override
	public String toString() {
		return "CarMode [id=" + id + ", cidrRF=" + cidrRF + ", name=" + name
				+ ", fr=" + fr + "]";
	}
	
	
}
