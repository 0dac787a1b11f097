/*
 * Wraps a list of string-keyed maps of items so the list can be passed around as one Serializable
 * object.
 */
package com.ralmezo.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CarCheckMode6TestItemSet implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Serializing succeeds only if the list and every map value are themselves serializable.
	 */
	List<Map<String, Object>> mListModeItem; 

	public List<Map<String, Object>> getmListModeItem() {
		return mListModeItem;
	}
	public void setmListModeItem(List<Map<String, Object>> mListModeItem) {
		this.mListModeItem = mListModeItem;
	}
	@Override
	public String toString() {
		return "CarCheckMode6TestItemSet [mListModeItem=" + mListModeItem + "]";
	}
	
}
