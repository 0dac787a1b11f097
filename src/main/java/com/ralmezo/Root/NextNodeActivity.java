/*
 * Shows one level of the vehicle's root tree starting at the node address in the launching intent.
 * putRootToList follows the sibling chain from the shared database, and the titles it collects
 * become the list rows. Tapping an entry whose child address is nonzero opens another
 * NextNodeActivity on that child chain. Entries without children do nothing on this screen, and
 * unlike the menu screen it neither reads nor forwards an ECU ID.
 */
package com.ralmezo.Root;

import android.app.Activity;
import android.app.ProgressDialog;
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

public class NextNodeActivity extends Activity {
	ListView mListView = null;
	List<RootItem> NodeList = new ArrayList<RootItem>();
	List<String> MenuList = new ArrayList<String>();
	String strMenuBuffer[] = null;
	byte childAddr[] = null;

	byte dbFile[] = null;
	CDataBase db = null;
	ProgressDialog m_Dialog;
	boolean threadComplete;
	boolean ret;
	String NodeName;

	LinearLayout mLlItemList = null;
	ListView mLvItemList = null;
	TextView mTvNodeName = null;

	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题栏
		setContentView(R.layout.root_menu);
		Intent intent = getIntent();
		// First node of this level; the walk in putRootToList starts from this address.
		childAddr = intent.getByteArrayExtra("childNodeAddr");
		NodeName = intent.getStringExtra("NodeName");

		init();
		// An IOException is only printed, and the adapter below is still built from whatever
		// strMenuBuffer holds.
		try {
			this.putRootToList();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mLvItemList.setAdapter(new ArrayAdapter(NextNodeActivity.this,
				android.R.layout.simple_list_item_1, strMenuBuffer));

		mLvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent = new Intent();
				// byteToint converts the four child address bytes; a result of zero marks a leaf,
				// so the tap is ignored.
				int addr = db.byteToint(NodeList.get(position).childAddr);
				if (addr != 0) {
					intent.putExtra("childNodeAddr", NodeList.get(position).childAddr);
					intent.putExtra("NodeName", NodeList.get(position).strTxt);
					// Each deeper level is a new instance of this activity stacked on the previous
					// one, so Back returns one level.
					intent.setClass(NextNodeActivity.this, NextNodeActivity.class);
					startActivity(intent);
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

	// get next directory
	private void putRootToList() throws IOException {
		// Walks the sibling chain in the root table (iposROOT, headerROOT) until the four nextAddr
		// bytes are all zero. NodeList and MenuList stay index-aligned for the click handler.
		db = OBDUiActivity.db;

		// The root table is used here, while NextMenuActivity reads the menu table.
		RootItem temp = new RootItem(childAddr);
		db.putDataToNode(temp, db.iposROOT, db.headerROOT);
		NodeList.add(temp);
		MenuList.add(temp.strTxt);
		int addr = temp.nextAddr[0] | temp.nextAddr[1] | temp.nextAddr[2]
				| temp.nextAddr[3];
		while (addr != 0) {
			temp = new RootItem(temp.nextAddr);
			db.putDataToNode(temp, db.iposROOT, db.headerROOT);
			NodeList.add(temp);
			MenuList.add(temp.strTxt);
			addr = temp.nextAddr[0] | temp.nextAddr[1] | temp.nextAddr[2]
					| temp.nextAddr[3];
		}
		// strMenuBuffer is filled in the same order as NodeList, which keeps list positions valid
		// in the click handler.
		strMenuBuffer = new String[MenuList.size()];
		for (int j = 0; j < MenuList.size(); j++) {
			strMenuBuffer[j] = MenuList.get(j);
		}

	}
}
