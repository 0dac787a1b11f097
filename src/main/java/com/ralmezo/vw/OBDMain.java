/*
 * Start screen that lets the user enter and activate a serial number, then open either the VW
 * diagnostics screen or a separate OBD2 app. The activate button checks the text and starts an
 * Activate thread, which calls check_iOBD2. That method posts a JSON request through MobileService
 * and, on a reply of "1", saves the SN and its encrypted form in the iobd2 preferences. The worker
 * drives the progress and result dialogs only by posting numbered messages to mainHandler, which
 * MyHanlder handles on the main thread. A stored SN also decides at start-up which VW icon is
 * shown.
 */
package com.ralmezo.vw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.file.StringTextLib;
import com.ralmezo.network.MobileService;
import com.ralmezo.util.Encryption;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw_en.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class OBDMain extends Activity implements View.OnClickListener {

	/**
	 * Localized strings, rebuilt in init on each onCreate; the dialogs here read its cancle, yes,
	 * prompt, mExit and countersign labels.
	 */
	public static StringTextLib Text;

	public static byte ConnectMode = 0;
	/**
	 * Hold the most recent alert so that its button listeners can dismiss it; each message 10 or
	 * 11 replaces both.
	 */
	AlertDialog.Builder builder = null;
	AlertDialog mAlertDialog = null;
	Handler mainHandler = null;
	/**
	 * Shared by the worker thread and check_iOBD2; every send builds a fresh Message, because a
	 * Message already queued to a Handler must not be changed or sent again.
	 */
	private Message msg;

	private LinearLayout ll_main_OBD2;
	private LinearLayout ll_main_VW;
	private TextView tv_main_sn;
	private TextView tv_main_vw;
	private TextView tv_main_obd2;
	private ImageView iv_main_vw;

	private Button btn_active_SN; // 激活按钮
	private EditText et_main_active_number;// SN输入框

	private SharedPreferences sp;// 获取本地SharedPreferences中SN

	private String sn;// 当前输入的SN
	/**
	 * Kept at the start of the input by ActiveNumberTextChang, and used to prefill the field when
	 * no SN is stored.
	 */
	private String snPrefix = "iOBD2-";// SN前缀
	private String TAG = "OBDMain";

	/**
	 * Last progress text, set by message 0 and copied into the dialog by getProgressDialog.
	 */
	public static String info = "";
	public static TextView view = null;

	private PowerManager pManager;// 屏幕常亮
	private PowerManager.WakeLock mWakeLock;// 屏幕常亮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// init must run before initView, because initView reads sp and OBDUiActivity.m_Al, which
		// init sets.
		init();
		initView();
		tv_main_sn.bringToFront();

	}

	public void initProgressDialog() {
		// Created here, on the main thread, before any Activate thread can post to it.
		mainHandler = new MyHanlder(this.getMainLooper());
		info = getString(R.string.progressDialogInfo);
		mDialog = new ProgressDialog(this);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
		mDialog.setIndeterminate(false);// 设置进度条是否为不明确
		mDialog.setCancelable(true);// 设置点击返回键可以取消
		mDialog.setCanceledOnTouchOutside(false);

	}

	private ProgressDialog mDialog;

	/**
	 * 初始化成员变量
	 */
	private void init() {
		initProgressDialog();
		// 关闭demo
		OBDUiActivity.demo = false;
		Text = new StringTextLib(this);
		// Screen parameters; initView reads entry 4 as a Double to size the two labels.
		OBDUiActivity.m_Al = OBDUtil.getmScreenParameters(this);
		sp = getSharedPreferences("iobd2", MODE_PRIVATE);// 配置文件iobd2.xml
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		btn_active_SN = (Button) findViewById(R.id.btn_active_SN);
		ll_main_OBD2 = (LinearLayout) findViewById(R.id.ll_main_OBD2);
		ll_main_VW = (LinearLayout) findViewById(R.id.ll_main_VW);
		// 序列号
		tv_main_sn = (TextView) findViewById(R.id.tv_main_sn);
		tv_main_vw = (TextView) findViewById(R.id.tv_main_vw);
		tv_main_obd2 = (TextView) findViewById(R.id.tv_main_obd2);

		iv_main_vw = (ImageView) findViewById(R.id.iv_main_vw);
		et_main_active_number = (EditText) findViewById(R.id.et_main_active_number);

		// An empty value means no SN has been activated yet; check_iOBD2 writes this key only on
		// success.
		String expresslySN = sp.getString("SN", "");
		if (!expresslySN.equals("")) {
			et_main_active_number.setText(expresslySN);
			iv_main_vw.setImageResource(R.drawable.vw);
			et_main_active_number.setTextColor(Color.GRAY);
		} else {
			et_main_active_number.setText(snPrefix);
			et_main_active_number.setSelection(snPrefix.length());
			iv_main_vw.setImageResource(R.drawable.vw_disable);
			et_main_active_number.setTextColor(Color.GRAY);
		}

		OBDUtil.setTextAttr(((Double) OBDUiActivity.m_Al.get(4)).doubleValue(), tv_main_vw);

		OBDUtil.setTextAttr(((Double) OBDUiActivity.m_Al.get(4)).doubleValue(), tv_main_obd2);

		tv_main_obd2.setText("OBD2");

		tv_main_vw.setText("VW");

		btn_active_SN.setOnClickListener(this);
		ll_main_OBD2.setOnClickListener(this);
		ll_main_VW.setOnClickListener(this);
		// 保证SN输入框始终包含前缀
		et_main_active_number.addTextChangedListener(new ActiveNumberTextChang());
	}

	/**
	 * 按钮监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_active_SN: {
			String s = et_main_active_number.getText().toString().trim();
			// find() matches anywhere in the text, so "iOBD2-12345" passes, and so does any longer
			// text containing it, such as "iOBD2-123456".
			String regEx = "iOBD2-\\d{5}";
			Pattern pat = Pattern.compile(regEx);
			Matcher matcher = pat.matcher(s);
			boolean isSnRight = matcher.find();
			// Any 24-character input is also accepted without a pattern check.
			if (isSnRight || s.length() == 24) {
				// The network call runs off the UI thread; its results come back as messages to
				// mainHandler.
				Activate mActivate = new Activate();
				mActivate.start();
			} else {
				Toast.makeText(OBDMain.this,
						getString(R.string.input_sn_error), Toast.LENGTH_LONG)
						.show();
			}
			break;
		}
		case R.id.ll_main_OBD2: {
			try {
				Intent mIntent = new Intent();
				// Opens an activity of another package by class name; if it cannot be started, the
				// catch offers a download instead.
				mIntent.setClassName("com.ralmezo.ui",
						"com.ralmezo.ui.OBDUiActivity");
				startActivity(mIntent);

			} catch (Exception e) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getResources()
						.getString(R.string.download_iobd2));
				builder.setNegativeButton(Text.cancle,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.setPositiveButton(Text.yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Hands the download link to whatever app handles ACTION_VIEW.
								Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/Upload/Soft/vw/vw_cn.apk"));
								startActivity(webIntent);
							}
						});
				builder.create().show();
			}
			break;
		}
		case R.id.ll_main_VW: {
			Intent intent = new Intent(this, OBDUiActivity.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new wake lock is created on each resume and released in onPause; ON_AFTER_RELEASE
		// keeps the screen lit briefly after release.
		pManager = ((PowerManager) getSystemService(POWER_SERVICE));
		mWakeLock = this.pManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
		mWakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mWakeLock != null && mWakeLock.isHeld())
			mWakeLock.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWakeLock != null && mWakeLock.isHeld())
			mWakeLock.release();
		// Ends the whole process, so static fields such as Text, info and view start fresh on the
		// next launch.
		System.exit(0);
	}

	/**
	 * 输入的编号必须包含 snPrefix，否则重置为前缀
	 */
	class ActiveNumberTextChang implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// When an edit removes any part of the prefix, the field is reset to the bare prefix.
			// setText fires this callback again, but the text then contains the prefix, so it
			// stops. Example: deleting the "-" of "iOBD2-" gives start 5, and the cursor is set to
			// 6, the end of the prefix.
			if (!s.toString().contains(snPrefix)) {
				et_main_active_number.setText(snPrefix);
				et_main_active_number.setSelection(start + 1);
			}
		}
	}

	/**
	 * 申请激活的线程
	 */
	class Activate extends Thread {

		@Override
		public void run() {

			 // Message 0 shows the spinner; check_iOBD2 later replaces its text.
			 msg = new Message();
			 msg.what = 0;
			 msg.obj = "Loading...";
			 mainHandler.sendMessage(msg);
			sn = et_main_active_number.getText().toString();
			// Returns 1 when the server accepts the SN, 0 when it rejects it or the request cannot
			// be built, and -1 when the request or reading the reply throws.
			int CheckRet = check_iOBD2(sn, "vw");
			// Each outcome first sends 1 to close the spinner, then 10 to show the result dialog.
			if (CheckRet == 0) {
				msg = new Message();
				msg.what = 1;
				mainHandler.sendMessage(msg);
				msg = new Message();
				msg.what = 10;
				msg.obj = "SN: " + sn + "\n"
						+ getResources().getString(R.string.sn_error);
				mainHandler.sendMessage(msg);
			} else if (CheckRet == -1) {
				msg = new Message();
				msg.what = 1;
				mainHandler.sendMessage(msg);
				msg = new Message();
				msg.what = 10;
				msg.obj = getResources().getString(R.string.network_error);
				mainHandler.sendMessage(msg);
				
			} else {
				 msg = new Message();
				 msg.what = 1;
				 mainHandler.sendMessage(msg);
				 msg=new Message();
				msg.what=10;
				msg.obj=getResources().getString(R.string.actuva_success);
				mainHandler.sendMessage(msg);
			}

		}

	}

	/**
	 * 向服务器激活SN
	 * 
	 * @param sn
	 * @param VehicleName
	 * @return 成功返回1，失败返回0，异常返回-1
	 */
	public int check_iOBD2(String sn, String VehicleName) {
		String strConfig = "";
		// Computed before the request, but stored under localSN only on success.
		strConfig = Encryption.encrypSN(sn, VehicleName).toString();
		msg = new Message();
		msg.what = 0;
		msg.obj = getResources().getString(R.string.Activat);
		mainHandler.sendMessage(msg);
		JSONObject mJsonObject = new JSONObject();
		try {
			// Request shape:
			// {"type":"androidSNUpload","info":{"androidSN":sn,"androidVerCar":VehicleName}}.
			mJsonObject.put("type", "androidSNUpload");
			JSONObject mJsonObject2 = new JSONObject();
			mJsonObject2.put("androidSN", sn);// 序列号
			mJsonObject2.put("androidVerCar", VehicleName);// 车型
			mJsonObject.put("info", mJsonObject2);

		} catch (JSONException e1) {
			e1.printStackTrace();
			return 0;
		}
		String mobile = mJsonObject.toString();
		String address;
		JSONObject mParseJson;
		System.out.println(" mobile= " + mobile);
		try {
			// Any exception from the request or from reading the reply fields lands in the catch
			// and gives -1, which Activate reports as a network error.
			address = MobileService.getMobileAddress(OBDMain.this, mobile);
			mParseJson = new JSONObject(address);
			String error = (String) mParseJson.get("error");
			String type = null;
			String mreturn=null;
			// The type and return fields are read only when error is "0".
			if (error.equals("0")) {
				type = (String) mParseJson.get("type");
				mreturn = (String) mParseJson.get("return");
			}
			System.out.println("address= " + address);
			// Only a return value of "1" counts as success; any other value falls through to 0.
			if (mreturn.equals("1")) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("SN", sn);
				editor.putString("localSN", strConfig);
				// commit writes synchronously, so the SN is saved before success is reported.
				editor.commit();
				// Message 3 switches the VW icon to its enabled image.
				mainHandler.sendEmptyMessage(3);
				return 1;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * 点击返回弹出问候框 yes 退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否是按下的返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			final AlertDialog aDialog = new AlertDialog.Builder(this).create();
			aDialog.setTitle(Text.prompt);
			aDialog.setIcon(R.drawable.prompt);
			aDialog.setMessage(Text.mExit);
			aDialog.setButton(Text.countersign,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();

						}
					});
			aDialog.setButton2(Text.cancle,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							aDialog.dismiss();
						}
					});
			aDialog.show();
			// Returning true consumes the back key, so the activity closes only through the
			// confirm button.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Maps message codes: 0 shows the spinner with msg.obj as text, 1 hides it, 3 enables the VW
	 * icon, 10 shows a one-button alert, and 11 shows an SN alert with a copy button.
	 */
	class MyHanlder extends Handler {

		public MyHanlder(Looper mainLooper) {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 0:
				info = (String) msg.obj;
				mDialog.setMessage(info);
				mDialog.show();
				break;
			case 1:
				mDialog.dismiss();
				break;
			case 3:
				iv_main_vw.setImageResource(R.drawable.vw);
				break;
			case 10:
				builder = new AlertDialog.Builder(OBDMain.this);
				builder.setMessage((String) msg.obj);
				builder.setPositiveButton(Text.countersign,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// mAlertDialog is read when the button is pressed, so this
								// dismisses whichever alert was created last.
								mAlertDialog.dismiss();
							}
						});
				mAlertDialog = builder.create();
				mAlertDialog.setCancelable(false);// 设置点击返回键无法取消
				mAlertDialog.setCanceledOnTouchOutside(false);
				mAlertDialog.show();
				break;

			case 11:
				builder = new AlertDialog.Builder(OBDMain.this);
				builder.setMessage("SN: " + (String) msg.obj + "\n"
						+ getResources().getString(R.string.sn_error));
				// sn is overwritten so that the copy button copies the number shown in this
				// dialog.
				sn = (String) msg.obj;
				builder.setPositiveButton(R.string.copy,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								System.out.println("sn=" + sn);
								cmb.setText(sn);
								mAlertDialog.dismiss();
							}
						});
				builder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								mAlertDialog.dismiss();
							}
						});
				mAlertDialog = builder.create();
				mAlertDialog.setCancelable(false);// 设置点击返回键无法取消
				mAlertDialog.setCanceledOnTouchOutside(false);
				mAlertDialog.show();
				break;
			default:
				break;
			}

		}

	}

	public static void getProgressDialog(ProgressDialog progressDialog) {
		// Restyles the message view of the given progress dialog to three lines, with middle
		// ellipsis, showing the current info text.
		view = (TextView) progressDialog.findViewById(android.R.id.message);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setLines(3);
		view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		view.setText(info);
	}

}
