/*
 * Runs the oil-service reset on the instrument cluster. onCreate starts a worker that connects
 * through InitCommon, and MyHandler then either shows the four-item menu or leaves the screen. A
 * tap goes to askValue, which prompts for as many values as the item's LIMIT row requires and
 * stores them in value. runReset then runs that item's steps on a second worker and reports the
 * result to MyHandler. onDestroy ends the session when one exists.
 */
package com.ralmezo.reset;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.Diag.CSystem;
import com.ralmezo.Diag.Canbus;
import com.ralmezo.Diag.Uds;
import com.ralmezo.Diag.VAG401;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

/**
 * 保养归零: enters the instrument cluster the way OneKeyCloseWindowActivity enters its own unit,
 * and runs the oil-service reset steps of OBDUiActivity.m_diag. The steps that take a value ask
 * for it first: the distance (km) or the days since the oil change.
 */
public class ResetMenuActivity extends Activity {
	/** 仪表: system 0x17, the instrument cluster's ECU id in the vehicle database. */
	int ecuAddr = 1513216;
	/**
	 * This field is replaced by each new progress dialog, and MyHandler dismisses whichever one is
	 * current.
	 */
	ProgressDialog mDialog = null;
	Handler mainHandler = null;
	ListView mLvItemList = null;
	TextView mTvNodeName = null;
	/**
	 * The menu items follow the order of LIMIT's rows and of the cases in runReset: common, Audi
	 * 2.0T, long life, fixed interval.
	 */
	String[] strMenuBuffer = null;
	/** 输入的里程 (km) 和天数 */
	int[] value = new int[2];

