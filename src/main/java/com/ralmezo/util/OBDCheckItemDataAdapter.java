/*
 * Turns data-stream entries into rows of name, value and unit, styled through OBDUtil from the
 * Double at index 4 of OBDUiActivity.m_Al. Rows come from the check_ui_item_data layout, whose
 * root must be a LinearLayout for the cast to hold. Every call inflates a new row.
 */
package com.ralmezo.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmezo.entity.CarCheckDataStreamEntity;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.List;

public class OBDCheckItemDataAdapter extends BaseAdapter{

	Context mContext;
	List<CarCheckDataStreamEntity> mArrayList;
	LayoutInflater mLayoutInflater;
	public OBDCheckItemDataAdapter(Context context,List<CarCheckDataStreamEntity> arrayList) {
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
		// Returns the position boxed as an Integer, not the entry; callers that want the entry
		// must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		
		// A position outside the list throws IndexOutOfBoundsException from List.get.
		CarCheckDataStreamEntity c = mArrayList.get(position);
		LinearLayout mLinearLayout = (LinearLayout) mLayoutInflater
				.inflate(R.layout.check_ui_item_data,null);
		
		TextView mTvID = (TextView)mLinearLayout.findViewById(R.id.tv_checkUiItemDataID);
		TextView mTvValues = (TextView)mLinearLayout.findViewById(R.id.tv_checkUiItemDataValues);
		TextView mTvUnit = (TextView)mLinearLayout.findViewById(R.id.tv_checkUiItemDataUnit);
		mTvID.setText(c.getCarDsName());
		mTvValues.setText(c.getCarDsValues());
		mTvUnit.setText(c.getCarDsUnit());		
		
		// m_Al must hold at least five elements with a Double at index 4, or this line throws
		// before the row is returned.
		OBDUtil.setTextAttr(((Double) OBDUiActivity.m_Al.get(4)).doubleValue(),
				mTvID);
		
		
		OBDUtil.setCarInfoItemAttr((Double) OBDUiActivity.m_Al.get(4), mTvValues);
		
		OBDUtil.setCarInfoItemAttr((Double) OBDUiActivity.m_Al.get(4), mTvUnit);	
		
		return mLinearLayout;
	}

}
