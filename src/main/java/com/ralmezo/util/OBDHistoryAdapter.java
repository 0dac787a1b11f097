/*
 * Binds a list of CarInfo records to rows of the connection_item layout. Each row shows the check
 * time, four fields cut out of the record's path name, and an icon looked up by vehicle name in
 * OBDUiActivity.mListCarTypesAndIcons. Every call inflates a new row and ignores convertView.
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

/*
 * 风云连接界面车辆信息列表适配器
 */

public class OBDHistoryAdapter extends BaseAdapter {
	LayoutInflater mLayoutInflater = null;
	Context context;
	List<CarInfo> data;

	public OBDHistoryAdapter(Context context, List<CarInfo> data) {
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

		// Returns the position itself rather than the CarInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout mLinearLayout = (LinearLayout) mLayoutInflater
				.inflate(R.layout.connection_item, null);
		ImageView carIcon = (ImageView) mLinearLayout
				.findViewById(R.id.iv_car_icon);
		TextView carCheckTime = (TextView) mLinearLayout
				.findViewById(R.id.tv_car_check_time);
		// Each of the five text views is passed the same element, index 4 of OBDUiActivity.m_Al,
		// before its text is set below.
		OBDUtil.setCarInfoItemAttr(OBDUiActivity.m_Al.get(4), carCheckTime);

		TextView tv_car_yearMode = (TextView) mLinearLayout
				.findViewById(R.id.tv_car_yearMode);
		OBDUtil.setCarInfoItemAttr(OBDUiActivity.m_Al.get((4)),
				tv_car_yearMode);
		TextView tv_car_brand = (TextView) mLinearLayout
				.findViewById(R.id.tv_car_brand);
		OBDUtil.setCarInfoItemAttr(OBDUiActivity.m_Al.get((4)),
				tv_car_brand);
		TextView tv_car_paiLiang = (TextView) mLinearLayout
				.findViewById(R.id.tv_car_paiLiang);
		OBDUtil.setCarInfoItemAttr(OBDUiActivity.m_Al.get((4)),
				tv_car_paiLiang);
		TextView tv_car_type = (TextView) mLinearLayout
				.findViewById(R.id.tv_car_type);
		OBDUtil.setCarInfoItemAttr(OBDUiActivity.m_Al.get((4)),
				tv_car_type);
		CarInfo mCarInfo = data.get(position);
		if (mCarInfo.getPathName() != null) {
			// The path name must hold at least four fields separated by exactly four spaces. For
			// example, "2015    BrandA    1.6L    Sedan" gives the year, brand, displacement and
			// type in that order.
			String[] pathNames = mCarInfo.getPathName().split("    ");
			tv_car_yearMode.setText(pathNames[0]);// 年款
			tv_car_brand.setText(pathNames[1]);// 品牌
			tv_car_paiLiang.setText(pathNames[2]);// 排量
			tv_car_type.setText(pathNames[3]);// 车型
		}
		carCheckTime.setText(mCarInfo.getTime());
		String VehicleName = mCarInfo.getVehicleName();
		// Compares names case-insensitively and does not break out of the loop, so the last match
		// sets the icon. If nothing matches, the row keeps the layout's default image.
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
