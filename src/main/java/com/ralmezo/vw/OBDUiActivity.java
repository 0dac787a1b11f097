/*
 * Builds the main menu and holds, in static fields, the state every other screen reads: the text
 * library, screen parameters, vehicle database, DAOs, the commbox and the connection flags.
 * onCreate builds that state only while db is null, then initView lays out menu items tagged by
 * their captions, and onClick routes by tag, sending users without a car or link to notice pages.
 * Choosing a car returns to onActivityResult, which offers demo, Wi-Fi or Bluetooth and calls
 * connect. The dashboard, performance and check items first run an EngineEnter thread whose result
 * comes back through mHandler on the main thread to open the screen, and Back asks before exit
 * closes the link.
 */
package com.ralmezo.vw;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.Diag.CSystem;
import com.ralmezo.Diag.VAG401;
import com.ralmezo.Root.RootActivity;
import com.ralmezo.Root.SystemListActivity;
import com.ralmezo.check.ui.OBDCheckUiConnectionActivity;
import com.ralmezo.check.ui.OBDCheckUiMainActivity;
import com.ralmezo.comm.Binary;
import com.ralmezo.comm.Commbox;
import com.ralmezo.comm.socket.BluetoothConnect;
import com.ralmezo.comm.socket.IOBD2Connect;
import com.ralmezo.comm.socket.WifiConnect;
import com.ralmezo.connection.ui.OBDConnectionActivity;
import com.ralmezo.dao.BaseDAO;
import com.ralmezo.dao.OBDCarCheckCarInfoDAO;
import com.ralmezo.dao.OBDCarCheckFreezeFrameDataDao;
import com.ralmezo.dao.OBDCarCheckItemDataStreamDAO;
import com.ralmezo.dao.OBDCarCheckReadFaultDAO;
import com.ralmezo.dao.OBDCarCruiseDataDAO;
import com.ralmezo.dao.OBDCarCruiseSetingDAO;
import com.ralmezo.dao.OBDCarInfoDAO;
import com.ralmezo.dao.OBDCarRapidDataDAO;
import com.ralmezo.dao.OBDCarRapidSetingDAO;
import com.ralmezo.dao.OBDCarSetParameterDAO;
import com.ralmezo.dao.OBDCarSportsDataDAO;
import com.ralmezo.dao.OBDCarSportsSetingDAO;
import com.ralmezo.email.OBDAboutIdeaFeedBack;
import com.ralmezo.entity.CarInfo;
import com.ralmezo.file.CDataBase;
import com.ralmezo.file.CodePage;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.floating.FloatService;
import com.ralmezo.history.ui.OBDHistoryActivity;
import com.ralmezo.mydashboard.ui.OBDMyDashboardActivity;
import com.ralmezo.setting.ui.OBDSettingActivity;
import com.ralmezo.setting.ui.OBDSettingMeunActivity;
import com.ralmezo.setting.ui.OBDSettingUiConnectionActivity;
import com.ralmezo.test.ui.OBDTestPerformanceActivity;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw_en.R;

/**
 * 主菜单: the main menu of the VW application and the state that every screen shares.
 */
public class OBDUiActivity extends Activity implements OnClickListener {

	/**
	 * Set by connect() once a link is up, or at once in demo mode; CloseBluetooth() closes the
	 * link but does not reset this field.
	 */
	public static Commbox commbox = null;
	public static CSystem m_diag = null;
	/**
	 * Non-null marks the shared state as built; onCreate tests it to decide whether initState
	 * runs.
	 */
	public static CDataBase db = null;
	public static CodePage cp = null;
	/**
	 * Forced back to "EN" by initDataBase when the errorCode preferences flag a code-page error.
	 */
	public static String language = "EN";
	public static StringTextLib Text = null;
	public static boolean debugMode = false;
	public static boolean mcuDebug = false;
	/**
	 * True after connect(MODE_DEMO); onClick then lets connected-only items through without
	 * isConnectVCI, and initView shows the demo title bar.
	 */
	public static boolean demo = false;
	public static boolean isConnectVehicle = false;
	public static boolean isConnectVCI = false;
	public static boolean isComming = false;
	public static boolean EngineEnterSucc = false;
	/**
	 * Only a successful EngineEnter overwrites this, with the engine's ecuID; a failed entry
	 * leaves the last value.
	 */
	public static int EngineID = -1;
	public static boolean AutoScanIsOK = false;
	public static int downloadAddress = 0;
	/**
	 * From OBDUtil.getmScreenParameters; index 4, the text scale, sizes every caption, and it
	 * survives rebuilds of the state.
	 */
	public static ArrayList<Double> m_Al = null;
	public static DisplayConfig dispConfig = null;
	public static CarInfo carInfo = null;
	/**
	 * One map per brand, "car_Type" to its name and "car_icons" to its drawable.
	 */
	public static List<Map<String, Object>> mListCarTypesAndIcons = null;
	public static List<String> mList = null;

