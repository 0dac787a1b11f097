/*
 * Tab host for editing one car's settings per driving mode. It reads the car's identity extras
 * VehicleName, strCarID, strEcuID, time and CarName from the launching intent and copies all five
 * into the intents of the idling, cruise and sports setting activities, so each tab edits the same
 * car. A missing extra is passed on as null. The indicator styling and the repainting of the
 * selected tab follow the same scheme as the dashboard tab host.
 */
package com.ralmezo.setting.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ralmezo.file.StringTextLib;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

/*
 * tab界面
 */
public class OBDSetMyDashboardActivity extends TabActivity {
	private TabHost mTabHost;
	private TabWidget mTabWidget;

	String VehicleName = null;
	String strCarID = null;
	String strEcuID = null;
	String time = null;
	String CarName = null;

	StringTextLib Text = OBDUiActivity.Text; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_my_dashboard);

		// These extras are read once, here, so the tabs keep the identity given when this activity
		// started.
		VehicleName = getIntent().getStringExtra("VehicleName");
		strCarID = getIntent().getStringExtra("strCarID");
		strEcuID = getIntent().getStringExtra("strEcuID");
		time = getIntent().getStringExtra("time");
		CarName = getIntent().getStringExtra("CarName");

		mTabHost = getTabHost();
		// Only the bottom padding shrinks, by 5 pixels.
		mTabHost.setPadding(mTabHost.getPaddingLeft(), mTabHost.getPaddingTop(),
				mTabHost.getPaddingRight(), mTabHost.getPaddingBottom() - 5);
		// 怠速模式
		Intent rapidIntent = new Intent();
		rapidIntent.putExtra("VehicleName", VehicleName);
		rapidIntent.putExtra("strCarID", strCarID);
		rapidIntent.putExtra("strEcuID", strEcuID);
		rapidIntent.putExtra("time", time);
		rapidIntent.putExtra("CarName", CarName);
		rapidIntent.setClass(this, OBDSetRapidModeActivity.class);
		// Tab ids here are the localized mode names, so they change with the language, unlike
		// fixed tags.
		TabHost.TabSpec rapidSpec = mTabHost.newTabSpec(Text.idlingMode);
		rapidSpec.setIndicator(Text.idlingMode, getResources().getDrawable(
				R.drawable.tab1));
		rapidSpec.setContent(rapidIntent);
		mTabHost.addTab(rapidSpec);
		// 巡航模式
		Intent cruiseIntent = new Intent();
		cruiseIntent.putExtra("VehicleName", VehicleName);
		cruiseIntent.putExtra("strCarID", strCarID);
		cruiseIntent.putExtra("strEcuID", strEcuID);
		cruiseIntent.putExtra("time", time);
		cruiseIntent.putExtra("CarName", CarName);
		cruiseIntent.setClass(this, OBDSetCruiseModeActivity.class);
		TabHost.TabSpec cruiseSpec = mTabHost.newTabSpec(Text.cruiseMode);
		cruiseSpec.setIndicator(Text.cruiseMode, getResources().getDrawable(
				R.drawable.tab2));
		cruiseSpec.setContent(cruiseIntent);
		mTabHost.addTab(cruiseSpec);
		// 运动模式
		Intent sportsIntent = new Intent();
		sportsIntent.putExtra("VehicleName", VehicleName);
		sportsIntent.putExtra("strCarID", strCarID);
		sportsIntent.putExtra("strEcuID", strEcuID);
		sportsIntent.putExtra("time", time);
		sportsIntent.putExtra("CarName", CarName);
		sportsIntent.setClass(this, OBDSetSportsModelActivity.class);
		TabHost.TabSpec sportsSpec = mTabHost.newTabSpec(Text.sportsMode);
		sportsSpec.setIndicator(Text.sportsMode, getResources().getDrawable(
				R.drawable.tab3));
		sportsSpec.setContent(sportsIntent);
		mTabHost.addTab(sportsSpec);

		// 加载组件
		mTabWidget = mTabHost.getTabWidget();
		// 字体颜色

		for (int i = 0; i < mTabWidget.getChildCount(); i++) {
			View mView = mTabWidget.getChildAt(i);// 标签容器一个标签

			// Before any tab change the current tab is the first one added, so the idling tab
			// starts highlighted.
			if (mTabHost.getCurrentTab() == i) {
				mView.setBackgroundResource(R.drawable.number_bg_pressed);
			} else {
				mView.setBackgroundResource(R.drawable.number_bg);
			}

			// Every indicator gets a fixed height of 110 pixels, and its title text is given a
			// blue colour below.
			mTabWidget.getChildAt(i).getLayoutParams().height = 110;

			TextView tv = (TextView) mTabWidget.getChildAt(i).findViewById(
					android.R.id.title);

			tv.setTextColor(Color.rgb(49, 116, 171));

		}

		// Repaints every indicator on each change, because the background does not follow the
		// selection by itself.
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

		mTabHost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}
}
