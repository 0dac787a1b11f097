/*
 * Passes a broadcast's carTypes and time extras on to OBDUiActivity by starting it with the same
 * two extras.
 */
package com.ralmezo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralmezo.vw.OBDUiActivity;

public class OBDBroadCastReceiver extends BroadcastReceiver {
	String carTypes =null;
	String time =null;
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The fields keep the last received values, and a missing extra leaves null.
		carTypes = intent.getStringExtra("carTypes");
		time = intent.getStringExtra("time");
     
        Intent mIntent = new Intent(context,OBDUiActivity.class);
        mIntent.putExtra("carTypes", carTypes);
        mIntent.putExtra("time", time);
        context.startActivity(mIntent);
       
    }
}
