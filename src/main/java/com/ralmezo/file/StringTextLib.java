/*
 * Loads the app's user-visible text from Android string resources into one object of public String
 * fields, so other code can read labels, prompts and messages by field name instead of by resource
 * id. The single constructor takes a Context and copies each resource value into its field once.
 * The object holds no other state and has no methods, so callers only read fields after
 * construction. Values match the configuration, such as the locale, of the Context at the moment
 * of construction and are never refreshed. Every field is public and non-final, so any holder of
 * an instance can read or replace a value.
 */
package com.ralmezo.file;

import android.content.Context;

import com.ralmezo.vw_en.R;

/**
 * Instances are plain holders: nothing in the class reads its own fields back, so all behaviour
 * that uses these texts lives in the callers. Because each text is copied when the object is
 * built, an instance created before a locale or configuration change keeps the old wording until a
 * new instance is constructed with a fresh Context.
 */
public class StringTextLib {
	/**
	 * The constructor never assigns this field, so it stays null unless some other code writes it.
	 * A caller that displays it or concatenates it must handle null; concatenation would produce
	 * the text "null".
	 */
	public String bluetoothDialog = null;
	/**
	 * Like bluetoothDialog, this field is not among the values the constructor reads from
	 * resources, so it keeps its null initializer unless written from outside.
	 */
	public String sercherBlueTooth = null; // 搜寻蓝牙设备
	/**
	 * Also never assigned by the constructor, unlike overSpeed and coolantOverTemp beside it, so
	 * code that builds an alert from it sees null unless another class sets it first.
	 */
	public String fatiguedrive = null; // 是否疲劳驾驶？
	/**
	 * Overwritten by the constructor from R.string.coolantOverTemp, so the null initializer only
	 * holds while the constructor body runs.
	 */
	public String coolantOverTemp = null;// 冷却液温度过高！
	public String overSpeed = null; // 你已经超速
	public String aboutTitle = null; // 关于
	public String aboutiOBD2Info = null;
	public String aboutSettingBlueToothConnection = null; // 设置蓝牙连接
	public String aboutBuyiOBD2 = null;
	public String aboutUS = null; // 关于我们
	public String aboutIdeaFeedBack = null; // 意见反馈
	/**
	 * Holds whatever text the aboutURL resource contains as a plain String; turning it into
	 * something openable is left to the caller.
	 */
	public String aboutURL = null;
	public String aboutSerialNumberName = null; // 序列号
	public String aboutHardwareNumberName = null; // 硬件版本号
	public String aboutSoftwareNumberName = null; // 软件版本号
	public String del = null; // 删除记录
	public String communicationFail = null; // 通讯失败！请重试！
	public String connectionPromt = null; // 请先连接蓝牙！
	public String input = null; // 请输入
	public String mUiTitl = null;
	public String mExit = null;
	public String accomplish = null; // 完成
	public String mAbout = null; // 关于
	public String progressDialogInfo = null;
	public String conn = null; // 连接
	public String check = null; // 检测
	/**
	 * From here on the fields have no initializer. Java sets them to null before the constructor
	 * body runs, which is the same state as the explicit null above, and the constructor then
	 * fills each of them.
	 */
	public String myDashBoard;
	public String test;
	public String setting;
	public String history;
	public String idlingMode;
	public String cruiseMode;
	public String sportsMode;
	public String save;
	/**
	 * Read from its own key, R.string.cancle. It is distinct from the cancel field further down,
	 * which reads R.string.cancel, so the two can hold different text.
	 */
	public String cancle;
	public String countersign;
	public String edit;
	public String newCar;
	public String restore;
	public String readFaultCode;
	public String dataSteamData;
	public String freezeFrameData;
	public String prepareCheck;
	public String carInfo = null;
	public String oxygenSensorTest = null;
	public String Mode6Test = null;
	public String evaporateDischargeSystemRevealTest = null;
	public String iOBD2 = null;
	/**
	 * on and off come from two separate keys. The class offers no mapping from a boolean to text,
	 * so a caller showing a switch state picks one of the two fields itself.
	 */
	public String on;
	public String off;
	public String arleam;
	public String settingUnit;
	public String settingTemperatureUnitName;
	public String settingMilesUnitName;
	public String settingSpeedUnitName;
	public String settingFuelConsumptionUnitName;
	public String settingAlarm;
	public String settingSpeedDriveAlarmName;
	public String settingFatigueAlarmName;
	public String settingWaterHighAlarmName;
	/**
	 * The unit labels come in pairs of separate fields: Fahrenheit and Celsius, kilometer and
	 * mile, and the two speed units. No field records which unit is active, so a unit setting must
	 * choose the matching field itself.
	 */
	public String settingFahrenheitUnit;
	public String settingCelsiusUnit;
	public String settingKilometerUnit;
	public String settingMileUnit;
	public String settingKilometerOrHourUnit;
	public String settingMileOrHourUnit;
	public String settingFuelConsumptionUnit;
	public String prompt;
	public String readFaultCodeTitle;
	/**
	 * readFaultCode1 to readFaultCode4 each have their own key, separate from readFaultCode and
	 * readFaultCodeTitle, so changing one heading's text changes none of the others.
	 */
	public String readFaultCode1;
	public String readFaultCode2;
	public String readFaultCode3;
	public String readFaultCode4;
	public String readFaultBootm;
	public String noReadFaultCode;
	public String noFreezeFrameData;
	public String noData;
	public String noSupport;
	public String noHistory;
	/**
	 * Twelve separate fields rather than an array, each read from its own zero-padded key such as
	 * R.string.unit_value_01 through R.string.unit_value_12. No index lookup exists on this
	 * object, so code that selects a unit by number must map the number to a field itself.
	 */
	public String unit_value_01;
	public String unit_value_02;
	public String unit_value_03;
	public String unit_value_04;
	public String unit_value_05;
	public String unit_value_06;
	public String unit_value_07;
	public String unit_value_08;
	public String unit_value_09;
	public String unit_value_10;
	public String unit_value_11;
	public String unit_value_12;
	public String testStartSpeedName;
	/**
	 * Even though the name suggests a number, this is resource text. A caller that needs the value
	 * as a number must parse the String, and a translation that changes its format would change
	 * what parsing sees.
	 */
	public String testStartSpeedValue;
	public String testSpeedUnit;
	public String testEndSpeedName;
	public String testEndSpeedValue;
	public String testSpeed;
	public String testDistance;
	public String testTime;
	public String testDistanceUnit;
	public String testTimeUnit;
	public String testResult;
	public String testPlusSubtract;
	public String test0To400PlusTest;
	public String ok;
	public String helpStr;
	public String pairStr;
	public String EcuInfo;
	/**
	 * Separate from cancle above; both are filled by the constructor, so a change to one key's
	 * text leaves the other as it was.
	 */
	public String cancel;
	public String app_name;
	public String saveSucceed;
	public String saveFail;
	/**
	 * BluetoothHelp and BuleToothHelp further down read two different keys, R.string.BluetoothHelp
	 * and R.string.BuleToothHelp, so editing one resource does not change the other field.
	 */
	public String BluetoothHelp;
	public String PairedBluetooth;
	public String NoPairedBluetooth;
	public String SearchedBluetooth;
	public String Xtool_iOBD2;
	/**
	 * Online, pending and offline status labels each read their own key, and no method maps a
	 * status value to one of them.
	 */
	public String checkPrePareStatuesOnlineValue;
	public String checkPrePareStatuesPendingValue;
	public String checkPrePareStatuesOfflineValue;
	public String delSucced;
	public String delFaile;
	public String car;
	public String carType;
	public String carLogo;
	public String carYearType;
	public String carOutPutVolume;
	public String etCarType;
	public String Reading;
	public String description;
	public String DtcUnDefine;
	public String HaveNotDataStream;
	public String pleaseChooseDS;
	public String yes;
	public String DownloadMcuFail;
	public String HaveNotBluetooth;
	public String ConnectVehicleFail;
	public String DataInit;
	public String OpenDataForVehicleFail;
	public String BuletoothConnecting;
	public String McuDownloading;
	public String VehicleConnecting;
	public String VCIConnectFail;
	public String SureDelTroubleCode;
	public String ClearTroubleCodeFial;
	public String ClearTroubleCodeOK;
	public String FaultCodeStatu;
	public String SetRapidMode;
	public String setMyDashBoard;
	public String fuelConsumptionParameter;
	public String Parameter;
	public String EngineIsUnrecognized;
	/**
	 * The six RapidMode fields and the four-field groups for cruise, sport and XinNeng modes are
	 * independent keys numbered from 1. No count or list is stored, so code walking a group must
	 * name each field.
	 */
	public String RapidMode_1;
	public String RapidMode_2;
	public String RapidMode_3;
	public String RapidMode_4;
	public String RapidMode_5;
	public String RapidMode_6;
	public String CruiseMode_1;
	public String CruiseMode_2;
	public String CruiseMode_3;
	public String CruiseMode_4;
	public String SportMode_1;
	public String SportMode_2;
	public String SportMode_3;
	public String SportMode_4;
	public String XinNengMode_1;
	public String XinNengMode_2;
	public String XinNengMode_3;
	public String XinNengMode_4;
	public String SetCruiseMode;
	public String functionIsNotSupported;
	public String NotFindAnySystem;
	public String EcuUnrecognized;
	public String LinkError;
	public String Unknown;
	public String Unrecognized;
	public String Recognized;
	public String CarInfoSaveError;
	public String CarInfoSaveSucce;
	public String CarInfoUpdataError;
	public String CarInfoUpdataSucce;
	public String AutoScan;
	public String SaveResults;
	public String LinkEngineError;
	public String Exitting;
	public String SelectMode;
	public String HaveNotEngineNotice;

