/*
 * Lets the user pick which data-stream entry feeds each of five sports-mode slots (rpm, speed,
 * fuelConsumption, coolantTemerture, acceleration) for one vehicle, then stores the picks.
 * onCreate finds the views, adds a SportsImgView dial, and calls getData, which reads the vehicle
 * key from the Intent, loads any stored CarSports record and decodes each slot's name and unit
 * from the shared cds table. Tapping a slot opens a managed dialog listing
 * OBDSettingItemActivity.ds_temp; a pick updates the shared cds field and that slot's name, unit
 * and DsID fields. Nothing reaches storage until the Save menu item copies every field into
 * mCarSports and calls updateCarSports.
 */
package com.ralmezo.setting.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.entity.CarSports;
import com.ralmezo.file.SheetCds;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.SportsImgView;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.io.UnsupportedEncodingException;

public class OBDSetSportsModelActivity extends Activity {

	/**
	 * Captured once, when the activity instance is constructed, so OBDUiActivity.Text must already
	 * be loaded by then; every label, title and button string below comes from it.
	 */
	StringTextLib Text = OBDUiActivity.Text;
	LinearLayout mLl_set_sports_save = null;// 保存布局
	FrameLayout mFl_set_sports_rpm = null;// 转速的布局（仪表盘显示）
	LinearLayout mLl_set_sports_speed = null;// 时速容器
	LinearLayout mLl_set_sports_fuelConsumption = null;// 瞬时油耗容器
	LinearLayout mLl_set_sports_coolantTemerture = null;// 点火提前角容器
	LinearLayout mLl_set_sports_acceleration = null;// 油耗容器
	TextView mTv_set_sports_speed = null;// 时速名称
	TextView mTv_set_sports_fuelConsumption = null;// 瞬时油耗名称
	TextView mTv_set_sports_coolantTemerture = null;// 点火提前角名称
	TextView mTv_set_sports_acceleration = null;// 油耗名称
	
	TextView mTv_set_sports_speedUnit = null;// 时速单位
	TextView mTv_set_sports_fuelConsumptionUnit = null;// 瞬时油耗单位
	TextView mTv_set_sports_coolantTemertureUnit = null;// 点火提前角单位
	TextView mTv_set_sports_accelerationUnit = null;// 油耗单位

	/**
	 * Display strings for the five slots. getData fills them from the stored record, the dialogs
	 * overwrite them, and the Save menu item writes them into mCarSports. Only rpm has no TextView
	 * on this screen.
	 */
	String rpm = null;// 转速的字符串
	String speed = null;// 时速的字符串
	String fuelConsumption = null;// 瞬时油耗字符串
	String coolantTemerture = null;// 点火提前角字符串
	String acceleration = null;// 加速度字符串
	String rpmID = null;// 转速的字符串ID
	String speedID = null;// 时速的字符串ID
	String fuelConsumptionID = null;// 瞬时油耗字符串ID
	String coolantTemertureID = null;// 点火提前角字符串ID
	String accelerationID = null;// 加速度字符串ID
	String rpmUnit = null;// 转速的单位
	String speedUnit = null;// 时速的单位
	String fuelConsumptionUnit = null;// 瞬时油耗单位
	String coolantTemertureUnit = null;// 点火提前角单位
	String accelerationUnit = null;// 加速度单位
	
	/**
	 * Intent extras read in getData. Together they form the key for findCarSports and are written
	 * back before updateCarSports, so load and save address the same record.
	 */
	String VehicleName = null;
	String strCarID = null;
	String strEcuID = null;
	String time = null;
	String CarName = null;

	SportsImgView mSportsImgView = null; // 仪表盘图案自定义View
	String str = null;
	boolean isStop = false;
	/**
	 * Set to 180 in onCreate before it is handed to the SportsImgView constructor.
	 */
	float sudu = 0;

	/**
	 * Built in getData and reused by the Save menu item, so saving relies on getData having run in
	 * onCreate.
	 */
	CarSports mCarSports = null; // 竞技模式实体

	/**
	 * -1 marks an unset slot. getData overwrites these from the stored record, each dialog
	 * overwrites its own slot, and Save writes all five.
	 */
	private int DsID_SportsRpm = -1;
	private int DsID_SportsSpeed = -1;
	private int DsID_SportsFuelConsumption = -1;
	private int DsID_SportsCoolantTemerture = -1;
	private int DsID_SportsAcceleration = -1;
	
