/*
 * Shows a two-entry settings menu and opens a screen for whichever entry is tapped. onCreate
 * builds the entry list in init before the adapter is attached, so MyAdapter sees both entries
 * from its first call. Each entry is a map holding a display string under "name" and a drawable id
 * under "icon". MyLVOnItemClickListener reads the tapped map back from the list and picks the
 * target activity by comparing its "name" with the same string resources used to build it.
 */
package com.ralmezo.setting.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.closewindow.OneKeyCloseWindowActivity;
import com.ralmezo.reset.ResetMenuActivity;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统设置界面
 */
public class OBDSettingMeunActivity extends Activity{
	
	private TextView tv_carSettingUiTitle;
	private  List<Map<String, Object>> items = new ArrayList<Map<String, Object>>(); 
	
	private ListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_menu_ui);
		
		tv_carSettingUiTitle = (TextView) findViewById(R.id.tv_carSettingUiTitle);
		tv_carSettingUiTitle.setText(R.string.carSettingTitle);
		// The font setting is read from index 4 of OBDUiActivity.m_Al and cast to Double, so that
		// list must hold at least five entries with a Double at index 4 before this screen opens.
		OBDUtil.setTitleAttr((Double) OBDUiActivity.m_Al.get(4), tv_carSettingUiTitle); // 设置字体属性
		
		init();
		
		mListView = (ListView) findViewById(R.id.lv_setting_menu);
		mListView.setAdapter(new MyAdapter());
		
		mListView.setOnItemClickListener(new MyLVOnItemClickListener());
		
	}
	
	/**
	 * The order of the adds sets the list order: the reset entry is position 0 and the auto-off
	 * entry is position 1.
	 */
	private void init() {
		Map<String, Object> item1= new HashMap<String, Object>();
		item1.put("name", getResources().getString(R.string.service_reset));
		item1.put("icon", R.drawable.reset);
		
		Map<String, Object> item2= new HashMap<String, Object>();
		item2.put("name", getResources().getString(R.string.function_automatically_turns_off));
		item2.put("icon", R.drawable.closewindows);
		
		items.add(item1);
		items.add(item2);
		
	}
	
	class MyAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if (convertView == null) {
				
				convertView = View.inflate(OBDSettingMeunActivity.this, R.layout.car_setting_ui_item, null);
			}
			
			Map<String, Object> map = items.get(position);
			// A new holder is filled on each call and is not kept on the view, so every row runs
			// findViewById again. The "icon" value must be an Integer and "name" must be non-null
			// for the cast and toString to succeed.
			ViewHold holder = new ViewHold();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_car_setting_item_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_car_setting_item_title);
			
			holder.iv_icon.setImageResource((Integer) map.get("icon"));
			OBDUtil.setTextAttr(((Double) OBDUiActivity.m_Al.get(4)).doubleValue(),holder.tv_title);     // 设置字体属性
			holder.tv_title.setText(map.get("name").toString());
			
			return convertView;
		}
		
		
	}
	
	class MyLVOnItemClickListener implements AdapterView.OnItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);

			// Matching is by text, not by position. If both resource strings were equal, the first
			// branch would always win, and a name matching neither string starts nothing.
			if(map.get("name").equals(getResources().getString(R.string.service_reset))){
				Intent intent = new Intent(OBDSettingMeunActivity.this, ResetMenuActivity.class);
				OBDSettingMeunActivity.this.startActivity(intent);
				
			}else if(map.get("name").equals(getResources().getString(R.string.function_automatically_turns_off))){
				
				Intent intent = new Intent(OBDSettingMeunActivity.this, OneKeyCloseWindowActivity.class);
				OBDSettingMeunActivity.this.startActivity(intent);
			}
		}
	}
	
	static class ViewHold {
		
		ImageView iv_icon;
		TextView tv_title;
	}
}
