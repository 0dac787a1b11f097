/*
 * Lets the user choose, for one vehicle and ECU, which data stream feeds each of six readings
 * (rpm, voltage, fuel consumption, coolant temperature, inlet air flow and ignition advance
 * angle), and then saves that choice. onCreate binds the views in init. getData then builds a
 * CarRapid key from the intent extras, loads any stored record through
 * OBDUiActivity.mCarRapidDAOSeting, and shows each stored stream's name and unit. Tapping a row
 * opens a list dialog. Picking an entry resolves its id against the shared OBDUiActivity.db table,
 * updates that row and remembers the id. The Save menu item copies every held value into the
 * CarRapid and writes it with updateCarRapid.
 */
package com.ralmezo.setting.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.entity.CarRapid;
import com.ralmezo.file.SheetCds;
import com.ralmezo.file.StringTextLib;
import com.ralmezo.util.CoolantTempertureImgView;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.io.UnsupportedEncodingException;

// 车辆极速配置保存及显示更改
public class OBDSetRapidModeActivity extends Activity {
	static final int MSGNUM = 100;

	/**
	 * A shared localized text table, read from OBDUiActivity when this activity object is
	 * constructed. Its fields supply the dialog titles, the button labels and the menu labels.
	 */
	StringTextLib Text = OBDUiActivity.Text;

	LinearLayout mLl_set_rapid_save = null;
	ImageView mIV_set_rapid_img = null;
	TextView mTv_set_rapid_rpm = null;
	TextView mTv_set_rapid_rpmUnit = null;
	LinearLayout mLl_set_rapid_rpm = null;

	LinearLayout mLl_set_rapid_voltage = null;
	TextView mTv_set_rapid_voltage = null;
	TextView mTv_set_rapid_voltageUnit = null;

	LinearLayout mLl_set_rapid_fuelConsumption = null;
	TextView mTv_set_rapid_fuelConsumption = null;
	TextView mTv_set_rapid_fuelConsumptionUnit = null;

	LinearLayout mLl_setRapidCoolantTemperture = null;
	TextView mTv_setRapidCoolantTemertureValue = null;
	TextView mTv_setRapidCoolantTemertureUnit = null;

	LinearLayout mLl_set_rapid_inletAirFlow = null;
	TextView mTv_set_rapid_inletAirFlow = null;
	TextView mTv_set_rapid_inletAirFlowUnit = null;

	LinearLayout mLl_set_rapid_ignitionAdvanceAngle = null;
	TextView mTv_set_rapid_ignitionAdvanceAngle = null;
	TextView mTv_set_rapid_ignitionAdvanceAngleUnit = null;

	/**
	 * Display names of the chosen streams. They are shown in the value TextViews and written to
	 * the record on save. They stay null until loaded or picked, which leaves that row blank.
	 */
	String rpm = null;
	String voltage = null;
	String fuelConsumption = null;
	String coolantTemperture = null;
	String inletAirFlow = null;
	String ignitionAdvanceAngle = null;

	String rpmID = null;
	String voltageID = null;
	String fuelConsumptionID = null;
	String coolantTempertureID = null;
	String inletAirFlowID = null;
	String ignitionAdvanceAngleID = null;

	/**
	 * Identifier of the stream chosen for each reading, matched against SheetCds.iden. A value of
	 * -1 means none is chosen, and getData skips the table lookup for it.
	 */
	private int DsID_RapidRpm = -1;
	private int DsID_RapidVoltage = -1;
	private int DsID_RapidFuelConsumption = -1;
	private int DsID_RapidCoolantTemperture = -1;
	private int DsID_RapidInletAirFlow = -1;
	private int DsID_RapidIgnitionAdvanceAngle = -1;

	/**
	 * Unit text for each chosen stream, decoded alongside its name and saved with it.
	 */
	String rpmUnit = null;
	String voltageUnit = null;
	String fuelConsumptionUnit = null;
	String coolantTempertureUnit = null;
	String inletAirFlowUnit = null;
	String ignitionAdvanceAngleUnit = null;

	String str = null;

	Handler mHandler = null;
	boolean isStop = false;

	CoolantTempertureImgView mCoolantTempertureImgView = null;

