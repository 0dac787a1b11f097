/*
 * Reads the diagnostic trouble codes for one ECU and shows them grouped by their state, with the
 * option to save them. onCreate shows a spinner and starts MyThread, which calls getDtc to fill
 * DtcBuff and then builds stat_Buf, FaultCodeGroupBuf and mListSave before posting a result code
 * to mHandler. The handler runs on the main thread; it either draws the groups, shows a "no codes"
 * message, or opens a communication-failure or not-supported alert. The Save button and menu item
 * call saveData, which stamps every entry in mListSave and inserts the batch through
 * OBDUiActivity's DAO.
 */
package com.ralmezo.check.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import com.ralmezo.comm.Frame;
import com.ralmezo.entity.CarCheckReadFaultCode;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDCheckItemReadFaultCodeAdapter;
import com.ralmezo.util.OBDScrollViewAndListview;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OBDCheckUiReadFaultCodeActivity extends Activity implements View.OnClickListener{
	int funcID,paraID;
	String funcName;
	int EcuID;
	short parameter;
	List<CarCheckReadFaultCode> mListSave=null;//保存的数据
	CarCheckReadFaultCode mCarCheckReadFaultCode = null;
	LinearLayout mLlReadFaultCodeSave=null;
	TextView mTvReadFaultCodeTitle=null;
	/**
	 * Maps each state string to the codes that share it; its keys are the same strings as in
	 * stat_Buf.
	 */
	HashMap<String, List<CarCheckReadFaultCode>> FaultCodeGroupBuf=new HashMap<String, List<CarCheckReadFaultCode>>();
	/**
	 * Distinct states in first-seen order; setValues draws one group per entry in this order.
	 */
	List<String> stat_Buf=new ArrayList<String>();    //故障码状态分类
	ProgressDialog mDialog=null;

	LinearLayout mLlFaultCodeView;
	Frame DtcItems=null;
	StringTextLib Text = OBDUiActivity.Text;
	/**
	 * Sends a broadcast with the action "myServiceBroadcastReceiver" and the extra
	 * "updateFloating", which any receiver registered for that action will pick up.
	 */
	public void updateFloating(Context mContext){
        Intent mIntent=new Intent("myServiceBroadcastReceiver");
        mIntent.putExtra("updateFloating", "updateFloating");
        mContext.sendBroadcast(mIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//取消标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_ui_read_fault_code);

		funcID = getIntent().getIntExtra("funcID", 0);
		paraID = getIntent().getIntExtra("paraID", 0);
		funcName = getIntent().getStringExtra("funcName");
		EcuID = getIntent().getIntExtra("EcuID", 0);
		
		// init must run before the title is set and the dialog is shown, because it creates
		// mTvReadFaultCodeTitle and mDialog.
		init();
		mTvReadFaultCodeTitle.setText(funcName);
		mDialog.show();
		//开启线程
		new MyThread().start();
	}

	String delSucced=null;
	String delFaile=null;
	String ecuIdTitle=null;
	String save=null;
	private Button btn_left;
	private Button btn_right;
	int success=0;
	
	private void init() {
		mListSave=new ArrayList<CarCheckReadFaultCode>();
		mTvReadFaultCodeTitle=(TextView) findViewById(R.id.tv_title_txt);
		// The fifth entry of OBDUiActivity.m_Al is cast to Double here and below, so that list
		// must hold a Double at index 4.
		OBDUtil.setTitleAttr((Double) OBDUiActivity.m_Al.get(4), mTvReadFaultCodeTitle);
		
		mLlReadFaultCodeSave=(LinearLayout) findViewById(R.id.ll_FaultCodeGroupView);
		mDialog=new ProgressDialog(this);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//转圈进度的风格
		mDialog.setMessage(Text.progressDialogInfo);
		
		btn_left=(Button) findViewById(R.id.btn_left);
		OBDUtil.setTextAttr(((Double) OBDUiActivity.m_Al.get(4)).doubleValue(), btn_left);
		btn_left.setText(R.string.cancel);
		btn_left.setOnClickListener(this);
		
		btn_right=(Button) findViewById(R.id.btn_right);
		OBDUtil.setTextAttr(((Double) OBDUiActivity.m_Al.get(4)).doubleValue(), btn_right);
		btn_right.setText(R.string.save);
		btn_right.setOnClickListener(this);
		
		OBDUtil.setTitleWidth(this, btn_left, mTvReadFaultCodeTitle);
	}

	/**
	 * Takes the place of the grouped lists when the read succeeded but returned no codes.
	 */
	public void setNoValues(){
		mLlFaultCodeView=(LinearLayout) findViewById(R.id.ll_FaultCodeView);
		mLlFaultCodeView.removeAllViews();
		//没有故障码
		TextView mTextView=new TextView(this);
		mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		mTextView.setText(Text.noReadFaultCode);
		mTextView.setTextSize(OBDUiActivity.dispConfig.fontSize+20.0F);
		mTextView.setGravity(Gravity.CENTER);
		mLlFaultCodeView.addView(mTextView);
	}

	@SuppressWarnings("deprecation")
	public void setValues(){
		for(int i=0;i<stat_Buf.size();i++){
			//创建外层布局
			LinearLayout mLlFaultCodeGroup=new LinearLayout(this);
			LinearLayout.LayoutParams pa=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			mLlFaultCodeGroup.setLayoutParams(pa);
			mLlFaultCodeGroup.setOrientation(LinearLayout.VERTICAL);
			if(stat_Buf.get(i)!=""){
	            //显示故障码状态
				TextView mTextView=new TextView(this);
				mTextView.setEms(3);//每列显示几个字
				mTextView.setGravity(Gravity.CENTER);
				OBDUtil.setTextAttr(((Double) OBDUiActivity.m_Al.get(4)).doubleValue(), mTextView);
				mTextView.setText(Text.FaultCodeStatu+stat_Buf.get(i));
				mLlFaultCodeGroup.addView(mTextView);
			}
			
			//创建listview
			ListView mListView=new ListView(this);
			mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			mListView.setBackgroundResource(R.drawable.shape);
			mListView.setCacheColorHint(Color.BLACK);//滑动时背景为黑色
			mListView.setDividerHeight(1);//设置分割线高度
			mListView.setFooterDividersEnabled(true);//设置分割线可以在尾部显示
			mListView.setHeaderDividersEnabled(true);//设置分割线可以在头部显示
			mListView.setPadding(5, 5, 5, 5);
			// Every state in stat_Buf has a list in FaultCodeGroupBuf, because MyThread adds to
			// both together.
			OBDCheckItemReadFaultCodeAdapter mAdapter=new OBDCheckItemReadFaultCodeAdapter(this, FaultCodeGroupBuf.get(stat_Buf.get(i)));
			mListView.setAdapter(mAdapter);
			OBDScrollViewAndListview.setListViewHeightBasedOnChildren(mListView);//scrollview里面嵌套listview 重新设置高度
			mLlFaultCodeGroup.addView(mListView);
			mLlReadFaultCodeSave.addView(mLlFaultCodeGroup);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes the screen on Back and still passes the key to the default handler.
			finish();
        }
		return super.onKeyDown(keyCode, event);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 and 2 must match the cases in onOptionsItemSelected.
		menu.add(Menu.NONE, 1, 0, Text.save);
		menu.add(Menu.NONE, 2, 1, Text.cancle);
		return true;
	}
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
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
	 * Replaces each entry of mListSave with a copy that keeps the code, description and state and
	 * adds the check time, vehicle name, car id, car time and ECU id. It then inserts the whole
	 * list in one DAO call and shows a success or failure toast.
	 */
	private void saveData() {
		//保存数据
		SimpleDateFormat sdf=new SimpleDateFormat("yyy-MM-dd HH:mm:ss");    //设置时间显示格式
		Date mDate=new Date();   //得到系统时间
		// One timestamp is taken before the loop, so every code saved in one tap shares the same
		// check time.
		String checkTime = sdf.format(mDate);  //将时间转化成字符串

		for(int i=0;i<mListSave.size();i++){
			CarCheckReadFaultCode mCarCheckReadFaultCode=new CarCheckReadFaultCode();
			mCarCheckReadFaultCode.setDtcID(mListSave.get(i).getDtcID());
			mCarCheckReadFaultCode.setDtcInfo(mListSave.get(i).getDtcInfo());
			mCarCheckReadFaultCode.setDtcState(mListSave.get(i).getDtcState());
			mCarCheckReadFaultCode.setCheckTime(checkTime);//时间
			mCarCheckReadFaultCode.setVehicleName(OBDUiActivity.carInfo.getVehicleName());
			mCarCheckReadFaultCode.setStrCarID(OBDUiActivity.carInfo.getStrCarID());
			mCarCheckReadFaultCode.setTime(OBDUiActivity.carInfo.getTime());
			// The ECU id is stored as a decimal string, so an EcuID of 23 is saved as "23".
			mCarCheckReadFaultCode.setStrEcuID(String.format("%d", EcuID));
			mListSave.set(i, mCarCheckReadFaultCode);
		}
		
		if(OBDUiActivity.mCarCheckReadFaultCodeDAO.insertCarCheckReadFaultCode(mListSave)){
			Toast.makeText(this, Text.saveSucceed, Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(this, Text.saveFail, Toast.LENGTH_LONG).show();
		}
	}

	private ArrayList<HashMap<String, String>> DtcBuff=new ArrayList<HashMap<String, String>>();
	/**
	 * Returns 1 when the codes were read into DtcBuff, or when no diagnostic object exists, in
	 * which case DtcBuff is cleared and the screen reports no codes. It returns 0 when
	 * IsSupport(1) gives 0 or ReadDtc fails, and 2 when IsSupport(1) gives 2.
	 */
	public byte getDtc(){
		byte rc = 1;
		if(OBDUiActivity.m_diag==null){
			DtcBuff.clear();
			rc = 1;
		}else{
			byte sup = OBDUiActivity.m_diag.IsSupport(1);
			if(sup == 0){
				rc =0;
			}else if(sup == 2){
    			// The not-supported message is posted here, before returning 2 to MyThread.
    			Message msg = mHandler.obtainMessage();
    			msg.what = 400;
    			msg.arg1 = 4;
    			mHandler.sendMessage(msg);
    			rc = 2;
    		}else if(!OBDUiActivity.m_diag.ReadDtc(DtcBuff)){
				rc = 0;//通讯故障
			}
		}
		
		return rc;
	}
	
	//查找字符串
	public boolean SearchStr(List<String> buf,String str){
		boolean find=false;
		for(int i = 0 ; i < buf.size() ; i++) {
			if(buf.get(i).equals(str)){
				find=true;
				break;
			}
		}
		return find;
	}

	class MyThread extends Thread{
		public void run() {
			try{
				// A return of 0 leads to the communication-failure alert, and a return of 2 leads
				// to the not-supported alert; both leave the thread before any grouping.
				byte ret = getDtc();
				if(ret == 0){
					Message msg=mHandler.obtainMessage();
					msg.what=300;
					msg.arg1=3;
					mHandler.sendMessage(msg);
					return;
				}else if(ret == 2){
					Message msg=mHandler.obtainMessage();
					msg.what=400;
					msg.arg1=4;
					mHandler.sendMessage(msg);
					return;
				}
				
			}catch(Exception e){
				
			}
			// The three buffers are cleared before grouping, so each read starts from empty.
			stat_Buf.clear();
			FaultCodeGroupBuf.clear();
			mListSave.clear();
			//整理故障码状态分类
			for(int pos=0;pos<DtcBuff.size();pos++){
				String faultId=DtcBuff.get(pos).get("DtcID");
				String faultDes=DtcBuff.get(pos).get("DtcInfo");
				String faultStat=DtcBuff.get(pos).get("DtcStat");
				mCarCheckReadFaultCode=new CarCheckReadFaultCode();
				mCarCheckReadFaultCode.setDtcID(faultId);
				mCarCheckReadFaultCode.setDtcInfo(faultDes);
				mCarCheckReadFaultCode.setDtcState(faultStat);
				//判断故障码状态是否存在stat_Buf
				if(!SearchStr(stat_Buf, faultStat)){
					stat_Buf.add(faultStat);
					List<CarCheckReadFaultCode> ReadFaultCodeBuf=new ArrayList<CarCheckReadFaultCode>();
					ReadFaultCodeBuf.add(mCarCheckReadFaultCode);
					FaultCodeGroupBuf.put(faultStat, ReadFaultCodeBuf);
				}else{
					// A state found in stat_Buf always has a map entry from the branch above, so
					// get does not return null here.
					FaultCodeGroupBuf.get(faultStat).add(mCarCheckReadFaultCode);
				}
				mListSave.add(mCarCheckReadFaultCode);//需要保存的数据
			}
			
			// The count of codes read decides between message 100 (draw groups) and 200 (no
			// codes).
			if(DtcBuff.size()>0){
				//有故障码信息
				Message msg=mHandler.obtainMessage();
				msg.what=100;
				msg.arg1=1;
				mHandler.sendMessage(msg);
			}else{
				//没有故障码信息
				Message msg=mHandler.obtainMessage();
				msg.what=200;
				msg.arg1=2;
				mHandler.sendMessage(msg);
			}
			super.run();
		}

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			saveData();
			break;
		}
		
	}
	/**
	 * Created during construction on the main thread, so it is bound to the main looper and its
	 * messages may touch views.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
		// A screen that is closing takes no more dialogs.
		if(isFinishing())
			return;
		switch(msg.what){
		case 100:
			//有故障码信息
			if(msg.arg1==1){
				setValues();
				mDialog.dismiss();
			}
			break;
		case 200:
			//没有故障码信息
			setNoValues();
			mDialog.dismiss();
			break;
		case 300:
			//通讯失败
			if(msg.arg1==3){
				mDialog.dismiss();
				// The alert's only button closes Bluetooth, clears both connection flags,
				// refreshes the floating view and returns to OBDUiActivity.
				// FLAG_ACTIVITY_CLEAR_TOP removes the activities above it from the stack.
				OBDUiActivity.isConnectVCI=false;
				AlertDialog.Builder ab=new AlertDialog.Builder(OBDCheckUiReadFaultCodeActivity.this);
				ab.setTitle(Text.prompt);
				ab.setMessage(Text.communicationFail);
				ab.setPositiveButton(Text.countersign, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						OBDUiActivity.CloseBluetooth();
						OBDUiActivity.isConnectVCI=false;
						OBDUiActivity.isConnectVehicle=false;
						updateFloating(OBDCheckUiReadFaultCodeActivity.this);
						//通过flag定义的某种值来标记activity的运行状态,可以使该activity以及它之上的所有 Activity都关闭，然后重新创建該Activity 
						Intent mIntent=new Intent(OBDCheckUiReadFaultCodeActivity.this,OBDUiActivity.class);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(mIntent);
						finish();
					}
				});
				ab.show();
			}
			break;
		case 400:
			//不支持该功能
			if(msg.arg1==4){
				// Reached from getDtc or MyThread when IsSupport(1) returns 2; confirming the
				// alert closes this screen.
				mDialog.dismiss();
				AlertDialog.Builder ab=new AlertDialog.Builder(OBDCheckUiReadFaultCodeActivity.this);
				ab.setTitle(Text.prompt);
				ab.setMessage(Text.noSupport);
				ab.setPositiveButton(Text.countersign, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				ab.show();
			}
			break;
		}
		}
	};
}
