/*
 * Shows a live data stream for one diagnostic channel and lets the user step between channels and
 * save a snapshot to the database. onCreate reads the ECU id, channel and title from the intent,
 * builds the views in init, then starts MyAsyncTask. Its background loop reads values through
 * OBDUiActivity.m_diag, hands each pass to the UI thread and waits until the list is redrawn.
 * Buttons, menu items and the Back key do not touch the loop directly; they set the volatile flags
 * isStop, isSaveing and isSupp, which the loop checks on its next pass. mainHandler then turns the
 * loop's outcome into a closed screen, an error dialog or a toast.
 */
package com.ralmezo.check.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.Diag.Common;
import com.ralmezo.entity.CarCheckDataStreamEntity;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.OBDCheckDataStreamChildAdapter;
import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OBDCheckUiItemDataStreamNewActivity extends Activity implements View.OnClickListener
{
	private TextView mTvCheckItemDataStreamTitle;
	private Button btn_left,btn_right;
	private LinearLayout mChildDataStreamLl;
	private ListView mShowDataStreamLv;
	
	private CarCheckDataStreamEntity mCarCheckDataStreamEntity = null;
	private List<CarCheckDataStreamEntity> mListObject = new ArrayList<CarCheckDataStreamEntity>();
	/**
	 * Filled by ReadCds with one map per value, read through the keys "name", "unit" and "value";
	 * cleared at the start of every pass.
	 */
	private ArrayList<HashMap<String, Object>> mPitchOnArrayList=null;
	/**
	 * Values of the current pass, written only by the background thread while the UI thread is not
	 * reading them.
	 */
	List<CarCheckDataStreamEntity> mListValue =new ArrayList<CarCheckDataStreamEntity>();
	/**
	 * Backing list of the adapter, changed only in onProgressUpdate, so clearing mListValue on the
	 * next pass does not empty the visible list.
	 */
	List<CarCheckDataStreamEntity> mListValueSend =new ArrayList<CarCheckDataStreamEntity>();
	private OBDCheckDataStreamChildAdapter mAdapter = null;
	boolean isChange = false;
	volatile boolean isStop = false;
	volatile boolean isSaveing = false;
	/**
	 * Handshake flag: Refresh clears it and spins until onProgressUpdate sets it, so only one pass
	 * is in flight at a time.
	 */
	volatile boolean RefreshOK = false;
	boolean isFirst = false;
	/**
	 * When false, the loop stops querying the channel; Previous and Next set it back to true so
	 * the new channel is tried.
	 */
	volatile boolean isSupp = true;
	private String checkTime;
	String ecuIdTitle=null;
	StringTextLib Text=OBDUiActivity.Text;
	private int funcID;
	Button m_btn_Previous;//上一页
	Button m_btn_next;//下一页
	private int EcuID;
	private int Channel;
	public void updateFloating(Context mContext)
	{
		// Broadcasts the "updateFloating" extra on the "myServiceBroadcastReceiver" action, so any
		// receiver registered for that action can react.
		Intent mIntent = new Intent("myServiceBroadcastReceiver");
		mIntent.putExtra("updateFloating", "updateFloating");
		mContext.sendBroadcast(mIntent);
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_ui_item_data_stream);
		// The extras must be read before init(), because init sets the title from Channel.
		ecuIdTitle=this.getIntent().getStringExtra("ecuIdTitle");
		funcID=this.getIntent().getIntExtra("funcID",funcID);
		EcuID=this.getIntent().getIntExtra("EcuID",0);
		Channel=this.getIntent().getIntExtra("Channel",0);
		init();
		// Set before the task starts, so the first non-empty pass creates the adapter instead of
		// calling notifyDataSetChanged on null.
		isFirst = true;
		new MyAsyncTask(OBDCheckUiItemDataStreamNewActivity.this).execute();
	}
	
	@Override
	protected void onDestroy()
	{
		// Ends the background loop after the current pass, so it stops polling the diagnostic link
		// once the screen is gone.
		isStop = true;
		super.onDestroy();
	}
	
	private void setDataClearResult()
	{
		Intent mIntent = new Intent(OBDCheckUiItemDataStreamNewActivity.this,OBDCheckUiDataStreamActivity.class);
		mIntent.putExtra("data", "dataclear");
		setResult(RESULT_OK, mIntent);
	}
	
	private void init()
    {
    	mTvCheckItemDataStreamTitle=(TextView)findViewById(R.id.tv_title_txt);
    	Common common = new Common();
    	mTvCheckItemDataStreamTitle.setText(common.GetCaption(Channel));
    	OBDUtil.setTitleAttr((Double) OBDUiActivity.m_Al.get(4), mTvCheckItemDataStreamTitle);
    	mShowDataStreamLv=(ListView)findViewById(R.id.lvCheckDataStreamChildContent);
    	mChildDataStreamLl=(LinearLayout)findViewById(R.id.ll_childDataStream);
    	m_btn_Previous = (Button) findViewById(R.id.btn_Previous);
    	m_btn_Previous.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// Channel stays within 0 to 255; the loop reads the new value on its next pass.
				if (Channel != 0)
					Channel--;
				Common common = new Common();
				mTvCheckItemDataStreamTitle.setText(common.GetCaption(Channel));
				isSupp = true;	
			}		});
    	m_btn_next = (Button) findViewById(R.id.btn_Next);
    	m_btn_next.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				if (Channel != 255)
					Channel++;
				Common common = new Common();
				mTvCheckItemDataStreamTitle.setText(common.GetCaption(Channel));
				isSupp = true;	
			}});
    	mPitchOnArrayList=new ArrayList<HashMap<String, Object>>();
        btn_left = (Button)findViewById(R.id.btn_left);
        OBDUtil.setTextAttr((Double) OBDUiActivity.m_Al.get(4), btn_left);
        btn_left.setText(R.string.cancel);
        btn_left.setOnClickListener(this);
        btn_right = (Button)findViewById(R.id.btn_right);
        OBDUtil.setTextAttr((Double) OBDUiActivity.m_Al.get(4), btn_right);
        btn_right.setText(R.string.save);
        btn_right.setOnClickListener(this);
    }
	/**
	 * Back stops the polling loop and sets the result; super still handles the key and closes the
	 * screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			isStop = true;
			setDataClearResult();
		}
		return super.onKeyDown(keyCode, event);
	}
	public boolean onCreateOptionsMenu(Menu menu)
	{
		
		menu.add(0, 1, 0, Text.save);
		menu.add(0, 2, 1, Text.cancle);
		
		return true;
	}
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId()){
		case 1:
			isSaveing = true;
			break;
		case 2:
			isStop = true;
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Runs on the background thread from inside the loop. It copies the latest pass into new rows
	 * stamped with one shared time, the vehicle fields and EcuID as text, then inserts them in one
	 * DAO call. The outcome goes to mainHandler as 2 for success or 3 for failure; it always
	 * returns true.
	 */
	public boolean saveCds()
	{
		// Cleared first, so one Save press stores exactly one snapshot.
		isSaveing = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
		Date mDate = new Date();
		checkTime = sdf.format(mDate);
		
		mListObject.clear();
		for (int i = 0; i < mListValue.size(); i++)
		{
			mCarCheckDataStreamEntity = new CarCheckDataStreamEntity();
			mCarCheckDataStreamEntity.setCarDsName(mListValue.get(i).getCarDsName());//名称
			mCarCheckDataStreamEntity.setCarDsValues(mListValue.get(i).getCarDsValues());//值
			mCarCheckDataStreamEntity.setCarDsUnit(mListValue.get(i).getCarDsUnit());//单位
			mCarCheckDataStreamEntity.setCarCheckTime(checkTime);
			mCarCheckDataStreamEntity.setVehicleName(OBDUiActivity.carInfo.getVehicleName());
			mCarCheckDataStreamEntity.setStrCarID(OBDUiActivity.carInfo.getStrCarID());
			mCarCheckDataStreamEntity.setTime(OBDUiActivity.carInfo.getTime());
			mCarCheckDataStreamEntity.setStrEcuID(String.format("%d", EcuID));
			mListObject.add(mCarCheckDataStreamEntity);
		}
		boolean isSave =OBDUiActivity.mCarCheckItemDataStreamDAO.insertCarCheckItemDataStream(mListObject);
		if(isSave)
		{
			Message msg = new Message();
			msg.what = 2;
			mainHandler.sendMessage(msg);
		}
		else
		{
			
			Message msg = new Message();
			msg.what = 3;
			mainHandler.sendMessage(msg);
		}
		return true;
	}
	/**
	 * Created on the UI thread, so messages posted from the background loop run there. The codes
	 * are 0 for a normal exit, 1 for a link failure, 2 for a saved snapshot and 3 for a failed
	 * save.
	 */
	Handler mainHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:
				setDataClearResult();
				finish();
				break;

			case 1:
				// A failed link marks the adapter disconnected and offers only a button that
				// closes Bluetooth and returns to OBDUiActivity, clearing the screens above it.
				OBDUiActivity.isConnectVCI = false;
				AlertDialog.Builder ab = new AlertDialog.Builder(OBDCheckUiItemDataStreamNewActivity.this);
				ab.setTitle(Text.prompt);
				ab.setMessage(Text.communicationFail);
				ab.setPositiveButton(Text.countersign,new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,int which)
							{
								OBDUiActivity.CloseBluetooth();
								OBDUiActivity.isConnectVCI = false;
								OBDUiActivity.isConnectVehicle=false;
								updateFloating(OBDCheckUiItemDataStreamNewActivity.this);
								Intent mIntent = new Intent(OBDCheckUiItemDataStreamNewActivity.this,OBDUiActivity.class);
								mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(mIntent);
								finish();
							}
						});
				ab.show();
				break;
			case 2:
				Toast.makeText(OBDCheckUiItemDataStreamNewActivity.this, OBDUiActivity.Text.saveSucceed, Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(OBDCheckUiItemDataStreamNewActivity.this, OBDUiActivity.Text.saveFail, Toast.LENGTH_LONG).show();
				
				break;
			}
		}
	};
	class MyAsyncTask extends AsyncTask<Void, List<CarCheckDataStreamEntity>, List<CarCheckDataStreamEntity>>
    {
    	Context context;
		public MyAsyncTask(Context context)
    	{
			this.context=context;
    	}
		public void Refresh()
		{
			RefreshOK = false;
			publishProgress(mListValue);
			while (RefreshOK != true)
			{

			}
		}
		@Override
		protected List<CarCheckDataStreamEntity> doInBackground(Void... params)
		{		
			int ret = 0;
			while(!isStop)
			{
				mPitchOnArrayList.clear();
				mListValue.clear();
				 //0:unknown error,1:读取成功,2:不支持
				if(isSupp)
				{
					if (OBDUiActivity.m_diag != null)
					{
						if(!OBDUiActivity.m_diag.SendRecvLink())
							ret = 0;
						else
							ret= OBDUiActivity.m_diag.ReadCds(mPitchOnArrayList,Channel);
					}
					else
						ret = 0;
				}
				// A result of 0 means the link check failed, there is no diagnostic object, or
				// ReadCds reported an error; any of these stops the loop.
				if(ret==0)
				{
					Message msg=new Message();
					msg.what=1;
					mainHandler.sendMessage(msg);
			    	isStop=true;
				}
				else if (ret == 2)
				{
					isSupp = false;
				}
				else
				{
						for(int i=0;i<mPitchOnArrayList.size();i++)
						{
							String name;
							String unit;
							String s;
							CarCheckDataStreamEntity c=new CarCheckDataStreamEntity();
							HashMap<String, Object> dataMap;
							dataMap=mPitchOnArrayList.get(i);
							// Null maps are skipped, and a missing name, unit or value is shown as
							// the not_support string instead.
							if(dataMap!= null)
							{
								if (dataMap.get("name") == null)
									name = OBDCheckUiItemDataStreamNewActivity.this.getString(R.string.not_support);
								else
									name = dataMap.get("name").toString();
								
								if (dataMap.get("unit") == null)
									unit = OBDCheckUiItemDataStreamNewActivity.this.getString(R.string.not_support);
								else
									unit = dataMap.get("unit").toString();
								
								if (dataMap.get("value") == null)
									s = OBDCheckUiItemDataStreamNewActivity.this.getString(R.string.not_support);
								else
									s = dataMap.get("value").toString();
								
								c.setCarDsName(name);
								c.setCarDsValues(s);
								c.setCarDsUnit(unit);
								mListValue.add(c);		
							}
						}
				}
				// The save runs between reading and redrawing, so it stores the same values that
				// are about to be shown.
				if(isSaveing)
					saveCds();
				Refresh();
			}
			// Normal exit (Back, Cancel or menu cancel) returns "dataclear" to the caller with
			// RESULT_OK.
			if(ret!=0)
			{
				Message msg=new Message();
				msg.what=0;
				mainHandler.sendMessage(msg);
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(List<CarCheckDataStreamEntity>... values)
		{
			super.onProgressUpdate(values);
			// The container is rebuilt each pass, so it holds either the list or the "no support"
			// text, never both.
			mChildDataStreamLl.removeAllViews();
			if(values[0].size()!=0)
			{
				mChildDataStreamLl.addView(mShowDataStreamLv);
				mListValueSend.clear();
				for(int i=0;i<values[0].size();i++)
				{
					mListValueSend.add(values[0].get(i));
				}
				if(isFirst)
				{
					mAdapter = new OBDCheckDataStreamChildAdapter(OBDCheckUiItemDataStreamNewActivity.this,mListValueSend);
					mShowDataStreamLv.setAdapter(mAdapter);
					// Height is fixed only once from the first result; later passes only notify
					// the adapter.
					OBDUtil.setListViewHeightBasedOnChildren(mShowDataStreamLv);
					isFirst=false;	
				}
				else
				{
					mAdapter.notifyDataSetChanged();

				}
			}
			else
			{
				//加载空布局
				TextView tv = new TextView(OBDCheckUiItemDataStreamNewActivity.this);
				tv.setText(OBDUiActivity.Text.noSupport);
				tv.setTextSize(OBDUiActivity.dispConfig.fontSize+20);
				mChildDataStreamLl.addView(tv);
			}
			// Releases the background thread spinning in Refresh.
			RefreshOK = true;
		}
    }

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btn_left:
				//cancle
				isStop = true;
				setDataClearResult();
				this.finish();
				break;
			case R.id.btn_right:
					//ok
					isSaveing = true;
				break;
		}
	}
}
