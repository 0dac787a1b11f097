/*
 * Lists a vehicle's diagnostic systems, probes their control units and opens a chosen system's
 * menu. onCreate shows a progress dialog and starts VehicleScan, whose worker thread runs
 * putRootToList to build one 10-entry record per system in OBDUiActivity.carInfo (system id,
 * scanned flag, 4-byte ecuID, 4-byte param). putDataToSystemListBuffer then turns those records
 * into name/status rows. The worker posts numbered messages to mHandler, which runs on the UI
 * thread, saves through save2Sql, rebinds the list and closes the dialog. A list click starts
 * SystemScan, which either assigns an ECU with scan or connects through EnterSystem, then starts
 * MenuActivity. The worker threads and the UI thread share notice, ClickID, AutoScanStop and
 * NormalExit.
 */
package com.ralmezo.Root;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.Diag.VAG401;
import com.ralmezo.comm.Binary;
import com.ralmezo.comm.Frame;
import com.ralmezo.entity.CarInfo;
import com.ralmezo.file.CDataBase;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDCheckItemPrepareAdapter;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.DebugInfo;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemListActivity extends Activity {

	/**
	 * Set in onCreate; putDataToSystemListBuffer sends its broadcast through it and the 800 toast
	 * builds its image with it.
	 */
	public static Context mContext;
	/**
	 * Message view of the progress dialog, looked up again on every getProgressDialog call.
	 */
	public static TextView view = null;
	/**
	 * Text for the progress dialog; worker threads write it and then post message 100 so the UI
	 * thread copies it into the dialog.
	 */
	static String notice = "";
	/**
	 * System index read from the database on each putRootToList call; scan reads each entry as id,
	 * candidate count and 8-byte candidate pairs, and SystemScan indexes it with ClickID.
	 */
	Frame SystemList;
	int funcID;
	private Toast toast;
	ListView mListView = null;
	List<HashMap<String, String>> SystemListBuffer = new ArrayList<HashMap<String, String>>();
	CDataBase db = null;
	/**
	 * Set by the AutoScan menu item; makes putRootToList discard the stored list and probe every
	 * system, and is reset once the list is built.
	 */
	boolean autoScan = false;
	ProgressDialog mDialog = null;
	StringTextLib Text = OBDUiActivity.Text;
	Message msg = null;
	/**
	 * Raised by the dialog's dismiss listener when the user cancels; putRootToList, EnterSystem
	 * and SystemScan check it and stop early.
	 */
	boolean AutoScanStop = false;
	/**
	 * The handler sets this before each dismiss it makes, so the dismiss listener can tell it
	 * apart from a user cancel.
	 */
	boolean NormalExit = false;
	/**
	 * -1 marks an ECU or param that was never scanned or was not found; four 0xff bytes decode
	 * back to it.
	 */
	public static final int ENTERING = -1;
    public static final int ENTER_SYSTEM_OK = 1;
    public static final int ENTER_SYSTEM_ERROR = 0;
 
	
    /**
     * findViewById on the dialog only finds the message view once the dialog has been shown, which
     * is why every caller calls show before posting message 100. The middle ellipsis keeps both
     * ends of a long notice visible, such as a system name and its "2/3..." counter.
     */
    public static void getProgressDialog(ProgressDialog progressDialog) {// 修改加载对话框
		view = (TextView) progressDialog
				.findViewById(android.R.id.message);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setLines(3);
		view.setEllipsize(TruncateAt.MIDDLE);
		view.setText(notice);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.system_list);
		mContext=this;
		init();
		notice=getString(R.string.progressDialogInfo);
		mDialog.show();
		msg=new Message();
		msg.what=100;
		mHandler.sendMessage(msg);
		AutoScanStop = false;
		new VehicleScan().start();
	
	}

	/**
	 * Built while the activity is constructed, so messages run on the main thread. Workers send a
	 * what code plus an arg1 that the matching case checks again; for example, 600 with arg1 6
	 * shows the unrecognized-ECU dialog, and 600 with arg1 7 only refreshes the list.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			
			case 100:// 正在扫描中
				getProgressDialog(mDialog);
				break;
			case 200:// 扫描退出
				// Sent when a scan is cancelled and by SystemScan after a system has been entered.
				NormalExit = true;
				mDialog.dismiss();
				break;
			case 300:// 连接车系统中
				if (msg.arg1 == 3) {
					NormalExit = true;
					mDialog.dismiss();
				}
				break;
			case 400:
				// 刷新车系列表
				if (msg.arg1 == 4) {
					// Saves the rebuilt system list before the adapter shows it.
					save2Sql();
					mLvItemList.setAdapter(new OBDCheckItemPrepareAdapter(
							SystemListActivity.this, SystemListBuffer));
					NormalExit = true;
					mDialog.dismiss();

				}
				break;
			case 500:// 没有找到系统
				// VehicleScan sends this when putRootToList returned 0 systems.
				if (msg.arg1 == 5) {
					NormalExit = true;
					  mDialog.dismiss();
					Builder builder = new AlertDialog.Builder(
							SystemListActivity.this);
					builder.setTitle(Text.NotFindAnySystem);
					builder.setNegativeButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									mLvItemList
											.setAdapter(new OBDCheckItemPrepareAdapter(
													SystemListActivity.this,
													SystemListBuffer));
								}
							});
					builder.create().show();
				}
				break;
			case 600:
				// 进系统错误
				if (msg.arg1 == 6) {
					NormalExit = true;
					save2Sql();
					 mDialog.dismiss();
					Builder builder = new AlertDialog.Builder(
							SystemListActivity.this);
					builder.setTitle(Text.EcuUnrecognized);
					builder.setNegativeButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									mLvItemList
											.setAdapter(new OBDCheckItemPrepareAdapter(
													SystemListActivity.this,
													SystemListBuffer));
								}
							});
					builder.create().show();
				}
				// 刷新载表
				if (msg.arg1 == 7) {
					save2Sql();
					mLvItemList.setAdapter(new OBDCheckItemPrepareAdapter(
							SystemListActivity.this, SystemListBuffer));
				}
				break;
			case 700:
				// 连接车辆错误
				if (msg.arg1 == 7) {
					NormalExit = true;
					mDialog.dismiss();
					Builder builder = new AlertDialog.Builder(
							SystemListActivity.this);
					builder.setTitle(Text.LinkError);
					builder.setNegativeButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							});
					builder.create().show();
				}
				break;
			case 800:
			    {
				NormalExit = true;
				mDialog.dismiss();
				// Sent by putDataToSystemListBuffer when a system name is missing from the text
				// database. The LinearLayout cast needs the default toast view; the image goes in
				// at index 0, above the text.
				toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.changeLanguage), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				LinearLayout toastView = (LinearLayout) toast.getView();
				ImageView mImageView = new ImageView(mContext);
				mImageView.setImageResource(R.drawable.dtc);
				toastView.addView(mImageView, 0);
				toast.show();
			    }
			    break;
			default:
				break;
			}
		}
	};
	ListView mLvItemList = null;
	TextView mTvTitle = null;
	TextView mTvRecognized = null;
	TextView mTvUnknown = null;
	TextView mTvUnrecognized = null;
	int ClickID = 0;

	/**
	 * Creates mDialog, so onCreate must call it before showing the dialog.
	 */
	public void init() {

		db = OBDUiActivity.db;
		mLvItemList = (ListView) findViewById(R.id.lv_checkPrepare);
		mLvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {// arg1是点击的当个item view,int arg2是点击的条目
				// SystemScan uses this position for both the available-system list and SystemList.
				ClickID = arg2;
				notice = getString(R.string.progressDialogInfo);
				mDialog.show();
				msg=new Message();
				msg.what=100;
				mHandler.sendMessage(msg);
				// Reset so that a user cancel during this scan is caught by the dismiss listener.
				NormalExit = false;
				AutoScanStop = false;
				new SystemScan().start();
			}
		});

		mTvTitle = (TextView) findViewById(R.id.tv_checkPrePareTitle);
		mTvTitle.setText(Text.check);
		OBDUtil.setTitleAttr((Double) OBDUiActivity.m_Al.get(4), mTvTitle);

		mTvRecognized = (TextView) findViewById(R.id.tv_checkPrePareStatuesOnline);
		mTvRecognized.setText(Text.Recognized);

		mTvUnknown = (TextView) findViewById(R.id.tv_checkPrePareStatuesPending);
		mTvUnknown.setText(Text.Unknown);

		mTvUnrecognized = (TextView) findViewById(R.id.tv_checkPrePareStatuesOffline);
		mTvUnrecognized.setText(Text.Unrecognized);
		notice = getString(R.string.progressDialogInfo);
		mDialog = new ProgressDialog(this);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setIndeterminate(false);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		// Any dismiss without NormalExit set, such as the back key (the dialog is cancelable),
		// shows the dialog again with the exiting text and raises AutoScanStop. The worker then
		// stops at its next check and posts a message that dismisses the dialog with NormalExit
		// set.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!NormalExit) {// 不是正常退出
					notice = Text.Exitting;
					mDialog.show();
					msg=new Message();
					msg.what=100;
					mHandler.sendMessage(msg);
					AutoScanStop = true;
				}
			}
		});

	}
	
	

	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns the system count VehicleScan judges by. With autoScan it counts the records flagged
	 * scanned; otherwise it returns the list size. A non-empty stored list is only displayed, not
	 * rebuilt, unless autoScan cleared it.
	 */
	private int putRootToList() {// 进车
		// Backup of the previous records, used to restore the list on cancel and to reuse earlier
		// scan results.
		Frame AvailableSystemList_bak = new Frame();// 查询上一次有效的ECU列表
		for(int ii=0;ii<OBDUiActivity.carInfo.getAvailableSystemList().count();ii++){
			Binary tmp=new Binary();
			tmp=(Binary)OBDUiActivity.carInfo.getAvailableSystemList().get(ii);
			AvailableSystemList_bak.add(tmp);
		}
		// 自动进车，需要覆盖之前的数据
		if (autoScan) {
			OBDUiActivity.carInfo.ClearAvailableSystemList();// 清理掉之前的车系扫描结果，全都覆盖更新
		}
		int count = 0;
		int[] EcuID_param = new int[2];
		byte[] indexID = { 0, 0, 0, 0, 0, 0 };
		SystemList = db.SearchIndexByID(indexID);
		if (OBDUiActivity.carInfo.getAvailableSystemList().count() == 0) {// 如果车系表是空的,自动进车
			count = 0;
			Frame AvailableSystemList = new Frame();// 一项结构用来存储车型信息，为十个字节：Index+Count+4byte（ECUID）+4byte（Param）
			// A cancel before the loop restores the backup untouched.
			if (AutoScanStop) {// 停止扫描
				OBDUiActivity.carInfo.setAvailableSystemList(AvailableSystemList_bak);
				autoScan = false;
                Message msg=new Message();
                msg.what=200;
                mHandler.sendMessage(msg);
				return OBDUiActivity.carInfo.getAvailableSystemList().count();
			}
			for (int i = 0; i < SystemList.count(); i++) {
				Binary temp = new Binary();
				// Outside an auto scan the record keeps -1/-1, so its ECU bytes are all 0xff and
				// its flag 0, which shows as Unknown.
				EcuID_param[0] = ENTERING;
				EcuID_param[1] = ENTERING;
				if (autoScan) {// 刷新车系
					if (!AutoScanStop) {// 不是停止扫描状态
						byte[] txtID = { -1, -1, 0, 0, 0, 0 };
						txtID[5] = (byte) ((Binary) SystemList.get(i))
								.charAt(0);
						notice = db.SearchTextByID(txtID);
						if (AvailableSystemList_bak.count() > i) {// 在不是第一次进车的情况下(扫描车系改变，车系数量取决于上一次进车的情况),有效车系和所在的车系号放进ecuID，param数组中
							Binary tmp = (Binary) AvailableSystemList_bak.get(i);
							// Big-endian decode: bytes 00 01 02 03 give 0x00010203, and ff ff ff
							// ff overflows to -16777216 + 16777215 = -1, which equals ENTERING.
							int ecuID = (tmp.charAt(2) * 0x1000000)+ (tmp.charAt(3) * 0x10000)+ (tmp.charAt(4) * 0x100)+ tmp.charAt(5);//  4字节转int
							// A record already scanned with a real ECU is reused without probing
							// the bus again.
							if (tmp.charAt(1) == 1 && ecuID != ENTERING) {// 扫描过的，直接进到Param中,0表示未扫描，-1表示未扫描到
								EcuID_param[0] = ecuID;
								EcuID_param[1] = (tmp.charAt(6) * 0x1000000)
										+ (tmp.charAt(7) * 0x10000)
										+ (tmp.charAt(8) * 0x100)
										+ (tmp.charAt(9));
							} else {
								EcuID_param = scan((Binary) SystemList.get(i), (byte) 0);
							}
						} else {// 第一次进车
							EcuID_param = scan(
									(Binary) SystemList.get(i),
									(byte) 0);
						}
					}//AutoScanStop
					else {
						// After a cancel mid-loop, the remaining systems keep their backup
						// records; systems past the backup get a -1 record.
						if (AvailableSystemList_bak.count() > i) {
							Binary tmp = (Binary) AvailableSystemList_bak.get(i);
							AvailableSystemList.add(tmp);
							continue;
						 }else {
							EcuID_param[0] = ENTERING;
							EcuID_param[1] = ENTERING;
						}
					}
				}// autoScan
				temp.add(((Binary) SystemList.get(i)).charAt(0));//车系Id
				// Flag 1 and count++ apply to every system probed in this auto scan, including
				// those for which scan returned -1.
				if (autoScan && !AutoScanStop) {// 扫描，成功做标记
					temp.add((short) 1);
					count++;
				} else {
					temp.add((short) 0);
				}
				// Splits the values back into big-endian bytes; -1 becomes four 0xff bytes.
				temp.add((short) ((EcuID_param[0] >> 24) & 0xff));
				temp.add((short) ((EcuID_param[0] >> 16) & 0xff));
				temp.add((short) ((EcuID_param[0] >> 8) & 0xff));
				temp.add((short) ((EcuID_param[0] >> 0) & 0xff));
				temp.add((short) ((EcuID_param[1] >> 24) & 0xff));
				temp.add((short) ((EcuID_param[1] >> 16) & 0xff));
				temp.add((short) ((EcuID_param[1] >> 8) & 0xff));
				temp.add((short) ((EcuID_param[1] >> 0) & 0xff));
				AvailableSystemList.add(temp);
			}
			OBDUiActivity.carInfo.setAvailableSystemList(AvailableSystemList);
		}
		;
		putDataToSystemListBuffer();
		// An auto scan returns the flagged count and marks the auto scan done; otherwise the count
		// is replaced by the list size.
		if (autoScan) {
			autoScan = false;
			OBDUiActivity.AutoScanIsOK = true;
		} else {
			count = OBDUiActivity.carInfo.getAvailableSystemList().count();
		}
		return count;
	}

	/**
	 * Replaces the list reference, so an adapter built earlier keeps the old rows. Status comes
	 * from the record: flag 0 is Unknown, ECU bytes all 0xff is Unrecognized, anything else is
	 * Recognized.
	 */
	public void putDataToSystemListBuffer() {
		SystemListBuffer = new ArrayList<HashMap<String, String>>();// 将车系列表清零
		for (int i = 0; i < OBDUiActivity.carInfo.getAvailableSystemList()
				.count(); i++) {
			HashMap<String, String> SystemBuff = new HashMap<String, String>();
			// The text id's last byte is the system id held in entry 0 of the record.
			byte[] txtID = { -1, -1, 0, 0, 0, 0 };
			txtID[5] = (byte) ((Binary) OBDUiActivity.carInfo
					.getAvailableSystemList().get(i)).charAt(0);
			String str=db.SearchTextByID(txtID);
			// A missing name posts 800, broadcasts an action, sleeps 3 seconds on the calling
			// worker thread and retries once. If the name is still missing it returns, and the
			// buffer holds only the rows built so far.
			if(str==null){
				   mHandler.sendEmptyMessage(800);
				   Intent mainIntent = new Intent();
				   mainIntent.setAction("com.xtool.codePageError");

			       DebugInfo.debugLog("info", "广播已经发送！");
			       mContext.sendBroadcast(mainIntent);
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				   DebugInfo.debugLog("info", "广播已经发送！2");
				   str=db.SearchTextByID(txtID);
				   if(str==null){
					   return ;
				   }
			}
			SystemBuff
					.put("SystemName",str);
			if ((byte)((Binary) OBDUiActivity.carInfo.getAvailableSystemList()
					.get(i)).charAt(1)==0) {// 存在未分配ECU的系统
				SystemBuff.put("SystemStatu",
						getResources().getString(R.string.Unknown));
			} else if (((Binary) OBDUiActivity.carInfo.getAvailableSystemList()
					.get(i)).charAt(2) == 0xff
					&& ((Binary) OBDUiActivity.carInfo.getAvailableSystemList()
							.get(i)).charAt(3) == 0xff
					&& ((Binary) OBDUiActivity.carInfo.getAvailableSystemList()
							.get(i)).charAt(4) == 0xff
					&& ((Binary) OBDUiActivity.carInfo.getAvailableSystemList()
							.get(i)).charAt(5) == 0xff) {
				SystemBuff.put("SystemStatu", getResources().getString(R.string.Unrecognized));
			} else {
				SystemBuff.put("SystemStatu",
						getResources().getString(R.string.Recognized));
			}

			SystemListBuffer.add(SystemBuff);
		}
	}

	/**
	 * Returns false without probing when cancelled or when the ecuID is -1. Otherwise it tries
	 * VAG401Scan in mode 1 with the ecuID, mode 2 with the param and mode 0 with the ecuID,
	 * stopping at the first success. Either way it records the connection state and broadcasts it.
	 */
	public boolean EnterSystem(int[] EcuID_param) {
		notice = Text.VehicleConnecting;
		Message msg=new Message();
		msg.what=100;
		mHandler.sendMessage(msg);
		int Index = 0;
		if (AutoScanStop) {
			msg=new Message();
			msg.what=200;
			mHandler.sendMessage(msg);
			return false;
		}
		if (EcuID_param[0] == ENTERING) {// 未扫描过
			System.out.println("+++++++++++下行事务id出错！检查该ecuID是否定义！++++++++++");
			return false;
		} else {
			boolean ret = false;
			// For ecuID 0x01230000, sysId is 0x23 (bits 16-22) and mSystemID is 0x01 (the top
			// byte).
			final short sysId = (short) ((EcuID_param[Index] >> 16) & 0x7f);
			final short mSystemID = (short) (EcuID_param[Index] >> 24);
			VAG401 mVAG401 =  new VAG401(this);
			if ( !ret)
				ret = mVAG401.VAG401Scan((byte) 1, EcuID_param[Index], mSystemID, sysId);
			if (ret)
				System.out.println("VAG401_CANBUS_VW...");
			if (!ret)
				ret = mVAG401.VAG401Scan((byte) 2, EcuID_param[Index+1], mSystemID, sysId);
			if (ret)
				System.out.println("VAG401_UDS...");
			if (!ret)
				ret = mVAG401.VAG401Scan((byte) 0, EcuID_param[Index], mSystemID, sysId);
			if(ret == false){
				OBDUiActivity.isConnectVehicle = false;
				updateFloating(this);
			} else {
				OBDUiActivity.isConnectVehicle = true;
				updateFloating(this);
			}
			return ret;
		}
	}

	/**
	 * Broadcasts the connection-state change that EnterSystem and scan record in
	 * OBDUiActivity.isConnectVehicle.
	 */
	public void updateFloating(Context mContext) {
		Intent mIntent = new Intent("myServiceBroadcastReceiver");
		mIntent.putExtra("updateFloating", "updateFloating");
		mContext.sendBroadcast(mIntent);
	}

	/**
	 * Uses a stored ECU if there is one. Otherwise it assigns one with scan mode 1, which leaves
	 * the session open. It then posts 200 and opens the menu, or exits the system if cancelled
	 * meanwhile. SystemList must have been loaded by putRootToList, as VehicleScan does.
	 */
	class SystemScan extends Thread {// 点击某个车系启动新线程扫描
		@Override
		public void run() {
			Frame AvailableSystemList = OBDUiActivity.carInfo.getAvailableSystemList();
			Binary SystemIndex = (Binary) AvailableSystemList.get(ClickID);
			int[] EcuID_param = new int[2];
			// Shift-or decode of bytes 2..5; 0xff bytes give -1, meaning no ECU has been assigned
			// yet.
			int EcuID = ((((int) SystemIndex.charAt(2)) << 24) | (((int) SystemIndex.charAt(3)) << 16)| (((int) SystemIndex.charAt(4)) << 8) | ((int) SystemIndex.charAt(5)));
			if (EcuID == ENTERING) {// 没有分配过车型
				// 分配
				byte[] txtID = { -1, -1, 0, 0, 0, 0 };
				txtID[5] = (byte) SystemIndex.charAt(0);
				notice = db.SearchTextByID(txtID);
				EcuID_param = scan(
						(Binary) SystemList.get(ClickID),
						(byte) 1);
				if(EcuID_param.length>=1){
					EcuID = EcuID_param[0];
				}
				// No candidate answered: the record is flagged scanned but keeps its 0xff ECU
				// bytes, so it lists as Unrecognized, and 600/6 shows the error dialog.
				if (EcuID_param.length<1||EcuID_param[0] == ENTERING) {
					Binary bin = new Binary();
					bin.add(SystemIndex.charAt(0));// 信息ID
					bin.add((short) 1);// 信息状态
					bin.add(SystemIndex.charAt(2));// ecuID
					bin.add(SystemIndex.charAt(3));
					bin.add(SystemIndex.charAt(4));
					bin.add(SystemIndex.charAt(5));
					bin.add((short) ENTERING);// param
					bin.add((short) ENTERING);
					bin.add((short) ENTERING);
					bin.add((short) ENTERING);
					AvailableSystemList.set(ClickID, bin);
					OBDUiActivity.carInfo
							.setAvailableSystemList(AvailableSystemList);
					putDataToSystemListBuffer();
					Message msg = mHandler.obtainMessage();
					msg.what = 600;
					msg.arg1 = 6;
					mHandler.sendMessage(msg);
					return;
				} else {// 刷新有效的车系
					Binary bin = new Binary();
					bin.add(SystemIndex.charAt(0));// 信息
					bin.add((short) 1);
					bin.add((short) ((EcuID_param[0] >> 24) & 0xff));
					bin.add((short) ((EcuID_param[0] >> 16) & 0xff));
					bin.add((short) ((EcuID_param[0] >> 8) & 0xff));
					bin.add((short) ((EcuID_param[0] >> 0) & 0xff));
					bin.add((short) ((EcuID_param[1] >> 24) & 0xff));
					bin.add((short) ((EcuID_param[1] >> 16) & 0xff));
					bin.add((short) ((EcuID_param[1] >> 8) & 0xff));
					bin.add((short) ((EcuID_param[1] >> 0) & 0xff));
					AvailableSystemList.set(ClickID, bin);
					OBDUiActivity.carInfo
							.setAvailableSystemList(AvailableSystemList);
					putDataToSystemListBuffer();
					Message msg = mHandler.obtainMessage();
					msg.what = 600;
					msg.arg1 = 7;
					mHandler.sendMessage(msg);
				}
			} else {// 上次分配过车型，进车
				EcuID_param[0] = ((((int) SystemIndex.charAt(2)) << 24) | (((int) SystemIndex
						.charAt(3)) << 16)
						| (((int) SystemIndex.charAt(4)) << 8) | ((int) SystemIndex
						.charAt(5)));
				EcuID_param[1] = ((((int) SystemIndex.charAt(6)) << 24) | (((int) SystemIndex
						.charAt(7)) << 16)
						| (((int) SystemIndex.charAt(8)) << 8) | ((int) SystemIndex
						.charAt(9)));
				EcuID = EcuID_param[0];
				if (!EnterSystem(EcuID_param)) {
					Message msg = mHandler.obtainMessage();
					msg.what = 700;
					msg.arg1 = 7;
					mHandler.sendMessage(msg);
					return;
				}
			}
			byte[] txtID = { -1, -1, 0, 0, 0, 0 };
			txtID[5] = (byte) SystemIndex.charAt(0);
			String SystemName = db.SearchTextByID(txtID);
			Message msg1 = mHandler.obtainMessage();
			msg1.what = 200;
			msg1.arg1 = 2;
			mHandler.sendMessage(msg1);
			// A user cancel after connecting closes the session instead of opening the menu.
			if (AutoScanStop) {
				OBDUiActivity.m_diag.ExitSystem(ENTER_SYSTEM_ERROR);
			} else {
				int MenuID = ENTERING;
				Intent mIntent2 = new Intent(SystemListActivity.this,
						MenuActivity.class);
				mIntent2.putExtra("MenuID", MenuID);
				mIntent2.putExtra("SystemName", SystemName);
				mIntent2.putExtra("EcuID", EcuID);
				startActivity(mIntent2);
			}
		}
	}

	/**
	 * putRootToList returning 0 leads to the no-system dialog (500); any other count refreshes the
	 * list (400).
	 */
	class VehicleScan extends Thread { // 点击Menu选中某一项目开启线程进行处理

		@Override
		public void run() {
			if (AutoScanStop) {// 取消扫描
				Message msg=new Message();
				msg.what=200;
				mHandler.sendMessage(msg);
			} else if (putRootToList() != ENTER_SYSTEM_ERROR) {// 找到车系
				Message msg = mHandler.obtainMessage();
				msg.what = 400;
				msg.arg1 = 4;
				mHandler.sendMessage(msg);
			} else {// 没找到车型
				Message msg = mHandler.obtainMessage();
				msg.what = 500;
				msg.arg1 = 5;
				mHandler.sendMessage(msg);
			}
		}

	}

	/**
	 * systemBuf: [0] system id, [1] candidate count. Candidate i takes its ecuID from bytes
	 * i*8+2..5 and its param from i*8+6..9; for i = 1 that is 10..13 and 14..17. Returns the first
	 * pair that answers, or {-1, -1} when none does or the count is 0.
	 */
	public int[] scan(Binary systemBuf, byte scanMode) {// systemBuff:扫描到的分系统
		// Mode 0 (auto scan) exits the system after a hit so the next system can be probed; mode 1
		// leaves the session open for SystemScan to enter. Each candidate is tried with the same
		// three VAG401Scan modes as EnterSystem.
		int[] ecuID_param = new int[2];
		int systemCount = (int) systemBuf.charAt(1);
		// Keeps the base text so that each candidate replaces the counter instead of appending to
		// it, giving "name 1/3...", then "name 2/3...".
		String tmp=notice;
		for (int i = 0; i < systemCount; i++) {
			notice=tmp+new String(""+(i + 1) + "/" + systemCount + "...");
			Message msg=new Message();
			msg.what=100;
			mHandler.sendMessage(msg);
			int ecuID = (int) 0;
			int param = (int) 0;
			ecuID = (systemBuf.charAt(i * 8 + 2) * 0x1000000)
					+ (systemBuf.charAt(i * 8 + 3) * 0x10000)
					+ (systemBuf.charAt(i * 8 + 4) * 0x100)
					+ (systemBuf.charAt(i * 8 + 5));
			param = (systemBuf.charAt(i * 8 + 6) * 0x1000000)
					+ (systemBuf.charAt(i * 8 + 7) * 0x10000)
					+ (systemBuf.charAt(i * 8 + 8) * 0x100)
					+ (systemBuf.charAt(i * 8 + 9));
			{
				boolean ret = false;

				final short sysId = (short) ((ecuID >> 16) & 0x7f);
				final short mSystemID = (short) (ecuID >> 24);
				VAG401 mVAG401 = new VAG401(this);

				System.out.println("VAG401_CANBUS_VW...");
				if (!ret) {
					ret = mVAG401.VAG401Scan((byte) 1, ecuID, mSystemID, sysId);
				}

				System.out.println("VAG401_UDS...");
				if (!ret) {
					ret = mVAG401.VAG401Scan((byte) 2, param, mSystemID, sysId);
				}

				System.out.println("VAG401_ADDRESS...");
				if (!ret) {
					ret = mVAG401.VAG401Scan((byte) 0, ecuID, mSystemID, sysId);
				}

				// A failed candidate marks the vehicle disconnected and moves on to the next one.
				if (!ret) {
					OBDUiActivity.isConnectVehicle = false;
					updateFloating(this);
					continue;
				}
				if (scanMode == 0) {
					OBDUiActivity.m_diag.ExitSystem(ecuID);
				}
				OBDUiActivity.isConnectVehicle = true;
				updateFloating(this);
				ecuID_param[0] = ecuID;
				ecuID_param[1] = param;
				return ecuID_param;
			}
		}
		ecuID_param[0] = ENTERING;
		ecuID_param[1] = ENTERING;
		return ecuID_param;
	}
	/**
	 * Inserts the car when the DAO finds no stored record and updates it otherwise. It returns
	 * true whatever the DAO reports, and the debug dump runs only when a record existed
	 * beforehand.
	 */
	public boolean save2Sql() {
		
        CarInfo carInfo =OBDUiActivity.mObdBaseDAO.findCarInfo(OBDUiActivity.carInfo); 
        boolean mBoolean;
        if (null == carInfo) {
            mBoolean = OBDUiActivity.mObdBaseDAO.insertCarInfo(OBDUiActivity.carInfo);
             if(mBoolean)
             {}
             else
            {}
        } else {
        	mBoolean = OBDUiActivity.mObdBaseDAO.updateCarInfo(OBDUiActivity.carInfo);
            if(mBoolean)
            {
            	
            }
            else
            {}
        }
       if(carInfo!=null&&OBDUiActivity.debugMode)
       {
    	   carInfo = OBDUiActivity.mObdBaseDAO.findCarInfo(OBDUiActivity.carInfo);
    	   System.out.println(carInfo.getVehicleName());
    	   System.out.println(carInfo.getCarName());
    	   System.out.println(carInfo.getPathName());
    	   System.out.println(carInfo.getStrCarID());
    	   System.out.println(carInfo.getStrParam());
    	   System.out.println(carInfo.getAvailableSystemList2String());      	   
    	   System.out.println(carInfo.getTime()); 
       }
		
		
		return true;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu.FIRST starts a full rescan; Menu.FIRST + 1 saves the current list.
		menu.add(0, Menu.FIRST, 0, Text.AutoScan);
		menu.add(0, Menu.FIRST + 1, 1, Text.save);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			notice = getString(R.string.progressDialogInfo);
			mDialog.show();
			msg=new Message();
			msg.what=100;
			mHandler.sendMessage(msg);
			// autoScan makes putRootToList clear the stored list and probe every system again; the
			// flags are reset so this run can be cancelled.
			autoScan = true;
			AutoScanStop = false;
			NormalExit = false;
			new VehicleScan().start();
			break;
		case Menu.FIRST + 1:
			save2Sql();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
