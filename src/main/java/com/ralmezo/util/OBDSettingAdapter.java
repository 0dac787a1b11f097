/*
 * Binds CarInfo records to rows of the setting_ui_item layout. Each row shows the check time, the
 * whole path name in a TextView created in code, and an icon matched by vehicle name against
 * OBDUiActivity.mListCarTypesAndIcons. A new row is inflated on each call.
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

import com.ralmezo.entity.CarInfo;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.List;

public class OBDSettingAdapter extends BaseAdapter {
	LayoutInflater mLayoutInflater = null;
	Context context;
	List<CarInfo> data;

	public OBDSettingAdapter(Context context, List<CarInfo> data) {
		this.context = context;
		this.data = data;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position, not the CarInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is freshly inflated, so the path-name container holds at most the single
		// TextView added below.
		LinearLayout mLinearLayout = (LinearLayout) mLayoutInflater.inflate(
				R.layout.setting_ui_item, null);
		LinearLayout pathName = (LinearLayout) mLinearLayout
				.findViewById(R.id.ll_setting_ui_path_name);
		// The TextView has default styling from the context. It is attached only when the path
		// name is non-null.
		TextView tvpathName = new TextView(context);
		ImageView carIcon = (ImageView) mLinearLayout
				.findViewById(R.id.iv_setting_ui_car_icon);
		TextView carCheckTime = (TextView) mLinearLayout
				.findViewById(R.id.tv_setting_ui_car_check_time);
		CarInfo mCarInfo = data.get(position);
		if (mCarInfo.getPathName() != null) {
			tvpathName.setText(mCarInfo.getPathName());
			pathName.addView(tvpathName);
		}
		carCheckTime.setText(mCarInfo.getTime());
		String VehicleName = mCarInfo.getVehicleName();
		// The last case-insensitive match wins. With no match, the layout's own image stays.
		for (int i = 0; i < OBDUiActivity.mListCarTypesAndIcons.size(); i++) {
			if (VehicleName
					.equalsIgnoreCase(OBDUiActivity.mListCarTypesAndIcons.get(i)
							.get("car_Type").toString())) {
				carIcon.setImageResource((Integer) OBDUiActivity.mListCarTypesAndIcons
						.get(i).get("car_icons"));
			}
		}

		return mLinearLayout;
	}
	
}
