package com.ralmezo.vw;

import android.util.Log;

/**
 * 调试信息: debug traces, written to the log only while OBDUiActivity.debugMode is on.
 */
public class DebugInfo {

	public static boolean isDebug() {
		return OBDUiActivity.debugMode;
	}

	public static void debugLog(String tag, String msg) {
		if (isDebug()) {
			Log.d(tag, msg);
		}
	}
}
