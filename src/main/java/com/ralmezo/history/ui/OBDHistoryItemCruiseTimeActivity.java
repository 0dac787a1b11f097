/*
 * Lists the saved cruise-mode recording times for one ECU of the car chosen in the history screen,
 * and opens the cruise dashboard replay for the tapped time. onCreate reads the "EcuID" extra,
 * then init sets the title and builds a CarCruiseData query from the static
 * OBDHistoryActivity.mCarInfo and that ID. init fetches the matching records through the shared
 * DAO and collects each record's save time into mList. onListItemClick forwards the chosen time
 * and EcuID. The history screen's mCarInfo must already be filled when this activity starts.
 */
package com.ralmezo.history.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.entity.CarCruiseData;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.List;

public class OBDHistoryItemCruiseTimeActivity extends ListActivity {
	ArrayAdapter mAdapter = null;
	int EcuID;
	CarCruiseData mCarCruiseData = null;
	List<String> mList = null;
	TextView mTvHistoryItemCruiseTimeTitle = null;
	StringTextLib Text = OBDUiActivity.Text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_item_cruisetime);
		// EcuID is read before init because init puts it into the query; a missing extra gives 0.
		EcuID=this.getIntent().getIntExtra("EcuID", 0);
		init();
	}
	private void init() {
		mTvHistoryItemCruiseTimeTitle = (TextView) findViewById(R.id.tv_history_itemCruiseTimeTitle);
		mTvHistoryItemCruiseTimeTitle.setTypeface(Typeface.MONOSPACE,Typeface.BOLD_ITALIC);
		mTvHistoryItemCruiseTimeTitle.setText(Text.cruiseMode);	
		mList=new ArrayList<String>();
		mCarCruiseData=new CarCruiseData();
		mCarCruiseData.setVehicleName(OBDHistoryActivity.mCarInfo.getVehicleName());
		mCarCruiseData.setCarID(OBDHistoryActivity.mCarInfo.getStrCarID());
		mCarCruiseData.setTime(OBDHistoryActivity.mCarInfo.getTime());
		// The ECU ID is stored as its decimal string, so 12 becomes "12".
		mCarCruiseData.setEcuID(String.format("%d", EcuID));
		List<CarCruiseData> mListCruise=OBDUiActivity.
		mCarCruiseDataDAO.findAllCarCruiseDataSaveTime(mCarCruiseData);
		// mCarCruiseData is overwritten by each result, so after the loop it refers to the last
		// record, not the query.
		for(int i=0;i<mListCruise.size();i++){
			mCarCruiseData=mListCruise.get(i);
			mList.add(mCarCruiseData.getCarSaveTime());
		}
		// An empty result shows a single Text.noHistory row while mList stays empty, which is how
		// onListItemClick tells a real row from the placeholder.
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
	// Positions line up with mList because the adapter wraps this list in order, so row 0 sends
	// mList.get(0).
	if(mList.size()>0){
		String carCheckTime=mList.get(position);
		Intent mIntent=new Intent(this,OBDHistoryMyDashBoardCruiseModeActivity.class);
		// The save time travels under the key "carCheckTime", which the dashboard activity has to
		// read under that exact name.
		mIntent.putExtra("carCheckTime", carCheckTime);
		mIntent.putExtra("EcuID", EcuID);
		startActivity(mIntent);
	}
		super.onListItemClick(l, v, position, id);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back closes the screen, then the event still goes to the superclass.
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
			// One menu item with ID Menu.FIRST, handled in onOptionsItemSelected by finishing the
			// activity.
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