	/**
	 * Filled at the start of getData. The dialogs read them only when first created, which happens
	 * after a click, so they are already set by then.
	 */
	String cancel = null;
	String options = null;
	String confirm = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after the content is set
		// throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_sports);
		// Runs before getData because getData writes into the TextViews that init looks up;
		// reversing the order would dereference null views.
		init();
		
		sudu = 180;
		mSportsImgView = new SportsImgView(this, sudu);// 仪表盘图案自定义View
		// 对图片进行设置
		mSportsImgView.setImageResource(R.drawable.rpm_0_500);
		// The dial goes into the rpm frame, and that frame is also the click target that opens
		// dialog 1.
		mFl_set_sports_rpm.addView(mSportsImgView);
		getData();
	}

	/**
	 * Needs init to have run. Reads the shared strings and the Intent key, then fills the slot
	 * fields from the stored record. With no record, every label is set to null, so it shows as
	 * empty, and all DsIDs stay -1.
	 */
	public void getData() {// 得到数据的方法
		cancel = Text.cancle;
		options = Text.prompt;
		confirm = Text.countersign;
		VehicleName = getIntent().getStringExtra("VehicleName");
		strCarID = getIntent().getStringExtra("strCarID");
		strEcuID = getIntent().getStringExtra("strEcuID");
		time = getIntent().getStringExtra("time");
		CarName = getIntent().getStringExtra("CarName");

		mCarSports = new CarSports();
		mCarSports.setVehicleName(VehicleName);
		mCarSports.setCarID(strCarID);
		mCarSports.setTime(time);
		mCarSports.setEcuID(strEcuID);
		mCarSports.setCarName(CarName);

		// A null result means no configuration has been saved for this key; the whole block below
		// is then skipped.
		CarSports mSports = OBDUiActivity.mCarSportsDAOSeting.findCarSports(mCarSports);
		
		SheetCds cds;

		if (null != mSports) {// 如果数据库有数据
			// 保留已存的数据流ID, 只改一项时其余各项照存
			DsID_SportsRpm = mSports.getDsID_SportsRpm();
			DsID_SportsSpeed = mSports.getDsID_SportsSpeed();
			DsID_SportsFuelConsumption = mSports.getDsID_SportsFuelConsumption();
			DsID_SportsCoolantTemerture = mSports.getDsID_SportsCoolantTemerture();
			DsID_SportsAcceleration = mSports.getDsID_SportsAcceleration();

			// The same three steps run for each slot. An ID of -1 is skipped. An ID with no
			// matching cds row leaves the name and unit null but keeps the ID, so a later save
			// writes it back unchanged.
			if (-1 != mSports.getDsID_SportsRpm()) {
				cds = getCdsItem(mSports.getDsID_SportsRpm());
				if(cds != null){
					try {
						// Name and unit are byte arrays decoded with the code page for the current
						// language. If the encoding is unsupported, both strings of that slot stay
						// null, because the unit line is never reached.
						rpm = new String(cds.name,OBDUiActivity.cp.getCP(OBDUiActivity.language));
						rpmUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (-1 != mSports.getDsID_SportsSpeed()) {
				cds = getCdsItem(mSports.getDsID_SportsSpeed());
				if(cds != null){
					try {
						speed = new String(cds.name,OBDUiActivity.cp.getCP(OBDUiActivity.language));
						speedUnit = new String(cds.unit,OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			if (-1 != mSports.getDsID_SportsFuelConsumption()) {
				cds = getCdsItem(mSports.getDsID_SportsFuelConsumption());
				if(cds != null){
					try {
						fuelConsumption = new String(cds.name,OBDUiActivity.cp.getCP(OBDUiActivity.language));
						fuelConsumptionUnit = new String(cds.unit,OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			if (-1 != mSports.getDsID_SportsCoolantTemerture()) {
				cds = getCdsItem(mSports.getDsID_SportsCoolantTemerture());
				if(cds != null){
					try {
						coolantTemerture = new String(cds.name,OBDUiActivity.cp.getCP(OBDUiActivity.language));
						coolantTemertureUnit = new String(cds.unit,OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			if (-1 != mSports.getDsID_SportsAcceleration()) {
				cds = getCdsItem(mSports.getDsID_SportsAcceleration());
				if(cds != null){
					try {
						acceleration = new String(cds.name,OBDUiActivity.cp.getCP(OBDUiActivity.language));
						accelerationUnit = new String(cds.unit,OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Only four slots have label views. rpm is decoded above but not shown in text here.
		mTv_set_sports_speed.setText(speed);
		mTv_set_sports_fuelConsumption.setText(fuelConsumption);
		mTv_set_sports_coolantTemerture.setText(coolantTemerture);
		mTv_set_sports_acceleration.setText(acceleration);
		mTv_set_sports_speedUnit.setText(speedUnit);
		mTv_set_sports_fuelConsumptionUnit.setText(fuelConsumptionUnit);
		mTv_set_sports_coolantTemertureUnit.setText(coolantTemertureUnit);
		mTv_set_sports_accelerationUnit.setText(accelerationUnit);
	}
	 /**
	  * Linear scan of the shared cds list that returns the first row whose iden equals id, or null
	  * when none does. For example, with rows of iden 3, 7, 7, asking for 7 returns the second
	  * row, and asking for 9 returns null.
	  */
	 private SheetCds getCdsItem(int id){
		 SheetCds cds = null;
		 for(int i = 0; i < OBDUiActivity.db.excelFile.cds.size(); i++){
			 if(OBDUiActivity.db.excelFile.cds.get(i).iden == id){
				 cds = OBDUiActivity.db.excelFile.cds.get(i);
				 break;
			 }
		 }
		 return cds;
	 }
	/**
	 * Looks up the views and attaches the one shared click listener to the five slot areas,
	 * including the rpm frame that later holds the dial.
	 */
	private void init() {// 初始化控件的数据

		mFl_set_sports_rpm = (FrameLayout) findViewById(R.id.fl_set_sports_rpm);// 时速加速的框架

		mLl_set_sports_speed = (LinearLayout) findViewById(R.id.ll_set_sports_speed);
		mLl_set_sports_fuelConsumption = (LinearLayout) findViewById(R.id.ll_set_sports_fuelConsumption);
		mLl_set_sports_coolantTemerture = (LinearLayout) findViewById(R.id.ll_set_sports_coolantTemerture);
		mLl_set_sports_acceleration = (LinearLayout) findViewById(R.id.ll_set_sports_acceleration);

		mFl_set_sports_rpm.setOnClickListener(mOnClickListener);
		mLl_set_sports_speed.setOnClickListener(mOnClickListener);
		mLl_set_sports_fuelConsumption.setOnClickListener(mOnClickListener);
		mLl_set_sports_coolantTemerture.setOnClickListener(mOnClickListener);
		mLl_set_sports_acceleration.setOnClickListener(mOnClickListener);

		// All eight name and unit labels use the same monospace bold-italic face.
		mTv_set_sports_speed = (TextView) findViewById(R.id.tv_set_sports_speed);
		mTv_set_sports_speed.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_set_sports_fuelConsumption = (TextView) findViewById(R.id.tv_set_sports_fuelConsumption);
		mTv_set_sports_fuelConsumption.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_set_sports_coolantTemerture = (TextView) findViewById(R.id.tv_set_sports_coolantTemerture);
		mTv_set_sports_coolantTemerture.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_set_sports_acceleration = (TextView) findViewById(R.id.tv_set_sports_acceleration);
		mTv_set_sports_acceleration.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_set_sports_speedUnit = (TextView) findViewById(R.id.tv_set_sports_speedUnit);
		mTv_set_sports_speedUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_set_sports_fuelConsumptionUnit = (TextView) findViewById(R.id.tv_set_sports_fuelConsumptionUnit);
		mTv_set_sports_fuelConsumptionUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_set_sports_coolantTemertureUnit = (TextView) findViewById(R.id.tv_set_sports_coolantTemertureUnit);
		mTv_set_sports_coolantTemertureUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_set_sports_accelerationUnit = (TextView) findViewById(R.id.tv_set_sports_accelerationUnit);
		mTv_set_sports_accelerationUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
	}

	boolean isSave = false;
	// 单击事件监听器
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Maps each slot area to a dialog id: rpm frame to 1, speed to 2, fuelConsumption to
			// 3, coolantTemerture to 4, acceleration to 5.
			switch (v.getId()) {
			case R.id.ll_set_sports_speed:// 时速那行
				isSave = true;
				// showDialog uses Activity-managed dialogs: onCreateDialog runs only the first
				// time an id is shown, and later clicks re-show that same dialog, so its item list
				// is the one ds_temp held at first open.
				showDialog(2);

				break;
			case R.id.fl_set_sports_rpm:// 转速的
				isSave = true;
				showDialog(1);

				break;
			case R.id.ll_set_sports_fuelConsumption:// 瞬时油耗的
				isSave = true;
				showDialog(3);
				break;
			case R.id.ll_set_sports_coolantTemerture:// 点火+提前角
				isSave = true;
				showDialog(4);
				break;
			case R.id.ll_set_sports_acceleration:// 油耗
				isSave = true;
				showDialog(5);
				break;

			}
			// showDialog returns at once and the user picks later, so this call runs before any
			// choice from the dialog just opened.
			save();
		}
	};

	/**
	 * Shared by all dialogs. The list listeners write the tapped item here, and the confirm
	 * buttons first set it from the row checked in their own list and then read it.
	 */
	SheetCds cds = new SheetCds();
	public void save(){
	}
	/**
	 * Used by each confirm button so that the saved value matches the row shown as checked, rather
	 * than whatever another dialog last wrote into the shared cds.
	 */
	private void loadCheckedCds(DialogInterface dialog) {
		// getCheckedItemPosition returns ListView.INVALID_POSITION (-1) when no row is checked;
		// cds is then left as it was.
		int which = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
		if (which >= 0) {
			// Row positions in ds_temp line up with the entries of mCurrentShowArrayList, whose
			// "id" string is parsed as an int. For example, checked row 2 with id "17" selects the
			// cds row whose iden is 17. A non-numeric id throws NumberFormatException.
			SheetCds checked = getCdsItem(Integer.parseInt(OBDSettingItemActivity.mCurrentShowArrayList.get(which).get("id")));
			if (checked != null) {
				cds = checked;
			}
		}
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog mDialog = null;
		switch (id) {
		case 1:// 转速加速那行
			AlertDialog.Builder b = new AlertDialog.Builder(this);// 新建一个对话框
			b.setTitle(Text.RapidMode_1);
			// A plain item list: one tap both picks the item and closes the dialog, with no
			// confirm step. The choice is held in memory until Save.
			b.setItems(OBDSettingItemActivity.ds_temp, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String strID = OBDSettingItemActivity.mCurrentShowArrayList.get(which).get("id");
							int id = Integer.parseInt(strID);
							int i = 0;
							// Same scan as getCdsItem. If no row matches, cds keeps whatever value
							// was left in it earlier, while DsID_SportsRpm below still takes the
							// tapped id.
							for (i = 0; i < OBDUiActivity.db.excelFile.cds.size(); i++) {
								if (OBDUiActivity.db.excelFile.cds
										.get(i).iden == id) {
									cds = OBDUiActivity.db.excelFile.cds
											.get(i);
									break;
								}
							}
							
							try {
								rpm = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
								rpmUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							// Unlike dialogs 2 to 5, the ID comes from the tapped list entry
							// rather than from cds.iden.
							DsID_SportsRpm = id;
						}
					});
			b.setNegativeButton(cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			mDialog = b.create();
			break;
		case 2:// 点火提前角时雷达所示数据
			AlertDialog.Builder speedBuilder = new AlertDialog.Builder(this);
			speedBuilder.setTitle(Text.SportMode_1);
			// Row 0 starts checked, so pressing confirm without tapping anything selects the first
			// entry.
			speedBuilder.setSingleChoiceItems(OBDSettingItemActivity.ds_temp, 0,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									String strID = OBDSettingItemActivity.mCurrentShowArrayList.get(which).get("id");
									int id = Integer.parseInt(strID);
									int i = 0;
									for (i = 0; i < OBDUiActivity.db.excelFile.cds.size(); i++) {
										if (OBDUiActivity.db.excelFile.cds
												.get(i).iden == id) {
											cds = OBDUiActivity.db.excelFile.cds
													.get(i);
											break;
										}
									}
								}
							});
			speedBuilder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
								@Override 
								public void onClick(DialogInterface dialog,	int which) {
									// Re-reads the checked row first. cds is shared, so a tap in
									// another dialog, or no tap at all, would otherwise leave a
									// value unrelated to this list in it.
									loadCheckedCds(dialog);
									try {
										// On an encoding failure the labels keep their old text,
										// but the ID below is still updated.
										speed = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
										speedUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
										mTv_set_sports_speed.setText(speed);
										mTv_set_sports_speedUnit.setText(speedUnit);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									
									// Taken from the resolved cds row, so when the checked row has
									// no cds match this falls back to whatever cds already held.
									DsID_SportsSpeed = cds.iden;
								}
							});
			// Cancel leaves the slot fields untouched, but any tap made before it has already
			// changed the shared cds.
			speedBuilder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
			mDialog = speedBuilder.create();
			break;
		case 3:// 喷油时间及所示数据
			AlertDialog.Builder fuelConsumptionBuilder = new AlertDialog.Builder(this);
			fuelConsumptionBuilder.setTitle(Text.SportMode_3);
			// Same tap-then-confirm flow as the speed dialog, applied to the fuelConsumption slot.
			fuelConsumptionBuilder.setSingleChoiceItems(OBDSettingItemActivity.ds_temp, 0,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,	int which) {
									String strID = OBDSettingItemActivity.mCurrentShowArrayList.get(which).get("id");
									int id = Integer.parseInt(strID);
									int i = 0;
									for (i = 0; i < OBDUiActivity.db.excelFile.cds.size(); i++) {
										if (OBDUiActivity.db.excelFile.cds
												.get(i).iden == id) {
											cds = OBDUiActivity.db.excelFile.cds
													.get(i);
											break;
										}
									}
								}
							});
			fuelConsumptionBuilder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									loadCheckedCds(dialog);
									try {
										fuelConsumption = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
										fuelConsumptionUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
										mTv_set_sports_fuelConsumption.setText(fuelConsumption);
										mTv_set_sports_fuelConsumptionUnit.setText(fuelConsumptionUnit);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									DsID_SportsFuelConsumption = cds.iden;
								}
							});
			fuelConsumptionBuilder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
			mDialog = fuelConsumptionBuilder.create();
			break;
		case 4:// 转角雷达所示数据
			AlertDialog.Builder coolantTemertureBuilder = new AlertDialog.Builder(this);
			coolantTemertureBuilder.setTitle(Text.SportMode_2);
			// Same flow as the speed dialog, applied to the coolantTemerture slot.
			coolantTemertureBuilder.setSingleChoiceItems(OBDSettingItemActivity.ds_temp, 0,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									String strID = OBDSettingItemActivity.mCurrentShowArrayList
											.get(which).get("id");
									int id = Integer.parseInt(strID);
									int i = 0;
									for (i = 0; i < OBDUiActivity.db.excelFile.cds.size(); i++) {
										if (OBDUiActivity.db.excelFile.cds
												.get(i).iden == id) {
											cds = OBDUiActivity.db.excelFile.cds.get(i);
											break;
										}
									}
								}
							});
			coolantTemertureBuilder.setPositiveButton(confirm,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									loadCheckedCds(dialog);
									try {
										coolantTemerture = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
										coolantTemertureUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
										mTv_set_sports_coolantTemerture.setText(coolantTemerture);
										mTv_set_sports_coolantTemertureUnit.setText(coolantTemertureUnit);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									
									DsID_SportsCoolantTemerture = cds.iden;
								}
							});
			coolantTemertureBuilder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			mDialog = coolantTemertureBuilder.create();
			break;
		case 5:// 油耗雷达所示数据及1-5挡
			AlertDialog.Builder accelerationBuilder = new AlertDialog.Builder(this);
			accelerationBuilder.setTitle(Text.SportMode_4);
			// Same flow as the speed dialog, applied to the acceleration slot.
			accelerationBuilder.setSingleChoiceItems(OBDSettingItemActivity.ds_temp, 0,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String strID = OBDSettingItemActivity.mCurrentShowArrayList
											.get(which).get("id");
									int id = Integer.parseInt(strID);
									int i = 0;
									for (i = 0; i < OBDUiActivity.db.excelFile.cds.size(); i++) {
										if (OBDUiActivity.db.excelFile.cds
												.get(i).iden == id) {
											cds = OBDUiActivity.db.excelFile.cds.get(i);
											break;
										}
									}
								}

							});
			accelerationBuilder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									loadCheckedCds(dialog);
									try {
										acceleration = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
										accelerationUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
										mTv_set_sports_acceleration.setText(acceleration);
										mTv_set_sports_accelerationUnit.setText(accelerationUnit);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									
									DsID_SportsAcceleration = cds.iden;

								}
							});
			accelerationBuilder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			mDialog = accelerationBuilder.create();
			break;
		case 6:
			// A yes/no prompt about clearing the sports configuration.
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle(options);
			ab.setMessage("确定要清除竞技的配置信息?");
			ab.setPositiveButton(confirm, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,	int which) {
									// Confirming only shows a toast; no field or stored record is
									// changed in this handler.
									Toast.makeText(OBDSetSportsModelActivity.this,
											"您删除了竞技的配置文件信息", Toast.LENGTH_LONG)
											.show();
								}
							});
			ab.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			mDialog = ab.create();
			break;
		}
		return mDialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item ids 1 (save) and 2 (cancel) are the ones matched in onOptionsItemSelected.
		menu.add(0, 1, 0, Text.save);
		menu.add(0, 2, 1, Text.cancle);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 1:
			// Copies the current in-memory values, so a slot that was never loaded or picked goes
			// in as null.
			mCarSports.setSports_rpm(rpm);
			mCarSports.setSports_speed(speed);
			mCarSports.setSports_fuelConsumption(fuelConsumption);
			mCarSports.setSports_coolantTemerture(coolantTemerture);
			mCarSports.setSports_acceleration(acceleration);

			mCarSports.setSports_rpmID(rpmID);
			mCarSports.setSports_speedID(speedID);
			mCarSports.setSports_fuelConsumptionID(fuelConsumptionID);
			mCarSports.setSports_coolantTemertureID(coolantTemertureID);
			mCarSports.setSports_accelerationID(accelerationID);

			mCarSports.setSports_rpmUnit(rpmUnit);
			mCarSports.setSports_speedUnit(speedUnit);
			mCarSports.setSports_fuelConsumptionUnit(fuelConsumptionUnit);
			mCarSports.setSports_coolantTemertureUnit(coolantTemertureUnit);
			mCarSports.setSports_accelerationUnit(accelerationUnit);

			// The identity keys are set again from the Intent values read in getData, so the
			// update addresses the record that was loaded.
			mCarSports.setVehicleName(VehicleName);
			mCarSports.setCarName(CarName);
			mCarSports.setCarID(strCarID);
			mCarSports.setTime(time);
			mCarSports.setEcuID(strEcuID);
			
			// A slot never picked in this session keeps its loaded ID, or -1 ("unset") when
			// nothing was saved.
			mCarSports.setDsID_SportsRpm(DsID_SportsRpm);
			mCarSports.setDsID_SportsSpeed(DsID_SportsSpeed);
			mCarSports.setDsID_SportsFuelConsumption(DsID_SportsFuelConsumption);
			mCarSports.setDsID_SportsCoolantTemerture(DsID_SportsCoolantTemerture);
			mCarSports.setDsID_SportsAcceleration(DsID_SportsAcceleration);

			// The boolean result only chooses which toast to show; the screen stays open either
			// way.
			boolean isUpdate = OBDUiActivity.mCarSportsDAOSeting.updateCarSports(mCarSports);
			
			if (isUpdate) {
				Toast.makeText(OBDSetSportsModelActivity.this, getResources().getString(R.string.saveSucceed), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(OBDSetSportsModelActivity.this, getResources().getString(R.string.saveFail), Toast.LENGTH_LONG).show();
			}
			break;

		case 2:
			// Closes the screen without saving, so picks made since the last save are discarded.
			this.finish();

			break;
		}
		// Both handled cases fall through to the base implementation, which returns false unless a
		// superclass handles the item.
		return super.onOptionsItemSelected(item);
	}

}
