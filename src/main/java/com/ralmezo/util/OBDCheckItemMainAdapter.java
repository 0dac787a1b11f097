/*
 * Renders each main check category as a titled block that holds its own nested list of function
 * entries, and opens the matching check screen when an entry is tapped. For each category, getView
 * builds one map per value string, and every map carries the category's title, parameter, car
 * types and time alongside the entry's index as "id". A single click listener is shared by all
 * nested lists. It copies the tapped map's values into the adapter's item fields and then calls
 * selectItem, which reads those fields to fill the intent extras. A handler and a dialog factory
 * build confirmation alerts from the shared text resources.
 */
package com.ralmezo.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.check.ui.OBDCheckUiCarInfoActivity;
import com.ralmezo.check.ui.OBDCheckUiDataStreamActivity;
import com.ralmezo.check.ui.OBDCheckUiFreezeFrameDataActivity;
import com.ralmezo.check.ui.OBDCheckUiReadFaultCodeActivity;
import com.ralmezo.entity.CarCheckMainUiSet;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OBDCheckItemMainAdapter extends BaseAdapter {

	Context context;
	LayoutInflater mInflater;
	List<CarCheckMainUiSet> mListSets;
	/**
	 * Replaced with a fresh list on every getView call, so it only ever holds the entries of the
	 * block that was built last.
	 */
	List<Map<String, Object>> mListMaps;

	/**
	 * Written by the click listener just before selectItem runs, so these fields always describe
	 * the most recently tapped entry.
	 */
	short itemParameter;
	String itemCarTypes = null;
	String itemTime = null;
	ProgressDialog mDialog = null;
	String ecuIdTitle = null;
	/**
	 * Copied from the static OBDUiActivity.Text when the adapter is constructed, so a later
	 * reassignment of that static does not reach this adapter.
	 */
	StringTextLib Text = OBDUiActivity.Text;

	public OBDCheckItemMainAdapter(Context context,
			List<CarCheckMainUiSet> list) {
		this.context = context;
		mListSets = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mListSets.size();
	}

	@Override
	public Object getItem(int position) {
		return mListSets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new block on every call and ignores convertView, so each nested list and its
		// adapter are rebuilt whenever the row is shown.
		LinearLayout mLinearLayout = (LinearLayout) mInflater.inflate(
				R.layout.check_ui_item_main, null);
		TextView mTextView = (TextView) mLinearLayout
				.findViewById(R.id.tv_checkUiItemMainTitle);
		ListView mListView = (ListView) mLinearLayout
				.findViewById(R.id.lv_checkUiItemMain);
		mListMaps = new ArrayList<Map<String, Object>>();
		CarCheckMainUiSet mCarCheckMainUiSet = mListSets.get(position);
		String title = mCarCheckMainUiSet.getCarCheckMainUiTitle();
		String[] mValues = mCarCheckMainUiSet.getCarCheckMainUiValues();
		short parameter = mCarCheckMainUiSet.getCarCheckMainUiParameter();
		String carTyeps = mCarCheckMainUiSet.getCarTypes();
		String time = mCarCheckMainUiSet.getTime();
		mTextView.setText(title);
		// The index i both selects the icon from OBDDataUtil.carCheckItemIcon and becomes the
		// entry's "id". The values array must therefore be no longer than the icon array. For
		// example, the second value gets id 1, which selectItem maps to the data stream screen.
		for (int i = 0; i < mValues.length; i++) {
			String value = mValues[i];
			int icon = OBDDataUtil.carCheckItemIcon[i];
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", i);
			map.put("icon", icon);
			map.put("value", value);
			map.put("title", title);
			// The short is boxed as a Short here, which is why the listener casts this value back
			// with (Short).
			map.put("parameter", parameter);
			map.put("carTyeps", carTyeps);
			map.put("time", time);
			mListMaps.add(map);
		}
		OBDCheckItemMainItemAdapter mAdapter = new OBDCheckItemMainItemAdapter(
				context, mListMaps);
		mListView.setAdapter(mAdapter);
		// Sizes the nested list to the height of all its rows so that it shows every entry inside
		// the outer list instead of scrolling on its own.
		OBDScrollViewAndListview.setListViewHeightBasedOnChildren(mListView);
		mListView.setOnItemClickListener(mOnItemClickListener);
		return mLinearLayout;
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Reads the map from the adapter of the nested list that was tapped, not from this
			// outer adapter, so each map must carry its own category data.
			Adapter mListAdapter = parent.getAdapter();
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) mListAdapter
					.getItem(position);
			int itemId = (Integer) map.get("id");
			map.get("icon");
			map.get("value");
			itemParameter = (Short) map.get("parameter");
			itemCarTypes = (String) map.get("carTyeps");
			itemTime = (String) map.get("time");
			ecuIdTitle = (String) map.get("title");
			// Must run after the fields above are assigned, because selectItem reads them rather
			// than taking parameters.
			selectItem(itemId);
		}

	};

	/**
	 * Ids 0, 1, 2 and 4 open a screen with the extras it reads: the engine's EcuID and the title as
	 * funcName, as the menus send them; the freeze frame reads parameter and ecuIdTitle. Id 3 and
	 * any other id do nothing.
	 */
	@SuppressWarnings("deprecation")
	private void selectItem(int nameId) {
		Intent mIntent;
		switch (nameId) {
		case 0:
			// 读故障码功能
			mIntent = new Intent(context,
					OBDCheckUiReadFaultCodeActivity.class);
			mIntent.putExtra("carTypes", itemCarTypes);
			mIntent.putExtra("time", itemTime);
			// OBDUiActivity.EngineID is read at tap time, so the extra carries whatever engine id
			// is current when the entry is tapped.
			mIntent.putExtra("EcuID", OBDUiActivity.EngineID);
			mIntent.putExtra("funcName", ecuIdTitle);
			context.startActivity(mIntent);
			break;
		case 1:
			// 读数据流功能
			mIntent = new Intent(context, OBDCheckUiDataStreamActivity.class);
			mIntent.putExtra("carTypes", itemCarTypes);
			mIntent.putExtra("time", itemTime);
			mIntent.putExtra("EcuID", OBDUiActivity.EngineID);
			mIntent.putExtra("funcName", ecuIdTitle);
			context.startActivity(mIntent);
			break;
		case 2:
			// 冻结帧数据功能
			mIntent = new Intent(context,
					OBDCheckUiFreezeFrameDataActivity.class);
			mIntent.putExtra("carTypes", itemCarTypes);
			mIntent.putExtra("time", itemTime);
			mIntent.putExtra("parameter", itemParameter);
			mIntent.putExtra("ecuIdTitle", ecuIdTitle);
			context.startActivity(mIntent);
			break;
		case 4:
			mIntent = new Intent(context, OBDCheckUiCarInfoActivity.class);
			mIntent.putExtra("carTypes", itemCarTypes);
			mIntent.putExtra("time", itemTime);
			mIntent.putExtra("EcuID", OBDUiActivity.EngineID);
			mIntent.putExtra("funcName", ecuIdTitle);
			context.startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Created with the no-argument constructor, so it is tied to the looper of the thread that
	 * builds the adapter. Message 100 closes the progress dialog and shows the bundle's "str" text
	 * in an alert whose confirm button only closes it. Any other code is ignored.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				mDialog.dismiss();
				Bundle mBundle = msg.getData();
				AlertDialog.Builder ab = new AlertDialog.Builder(context);
				ab.setTitle(Text.prompt);
				ab.setMessage(mBundle.getString("str"));
				ab.setPositiveButton(Text.countersign,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				ab.create().show();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Id 1 builds a prompt alert that has a confirm button but no message. Any other id, or an
	 * exception while building, returns null. The local mDialog hides the ProgressDialog field.
	 */
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		Dialog mDialog = null;
		switch (id) {
		case 1:
			try {
				AlertDialog.Builder ab = new AlertDialog.Builder(context);
				ab.setTitle(Text.prompt);
				ab.setPositiveButton(Text.countersign,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				mDialog = ab.create();

			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
		return mDialog;
	}

}
