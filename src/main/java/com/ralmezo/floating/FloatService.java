/*
 * Keeps a small overlay window with three status icons on screen while the service runs, and lets
 * the user drag it. On creation it registers a broadcast receiver, inflates the layout, restores
 * the last position from the "config" preferences and adds the view. dataRefresh then sets the
 * icons from static flags on OBDUiActivity, and runs again whenever the receiver gets the matching
 * extra. A finished drag writes the position back to the same preferences, so the window reopens
 * where it was left. onDestroy removes the view and unregisters the receiver that onCreate set up.
 */
package com.ralmezo.floating;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

public class FloatService extends Service {

	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;
	private View view = null;
	private ImageView iv1 = null;
	private ImageView iv2 = null;
	private ImageView iv3 = null;

	private float mTouchStartX;
	private float mTouchStartY;
	private float x;
	private float y;

	private int state;

	private MyFloatingBroadcastReceiver myFloatingBroadcastReceiver;
	private SharedPreferences sp;

	@Override
	public void onCreate() {
		super.onCreate();
		// Holds lastX and lastY, which are read when the window is built and written after each
		// drag.
		sp = getSharedPreferences("config", MODE_PRIVATE);
		// Must run before dataRefresh, which uses the image views that this call inflates and
		// looks up.
		createPopUpwindow();
		dataRefresh();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}

	/**
	 * Creates the floating status window and makes it draggable.
	 */
	public void createPopUpwindow() {
		myFloatingBroadcastReceiver = new MyFloatingBroadcastReceiver();
		// Registered here and unregistered in onDestroy. Broadcasts with this action redraw the
		// icons; only senders holding the app's own signature permission reach it.
		registerReceiver(myFloatingBroadcastReceiver, new IntentFilter("myServiceBroadcastReceiver"),
				getPackageName() + ".permission.FLOATING", null);
		view = LayoutInflater.from(this).inflate(R.layout.floating, null);
		iv1 = (ImageView) view.findViewById(R.id.iv_connectionTag1);
		iv2 = (ImageView) view.findViewById(R.id.iv_connectionTag2);
		iv3 = (ImageView) view.findViewById(R.id.iv_connectionTag3);
		wm = (WindowManager) getApplicationContext().getSystemService("window");
		wmParams = new WindowManager.LayoutParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		// Not focusable, so key input such as the back key keeps going to the window underneath.
		wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// With top-left gravity, x and y are offsets from the screen's top-left corner, the same
		// origin as the raw touch coordinates used in updateViewPosition.
		wmParams.gravity = Gravity.TOP | Gravity.LEFT;

		// Defaults to 0,0 on first run; the stored floats are truncated to ints.
		wmParams.x = (int) sp.getFloat("lastX", 0);
		wmParams.y = (int) sp.getFloat("lastY", 0);

		// Fixed size in pixels.
		wmParams.width = 120;
		wmParams.height = 50;

		wmParams.format = PixelFormat.RGBA_8888;

		wm.addView(view, wmParams);
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				x = event.getRawX();
				y = event.getRawY();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					state = 0;
					// Offset of the finger inside the view, kept so the window does not jump to
					// put its own corner under the finger.
					mTouchStartX = event.getX();
					mTouchStartY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					state = 2;
					updateViewPosition();
					break;
				case MotionEvent.ACTION_UP:
					state = 1;
					updateViewPosition();
					// Saved only on release, not on each move, so preferences are written once per
					// drag; commit writes synchronously.
					SharedPreferences.Editor editor = sp.edit();
					editor.putFloat("lastX", wmParams.x);
					editor.putFloat("lastY", wmParams.y);
					editor.commit();
					mTouchStartX = mTouchStartY = 0;
					break;

				}
				// Consumes every event so that the rest of the gesture keeps arriving here.
				return true;
			}
		});
	}

	public void dataRefresh() {
		// Demo mode shows the first icon with tighter padding; otherwise the first icon is hidden
		// and the other two get wider padding.
		if (OBDUiActivity.demo == true) {
			iv1.setVisibility(View.VISIBLE);
			iv1.setImageResource(R.drawable.demo_mode);
			iv1.setPadding(2, 2, 2, 2);
			iv2.setPadding(2, 2, 2, 2);
			iv3.setPadding(2, 2, 2, 2);
		} else {
			iv1.setVisibility(View.GONE);
			iv2.setPadding(5, 5, 5, 5);
			iv3.setPadding(5, 5, 5, 5);
		}

		// Without an adapter connection both icons show the disconnected image, whatever isComming
		// or isConnectVehicle hold.
		if (OBDUiActivity.isConnectVCI == true) {
			if (OBDUiActivity.isComming == true) {
				iv2.setImageResource(R.drawable.connection);
			} else {
				iv2.setImageResource(R.drawable.open_connection);
			}
			if (OBDUiActivity.isConnectVehicle == true) {
				iv3.setImageResource(R.drawable.car_connection);
			} else {
				iv3.setImageResource(R.drawable.car_not_connection);
			}
		} else {
			iv2.setImageResource(R.drawable.close_connection);
            iv3.setImageResource(R.drawable.car_not_connection);
		}
	}

	/**
	 * Moves the floating window to follow the touch.
	 */
	private void updateViewPosition() {
		// Example: a finger pressed at 30,20 inside the view and now at raw 400,300 places the
		// window at 370,280.
		wmParams.x = (int) (x - mTouchStartX);
		wmParams.y = (int) (y - mTouchStartY);
		wm.updateViewLayout(view, wmParams);
	}

	@Override
	public void onDestroy() {
		wm.removeView(view);
		unregisterReceiver(myFloatingBroadcastReceiver);
		super.onDestroy();
	}

	class MyFloatingBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String data = intent.getStringExtra("updateFloating");
			// Comparing from the literal also ignores intents without this extra, where the value
			// is null.
			if ("updateFloating".equals(data)) {
				dataRefresh();
			}
		}

	}

}
