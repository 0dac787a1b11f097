/*
 * Shows the top diagnostic menu for the connected control unit, which is built from a linked list
 * of menu nodes in the shared database. onCreate sets up the progress dialog and handler, then
 * calls putRootToList, which fills NodeList, MenuList and strMenuBuffer in the same order so that
 * a list position indexes all three. Tapping an item either opens NextMenuActivity for a node with
 * children or dispatches a leaf node's task id to a function screen. Clearing fault codes moves
 * between a worker thread and the main-thread handler through message codes 100, 1 and 2.
 */
package com.ralmezo.Root;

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
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends Activity {

	//**************************对话框用常量************************************
	public static final int ENTERING          		= -1;  // 正在进入诊断系统
	public static final int ENTER_SYSTEM_ERROR      = 0;   // 进入诊断系统异常
	public static final int ENTER_SYSTEM_OK      	= 1;   // 进入诊断系统成功


	ListView mListView = null;
	List<RootItem> NodeList = new ArrayList<RootItem>();
	List<String> MenuList = new ArrayList<String>();
	String[] strMenuBuffer = new String[0];
	int EcuID;
	String SystemName;
	byte[] dbFile = null;
	CDataBase db = null;
	ProgressDialog m_Dialog = null;

	Handler mainHandler = null;
	Message msg = null;
	AlertDialog mAlertDialog = null;
	
	LinearLayout mLlItemList = null;
	ListView mLvItemList = null;
	int menuID;
	int funcID;
	
	
	TextView mTvNodeName = null;

	//****************************对话框类变量************************************
	public static ProgressDialog mDialog = null;	
	/**
	 * Both static fields are shared with getProgressDialog; info holds the current dialog text.
	 */
	public static TextView view = null;
	public static String info = "";

	
	
	/**
	 * Must run before putRootToList and before any message is posted, because mainHandler and
	 * mDialog are created here.
	 */
	public void initProgressDialog(){
	    
		mainHandler = new MyHanlder(getMainLooper());

		
		info =  getString(R.string.progressDialogInfo);
		mDialog = new ProgressDialog(this);
		mDialog.setProgressStyle(ProgressDialog. STYLE_SPINNER);
		mDialog.setIndeterminate(false);

		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}
	
	/**
	 * Rewrites the message view of the given dialog with info, using three lines and cutting long
	 * text in the middle.
	 */
	public static void getProgressDialog(ProgressDialog mDialog){
		view = (TextView)mDialog.findViewById (android.R.id.message);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setLines(3);
		view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		view.setText(info);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.root_menu);
		Intent intent = getIntent();
		// menuID is only used in the not-found log line of putRootToList.
		menuID = intent.getIntExtra("MenuID", 0);
		SystemName = intent.getStringExtra("SystemName");
		EcuID = intent.getIntExtra("EcuID", 0);
		
		initProgressDialog();

		init();
		// Fills strMenuBuffer, which the adapter below needs. If the menu ID is not found, the
		// buffer stays empty.
		putRootToList();
		
		mLvItemList.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, strMenuBuffer));
		mLvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long id) {
						Intent intent = new Intent();
						// Reads the four child-address bytes as a big-endian int. For example,
						// {0,1,2,3} gives 65536 + 512 + 3 = 66051.
						int childAddr = ((NodeList.get(position).childAddr[0] & 0xff) * 16777216
								+ (NodeList.get(position).childAddr[1] & 0xff) * 65536
								+ (NodeList.get(position).childAddr[2] & 0xff) * 256 
								+ (NodeList.get(position).childAddr[3] & 0xff));
						// A nonzero child address means the node has a submenu; zero marks a leaf
						// that runs a function.
						if (childAddr != 0) // The child address is not zero
						{
							intent.putExtra("childNodeAddr",
									NodeList.get(position).childAddr);
							intent.putExtra("NodeName",
									NodeList.get(position).strTxt);
							intent.putExtra("EcuID", EcuID);
							intent.setClass(MenuActivity.this, NextMenuActivity.class);
							startActivity(intent);
						} else // The child address is zero
						{
							// For a leaf, the task and parameter ids are converted from their byte
							// form and passed to func along with the label.
							funcID = db.byteToint(NodeList.get(position).taskID);
							int paraID = db.byteToint(NodeList.get(position).parameterID);
							String funcName = NodeList.get(position).strTxt;
							func(funcID, paraID, funcName);
						}
					}
				});
		super.onCreate(savedInstanceState);
	}

	public void init() {
		mLlItemList = (LinearLayout) findViewById(R.id.ll_item_list);
		mLvItemList = (ListView)findViewById(R.id.item_list);
		mTvNodeName = (TextView) findViewById(R.id.node_name);
		mTvNodeName.setText(SystemName);
		// Element 4 of m_Al must be a Double, or the cast throws.
		OBDUtil.setTitleAttr((Double)OBDUiActivity.m_Al.get(4), mTvNodeName);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Demo sessions never opened a real system, so only a real session is exited before the
		// connection flag is cleared.
		if ((OBDUiActivity.m_diag != null) && !OBDUiActivity.demo) {
			OBDUiActivity.m_diag.ExitSystem(0);
		}
		OBDUiActivity.isConnectVehicle = false;
		updateFloating(this);
	}

	public void updateFloating(Context mContext){
		// Asks any receiver registered for this action to refresh its floating view.
		Intent mIntent = new Intent("myServiceBroadcastReceiver");
		mIntent.putExtra("updateFloating", "updateFloating");
		mContext.sendBroadcast(mIntent);
	}
	
	/**
	 * Requires m_diag to be set, because Diagnose runs with the car ID to fill MenuID before the
	 * lookup. The root node is read only to reach its first child, which becomes the first list
	 * entry. The loop then follows nextAddr until the sum of its four bytes is 0.
	 */
	private boolean putRootToList() {
		boolean result=false;
		db = OBDUiActivity.db;
		
		OBDUiActivity.m_diag.Diagnose(OBDUiActivity.carInfo.getCarID());
		
		int MenuAddr = db.SearchMenuID(OBDUiActivity.m_diag.MenuID);
		
		if (MenuAddr != 0) {
			RootItem root = new RootItem(MenuAddr);
			db.putDataToNode(root, db.iposMENU, db.headerMENU);
			RootItem node = new RootItem(root.childAddr);
			db.putDataToNode(node, db.iposMENU, db.headerMENU);
			NodeList.add(node);
			MenuList.add(node.strTxt);
			int nodeAddr = (node.nextAddr[0] & 0xff) + (node.nextAddr[1] & 0xff) + (node.nextAddr[2] & 0xff)
					+ (node.nextAddr[3] & 0xff);
			// For example, nextAddr {0,0,0,0} ends the walk, while any nonzero byte reads another
			// node.
			while (nodeAddr != 0) {
				node = new RootItem(node.nextAddr);
				db.putDataToNode(node, db.iposMENU, db.headerMENU);
				NodeList.add(node);
				MenuList.add(node.strTxt);
				
				
				nodeAddr = (node.nextAddr[0] & 0xff) + (node.nextAddr[1] & 0xff) + (node.nextAddr[2] & 0xff)
						+ (node.nextAddr[3] & 0xff);
			}
			
			// Copies MenuList into the array in the same order, so adapter positions match
			// NodeList indexes.
			strMenuBuffer = new String[MenuList.size()];

			for (int i = 0; i < MenuList.size(); i++){
				strMenuBuffer[i] = MenuList.get(i);
				
			}
			return true;
		}
		System.out.println("MenuID:"+menuID+"未能找到!!!");
		return result;
	}

	private void func(int funcID, int paraID, String funcName) {
		// Only the low 8 bits select the case, so funcID 0x101 opens the fault-code screen just as
		// 1 does.
		switch ((byte) funcID) {
		case 0: // FID_INFOR 读电脑信息
			openReadInforActivity(funcID, paraID, funcName);
			break;
		case 1: // FID_DTC 读故障码
			openReadDtcActivity(funcID, paraID, funcName);
			break;
		case 2: // FID_CLR_DTC 清空故障码
			openClrDtcActivity(funcID, paraID, funcName);
			break;
		case 3: // FID_DS 动态数据流
			openReadDsActivity(funcID, paraID, funcName);
			break;
		default:
			// The toast shows the full funcID, not the truncated byte that was matched.
			Toast.makeText(this, getResources().getString(R.string.undefine_Function_ID)  + funcID + "!!!",
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	
	/**
	 * 打开电脑信息界面
	 * */
	private void openReadInforActivity(int funcID, int paraID, String funcName) {
		Intent intent = new Intent();
		intent.putExtra("funcID", funcID);
		intent.putExtra("paraID", paraID);
		intent.putExtra("funcName", funcName);
		intent.putExtra("EcuID", EcuID);
		intent.setClass(this, OBDCheckUiCarInfoActivity.class);
		startActivity(intent);

	}
	
	
	/**
	 * 打开故障诊断码界面
	 * */
	private void openReadDtcActivity(int funcID, int paraID, String funcName) {
		Intent intent = new Intent();
		intent.putExtra("funcID", funcID);
		intent.putExtra("paraID", paraID);
		intent.putExtra("funcName", funcName);
		intent.putExtra("EcuID", EcuID);
		intent.setClass(this, OBDCheckUiReadFaultCodeActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 打开清除故障码界面
	 * */
	private void openClrDtcActivity(int funcID, int paraID, String funcName) {
		// The negative button only closes the dialog. The positive button starts a thread that
		// posts 100 to mainHandler, and the handler then shows the progress dialog and runs ClrDtc
		// on another thread.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(OBDUiActivity.Text.SureDelTroubleCode);
        builder.setNegativeButton(OBDUiActivity.Text.cancel,new DialogInterface.OnClickListener(){
		            	 
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			
			}});
		        
		builder.setPositiveButton(OBDUiActivity.Text.yes,new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				// mAlertDialog is assigned before show, so it is set by the time this click
				// arrives.
				mAlertDialog.dismiss();
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Message m = mainHandler.obtainMessage();
						m.what = 100;
						mainHandler.sendMessage(m);
					}
				}).start();
			}

		});
			mAlertDialog = builder.create();
			mAlertDialog.show();
		}


		/**
		 * Runs on a worker thread and reports through mainHandler: 1 for success, 2 for failure.
		 * With no m_diag, result stays true and success is shown.
		 */
		private void ClrDtc() {
			boolean result = true;
			if( OBDUiActivity.m_diag!=null ){
				result = OBDUiActivity.m_diag.ClearDtc();
			}
			msg = new Message();
			
			if (result) {
				msg.what = 1;	
			}else{
				msg.what = 2;
			}
			mainHandler.sendMessage(msg);
		}
	
	/**
	 * 	openReadDsActivity
	 * @param funcID
	 * @param paraID
	 * @param funcName
	 */
	private void openReadDsActivity(int funcID, int paraID, String funcName) {
		Intent intent = new Intent();
		intent.putExtra("funcID", funcID);
		intent.putExtra("paraID", paraID);
		intent.putExtra("funcName", funcName);
		intent.putExtra("EcuID", EcuID);
		intent.setClass(this, OBDCheckUiDataStreamActivity.class);
		startActivity(intent);
	}
	
	
	/**
	 * Dispatches the clear-fault-code steps on the thread that created it: 100 starts the work, 1
	 * and 2 show the outcome, and 0 updates the progress text.
	 */
	class MyHanlder extends Handler{

		/**
		 * The looper argument is not passed on, so the implicit Handler() binds to the
		 * constructing thread, which is the main thread via onCreate.
		 */
		public MyHanlder(Looper mainLooper) {
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 100:
				mDialog.setMessage(OBDUiActivity.Text.progressDialogInfo);
				mDialog.show();
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						ClrDtc();
					}
				}).start();
				
				break;
			case 1: // 清除故障码成功
				mDialog.dismiss();
				AlertDialog.Builder builder1 = new AlertDialog.Builder(MenuActivity.this);
				builder1.setTitle(OBDUiActivity.Text.ClearTroubleCodeOK);
				builder1.setPositiveButton(OBDUiActivity.Text.yes,new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
					
				});
				builder1.create().show();
				
				break;
			case 2: // 清除故障码失败
				mDialog.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity.this);
				builder.setTitle(OBDUiActivity.Text.ClearTroubleCodeFial);
				builder.setPositiveButton(OBDUiActivity.Text.yes,new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// After a failed clear, the link is dropped and the user returns to an
						// existing SystemListActivity with the screens above it cleared. finish
						// then triggers onDestroy, which exits the system.
						OBDUiActivity.commbox.controlCommLink(0);
						OBDUiActivity.isConnectVehicle = false;
						updateFloating(MenuActivity.this);
						Intent mIntent = new Intent(MenuActivity.this, SystemListActivity.class);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(mIntent);
						finish();
						
					}
				});
				builder.create().show();
				break;
			case 0:
					// msg.obj must be a String, or the cast throws.
					info = (String)msg.obj;
					getProgressDialog(mDialog);
				break;
			default:
				break;
			}
		}
		
	}
}