	/**
	 * Distinct from mExit; exit reads R.string.exit and mExit reads R.string.mExit.
	 */
	public String exit;
	public String demo;
	/**
	 * vw, audi, seat and skoda each read a key of the same name, so the shown brand text comes
	 * from resources and can differ per locale.
	 */
	public String vw;
	public String audi;
	public String seat;
	public String skoda;
	public String channelNum;// 频道号
	public String EnterChannel;
	/**
	 * Filled from R.string.channel, in lower case, not from a key named Channel, so a search by
	 * field name will not find its resource.
	 */
	public String Channel;
	public String VehicleLinkError;
	/**
	 * Filled from R.string.service_reset, not from a key named Reset.
	 */
	public String Reset;
	public String VehicleType;
	public String Gasoline;
	public String Diesel;
	public String emailSendFailed;
	public String emailSendSucc;
	public String emailSendPrompt;
	public String ExecutionFailed;
	public String ExecutionSucce;
	/**
	 * Separate key from BluetoothHelp; both fields are assigned near the end of the constructor.
	 */
	public String BuleToothHelp;
	/**
	 * Distinct from del near the top, which reads R.string.del; the two delete labels can hold
	 * different text.
	 */
	public String deletRecord;
	/**
	 * Filled from R.string.readSnfailReConnOBD, whose casing differs from this field's name, so a
	 * rename must follow the key as written in the constructor.
	 */
	public String readSnFailReconnOBD;

