/*
 * Pairs an int id, which defaults to 0, and a name with a list of raw HashMap entries, all stored
 * as given.
 */
package com.ralmezo.entity;

import java.util.HashMap;
import java.util.List;

public class CarCheckMode6TestSet {
	
	private int id;
	private String TID_name;
	/**
	 * The HashMap type has no key or value types, so reading entries needs unchecked casts.
	 */
	private List<HashMap> mListCID; 
	
	public String getTID_name() {
		return TID_name;
	}
	public void setTID_name(String tID_name) {
		TID_name = tID_name;
	}
	public List<HashMap> getmListCID() {
		return mListCID;
	}
	public void setmListCID(List<HashMap> mListCID) {
		this.mListCID = mListCID;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	@Override
	public String toString() {
		return "CarCheckMode6TestSet [id=" + id + ", TID_name=" + TID_name
				+ ", mListCID=" + mListCID + "]";
	}
	
}