	/** 每项的里程和天数上限; 0 为不需要输入 */
	static final int[][] LIMIT = { { 15000, 0 }, { 0, 0 }, { 60000, 730 }, { 15000, 365 } };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.root_menu);
		mTvNodeName = (TextView) findViewById(R.id.node_name);
		mTvNodeName.setText(OBDUiActivity.Text.Reset);
		OBDUtil.setTitleAttr((Double) OBDUiActivity.m_Al.get(4), mTvNodeName);
		mLvItemList = (ListView) findViewById(R.id.item_list);
		strMenuBuffer = new String[] { getString(R.string.resetCommon), getString(R.string.resetAudi20T),
				getString(R.string.resetLongLife), getString(R.string.resetFixedInterval) };
		mainHandler = new MyHandler();
		mDialog = ProgressDialog.show(this, OBDUiActivity.Text.prompt, OBDUiActivity.Text.VehicleConnecting);
		new Thread() {
			@Override
			public void run() {
				// Message 4 shows the menu; message 200 reports the failed connection and leaves
				// the screen.
				mainHandler.sendEmptyMessage(InitCommon() ? 4 : 200);
			}
		}.start();
		// Items only exist once message 4 sets the adapter, so no tap can reach askValue before
		// the connection is made.
		mLvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				askValue(position, 0);
			}
		});
	}

	/**
	 * Runs on the worker thread: CAN twice, then UDS, then 401 on pin 2 and pin 9, as
	 * OneKeyCloseWindowActivity.InitCommon does. In demo mode a plain CSystem answers.
	 */
	private boolean InitCommon() {
		if (OBDUiActivity.demo) {
			OBDUiActivity.m_diag = new CSystem(this);
		} else {
			OBDUiActivity.m_diag = new Canbus(this);
			// With &&, Canbus is tried a second time only when the first EnterSystem fails. For
			// ecuAddr 0x171700, the TP2.0 destination is 0x17.
			if (!OBDUiActivity.m_diag.EnterSystem(ecuAddr) && !OBDUiActivity.m_diag.EnterSystem(ecuAddr)) {
				OBDUiActivity.m_diag = new Uds(this);
				if (!OBDUiActivity.m_diag.EnterSystem(ecuAddr)) {
					VAG401 m401 = new VAG401(this);
					// AutoEnterSystem returns the entered system object or null, and pin 2 is
					// tried before pin 9.
					OBDUiActivity.m_diag = m401.AutoEnterSystem(ecuAddr, 2);
					if (OBDUiActivity.m_diag == null) {
						OBDUiActivity.m_diag = m401.AutoEnterSystem(ecuAddr, 9);
					}
					if (OBDUiActivity.m_diag == null) {
						return false;
					}
				}
			}
		}
		OBDUiActivity.isConnectVehicle = true;
		updateFloating();
		return true;
	}

	/**
	 * Asks for value which (0 the distance, 1 the days) when the item takes it, then runs the
	 * item's steps.
	 */
	private void askValue(final int item, final int which) {
		// which counts the prompts already answered, and a 0 limit ends the prompting. Item 0 asks
		// for the distance (up to 15000) and stops at its 0 day limit. Item 1 runs at once, and
		// items 2 and 3 ask for both values.
		if (which == 2 || LIMIT[item][which] == 0) {
			runReset(item);
			return;
		}
		View v = View.inflate(this, R.layout.setting_modify_mileage_dialog_edit, null);
		final EditText et = (EditText) v.findViewById(R.id.et_setting_dialog_mileage);
		new AlertDialog.Builder(this).setTitle(which == 0 ? R.string.resetMileage : R.string.resetDays)
				.setView(v).setNegativeButton(OBDUiActivity.Text.cancle, null)
				.setPositiveButton(OBDUiActivity.Text.countersign, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							// On bad input the dialog still closes and no reset runs, so the item
							// has to be tapped again.
							value[which] = Integer.parseInt(et.getText().toString());
						} catch (NumberFormatException e) {
							Toast.makeText(ResetMenuActivity.this, R.string.enter_Error, Toast.LENGTH_LONG).show();
							return;
						}
						// 0 is accepted. The upper bound is this item's LIMIT entry, for example
						// 60000 km and 730 days for long life.
						if (value[which] < 0 || value[which] > LIMIT[item][which]) {
							Toast.makeText(ResetMenuActivity.this,
									getString(R.string.mileage_max_error, LIMIT[item][which]), Toast.LENGTH_LONG).show();
							return;
						}
						askValue(item, which + 1);
					}
				}).show();
	}

	/** 依次执行归零步骤: every step answers 0 (no answer), 1 (done) or 2 (refused). */
	private void runReset(final int item) {
		mDialog = ProgressDialog.show(this, OBDUiActivity.Text.prompt, getString(R.string.progressDialogInfo));
		new Thread() {
			@Override
			public void run() {
				CSystem d = OBDUiActivity.m_diag;
				// value keeps the numbers from earlier taps. Only the steps that take a value
				// receive km or days, and items 0 and 1 never use days.
				int km = value[0], days = value[1];
				int ret;
				switch (item) {
				case 0:
					ret = d.VW_AUDI_COMMON_OilReset_step1(0);
					// Each step runs only when the one before it returned 1, so ret ends as the
					// first result that was not 1, or as 1 when every step passed.
					if (ret == 1)
						ret = d.VW_AUDI_COMMON_OilReset_step2(0);
					if (ret == 1)
						ret = d.VW_AUDI_COMMON_OilReset_step3(km);
					break;
				case 1:
					ret = d.AUDI_2_0T_OilReset(0);
					break;
				case 2:
					ret = d.NEW_VW_AUDI_OilReset_big_step1(0);
					if (ret == 1)
						ret = d.NEW_VW_AUDI_OilReset_big_step2(0);
					if (ret == 1)
						ret = d.NEW_VW_AUDI_OilReset_big_step3(km);
					if (ret == 1)
						ret = d.NEW_VW_AUDI_OilReset_big_step4(days);
					if (ret == 1)
						ret = d.NEW_VW_AUDI_OilReset_big_step5(days);
					break;
				default:
					ret = d.NEW_VW_AUDI_OilReset_small_step1(0);
					if (ret == 1)
						ret = d.NEW_VW_AUDI_OilReset_small_step2(0);
					if (ret == 1)
						ret = d.NEW_VW_AUDI_OilReset_small_step3(km);
					if (ret == 1)
						ret = d.NEW_VW_AUDI_OilReset_small_step4(days);
					if (ret == 1)
						ret = d.NEW_VW_AUDI_OilReset_small_step5(days);
					break;
				}
				// A ret of 1 sends 100, a ret of 2 sends 300, and anything else sends 2, which
				// reports a communication failure and leaves the screen.
				mainHandler.sendEmptyMessage(ret == 1 ? 100 : ret == 2 ? 300 : 2);
			}
		}.start();
	}

	/**
	 * Leaving the screen closes the session with the cluster, as OneKeyCloseWindowActivity does.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// m_diag is null when every entry attempt failed, so there is then no session to end.
		if (OBDUiActivity.m_diag != null) {
			OBDUiActivity.m_diag.ExitSystem(0);
		}
		OBDUiActivity.isConnectVehicle = false;
		updateFloating();
	}

	/** 发广播更新连接状态 */
	public void updateFloating() {
		Intent mIntent = new Intent("myServiceBroadcastReceiver");
		mIntent.putExtra("updateFloating", "updateFloating");
		sendBroadcast(mIntent);
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			mDialog.dismiss();
			switch (msg.what) {
			case 4:
				mLvItemList.setAdapter(new ArrayAdapter<String>(ResetMenuActivity.this,
						android.R.layout.simple_list_item_1, strMenuBuffer));
				break;
			case 2:
				show(OBDUiActivity.Text.communicationFail, true);
				break;
			case 200:
				show(OBDUiActivity.Text.ConnectVehicleFail, true);
				break;
			case 100:
				show(OBDUiActivity.Text.ExecutionSucce, false);
				break;
			case 300:
				show(OBDUiActivity.Text.ExecutionFailed, false);
				break;
			}
		}
	}

	/**
	 * leave is true only for the connection and communication failures, and their button finishes
	 * the screen. After a reset result, the menu stays open for another try.
	 */
	private void show(String text, final boolean leave) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(text);
		builder.setCancelable(false);
		builder.setPositiveButton(OBDUiActivity.Text.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if (leave) {
					finish();
				}
			}
		});
		builder.show();
	}
}
