/*
 * Lets the user pick which sheet data row feeds each of five cruise readouts (engine speed,
 * driving time, mileage, average speed, average fuel consumption) for one vehicle record, then
 * saves the picks. onCreate finds the views, adds a gauge and calls getData, which loads any
 * stored CarCruise for the vehicle key from the intent and decodes each stored row's name and unit
 * for display. Tapping a slot opens its numbered dialog, and the dialogs share one SheetCds field.
 * The rows come from OBDUiActivity.db.excelFile.cds, and the labels come from
 * OBDSettingItemActivity.ds_temp with mCurrentShowArrayList at the same indexes. The Save menu
 * item copies all slot fields into mCarCruise and writes it through
 * OBDUiActivity.mCarCruiseDAOSeting.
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

import com.ralmezo.entity.CarCruise;
import com.ralmezo.file.SheetCds;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.CruiseImgView;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.io.UnsupportedEncodingException;

public class OBDSetCruiseModeActivity extends Activity {

	// -----------------------------------------------------------
	LinearLayout mLl_set_cruise_save = null;

	/**
	 * This frame is both the click target for dialog 1 and the container that onCreate adds the
	 * gauge view to.
	 */
	FrameLayout mFl_set_cruise_rpm = null;
	/**
	 * The container layouts are click targets for dialogs 2 to 5, and the TextViews beside them
	 * show each slot's decoded name and unit.
	 */
	LinearLayout mLl_set_cruise_carDriverTime = null;
	TextView mTv_set_cruise_carDriverTime = null;
	TextView mTv_set_cruise_carDriverTimeUnit = null;
	LinearLayout mLl_set_cruise_mileage = null;
	TextView mTv_set_cruise_mileage = null;
	TextView mTv_set_cruise_mileageUnit = null;
	LinearLayout mLl_set_cruise_averageSpeed = null;
	TextView mTv_set_cruise_averageSpeed = null;
	TextView mTv_set_cruise_averageSpeedUnit = null;
	LinearLayout mLl_set_cruise_averageFuelConsumption = null;
	TextView mTv_set_cruise_averageFuelConsumption = null;
	TextView mTv_set_cruise_averageFuelConsumptionUnit = null;

	/**
	 * Decoded row names per slot. getData sets them from stored IDs and the confirm buttons (or
	 * the engine speed list tap) replace them; Save writes them as they stand.
	 */
	String rpm = null;
	String carDriverTime = null;
	String mileage = null;
	String averageSpeed = null;
	String averageFuelConsumption = null;

	/**
	 * Save writes these ID strings into mCarCruise alongside the integer DsID values.
	 */
	String rpmID = null;
	String carDriverTimeID = null;
	String mileageID = null;
	String averageSpeedID = null;
	String averageFuelConsumptionID = null;

	/**
	 * Decoded row units, set at the same points as the names above and decoded with the same
	 * charset.
	 */
	String rpmUnit = null;
	String carDriverTimeUnit = null;
	String mileageUnit = null;
	String averageSpeedUnit = null;
	String averageFuelConsumptionUnit = null;

	/**
	 * Passed to the CruiseImgView constructor in onCreate.
	 */
	float sudu = 180;

	String str = null;

	CruiseImgView mCruiseImgView = null;

	/**
	 * Vehicle key fields read from intent extras in getData. They identify the stored record for
	 * both the lookup and the update.
	 */
	String VehicleName = null;
	String strCarID = null;
	String strEcuID = null;
	String time = null;
	String CarName = null;

	/**
	 * Built in getData, so Save assumes onCreate has already run getData.
	 */
	CarCruise mCarCruise = null;

	// 本页面所有的变量数据的id值
	private int DsID_CruiseRpm;
	/**
	 * As int fields these start at 0 and stay 0 when getData finds no stored record. A stored -1,
	 * which getData treats as an unset slot, is copied in unchanged and saved back as -1 unless a
	 * new row is confirmed.
	 */
	private int DsID_CruiseCarDriverTime;
	private int DsID_CruiseMileage;
	private int DsID_CruiseAverageSpeed;
	private int DsID_CruiseAverageFuelConsumption;

	// 对话框按钮文字
	String cancel = null;
	/**
	 * cancel, options and confirm are filled from Text in getData. That runs in onCreate, before
	 * any click can build a dialog that reads them.
	 */
	String options = null;
	String confirm = null;

	boolean isSave = false;

	// -----------------------------------------------------------
	StringTextLib Text = OBDUiActivity.Text;

	// 点击监听事件
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		// Maps each slot view to its dialog number: engine speed frame 1, driving time 2, mileage
		// 3, average speed 4, fuel consumption 5.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fl_set_cruise_rpm:
				isSave = true;
				showDialog(1);
				break;
			case R.id.ll_set_cruise_carDriverTime:
				isSave = true;
				showDialog(2);
				break;
			case R.id.ll_set_cruise_mileage:
				isSave = true;
				showDialog(3);
				break;
			case R.id.ll_set_cruise_averageSpeed:
				isSave = true;
				showDialog(4);
				break;
			case R.id.ll_set_cruise_averageFuelConsumption:
				isSave = true;
				showDialog(5);
				break;

			}
			// showDialog does not wait for the user, so this runs before any choice in the opened
			// dialog is made.
			save();
		}
	};

   /**
    * One SheetCds is shared by all dialogs. A list tap stores the matching row here and the
    * confirm button reloads it from the row checked in its own dialog before reading it back.
    */
   SheetCds cds = new SheetCds();// cds记录所选子选项内容

	/**
	 * The order matters: the title feature must be requested before setContentView, init needs the
	 * inflated layout, the gauge needs the frame found by init, and getData writes to views found
	 * by init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.set_cruise);

		init();

		// 设置仪表盘样式
		mCruiseImgView = new CruiseImgView(OBDSetCruiseModeActivity.this, sudu);
		// The gauge gets a fixed drawable and is added as a child of the engine speed frame,
		// inside that frame's click area.
		mCruiseImgView.setImageResource(R.drawable.speed_320_0_20);
		mFl_set_cruise_rpm.addView(mCruiseImgView);

		getData();// 获取原来存储的配置信息
	}

	/**
	 * Loads stored picks for the vehicle key given in the intent and shows them. When no record
	 * matches, every name and unit stays null, so the TextViews show empty text.
	 */
	public void getData() {// 获取原来存储的配置信息

		cancel=Text.cancle;
		options=Text.prompt;
		confirm=Text.countersign;
		
		// getStringExtra returns null for a missing extra, and that null is used in the key as is.
		VehicleName = getIntent().getStringExtra("VehicleName");
		strCarID = getIntent().getStringExtra("strCarID");
		strEcuID = getIntent().getStringExtra("strEcuID");
		time = getIntent().getStringExtra("time");
		CarName = getIntent().getStringExtra("CarName");
/////////////////将变量存放到巡航里///////////////
		mCarCruise = new CarCruise();
		mCarCruise.setVehicleName(VehicleName);
		mCarCruise.setCarID(strCarID);
		mCarCruise.setEcuID(strEcuID);
		mCarCruise.setTime(time);
		mCarCruise.setCarName(CarName);

		// The lookup uses a new CarCruise that holds only the key fields. The returned record, if
		// any, supplies the five stored row IDs.
		CarCruise mCruise = OBDUiActivity.mCarCruiseDAOSeting.findCarCruise(mCarCruise);
		if (mCruise != null) {
			// 保留已存的数据流ID, 只改一项时其余各项照存
			DsID_CruiseRpm = mCruise.getDsID_CruiseRpm();
			DsID_CruiseCarDriverTime = mCruise.getDsID_CruiseCarDriverTime();
			DsID_CruiseMileage = mCruise.getDsID_CruiseMileage();
			DsID_CruiseAverageSpeed = mCruise.getDsID_CruiseAverageSpeed();
			DsID_CruiseAverageFuelConsumption = mCruise.getDsID_CruiseAverageFuelConsumption();
			// mCruise是数据库中存入的数据，cds是sheetcds文件中的对应的数据，解析sheetcds文件。得到对应数据的值。
			SheetCds cds;
			// Each slot is decoded only when its stored ID is not -1 and a sheet row with that
			// iden exists. Otherwise its name and unit stay null.
			if (-1 != mCruise.getDsID_CruiseRpm()) {// 巡航转速
				cds = getCdsItem(mCruise.getDsID_CruiseRpm());
				if (cds != null) {
					try {
						// Bytes are decoded with the charset name that cp returns for the current
						// language. If the charset is unsupported, the exception is printed and
						// the field keeps its earlier value.
						rpm = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						rpmUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}

			if (-1 != mCruise.getDsID_CruiseCarDriverTime()) {// 行驶时间

				cds = getCdsItem(mCruise.getDsID_CruiseCarDriverTime());
				if (cds != null) {
					try {
						carDriverTime = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						carDriverTimeUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}

			if (-1 != mCruise.getDsID_CruiseMileage()) {// 行驶里程
				cds = getCdsItem(mCruise.getDsID_CruiseMileage());
				if (cds != null) {
					try {
						mileage = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						mileageUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

			}

			if (-1 != mCruise.getDsID_CruiseAverageSpeed()) {//平均车速
				cds = getCdsItem(mCruise.getDsID_CruiseAverageSpeed());
				if (cds != null) {
					try {
						averageSpeed = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						averageSpeedUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}

			if (-1 != mCruise.getDsID_CruiseAverageFuelConsumption()) {//平均油耗
				cds = getCdsItem(mCruise.getDsID_CruiseAverageFuelConsumption());
				if (cds != null) {
					try {
						averageFuelConsumption = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						averageFuelConsumptionUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}

		/***
		 * 将临时变量显示在对应子选项下面
		 ***/
		
		mTv_set_cruise_carDriverTime.setText(carDriverTime);
		// Engine speed has no TextView, so rpm and rpmUnit are only held for Save and not shown
		// here.
		mTv_set_cruise_mileage.setText(mileage);
		mTv_set_cruise_averageSpeed.setText(averageSpeed);
		mTv_set_cruise_averageFuelConsumption.setText(averageFuelConsumption);

		mTv_set_cruise_carDriverTimeUnit.setText(carDriverTimeUnit);
		mTv_set_cruise_mileageUnit.setText(mileageUnit);
		mTv_set_cruise_averageSpeedUnit.setText(averageSpeedUnit);
		mTv_set_cruise_averageFuelConsumptionUnit.setText(averageFuelConsumptionUnit);

	}

	/**
	 * Linear scan of the shared sheet rows that returns the first row whose iden equals id. It
	 * returns null when no row matches or the list is empty; for example, id 37 returns the first
	 * row with iden 37.
	 */
	private SheetCds getCdsItem(int id) {
		SheetCds cds = null;
		for (int i = 0; i < OBDUiActivity.db.excelFile.cds.size(); i++) {// 寻找要找的子选项的值
			if (OBDUiActivity.db.excelFile.cds.get(i).iden == id) {
				cds = OBDUiActivity.db.excelFile.cds.get(i);
				break;
			}
		}
		return cds;
	}

	/**
	 * Reloads the shared cds from the row checked in a single-choice dialog, so confirm uses the
	 * visible check even if no tap fired the list listener.
	 */
	private void loadCheckedCds(DialogInterface dialog) {
		// ListView reports -1 when no position is checked, and the guard then leaves cds as it is.
		int which = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
		if (which >= 0) {
			// The checked position indexes mCurrentShowArrayList, which must line up with ds_temp.
			// Its "id" string must parse as an int, or parseInt throws NumberFormatException.
			SheetCds checked = getCdsItem(Integer.parseInt(OBDSettingItemActivity.mCurrentShowArrayList.get(which).get("id")));
			// A lookup miss keeps the previous cds rather than setting it to null.
			if (checked != null) {
				cds = checked;
			}
		}
	}

	/***
	 * 初始化控件、注册事件
	 ***/
	private void init() {
		// 获取控件
		mFl_set_cruise_rpm = (FrameLayout) findViewById(R.id.fl_set_cruise_rpm);

		// The views must be found before listeners are attached below, since a missing view here
		// would fail on the setOnClickListener call.
		mLl_set_cruise_carDriverTime = (LinearLayout) findViewById(R.id.ll_set_cruise_carDriverTime);
		mLl_set_cruise_mileage = (LinearLayout) findViewById(R.id.ll_set_cruise_mileage);
		mLl_set_cruise_averageSpeed = (LinearLayout) findViewById(R.id.ll_set_cruise_averageSpeed);
		mLl_set_cruise_averageFuelConsumption = (LinearLayout) findViewById(R.id.ll_set_cruise_averageFuelConsumption);

		// 注册点击事件
		mFl_set_cruise_rpm.setOnClickListener(mOnClickListener);
		mLl_set_cruise_carDriverTime.setOnClickListener(mOnClickListener);
		mLl_set_cruise_mileage.setOnClickListener(mOnClickListener);
		mLl_set_cruise_averageSpeed.setOnClickListener(mOnClickListener);
		mLl_set_cruise_averageFuelConsumption.setOnClickListener(mOnClickListener);

		// The value and unit views use bold italic monospace. They are found here and filled later
		// by getData and the confirm buttons.
		mTv_set_cruise_carDriverTime = (TextView) findViewById(R.id.tv_set_cruise_carDriverTime);
		mTv_set_cruise_carDriverTime.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_set_cruise_mileage = (TextView) findViewById(R.id.tv_set_cruise_mileage);
		mTv_set_cruise_mileage.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_set_cruise_averageSpeed = (TextView) findViewById(R.id.tv_set_cruise_averageSpeed);
		mTv_set_cruise_averageSpeed.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_set_cruise_averageFuelConsumption = (TextView) findViewById(R.id.tv_set_cruise_averageFuelConsumption);
		mTv_set_cruise_averageFuelConsumption.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);

		mTv_set_cruise_carDriverTimeUnit = (TextView) findViewById(R.id.tv_set_cruise_carDriverTimeUnit);
		mTv_set_cruise_carDriverTimeUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_set_cruise_mileageUnit = (TextView) findViewById(R.id.tv_set_cruise_mileageUnit);
		mTv_set_cruise_mileageUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_set_cruise_averageSpeedUnit = (TextView) findViewById(R.id.tv_set_cruise_averageSpeedUnit);
		mTv_set_cruise_averageSpeedUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
		mTv_set_cruise_averageFuelConsumptionUnit = (TextView) findViewById(R.id.tv_set_cruise_averageFuelConsumptionUnit);
		mTv_set_cruise_averageFuelConsumptionUnit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
	}

	

	public void save() {
	}

	/**
	 * Activity-managed dialogs are built once per id and reused by later showDialog calls. Labels
	 * from ds_temp are therefore captured at the first build, and the checked position persists
	 * between openings.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than 1 to 6 returns null.
		Dialog mDialog = null;
		switch (id) {

		case 1:
			AlertDialog.Builder b = new AlertDialog.Builder(this);// 巡航转速
			b.setTitle(Text.RapidMode_1);// 曲轴转速

			// setItems closes the dialog on a tap. In this slot rpm, rpmUnit and DsID_CruiseRpm
			// change; the gauge view is not touched.
			b.setItems(OBDSettingItemActivity.ds_temp, new DialogInterface.OnClickListener() {
				// Holds the id of the latest tap. This listener field shadows the id parameter of
				// onCreateDialog.
				int id;

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The tapped position maps to the id string at the same index of
					// mCurrentShowArrayList. The first sheet row with that iden becomes the shared
					// cds, and its name and unit are then decoded.
					String strID = OBDSettingItemActivity.mCurrentShowArrayList.get(which).get("id");
					id = Integer.parseInt(strID);
					for (int i = 0; i < OBDUiActivity.db.excelFile.cds.size(); i++) {
						if (OBDUiActivity.db.excelFile.cds.get(i).iden == id) {
							cds = OBDUiActivity.db.excelFile.cds.get(i);
							break;
						}
					}
					try {
						rpm = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						rpmUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// The stored ID is the tapped id itself, not cds.iden, so no confirm step is
					// needed in this slot.
					DsID_CruiseRpm = id;

				}
			});
			// Cancel only closes the list and leaves the engine speed fields as they were.
			b.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			mDialog = b.create();
			break;
		
		case 2:
			// Dialogs 2 to 5 follow one pattern: a tap only moves the shared cds, and confirm
			// reloads and applies it to the slot's name, unit, views and ID.
			AlertDialog.Builder driverTimeBuilder = new AlertDialog.Builder(this);
			driverTimeBuilder.setTitle(Text.CruiseMode_1);// 车辆行驶时间

			// Preselecting position 0 only marks it checked. Android does not fire the listener
			// for the initial check, so the confirm button reads the checked row itself.
			driverTimeBuilder.setSingleChoiceItems(OBDSettingItemActivity.ds_temp, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Same mapping as the engine speed list, but nothing slot-specific changes
					// until confirm.
					String strID = OBDSettingItemActivity.mCurrentShowArrayList.get(which).get("id");
					int id = Integer.parseInt(strID);
					for (int i = 0; i < OBDUiActivity.db.excelFile.cds.size(); i++) {
						if (OBDUiActivity.db.excelFile.cds.get(i).iden == id) {
							cds = OBDUiActivity.db.excelFile.cds.get(i);
							break;
						}
					}
				}
			});

			driverTimeBuilder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// This must run before reading cds, because cds may still hold a row set by
					// another dialog or by an earlier tap.
					loadCheckedCds(dialog);
					try {
						// 显示子选项内容
						carDriverTime = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						carDriverTimeUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						mTv_set_cruise_carDriverTime.setText(carDriverTime);
						mTv_set_cruise_carDriverTimeUnit.setText(carDriverTimeUnit);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// Example: if the checked row's "id" is "12", loadCheckedCds sets cds to the
					// row with iden 12 and this slot's ID becomes 12.
					DsID_CruiseCarDriverTime = cds.iden;
				}
			});

			// Cancel leaves this slot's fields unchanged, though a tap may already have moved the
			// shared cds.
			driverTimeBuilder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			mDialog = driverTimeBuilder.create();
			break;
		case 3:
			AlertDialog.Builder mileageBuilder = new AlertDialog.Builder(this);
			mileageBuilder.setTitle(Text.CruiseMode_3);

			// Row 0 is preselected on first build, so confirming without a tap applies the first
			// listed row.
			mileageBuilder.setSingleChoiceItems(OBDSettingItemActivity.ds_temp, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					String strID = OBDSettingItemActivity.mCurrentShowArrayList.get(which).get("id");
					int id = Integer.parseInt(strID);
					for (int i = 0; i < OBDUiActivity.db.excelFile.cds.size(); i++) {
						if (OBDUiActivity.db.excelFile.cds.get(i).iden == id) {
							cds = OBDUiActivity.db.excelFile.cds.get(i);
							break;
						}
					}
				}
			});

			mileageBuilder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Reads the checked row for the mileage list and ignores what other dialogs
					// left in cds.
					loadCheckedCds(dialog);
					try {

						mileage = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						mileageUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						mTv_set_cruise_mileage.setText(mileage);
						mTv_set_cruise_mileageUnit.setText(mileageUnit);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// Same rule as driving time: the mileage and mileageUnit strings are
					// updated too, so Save stores the new text with this new ID.
					DsID_CruiseMileage = cds.iden;
				}
			});

			mileageBuilder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			mDialog = mileageBuilder.create();
			break;
		case 4:
			AlertDialog.Builder averageSpeedBuilder = new AlertDialog.Builder(this);
			averageSpeedBuilder.setTitle(Text.CruiseMode_2);// 平均车速

			// The average speed list uses the same label and id lists as the other slots. Only the
			// confirm handler decides which slot fields change.
			averageSpeedBuilder.setSingleChoiceItems(OBDSettingItemActivity.ds_temp, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String strID = OBDSettingItemActivity.mCurrentShowArrayList.get(which).get("id");
					int id = Integer.parseInt(strID);
					for (int i = 0; i < OBDUiActivity.db.excelFile.cds.size(); i++) {
						if (OBDUiActivity.db.excelFile.cds.get(i).iden == id) {
							cds = OBDUiActivity.db.excelFile.cds.get(i);
							break;
						}
					}
				}
			});

			averageSpeedBuilder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Reads the checked row for the average speed list before decoding its name
					// and unit.
					loadCheckedCds(dialog);
					try {
						averageSpeed = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						averageSpeedUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						mTv_set_cruise_averageSpeed.setText(averageSpeed);
						mTv_set_cruise_averageSpeedUnit.setText(averageSpeedUnit);

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// The ID, views, averageSpeed and averageSpeedUnit all take the
					// confirmed row.
					DsID_CruiseAverageSpeed = cds.iden;
				}
			});

			averageSpeedBuilder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			mDialog = averageSpeedBuilder.create();
			break;
		case 5:
			AlertDialog.Builder averageFuelConsumptionBuilder = new AlertDialog.Builder(this);
			averageFuelConsumptionBuilder.setTitle(Text.CruiseMode_4);// 平均油耗

			// The fuel consumption list uses the same label and id lists as the other slots.
			averageFuelConsumptionBuilder.setSingleChoiceItems(OBDSettingItemActivity.ds_temp, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String strID = OBDSettingItemActivity.mCurrentShowArrayList.get(which).get("id");
					int id = Integer.parseInt(strID);
					for (int i = 0; i < OBDUiActivity.db.excelFile.cds.size(); i++) {
						if (OBDUiActivity.db.excelFile.cds.get(i).iden == id) {
							cds = OBDUiActivity.db.excelFile.cds.get(i);
							break;
						}
					}
				}
			});

			averageFuelConsumptionBuilder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Reads the checked row for the fuel consumption list before decoding its name
					// and unit.
					loadCheckedCds(dialog);
					try {
						// 显示子选项内容
						averageFuelConsumption = new String(cds.name, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						averageFuelConsumptionUnit = new String(cds.unit, OBDUiActivity.cp.getCP(OBDUiActivity.language));
						mTv_set_cruise_averageFuelConsumption.setText(averageFuelConsumption);
						mTv_set_cruise_averageFuelConsumptionUnit.setText(averageFuelConsumptionUnit);

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// The ID, views, averageFuelConsumption and averageFuelConsumptionUnit
					// all take the confirmed row.
					DsID_CruiseAverageFuelConsumption = cds.iden;
				}
			});

			averageFuelConsumptionBuilder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			mDialog = averageFuelConsumptionBuilder.create();
			break;
		// A yes or no prompt. The confirm button shows a long toast, and either button closes the
		// dialog.
		case 6:
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle("选项");
			ab.setMessage("确定要清除巡航的配置信息?");
			ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(OBDSetCruiseModeActivity.this, "您删除了巡航的配置文件信息", Toast.LENGTH_LONG).show();
				}
			});

			ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			mDialog = ab.create();
			break;

		}

		return mDialog;
	}

	/**
	 * Menu item id 1 is Save and 2 is Cancel, in that order. onOptionsItemSelected switches on
	 * these ids.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, Text.save);// save
		menu.add(0, 2, 1, Text.cancle);// cancel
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
			// Names and units come from getData or from the latest confirmed pick; the DsID
			// values come from confirmed picks.
			mCarCruise.setCruise_rpm(rpm);
			mCarCruise.setCruise_carDriverTime(carDriverTime);
			mCarCruise.setCruise_mileage(mileage);
			mCarCruise.setCruise_averageSpeed(averageSpeed);
			mCarCruise.setCruise_averageFuelConsumption(averageFuelConsumption);

			// The text, ID string and unit for each slot are written as they stand, including
			// nulls for slots that were never loaded or picked.
			mCarCruise.setCruise_rpmID(rpmID);
			mCarCruise.setCruise_carDriverTimeID(carDriverTimeID);
			mCarCruise.setCruise_mileageID(mileageID);
			mCarCruise.setCruise_averageSpeedID(averageSpeedID);
			mCarCruise.setCruise_averageFuelConsumptionID(averageFuelConsumptionID);

			mCarCruise.setCruise_rpmUnit(rpmUnit);
			mCarCruise.setCruise_carDriverTimeUnit(carDriverTimeUnit);
			mCarCruise.setCruise_mileageUnit(mileageUnit);
			mCarCruise.setCruise_averageSpeedUnit(averageSpeedUnit);
			mCarCruise.setCruise_averageFuelConsumptionUnit(averageFuelConsumptionUnit);

			// The key fields are written again with the values read from the intent in getData, so
			// the update targets the same record as the lookup.
			mCarCruise.setVehicleName(VehicleName);
			mCarCruise.setCarName(CarName);
			mCarCruise.setCarID(strCarID);
			mCarCruise.setTime(time);
			mCarCruise.setEcuID(strEcuID);

			// Slots the user did not confirm keep the IDs copied in getData, which lets one slot
			// change without clearing the others.
			mCarCruise.setDsID_CruiseRpm(DsID_CruiseRpm);
			mCarCruise.setDsID_CruiseCarDriverTime(DsID_CruiseCarDriverTime);
			mCarCruise.setDsID_CruiseMileage(DsID_CruiseMileage);
			mCarCruise.setDsID_CruiseAverageSpeed(DsID_CruiseAverageSpeed);
			mCarCruise.setDsID_CruiseAverageFuelConsumption(DsID_CruiseAverageFuelConsumption);

			// The DAO reports success as a boolean, and that result alone picks the success or
			// failure toast.
			boolean isUpdate = OBDUiActivity.mCarCruiseDAOSeting.updateCarCruise(mCarCruise);

			if (isUpdate) {
				Toast.makeText(OBDSetCruiseModeActivity.this, getResources().getString(R.string.saveSucceed), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(OBDSetCruiseModeActivity.this, getResources().getString(R.string.saveFail), Toast.LENGTH_LONG).show();
			}

			break;
		case 2:
			// Cancel closes the screen without writing anything, so unsaved picks are lost.
			finish();
			break;
		}
		// Both handled and unhandled items fall through to the superclass result.
		return super.onOptionsItemSelected(item);
	}
}
