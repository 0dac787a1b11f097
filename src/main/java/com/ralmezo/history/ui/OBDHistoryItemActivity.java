/*
 * Shows a fixed menu of seven history views for one ECU and opens the matching time-list screen
 * when a row is tapped. init reads the ECU ID from the launching intent, fills the list with
 * labels from the shared text table, and then sizes the ListView from its rows. Rows 0 to 2 first
 * call SystemListIsEmpty and show a toast instead of opening when it reports no data. Row 3 passes
 * the car name and time instead of the ECU ID, and rows 4 to 6 pick their target from a class
 * array. Every helper reads the static OBDHistoryActivity.mCarInfo, so that record must be set
 * before this screen opens.
 */
package com.ralmezo.history.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.comm.Binary;
import com.ralmezo.comm.Frame;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDScrollViewAndListview;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

/**
 * Screen listing the history views (fault codes, data stream, car info, freeze frame and the
 * three dashboard modes) for one ECU, each opening a time list for the ECU ID it was started with.
 */
public class OBDHistoryItemActivity extends Activity {

	/**
	 * Copied from the static OBDUiActivity.Text when the activity object is constructed, so that
	 * table must already be loaded by then.
	 */
	StringTextLib Text = OBDUiActivity.Text;
	ListView mLv_historyItem_check = null;
	TextView mTvHistoryItemTitle = null;
	TextView mTvHistoryItemCheckTitle = null;

