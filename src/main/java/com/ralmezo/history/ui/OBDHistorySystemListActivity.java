/*
 * Lists the systems recorded for the selected history car and opens OBDHistoryItemActivity for the
 * tapped one. putDataToSystemListBuffer filters the car's available-system frame and resolves each
 * kept entry's name through the database. It stores the raw entries in SystemList at the same
 * index as their names, so a list position maps straight back to its entry. When no entry remains,
 * the list layout is replaced by a centered no-history message.
 */
package com.ralmezo.history.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.comm.Binary;
import com.ralmezo.comm.Frame;
import com.ralmezo.file.CDataBase;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.List;

public class OBDHistorySystemListActivity extends Activity {
	public static TextView view = null;
	
	/**
	 * Parallel to strSystemListBuffer: index i here is the entry named at index i there.
	 */
	Frame SystemList;// 存储ECU ID的列表
	
	ListView mListView = null;

	String[] strSystemListBuffer = null;// 存储ECU名称的列表 

	CDataBase db = null;
	
	boolean autoScan = false;
	
	ProgressDialog mDialog = null;
	
	// 翻译库
	StringTextLib Text = OBDUiActivity.Text;
	
	LinearLayout mLlItemList = null;//listview的父布局
	ListView mLvItemList = null;
	TextView mTvNodeName = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.root_menu);
   
		init();
		putDataToSystemListBuffer();
		// An ArrayAdapter is set only when at least one system was kept.
		if(strSystemListBuffer.length>0)
		{
			mLvItemList.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, strSystemListBuffer));
		}
		else
		{
			mLlItemList.removeAllViews();
			TextView mTextView = new TextView(this);
			mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));//设置布局
			mTextView.setText(Text.noHistory);
			OBDUtil.setTextAttr(((Double) OBDUiActivity.m_Al.get(4)).doubleValue(), mTextView);						
			mTextView.setGravity(Gravity.CENTER);//设置居中
			mLlItemList.addView(mTextView);
		}
	}

	public void init() {
		db = OBDUiActivity.db;
		
		mLlItemList = (LinearLayout) findViewById(R.id.ll_item_list);
		mLvItemList = (ListView) findViewById(R.id.item_list);
		// 设置listview点击方法：打开所选系统的历史记录
		mLvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Binary temp = (Binary) SystemList.get(position);
				// Assembles the ID big-endian from bytes 2 to 5. For example, 00 00 01 23 gives
				// 0x123 = 291. It is sent as the int extra "EcuID", which the sports screen reads
				// back with the same key.
				int EcuID = temp.charAt(2)*0x1000000+temp.charAt(3)*0x10000+temp.charAt(4)*0x100+temp.charAt(5);
				
				Intent mIntent = new Intent(OBDHistorySystemListActivity.this, OBDHistoryItemActivity.class);
				mIntent.putExtra("EcuID", EcuID);
	    		startActivity(mIntent);
			}
		});
		
		mTvNodeName = (TextView) findViewById(R.id.node_name);
		OBDUtil.setTitleAttr((Double) OBDUiActivity.m_Al.get(4), mTvNodeName);
		mTvNodeName.setText(Text.history);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 把ECU列表数据赋给成员变量
	 */
	public void putDataToSystemListBuffer() {
		List<String> strBuf = new ArrayList<String>();// 存储每一条记录的内容
		SystemList = new Frame();// 存储每一条记录的原始数据
		Binary tmp;
		// The count and the entries come from the static car info that OBDHistoryActivity holds.
		for (int i = 0; i < OBDHistoryActivity.mCarInfo.getAvailableSystemList().count(); i++) {// 取每一条原始记录，并转换成文本
			tmp = (Binary) OBDHistoryActivity.mCarInfo.getAvailableSystemList().get(i);
			
			// Skips an entry only when all four of bytes 2 to 5 are 0xFF; any other byte value
			// keeps it.
			if(0xFF != tmp.charAt(2) || 0xFF != tmp.charAt(3)|| 0xFF != tmp.charAt(4) || 0xFF != tmp.charAt(5)) {
				
				// The name lookup key is this six-byte array with its last byte taken from byte 0
				// of the entry.
				byte[] txtID = new byte[] { (byte) 0xff, (byte) 0xff, 0x00,
						0x00, 0x00, 0x00 };
				txtID[5] = (byte) tmp.charAt(0);
				
				String systemText = db.SearchTextByID(txtID);
				strBuf.add(systemText);
				SystemList.add(tmp);
			}	
		}
		// Copies the names into an array for the ArrayAdapter in onCreate.
		strSystemListBuffer = new String[strBuf.size()];
		for (int j = 0; j < strBuf.size(); j++)
			strSystemListBuffer[j] = strBuf.get(j);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST + 0, 0, Text.cancel);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST + 0:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
