/*
 * Shows the system entries of the readiness check, each with a name and an icon for its status.
 * The status string is compared against the localized "Recognized" and "Unrecognized" resources to
 * pick the icon, and any other value gets the incomplete icon. The font size comes from the shared
 * settings list in OBDUiActivity.
 */
package com.ralmezo.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.HashMap;
import java.util.List;

public class OBDCheckItemPrepareAdapter extends BaseAdapter{
	Context context;
	List<HashMap<String, String>> mList;
	LayoutInflater mInflater;
	public OBDCheckItemPrepareAdapter(Context context,List<HashMap<String, String>> list){
		this.context = context;
		this.mList = list;
		mInflater = LayoutInflater.from(context);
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
		HashMap<String, String>	hm =	mList.get(position);
		// Reuses convertView when the list supplies one and inflates only when it is null. The
		// views are still looked up on every call.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.check_ui_item_prepare, null);
		}
		TextView mTextViewName = (TextView) convertView.findViewById(R.id.tvCheckItemPrepare);//系统名称
		ImageView mImageViewIcon = (ImageView) convertView.findViewById(R.id.ivCheckItemPrepare);//系统状态
		//字体大小
		OBDUtil.setTextAttr(((Double) OBDUiActivity.m_Al.get(4)).doubleValue(), mTextViewName);
		mTextViewName.setText(hm.get("SystemName").toString());
		String SystemStatu =hm.get("SystemStatu").toString();
		// Because the comparison uses localized resource strings, a status only matches when it
		// was produced with the same locale's strings.
		if (SystemStatu.equals(context.getResources().getString( R.string.Recognized))) {
			mImageViewIcon.setImageResource(R.drawable.complete);
        } else if (SystemStatu.equals(context.getResources().getString( R.string.Unrecognized))) {
        	mImageViewIcon.setImageResource(R.drawable.unsupport);
        } else {
        	mImageViewIcon.setImageResource(R.drawable.uncomplete);
        }
		return convertView;
	}

}
