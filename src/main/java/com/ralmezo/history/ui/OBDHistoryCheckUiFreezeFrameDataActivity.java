/*
 * Lists the freeze-frame rows stored for one check. The carCheckTime extra is set on a new
 * CarCheckFreezeFrameData, which the DAO uses as its query key, and the result is shown through
 * OBDCheckItemFreezeFrameDataAdapter.
 */
package com.ralmezo.history.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.ralmezo.entity.CarCheckFreezeFrameData;
import com.ralmezo.util.OBDCheckItemFreezeFrameDataAdapter;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.util.List;

/**
 * 历史冻结帧: shows the freeze-frame rows saved at the check time chosen in
 * OBDHistoryItemCheckFreezeFrameDataTimeActivity.
 */
public class OBDHistoryCheckUiFreezeFrameDataActivity extends ListActivity {
	List<CarCheckFreezeFrameData> mList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_checkfreezeframedata);
		TextView mTvTitle = (TextView) findViewById(R.id.tv_historyCheckFreezeFrameData);
		OBDUtil.setTitleAttr((Double) OBDUiActivity.m_Al.get(4), mTvTitle);
		mTvTitle.setText(OBDUiActivity.Text.freezeFrameData);
		CarCheckFreezeFrameData mCarCheckFreezeFrameData = new CarCheckFreezeFrameData();
		mCarCheckFreezeFrameData.setCarCheckTime(getIntent().getStringExtra("carCheckTime"));
		// carCheckTime is the only field set on the key object. The query runs on the main thread
		// while the screen is being created.
		mList = OBDUiActivity.mCarCheckFreezeFrameDataDao.findAllCarCheckFreezeFrameData(mCarCheckFreezeFrameData);
		setListAdapter(new OBDCheckItemFreezeFrameDataAdapter(this, mList));
	}
}
