/*
 * Shows a confirmation screen before clearing fault codes. The title comes from the launching
 * intent, and the No button closes the screen. ClrDtc only picks up the shared database and
 * reports success.
 */
package com.ralmezo.Root;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralmezo.file.CDataBase;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

public class ClrDtcActivity extends Activity {
	
	
	CDataBase db = null;
	TextView mNotice = null;
	TextView mTitle = null;
	Button mYes = null;
	Button mNo = null;

	int funcID;
	int paraID;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clear_fault_code);
		viewInit();

	}

	public void viewInit() {
		Intent intent = getIntent();
		// Both ids default to 0 when the launching intent lacks them; funcName can be null, which
		// leaves the title empty.
		funcID = intent.getIntExtra("funcID", 0);
		paraID = intent.getIntExtra("paraID", 0);
		String funcName = intent.getStringExtra("funcName");

		
		mTitle = (TextView)findViewById(R.id.clr_title);
		mTitle.setText(funcName);
		mTitle.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		// Font size comes from the app-wide display configuration, so it matches the other
		// diagnostic screens.
		mTitle.setTextSize(OBDUiActivity.dispConfig.fontSize);

			
		mNotice = (TextView)findViewById(R.id.Notice);
		mYes = (Button) findViewById(R.id.btnYes);
		mNo = (Button) findViewById(R.id.btnCancle);
		mYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		mNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Performs no vehicle communication in this code and returns true in every case.
	 */
	public boolean ClrDtc(){
		db= OBDUiActivity.db;
		return true;
	}
	
}
