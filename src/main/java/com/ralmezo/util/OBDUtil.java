package com.ralmezo.util;

import java.util.ArrayList;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 屏幕参数与文字属性: screen parameters and the text sizes of the screens.
 */
public class OBDUtil {

	/**
	 * @return width, height, density, dpi and, at index 4, the text scale of this screen
	 */
	public static ArrayList<Double> getmScreenParameters(Activity a) {
		DisplayMetrics dm = a.getResources().getDisplayMetrics();
		ArrayList<Double> al = new ArrayList<Double>();
		al.add((double) dm.widthPixels);
		al.add((double) dm.heightPixels);
		al.add((double) dm.density);
		al.add((double) dm.densityDpi);
		al.add(Math.min(dm.widthPixels, dm.heightPixels) / (320.0 * dm.density));
		return al;
	}

	public static void setTextAttr(double scale, TextView v) {
		v.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (16 * scale));
	}

	public static void setTitleAttr(double scale, TextView v) {
		v.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (20 * scale));
	}

	public static void setCarInfoItemAttr(double scale, TextView v) {
		v.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (14 * scale));
	}

	/**
	 * 标题居中: the title takes the width that the left button leaves on the right.
	 */
	public static void setTitleWidth(Activity a, TextView left, TextView title) {
		DisplayMetrics dm = a.getResources().getDisplayMetrics();
		left.measure(0, 0);
		title.setWidth(dm.widthPixels - 2 * left.getMeasuredWidth());
	}

	public static void setListViewHeightBasedOnChildren(ListView lv) {
		OBDScrollViewAndListview.setListViewHeightBasedOnChildren(lv);
	}
}
