/*
 * Turns a list of maps into icon-and-caption rows: each row inflates the main-item layout, takes
 * its image from the map's "icon" drawable id and its text from the map's "value", and getItem
 * hands the map back so a tap handler can read it.
 */
package com.ralmezo.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmezo.vw_en.R;

import java.util.List;
import java.util.Map;

/**
 * Each row shows the "icon" and the "value" (caption) of one check function. getItem returns the
 * row's map, which OBDCheckItemMainAdapter reads on a tap.
 */
public class OBDCheckItemMainItemAdapter extends BaseAdapter {
	Context context;
	LayoutInflater mInflater;
	List<Map<String, Object>> mListMaps;

	public OBDCheckItemMainItemAdapter(Context context,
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
		LinearLayout mLinearLayout = (LinearLayout) mInflater.inflate(
				R.layout.check_ui_item_main_item, null);
		ImageView icon = (ImageView) mLinearLayout
				.findViewById(R.id.iv_checkUiMainItem);
		TextView value = (TextView) mLinearLayout
				.findViewById(R.id.tv_checkUiMainItem);
		Map<String, Object> map = mListMaps.get(position);
		// "icon" must be an Integer drawable id; a missing key fails when the null is unboxed.
		icon.setImageResource((Integer) map.get("icon"));
		// "value" must be non-null, because toString() is called on it.
		value.setText(map.get("value").toString());
		return mLinearLayout;
	}

}
