/*
 * Lists the oxygen sensor result pairs. Each row shows a map's "name" and "value" side by side,
 * and getItem returns that map.
 */
package com.ralmezo.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmezo.vw_en.R;

import java.util.List;
import java.util.Map;

public class OBDCheckItemOxygenSensorItemItemAdapter extends BaseAdapter {
	Context context;
	LayoutInflater mInflater;
	List<Map<String, Object>> mListMaps;

	public OBDCheckItemOxygenSensorItemItemAdapter(Context context,
			List<Map<String, Object>> list) {
		this.context = context;
		mListMaps = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mListMaps.size();
	}

	@Override
	public Object getItem(int position) {
		return mListMaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a fresh row for every position and does not reuse convertView.
		LinearLayout mLinearLayout = (LinearLayout) mInflater.inflate(
				R.layout.check_ui_item_oxygensensor_item_item, null);
		TextView name = (TextView) mLinearLayout
				.findViewById(R.id.tv_oxygenSensorItemItemName);
		TextView value = (TextView) mLinearLayout
				.findViewById(R.id.tv_oxygenSensorItemItemValue);
		Map<String, Object> map = mListMaps.get(position);
		// Both "name" and "value" must be present and non-null, since each is converted with
		// toString.
		name.setText(map.get("name").toString());
		value.setText(map.get("value").toString());
		return mLinearLayout;
	}

}
