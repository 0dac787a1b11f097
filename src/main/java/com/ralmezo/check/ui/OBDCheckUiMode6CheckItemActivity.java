/*
 * Shows one Mode 6 entry as a two-column list. The CarCheckMode6TestItemSet arrives serialized in
 * the intent extra "c", and its item list feeds a SimpleAdapter directly.
 */
package com.ralmezo.check.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralmezo.entity.CarCheckMode6TestItemSet;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

/**
 * Mode6检测项界面: lists the name/value pairs of the Mode 6 entry passed in the extra "c".
 */
public class OBDCheckUiMode6CheckItemActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_ui_mode6item);
		((TextView) findViewById(R.id.tv_checkItemMode6Title)).setText(OBDUiActivity.Text.Mode6Test);
		// The maps in getmListModeItem must use the two keys below, spelled exactly as they stand
		// (modeItemName and modeItmeValue), for the name and value to appear in their views.
		CarCheckMode6TestItemSet c = (CarCheckMode6TestItemSet) getIntent().getSerializableExtra("c");
		((ListView) findViewById(R.id.lv_mode6ItemTest)).setAdapter(new SimpleAdapter(this,
				c.getmListModeItem(), R.layout.check_ui_item_mode6item,
				new String[] { "modeItemName", "modeItmeValue" },
				new int[] { R.id.tv_mode6ItemName, R.id.tv_mode6ItemValue }));
	}
}
