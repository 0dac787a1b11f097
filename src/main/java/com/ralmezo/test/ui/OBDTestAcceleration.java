/*
 * Runs a 0-400 m acceleration test. A button toggles a background task that repeatedly reads
 * vehicle speed through OBDCdsValue and integrates it over wall-clock time into distance. The task
 * pushes speed, elapsed seconds and metres to three value views until 400 m is reached or the run
 * is stopped. The volatile isStop flag and the mTask reference are shared between the UI thread
 * and the task. The button, onPause, the back key and the cancel menu item end a run by setting
 * isStop, and when OBDUiActivity.EngineEnterSucc is false a prompt dialog appears instead of a
 * run.
 */
package com.ralmezo.test.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmezo.entity.CarTestAcceleration;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDCdsValue;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

/**
 * 0-400 m acceleration test with a running timer.
 * */
public class OBDTestAcceleration extends Activity {
    /**
     * Value views filled by onProgressUpdate; the label views below get fixed text once in init.
     */
    TextView mTv_acceleration_speedValue = null;
    TextView mTv_acceleration_distanceValue = null;
    TextView mTv_acceleration_timeValue = null;
    Button mBtn_acceleration = null;
    
    TextView mTv_test_accelerationTitle = null;
    TextView mTv_test_accelerationSpeed = null;
    TextView mTv_test_accelerationSpeedUnit = null;
    TextView mTv_test_accelerationDistance = null;
    TextView mTv_test_accelerationDistanceUnit = null;
    TextView mTv_test_accelerationTime = null;
    TextView mTv_test_accelerationTimeUnit = null;
    TextView mTv_test_accelerationResult = null;
    /**
     * Result object of the latest run; doInBackground replaces it at start and then keeps changing
     * that same instance for every update it publishes.
     */
    CarTestAcceleration mCarTestAcceleration = null;
    /**
     * Written on the UI thread and read by the background loop, hence volatile; true means no run
     * is active or the current run must end at its next check.
     */
    volatile boolean isStop = true;
    /**
     * Identifies the current run: a loop continues only while mTask is itself, so starting a new
     * task makes an older one exit.
     */
    volatile MyAsyncTask mTask = null;
    /**
     * Taken once at construction from OBDUiActivity's static string library; all labels and dialog
     * texts come from it.
     */
    StringTextLib Text = OBDUiActivity.Text;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.test_acceleration);
		init();
		// Without a successful engine connection the screen still opens, but a prompt with one
		// confirm button covers it; the same dialog is built again if the test button is pressed
		// later.
		if (!OBDUiActivity.EngineEnterSucc) {
		    AlertDialog.Builder ab = new AlertDialog.Builder(this);
            LinearLayout mLinearLayout = new LinearLayout(this);
            mLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            mLinearLayout.setGravity(Gravity.CENTER);
            mLinearLayout.setOrientation(LinearLayout.VERTICAL);
            
            ImageView mImageView = new ImageView(this);
            mImageView.setImageResource(R.drawable.prompt);
            TextView mTextView = new TextView(this);
            mTextView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            mTextView.setTextSize(20);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setText(Text.iOBD2);
            Button mButton = new Button(this);
            mButton.setTextSize(20);
            mButton.setTextColor(Color.WHITE);
            mButton.setText(Text.countersign);
            mButton.setBackgroundResource(R.drawable.countersign);
            
            mLinearLayout.addView(mImageView);
            mLinearLayout.addView(mTextView);
            mLinearLayout.addView(mButton);
            ab.setView(mLinearLayout);
            // The button only dismisses the dialog and leaves this activity open.
            final Dialog mDialog = ab.create();
            mDialog.show();
            
            mButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * Binds each view of the layout, sets its text from Text and sizes it from
	 * dispConfig.fontSize: title and result at full size, the other labels, values and the button
	 * five units smaller.
	 */
	private void init() {
		mTv_test_accelerationTitle = (TextView)findViewById(R.id.tv_test_accelerationTitle);
		// Style 3 is Typeface.BOLD_ITALIC.
		mTv_test_accelerationTitle.setTypeface(Typeface.MONOSPACE, 3);
		mTv_test_accelerationTitle.setText(Text.test);
		mTv_test_accelerationTitle.setTextSize(OBDUiActivity.dispConfig.fontSize);
		
		mTv_test_accelerationSpeed = (TextView)findViewById(R.id.tv_test_accelerationSpeed);
		mTv_test_accelerationSpeed.setText(Text.testSpeed);
		mTv_test_accelerationSpeed.setTextSize(OBDUiActivity.dispConfig.fontSize-5);
		
		mTv_test_accelerationSpeedUnit = (TextView)findViewById(R.id.tv_test_accelerationSpeedUnit);
		mTv_test_accelerationSpeedUnit.setText(Text.testSpeedUnit);
		mTv_test_accelerationSpeedUnit.setTextSize(OBDUiActivity.dispConfig.fontSize-5);
		
		mTv_test_accelerationDistance = (TextView)findViewById(R.id.tv_test_accelerationDistance);
		mTv_test_accelerationDistance.setText(Text.testDistance);
		mTv_test_accelerationDistance.setTextSize(OBDUiActivity.dispConfig.fontSize-5);
		
		mTv_test_accelerationDistanceUnit = (TextView)findViewById(R.id.tv_test_accelerationDistanceUnit);
		// Fixed to metres, the unit of the distance computed in doInBackground.
		mTv_test_accelerationDistanceUnit.setText("m");
		mTv_test_accelerationDistanceUnit.setTextSize(OBDUiActivity.dispConfig.fontSize-5);

		mTv_test_accelerationTime = (TextView)findViewById(R.id.tv_test_accelerationTime);
		mTv_test_accelerationTime.setText(Text.testTime);
		mTv_test_accelerationTime.setTextSize(OBDUiActivity.dispConfig.fontSize-5);
		
		mTv_test_accelerationTimeUnit = (TextView)findViewById(R.id.tv_test_accelerationTimeUnit);
		mTv_test_accelerationTimeUnit.setText(Text.testTimeUnit);
		mTv_test_accelerationTimeUnit.setTextSize(OBDUiActivity.dispConfig.fontSize-5);

		mTv_test_accelerationResult = (TextView)findViewById(R.id.tv_test_accelerationResult);
		mTv_test_accelerationResult.setText(Text.testResult);
		mTv_test_accelerationResult.setTextSize(OBDUiActivity.dispConfig.fontSize);

		mTv_acceleration_speedValue = (TextView)findViewById(R.id.tv_test_accelerationSpeedValue);
		mTv_acceleration_speedValue.setTextSize(OBDUiActivity.dispConfig.fontSize-5);
		mTv_acceleration_distanceValue = (TextView)findViewById(R.id.tv_test_accelerationDistanceValue);
		mTv_acceleration_distanceValue.setTextSize(OBDUiActivity.dispConfig.fontSize-5);
		mTv_acceleration_timeValue = (TextView)findViewById(R.id.tv_test_accelerationTimeValue);
		mTv_acceleration_timeValue.setTextSize(OBDUiActivity.dispConfig.fontSize-5);
		
		mBtn_acceleration = (Button)findViewById(R.id.btn_acceleration);
		mBtn_acceleration.setTextSize(OBDUiActivity.dispConfig.fontSize-5);
		mBtn_acceleration.setText(Text.test0To400PlusTest);
		// Toggles: on an idle screen it starts a new task; during a run it only sets isStop, and
		// the loop ends at its next check.
		mBtn_acceleration.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			    if (OBDUiActivity.EngineEnterSucc) {
    				if(isStop) {
    					isStop = false;
    					// A fresh task each time, since an AsyncTask can be executed only once;
    					// assigning mTask before execute makes the loop condition hold for this
    					// task.
    					mTask = new MyAsyncTask(OBDTestAcceleration.this);
    					mTask.execute();
    				}
    				else {
    					isStop = true;
    				}
			    }
			    else {
			        AlertDialog.Builder ab = new AlertDialog.Builder(OBDTestAcceleration.this);
		            LinearLayout mLinearLayout = new LinearLayout(OBDTestAcceleration.this);
		            mLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		            mLinearLayout.setGravity(Gravity.CENTER);
		            mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		            
		            ImageView mImageView = new ImageView(OBDTestAcceleration.this);
		            mImageView.setImageResource(R.drawable.prompt);
		            TextView mTextView = new TextView(OBDTestAcceleration.this);
		            mTextView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		            mTextView.setTextSize(20);
		            mTextView.setGravity(Gravity.CENTER);
		            mTextView.setText(Text.iOBD2);
		            Button mButton = new Button(OBDTestAcceleration.this);
		            mButton.setTextSize(20);
		            mButton.setTextColor(Color.WHITE);
		            mButton.setText(Text.countersign);
		            mButton.setBackgroundResource(R.drawable.countersign);
		            
		            mLinearLayout.addView(mImageView);
		            mLinearLayout.addView(mTextView);
		            mLinearLayout.addView(mButton);
		            ab.setView(mLinearLayout);
		            final Dialog mDialog = ab.create();
		            mDialog.show();
		            
		            mButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
			    }
			}
		});
	}
	
	 /**
	  * Scans from the last character and returns false at the first one that is neither a digit
	  * nor a point; "72.5" gives true, "N/A" false, and the empty string false.
	  */
	 public  boolean isNumeric(String str){
	        // only digits and '.' are accepted
	         if (str.length() >=1) {
	            for (int i = str.length();--i>=0; )
	            {
	            	int chr = str.charAt(i);
	            	if (chr <48||chr >57) {
	            		if(chr != 46)
	            			return false;
	            	}
	            }
	            return true;
	        }
	        else {
	            return false;
	        }
	    }
	
	/**
	 * Polls the vehicle speed and accumulates elapsed time and distance.
	 * */
	class MyAsyncTask extends AsyncTask<Void, CarTestAcceleration, CarTestAcceleration> {
		Context context;
		
		public MyAsyncTask(Context context) {
			this.context = context;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CarTestAcceleration doInBackground(Void... params) {
			// Elapsed time in milliseconds and distance in metres start at zero for each run;
			// tLast marks when the previous sample was taken.
			CarTestAcceleration mCarTestAcceleration = new CarTestAcceleration();
			OBDTestAcceleration.this.mCarTestAcceleration = mCarTestAcceleration;
			int SumTime = 0;
			double S = 0;
			long tLast = System.currentTimeMillis();
			while(!isStop && mTask == this) {
				String speed = OBDCdsValue.getSpeed();
				// 读取失败: onProgressUpdate shows the communication failure
				if(speed == null) {
					// A separate object carries the failure marker so the run's own values stay
					// intact; setting isStop also keeps the loop from restarting until the button
					// is pressed.
					CarTestAcceleration failure = new CarTestAcceleration();
					failure.setzTo4TestDistanceStr("-1");
					publishProgress(failure);
					isStop = true;
					break;
				}
				if(speed.equals("Not supported")) {
					// An unsupported speed shows N/A in all three fields, and resetting tLast
					// keeps that interval out of the totals if numeric samples follow.
					mCarTestAcceleration.setzTo4TestSpeedStr("N/A");
					mCarTestAcceleration.setzTo4TestTimeStr("N/A");
					mCarTestAcceleration.setzTo4TestDistanceStr("N/A");
					publishProgress(mCarTestAcceleration);
					tLast = System.currentTimeMillis();
				}
				else {
					// Skipped readings leave tLast unchanged, so their interval is added to the
					// next valid sample; in demo mode this path also skips the sleep.
					if(!isNumeric(speed))
						continue;
					// Distance uses whole km/h: "45.7" gives 45, while the display keeps the full
					// string.
					int iSpeed = (int) Double.parseDouble(speed);
					mCarTestAcceleration.setzTo4TestSpeedStr(speed);
					// SumTime is a running total over all samples; dividing the long span by 1
					// leaves it unchanged.
					long t2 = System.currentTimeMillis();
					// SumTime is in milliseconds and counts the span since the previous sample.
					// It is shown in seconds; for example, 1530 ms gives "1.530000".
					SumTime += (t2 - tLast)/1;
					mCarTestAcceleration.setzTo4TestTimeStr(String.format("%f", SumTime/1000.0));
					// milliseconds times km/h divided by 3600 gives metres
					S += ((t2 - tLast)*iSpeed)/3600.0;
					// tLast advances only after both totals have used the same span; moving it
					// earlier would make the distance step zero.
					tLast = t2;
					mCarTestAcceleration.setzTo4TestDistanceStr(String.format("%f", S));
					publishProgress(mCarTestAcceleration);
					// Ends at the first sample reaching 400 m, so the shown distance can pass 400
					// by up to one step; the mTask check keeps a replaced task from stopping a
					// newer run.
					if(S >= 400 && mTask == this)
						isStop = true;
				}
				// Only demo mode waits 20 ms per pass; otherwise the loop runs as fast as getSpeed
				// returns.
				if(OBDUiActivity.demo)
		          {
		            try {
		              Thread.sleep(20);
		            } catch (InterruptedException e) {
		              e.printStackTrace();
		            }
		          }
			}
			// Nothing is returned, since all output goes through publishProgress.
			return null;
		}
		@Override
		protected void onProgressUpdate(CarTestAcceleration... values) 
		{
			super.onProgressUpdate(values);
			// A distance of "-1" marks a read failure; its confirm button opens OBDUiActivity and
			// finishes this screen. Any other object updates the three value views.
			if(((CarTestAcceleration)values[0]).getzTo4TestDistanceStr().equalsIgnoreCase("-1"))
			{
				AlertDialog.Builder ab = new AlertDialog.Builder(OBDTestAcceleration.this);
				ab.setTitle(Text.prompt);
				ab.setMessage(Text.communicationFail);
				ab.setPositiveButton(Text.countersign, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent mIntent = new Intent(OBDTestAcceleration.this ,OBDUiActivity.class);
						OBDTestAcceleration.this.startActivity(mIntent);
						OBDTestAcceleration.this.finish();
					}
				});
				ab.show();
			}
			else
			{
				mTv_acceleration_distanceValue.setText(((CarTestAcceleration)values[0]).getzTo4TestDistanceStr());
				mTv_acceleration_speedValue.setText(((CarTestAcceleration)values[0]).getzTo4TestSpeedStr());
				mTv_acceleration_timeValue.setText(((CarTestAcceleration)values[0]).getzTo4TestTimeStr());
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen ends a running loop; a new run needs the button again.
		isStop = true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			try 
			{
				// Stops the run, then the default back handling closes the activity.
				isStop = true;
			} 
			catch (Exception e) 
			{			
			}	
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/*下面是菜单*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Item id 1 is the one matched in onOptionsItemSelected.
		menu.add(Menu.NONE, 1, Menu.NONE, Text.cancle);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId())
		{
			case 1:
			{
				// Stops the loop before finishing so the task does not keep polling.
				isStop = true;
				finish();
			}break;
		}
		return super.onOptionsItemSelected(item);
	}
}
