/*
 * Sets a ListView's height to the sum of its rows plus its dividers, so that it can show every row
 * inside a scrolling parent.
 */
package com.ralmezo.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 解決ScrollView嵌套listview listivew split one line problem
 */

public class OBDScrollViewAndListview {
	/** 动态设置listview高度 **/
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter mListAdapter = listView.getAdapter();
		// Without an adapter, the height is left unchanged.
		if (mListAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = mListAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// 测量每个子条目并累加其高度
			View listItem = mListAdapter.getView(i, null, listView);
			// A measure spec of 0 is UNSPECIFIED, so each row reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		// There is one divider between each pair of rows. Three rows of 50 px with 2 px dividers
		// give 150 + 2×2 = 154. Math.max keeps an empty list at 0.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		//计算分割线的高度值
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, mListAdapter.getCount() - 1));
		// params.height最后得到的总的高度
		listView.setLayoutParams(params);

	}
}
