/*
 * Shows the saved vehicle records from OBDUiActivity's database access object and lets the user
 * open or delete one. A tap stores the chosen record in the static mCarInfo, which the history
 * detail screens read to build their queries, then opens the system list screen. A long press asks
 * for confirmation and deletes rows matching the record's time from four tables before reloading
 * the list. Labels come from the shared text table on OBDUiActivity and the title size from
 * element 4 of its m_Al list, which must hold a Double.
 */
package com.ralmezo.history.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.entity.CarCheckCarInfo;
import com.ralmezo.entity.CarCheckDataStreamEntity;
import com.ralmezo.entity.CarCheckReadFaultCode;
import com.ralmezo.entity.CarInfo;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDHistoryAdapter;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.List;

public class OBDHistoryActivity extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * Static handoff to the history detail activities; set on each tap and each long press, so it
	 * holds the last record touched.
	 */
	public static CarInfo mCarInfo = null;
	StringTextLib Text = OBDUiActivity.Text;
	List<CarInfo> mList = null;

	TextView mTvHistoryTitle = null;
	LinearLayout mLlHistory = null;
	ListView mLvHistory = null;

	AlertDialog mAlertDialog = null;
	AlertDialog.Builder builder = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history);
		Toast.makeText(this, getString(R.string.historyHint), Toast.LENGTH_SHORT).show();
		init();
		// init must run first so the list view and its listeners exist before data is loaded.
		getShowData();
	}

	private void init() {
		mLlHistory = (LinearLayout) findViewById(R.id.ll_history);
		mLvHistory = (ListView) findViewById(R.id.lv_history);
		mTvHistoryTitle = (TextView) findViewById(R.id.tv_historyTitle);
		OBDUtil.setTitleAttr((Double) OBDUiActivity.m_Al.get(4), mTvHistoryTitle);
		mTvHistoryTitle.setText(Text.history);
		mLvHistory.setOnItemClickListener(this);
		mLvHistory.setLongClickable(true);
		mLvHistory.setOnItemLongClickListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads from the database each time the screen comes back, so changes made elsewhere are
		// shown.
		getShowData();
	}

	public void getShowData() {
		mList = OBDUiActivity.mObdBaseDAO.findAllCarInfo();
		if (mList.size() > 0) {
			// A new adapter is built on each call rather than refreshing the old one.
			OBDHistoryAdapter mAdapter = new OBDHistoryAdapter(this, mList);
			mLvHistory.setAdapter(mAdapter);
		} else {
			// With no records, the container's children, the list view included, are replaced by a
			// single centered message.
			mLlHistory.removeAllViews();
			TextView mTextView = new TextView(this);
			mTextView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			mTextView.setText(Text.noHistory);
			OBDUtil.setTextAttr(((Double) OBDUiActivity.m_Al.get(4)).doubleValue(), mTextView);
			mTextView.setGravity(Gravity.CENTER);
			mLlHistory.addView(mTextView);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only acts when records exist; position indexes mList, the same list the adapter was
		// built from.
		if (mList.size() > 0) {
			mCarInfo = mList.get(position);
			Intent mIntent = new Intent(OBDHistoryActivity.this,
					OBDHistorySystemListActivity.class);
			startActivity(mIntent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Single menu item with id 1, which onOptionsItemSelected handles by closing the screen.
		menu.add(Menu.NONE, 1, 0, Text.cancle);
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
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Stores the pressed record in the same static field used by taps, so the dialog's handler
		// reads it when confirmed.
		mCarInfo = mList.get(position);
		builder = new AlertDialog.Builder(this);
		builder.setMessage(Text.deletRecord);
		builder.setPositiveButton(OBDUiActivity.Text.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Deletion matches on the record's time in each table in turn: vehicle
						// record, vehicle info, fault codes, then data streams.
						String strCreatTime = mCarInfo.getTime();
						String strPathName = mCarInfo.getPathName();
						deletCarInfor(strCreatTime, strPathName);
						deletVerInfor(strCreatTime, strPathName);
						deletDtcInfor(strCreatTime, strPathName);
						deletDsInfor(strCreatTime, strPathName);
						mAlertDialog.dismiss();
						// Calls onRestart directly to re-query and rebuild the list after the
						// deletion.
						onRestart();

					}
				});
		builder.setNegativeButton(OBDUiActivity.Text.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						mAlertDialog.dismiss();
					}
				});
		mAlertDialog = builder.create();
		// Neither back nor a touch outside dismisses the dialog, so one of the two buttons must be
		// chosen.
		mAlertDialog.setCancelable(false);
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.show();
		// Returning true consumes the long press so onItemClick does not also fire.
		return true;
	}

	private boolean deletCarInfor(String strCreatTime,String strPathName) {
		// The only field set on the entity passed to the DAO is the time.
		CarInfo mCarInfo = new CarInfo();
		mCarInfo.setTime(strCreatTime);
		return OBDUiActivity.mObdBaseDAO.delCarInfo(mCarInfo);
	}

	private boolean deletVerInfor(String strCreatTime,String strPathName) {
		CarCheckCarInfo mCarCheckCarInfo = new CarCheckCarInfo();
		mCarCheckCarInfo.setTime(strCreatTime);
		return OBDUiActivity.mCarCheckCarInfoDAO.delCarCheckCarInfo(mCarCheckCarInfo);
	}

	private boolean deletDtcInfor(String strCreatTime,String strPathName) {
		CarCheckReadFaultCode mCarCheckReadFaultCode = new CarCheckReadFaultCode();
		mCarCheckReadFaultCode.setTime(strCreatTime);
		return OBDUiActivity.mCarCheckReadFaultCodeDAO.delCarCheckReadFaultCode(mCarCheckReadFaultCode);
	}

	private boolean deletDsInfor(String strCreatTime,String strPathName) {
		CarCheckDataStreamEntity mCarCheckDataStreamEntity = new CarCheckDataStreamEntity();
		mCarCheckDataStreamEntity.setTime(strCreatTime);
		return OBDUiActivity.mCarCheckItemDataStreamDAO.delCarCheckItemDataStream(mCarCheckDataStreamEntity);
	}

}
