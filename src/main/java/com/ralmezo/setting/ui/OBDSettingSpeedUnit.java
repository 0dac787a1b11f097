/*
 * Lets the user pick one of two speed units and returns the choice to the calling screen as a
 * result. onCreate fills the controls in init and checks the radio button that matches the
 * "mTv_setting_speedUnit" extra. It stores that button's label in speedUnit, with mSpeedUnitValue
 * 0 for mRb_setting_kilometerOrHour and 1 for mRb_setting_mileOrHour. Clicks change the same two
 * fields, and setData, run by the back key or menu item 1, sends them back and finishes.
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
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

public class OBDSettingSpeedUnit extends Activity {
	//声明每个界面为定义的值，利于简写代码
	TextView mTvSettingItemSpeedUnitTitle=null;
	RadioButton mRb_setting_kilometerOrHour=null;
	RadioButton mRb_setting_mileOrHour=null;
	//用于保存值，传输时使用
	String speedUnit=null;
	int mSpeedUnitValue=0;
	StringTextLib Text=OBDUiActivity.Text;
	//创建时进行的操作
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_speedunit);
	   //初始化控件
		init();
		//获取显示值，重新绘制
		String unit = getIntent().getStringExtra("mTv_setting_speedUnit");
		// The extra must be present because it is dereferenced directly. The comparison ignores
		// case, and any other text selects the second button with value 1.
		if (unit.equalsIgnoreCase(this.mRb_setting_kilometerOrHour.getText().toString())) {
			this.mRb_setting_kilometerOrHour.setChecked(true);
			speedUnit=(String) this.mRb_setting_kilometerOrHour.getText();
			mSpeedUnitValue=0;
		}else {
			this.mRb_setting_mileOrHour.setChecked(true);
			speedUnit=(String) this.mRb_setting_mileOrHour.getText();
			mSpeedUnitValue=1;
		}
	}
	//初始化控件
	private void init() {
		mTvSettingItemSpeedUnitTitle=(TextView)findViewById(R.id.tv_settingItemSpeedUnitTitle);
		// Style 3 is Typeface.BOLD_ITALIC.
		mTvSettingItemSpeedUnitTitle.setTypeface(Typeface.MONOSPACE,3);
		mTvSettingItemSpeedUnitTitle.setText(Text.settingSpeedUnitName);
		mRb_setting_kilometerOrHour=(RadioButton)this.findViewById(R.id.rb_setting_kilometerOrHour);
		mRb_setting_kilometerOrHour.setText(Text.settingKilometerOrHourUnit);
		mRb_setting_mileOrHour=(RadioButton)this.findViewById(R.id.rb_setting_mileOrHour);
		mRb_setting_mileOrHour.setText(Text.settingMileOrHourUnit);
		mRb_setting_kilometerOrHour.setOnClickListener(mOnClickListener);
		mRb_setting_mileOrHour.setOnClickListener(mOnClickListener);
	}
	//按下返回键onKeyDown
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key reports the current choice before the default key handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setData();
		}
		return super.onKeyDown(keyCode, event);
	}
	//返回并将值传到控件上
	private void setData() {
		// The result carries "SpeedUnit" with the button label and "speedUnitValue" with 0 or 1,
		// and finish closes the screen right after.
		Intent mIntent=new Intent(OBDSettingSpeedUnit.this,OBDSettingItemActivity.class);
		mIntent.putExtra("SpeedUnit", speedUnit);
		mIntent.putExtra("speedUnitValue", mSpeedUnitValue);
		setResult(RESULT_OK, mIntent);
		finish();
	}
	//编写点击事件
	View.OnClickListener mOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Both buttons share this listener and keep the same 0/1 mapping as onCreate, so the
			// value reported matches the checked button.
			switch (v.getId()) {
			case R.id.rb_setting_kilometerOrHour:
				speedUnit=(String) mRb_setting_kilometerOrHour.getText();
				mSpeedUnitValue=0;
				break;
			case R.id.rb_setting_mileOrHour:
				speedUnit=(String) mRb_setting_mileOrHour.getText();
				mSpeedUnitValue=1;
				break;
		
			default:
				break;
			}
		}
	};
	//显示菜单项的回调方法
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	//修改菜单项
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	//回调
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			setData();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