	/**
	 * Key values from the launching intent. They identify the record to load and are written back
	 * unchanged on save.
	 */
	String VehicleName = null;
	String strCarID = null;
	String strEcuID = null;
	String time = null;
	String CarName = null;
	CarRapid mCarRapid = null;
	String cancel = null;
	String options = null;
	String confirm = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_rapid);
		// init must run before getData, because getData writes into the TextViews that init looks
		// up. In the reverse order those fields would still be null.
		init();
		getData();

	}

	boolean isSave = false;

	/**
	 * Reads the intent extras and then fills the six rows from any stored record, leaving rows
	 * blank when nothing is stored.
	 */
	public void getData() {
		cancel = Text.cancle;
		options = Text.prompt;
		confirm = Text.countersign;

		// getStringExtra yields null for an absent extra, so the lookup then uses null key fields.
		VehicleName = getIntent().getStringExtra("VehicleName");
		strCarID = getIntent().getStringExtra("strCarID");
		strEcuID = getIntent().getStringExtra("strEcuID");
		time = getIntent().getStringExtra("time");
		CarName = getIntent().getStringExtra("CarName");

		// The same CarRapid object is later filled in and passed to updateCarRapid, so the save
		// reuses these key values.
		mCarRapid = new CarRapid();
		mCarRapid.setVehicleName(VehicleName);
		mCarRapid.setCarName(CarName);
		mCarRapid.setCarID(strCarID);
		mCarRapid.setTime(time);
		mCarRapid.setEcuID(strEcuID);

		// the stored configuration, if any, for this vehicle/ECU
		CarRapid mRapid = OBDUiActivity.mCarRapidDAOSeting.findCarRapid(mCarRapid);

		if (mRapid != null) {
			// 保留已存的数据流ID, 只改一项时其余各项照存
			DsID_RapidRpm = mRapid.getDsID_RapidRpm();
			DsID_RapidVoltage = mRapid.getDsID_RapidVoltage();
			DsID_RapidFuelConsumption = mRapid.getDsID_RapidFuelConsumption();
			DsID_RapidCoolantTemperture = mRapid.getDsID_RapidCoolantTemperture();
			DsID_RapidInletAirFlow = mRapid.getDsID_RapidInletAirFlow();
			DsID_RapidIgnitionAdvanceAngle = mRapid.getDsID_RapidIgnitionAdvanceAngle();
			// Each of the six blocks below follows one pattern: skip an id of -1, find the table
			// row, then decode its name and unit bytes with the charset chosen for the current
			// language. A missing row or an unsupported charset leaves that reading's strings
			// null.
			SheetCds cds = null;
			if (-1!=mRapid.getDsID_RapidRpm()) {
				cds = getCdsItem(mRapid.getDsID_RapidRpm());
				if (cds != null) {
					try {
						rpm = new String(cds.name,OBDUiActivity.cp.getCP(OBDUiActivity.language));
						rpmUnit = new String(cds.unit,OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (-1!=mRapid.getDsID_RapidVoltage()) {
				cds = getCdsItem(mRapid.getDsID_RapidVoltage());
				if (cds != null) {
					try {
						voltage = new String(cds.name,OBDUiActivity.cp.getCP(OBDUiActivity.language));
						voltageUnit = new String(cds.unit,OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (-1!=mRapid.getDsID_RapidFuelConsumption()) {
				cds = getCdsItem(mRapid.getDsID_RapidFuelConsumption());
				if (cds != null) {
					try {
						fuelConsumption = new String(cds.name,OBDUiActivity.cp.getCP(OBDUiActivity.language));
						fuelConsumptionUnit = new String(cds.unit,OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (-1!=mRapid.getDsID_RapidCoolantTemperture()) {
				cds = getCdsItem(mRapid.getDsID_RapidCoolantTemperture());
				if (cds != null) {
					try {
						coolantTemperture = new String(cds.name,OBDUiActivity.cp.getCP(OBDUiActivity.language));
						coolantTempertureUnit = new String(cds.unit,OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (-1!=mRapid.getDsID_RapidInletAirFlow()) {
				cds = getCdsItem(mRapid.getDsID_RapidInletAirFlow());
				if (cds != null) {
					try {
						inletAirFlow = new String(cds.name,OBDUiActivity.cp.getCP(OBDUiActivity.language));
						inletAirFlowUnit = new String(cds.unit,OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (-1!=mRapid.getDsID_RapidIgnitionAdvanceAngle()) {
				cds = getCdsItem(mRapid.getDsID_RapidIgnitionAdvanceAngle());
				if (cds != null) {
					try {
						ignitionAdvanceAngle = new String(cds.name,OBDUiActivity.cp.getCP(OBDUiActivity.language));
						ignitionAdvanceAngleUnit = new String(cds.unit,OBDUiActivity.cp.getCP(OBDUiActivity.language));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Runs whether or not a stored record was found. Null strings show as empty text, so a
		// vehicle with no saved record shows blank rows.
		mTv_set_rapid_rpm.setText(rpm);
		mTv_set_rapid_voltage.setText(voltage);
		mTv_set_rapid_fuelConsumption.setText(fuelConsumption);
		mTv_setRapidCoolantTemertureValue.setText(coolantTemperture);
		mTv_set_rapid_inletAirFlow.setText(inletAirFlow);
		mTv_set_rapid_ignitionAdvanceAngle.setText(ignitionAdvanceAngle);

		mTv_set_rapid_rpmUnit.setText(rpmUnit);
		mTv_set_rapid_voltageUnit.setText(voltageUnit);
		mTv_set_rapid_fuelConsumptionUnit.setText(fuelConsumptionUnit);
		mTv_setRapidCoolantTemertureUnit.setText(coolantTempertureUnit);
		mTv_set_rapid_inletAirFlowUnit.setText(inletAirFlowUnit);
		mTv_set_rapid_ignitionAdvanceAngleUnit.setText(ignitionAdvanceAngleUnit);

	}

	/**
	 * Scans the shared stream table linearly for the first row whose iden equals id, and returns
	 * null when none matches. Example: with rows whose iden is 4, 7 and 9 and an id of 7, the loop
	 * stops at index 1 and returns that row.
	 */
	private SheetCds getCdsItem(int id) {
		SheetCds cds = null;
		for (int i = 0; i < OBDUiActivity.db.excelFile.cds.size(); i++) {
			if (OBDUiActivity.db.excelFile.cds.get(i).iden == id) {
				cds = OBDUiActivity.db.excelFile.cds.get(i);
				break;
			}
		}
		return cds;
	}

	private void init() {

		mLl_set_rapid_rpm = (LinearLayout) findViewById(R.id.ll_set_rapid_rpm);
		mIV_set_rapid_img = (ImageView) findViewById(R.id.iv_set_rapid_img);
		mTv_set_rapid_rpm = (TextView) findViewById(R.id.tv_set_rapid_rpm);
		// Style 3 is Typeface.BOLD_ITALIC, so every value label and unit label here is bold-italic
		// monospace.
		mTv_set_rapid_rpm.setTypeface(Typeface.MONOSPACE, 3);
		mTv_set_rapid_rpmUnit = (TextView) findViewById(R.id.tv_set_rapid_rpmUnit);
		mTv_set_rapid_rpmUnit.setTypeface(Typeface.MONOSPACE, 3);

		mLl_set_rapid_voltage = (LinearLayout) findViewById(R.id.ll_set_rapid_voltage);
		mTv_set_rapid_voltage = (TextView) findViewById(R.id.tv_set_rapid_voltage);
		mTv_set_rapid_voltage.setTypeface(Typeface.MONOSPACE, 3);
		mTv_set_rapid_voltageUnit = (TextView) findViewById(R.id.tv_set_rapid_voltageUnit);
		mTv_set_rapid_voltageUnit.setTypeface(Typeface.MONOSPACE, 3);

		mLl_set_rapid_fuelConsumption = (LinearLayout) findViewById(R.id.ll_set_rapid_fuelConsumption);
		mTv_set_rapid_fuelConsumption = (TextView) findViewById(R.id.tv_set_rapid_fuelConsumption);
		mTv_set_rapid_fuelConsumption.setTypeface(Typeface.MONOSPACE, 3);
		mTv_set_rapid_fuelConsumptionUnit = (TextView) findViewById(R.id.tv_set_rapid_fuelConsumptionUnit);
		mTv_set_rapid_fuelConsumptionUnit.setTypeface(Typeface.MONOSPACE, 3);

		mLl_setRapidCoolantTemperture = (LinearLayout) findViewById(R.id.ll_setRapidCoolantTemperature);
		mTv_setRapidCoolantTemertureValue = (TextView) findViewById(R.id.tv_setRapidCoolantTemperatureValue);
		mTv_setRapidCoolantTemertureValue.setTypeface(Typeface.MONOSPACE, 3);
		mTv_setRapidCoolantTemertureUnit = (TextView) findViewById(R.id.tv_setRapidCoolantTemperatureUnit);
		mTv_setRapidCoolantTemertureUnit.setTypeface(Typeface.MONOSPACE, 3);

		mLl_set_rapid_inletAirFlow = (LinearLayout) findViewById(R.id.ll_set_rapid_inletAirFlow);
		mTv_set_rapid_inletAirFlow = (TextView) findViewById(R.id.tv_set_rapid_inletAirFlow);
		mTv_set_rapid_inletAirFlow.setTypeface(Typeface.MONOSPACE, 3);
		mTv_set_rapid_inletAirFlowUnit = (TextView) findViewById(R.id.tv_set_rapid_inletAirFlowUnit);
		mTv_set_rapid_inletAirFlowUnit.setTypeface(Typeface.MONOSPACE, 3);

		mLl_set_rapid_ignitionAdvanceAngle = (LinearLayout) findViewById(R.id.ll_set_rapid_ignitionAdvanceAngle);
		mTv_set_rapid_ignitionAdvanceAngle = (TextView) findViewById(R.id.tv_set_rapid_ignitionAdvanceAngle);
		mTv_set_rapid_ignitionAdvanceAngle.setTypeface(Typeface.MONOSPACE, 3);
		mTv_set_rapid_ignitionAdvanceAngleUnit = (TextView) findViewById(R.id.tv_set_rapid_ignitionAdvanceAngleUnit);
		mTv_set_rapid_ignitionAdvanceAngleUnit.setTypeface(Typeface.MONOSPACE,
				3);

		// All six rows share one listener, which dispatches on the clicked view's id.
		mLl_set_rapid_rpm.setOnClickListener(mOnClickListener);

		mLl_set_rapid_voltage.setOnClickListener(mOnClickListener);

		mLl_set_rapid_fuelConsumption.setOnClickListener(mOnClickListener);

		mLl_setRapidCoolantTemperture.setOnClickListener(mOnClickListener);

		mLl_set_rapid_inletAirFlow.setOnClickListener(mOnClickListener);

		mLl_set_rapid_ignitionAdvanceAngle.setOnClickListener(mOnClickListener);

	}

	/**
	 * Maps each row to a dialog id handled in onCreateDialog: rpm 1, coolant temperature 2,
	 * voltage 3, fuel consumption 4, inlet air flow 5, ignition advance angle 6. Coolant uses 2
	 * even though it sits after voltage and fuel, so a new row needs matching cases in both
	 * switches.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_set_rapid_rpm:
				isSave = true;
				// showDialog returns at once. The chosen stream is applied later, inside the
				// dialog's item listener.
				showDialog(1);
				break;
			case R.id.ll_set_rapid_voltage:
				isSave = true;
				showDialog(3);
				break;
			case R.id.ll_set_rapid_fuelConsumption:
				isSave = true;
				showDialog(4);
				break;
			case R.id.ll_setRapidCoolantTemperature:
				isSave = true;
				showDialog(2);
				break;
			case R.id.ll_set_rapid_inletAirFlow:
				isSave = true;
				showDialog(5);
				break;
			case R.id.ll_set_rapid_ignitionAdvanceAngle:
				isSave = true;
				showDialog(6);
				break;
			default:
				break;
			}
			// Runs on every click, including a click that matches no case, and before the user has
			// picked anything in the dialog.
			save();
		}
	};

	public void save() {
	}

	/**
	 * Reached through showDialog. The Activity creates each id's dialog once and reuses it, so the
	 * item list from OBDSettingItemActivity.ds_temp is captured when that dialog first opens.
	 * Cases 1 to 6 share one shape: a titled list whose pick writes the name, unit and id for one
	 * reading. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog mDialog = null;
		switch (id) {
		case 1:
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle(Text.RapidMode_1);
			b.setItems(OBDSettingItemActivity.ds_temp,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// which indexes the displayed items, so mCurrentShowArrayList must
							// list entries in the same order as ds_temp. Its "id" value must be a
							// decimal string, or parseInt throws NumberFormatException. Example:
							// tapping the third entry gives which = 2, and an id of "15" selects
							// the table row whose iden is 15.
							String strID = OBDSettingItemActivity.mCurrentShowArrayList
									.get(which).get("id");
							int id = Integer.parseInt(strID);
							// Starts from an empty SheetCds, so cds stays that empty object when
							// no iden matches.
							SheetCds cds = new SheetCds();
							for (int i = 0; i < OBDUiActivity.db.excelFile.cds
									.size(); i++) {
								if (OBDUiActivity.db.excelFile.cds.get(i).iden == id) {
									cds = OBDUiActivity.db.excelFile.cds.get(i);
									break;
								}
							}
							try {
								// The assignment inside setText stores the decoded text in the
								// field that Save reads, so the shown value and the saved value
								// stay the same.
								mTv_set_rapid_rpm.setText(rpm = new String(cds.name,OBDUiActivity.cp.getCP(OBDUiActivity.language)));
								mTv_set_rapid_rpmUnit.setText(rpmUnit = new String(cds.unit,OBDUiActivity.cp.getCP(OBDUiActivity.language)));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// Set even when decoding threw, in which case the name and unit keep
							// their earlier values while the id changes.
							DsID_RapidRpm = id;
						}
					});
			// Cancel only dismisses the dialog, so every field keeps its previous value.
			b.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			mDialog = b.create();
			break;
		// Coolant temperature, following the same steps as case 1 but writing the coolant fields.
		case 2:
			AlertDialog.Builder bb = new AlertDialog.Builder(this);
			bb.setTitle(Text.RapidMode_4);
			bb.setItems(OBDSettingItemActivity.ds_temp,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String strID = OBDSettingItemActivity.mCurrentShowArrayList
									.get(which).get("id");
							int id = Integer.parseInt(strID);
							SheetCds cds = new SheetCds();
							for (int i = 0; i < OBDUiActivity.db.excelFile.cds
									.size(); i++) {
								if (OBDUiActivity.db.excelFile.cds.get(i).iden == id) {
									cds = OBDUiActivity.db.excelFile.cds.get(i);
									break;
								}
							}
							try {
								mTv_setRapidCoolantTemertureValue.setText(coolantTemperture = new String(cds.name,OBDUiActivity.cp.getCP(OBDUiActivity.language)));
								mTv_setRapidCoolantTemertureUnit.setText(coolantTempertureUnit = new String(cds.unit,OBDUiActivity.cp.getCP(OBDUiActivity.language)));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							DsID_RapidCoolantTemperture = id;
						}
					});
			bb.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			mDialog = bb.create();
			break;
		// Voltage, following the same steps as case 1.
		case 3:
			AlertDialog.Builder dianya = new AlertDialog.Builder(this);
			dianya.setTitle(Text.RapidMode_2);
			dianya.setItems(OBDSettingItemActivity.ds_temp,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String strID = OBDSettingItemActivity.mCurrentShowArrayList
									.get(which).get("id");
							int id = Integer.parseInt(strID);
							SheetCds cds = new SheetCds();
							for (int i = 0; i < OBDUiActivity.db.excelFile.cds
									.size(); i++) {
								if (OBDUiActivity.db.excelFile.cds.get(i).iden == id) {
									cds = OBDUiActivity.db.excelFile.cds.get(i);
									break;
								}
							}
							try {
								mTv_set_rapid_voltage.setText(voltage = new String(cds.name,OBDUiActivity.cp.getCP(OBDUiActivity.language)));
								mTv_set_rapid_voltageUnit.setText(voltageUnit = new String(cds.unit,OBDUiActivity.cp.getCP(OBDUiActivity.language)));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							DsID_RapidVoltage = id;
						}
					});
			dianya.setNegativeButton(cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			mDialog = dianya.create();

			break;
		// Fuel consumption, following the same steps as case 1.
		case 4:
			AlertDialog.Builder youhao = new AlertDialog.Builder(this);
			youhao.setTitle(Text.RapidMode_3);
			youhao.setItems(OBDSettingItemActivity.ds_temp,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String strID = OBDSettingItemActivity.mCurrentShowArrayList
									.get(which).get("id");
							int id = Integer.parseInt(strID);
							SheetCds cds = new SheetCds();
							for (int i = 0; i < OBDUiActivity.db.excelFile.cds
									.size(); i++) {
								if (OBDUiActivity.db.excelFile.cds.get(i).iden == id) {
									cds = OBDUiActivity.db.excelFile.cds.get(i);
									break;
								}
							}
							try {
								mTv_set_rapid_fuelConsumption.setText(fuelConsumption = new String(cds.name,OBDUiActivity.cp.getCP(OBDUiActivity.language)));
								mTv_set_rapid_fuelConsumptionUnit.setText(fuelConsumptionUnit = new String(cds.unit,OBDUiActivity.cp.getCP(OBDUiActivity.language)));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							DsID_RapidFuelConsumption =id;
						}
					});
			youhao.setNegativeButton(cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			mDialog = youhao.create();
			break;
		// Inlet air flow, following the same steps as case 1.
		case 5:
			AlertDialog.Builder kongqiliuliang = new AlertDialog.Builder(this);
			kongqiliuliang.setTitle(Text.RapidMode_5);
			kongqiliuliang.setItems(OBDSettingItemActivity.ds_temp,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String strID = OBDSettingItemActivity.mCurrentShowArrayList
									.get(which).get("id");
							int id = Integer.parseInt(strID);
							SheetCds cds = new SheetCds();
							for (int i = 0; i < OBDUiActivity.db.excelFile.cds
									.size(); i++) {
								if (OBDUiActivity.db.excelFile.cds.get(i).iden == id) {
									cds = OBDUiActivity.db.excelFile.cds.get(i);
									break;
								}
							}
							try {
								mTv_set_rapid_inletAirFlow.setText(inletAirFlow = new String(cds.name,OBDUiActivity.cp.getCP(OBDUiActivity.language)));
								mTv_set_rapid_inletAirFlowUnit.setText(inletAirFlowUnit = new String(cds.unit,OBDUiActivity.cp.getCP(OBDUiActivity.language)));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							DsID_RapidInletAirFlow =id;
						}
					});
			kongqiliuliang.setNegativeButton(cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			mDialog = kongqiliuliang.create();

			break;
		// Ignition advance angle, following the same steps as case 1.
		case 6:
			AlertDialog.Builder dianhuotiqianjiao = new AlertDialog.Builder(
					this);
			dianhuotiqianjiao.setTitle(Text.RapidMode_6);
			dianhuotiqianjiao.setItems(OBDSettingItemActivity.ds_temp,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String strID = OBDSettingItemActivity.mCurrentShowArrayList
									.get(which).get("id");
							int id = Integer.parseInt(strID);
							SheetCds cds = new SheetCds();
							for (int i = 0; i < OBDUiActivity.db.excelFile.cds
									.size(); i++) {
								if (OBDUiActivity.db.excelFile.cds.get(i).iden == id) {
									cds = OBDUiActivity.db.excelFile.cds.get(i);
									break;
								}
							}
							try {
								mTv_set_rapid_ignitionAdvanceAngle.setText(ignitionAdvanceAngle = new String(cds.name,OBDUiActivity.cp.getCP(OBDUiActivity.language)));
								mTv_set_rapid_ignitionAdvanceAngleUnit.setText(ignitionAdvanceAngleUnit = new String(cds.unit,OBDUiActivity.cp.getCP(OBDUiActivity.language)));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							DsID_RapidIgnitionAdvanceAngle = id;
						}
					});
			dianhuotiqianjiao.setNegativeButton(cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			mDialog = dianhuotiqianjiao.create();
			break;
		// A confirmation dialog with fixed text whose confirm button only shows a toast; duration
		// 1 is Toast.LENGTH_LONG. None of the row clicks above request id 7.
		case 7:
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle("选项");
			ab.setMessage("确定要清除急速的配置信息?");
			ab.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(OBDSetRapidModeActivity.this,
									"您删除了急速的配置文件信息", 1).show();
						}
					});
			ab.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 and 2 are the cases handled in onOptionsItemSelected. The order argument
		// places Save before Cancel.
		menu.add(0, 1, 0, Text.save);
		menu.add(0, 2, 1, Text.cancle);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Only delegates, so the menu built in onCreateOptionsMenu appears unchanged.
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Save copies every display string, unit and stream id into mCarRapid, then sets the five
		// key fields again from the values read in getData.
		case 1:
			mCarRapid.setRapid_rpm(rpm);
			mCarRapid.setRapid_voltage(voltage);
			mCarRapid.setRapid_fuelConsumption(fuelConsumption);
			mCarRapid.setRapid_coolantTemperture(coolantTemperture);
			mCarRapid.setRapid_inletAirFlow(inletAirFlow);
			mCarRapid.setRapid_ignitionAdvanceAngle(ignitionAdvanceAngle);

			mCarRapid.setRapid_rpmID(rpmID);
			mCarRapid.setRapid_voltageID(voltageID);
			mCarRapid.setRapid_fuelConsumptionID(fuelConsumptionID);
			mCarRapid.setRapid_coolantTempertureID(coolantTempertureID);
			mCarRapid.setRapid_inletAirFlowID(inletAirFlowID);
			mCarRapid.setRapid_ignitionAdvanceAngleID(ignitionAdvanceAngleID);

			mCarRapid.setRapid_rpmUnit(rpmUnit);
			mCarRapid.setRapid_voltageUnit(voltageUnit);
			mCarRapid.setRapid_fuelConsumptionUnit(fuelConsumptionUnit);
			mCarRapid.setRapid_coolantTempertureUnit(coolantTempertureUnit);
			mCarRapid.setRapid_inletAirFlowUnit(inletAirFlowUnit);
			mCarRapid.setRapid_ignitionAdvanceAngleUnit(ignitionAdvanceAngleUnit);

			mCarRapid.setVehicleName(VehicleName);
			mCarRapid.setCarName(CarName);
			mCarRapid.setCarID(strCarID);
			mCarRapid.setTime(time);
			mCarRapid.setEcuID(strEcuID);

			// The numeric stream ids are what getData reads back on the next visit. A reading that
			// was never picked keeps -1 or its stored id.
			mCarRapid.setDsID_RapidRpm(DsID_RapidRpm);
			mCarRapid.setDsID_RapidVoltage(DsID_RapidVoltage);
			mCarRapid.setDsID_RapidFuelConsumption(DsID_RapidFuelConsumption);
			mCarRapid
					.setDsID_RapidCoolantTemperture(DsID_RapidCoolantTemperture);
			mCarRapid.setDsID_RapidInletAirFlow(DsID_RapidInletAirFlow);
			mCarRapid
					.setDsID_RapidIgnitionAdvanceAngle(DsID_RapidIgnitionAdvanceAngle);

			// updateCarRapid reports the outcome as a boolean. It only decides which toast
			// appears; the screen stays open either way.
			boolean isUpdate = OBDUiActivity.mCarRapidDAOSeting
					.updateCarRapid(mCarRapid);

			if (isUpdate == true) {

				Toast.makeText(OBDSetRapidModeActivity.this,getResources().getString(R.string.saveSucceed),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(OBDSetRapidModeActivity.this,getResources().getString(R.string.saveFail),
						Toast.LENGTH_LONG).show();
			}

			break;
		case 2:
			// Cancel closes the screen without writing, so picks made in the dialogs, which live
			// only in fields, are dropped.
			finish();
			break;
		default:
			break;

		}
		// Both handled items still fall through to the base implementation, and its return value
		// is passed back.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// Does nothing beyond the base call. The stream table and the DAO it reads are static
		// members of OBDUiActivity and are not released here.
		super.onDestroy();
	}
}
