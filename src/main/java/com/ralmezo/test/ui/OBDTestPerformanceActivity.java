/*
 * Hosts the two performance tests as tabs, one opening OBDTestSpeed and one opening
 * OBDTestAcceleration, each labelled and tagged with its Text string. Tab indicators are styled in
 * onCreate and restyled on every tab change, so only the current tab shows the pressed background.
 */
package com.ralmezo.test.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ralmezo.file.StringTextLib;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

public class OBDTestPerformanceActivity extends TabActivity {
	private TabHost mTabHost;
	private TabWidget mTabWidget;
	StringTextLib Text = OBDUiActivity.Text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_my_dashboard);
		
		mTabHost = this.getTabHost();
		// Reduces the bottom padding by 5 pixels and keeps the other sides.
		mTabHost.setPadding(mTabHost.getPaddingLeft(), mTabHost.getPaddingTop(), mTabHost.getPaddingRight(), mTabHost.getPaddingBottom() - 5);
		Intent intent = null;
		TabHost.TabSpec spec = null;
		intent = new Intent();
		intent.setClass(this, OBDTestSpeed.class);
		// The tab tag and its visible label are the same localized string.
		spec = mTabHost.newTabSpec(Text.testPlusSubtract);
		spec.setIndicator(Text.testPlusSubtract,
				getResources().getDrawable(R.drawable.tab4));
		spec.setContent(intent);
		mTabHost.addTab(spec);
		
		intent = new Intent();
		intent.setClass(this, OBDTestAcceleration.class);
		spec = mTabHost.newTabSpec(Text.test0To400PlusTest);
		spec.setIndicator(Text.test0To400PlusTest,
				getResources().getDrawable(R.drawable.tab5));
		spec.setContent(intent);
		mTabHost.addTab(spec);

		mTabWidget = mTabHost.getTabWidget();
		// Initial pass over every indicator: background by selection state, a fixed 110-pixel
		// height and a blue title colour.
		for (int i = 0; i < mTabWidget.getChildCount(); i++) {
			View mView = mTabWidget.getChildAt(i);
			if (mTabHost.getCurrentTab() != i)
				mView.setBackgroundResource(R.drawable.number_bg);
			else
				mView.setBackgroundResource(R.drawable.number_bg_pressed);
			mTabWidget.getChildAt(i).getLayoutParams().height = 110; // 设置tabwidget的高度
			TextView tv = (TextView) mTabWidget.getChildAt(i).findViewById(
					android.R.id.title); // 设置tab文本颜色
			tv.setTextColor(Color.rgb(49, 116, 171));
		}
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Only backgrounds are recomputed; the height and text colour set in onCreate
				// persist.
				for (int i = 0; i < mTabWidget.getChildCount(); i++) {
					View mView = mTabWidget.getChildAt(i);
					if (mTabHost.getCurrentTab() != i)
						mView.setBackgroundResource(R.drawable.number_bg);
					else
						mView.setBackgroundResource(R.drawable.number_bg_pressed);
				}
			}
		});
		// The click listener is empty; tab switching is handled by the tab change listener above.
		mTabHost.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
			}
		});
	}
}
