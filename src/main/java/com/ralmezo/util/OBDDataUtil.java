package com.ralmezo.util;

import com.ralmezo.vw_en.R;

/**
 * 图片表: the tachometer images by needle step, and the icons of the check functions.
 */
public class OBDDataUtil {

	/** imgs[k] is the tachometer at step k of 57 (0 to 8000 rpm). */
	public static int[] imgs = { R.drawable.dashboard_0, R.drawable.dashboard_1, R.drawable.dashboard_2, R.drawable.dashboard_3, R.drawable.dashboard_4, R.drawable.dashboard_5,
			R.drawable.dashboard_6, R.drawable.dashboard_7, R.drawable.dashboard_8, R.drawable.dashboard_9, R.drawable.dashboard_10, R.drawable.dashboard_11,
			R.drawable.dashboard_12, R.drawable.dashboard_13, R.drawable.dashboard_14, R.drawable.dashboard_15, R.drawable.dashboard_16, R.drawable.dashboard_17,
			R.drawable.dashboard_18, R.drawable.dashboard_19, R.drawable.dashboard_20, R.drawable.dashboard_21, R.drawable.dashboard_22, R.drawable.dashboard_23,
			R.drawable.dashboard_24, R.drawable.dashboard_25, R.drawable.dashboard_26, R.drawable.dashboard_27, R.drawable.dashboard_28, R.drawable.dashboard_29,
			R.drawable.dashboard_30, R.drawable.dashboard_31, R.drawable.dashboard_32, R.drawable.dashboard_33, R.drawable.dashboard_34, R.drawable.dashboard_35,
			R.drawable.dashboard_36, R.drawable.dashboard_37, R.drawable.dashboard_38, R.drawable.dashboard_39, R.drawable.dashboard_40, R.drawable.dashboard_41,
			R.drawable.dashboard_42, R.drawable.dashboard_43, R.drawable.dashboard_44, R.drawable.dashboard_45, R.drawable.dashboard_46, R.drawable.dashboard_47,
			R.drawable.dashboard_48, R.drawable.dashboard_49, R.drawable.dashboard_50, R.drawable.dashboard_51, R.drawable.dashboard_52, R.drawable.dashboard_53,
			R.drawable.dashboard_54, R.drawable.dashboard_55, R.drawable.dashboard_56, R.drawable.dashboard_57 };

	/** In the order of CarCheckMainUiSet's captions. */
	public static int[] carCheckItemIcon = { R.drawable.dtc, R.drawable.cds,
			R.drawable.freeze, R.drawable.readiness, R.drawable.information,
			R.drawable.o2_sensor };
}
