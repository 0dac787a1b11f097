/*
 * Relays a broadcast's carTypes and time string extras: it shows them joined in a long toast, then
 * starts a service by action name with the same two extras.
 */
package com.ralmezo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class CarBroadCastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String carTypes = intent.getStringExtra("carTypes");
		String time = intent.getStringExtra("time");
		// A missing extra is joined as the text null.
		Toast.makeText(context, carTypes+time, Toast.LENGTH_LONG).show();
        Intent mIntent = new Intent("com.obd.demo.util.OBDSevice");
        // Limits the action to this app's own package, which makes the service intent explicit;
        // Android refuses to start a service from an implicit intent.
        mIntent.setPackage(context.getPackageName());
        mIntent.putExtra("carTypes", carTypes);
        mIntent.putExtra("time", time);
        context.startService(mIntent);
       
    }
}