	/**
	 * Each DAO is created in initState after BaseDAO.getMSqLiteDatabase(appContext) has run.
	 */
	public static OBDCarInfoDAO mObdBaseDAO = null;
	public static OBDCarSetParameterDAO mCarSetParameterDAO = null;
	public static OBDCarCheckCarInfoDAO mCarCheckCarInfoDAO = null;
	public static OBDCarCheckItemDataStreamDAO mCarCheckItemDataStreamDAO = null;
	public static OBDCarCheckReadFaultDAO mCarCheckReadFaultCodeDAO = null;
	public static OBDCarCheckFreezeFrameDataDao mCarCheckFreezeFrameDataDao = null;
	public static OBDCarCruiseSetingDAO mCarCruiseDAOSeting = null;
	public static OBDCarRapidSetingDAO mCarRapidDAOSeting = null;
	public static OBDCarSportsSetingDAO mCarSportsDAOSeting = null;
	public static OBDCarCruiseDataDAO mCarCruiseDataDAO = null;
	public static OBDCarRapidDataDAO mCarRapidDataDAO = null;
	public static OBDCarSportsDataDAO mCarSportsDataDAO = null;

	/** 连接方式: the modes of Text.SelectMode, in its order. */
	public static final byte MODE_DEMO = 0;
	public static final byte MODE_WIFI = 1;
	public static final byte MODE_BLUETOOTH = 2;

	/**
	 * Marks the OBDConnectionActivity round trip, so onActivityResult offers connection modes only
	 * after it.
	 */
	private static final int REQUEST_CAR = 1;

	/** The application's context, for initDataBase() on an instance that was never started. */
	private static Context appContext = null;
	/** The VCI link that commbox talks through, closed by CloseBluetooth(). */
	private static IOBD2Connect link = null;

	/**
	 * Shown only while a non-demo connect runs; mHandler dismisses it on any message.
	 */
	private ProgressDialog mDialog;
	private Handler mHandler;
	/** The engine entry under way, so that only one talks to the link at a time. */
	private EngineEnter mEngineEnter = null;