	/**
	 * Filled by putDataToSystemListBuffer with one display name per entry of SystemList, in the
	 * same order, and shown as the items of the ChooseSystem dialog.
	 */
	String[] strSystemListBuffer;
	/**
	 * Index of the entry last tapped in the ChooseSystem dialog; it stays -1 until a tap.
	 */
	int System = -1;
	int EcuID = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_item);
		init();
	}

	private void init() {
		// A missing extra gives 0, not the field's initial -1.
		EcuID = getIntent().getIntExtra("EcuID", 0);

		mTvHistoryItemTitle = (TextView) findViewById(R.id.tv_historyItemTitle);
		// Element 4 of the shared OBDUiActivity.m_Al must be a Double, or this cast throws
		// ClassCastException.
		OBDUtil.setTitleAttr((Double) OBDUiActivity.m_Al.get(4),
				mTvHistoryItemTitle);
		mTvHistoryItemTitle.setText(Text.history);

		mTvHistoryItemCheckTitle = (TextView) findViewById(R.id.tv_historyItemCheckTitle);
		mTvHistoryItemCheckTitle.setText(Text.check);

		mLv_historyItem_check = (ListView) findViewById(R.id.lv_historyItem_check);

		// The order of these labels is the position contract used by the click listener: 0 fault
		// code, 1 data stream, 2 car info, 3 freeze frame, and 4 to 6 the modes array in the same
		// order.
		String[] check = { Text.readFaultCode, Text.dataSteamData, Text.carInfo,
				Text.freezeFrameData, Text.idlingMode, Text.cruiseMode, Text.sportsMode };

		ArrayAdapter<String> mCheckAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, check);
		mLv_historyItem_check.setAdapter(mCheckAdapter);

		// Runs after setAdapter so that the rows it measures already exist.
		OBDScrollViewAndListview.setListViewHeightBasedOnChildren(mLv_historyItem_check);
		// 为ListView注册事件处理器
		mLv_historyItem_check.setOnItemClickListener(mOnItemClickListener);
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Only the history list is handled; clicks from any other parent fall through to
			// default and do nothing.
			switch (parent.getId()) {
			case R.id.lv_historyItem_check:
				// 跳转界面
				Intent mIntent = null;

				if (position == 0) {

					// The same empty check guards rows 0, 1 and 2, so each of those opens only
					// when at least one system entry has real ID bytes.
					if (SystemListIsEmpty()) {
						Toast.makeText(OBDHistoryItemActivity.this, "无历史信息！",
								Toast.LENGTH_LONG).show();
					} else{
						mIntent = new Intent(OBDHistoryItemActivity.this,
								OBDHistoryItemCheckReadFaultCodeTimeActivity.class);
						mIntent.putExtra("EcuID", EcuID);
						startActivity(mIntent);
					}
				}

				if (position == 1) {
					if (SystemListIsEmpty()) {
						Toast.makeText(OBDHistoryItemActivity.this, "无历史信息！",
								Toast.LENGTH_LONG).show();
					} else {
						mIntent = new Intent(OBDHistoryItemActivity.this,
								OBDHistoryItemCheckDataStreamTimeActivity.class);
						mIntent.putExtra("EcuID", EcuID);
						startActivity(mIntent);
					}

				}

				if (position == 2) {
					if (SystemListIsEmpty()) {
						Toast.makeText(OBDHistoryItemActivity.this, "无历史信息！",
								Toast.LENGTH_LONG).show();
					} else {
						mIntent = new Intent(OBDHistoryItemActivity.this,
								OBDHistoryItemCheckCarInfoTimeActivity.class);
						mIntent.putExtra("EcuID", EcuID);
						startActivity(mIntent);
					}

				}

				// 冻结帧按车辆(carTypes, time)保存, 仪表盘快照按ECU保存
				if (position == 3) {
					// Freeze-frame history is looked up by car name and time, so this row skips
					// the system-list check and sends no EcuID.
					mIntent = new Intent(OBDHistoryItemActivity.this,
							OBDHistoryItemCheckFreezeFrameDataTimeActivity.class);
					mIntent.putExtra("carTypes", OBDHistoryActivity.mCarInfo.getCarName());
					mIntent.putExtra("time", OBDHistoryActivity.mCarInfo.getTime());
					startActivity(mIntent);
				}

				// Positions 4, 5 and 6 map to modes[0], modes[1] and modes[2]; for example,
				// position 5 gives 5 - 4 = 1, the cruise screen. Any row added after the seventh
				// would index past this array and throw.
				if (position > 3) {
					Class<?>[] modes = { OBDHistoryItemRapidTimeActivity.class,
							OBDHistoryItemCruiseTimeActivity.class, OBDHistoryItemSportsTimeActivity.class };
					mIntent = new Intent(OBDHistoryItemActivity.this, modes[position - 4]);
					mIntent.putExtra("EcuID", EcuID);
					startActivity(mIntent);
				}

				break;

			default:
				break;
			}
		}
	};

	// 判断system列表是否为空
	public boolean SystemListIsEmpty() {
		// Returns true when the list is null or has no entries, or when every entry has bytes 2 to
		// 5 all equal to 0xff. The loop returns false at the first entry where any of those four
		// bytes differs.
		boolean isEmpty = true;
		if (OBDHistoryActivity.mCarInfo.getAvailableSystemList() == null
				|| OBDHistoryActivity.mCarInfo.getAvailableSystemList().count() == 0) {
			isEmpty = true;
		} else {
			for (int i = 0; i < OBDHistoryActivity.mCarInfo
					.getAvailableSystemList().count(); i++) {
				Binary tmp = (Binary) OBDHistoryActivity.mCarInfo
						.getAvailableSystemList().get(i);
				if (tmp.charAt(2) != 0xff || tmp.charAt(3) != 0xff
						|| tmp.charAt(4) != 0xff || tmp.charAt(5) != 0xff) {
					isEmpty = false;
					return isEmpty;
				}
			}
		}
		return isEmpty;
	}

	// 根据system列表，获取发动机地址
	public int EngineisSupp() {
		// This local shadows the EcuID field, so this method never changes the field.
		int EcuID = -1;
		if (OBDHistoryActivity.mCarInfo.getAvailableSystemList() == null
				|| OBDHistoryActivity.mCarInfo.getAvailableSystemList()
						.count() == 0) {
			return -1;
		}
		for (int i = 0; i < OBDHistoryActivity.mCarInfo
				.getAvailableSystemList().count(); i++) {
			Binary tmp = (Binary) OBDHistoryActivity.mCarInfo
					.getAvailableSystemList().get(i);
			// The first entry whose byte 0 is 0x01 wins, and later matches are ignored. If no
			// entry matches, the method returns -1.
			if (tmp.charAt(0) == (byte) 0x01) {
				// Bytes 2 to 5 are combined high byte first; for example, the bytes 0x00, 0x00,
				// 0x01, 0x02 give 0x01 * 0x100 + 0x02 = 258.
				EcuID = tmp.charAt(2) * 0x01000000 + tmp.charAt(3) * 0x00010000
						+ tmp.charAt(4) * 0x00000100 + tmp.charAt(5);

				break;
			}
		}
		return EcuID;
	}

	// 查询当前的System列表
	public void ChooseSystem() {
		// The dialog lists strSystemListBuffer, so putDataToSystemListBuffer must run first for it
		// to have items. Tapping an item only records its index in System, and Cancel dismisses
		// without changing System.
		final AlertDialog.Builder b = new AlertDialog.Builder(
				OBDHistoryItemActivity.this);
		b.setTitle(OBDHistoryActivity.mCarInfo.getCarName());
		b.setItems(strSystemListBuffer, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				System = which;
			}
		});
		b.setNegativeButton(Text.cancle,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		b.create().show();
	}

	public void putDataToSystemListBuffer() {

		// Six-byte index key with the low 16 bits of the car ID in bytes 2 and 3 and zeros
		// elsewhere; for example, car ID 0x1234 gives {0, 0, 0x12, 0x34, 0, 0}.
		byte[] indexID = new byte[] {
				0,
				0,
				(byte) ((OBDHistoryActivity.mCarInfo.getCarID() & 0xff00) >> 8),
				(byte) (OBDHistoryActivity.mCarInfo.getCarID() & 0x00ff), 0, 0 };
		SystemList = OBDUiActivity.db.SearchIndexByID(indexID);
		// The buffer is sized from the search result, so each name lines up with SystemList entry
		// i.
		strSystemListBuffer = new String[SystemList.count()];
		for (int i = 0; i < SystemList.count(); i++) {
			// Each text key is all zeros except byte 5, which takes byte 0 of the matching system
			// entry.
			byte[] txtID = { 0, 0, 0, 0, 0, 0 };
			txtID[5] = (byte) (((Binary) SystemList.get(i)).charAt(0));
			String str = OBDUiActivity.db.SearchTextByID(txtID);
			strSystemListBuffer[i] = str;
		}

	}

	/**
	 * Holds the result of the last SearchIndexByID call; putDataToSystemListBuffer replaces the
	 * initial empty Frame.
	 */
	Frame SystemList = new Frame();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The activity is finished, and the key event is still passed to super.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item ID 1 matches case 1 in onOptionsItemSelected, which finishes the screen.
		menu.add(0, 1, 0, Text.cancle);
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
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
}
