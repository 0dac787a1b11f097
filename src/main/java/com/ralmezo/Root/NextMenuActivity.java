/*
 * Shows one level of a diagnostic menu that is read from the shared database held by
 * OBDUiActivity, starting at the node address passed in the launching intent. onCreate reads the
 * extras, init styles the header, and putRootToList fills NodeList and strMenuBuffer before the
 * list adapter is built. Tapping an entry with a child address opens another NextMenuActivity on
 * that child's chain. Tapping any other entry looks up its task ID and routes by the task's sheet
 * number to a car info, fault-code read, fault-code clear or data-stream action. The ECU ID from
 * the intent is passed on to the submenus and function screens it starts.
 */
package com.ralmezo.Root;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.check.ui.OBDCheckUiCarInfoActivity;
import com.ralmezo.check.ui.OBDCheckUiDataStreamActivity;
import com.ralmezo.check.ui.OBDCheckUiReadFaultCodeActivity;
import com.ralmezo.file.CDataBase;
import com.ralmezo.file.RootItem;
import com.ralmezo.file.ST_INDEX;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.List;

public class NextMenuActivity extends Activity {
	ListView mListView = null;
	/**
	 * Index-aligned with MenuList and strMenuBuffer, so a list position selects its node.
	 */
	List<RootItem> NodeList = new ArrayList<RootItem>();
	List<String> MenuList = new ArrayList<String>();
	String strMenuBuffer[] = null;
	byte childAddr[] = null;

	byte dbFile[] = null;
	CDataBase db = null;

	/**
	 * Holds the task ID of the most recently tapped function entry.
	 */
	int funcID;
	int EcuID;
	String NodeName;

