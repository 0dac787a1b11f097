/*
 * On the code-page error broadcast, stores a true isCodePagerError flag in the private "errorCode"
 * preferences, then calls initDataBase on a new OBDUiActivity.
 */
package com.ralmezo.vw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 类描述：codepage广播接收器，接收到codepage出错广播后，
 * 将共享数据isCodePagerError置为true，表示codepage出错
 */
public class CodePageErrorReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.xtool.codePageError")) {
			DebugInfo.debugLog("info", "codepager广播已经接收");
			SharedPreferences sp = context.getSharedPreferences("errorCode", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isCodePagerError", true);
			// commit writes synchronously, so the flag is stored before initDataBase runs.
			editor.commit();
			
			new OBDUiActivity().initDataBase();

		}

	}
}
