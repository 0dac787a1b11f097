/*
 * Connects to a vehicle control unit, reads its 34-byte long coding and shows one check box that
 * mirrors bit 6 of byte 20; on confirm it reads the coding again, sets or clears that bit and
 * writes it back. The connect, read and write steps run on background threads, which report by
 * numeric message codes to MyHanlder on the main looper. MyHanlder dismisses the progress dialog,
 * fills the list or shows a result dialog. The code shares the static connection fields of
 * OBDUiActivity, the state field and the cb_one_key_close field. The list, and so the check box,
 * exists only after message 4, which follows a successful connect and read.
 */
package com.ralmezo.closewindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.Diag.CSystem;
import com.ralmezo.Diag.Canbus;
import com.ralmezo.Diag.Uds;
import com.ralmezo.Diag.VAG401;
import com.ralmezo.comm.Binary;
import com.ralmezo.file.CDataBase;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

public class OneKeyCloseWindowActivity extends Activity implements
		android.view.View.OnClickListener {
	ListView mListView = null;
	String[] strMenuBuffer = null;
	byte[] dbFile = null;
	CDataBase db = null;
	AlertDialog.Builder builder = null;
	public static final int ENTER_SYSTEM_OK = 1;
	public static final int ENTER_SYSTEM_ERROR = 0;
	public static final int ENTERING = -1;
	/**
	 * Static so that the static getProgressDialog can work on it; onCreate replaces it each time
	 * the activity is created.
	 */
	public static ProgressDialog mDialog = null;
	ProgressDialog m_Dialog = null;
	Handler mainHandler = null;
	Message msg = null;
	AlertDialog mAlertDialog = null;
	EditText mEditText = null;
	int menuID;
	int funcID;
	int clickID;
	String[] buf;
	LinearLayout mLlItemList = null;
	ListView mLvItemList = null;
	TextView mTvNodeName = null;
	int ecuID = -1;
	int param = -1;
	private Button btn_one_key_close_confirm, btn_one_key_close_back;
	private TextView tv_one_key_close_Description;
	private CheckBox cb_one_key_close;
	private LinearLayout ll_loading;
	/**
	 * Holds the value of bit 6 of coding byte 20 (0 or 1), written by the connect thread before it
	 * posts message 4, so the adapter built on that message reads the final value.
	 */
	private short state;

	public void initProgressDialog() {
		// The handler is created before the connect thread starts, because that thread posts to
		// it. The constructor's implicit super() binds it to the looper of the calling thread,
		// which is the main thread here because onCreate runs there.
		mainHandler = new MyHanlder(getMainLooper());
		info = getString(R.string.progressDialogInfo);
		mDialog = new ProgressDialog(this);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
		mDialog.setIndeterminate(false);// 设置进度条是否为不明确
		mDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
	}

	public static TextView view = null;
	public static String info = "";

	/**
	 * Message code 0 uses this to show the string it carries in the message view of the dialog,
	 * centred on three lines and cut in the middle when too long. findViewById finds that view
	 * only once the dialog has been built.
	 */
	public static void getProgressDialog(ProgressDialog progressDialog) {
		view = (TextView) progressDialog.findViewById(android.R.id.message);
		view.setGravity(Gravity.CENTER_VERTICAL);
		// 设置最多显示的行数
		view.setLines(3);
		// 设置多余的部分用...表示
		view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		view.setText(info);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView installs the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.one_key_close_window);
		this.initProgressDialog();
		init();
		// strMenuBuffer must be filled before MyAdapter reads its length and rows.
		putRootToList();
		mDialog.setMessage(OBDUiActivity.Text.VehicleConnecting);
		mDialog.show();
		new Thread() {
			@Override
			public void run() {
				if (InitCommon()) {
					if (OBDUiActivity.m_diag == null)
						OBDUiActivity.m_diag = new CSystem(
								OneKeyCloseWindowActivity.this);
					Binary buf = new Binary();
					// Outside demo mode the coding is read only when the protocol type is 9.
					// Otherwise buf stays an empty Binary, fails the length test below and leads
					// to the no-support dialog.
					if (OBDUiActivity.demo)
						buf = OBDUiActivity.m_diag.readLongCode();
					else if (OBDUiActivity.commbox._protocolDelegate
							.getProtocolType() == 9)
						buf = OBDUiActivity.m_diag.readLongCode();
					// Only a coding of exactly 34 bytes is accepted, because byte 20 is read here
					// and rewritten on confirm.
					if (buf == null || buf.length() == 0 || buf.length() != 34) {
						m = mainHandler.obtainMessage();
						m.what = 3;
						mainHandler.sendMessage(m);
						return;
					}
					state = (short) buf.charAt(20);
					// The shift binds tighter than &, so this is (byte >> 6) & 1. Byte 0x45 (0100
					// 0101) gives 1 and the box is checked; byte 0x85 (1000 0101) gives 2 & 1 = 0.
					state = (short) (state >> 6 & 1);
					mainHandler.sendEmptyMessage(4);
				} else {
					// When every connect attempt fails, code 200 shows a connect-failure dialog
					// that closes the activity.
					m = mainHandler.obtainMessage();
					m.what = 200;
					mainHandler.sendMessage(m);
				}

				super.run();
			}
		}.start();
		mLvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A tap anywhere on the row toggles that row's box, and the field is pointed at it
				// so that confirm reads this box.
				cb_one_key_close = (CheckBox) view
						.findViewById(R.id.cb_one_key_close);
				if (cb_one_key_close.isChecked()) {
					cb_one_key_close.setChecked(false);
				} else {
					cb_one_key_close.setChecked(true);
				}

			}
		});
		super.onCreate(savedInstanceState);
	}
	Message m;

	public void init() {
		mLlItemList = (LinearLayout) this.findViewById(R.id.ll_item_list);
		mLvItemList = (ListView) this.findViewById(R.id.item_list); // 这个是加载的布局
		ll_loading = (LinearLayout) this.findViewById(R.id.ll_loading);
		btn_one_key_close_confirm = (Button) this
				.findViewById(R.id.btn_one_key_close_confirm);
		btn_one_key_close_back = (Button) this
				.findViewById(R.id.btn_one_key_close_back);
		btn_one_key_close_confirm.setOnClickListener(this);
		btn_one_key_close_back.setOnClickListener(this);
		tv_one_key_close_Description = (TextView) this
				.findViewById(R.id.tv_one_key_close_Description);
		// The fifth entry of OBDUiActivity.m_Al must be a Double, or this cast throws.
		OBDUtil.setTextAttr((Double) OBDUiActivity.m_Al.get(4),
				tv_one_key_close_Description);
		tv_one_key_close_Description.setText(R.string.functionDescription);
		mTvNodeName = (TextView) this.findViewById(R.id.node_name);
		mTvNodeName.setText(R.string.function_automatically_turns_off);
		OBDUtil.setTitleAttr((Double) OBDUiActivity.m_Al.get(4), mTvNodeName);
		
	}

	@Override
	public void onDestroy() {
		// The system is exited and a disconnected status is broadcast however the screen ends,
		// even after a successful write.
		super.onDestroy();
		if (OBDUiActivity.m_diag != null) {
			OBDUiActivity.m_diag.ExitSystem(0);
		}
		OBDUiActivity.isConnectVehicle = false;
		updateFloating(this);

	}



	private boolean putRootToList() {
		strMenuBuffer = new String[1];
		strMenuBuffer[0] = getResources().getString(
				R.string.function_automatically_turns_off);
		return true;
	}

	/**
	 * Tries the connection types in order: Canbus twice, then Uds, then VAG401 with argument 2 and
	 * then 9. It returns false only when all of them fail. In demo mode it waits two seconds and
	 * reports success. Every attempt uses the same ecuAddr.
	 */
	private boolean InitCommon() {
		int ecuAddr = 4629025;
		if (OBDUiActivity.demo) {
			try {
				Thread.sleep(2000);
				OBDUiActivity.isConnectVehicle = true;
				updateFloating(this);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			// 尝试连接 vw401, 连接成功就以401连接到ECU
			VAG401 m401 = new VAG401(this);
			if (OBDUiActivity.demo) {
				OBDUiActivity.m_diag = new CSystem(this);
				OBDUiActivity.m_diag.EnterSystem(ecuAddr);
			} else {
				OBDUiActivity.m_diag = new Canbus(this);
				// Because && short-circuits, the second Canbus attempt runs only if the first one
				// fails.
				if (!OBDUiActivity.m_diag.EnterSystem(ecuAddr)
						&& !OBDUiActivity.m_diag.EnterSystem(ecuAddr)) {
					OBDUiActivity.m_diag = new Uds(this);
					if (!OBDUiActivity.m_diag.EnterSystem(ecuAddr)) {
						// 尝试连接401
						OBDUiActivity.m_diag = m401.AutoEnterSystem(ecuAddr, 2);
						if (OBDUiActivity.m_diag == null) {
							OBDUiActivity.m_diag = m401.AutoEnterSystem(ecuAddr,
									9);
						}
						if (OBDUiActivity.m_diag == null) {
							// 连接车辆失败
							OBDUiActivity.isConnectVehicle = false;
							updateFloating(this);
							return false;
						}
					}
				}
				OBDUiActivity.isConnectVehicle = true;
				// 连接车辆成功
				updateFloating(this);
			}
		}
		return true;

	}

	/**
	 * @param mContext
	 *            发广播更新连接状态
	 */
	public void updateFloating(Context mContext) {
		// Sent after each change to isConnectVehicle so that a receiver of this action can refresh
		// the connection indicator.
		Intent mIntent = new Intent("myServiceBroadcastReceiver");
		mIntent.putExtra("updateFloating", "updateFloating");
		mContext.sendBroadcast(mIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_one_key_close_confirm:
			// The row's check box exists only once message 4 has filled the list, after the connect.
			if (cb_one_key_close == null)
				break;
			ll_loading.setVisibility(View.VISIBLE);
			new Thread() {
				@Override
				public void run() {
					// The coding is read fresh, not reused from the connect step, so the write
					// changes only bit 6 of byte 20 of what the unit holds now.
					Binary buf = OBDUiActivity.m_diag.readLongCode();
					if (OBDUiActivity.demo) {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// A coding that is not read whole ends like a failed connect.
					if (buf == null || buf.length() != 34) {
						mainHandler.sendEmptyMessage(200);
						return;
					}
					if (cb_one_key_close.isChecked()) {
						// long coding 20字的位6置1
						buf.putAt(20, (short) (buf.charAt(20) | 1 << 6));
					} else {
						// 0xbf is 0x40 inverted within a byte, so this clears bit 6 and keeps the
						// other seven: 0x45 & 0xbf = 0x05.
						buf.putAt(20, (short) (buf.charAt(20) & 0xbf));
					}
					// Each result maps to a message code: 1 → 100 (success, screen stays open), -2
					// → 300 (failure, exits), 0 → 200 (connect failure, closes), -1 → 3 (not
					// supported, exits). Any other value posts nothing, so the loading overlay
					// stays visible.
					int ret = OBDUiActivity.m_diag.Coding(buf);
					if (ret == 1) {
						m = mainHandler.obtainMessage();
						m.what = 100;
						mainHandler.sendMessage(m);
					} else if (ret == -2) {
						m = mainHandler.obtainMessage();
						m.what = 300;
						mainHandler.sendMessage(m);
					}else if(ret == 0){
						m = mainHandler.obtainMessage();
						m.what = 200;
						mainHandler.sendMessage(m);
					}else if (ret == -1) {
						m = mainHandler.obtainMessage();
						m.what = 3;
						mainHandler.sendMessage(m);
					}
				}
			}.start();
			break;
		case R.id.btn_one_key_close_back:
			finish();
			break;
		}

	}

	/**
	 * Runs on the main thread and turns each message code from the worker threads into a dialog or
	 * UI change. Each branch dismisses the progress dialog first.
	 */
	class MyHanlder extends Handler {
		public MyHanlder(Looper mainLooper) {

		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// A screen that is closing takes no more dialogs.
			if (isFinishing())
				return;
			switch (msg.what) {
			case 0:
				info = (String) msg.obj;
				getProgressDialog(mDialog);
				break;

			// Code 2 is not posted by the threads of this activity; it shows a
			// communication-failure dialog that closes the screen.
			case 2:
				mDialog.dismiss();
				builder = new AlertDialog.Builder(
						OneKeyCloseWindowActivity.this);
				builder.setMessage(OBDUiActivity.Text.communicationFail);
				builder.setPositiveButton(OBDUiActivity.Text.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								mAlertDialog.dismiss();
								finish();
							}
						});
				mAlertDialog = builder.create();
				mAlertDialog.setCancelable(false);
				mAlertDialog.setCanceledOnTouchOutside(false);
				mAlertDialog.show();
				break;
			case 3:
				mDialog.dismiss();
				builder = new AlertDialog.Builder(
						OneKeyCloseWindowActivity.this);
				builder.setMessage(OBDUiActivity.Text.noSupport);
				builder.setPositiveButton(OBDUiActivity.Text.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								mAlertDialog.dismiss();
								if (OBDUiActivity.m_diag != null) {
									OBDUiActivity.m_diag.ExitSystem(ecuID);
								}
								OBDUiActivity.isConnectVehicle = false;
								updateFloating(OneKeyCloseWindowActivity.this);
								finish();
							}
						});
				mAlertDialog = builder.create();
				mAlertDialog.setCancelable(false);
				mAlertDialog.setCanceledOnTouchOutside(false);
				mAlertDialog.show();
				break;
			case 4:
				mDialog.dismiss();
				// Setting the adapter creates the row and its check box, which makes confirm
				// usable.
				mLvItemList.setAdapter(new MyAdapter());
				break;
			// After a success the activity stays open, so the box can be toggled and written
			// again.
			case 100:
				ll_loading.setVisibility(View.INVISIBLE);
				mDialog.dismiss();
				builder = new AlertDialog.Builder(
						OneKeyCloseWindowActivity.this);
				builder.setMessage(OBDUiActivity.Text.ExecutionSucce);
				builder.setPositiveButton(OBDUiActivity.Text.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								mAlertDialog.dismiss();
							}
						});
				mAlertDialog = builder.create();
				mAlertDialog.setCancelable(false);
				mAlertDialog.setCanceledOnTouchOutside(false);
				mAlertDialog.show();
				break;
			case 200:
				ll_loading.setVisibility(View.INVISIBLE);
				mDialog.dismiss();
				builder = new AlertDialog.Builder(
						OneKeyCloseWindowActivity.this);
				builder.setMessage(OBDUiActivity.Text.ConnectVehicleFail);
				builder.setPositiveButton(OBDUiActivity.Text.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								mAlertDialog.dismiss();
								finish();
							}
						});
				mAlertDialog = builder.create();
				mAlertDialog.setCancelable(false);
				mAlertDialog.setCanceledOnTouchOutside(false);
				mAlertDialog.show();
				break;
			case 300:
				ll_loading.setVisibility(View.INVISIBLE);
				mDialog.dismiss();
				builder = new AlertDialog.Builder(
						OneKeyCloseWindowActivity.this);
				builder.setMessage(OBDUiActivity.Text.ExecutionFailed);
				builder.setPositiveButton(OBDUiActivity.Text.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								mAlertDialog.dismiss();
								if (OBDUiActivity.m_diag != null) {
									OBDUiActivity.m_diag.ExitSystem(ecuID);
								}
								OBDUiActivity.isConnectVehicle = false;
								updateFloating(OneKeyCloseWindowActivity.this);
								finish();
							}
						});
				mAlertDialog = builder.create();
				mAlertDialog.setCancelable(false);
				mAlertDialog.setCanceledOnTouchOutside(false);
				mAlertDialog.show();
				break;
			}
		}
	}

	/**
	 * Shows one row per entry of strMenuBuffer, which putRootToList fills with a single entry.
	 * Each row's check box starts from state.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return strMenuBuffer.length;
		}

		@Override
		public Object getItem(int position) {
			return strMenuBuffer[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (null == convertView) {
				convertView = View.inflate(OneKeyCloseWindowActivity.this,
						R.layout.one_key_close_window_item, null);
			}
			TextView tv = (TextView) convertView
					.findViewById(R.id.tv_one_key_close_title);
			OBDUtil.setTextAttr((Double) OBDUiActivity.m_Al.get(4),
					tv);
			tv.setText(strMenuBuffer[position]);
			cb_one_key_close = (CheckBox) convertView
					.findViewById(R.id.cb_one_key_close);
			// state only ever holds 0 or 1 after the masking in onCreate, so one of these branches
			// applies.
			if (state == 1) {
				cb_one_key_close.setChecked(true);
			} else if (state == 0) {
				cb_one_key_close.setChecked(false);
			}
			// The listener only keeps the field pointing at the box that last changed, the one
			// that confirm reads.
			cb_one_key_close
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							cb_one_key_close = (CheckBox) buttonView;
						}
					});

			return convertView;
		}

	}
}
