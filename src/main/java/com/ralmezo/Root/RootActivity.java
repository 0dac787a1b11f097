/*
 * Entry screen of the tree: it lists the first level under the database root and uses the vehicle
 * name from OBDUiActivity.carInfo as its title. putRootToList takes the root from db.getRoot and
 * then follows the sibling chain that starts at the root's child address, filling NodeList and
 * strMenuBuffer. Tapping an entry with a nonzero child address opens NextNodeActivity on that
 * child chain.
 */
package com.ralmezo.Root;

import android.app.Activity;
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

import com.ralmezo.file.CDataBase;
import com.ralmezo.file.RootItem;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RootActivity extends Activity {
	List<RootItem> NodeList = new ArrayList<RootItem>();
	List<String> MenuList = new ArrayList<String>();
	String strMenuBuffer[] = null;
	int DataBaseName;

	CDataBase db = null;

	LinearLayout mLlItemList = null;
	ListView mLvItemList = null;
	TextView mTvNodeName = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题栏
		setContentView(R.layout.root_menu);


		init();
		try {
			this.putRootToList();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mLvItemList.setAdapter(new ArrayAdapter(RootActivity.this,
				android.R.layout.simple_list_item_1, strMenuBuffer));
		mLvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent();
				int addr = 0;
				// Big-endian combination of the child address: for example, {0x00, 0x00, 0x00,
				// 0x05} gives 5, so NextNodeActivity opens on that chain.
				int temp1 = (NodeList.get(position).childAddr[0] & 0xFF) << 24; 
				int temp2 = (NodeList.get(position).childAddr[1] & 0xFF) << 16;
				int temp3 = (NodeList.get(position).childAddr[2] & 0xFF) << 8;
				int temp4 = (NodeList.get(position).childAddr[3]);
				addr = ((temp1 + temp2 + temp3 + temp4) & 0xffffffff);
				if (addr != 0) {
					intent.putExtra("childNodeAddr",
							NodeList.get(position).childAddr);
					intent.putExtra("NodeName", NodeList.get(position).strTxt);
					intent.setClass(RootActivity.this, NextNodeActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	public void init() {

		mLlItemList = (LinearLayout) findViewById(R.id.ll_item_list);
		mLvItemList = (ListView) findViewById(R.id.item_list);
		mTvNodeName = (TextView) findViewById(R.id.node_name);
		mTvNodeName.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		// The title comes from the vehicle info on OBDUiActivity and not from an intent extra,
		// because this screen is the top of the tree.
		mTvNodeName.setText(OBDUiActivity.carInfo.getVehicleName());
		mTvNodeName.setTextSize(OBDUiActivity.dispConfig.fontSize);

	}

	// get next directory 
	private void putRootToList() throws IOException {
		db = OBDUiActivity.db;
		// The root node itself is not listed; only its children appear, starting at its childAddr.
		RootItem temp = db.getRoot();
		temp = new RootItem(temp.childAddr);
		db.putDataToNode(temp, db.iposROOT, db.headerROOT);
		NodeList.add(temp);
		MenuList.add(temp.strTxt);
		// Each term is in the range 0 to 255, so the sum is zero only when all four bytes are
		// zero. For example, {0, 0, 1, 0} sums to 1, and the walk continues.
		int addr = (temp.nextAddr[0] & 0xFF) + (temp.nextAddr[1] & 0xFF) + (temp.nextAddr[2] & 0xFF)
				+ (temp.nextAddr[3] & 0xFF);
		while (addr != 0) {
			temp = new RootItem(temp.nextAddr);
			db.putDataToNode(temp, db.iposROOT, db.headerROOT);
			NodeList.add(temp);
			MenuList.add(temp.strTxt);
			addr = (temp.nextAddr[0] & 0xFF) + (temp.nextAddr[1] & 0xFF) + (temp.nextAddr[2] & 0xFF)
					+ (temp.nextAddr[3] & 0xFF);
		}
		// Copies the titles into an array for the ArrayAdapter; the order matches NodeList.
		strMenuBuffer = new String[MenuList.size()];
		for (int j = 0; j < MenuList.size(); j++) {
			strMenuBuffer[j] = MenuList.get(j);
		}

	}

}
