/*
 * Shows a simple notice screen: it puts the "title" and "notice" strings from the starting intent
 * into the title and body text views, and styles both through OBDUtil with the same
 * OBDUiActivity.m_Al.get(4) value.
 */
package com.ralmezo.check.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

public class OBDCheckUiConnectionActivity extends Activity {

	StringTextLib Text = OBDUiActivity.Text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_ui_isconnection);
		Intent intent = this.getIntent();
		String title = intent.getStringExtra("title");
		String notice = intent.getStringExtra("notice");

		TextView mTvCheckConnectionTitle = (TextView) this
				.findViewById(R.id.tv_check_connecctionTitle);
		mTvCheckConnectionTitle.setText(title);
		OBDUtil.setTitleAttr(OBDUiActivity.m_Al.get(4),
				mTvCheckConnectionTitle);

		TextView tv = (TextView) this
				.findViewById(R.id.tv_check_connecction);
		tv.setText(notice); 
		OBDUtil.setTextAttr(OBDUiActivity.m_Al.get(4), tv);
	}

}
