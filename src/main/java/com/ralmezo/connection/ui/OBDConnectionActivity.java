/*
 * Lists saved car records and hands the chosen one back to the screen that opened it. Records come
 * from the shared DAO and are reloaded in onRestart, so a car added on the save screen shows up on
 * return. Picking a row stores the record in the static OBDUiActivity.carInfo and finishes with
 * RESULT_OK; the result intent carries no extras. Both the title-bar buttons and the options menu
 * offer "new car" and "cancel".
 */
package com.ralmezo.connection.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.entity.CarInfo;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDHistoryAdapter;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.List;

public class OBDConnectionActivity extends ListActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	ListView mListView = null;
	TextView mTvConCarInfoTitle = null;
	List<CarInfo> mList = null;

	private Button btn_left;
	private Button btn_right;
	/**language*/
	StringTextLib Text = OBDUiActivity.Text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.connection);		
		init();
		getShowData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		getShowData();
	}

	public void getShowData() {
		mTvConCarInfoTitle.setText(Text.car);
		// Rows are indexed by position into mList, so mList must be the same list the adapter
		// shows; both are replaced together here.
		mList = OBDUiActivity.mObdBaseDAO.findAllCarInfo();
		OBDHistoryAdapter mAdapter=new OBDHistoryAdapter(this, mList);
		setListAdapter(mAdapter);
	}

	private void init() {
		mTvConCarInfoTitle = (TextView) findViewById(R.id.tv_title_txt);
		// Element 4 of OBDUiActivity.m_Al must be a Double, or this cast throws; the same value
		// sizes both buttons.
		OBDUtil.setTitleAttr((Double) OBDUiActivity.m_Al.get(4),mTvConCarInfoTitle);
		btn_left = (Button) findViewById(R.id.btn_left);
		OBDUtil.setTextAttr((Double) OBDUiActivity.m_Al.get(4),btn_left);
		btn_left.setText(R.string.cancel);
		btn_left.setOnClickListener(this);
		btn_right=(Button) findViewById(R.id.btn_right);
		OBDUtil.setTextAttr((Double) OBDUiActivity.m_Al.get(4),btn_right);
		btn_right.setText(R.string.newCar);
		btn_right.setOnClickListener(this);
		OBDUtil.setTitleWidth(this, btn_left, mTvConCarInfoTitle);
		mListView = this.getListView();
		mListView.setOnItemClickListener(this);	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// The selection is passed only through this static field, not through the intent.
			OBDUiActivity.carInfo = mList.get(position);
			Intent mIntent = new Intent(this, OBDUiActivity.class);
			setResult(RESULT_OK, mIntent);
			finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			// This screen stays open underneath; onRestart reloads the list when the save screen
			// closes.
			Intent mIntent = new Intent(this,OBDConnectionCarInfoSaveActivity.class);
			startActivity(mIntent);
			break;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids Menu.FIRST and Menu.FIRST + 1 are the ones onOptionsItemSelected switches on.
		menu.add(Menu.NONE,Menu.FIRST,0, Text.newCar);
		menu.add(Menu.NONE,Menu.FIRST + 1,1, Text.cancle);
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
			Intent mIntent = new Intent(this,OBDConnectionCarInfoSaveActivity.class);
			startActivity(mIntent);
			break;
		case Menu.FIRST + 1:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
