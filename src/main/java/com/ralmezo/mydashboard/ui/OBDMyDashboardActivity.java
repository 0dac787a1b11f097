/*
 * Hosts a three-tab dashboard whose tabs run the idling, cruise and sports mode activities.
 * onCreate first looks up the current car's saved parameters through the shared DAO on
 * OBDUiActivity and stores the enabled alarm limits in static fields, then builds the tabs and
 * styles their indicators. onResume and onPause pass the lifecycle on to the embedded tab
 * activities through the local activity manager. The static setAlarm helper turns each new reading
 * into a one-time alarm broadcast or a stop of the alarm sound.
 */
package com.ralmezo.mydashboard.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;

import com.ralmezo.alarm.mp3.OBDAlarmMp3Service;
import com.ralmezo.entity.CarParametersSetting;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

public class OBDMyDashboardActivity extends TabActivity {

	LocalActivityManager mLocalActivityManager = null;

	private TabHost mTabHost;

	private TabWidget mTabWidget;

	StringTextLib Text = OBDUiActivity.Text;

	/** 报警值: the car's speed (km/h) and coolant (°C) alarms for the tabs, -1 when off. */
	static int speedDriveAlarm = -1, waterHighAlarm = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dashboard);

		CarParametersSetting p = new CarParametersSetting();
		p.setVehicleName(OBDUiActivity.carInfo.getVehicleName());
		p.setCarName(OBDUiActivity.carInfo.getCarName());
		p.setCarID(OBDUiActivity.carInfo.getStrCarID());
		p.setTime(OBDUiActivity.carInfo.getTime());
		p = OBDUiActivity.mCarSetParameterDAO.findParameters(p);
		// Reset before the lookup because static fields outlive this activity, so limits from a
		// previously shown car would otherwise carry over when no settings are found or an alarm
		// is switched off.
		speedDriveAlarm = -1;
		waterHighAlarm = -1;
		if (p != null) {
			// A limit is kept only when its switch string equals Text.on, ignoring case; any other
			// value leaves it at -1.
			if (p.getSpeedDriveAlarm().equalsIgnoreCase(Text.on)) {
				speedDriveAlarm = p.getSpeedDriveAlarmValues();
			}
			if (p.getWaterHighAlarm().equalsIgnoreCase(Text.on)) {
				waterHighAlarm = p.getWaterHighAlarmValues();
			}
			if (p.getFatigueAlarm().equalsIgnoreCase(Text.on)) {

			}
		}

		// Kept so onResume and onPause can forward their events to the activities embedded in the
		// tabs.
		mLocalActivityManager = getLocalActivityManager();

		mTabHost = getTabHost();
		// Shrinks only the bottom padding, by 10 pixels.
		mTabHost.setPadding(mTabHost.getPaddingLeft(), mTabHost.getPaddingTop(),
				mTabHost.getPaddingRight(), mTabHost.getPaddingBottom() - 10);

		Intent intent1 = new Intent();
		intent1.setClass(this, OBDRapidModeActivity.class);
		TabHost.TabSpec spec1 = mTabHost.newTabSpec("tab1");
		spec1.setIndicator(Text.idlingMode, getResources().getDrawable(
				R.drawable.tab1));
		spec1.setContent(intent1);
		mTabHost.addTab(spec1);
		mTabHost.setCurrentTab(1);

		Intent intent2 = new Intent();
		intent2.setClass(this, OBDCruiseModeActivity.class);
		TabHost.TabSpec spec2 = mTabHost.newTabSpec("tab2");
		spec2.setIndicator(Text.cruiseMode, getResources().getDrawable(
				R.drawable.tab2));
		spec2.setContent(intent2);
		mTabHost.addTab(spec2);
		mTabHost.setCurrentTab(2);

		Intent intent3 = new Intent();
		intent3.setClass(this, OBDSportsModelActivity.class);
		TabHost.TabSpec spec3 = mTabHost.newTabSpec("tab3");
		spec3.setIndicator(Text.sportsMode, getResources().getDrawable(
				R.drawable.tab3));
		spec3.setContent(intent3);
		mTabHost.addTab(spec3);

		// This call decides the first tab shown, so the idling tab is the one that gets the
		// pressed background in the loop below.
		mTabHost.setCurrentTab(0);

		// 加载组件
		mTabWidget = mTabHost.getTabWidget();
		// 字体颜色

		for (int i = 0; i < mTabWidget.getChildCount(); i++) {
			View mView = mTabWidget.getChildAt(i);// 标签容器一个标签

			if (mTabHost.getCurrentTab() == i) {
				mView.setBackgroundResource(R.drawable.number_bg_pressed);
			} else {
				mView.setBackgroundResource(R.drawable.number_bg);
			}

			// Every indicator is forced to a fixed height of 110 pixels.
			mTabWidget.getChildAt(i).getLayoutParams().height = 110;


			// The title TextView of the default tab indicator layout, which holds the mode name.
			TextView tv = (TextView) mTabWidget.getChildAt(i).findViewById(
					android.R.id.title);

			tv.setTextColor(Color.rgb(49, 116, 171));

		}

		// The highlight does not follow the selection on its own, so each change repaints every
		// indicator: pressed for the current tab, normal for the rest.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				for (int i = 0; i < mTabWidget.getChildCount(); i++) {
					View mView = mTabWidget.getChildAt(i);
					if (mTabHost.getCurrentTab() == i) {
						mView.setBackgroundResource(R.drawable.number_bg_pressed);
					} else {
						mView.setBackgroundResource(R.drawable.number_bg);
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// Children are resumed before the host's own super call.
		mLocalActivityManager.dispatchResume();
		super.onResume();
	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onPause() {

		super.onPause();
		// The child activities are paused after the host, and isFinishing tells them whether they
		// are being finished too.
		mLocalActivityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	/**
	 * 报警: the first reading past an alarm shows its text on the tab and sends the sound to the
	 * tab's MyBroadCastAlarm (its action), which starts the alarm service; a reading back under it
	 * stops the sound. Returns the new alarm state.
	 */
	static boolean setAlarm(Activity tab, TextView alarmText, String action, boolean isAlarm,
			boolean over, String text, int sound) {
		// Only a crossing acts, so a reading that stays over the limit sends one broadcast.
		// Example with a limit of 120 and readings 90, 130, 140, 100: over is false, true, true,
		// false, so the broadcast goes out at 130 and the sound stops at 100.
		if (over && !isAlarm) {
			alarmText.setText(text);
			ArrayList<Integer> mList = new ArrayList<Integer>();
			mList.add(sound);
			Bundle mBundle = new Bundle();
			// The receiver has to read this same key, spelled "alram", to find the sound list.
			mBundle.putIntegerArrayList("alram", mList);
			Intent mIntent = new Intent(action);
			mIntent.putExtra("mBundle", mBundle);
			tab.sendBroadcast(mIntent);
		} else if (!over && isAlarm) {
			alarmText.setText("");
			tab.stopService(new Intent(tab, OBDAlarmMp3Service.class));
		}
		// The caller stores this as isAlarm for its next call, which is what makes the crossing
		// check above work.
		return over;
	}
}
