/*
 * Shows a connection-check screen with no title bar, filling its heading and body from the shared
 * text table on OBDUiActivity and setting the heading in bold italic monospace; it returns nothing
 * to the caller.
 */
package com.ralmezo.setting.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.ralmezo.file.StringTextLib;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

/**
 * 设定-连接状态询问主体类
 */
public class OBDSettingUiConnectionActivity extends Activity{
	
	StringTextLib Text = OBDUiActivity.Text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_ui_isconnection);
		
		TextView mTvCheckConnectionTitle = (TextView) findViewById(R.id.tv_setting_connecctionTitle);
		mTvCheckConnectionTitle.setText(Text.check);
		mTvCheckConnectionTitle.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		TextView tv = (TextView) findViewById(R.id.tv_setting_connecction);
		tv.setText(Text.iOBD2);
	}

}
