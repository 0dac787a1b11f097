/*
 * Shows each Mode 6 test as a titled block with a nested list of its component entries, and opens
 * a detail screen for the entry that is tapped. getView turns the row's list of CID maps ("cidRF",
 * "name", "result") into child maps and hands them to CarCheckMode6ItemItemAdapter. The shared
 * click listener takes the tapped entry's result Frame and reads the "name" and "value" of each
 * ReceiveFrame in it. It collects these pairs into a CarCheckMode6TestItemSet and passes that as
 * the "c" extra. The fields used during building and clicking are overwritten on each call.
 */
package com.ralmezo.util;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.check.ui.OBDCheckUiMode6CheckItemActivity;
import com.ralmezo.comm.Frame;
import com.ralmezo.comm.ReceiveFrame;
import com.ralmezo.entity.CarCheckMode6TestItemSet;
import com.ralmezo.entity.CarCheckMode6TestSet;
import com.ralmezo.entity.CarMode;
import com.ralmezo.vw.DebugInfo;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OBDCheckItemMode6TestAdapter extends BaseAdapter {
	private Context context; // 当前上下文对象
	private LayoutInflater mInflater; // Layout构造器
	private List<CarCheckMode6TestSet> mList;
	/**
	 * Reassigned on every getView call to the current row's CID maps.
	 */
	List<HashMap> getmListCIDvalue = null;
	List<Map<String, Object>> mAdapterItems = null;// 父ListView向其子ListView传递参数
	/**
	 * Rebuilt on each click, so entries from earlier taps never accumulate.
	 */
	List<Map<String, Object>> mListModeItem = null;// 要传递给跳转界面的子项结果

	List<CarMode> modes = null;

	/**
	 * Set by the click listener. getView declares a local with the same name, so building rows
	 * never touches this field.
	 */
	Frame subListViewItemResult = null;// 子item结果
	/*
	 * 构造器，初始化mInflater及mList
	 */
	public OBDCheckItemMode6TestAdapter(Context context,
			List<CarCheckMode6TestSet> list) {
		this.context = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the test set.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * 实现父项布局
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new block on every call, ignoring convertView.
		LinearLayout mLinearLayout = (LinearLayout) mInflater.inflate(
				R.layout.check_ui_item_mode6, null);
		TextView mTextView = (TextView) mLinearLayout
				.findViewById(R.id.tv_mode6testItem);
		ListView mListView = (ListView) mLinearLayout.
				findViewById(R.id.lv_mode6testItem);

		CarCheckMode6TestSet mCarCheckMode6Test = mList.get(position);
		// 显示项目条目
		mTextView.setText(mCarCheckMode6Test.getTID_name());
		getmListCIDvalue = mCarCheckMode6Test.getmListCID();
		// 获取当前TID项
		int parentListViewItemId = mCarCheckMode6Test.getId();
		mAdapterItems = new ArrayList<Map<String, Object>>();
		// 将当前子ListView项目一一显示
		for (int m = 0; m < getmListCIDvalue.size(); m++) {

			// The "cidRF" value must be an Integer, or this unboxing cast throws.
			int subListViewItemId = (Integer) getmListCIDvalue.get(m).get(
					"cidRF");
			String subListViewItemName = getmListCIDvalue.get(m)
					.get("name").toString();
			
			// 将result转化为Frame
			Frame subListViewItemResult = (Frame)getmListCIDvalue.get(m)
					.get("result");
			Map<String, Object> hashmap = new HashMap<String, Object>();
			// Each child map carries its parent's id so that a click inside any nested list can
			// identify the test it belongs to.
			hashmap.put("parentListViewItemId", parentListViewItemId);
			hashmap.put("subListViewItemId", subListViewItemId);
			hashmap.put("subListViewItemName", subListViewItemName);
			hashmap.put("subListViewItemResult", subListViewItemResult);
			mAdapterItems.add(hashmap);

		}

		CarCheckMode6ItemItemAdapter mAdapter = new CarCheckMode6ItemItemAdapter(
				context, mAdapterItems);
		mListView.setAdapter(mAdapter);
		OBDScrollViewAndListview.setListViewHeightBasedOnChildren(mListView);

		mListView.setOnItemClickListener(mItemClickListener);
		return mLinearLayout;
	}

	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) { // 响应单击事件
			mListModeItem = new ArrayList<Map<String, Object>>();
			Adapter mListAdapter = parent.getAdapter();
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) mListAdapter
					.getItem(position);

			// 显示当前点击子项信息
			int parentListViewItemId = (Integer) map
					.get("parentListViewItemId");
			int subListViewItemId = (Integer) map
					.get("subListViewItemId");
			String subListViewItemName = (String) map
					.get("subListViewItemName");
			subListViewItemResult = (Frame) map
					.get("subListViewItemResult");

			// Calls count() on the result, so an entry whose result is null throws here before any
			// list is built.
			DebugInfo.debugLog("fffffffffffffffffffffffffffffffffffffffffffff",
					"fffffffffff=" + parentListViewItemId + "ffffffffffffff="
							+ subListViewItemId + "ffffffffffffffffff="
							+ subListViewItemName + "fffffffffffffff="
							+ subListViewItemResult.count());

			// Produces one name/value map per element of the Frame. For example, a Frame with a
			// count of 2 yields two maps in mListModeItem.
			for (int i = 0; i < subListViewItemResult.count(); i++) {
				Map<String, Object> mAdapterItems = new HashMap<String, Object>();
				String modeItemName = ((ReceiveFrame) subListViewItemResult
						.get(i)).get("name").toString();
				String modeItmeValue = ((ReceiveFrame) subListViewItemResult
						.get(i)).get("value").toString();

				DebugInfo.debugLog("modeItemName   +modeItmeValue ",
						"modeItemName =" + modeItemName + "modeItmeValue="
								+ modeItmeValue);

				mAdapterItems.put("modeItemName", modeItemName);
				mAdapterItems.put("modeItmeValue", modeItmeValue);
				mListModeItem.add(mAdapterItems);

			}

			// 将子项的名称和值传给下一界面
			CarCheckMode6TestItemSet c = new CarCheckMode6TestItemSet();
			c.setmListModeItem(mListModeItem);

			// 启动Mode6检测试界面
			Intent mIntent = new Intent(context,
					OBDCheckUiMode6CheckItemActivity.class);
			// The set is passed as one intent extra, so the detail screen receives all the pairs
			// of the tapped entry at once.
			mIntent.putExtra("c", c);
			context.startActivity(mIntent);

		}
	};

}
