/*
 * Groups one CheckBox and one TextView in public fields.
 */
package com.ralmezo.entity;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder {

	public CheckBox cb;
	public TextView tv;

}
