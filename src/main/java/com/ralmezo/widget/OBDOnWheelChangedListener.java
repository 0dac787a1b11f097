package com.ralmezo.widget;

/**
 * 滚轮选择改变监听
 */
public interface OBDOnWheelChangedListener {
	/**
	 * Called when the current item of the wheel changes.
	 * @param wheel the wheel whose item changed
	 * @param oldValue the old current item
	 * @param newValue the new current item
	 */
	void onChanged(OBDWheelView wheel, int oldValue, int newValue);
}