	LinearLayout mLlItemList = null;
	ListView mLvItemList = null;
	TextView mTvNodeName = null;

	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.root_menu);
		Intent intent = getIntent();
		// Address of the first node at this level; the sibling walk in putRootToList starts here.
		childAddr = intent.getByteArrayExtra("childNodeAddr");
		NodeName = intent.getStringExtra("NodeName");
		// Defaults to 0 when the launcher did not supply an ECU ID.
		EcuID = intent.getIntExtra("EcuID", 0);
		// init must come after NodeName is read because it shows it as the title, and
		// putRootToList must finish before the adapter below uses strMenuBuffer.
		init();
		putRootToList();
		mLvItemList.setAdapter(new ArrayAdapter(NextMenuActivity.this,
				android.R.layout.simple_list_item_1, strMenuBuffer));
		mLvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent();
				int addr = 0;
				// The four childAddr bytes are combined big-endian: for example, {0x00, 0x00,
				// 0x01, 0x20} gives 0x120 = 288, which is nonzero, so the entry opens a submenu.
				int temp1 = (NodeList.get(position).childAddr[0] & 0xff) << 24;
				int temp2 = (NodeList.get(position).childAddr[1] & 0xff) << 16;
				int temp3 = (NodeList.get(position).childAddr[2] & 0xff) << 8;
				int temp4 = (NodeList.get(position).childAddr[3]);
				addr = ((temp1 + temp2 + temp3 + temp4) & 0xffffffff);
				// a node with a child address opens a submenu, otherwise it is a function
				if (addr != 0) {
					intent.putExtra("childNodeAddr",
							NodeList.get(position).childAddr);
					intent.putExtra("NodeName", NodeList.get(position).strTxt);
					intent.putExtra("EcuID", EcuID);
					intent.setClass(NextMenuActivity.this,
							NextMenuActivity.class);
					startActivity(intent);
				} else {
					// Both IDs are stored as byte arrays in the node and are converted through
					// db.byteToint before dispatch.
					funcID = db.byteToint(NodeList.get(position).taskID);
					int paraID = db
							.byteToint(NodeList.get(position).parameterID);
					String funcName = NodeList.get(position).strTxt;
					func(funcID, paraID, funcName);
				}
			}
		});

		super.onCreate(savedInstanceState);
	}

	public void init() {

		mLlItemList = (LinearLayout) findViewById(R.id.ll_item_list);
		mLvItemList = (ListView) findViewById(R.id.item_list);
		mTvNodeName = (TextView) findViewById(R.id.node_name);
		mTvNodeName.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTvNodeName.setText(NodeName);
		mTvNodeName.setTextSize(OBDUiActivity.dispConfig.fontSize);

	}

	/**
	 * Walks the sibling chain through the menu table (iposMENU, headerMENU) and stops when the
	 * four nextAddr bytes are all zero. NodeList and MenuList grow together, so a list position
	 * picks the matching node in the click handler.
	 */
	private void putRootToList() {
		// The database is a static loaded by OBDUiActivity and must already be populated when this
		// screen opens.
		db = OBDUiActivity.db;

		RootItem temp = new RootItem(childAddr);
		db.putDataToNode(temp, db.iposMENU, db.headerMENU);
		NodeList.add(temp);
		MenuList.add(temp.strTxt);
		int addr = temp.nextAddr[0] | temp.nextAddr[1] | temp.nextAddr[2]
				| temp.nextAddr[3];
		while (addr != 0) {
			temp = new RootItem(temp.nextAddr);
			db.putDataToNode(temp, db.iposMENU, db.headerMENU);
			NodeList.add(temp);
			MenuList.add(temp.strTxt);
			addr = temp.nextAddr[0] | temp.nextAddr[1] | temp.nextAddr[2]
					| temp.nextAddr[3];
		}

		// Copies the titles into an array because the ArrayAdapter is built from strMenuBuffer.
		strMenuBuffer = new String[MenuList.size()];
		for (int j = 0; j < MenuList.size(); j++) {
			strMenuBuffer[j] = MenuList.get(j);
		}

	}

	private void func(int tid, int pid, String FuncName) {
		// A non-null result carries the sheet number that chooses the action. On null, a toast
		// shows the raw task and parameter IDs instead.
		ST_INDEX TaskID = db.searchFunc(tid);
		if (TaskID != null) {
			switch (TaskID.sheet)
			{
			case 3: // readinfor
				openReadInforActivity(tid, pid, FuncName);
				break;
			case 4: // read dtc
				openReadDtcActivity(tid, pid, FuncName);
				break;

			case 5: // clr dtc
				openClrDtcActivity(tid, pid, FuncName);
				break;

			case 6: // read datastream
				openReadDsActivity(tid, pid, FuncName);
				break;
			default:
				// Unknown sheet numbers are shown in a toast after the resource text so the value
				// can be seen.
				Toast.makeText(
						NextMenuActivity.this,
						getResources().getString(
								R.string.undefine_Function_ID)
								+ TaskID.sheet + "!!!", Toast.LENGTH_LONG)
						.show();
				break;
			}// switch

		} else {
			Toast.makeText(NextMenuActivity.this,
					"task ID=" + tid + ",para ID=" + pid, Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Starts the car info screen with the task ID, parameter ID, entry title and ECU ID as extras.
	 * The other screen openers use the same extras.
	 */
	private void openReadInforActivity(int tid, int pid, String FuncName) {
		Intent intent = new Intent();
		intent.putExtra("funcID", tid);
		intent.putExtra("paraID", pid);
		intent.putExtra("funcName", FuncName);
		intent.putExtra("EcuID", EcuID);

		intent.setClass(NextMenuActivity.this, OBDCheckUiCarInfoActivity.class);
		startActivity(intent);
	}

	private void openReadDtcActivity(int tid, int pid, String FuncName) {

		Intent intent = new Intent();
		intent.putExtra("funcID", tid);
		intent.putExtra("paraID", pid);
		intent.putExtra("funcName", FuncName);
		intent.putExtra("EcuID", EcuID);

		intent.setClass(NextMenuActivity.this,
				OBDCheckUiReadFaultCodeActivity.class);
		startActivity(intent);
	}

	private void openClrDtcActivity(int tid, int pid, String FuncName) {

		// No screen is started for clearing; a confirmation dialog asks first, and Cancel simply
		// dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(OBDUiActivity.Text.SureDelTroubleCode);
		builder.setNegativeButton(OBDUiActivity.Text.cancel,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.setPositiveButton(OBDUiActivity.Text.yes,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// The clear runs directly inside the button handler, and its boolean
						// result decides which follow-up dialog appears.
						if (ClrDtc() == false) {
							// 如果清除失败，提示是否断开连接，重新连接。
							AlertDialog.Builder builder = new AlertDialog.Builder(
									NextMenuActivity.this);
							builder.setTitle(OBDUiActivity.Text.ClearTroubleCodeFial);
							builder.setPositiveButton(OBDUiActivity.Text.yes,
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											// The connection flag is cleared before Bluetooth is
											// closed so that OBDUiActivity starts in a
											// disconnected state.
											OBDUiActivity.isConnectVCI = false;
											OBDUiActivity.CloseBluetooth();
											Intent mIntent = new Intent(
													NextMenuActivity.this,
													OBDUiActivity.class);
											// CLEAR_TOP removes the menu screens above an existing
											// OBDUiActivity in the task, and finish() also closes
											// this screen.
											mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(mIntent);
											finish();
										}

									});
							builder.create().show();
						} else {
							// 显示清除成功
							AlertDialog.Builder builder = new AlertDialog.Builder(
									NextMenuActivity.this);
							builder.setTitle(OBDUiActivity.Text.ClearTroubleCodeOK);
							builder.setPositiveButton(OBDUiActivity.Text.yes,
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {

										}

									});
							builder.create().show();
						}

					}
				});
		builder.create().show();

	}

	public boolean ClrDtc() {
		// Delegates to the shared diagnostic object on OBDUiActivity and returns its success flag
		// unchanged.
		return OBDUiActivity.m_diag.ClearDtc();

	}

	private void openReadDsActivity(int tid, int pid, String FuncName) {
		// Opens the data-stream screen with the same extras as the other function screens.
		Intent intent = new Intent();
		intent.putExtra("funcID", tid);
		intent.putExtra("paraID", pid);
		intent.putExtra("funcName", FuncName);
		intent.putExtra("EcuID", EcuID);

		intent.setClass(NextMenuActivity.this,
				OBDCheckUiDataStreamActivity.class);
		startActivity(intent);

	}

}
