/*
 * Shows freeze-frame records as rows of id, value and unit built from the
 * check_ui_item_freeze_frame_data layout. Unlike the data-stream adapters, it sizes the text
 * directly from OBDUiActivity.dispConfig.fontSize instead of going through OBDUtil. Each call
 * inflates a new row, and getItem yields the position rather than the record.
 */
package com.ralmezo.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmezo.entity.CarCheckFreezeFrameData;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.List;

public class OBDCheckItemFreezeFrameDataAdapter  extends BaseAdapter{

	Context mContext;
	List<CarCheckFreezeFrameData> mList;
	LayoutInflater mLayoutInflater;
	/**
	 * Holds the record bound most recently; getView overwrites it on every call.
	 */
	CarCheckFreezeFrameData mCarCheckFreezeFrameData = null;
	public OBDCheckItemFreezeFrameDataAdapter(Context cOntext,List<CarCheckFreezeFrameData> list) {
		super();
		mContext = cOntext;
		mList = list;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {		
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mCarCheckFreezeFrameData = mList.get(position);
		LinearLayout mLinearLayout = (LinearLayout) mLayoutInflater
				.inflate(R.layout.check_ui_item_freeze_frame_data,null);
		TextView mTvID = (TextView)mLinearLayout.findViewById(R.id.tv_checkUiItemFreezeFrameDataKID);
		TextView mTvValues = (TextView)mLinearLayout.findViewById(R.id.tv_checkUiItemFreezeFrameDataValues);
		TextView mTvUnit = (TextView)mLinearLayout.findViewById(R.id.tv_checkUiItemFreezeFrameDataUnit);
		
		// The one-argument setTextSize takes scaled pixels, so a fontSize of 20 gives 15sp for all
		// three fields.
		mTvID.setTextSize(OBDUiActivity.dispConfig.fontSize -5);
		mTvValues.setTextSize(OBDUiActivity.dispConfig.fontSize -5);
		mTvUnit.setTextSize(OBDUiActivity.dispConfig.fontSize -5);
		
		// The texts are set after sizing, and both steps run on every bind because rows are never
		// reused.
		mTvID.setText(mCarCheckFreezeFrameData.getCheckUiItemFreezeFrameDataID());
		mTvValues.setText(mCarCheckFreezeFrameData.getCheckUiItemFreezeFrameDataValues());
		mTvUnit.setText(mCarCheckFreezeFrameData.getCheckUiItemFreezeFrameDataUnit());	
		
		return mLinearLayout;
	}
	
}
