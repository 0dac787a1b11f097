/*
 * Backs an editable list with checkboxes. Rows come from maps keyed "PathName", "Time" and
 * "VehicleName". The public map field holds each position's checked state, and callers read or
 * change it. Rows reuse convertView, so each bind resets the checkbox and icon from the data. The
 * icon is matched by vehicle name against OBDUiActivity.mListCarTypesAndIcons.
 */
package com.ralmezo.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class OBDSettingItemEditAdapter extends BaseAdapter {
	/**
	 * Maps position to checked flag. The constructor seeds false for each index present at that
	 * time.
	 */
	public Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	LayoutInflater mInflater;
	Context context;

	List<Map<String, Object>> mList;

	public OBDSettingItemEditAdapter(Context context,
			List<Map<String, Object>> mList) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mList = mList;
		for (int i = 0; i < mList.size(); i++) {
			map.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.setting_item_edit, null);
		}
		CheckBox mCheckBox = (CheckBox) convertView
				.findViewById(R.id.cb_settingEditItem);
		// Unboxes map.get(position), so every bound position needs an entry. The state is
		// reapplied because a recycled checkbox still holds its last value.
		mCheckBox.setChecked(map.get(position));
		ImageView mIvCarIcon = (ImageView) convertView
				.findViewById(R.id.iv_settingEditIcon);
		TextView mTvCarCheckTime = (TextView) convertView
				.findViewById(R.id.tv_settingEditCarCheckTime);
		TextView mtvPathName = (TextView) convertView
				.findViewById(R.id.tv_setting_ui_path_name);
		// All three keys must map to non-null values, since toString is called on each.
		String PathName = mList.get(position).get("PathName").toString();
		String time = mList.get(position).get("Time").toString();
		String VehicleName = mList.get(position).get("VehicleName").toString();
		// Clears the icon left from a recycled row, so a row with no matching vehicle name shows
		// none.
		mIvCarIcon.setImageDrawable(null);
		for (int i = 0; i < OBDUiActivity.mListCarTypesAndIcons.size(); i++) {
			if (VehicleName
					.equalsIgnoreCase(OBDUiActivity.mListCarTypesAndIcons.get(i)
							.get("car_Type").toString())) {
				mIvCarIcon.setImageResource((Integer) OBDUiActivity.mListCarTypesAndIcons
						.get(i).get("car_icons"));
			}
		}
		mTvCarCheckTime.setText(time);
		mtvPathName.setText(PathName);

		return convertView;
	}

}