	/**
	 * With db already set, the state of an earlier instance is reused and only FloatService is
	 * started again; initView runs last because it reads Text and m_Al.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui);
		if (db == null) {
			initState();
		} else {
			startService(new Intent(this, FloatService.class));
		}
		initView();
	}

	/**
	 * Builds the shared state once; screens that come back with FLAG_ACTIVITY_CLEAR_TOP find it
	 * built.
	 */
	private void initState() {
		// appContext must be set before initDataBase, which reads preferences and resources
		// through it.
		appContext = getApplicationContext();
		Text = new StringTextLib(this);
		// Screen parameters are measured once and kept across later calls.
		if (m_Al == null) {
			m_Al = OBDUtil.getmScreenParameters(this);
		}
		dispConfig = new DisplayConfig();
		dispConfig.fontSize = 20;
		// The database is read before the DAOs are made, and the SQLite handle is opened before
		// any DAO exists.
		initDataBase();
		BaseDAO.getMSqLiteDatabase(appContext);
		mObdBaseDAO = new OBDCarInfoDAO();
		mCarSetParameterDAO = new OBDCarSetParameterDAO();
		mCarCheckCarInfoDAO = new OBDCarCheckCarInfoDAO();
		mCarCheckItemDataStreamDAO = new OBDCarCheckItemDataStreamDAO();
		mCarCheckReadFaultCodeDAO = new OBDCarCheckReadFaultDAO();
		mCarCheckFreezeFrameDataDao = new OBDCarCheckFreezeFrameDataDao();
		mCarCruiseDAOSeting = new OBDCarCruiseSetingDAO();
		mCarRapidDAOSeting = new OBDCarRapidSetingDAO();
		mCarSportsDAOSeting = new OBDCarSportsSetingDAO();
		mCarCruiseDataDAO = new OBDCarCruiseDataDAO();
		mCarRapidDataDAO = new OBDCarRapidDataDAO();
		mCarSportsDataDAO = new OBDCarSportsDataDAO();
		mListCarTypesAndIcons = new ArrayList<Map<String, Object>>();
		// Brand names and icons pair by index, so both arrays must keep the same order and length.
		String[] types = { "vw", "audi", "skoda", "seat" };
		int[] icons = { R.drawable.vw, R.drawable.audi, R.drawable.skoda, R.drawable.seat };
		for (int i = 0; i < types.length; i++) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("car_Type", types[i]);
			m.put("car_icons", icons[i]);
			mListCarTypesAndIcons.add(m);
		}
		mList = new ArrayList<String>();
		// The twelve unit captions go into mList in this order.
		String[] units = { Text.unit_value_01, Text.unit_value_02, Text.unit_value_03,
				Text.unit_value_04, Text.unit_value_05, Text.unit_value_06, Text.unit_value_07,
				Text.unit_value_08, Text.unit_value_09, Text.unit_value_10, Text.unit_value_11,
				Text.unit_value_12 };
		for (String u : units) {
			mList.add(u);
		}
		// FloatService starts only after the state it may read has been built.
		startService(new Intent(this, FloatService.class));
	}

	/**
	 * 初始化数据库: reads the vehicle database and its code page. After a code-page error it falls
	 * back to English. Uses the application's context, so that it also runs on an instance that
	 * was never started (CodePageErrorReceiver).
	 */
	public void initDataBase() {
		SharedPreferences sp = appContext.getSharedPreferences("errorCode", Context.MODE_PRIVATE);
		if (sp.getBoolean("isCodePagerError", false)) {
			language = "EN";
		}
		cp = new CodePage();
		try {
			// The raw resource en_vw is read whatever language holds.
			InputStream is = appContext.getResources().openRawResource(R.raw.en_vw);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Copies the resource in 8192-byte chunks until read() returns -1 at end of stream.
			for (int n; (n = is.read(buf)) > 0;) {
				bos.write(buf, 0, n);
			}
			is.close();
			db = new CDataBase(bos.toByteArray());
			db.getExcelData(0);
		} catch (Exception e) {
			// A failure is only printed; db keeps its earlier value, null on a first run, so the
			// next onCreate runs initState again.
			e.printStackTrace();
		}
	}

	private void initView() {
		// Message protocol: what 0 opens nothing, 1 the dashboard, 2 the performance tests, 3 the
		// check menu; obj is a toast text or null.
		mHandler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (mDialog != null) {
					mDialog.dismiss();
				}
				if (msg.obj != null) {
					Toast.makeText(OBDUiActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				}
				if (msg.what == 3) {
					// The check menu needs carInfo's name and time, which the connected-only
					// branch of onClick has checked is set.
					Intent intent = new Intent(OBDUiActivity.this, OBDCheckUiMainActivity.class);
					intent.putExtra("SystemName", carInfo.getCarName());
					intent.putExtra("time", carInfo.getTime());
					startActivity(intent);
				} else if (msg.what > 0) {
					startActivity(new Intent(OBDUiActivity.this, msg.what == 1 ? OBDMyDashboardActivity.class
							: OBDTestPerformanceActivity.class));
				}
				// Every message refreshes the floating status, so it follows connection changes.
				updateFloating();
			}
		};
		TextView title = (TextView) findViewById(R.id.tv_uiTitle);
		title.setText(Text.mUiTitl);
		OBDUtil.setTitleAttr(m_Al.get(4), title);
		if (demo) {
			findViewById(R.id.fl).setBackgroundResource(R.drawable.title_bar_demo);
		}
		((Button) findViewById(R.id.btn_info)).setOnClickListener(this);
		// Each item's caption is also its tag, which onClick compares with the Text strings.
		addItem(R.id.uiConnection, R.drawable.connection, Text.conn);
		addItem(R.id.uiCheck, R.drawable.dtc, Text.AutoScan);
		addItem(R.id.uiCheck, R.drawable.cds, Text.check);
		addItem(R.id.uiCheck, R.drawable.information, Text.VehicleType);
		addItem(R.id.uiSetting, R.drawable.tab1, Text.myDashBoard);
		addItem(R.id.uiSetting, R.drawable.tab2, Text.test);
		addItem(R.id.uiSetting, R.drawable.tab3, Text.setting);
		addItem(R.id.uiSetting, R.drawable.reset, Text.Reset);
		addItem(R.id.uiHistory, R.drawable.tab4, Text.history);
	}

	private void addItem(int area, int icon, String name) {
		ViewGroup group = (ViewGroup) findViewById(area);
		View item = LayoutInflater.from(this).inflate(R.layout.uiitem, group, false);
		((ImageView) item.findViewById(R.id.iv_ui)).setImageResource(icon);
		TextView tv = (TextView) item.findViewById(R.id.tv_ui);
		tv.setText(name);
		OBDUtil.setTextAttr(m_Al.get(4), tv);
		item.setTag(name);
		item.setOnClickListener(this);
		group.addView(item);
	}

	@Override
	public void onClick(View v) {
		// The info button carries no tag, so it is matched by id before the tag checks.
		if (v.getId() == R.id.btn_info) {
			startActivity(new Intent(this, OBDAboutIdeaFeedBack.class));
			return;
		}
		Object tag = v.getTag();
		// Connection, settings and history open whether or not a car and link exist.
		if (Text.conn.equals(tag)) {
			startActivityForResult(new Intent(this, OBDConnectionActivity.class), REQUEST_CAR);
		} else if (Text.setting.equals(tag)) {
			startActivity(new Intent(this, OBDSettingActivity.class));
		} else if (Text.history.equals(tag)) {
			startActivity(new Intent(this, OBDHistoryActivity.class));
		} else if (carInfo == null || !(isConnectVCI || demo)) {
			// 未连接: the notice page of the area
			if (Text.Reset.equals(tag)) {
				// Without a car or link, Reset opens the connection settings page; every other
				// item opens a notice page titled with its caption.
				startActivity(new Intent(this, OBDSettingUiConnectionActivity.class));
			} else {
				Intent intent = new Intent(this, OBDCheckUiConnectionActivity.class);
				intent.putExtra("title", (String) tag);
				intent.putExtra("notice", Text.iOBD2);
				startActivity(intent);
			}
		} else if (Text.AutoScan.equals(tag)) {
			startActivity(new Intent(this, SystemListActivity.class));
		} else if (Text.check.equals(tag)) {
			// 3 opens the check menu once the engine has been entered; 1 and 2 below do the same
			// for dashboard and tests.
			enterEngine(3);
		} else if (Text.VehicleType.equals(tag)) {
			startActivity(new Intent(this, RootActivity.class));
		} else if (Text.Reset.equals(tag)) {
			startActivity(new Intent(this, OBDSettingMeunActivity.class));
		} else if (Text.myDashBoard.equals(tag)) {
			enterEngine(1);
		} else if (Text.test.equals(tag)) {
			enterEngine(2);
		}
	}

	private void enterEngine(int what) {
		// A tap while an entry thread is still alive is ignored, so only one talks to the link.
		if (mEngineEnter == null || !mEngineEnter.isAlive()) {
			mEngineEnter = new EngineEnter(what);
			mEngineEnter.start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Modes are offered only when the connection screen returned OK and left a car in carInfo.
		if (requestCode == REQUEST_CAR && resultCode == RESULT_OK && carInfo != null) {
			new AlertDialog.Builder(this).setTitle(Text.SelectMode)
					.setItems(new String[] { Text.demo, getString(R.string.WIFI), getString(R.string.bluetooth) },
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The list index is the mode: 0 demo, 1 Wi-Fi, 2 Bluetooth,
									// matching the MODE_ constants.
									connect((byte) which);
								}
							}).show();
		}
	}

	/**
	 * 连接VCI: links the box in the chosen mode on a worker thread; demo uses no box.
	 */
	public void connect(final byte mode) {
		// Closes any earlier link and clears its flags before the new mode is set.
		CloseBluetooth();
		OBDMain.ConnectMode = mode;
		demo = mode == MODE_DEMO;
		if (demo) {
			// Demo builds a bare IOBD2Connect and leaves isConnectVCI false; onClick lets it
			// through by the demo flag.
			link = new IOBD2Connect();
			link.ConnectMode = mode;
			commbox = new Commbox(link);
			updateFloating();
			return;
		}
		mDialog = ProgressDialog.show(this, Text.prompt, Text.BuletoothConnecting);
		new Thread() {
			public void run() {
				String fail = null;
				try {
					// Any mode other than MODE_WIFI here means Bluetooth.
					link = mode == MODE_WIFI ? new WifiConnect(OBDUiActivity.this) : new BluetoothConnect();
					link.ConnectMode = mode;
					// A false return or any exception leaves commbox and isConnectVCI as they were
					// and reports Text.VCIConnectFail.
					if (link.connectToMcu()) {
						commbox = new Commbox(link);
						isConnectVCI = true;
					} else {
						fail = Text.VCIConnectFail;
					}
				} catch (Exception e) {
					e.printStackTrace();
					fail = Text.VCIConnectFail;
				}
				// what 0 opens no screen; the handler dismisses the dialog and shows fail when
				// set.
				mHandler.obtainMessage(0, fail).sendToTarget();
			}
		}.start();
	}

	/**
	 * 进入发动机: enters the engine of the car's scanned systems before the dashboard (1), the
	 * performance tests (2) or the check menu (3) open.
	 */
	class EngineEnter extends Thread {
		private int what;

		EngineEnter(int what) {
			this.what = what;
		}

		public void run() {
			Binary engine = null;
			// The last system entry that starts with 0x01 and has at least 10 values wins; carInfo
			// is non-null because onClick checked it.
			for (int i = 0; i < carInfo.getAvailableSystemList().count(); i++) {
				Binary tmp = (Binary) carInfo.getAvailableSystemList().get(i);
				if (tmp.charAt(0) == 0x01 && tmp.length() >= 10) {
					engine = tmp;
				}
			}
			if (engine == null) {
				mHandler.obtainMessage(0, Text.HaveNotEngineNotice).sendToTarget();
				return;
			}
			// Values 2–5 form ecuID and 6–9 form param, first value highest: 0x01, 0x23, 0x45,
			// 0x67 give ecuID 0x01234567.
			int ecuID = engine.charAt(2) << 24 | engine.charAt(3) << 16 | engine.charAt(4) << 8
					| engine.charAt(5);
			int param = engine.charAt(6) << 24 | engine.charAt(7) << 16 | engine.charAt(8) << 8
					| engine.charAt(9);
			// With that ecuID, sysId is 0x23 (second value, low 7 bits) and mSystemID is 0x01
			// (first value).
			short sysId = (short) ((ecuID >> 16) & 0x7f);
			short mSystemID = (short) (ecuID >> 24);
			VAG401 mVAG401 = new VAG401(OBDUiActivity.this);
			// Tries scans 1 with ecuID, 2 with param, then 0 with ecuID; || stops at the first
			// that succeeds.
			boolean ret = mVAG401.VAG401Scan((byte) 1, ecuID, mSystemID, sysId)
					|| mVAG401.VAG401Scan((byte) 2, param, mSystemID, sysId)
					|| mVAG401.VAG401Scan((byte) 0, ecuID, mSystemID, sysId);
			EngineEnterSucc = ret;
			isConnectVehicle = ret;
			if (ret) {
				EngineID = ecuID;
			}
			// Success sends the caller's what to open its screen; failure sends 0 with
			// Text.LinkEngineError.
			mHandler.obtainMessage(ret ? what : 0, ret ? null : Text.LinkEngineError).sendToTarget();
		}
	}

	private void updateFloating() {
		// Announces a state change on the "myServiceBroadcastReceiver" action for whatever
		// receiver is registered on it.
		Intent mIntent = new Intent("myServiceBroadcastReceiver");
		mIntent.putExtra("updateFloating", "updateFloating");
		sendBroadcast(mIntent);
	}

	/**
	 * 关闭连接: closes the VCI link and forgets the state that came with it.
	 */
	public static void CloseBluetooth() {
		// The null check lets a second call skip close().
		if (link != null) {
			link.close();
			link = null;
		}
		// The flags are cleared even when no link was open.
		isConnectVCI = false;
		isComming = false;
		isConnectVehicle = false;
		EngineEnterSucc = false;
		m_diag = null;
	}

	/**
	 * 返回键: confirm, then leave the system, close the link and stop the floating status.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, and the activity finishes only through the confirm button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setTitle(Text.prompt).setIcon(R.drawable.prompt)
					.setMessage(Text.mExit)
					.setPositiveButton(Text.countersign, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							exit();
						}
					}).setNegativeButton(Text.cancle, null).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exit() {
		// The diagnostic system is left while the link is still open, before CloseBluetooth runs.
		if (m_diag != null) {
			m_diag.ExitSystem(0);
		}
		CloseBluetooth();
		stopService(new Intent(this, FloatService.class));
		// demo is static and outlives the activity, so it is reset for the next launch.
		demo = false;
		finish();
	}
}
