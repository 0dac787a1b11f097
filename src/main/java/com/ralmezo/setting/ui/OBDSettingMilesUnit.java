/*
 * Lets the user pick one of two distance units and hands the choice back to the calling screen as
 * a result. onCreate fills the controls in init, then checks the radio button whose text matches
 * the "mTv_setting_milesUnit" extra. It records the choice in milesUnit and milesUnitValue, with 0
 * for the kilometer button and 1 for the mile button. Clicks update those two fields, and setData,
 * reached from the back key or menu item 1, puts them into the result intent and finishes.
 */
package com.ralmezo.setting.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralmezo.file.StringTextLib;
import com.ralmezo.vw.DebugInfo;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

public class OBDSettingMilesUnit extends Activity { 

	StringTextLib Text=OBDUiActivity.Text;
	//声明每个单元格中的组件
	TextView mTvSettingItemMilesUnitTitle=null;
	RadioButton mRb_setting_kilometer=null;
	RadioButton mRb_setting_mile=null;
	//用于存储里程单位
	String milesUnit=null;
	int milesUnitValue=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_milesunit);
		init();
		//获取过来的值，并为每个对应控件赋值
		String unit=getIntent().getStringExtra("mTv_setting_milesUnit");
		// The caller must pass this extra, since it is dereferenced with no null check. init must
		// run first because this comparison uses the button text that init sets.
		if (unit.equalsIgnoreCase(this.mRb_setting_kilometer.getText().toString())) {
			this.mRb_setting_kilometer.setChecked(true);
			milesUnit=(String) this.mRb_setting_kilometer.getText();
			milesUnitValue=0;
			DebugInfo.debugLog("milesUnitValue 公里", "milesUnitValue = "+milesUnitValue);
		}
		else {
			// Any text that does not match the kilometer label, ignoring case, falls to the mile
			// button, so an unknown unit becomes value 1.
			this.mRb_setting_mile.setChecked(true);
			milesUnit=(String) this.mRb_setting_mile.getText();
			milesUnitValue=1;
			DebugInfo.debugLog("milesUnitValue 英里", "milesUnitValue = "+milesUnitValue);
		}
	}
	//实例化各控件
	private void init() {
		//加载组件
		mTvSettingItemMilesUnitTitle =(TextView)this.findViewById(R.id.tv_settingItemMilesUnitTitle);
		//设置字体
		mTvSettingItemMilesUnitTitle.setTypeface(Typeface.MONOSPACE,3);
		//为每个控件赋值
		mTvSettingItemMilesUnitTitle.setText(Text.settingMilesUnitName);
		mRb_setting_kilometer =(RadioButton)this.findViewById(R.id.rb_setting_kilometer);
		mRb_setting_kilometer.setText(Text.settingKilometerUnit);
		mRb_setting_mile =(RadioButton)this.findViewById(R.id.rb_setting_mile);
		mRb_setting_mile.setText(Text.settingMileUnit);
		mRb_setting_kilometer.setOnClickListener(mOnClickListener);
		mRb_setting_mile.setOnClickListener(mOnClickListener);	
	}
	//按下退回按钮时进行的操作，把值返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sends the current choice as the result before the default key handling, so
		// leaving the screen this way always reports a unit.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setData(); //按钮时将数据传出
		}
		return super.onKeyDown(keyCode, event);
	}
	//返回值函数
	private void setData() {
		// The result reaches whichever activity started this one for a result. Its extras are
		// "MilesUnit" with the button label and "milesValue" with 0 or 1, and finish closes the
		// screen right after setResult.
		Intent mIntent=new Intent(OBDSettingMilesUnit.this,OBDSettingItemActivity.class);
		mIntent.putExtra("MilesUnit", milesUnit);
		mIntent.putExtra("milesValue", milesUnitValue);
		DebugInfo.debugLog("milesUnitValue", "milesUnitValueMile = "+milesUnitValue);
		setResult(RESULT_OK, mIntent);
		finish();
	}
	//点击事件
	View.OnClickListener mOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the two radio buttons use this listener, and the 0/1 mapping here must match
			// the one in onCreate so both paths report the same value.
			switch (v.getId()) {
			case R.id.rb_setting_kilometer:
				milesUnit=(String) mRb_setting_kilometer.getText();
				milesUnitValue=0;
				DebugInfo.debugLog("milesUnitValue 公里", "milesUnitValueMilegongli ="+milesUnitValue);
				break;
			case R.id.rb_setting_mile:
				milesUnit=(String) mRb_setting_mile.getText();
				milesUnitValue=1;
				DebugInfo.debugLog("milesUnitValue 英里", "milesUnitValueMileYingli = "+milesUnitValue);
				break;
			default:
				break;
			}
		}
	};
	//显示标题菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	//修改菜单
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	//菜单事件
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Menu item id 1 commits the choice the same way as the back key.
		case 1:
			//菜单点击事件
			setData();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
