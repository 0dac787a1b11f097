/*
 * Reads the version details of one ECU over the diagnostic link and shows them as a name/value
 * list that can be saved to the database. onCreate takes the intent extras, builds the views and
 * shows a spinner, then MyThread queries off the main thread through getVersion and posts a result
 * code to mHandler. mHandler fills the list, shows a no-data text, or opens a failure or
 * not-supported dialog, and dismisses the spinner in each of these cases. Saving copies each shown
 * row, together with vehicle and time details, into new records.
 */
package com.ralmezo.check.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.entity.CarCheckCarInfo;
import com.ralmezo.file.CDataBase;
import com.ralmezo.file.SheetInfo;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDCheckItemCarInfoAdapter;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OBDCheckUiCarInfoActivity extends Activity implements
		View.OnClickListener {
	int funcID;
	int paraID;
	String funcName;
	int EcuID;
	short parameter;
	/**
	 * Rows shown in the list, one per map read from the ECU; saveData builds its records from
	 * them.
	 */
	List<CarCheckCarInfo> mList = null;
	List<CarCheckCarInfo> mListObject = null;
	CarCheckCarInfo mCarCheckCarInfo = null;
	ProgressDialog mDialog = null;
	CDataBase db = null;
	List<SheetInfo> info = null;
	/**
	 * Filled by ReadVer; MyThread reads the "name" and "value" keys of each map.
	 */
	ArrayList<HashMap<String, String>> ecuVersion = new ArrayList<HashMap<String, String>>();
	TextView mTvCheckCarInfoTitle = null;
	LinearLayout mLlCheckCarInfo = null;
	ListView mLvCheckCarIno = null;
	/**
	 * Shared UI strings, taken from OBDUiActivity when the activity is constructed.
	 */
	StringTextLib Text = OBDUiActivity.Text;
	private Button btn_left, btn_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.check_ui_car_info);
		funcID = getIntent().getIntExtra("funcID", 0);
		paraID = getIntent().getIntExtra("paraID", 0);
		funcName = getIntent().getStringExtra("funcName");
		EcuID = getIntent().getIntExtra("EcuID", 0);
		init();
		// The spinner stays up until mHandler handles one of the codes posted by MyThread or
		// getVersion.
		mDialog.show();
		new MyThread().start();

	}

	/***
	 * 初始化控件及变量设置
	 */
	private void init() {
		mLlCheckCarInfo = (LinearLayout) findViewById(R.id.ll_checkCarInfo);
		mLvCheckCarIno = (ListView) findViewById(R.id.lv_checkCarInfo);
		mTvCheckCarInfoTitle = (TextView) this.findViewById(R.id.tv_title_txt);
		mTvCheckCarInfoTitle.setText(funcName);
		OBDUtil.setTitleAttr(OBDUiActivity.m_Al.get(4), mTvCheckCarInfoTitle);
		mListObject = new ArrayList<CarCheckCarInfo>();
		mList = new ArrayList<CarCheckCarInfo>();
		mDialog = new ProgressDialog(this);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setMessage(Text.progressDialogInfo);

		btn_left = (Button) this.findViewById(R.id.btn_left);
		OBDUtil.setTextAttr(OBDUiActivity.m_Al.get(4), btn_left);
		btn_left.setText(R.string.cancel);
		btn_left.setOnClickListener(this);
		btn_right = (Button) this.findViewById(R.id.btn_right);
		OBDUtil.setTextAttr(OBDUiActivity.m_Al.get(4), btn_right);
		btn_right.setText(R.string.save);
		btn_right.setOnClickListener(this);
		OBDUtil.setTitleWidth(this, btn_left, mTvCheckCarInfoTitle);
	}

	/**
	 * Turns each ecuVersion map into a row and reports through mHandler: code 100 when rows were
	 * built, 300 when getVersion returned true but nothing was read.
	 */
	class MyThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				boolean m_res = getVersion();
				// A false result means getVersion has already posted code 400, so nothing more is
				// sent.
				if (m_res == true) {
					if (!ecuVersion.isEmpty()) {
						for (int i = 0; i < ecuVersion.size(); i++) {
							mCarCheckCarInfo = new CarCheckCarInfo();
							mCarCheckCarInfo.setCarCheckInfoName(ecuVersion.get(i)
									.get("name"));
							mCarCheckCarInfo.setCarCheckInfoValues(ecuVersion
									.get(i).get("value"));
							mList.add(mCarCheckCarInfo);
						}
						if (mList.size() > 0) {
							// what and arg1 are set as matching pairs, and mHandler checks both
							// before acting.
							Message msg = mHandler.obtainMessage();
							msg.what = 100;
							msg.arg1 = 1;
							mHandler.sendMessage(msg);
						} else {
							Message msg = mHandler.obtainMessage();
							msg.what = 200;
							msg.arg1 = 2;
							mHandler.sendMessage(msg);
						}
					} else {
						Message msg = mHandler.obtainMessage();
						msg.what = 300;
						msg.arg1 = 3;
						mHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
			}
		}

	}

	/***
	 * 设置无数据
	 */
	public void setNoValues() {
		// Replaces everything in the container, the list included, with one centred no-data text.
		mLlCheckCarInfo.removeAllViews();
		TextView mTextView = new TextView(this);
		mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		mTextView.setText(Text.noData);
		mTextView.setTextSize(30);
		mTextView.setGravity(Gravity.CENTER);
		mLlCheckCarInfo.addView(mTextView);
	}

	/***
	 * 设置显示值
	 */
	public void setValues() {
		// Binds the rows in mList, so call this only after MyThread has filled it.
		OBDCheckItemCarInfoAdapter mAdapter = new OBDCheckItemCarInfoAdapter(
				this, mList);
		mLvCheckCarIno.setAdapter(mAdapter);
	}

	/***
	 * 获取ECU版本号
	 */
	public boolean getVersion() {
		// 检测指定ECUi功能列表数据流是否支持
		byte m_Ret = OBDUiActivity.m_diag.IsSupport(0);
		// IsSupport(0) picks the case: 0 returns true with ecuVersion left empty, which MyThread
		// reports as code 300; 2 posts code 400 and returns false; any other value reads the
		// versions into ecuVersion.
		if (m_Ret != 0) {
			if (m_Ret == 2) {
				// unsupported Item
				Message msg = mHandler.obtainMessage();
				msg.what = 400;
				msg.arg1 = 4;
				mHandler.sendMessage(msg);
				return false;
			}
			OBDUiActivity.m_diag.ReadVer(ecuVersion);
		}
		return true;
	}

	/**
	 * Created with the activity on the main thread, so the UI work for codes posted from MyThread
	 * runs there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AlertDialog.Builder ab = null;
			switch (msg.what) {
			case 100:
				if (msg.arg1 == 1) {
					setValues();
					mDialog.dismiss();
				}
				break;
			case 200:
				if (msg.arg1 == 2) {
					setNoValues();
					mDialog.dismiss();
				}
				break;
			// 通信故障
			case 300:
				if (msg.arg1 == 3) {
					mDialog.dismiss();
					// Clears isConnectVCI at once, before the user confirms the dialog.
					OBDUiActivity.isConnectVCI = false;
					ab = new AlertDialog.Builder(OBDCheckUiCarInfoActivity.this);
					ab.setTitle(Text.prompt);
					ab.setMessage(Text.communicationFail);
					ab.setPositiveButton(Text.countersign,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// On confirm: closes Bluetooth, clears both connection flags,
									// asks for a floating view update, and returns to the existing
									// OBDUiActivity, clearing the screens above it.
									OBDUiActivity
											.CloseBluetooth();
									OBDUiActivity.isConnectVCI = false;
									OBDUiActivity.isConnectVehicle = false;
									updateFloating(OBDCheckUiCarInfoActivity.this);
									Intent mIntent = new Intent(
											OBDCheckUiCarInfoActivity.this,
											OBDUiActivity.class);									
											mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(mIntent);
											OBDCheckUiCarInfoActivity.this.finish();
								}
							});
					ab.show();
				}
				break;
			case 400:
				if (msg.arg1 == 4) {
					mDialog.dismiss();
					ab = new AlertDialog.Builder(OBDCheckUiCarInfoActivity.this);
					ab.setTitle(Text.prompt);
					ab.setMessage(Text.noSupport);
					ab.setPositiveButton(Text.countersign,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							});
					ab.show();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes, then still passes the key on to the default handling.
			OBDCheckUiCarInfoActivity.this.finish();
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 and 2 are the cases onOptionsItemSelected switches on.
		menu.add(0, 1, 0, Text.save);
		menu.add(0, 2, 1, Text.cancle);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			saveData();
			break;
		case 2:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds one record per shown row, all sharing one check time plus the vehicle name, car id
	 * and time from OBDUiActivity.carInfo, with EcuID as a decimal string (17 becomes "17"), then
	 * inserts them in one call and toasts the result.
	 */
	private void saveData() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
		Date mDate = new Date(); // 创建一个时间对象，获取到当前的时间
		String checkTime = sdf.format(mDate); // 将时间格式转换成符合Timestamp要求的格式.
		// Cleared first so that a second save inserts the current rows once, not the earlier batch
		// again.
		mListObject.clear();
		for (int i = 0; i < mList.size(); i++) {
			CarCheckCarInfo mCarCheckCarInfo = new CarCheckCarInfo();
			mCarCheckCarInfo.setVehicleName(OBDUiActivity.carInfo
					.getVehicleName());
			mCarCheckCarInfo.setStrCarID(OBDUiActivity.carInfo.getStrCarID());
			mCarCheckCarInfo.setTime(OBDUiActivity.carInfo.getTime());
			mCarCheckCarInfo.setStrEcuID(String.format("%d", EcuID));
			mCarCheckCarInfo.setCarCheckInfoName(mList.get(i)
					.getCarCheckInfoName());
			mCarCheckCarInfo.setCarCheckInfoValues(mList.get(i)
					.getCarCheckInfoValues());
			mCarCheckCarInfo.setCarCheckTime(checkTime);
			mListObject.add(mCarCheckCarInfo);
		}
		boolean isSave = OBDUiActivity.mCarCheckCarInfoDAO
				.insertCarCheckCarInfo(mListObject);
		if (isSave) {
			Toast.makeText(this, Text.saveSucceed, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, Text.saveFail, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Broadcasts the action "myServiceBroadcastReceiver" with an updateFloating extra to any
	 * receiver registered for it.
	 */
	public void updateFloating(Context mContext){
		Intent mIntent = new Intent("myServiceBroadcastReceiver");
		 mIntent.putExtra("updateFloating","updateFloating");
		 mContext.sendBroadcast(mIntent);
	}
	@Override
	public void onClick(View v) {
		// The left button cancels like menu item 2, and the right button saves like menu item 1.
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			saveData();
			break;
		}
	}
}
