/*
 * Lists data stream item names for multiple selection, using a ViewHolder to reuse rows. Selection
 * state is kept in a static map from position to Boolean, shared by all instances. Each
 * constructor call replaces that map and marks every position unselected, so only the newest
 * adapter's selections remain.
 */
package com.ralmezo.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmezo.entity.ViewHolder;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class OBDCheckUiDataStreamNewAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater = null;
	private ArrayList<HashMap<String, String>> mArrayListHashMap;
	/**
	 * Static, so any other code reads and writes selections through the static accessors rather
	 * than through an adapter instance.
	 */
	private static HashMap<Integer, Boolean> isSelectedHaspMap;

	public OBDCheckUiDataStreamNewAdapter(ArrayList<HashMap<String, String>> mArrayListHashMap, Context context) {
		this.mArrayListHashMap = mArrayListHashMap;
		this.mInflater = LayoutInflater.from(context);
		// Replacing the map here discards any selections made in a previously created adapter.
		isSelectedHaspMap = new HashMap<Integer, Boolean>();
		initDate();
	}

	// 初始化 设置所有item都为未选择
	private void initDate() {
		// Keys run from 0 to size minus 1. For example, three items produce {0=false, 1=false,
		// 2=false}, and an empty list leaves the map empty.
		for (int i = 0; i < mArrayListHashMap.size(); i++) {
			getIsSelectedHaspMap().put(i, false);
		}
	}

	@Override
	public int getCount() {
		return mArrayListHashMap.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayListHashMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Inflates and looks up the TextView only for new rows. Recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.check_ui_datastreamitem, null);
			mHolder.tv = (TextView) convertView.findViewById(R.id.tv_itme_multiple_title);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Shows the "name" value of the item's map.
		mHolder.tv.setText(mArrayListHashMap.get(position).get("name"));
		return convertView;
	}

	public static HashMap<Integer, Boolean> getIsSelectedHaspMap() {
		return isSelectedHaspMap;
	}

	/**
	 * Replaces the shared map for every instance. Positions missing from the new map have no
	 * selection entry.
	 */
	public static void setIsSelectedHaspMap(
			HashMap<Integer, Boolean> isSelectedHaspMap) {
		OBDCheckUiDataStreamNewAdapter.isSelectedHaspMap = isSelectedHaspMap;
	}
	
}
