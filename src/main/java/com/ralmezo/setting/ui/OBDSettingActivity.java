/*
 * Lists the saved cars from the shared base DAO. When there are cars it shows an edit button and a
 * list, and when there are none it replaces the content area with a prompt. Tapping a car works
 * out an ECU ID from the car's available systems and opens the per-car settings screen with the
 * car's identity as extras. The edit button and menu item 1 both open the edit screen. onRestart
 * reloads the list and can hide the edit button again.
 */
package com.ralmezo.setting.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.comm.Binary;
import com.ralmezo.entity.CarInfo;
import com.ralmezo.entity.CarParametersSetting;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDSettingAdapter;
import com.ralmezo.vw.DebugInfo;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.List;

public class OBDSettingActivity extends Activity implements AdapterView.OnItemClickListener {
	TextView mTvSettingTitle = null;
	Button mButton_Edit = null;
	List<CarInfo> mList = null;
	CarInfo mCarInfo = null;
	CarParametersSetting mCarParametersSetting = null;

	LinearLayout mLlBtnSetting = null;
	LinearLayout mLlSetting = null;
	ListView mLvSetting = null;

	StringTextLib Text = OBDUiActivity.Text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		init();
		getShowData();

	}

	/**
	 * Must run before getShowData, which uses the layouts and the button created here.
	 */
	private void init() {
		mLlBtnSetting = (LinearLayout) findViewById(R.id.ll_btn_setting);
		mLlSetting = (LinearLayout) findViewById(R.id.ll_setting);
		mLvSetting = (ListView) findViewById(R.id.lv_setting);
		mTvSettingTitle = (TextView) findViewById(R.id.tv_settingTitle);
		mTvSettingTitle.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTvSettingTitle.setText(Text.setting);

		// The edit button is built in code and only added to the layout by getShowData once cars
		// are found.
		mButton_Edit = new Button(this);
		mButton_Edit.setText(Text.edit);
		mButton_Edit
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		mButton_Edit.setBackgroundResource(R.drawable.button_black);
		mButton_Edit.setTextSize(20);
		mButton_Edit.setTextColor(Color.BLACK);

		mLvSetting.setOnItemClickListener(this);

		// 消除车辆
		mButton_Edit.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent mIntent = new Intent(OBDSettingActivity.this,
						OBDSettingEditActivity.class);
				startActivity(mIntent);
			}
		});

	}

	public void getShowData() {
		mList = OBDUiActivity.mObdBaseDAO.findAllCarInfo();
		if (mList.size() > 0) {

			// Clearing the container first means repeated calls from onRestart do not add the same
			// button twice. Adding a view that already has a parent would throw.
			mLlBtnSetting.removeAllViews();
			mLlBtnSetting.addView(mButton_Edit);

			OBDSettingAdapter mAdapter = new OBDSettingAdapter(
					OBDSettingActivity.this, mList);
			mLvSetting.setAdapter(mAdapter);
		} else {

			// With no cars, the whole setting area, list included, is replaced by a single
			// centered prompt.
			mLlSetting.removeAllViews();

			TextView mTextView = new TextView(this);
			mTextView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			mTextView.setText(Text.connectionPromt);
			mTextView.setTextSize(30);
			mTextView.setGravity(Gravity.CENTER);
			mLlSetting.addView(mTextView);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		DebugInfo.debugLog("onRestart", "onRestart");
		getShowData();
		// 隐藏消除车辆按钮
		if (OBDSettingEditActivity.isHide) {
			mLlBtnSetting.removeView(mButton_Edit);
		}
	}

	// 标题listview点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mList.size() > 0) {
			mCarInfo = mList.get(position);
			String VehicleName = mCarInfo.getVehicleName();
			String strCarID = mCarInfo.getStrCarID();
			String time = mCarInfo.getTime();
			String CarName = mCarInfo.getCarName();

			Binary tmp = null;

			// The first system whose first char is 0x01 is chosen. If none matches, tmp is left as
			// the last system in the list. If the list is empty, tmp stays null and the ID is -1.
			for (int i = 0; i < mCarInfo.getAvailableSystemList().count(); i++) {
				tmp = (Binary) mCarInfo.getAvailableSystemList().get(i);
				if (tmp.charAt(0) == 0x01) {
					break;
				}
			}

			// ECU ID is the big-endian value of bytes 2..5
			int nEcuID = -1;
			if ((null != tmp) && (tmp.length() >= 6)) {
				// 1048576 * 16 is 16777216. For example, chars 2..5 of 0x00, 0x01, 0x02, 0x03 give
				// 65536 + 512 + 3 = 66051.
				nEcuID = tmp.charAt(2) * 1048576 * 16 + tmp.charAt(3)
						* 65536 + tmp.charAt(4) * 256 + tmp.charAt(5);
			}

			Intent mIntent = new Intent(OBDSettingActivity.this,
					OBDSettingItemActivity.class);

			mIntent.putExtra("VehicleName", VehicleName);
			mIntent.putExtra("strCarID", strCarID);
			mIntent.putExtra("time", time);
			// Sent as a decimal string, so the receiver has to parse it, and "-1" means no usable
			// system was found.
			mIntent.putExtra("strEcuID", String.format("%d", nEcuID));
			mIntent.putExtra("CarName", CarName);

			startActivity(mIntent);
		}
		
	}

	// 捕获退出键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first press, not to the repeats of a held key.
		// The event still goes on to super after finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK)// 捕获退出事件
				&& (event.getRepeatCount() == 0)) {// 判断当键盘处于空闲状态才响应事件
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/* ----------------------------- menu ---------------------------------- */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu items exist only when cars were found.
		if(mList.size()>0){
		menu.add(0, 1, 0, Text.edit);
		menu.add(0, 2, 1, Text.cancle);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids 1 and 2 match the item ids given in onCreateOptionsMenu.
		switch (item.getItemId()) {
		case 1:
			Intent mIntent = new Intent(OBDSettingActivity.this,
					OBDSettingEditActivity.class);
			startActivity(mIntent);
			break;
		case 2:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