	/**
	 * Resolves every string up front, so each later read is a plain field access with no resource
	 * lookup. Each R.string constant comes from com.ralmezo.vw_en.R, so removing a key from the
	 * resources breaks compilation here instead of failing at run time. A key that exists but has
	 * no value for the current configuration and no default makes getString throw
	 * Resources.NotFoundException. In that case the constructor aborts and no instance is created.
	 * A null Context throws NullPointerException at the first lookup. The assignments are
	 * independent of each other, so their order carries no meaning.
	 */
	public StringTextLib(Context strlib) {
		// Each line calls getResources() again, and every lookup resolves against the Context's
		// configuration at the moment it runs. The first failing key ends construction, and the
		// fields after it in this body are never reached.
		VehicleLinkError = strlib.getResources().getString(R.string.VehicleLinkError);
		EnterChannel = strlib.getResources().getString(R.string.EnterChannel);
		channelNum = strlib.getResources().getString(R.string.channelNum);
		// Key name and field name differ in case here; both must stay in step with the resource
		// file.
		Channel = strlib.getResources().getString(R.string.channel);
		aboutTitle = strlib.getResources().getString(R.string.aboutTitle);
		aboutiOBD2Info = strlib.getResources().getString(R.string.aboutiOBD2Info);
		aboutSettingBlueToothConnection = strlib.getResources().getString(R.string.aboutSettingBlueToothConnection);
		aboutBuyiOBD2 = strlib.getResources().getString(R.string.aboutBuyiOBD2);
		aboutUS = strlib.getResources().getString(R.string.aboutUS);
		aboutIdeaFeedBack = strlib.getResources().getString(R.string.aboutIdeaFeedBack);
		aboutURL = strlib.getResources().getString(R.string.aboutURL);
		aboutSerialNumberName = strlib.getResources().getString(R.string.aboutSerialNumberName);
		aboutHardwareNumberName = strlib.getResources().getString(R.string.aboutHardwareNumberName);
		aboutSoftwareNumberName = strlib.getResources().getString(R.string.aboutSoftwareNumberName);
		del = strlib.getResources().getString(R.string.del);
		communicationFail = strlib.getResources().getString(R.string.communicationFail);
		connectionPromt = strlib.getResources().getString(R.string.connectionPromt);
		input = strlib.getResources().getString(R.string.input);
		mUiTitl = strlib.getResources().getString(R.string.mUiTitl);
		mExit = strlib.getResources().getString(R.string.mExit);
		accomplish = strlib.getResources().getString(R.string.accomplish);
		mAbout = strlib.getResources().getString(R.string.mAbout);
		progressDialogInfo = strlib.getResources().getString(R.string.progressDialogInfo);
		conn = strlib.getResources().getString(R.string.conn);
		check = strlib.getResources().getString(R.string.check);
		myDashBoard = strlib.getResources().getString(R.string.myDashBoard);
		test = strlib.getResources().getString(R.string.test);

		setting = strlib.getResources().getString(R.string.setting);
		history = strlib.getResources().getString(R.string.history);
		idlingMode = strlib.getResources().getString(R.string.idlingMode);
		cruiseMode = strlib.getResources().getString(R.string.cruiseMode);
		sportsMode = strlib.getResources().getString(R.string.sportsMode);
		save = strlib.getResources().getString(R.string.save);
		// Reads cancle, the spelling of the key, while the cancel field further down reads a
		// different key.
		cancle = strlib.getResources().getString(R.string.cancle);
		countersign = strlib.getResources().getString(R.string.countersign);
		edit = strlib.getResources().getString(R.string.edit);
		newCar = strlib.getResources().getString(R.string.newCar);
		restore = strlib.getResources().getString(R.string.restore);
		readFaultCode = strlib.getResources().getString(R.string.readFaultCode);
		dataSteamData = strlib.getResources().getString(R.string.dataSteamData);
		freezeFrameData = strlib.getResources().getString(R.string.freezeFrameData);
		prepareCheck = strlib.getResources().getString(R.string.prepareCheck);
		carInfo = strlib.getResources().getString(R.string.carInfo);
		oxygenSensorTest = strlib.getResources().getString(R.string.oxygenSensorTest);
		Mode6Test = strlib.getResources().getString(R.string.Mode6Test);
		evaporateDischargeSystemRevealTest = strlib.getResources().getString(R.string.evaporateDischargeSystemRevealTest);
		iOBD2 = strlib.getResources().getString(R.string.iOBD2);
		arleam = strlib.getResources().getString(R.string.arleam);
		on = strlib.getResources().getString(R.string.on);
		off = strlib.getResources().getString(R.string.off);
		settingUnit = strlib.getResources().getString(R.string.settingUnit);
		settingTemperatureUnitName = strlib.getResources().getString(R.string.settingTemperatureUnitName);
		settingMilesUnitName = strlib.getResources().getString(R.string.settingMilesUnitName);
		settingSpeedUnitName = strlib.getResources().getString(R.string.settingSpeedUnitName);
		settingFuelConsumptionUnitName = strlib.getResources().getString(R.string.settingFuelConsumptionUnitName);
		settingAlarm = strlib.getResources().getString(R.string.settingAlarm);
		settingSpeedDriveAlarmName = strlib.getResources().getString(R.string.settingSpeedDriveAlarmName);
		settingFatigueAlarmName = strlib.getResources().getString(R.string.settingFatigueAlarmName);
		settingWaterHighAlarmName = strlib.getResources().getString(R.string.settingWaterHighAlarmName);
		settingFahrenheitUnit = strlib.getResources().getString(R.string.settingFahrenheitUnit);
		settingCelsiusUnit = strlib.getResources().getString(R.string.settingCelsiusUnit);
		settingKilometerUnit = strlib.getResources().getString(R.string.settingKilometerUnit);
		settingMileUnit = strlib.getResources().getString(R.string.settingMileUnit);
		settingKilometerOrHourUnit = strlib.getResources().getString(R.string.settingKilometerOrHourUnit);
		settingMileOrHourUnit = strlib.getResources().getString(R.string.settingMileOrHourUnit);
		settingFuelConsumptionUnit = strlib.getResources().getString(R.string.settingFuelConsumptionUnit);
		prompt = strlib.getResources().getString(R.string.prompt);
		readFaultCodeTitle = strlib.getResources().getString(R.string.readFaultCodeTitle);
		readFaultCode1 = strlib.getResources().getString(R.string.readFaultCode1);
		readFaultCode2 = strlib.getResources().getString(R.string.readFaultCode2);
		readFaultCode3 = strlib.getResources().getString(R.string.readFaultCode3);
		readFaultCode4 = strlib.getResources().getString(R.string.readFaultCode4);
		readFaultBootm = strlib.getResources().getString(R.string.readFaultBootm);
		noReadFaultCode = strlib.getResources().getString(R.string.noReadFaultCode);
		noFreezeFrameData = strlib.getResources().getString(R.string.noFreezeFrameData);
		noData = strlib.getResources().getString(R.string.noData);
		noSupport = strlib.getResources().getString(R.string.noSupport);
		// overSpeed and coolantOverTemp keep null from their declarations until these two lines
		// run; fatiguedrive, declared beside them, has no matching assignment here.
		overSpeed = strlib.getResources().getString(R.string.overSpeed);
		coolantOverTemp = strlib.getResources().getString(R.string.coolantOverTemp);
		noHistory = strlib.getResources().getString(R.string.noHistory);
		// Each unit_value field reads the key with the same zero-padded number, so 01 maps to
		// R.string.unit_value_01 and 12 maps to R.string.unit_value_12.
		unit_value_01 = strlib.getResources().getString(R.string.unit_value_01);
		unit_value_02 = strlib.getResources().getString(R.string.unit_value_02);
		unit_value_03 = strlib.getResources().getString(R.string.unit_value_03);
		unit_value_04 = strlib.getResources().getString(R.string.unit_value_04);
		unit_value_05 = strlib.getResources().getString(R.string.unit_value_05);
		unit_value_06 = strlib.getResources().getString(R.string.unit_value_06);
		unit_value_07 = strlib.getResources().getString(R.string.unit_value_07);
		unit_value_08 = strlib.getResources().getString(R.string.unit_value_08);
		unit_value_09 = strlib.getResources().getString(R.string.unit_value_09);
		unit_value_10 = strlib.getResources().getString(R.string.unit_value_10);
		unit_value_11 = strlib.getResources().getString(R.string.unit_value_11);
		unit_value_12 = strlib.getResources().getString(R.string.unit_value_12);

		testStartSpeedName = strlib.getResources().getString(R.string.testStartSpeedName);
		testStartSpeedValue = strlib.getResources().getString(R.string.testStartSpeedValue);
		testSpeedUnit = strlib.getResources().getString(R.string.testSpeedUnit);
		testEndSpeedName = strlib.getResources().getString(R.string.testEndSpeedName);
		testEndSpeedValue = strlib.getResources().getString(R.string.testEndSpeedValue);
		testSpeed = strlib.getResources().getString(R.string.testSpeed);
		testDistance = strlib.getResources().getString(R.string.testDistance);
		testTime = strlib.getResources().getString(R.string.testTime);
		testDistanceUnit = strlib.getResources().getString(R.string.testDistanceUnit);
		testTimeUnit = strlib.getResources().getString(R.string.testTimeUnit);
		testResult = strlib.getResources().getString(R.string.testResult);
		testPlusSubtract = strlib.getResources().getString(R.string.testPlusSubtract);
		test0To400PlusTest = strlib.getResources().getString(R.string.test0To400PlusTest);
		ok = strlib.getResources().getString(R.string.ok);
		helpStr = strlib.getResources().getString(R.string.helpStr);
		pairStr = strlib.getResources().getString(R.string.pairStr);
		EcuInfo = strlib.getResources().getString(R.string.EcuInfo);
		// The second cancel label, read from R.string.cancel rather than R.string.cancle.
		cancel = strlib.getResources().getString(R.string.cancel);
		app_name = strlib.getResources().getString(R.string.app_name);
		saveSucceed = strlib.getResources().getString(R.string.saveSucceed);
		saveFail = strlib.getResources().getString(R.string.saveFail);
		// First of the two Bluetooth help texts; the other, BuleToothHelp, is read near the end of
		// this body.
		BluetoothHelp = strlib.getResources().getString(R.string.BluetoothHelp);
		PairedBluetooth = strlib.getResources().getString(R.string.PairedBluetooth);
		NoPairedBluetooth = strlib.getResources().getString(R.string.NoPairedBluetooth);
		SearchedBluetooth = strlib.getResources().getString(R.string.SearchedBluetooth);
		Xtool_iOBD2 = strlib.getResources().getString(R.string.Xtool_iOBD2);
		checkPrePareStatuesOnlineValue = strlib.getResources().getString(R.string.checkPrePareStatuesOnlineValue);
		checkPrePareStatuesPendingValue = strlib.getResources().getString(R.string.checkPrePareStatuesPendingValue);
		checkPrePareStatuesOfflineValue = strlib.getResources().getString(R.string.checkPrePareStatuesOfflineValue);
		delSucced = strlib.getResources().getString(R.string.delSucced);
		delFaile = strlib.getResources().getString(R.string.delFaile);
		car = strlib.getResources().getString(R.string.car);
		carType = strlib.getResources().getString(R.string.carType);
		carLogo = strlib.getResources().getString(R.string.carLogo);
		carYearType = strlib.getResources().getString(R.string.carYearType);
		carOutPutVolume = strlib.getResources().getString(R.string.carOutPutVolume);
		etCarType = strlib.getResources().getString(R.string.etCarType);
		Reading = strlib.getResources().getString(R.string.Reading);
		description = strlib.getResources().getString(R.string.description);
		DtcUnDefine = strlib.getResources().getString(R.string.DtcUnDefine);
		HaveNotDataStream = strlib.getResources().getString(R.string.HaveNotDataStream);
		pleaseChooseDS = strlib.getResources().getString(R.string.pleaseChooseDS);
		yes = strlib.getResources().getString(R.string.yes);
		DownloadMcuFail = strlib.getResources().getString(R.string.DownloadMcuFail);
		HaveNotBluetooth = strlib.getResources().getString(R.string.HaveNotBluetooth);
		ConnectVehicleFail = strlib.getResources().getString(R.string.ConnectVehicleFail);
		DataInit = strlib.getResources().getString(R.string.DataInit);
		OpenDataForVehicleFail = strlib.getResources().getString(R.string.OpenDataForVehicleFail);
		BuletoothConnecting = strlib.getResources().getString(R.string.BuletoothConnecting);
		McuDownloading = strlib.getResources().getString(R.string.McuDownloading);
		VehicleConnecting = strlib.getResources().getString(R.string.VehicleConnecting);
		VCIConnectFail = strlib.getResources().getString(R.string.VCIConnectFail);
		SureDelTroubleCode = strlib.getResources().getString(R.string.SureDelTroubleCode);
		ClearTroubleCodeFial = strlib.getResources().getString(R.string.ClearTroubleCodeFial);
		ClearTroubleCodeOK = strlib.getResources().getString(R.string.ClearTroubleCodeOK);
		FaultCodeStatu = strlib.getResources().getString(R.string.FaultCodeStatu);
		SetRapidMode = strlib.getResources().getString(R.string.SetRapidMode);
		setMyDashBoard = strlib.getResources().getString(R.string.setMyDashBoard);
		fuelConsumptionParameter = strlib.getResources().getString(R.string.fuelConsumptionParameter);
		Parameter = strlib.getResources().getString(R.string.Parameter);
		EngineIsUnrecognized = strlib.getResources().getString(R.string.EngineIsUnrecognized);
		RapidMode_1 = strlib.getResources().getString(R.string.RapidMode_1);
		RapidMode_2 = strlib.getResources().getString(R.string.RapidMode_2);
		RapidMode_3 = strlib.getResources().getString(R.string.RapidMode_3);
		RapidMode_4 = strlib.getResources().getString(R.string.RapidMode_4);
		RapidMode_5 = strlib.getResources().getString(R.string.RapidMode_5);
		RapidMode_6 = strlib.getResources().getString(R.string.RapidMode_6);
		CruiseMode_1 = strlib.getResources().getString(R.string.CruiseMode_1);
		CruiseMode_2 = strlib.getResources().getString(R.string.CruiseMode_2);
		CruiseMode_3 = strlib.getResources().getString(R.string.CruiseMode_3);
		CruiseMode_4 = strlib.getResources().getString(R.string.CruiseMode_4);
		SportMode_1 = strlib.getResources().getString(R.string.SportMode_1);
		SportMode_2 = strlib.getResources().getString(R.string.SportMode_2);
		SportMode_3 = strlib.getResources().getString(R.string.SportMode_3);
		SportMode_4 = strlib.getResources().getString(R.string.SportMode_4);
		XinNengMode_1 = strlib.getResources().getString(R.string.XinNengMode_1);
		XinNengMode_2 = strlib.getResources().getString(R.string.XinNengMode_2);
		XinNengMode_3 = strlib.getResources().getString(R.string.XinNengMode_3);
		XinNengMode_4 = strlib.getResources().getString(R.string.XinNengMode_4);
		SetCruiseMode = strlib.getResources().getString(R.string.SetCruiseMode);
		functionIsNotSupported = strlib.getResources().getString(R.string.functionIsNotSupported);
		NotFindAnySystem = strlib.getResources().getString(R.string.NotFindAnySystem);
		EcuUnrecognized = strlib.getResources().getString(R.string.EcuUnrecognized);
		LinkError = strlib.getResources().getString(R.string.LinkError);
		Unknown = strlib.getResources().getString(R.string.Unknown);
		Unrecognized = strlib.getResources().getString(R.string.Unrecognized);
		Recognized = strlib.getResources().getString(R.string.Recognized);
		CarInfoSaveError = strlib.getResources().getString(R.string.CarInfoSaveError);
		CarInfoSaveSucce = strlib.getResources().getString(R.string.CarInfoSaveSucce);
		CarInfoUpdataError = strlib.getResources().getString(R.string.CarInfoUpdataError);
		CarInfoUpdataSucce = strlib.getResources().getString(R.string.CarInfoUpdataSucce);
		AutoScan = strlib.getResources().getString(R.string.AutoScan);
		SaveResults = strlib.getResources().getString(R.string.SaveResults);
		LinkEngineError = strlib.getResources().getString(R.string.LinkEngineError);
		Exitting = strlib.getResources().getString(R.string.Exitting);
		SelectMode = strlib.getResources().getString(R.string.SelectMode);
		HaveNotEngineNotice = strlib.getResources().getString(R.string.HaveNotEngineNotice);
		exit = strlib.getResources().getString(R.string.exit);
		demo = strlib.getResources().getString(R.string.demo);
		vw = strlib.getResources().getString(R.string.vw);
		audi = strlib.getResources().getString(R.string.audi);
		seat = strlib.getResources().getString(R.string.seat);
		skoda = strlib.getResources().getString(R.string.skoda);
		// The only assignment whose key carries a prefix absent from the field name: Reset takes
		// R.string.service_reset.
		Reset = strlib.getResources().getString(R.string.service_reset);
		VehicleType = strlib.getResources().getString(R.string.VehicleType);
		Gasoline = strlib.getResources().getString(R.string.Gasoline);
		Diesel = strlib.getResources().getString(R.string.Diesel);
		emailSendFailed = strlib.getResources().getString(R.string.emailSendFailed);
		emailSendSucc = strlib.getResources().getString(R.string.emailSendSucc);
		emailSendPrompt = strlib.getResources().getString(R.string.emailSendPrompt);
		ExecutionFailed = strlib.getResources().getString(R.string.ExecutionFailed);
		ExecutionSucce = strlib.getResources().getString(R.string.ExecutionSucce);
		// Second Bluetooth help text, kept apart from BluetoothHelp by its own key.
		BuleToothHelp = strlib.getResources().getString(R.string.BuleToothHelp);
		deletRecord = strlib.getResources().getString(R.string.deletRecord);
		// Last assignment. Once it completes, every field except bluetoothDialog, sercherBlueTooth
		// and fatiguedrive holds a resource value.
		readSnFailReconnOBD = strlib.getResources().getString(R.string.readSnfailReConnOBD);
	}
}
