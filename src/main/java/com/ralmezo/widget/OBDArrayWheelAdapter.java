package com.ralmezo.widget;

/**
 * 滚轮数组适配器: the items of a wheel, taken from an array.
 */
public class OBDArrayWheelAdapter<T> {
	private T[] items;

	public OBDArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return items[index].toString();
	}
}
