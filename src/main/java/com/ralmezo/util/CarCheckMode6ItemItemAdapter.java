/*
 * Feeds a list view from a list of maps: each row is a fresh inflation of the mode-6 item layout
 * whose single text view shows the map's "subListViewItemName" entry, and positions double as item
 * ids.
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

/**
 * Mode 6 子项列表: each row shows the "subListViewItemName" of one map; getItem returns the map.
 */
public class CarCheckMode6ItemItemAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	List<Map<String, Object>> mListMaps;

	public CarCheckMode6ItemItemAdapter(Context context,
			List<Map<String, Object>> list) {
		// The list is kept by reference, so rows and getCount follow whatever the caller puts in
		// it.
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
		LinearLayout mLinearLayout = (LinearLayout) mInflater.inflate(
				R.layout.check_ui_item_mode6_item_item, null);
		TextView mTextView = (TextView) mLinearLayout
				.findViewById(R.id.tv_checkMode6ItemItem);
		// Every map must hold a non-null "subListViewItemName", since toString() is called on it.
		mTextView.setText(mListMaps.get(position).get("subListViewItemName").toString());
		return mLinearLayout;
	}

}
