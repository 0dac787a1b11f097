/*
 * Takes a measuring-block channel from the user and opens OBDCheckUiItemDataStreamNewActivity for
 * it. onCreate reads the four extras, and init fills and styles the views, putting the menu's
 * paraID in the field as the starting value. onClick checks the number and passes it on with
 * funcID, EcuID and funcName. Nothing is sent to the vehicle from this screen.
 */
package com.ralmezo.check.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

/**
 * 数据流通道: asks for the measuring-block channel (0-255) and shows its values in
 * OBDCheckUiItemDataStreamNewActivity, which returns here when it is left.
 */
public class OBDCheckUiDataStreamActivity extends Activity implements View.OnClickListener {
	/**
	 * funcID, paraID, funcName and EcuID come from the launching intent. A missing int extra reads
	 * as 0, and a missing funcName reads as null.
	 */
	int funcID;
	int paraID;
	String funcName;
	int EcuID;
	TextView mTvChannelTitle = null;
	EditText mEtChannel = null;
	TextView mTvChannelRange = null;
	Button btn_Enter = null;
	StringTextLib Text = OBDUiActivity.Text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_ui_datastream);
		funcID = getIntent().getIntExtra("funcID", 0);
		paraID = getIntent().getIntExtra("paraID", 0);
		funcName = getIntent().getStringExtra("funcName");
		EcuID = getIntent().getIntExtra("EcuID", 0);
		init();
	}

	private void init() {
		mTvChannelTitle = (TextView) findViewById(R.id.tv_test_chan_title);
		mTvChannelTitle.setText(funcName);
		// The title and the range line both take entry 4 of OBDUiActivity.m_Al as their text
		// attribute.
		OBDUtil.setTitleAttr(OBDUiActivity.m_Al.get(4), mTvChannelTitle);
		mTvChannelRange = (TextView) findViewById(R.id.tv_test_chan_Range);
		mTvChannelRange.setText(Text.channelNum + ": 0 - 255");
		OBDUtil.setTextAttr(OBDUiActivity.m_Al.get(4), mTvChannelRange);
		// 菜单的参数号作为默认通道
		mEtChannel = (EditText) findViewById(R.id.et_test_chan_value);
		mEtChannel.setText(String.valueOf(paraID));
		btn_Enter = (Button) findViewById(R.id.btn_Enter);
		btn_Enter.setText(Text.EnterChannel);
		OBDUtil.setTextAttr(OBDUiActivity.m_Al.get(4), btn_Enter);
		btn_Enter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int Channel;
		try {
			// Blank input, input that is not a number and input too large for an int all throw
			// here and become -1. They then get the same error toast as 256 or a negative number.
			Channel = Integer.parseInt(mEtChannel.getText().toString().trim());
		} catch (NumberFormatException e) {
			Channel = -1;
		}
		if (Channel < 0 || Channel > 255) {
			Toast.makeText(this, getString(R.string.enter_Error), Toast.LENGTH_LONG).show();
			return;
		}
		// funcName travels on as ecuIdTitle, and request code 1 marks this launch as the one that
		// returns here.
		Intent intent = new Intent(this, OBDCheckUiItemDataStreamNewActivity.class);
		intent.putExtra("ecuIdTitle", funcName);
		intent.putExtra("funcID", funcID);
		intent.putExtra("EcuID", EcuID);
		intent.putExtra("Channel", Channel);
		startActivityForResult(intent, 1);
	}

}
