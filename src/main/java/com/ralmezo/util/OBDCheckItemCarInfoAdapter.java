/*
 * Adapts a list of CarCheckCarInfo entries to list rows: getView inflates the car-info row layout,
 * puts the entry's name and value into its two text views, and sizes both from the screen's text
 * scale at index 4 of OBDUiActivity.m_Al.
 */
package com.ralmezo.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmezo.entity.CarCheckCarInfo;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.List;

/**
 * 电脑信息: each row shows the name and the value of one ECU identification item.
 */
public class OBDCheckItemCarInfoAdapter extends BaseAdapter{

	Context mContext;
	List<CarCheckCarInfo> mArrayList;
	LayoutInflater mLayoutInflater;
	public OBDCheckItemCarInfoAdapter(Context context,List<CarCheckCarInfo> arrayList) {
		mContext = context;
		mArrayList = arrayList;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarCheckCarInfo c = mArrayList.get(position);
		LinearLayout mLinearLayout = (LinearLayout) mLayoutInflater
				.inflate(R.layout.check_ui_item_car_info,null);
		TextView mTvName = (TextView)mLinearLayout.findViewById(R.id.tv_checkUiItemCarInfo1);
		TextView mTvValues = (TextView)mLinearLayout.findViewById(R.id.tv_checkUiItemCarInfo2);
		mTvName.setText(c.getCarCheckInfoName());
		mTvValues.setText(c.getCarCheckInfoValues());
		// m_Al must already be filled (OBDUiActivity.initState does it); index 4 is min(width,
		// height) / (320 × density), so on a 360×640 px screen of density 1.0 the name gets 16 ×
		// 1.125 = 18 sp and the value 14 × 1.125 = 15.75 sp.
		OBDUtil.setTextAttr(((Double) OBDUiActivity.m_Al.get(4)).doubleValue(), mTvName);
		OBDUtil.setCarInfoItemAttr((Double) OBDUiActivity.m_Al.get(4), mTvValues);
		return mLinearLayout;
	}

}
