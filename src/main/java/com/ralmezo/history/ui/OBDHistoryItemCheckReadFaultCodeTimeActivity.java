/*
 * Lists the times at which fault codes were read for one ECU of the car picked in the history
 * screen, and opens the detail screen for the time the user taps. onCreate styles the title from
 * shared static data, then init builds a query entity from the static OBDHistoryActivity.mCarInfo
 * plus the "EcuID" extra and asks the shared DAO for matching records. init also fills mList with
 * each record's check time. onListItemClick sends the tapped time and the EcuID on. Both
 * OBDHistoryActivity.mCarInfo and OBDUiActivity's DAO and text must be set before this activity is
 * created.
 */
package com.ralmezo.history.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.entity.CarCheckReadFaultCode;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.List;

public class OBDHistoryItemCheckReadFaultCodeTimeActivity extends ListActivity {
	ArrayAdapter mAdapter = null;
	int EcuID;
	CarCheckReadFaultCode mCarCheckReadFaultCode = null;
	List<String> mList = null;
	TextView mTvHistoryReadFaultCodeTimeTitle = null;
	StringTextLib Text = OBDUiActivity.Text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_item_readfaultcodetime);
		mTvHistoryReadFaultCodeTimeTitle = (TextView) findViewById(R.id.tv_history_readFaultCodeTimeTitle);
		// Element 4 of the shared OBDUiActivity.m_Al list is cast to Double before setTitleAttr
		// applies it to the title view, so that slot must hold a Double when this screen opens.
		OBDUtil.setTitleAttr((Double) OBDUiActivity.m_Al.get(4), mTvHistoryReadFaultCodeTimeTitle);
		mTvHistoryReadFaultCodeTimeTitle.setText(Text.readFaultCode);
		init();
	}
private void init() {
	// EcuID falls back to 0 when the caller put no "EcuID" extra; the query stores its decimal
	// string, so 7 becomes "7".
	EcuID=this.getIntent().getIntExtra("EcuID", 0);	
	mList=new ArrayList<String>();
	mCarCheckReadFaultCode = new CarCheckReadFaultCode();
	
	mCarCheckReadFaultCode.setVehicleName(OBDHistoryActivity.mCarInfo.getVehicleName());
	mCarCheckReadFaultCode.setStrCarID(OBDHistoryActivity.mCarInfo.getStrCarID());
	mCarCheckReadFaultCode.setTime(OBDHistoryActivity.mCarInfo.getTime());
	mCarCheckReadFaultCode.setStrEcuID(String.format("%d", EcuID));
	// The entity carries vehicle name, car ID, time and ECU ID as filter values; which of them the
	// DAO actually matches on is decided inside the DAO.
	List<CarCheckReadFaultCode> mListTime=
	OBDUiActivity.mCarCheckReadFaultCodeDAO.findAllCarCheckReadFaultCodeTimeEcuIdTitle(mCarCheckReadFaultCode);
	for(int i=0;i<mListTime.size();i++){
	// The field is reused as the loop variable, so after the loop it holds the last returned
	// record rather than the query entity.
	mCarCheckReadFaultCode=mListTime.get(i);
	mList.add(mCarCheckReadFaultCode.getCheckTime());
	}
	// With no results the adapter shows one Text.noHistory row while mList stays empty, and
	// onListItemClick uses that empty mList to ignore taps on the placeholder.
	if(mList.size()>0){
		mAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,mList);
	}else{
		mAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,
			new String[]{Text.noHistory});	
	}
	setListAdapter(mAdapter);
}
@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	 
	// position indexes mList directly because the adapter was built from this same list in the
	// same order; tapping the second row sends mList.get(1).
	if (mList.size()>0) {	
	String CheckTime=mList.get(position);		
	Intent mIntent=new Intent(this,OBDHistoryCheckUiReadFaultCodeActivity.class);
	mIntent.putExtra("CheckTime", CheckTime);
	mIntent.putExtra("EcuID", EcuID);
	startActivity(mIntent);
	}
	super.onListItemClick(l, v, position, id);
}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	switch (keyCode) {
	// Back finishes the activity here and still passes the key on to the superclass.
	case KeyEvent.KEYCODE_BACK:
		finish();
		break;
	default:
		break;
	}
	return super.onKeyDown(keyCode, event);
}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The single menu item gets ID Menu.FIRST, which onOptionsItemSelected matches to close
		// the screen.
		menu.add(Menu.NONE, Menu.FIRST + 0x00, Menu.NONE, Text.cancle);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST + 0x00:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
