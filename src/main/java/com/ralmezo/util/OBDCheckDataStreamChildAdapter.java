/*
 * Binds a list of data-stream entries to rows that show name, value and unit, with the value and
 * unit in gray. Each row is inflated anew instead of reusing convertView. Text styling comes from
 * OBDUtil, using element 4 of OBDUiActivity.m_Al, which must be a Double or the cast throws. The
 * caller's list is kept as given, so changes to it appear after notifyDataSetChanged.
 */
package com.ralmezo.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmezo.entity.CarCheckDataStreamEntity;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.List;

public class OBDCheckDataStreamChildAdapter extends BaseAdapter {	
	
	private  LayoutInflater mInflater;
	private List<CarCheckDataStreamEntity> mList;	
	/**
	 * Holds the entity of the row bound most recently; only getView sets and reads it.
	 */
	private CarCheckDataStreamEntity mCarCheckDataStreamEntity;
	
	public OBDCheckDataStreamChildAdapter(Context context,List<CarCheckDataStreamEntity> mList) {
		this.mList = mList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int index) {
		// Returns the entity itself, whereas the other two adapters return the position.
		return mList.get(index);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The row is inflated with a null parent, so layout parameters on its root are not
		// resolved against the list.
		View view = mInflater.inflate(R.layout.check_ui_datastreamchilditem, null);
		mCarCheckDataStreamEntity = mList.get(position);
		TextView mTvDataStreamChildItemId = (TextView) view.findViewById(R.id.tvCheckDataStreamChildItemId);
		TextView mTvDataStreamChildItemValue = (TextView) view.findViewById(R.id.tvCheckDataStreamChildItemValue);
		mTvDataStreamChildItemValue.setTextColor(Color.GRAY);
		TextView mTvDataStreamChildItemUnit = (TextView) view.findViewById(R.id.tvCheckDataStreamChildItemUnit);
		mTvDataStreamChildItemUnit.setTextColor(Color.GRAY);
		mTvDataStreamChildItemId.setText(mCarCheckDataStreamEntity.getCarDsName());
		mTvDataStreamChildItemValue.setText(mCarCheckDataStreamEntity.getCarDsValues());
		mTvDataStreamChildItemUnit.setText(mCarCheckDataStreamEntity.getCarDsUnit());
		// The name gets setTextAttr, while the value and unit get setCarInfoItemAttr; all three
		// are driven by the same m_Al entry.
		OBDUtil.setTextAttr(((Double) OBDUiActivity.m_Al.get(4)).doubleValue(),
				mTvDataStreamChildItemId);	
		
		OBDUtil.setCarInfoItemAttr((Double) OBDUiActivity.m_Al.get(4), mTvDataStreamChildItemValue);
		OBDUtil.setCarInfoItemAttr((Double) OBDUiActivity.m_Al.get(4), mTvDataStreamChildItemUnit);		
		return view;

	}

}
