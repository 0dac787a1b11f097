/*
 * Lists the fault codes read from the vehicle. Each row shows a code's id and its description,
 * with text styling taken from element 4 of OBDUiActivity.m_Al.
 */
package com.ralmezo.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmezo.entity.CarCheckReadFaultCode;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.List;

public class OBDCheckItemReadFaultCodeAdapter extends BaseAdapter{
	Context mContext;
	/**
	 * Overwritten on every getView call with the entry being drawn, so it only holds the row built
	 * most recently.
	 */
	CarCheckReadFaultCode mCarCheckReadFaultCode = null;
	List<CarCheckReadFaultCode> mCarCheckReadFaultCodes;
	LayoutInflater mLayoutInflater;
	
	public OBDCheckItemReadFaultCodeAdapter(Context context,List<CarCheckReadFaultCode> list) {
		mContext = context;
		mCarCheckReadFaultCodes = list;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mCarCheckReadFaultCodes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the fault code object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mCarCheckReadFaultCode = mCarCheckReadFaultCodes.get(position);
		// Inflates a new row on every call without using convertView.
		LinearLayout mLinearLayout = (LinearLayout)mLayoutInflater.inflate(R.layout.check_ui_item_read_fault_code, null);
		TextView mTvcheckUiItemReadFaultCodeID = (TextView)mLinearLayout.findViewById(R.id.tv_checkUiItemReadFaultCodeID);
		TextView mTvcheckUiItemReadFaultCodeInfo = (TextView)mLinearLayout.findViewById(R.id.tv_checkUiItemReadFaultCodeInfo);
		OBDUtil.setTextAttr(((Double)OBDUiActivity.m_Al.get(4)).doubleValue(), mTvcheckUiItemReadFaultCodeID);
		// The id and the description are styled by different OBDUtil helpers, both driven by the
		// same size value.
		OBDUtil.setCarInfoItemAttr((Double)OBDUiActivity.m_Al.get(4), mTvcheckUiItemReadFaultCodeInfo);
		mTvcheckUiItemReadFaultCodeID.setText(mCarCheckReadFaultCode.getDtcID());
		mTvcheckUiItemReadFaultCodeInfo.setText(mCarCheckReadFaultCode.getDtcInfo());
		return mLinearLayout;
	}

}
