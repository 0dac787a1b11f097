package com.ralmezo.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建车辆管理所需的数据表
 * 
 */
public class OBDSqlDBHelper extends SQLiteOpenHelper {
	/* 车辆信息表 */
	// CarId—-车辆ID号
	// CarName—-车型名称
	// Param—-引导车型参数
	// time—-最后一次检测车辆时间
	String carInfo = "Create  TABLE carInfo(_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "VehicleName text NOT NULL,"
			+ "CarName text NOT NULL,"
			+ "PathName text NOT NULL,"
			+ "CarID integer,"
			+ "strCarID text,"
			+ "Param integer,"
			+ "strParam text," + "time text," + "strAvailableSystemList text);";

	/* 车辆个人设置表 */
	String setCarParameters = " Create TABLE carParametersSetting(_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "temperatureUnit text ,"
			+ "milesUnit text ,"
			+ "speedUnit text,"
			+ "fuelConsumptionUnit text,"

			+ "temperatureUnitValue integer ,"
			+ "milesUnitValue integer ,"
			+ "speedUnitValue integer,"
			+ "fuelConsumptionUnitValue integer,"

			+ "speedDriveAlarm text,"
			+ "fatigueAlarm text,"
			+ "waterHighAlarm text,"
			+ "speedDriveAlarmValues integer,"
			+ "fatigueAlarmValues integer," + "waterHighAlarmValues integer,"
			+ "fuelConsumptionParameter float,"
			+ "VehicleName text NOT NULL,CarName text NOT NULL,"
			+ "strCarID text foreign_keys NOT NULL,"
			+ "time text NOT NULL);";

	/* 快速模式数据表 */
	// rapidRpmData 转速-数据
	// rapidVoltageData 电压-数据
	// rapidFuelConsumptionData 瞬时油耗-数据
	// rapidCoolantTempertureData 水温-数据
	// rapidInletAirFlowData 空气流量-数据
	// rapidIgnitionAdvanceAngleData 点火提前角数据
	// rapidRpmValue 转速-数值
	// rapidVoltageValue 电压-数值
	// rapidFuelConsumptionValue 瞬时油耗-数值
	// rapidCoolantTempertureValue 水温-数值
	// rapidInletAirFlowValue 空气流量-数值
	// rapidIgnitionAdvanceAngleValue 点火提前角数值
	// rapidRpmUnit 转速-单位
	// rapidVoltageUnit 电压-单位
	// rapidFuelConsumptionUnit 瞬时油耗-单位
	// rapidCoolantTempertureUnit 水温-单位
	// rapidInletAirFlowUnit 空气流量-单位
	// rapidIgnitionAdvanceAngleUnit 点火提前角-单位
	// carSaveTime 数据存储时间
	// VehicleName 车辆名
	// CarName 车型名
	// strCarID 车辆ID
	// strEcuID 电脑E号
	// time 最后一次检测车辆时间
	String carRapid = "Create  TABLE carRapid(_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "rapidRpmData  text,"
			+ "rapidVoltageData text ,"
			+ "rapidFuelConsumptionData text,"
			+ "rapidCoolantTempertureData text,"
			+ "rapidInletAirFlowData text ,"
			+ "rapidIgnitionAdvanceAngleData text,"

			+ "rapidRpmValue  text,"
			+ "rapidVoltageValue text ,"
			+ "rapidFuelConsumptionValue text,"
			+ "rapidCoolantTempertureValue text,"
			+ "rapidInletAirFlowValue text ,"
			+ "rapidIgnitionAdvanceAngleValue text,"

			+ "rapidRpmUnit  text,"
			+ "rapidVoltageUnit text ,"
			+ "rapidFuelConsumptionUnit text,"
			+ "rapidCoolantTempertureUnit text,"
			+ "rapidInletAirFlowUnit text ,"
			+ "rapidIgnitionAdvanceAngleUnit text,"

			+ "carSaveTime text,"

			+ "VehicleName text NOT NULL,"
			+ "CarName text NOT NULL,"
			+ "strCarID text NOT NULL," + "strEcuID text," + "time text NOT NULL);";

	/* 巡航模式数据表 */
	// cruiseRpmData 转速-数据
	// cruiseCarDriverTimeData 行驶时长-数据
	// cruiseMileageData 行驶里程-数据
	// cruiseAverageSpeedData 平均车速-数据
	// cruiseAverageFuelConsumptionData 平均油耗-数据
	// cruiseRpmValue 转速-数值
	// cruiseCarDriverTimeValue 行驶时长-数值
	// cruiseMileageValue 行驶里程-数值
	// cruiseAverageSpeedValue 平均车速-数值
	// cruiseAverageFuelConsumptionValue 平均油耗-数值
	// cruiseRpmUnit 转速-单位
	// cruiseCarDriverTimeUnit 行驶时长-单位
	// cruiseMileageUnit 行驶里程-单位
	// cruiseAverageSpeedUnit 平均车速-单位
	// cruiseAverageFuelConsumptionUnit 平均油耗-单位
	// carSaveTime 数据存储时间
	// VehicleName 车辆名
	// CarName 车型名
	// strCarID 车辆ID
	// strEcuID 电脑E号
	// time 最后一次检测车辆时间
	String carCruise = "Create  TABLE carCruise(_id integer PRIMARY KEY AUTOINCREMENT, "
			+ "cruiseRpmData text,"
			+ "cruiseCarDriverTimeData text,"
			+ "cruiseMileageData text,"
			+ "cruiseAverageSpeedData text,"
			+ "cruiseAverageFuelConsumptionData text, "

			+ "cruiseRpmValue text,"
			+ "cruiseCarDriverTimeValue text,"
			+ "cruiseMileageValue text,"
			+ "cruiseAverageSpeedValue text,"
			+ "cruiseAverageFuelConsumptionValue text, "

			+ "cruiseRpmUnit text,"
			+ "cruiseCarDriverTimeUnit text,"
			+ "cruiseMileageUnit text,"
			+ "cruiseAverageSpeedUnit text,"
			+ "cruiseAverageFuelConsumptionUnit text,"

			+ "carSaveTime text,"

			+ "VehicleName text NOT NULL,"
			+ "CarName text NOT NULL,"
			+ "strCarID text NOT NULL," + "strEcuID text," + "time text NOT NULL);";

	/* 运动模式数据表 */
	// sportsRpmData 转速-数据
	// sportsSpeedData 车速-数据
	// sportsFuelConsumptionData 瞬时油耗-数据
	// sportsCoolantTemertureData 水温-数据
	// sportsAccelerationData 加速时间-数据
	// sportsRpmValue 转速-数值
	// sportsSpeedValue 车速-数值
	// sportsFuelConsumptionValue 瞬时油耗-数值
	// sportsCoolantTemertureValue 水温-数值
	// sportsAccelerationValue 加速时间-数值
	// sportsRpmUnit 转速-单位
	// sportsSpeedUnit 车速-单位
	// sportsFuelConsumptionUnit瞬时油耗-单位
	// sportsCoolantTemertureUnit水温-单位
	// sportsAccelerationUnit加速时间 -单位
	// carSaveTime 数据存储时间
	// VehicleName 车辆名
	// CarName 车型名
	// strCarID 车辆ID
	// strEcuID 电脑E号
	// time 最后一次检测车辆时间
	String carSports = "Create  TABLE carSports(_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "sportsRpmData text,"
			+ "sportsSpeedData text,"
			+ "sportsFuelConsumptionData text,"
			+ "sportsCoolantTemertureData text,"
			+ "sportsAccelerationData text,"

			+ "sportsRpmValue text,"
			+ "sportsSpeedValue text,"
			+ "sportsFuelConsumptionValue text,"
			+ "sportsCoolantTemertureValue text,"
			+ "sportsAccelerationValue text,"

			+ "sportsRpmUnit text,"
			+ "sportsSpeedUnit text,"
			+ "sportsFuelConsumptionUnit text,"
			+ "sportsCoolantTemertureUnit text,"
			+ "sportsAccelerationUnit text,"

			+ "carSaveTime text,"

			+ "VehicleName text NOT NULL,"
			+ "CarName text NOT NULL,"
			+ "strCarID text NOT NULL," + "strEcuID text," + "time text NOT NULL);";

	/* 快速模式设置表 */
	// rapidRpm 转速-前毫秒
	// rapidRpmID 转速-数据ID
	// rapidRpmUnit 转速-数据单位
	// rapidVoltage 电压-前毫秒
	// rapidVoltageID 电压-数据ID
	// rapidVoltageUnit 电压-数据单位
	// rapidFuelConsumption 瞬时油耗-前毫秒
	// rapidFuelConsumptionID 瞬时油耗-数据ID
	// rapidFuelConsumptionUnit 瞬时油耗-数据单位
	// rapidCoolantTemperture 水温-前毫秒
	// rapidCoolantTempertureID 水温-数据ID
	// rapidCoolantTempertureUnit 水温-单位
	// rapidInletAirFlow 空气流量-前毫秒
	// rapidInletAirFlowID 空气流量-数据ID
	// rapidInletAirFlowUnit 空气流量-单位
	// rapidIgnitionAdvanceAngle 点火提前角-前毫秒
	// rapidIgnitionAdvanceAngleID 点火提前角-数据ID
	// rapidIgnitionAdvanceAngleUnit 点火提前角-单位
	// DsID_RapidRpm 快捷-转速 对应检测项目
	// DsID_RapidVoltage 快捷-电压 对应检测项目
	// DsID_RapidFuelConsumption 快捷-瞬时油耗 对应检测项目
	// DsID_RapidCoolantTemperture 快捷-水温 对应检测项目
	// DsID_RapidInletAirFlow 快捷-空气流量 对应检测项目
	// DsID_RapidIgnitionAdvanceAngle 快捷-点火提前角 对应检测项目
	// VehicleName 车辆名
	// CarName 车型名
	// strCarID 车辆ID
	// strEcuID 电脑E号
	// time 最后一次检测车辆时间
	String carRapidSeting = "Create  TABLE carRapidSeting(_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "rapidRpm text,rapidRpmID text,rapidRpmUnit text,"
			+ "rapidVoltage text ,rapidVoltageID text ,rapidVoltageUnit text ,"
			+ "rapidFuelConsumption text,rapidFuelConsumptionID text,rapidFuelConsumptionUnit text,"
			+ "rapidCoolantTemperture text,rapidCoolantTempertureID text,rapidCoolantTempertureUnit text,"
			+ "rapidInletAirFlow text,rapidInletAirFlowID text ,rapidInletAirFlowUnit text ,"
			+ "rapidIgnitionAdvanceAngle text ,rapidIgnitionAdvanceAngleID text, "
			+ " rapidIgnitionAdvanceAngleUnit text,"

			+ "DsID_RapidRpm integer,"
			+ "DsID_RapidVoltage integer,"
			+ "DsID_RapidFuelConsumption integer,"
			+ "DsID_RapidCoolantTemperture integer,"
			+ "DsID_RapidInletAirFlow integer,"
			+ "DsID_RapidIgnitionAdvanceAngle integer,"

			+ "VehicleName text NOT NULL,"
			+ "CarName text NOT NULL,"
			+ "strCarID text NOT NULL," + "strEcuID text," + "time text NOT NULL);";

	/* 巡航模式设置表 */
	// cruiseRpm 转速-前毫秒
	// cruiseRpmID 转速-数据ID
	// cruiseRpmUnit 转速-单位
	// cruiseCarDriverTime 行驶时长-前毫秒
	// cruiseCarDriverTimeID 行驶时长-数据ID
	// cruiseCarDriverTimeUnit 行驶时长-单位
	// cruiseMileage 行驶里程-前毫秒
	// cruiseMileageID 行驶里程-数据ID
	// cruiseMileageUnit 行驶里程-单位
	// cruiseAverageSpeed 平均车速-前毫秒
	// cruiseAverageSpeedID 平均车速-数据ID
	// cruiseAverageSpeedUnit 平均车速-单位
	// cruiseAverageFuelConsumption 平均油耗-前毫秒
	// cruiseAverageFuelConsumptionID 平均油耗-数据ID
	// cruiseAverageFuelConsumptionUnit 平均油耗-单位
	// DsID_CruiseRpm 巡航-转速 对应检测项目
	// DsID_CruiseCarDriverTime 巡航-行驶时长 对应检测项目
	// DsID_CruiseMileage 巡航-行驶里程 对应检测项目
	// DsID_CruiseAverageSpeed 巡航-平均车速 对应检测项目
	// DsID_CruiseAverageFuelConsumption 巡航-平均油耗 对应检测项目
	// VehicleName 车辆名
	// CarName 车型名
	// strCarID 车辆ID
	// strEcuID 电脑E号
	// time 最后一次检测车辆时间
	String carCruiseSeting = "Create  TABLE carCruiseSeting(_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "cruiseRpm text,cruiseRpmID text,"
			+ "cruiseRpmUnit text,"
			+ "cruiseCarDriverTime text,cruiseCarDriverTimeID text,"
			+ "cruiseCarDriverTimeUnit text,"
			+ "cruiseMileage text, cruiseMileageID text,"
			+ "cruiseMileageUnit text,"

			+ "cruiseAverageSpeed text,cruiseAverageSpeedID text,"
			+ "cruiseAverageSpeedUnit text,"
			+ "cruiseAverageFuelConsumption text,cruiseAverageFuelConsumptionID text,"
			+ "cruiseAverageFuelConsumptionUnit text,"

			+ "DsID_CruiseRpm integer,"
			+ "DsID_CruiseCarDriverTime integer,"
			+ "DsID_CruiseMileage integer,"
			+ "DsID_CruiseAverageSpeed integer,"
			+ "DsID_CruiseAverageFuelConsumption integer,"

			+ "VehicleName text NOT NULL,"
			+ "CarName text NOT NULL,"
			+ "strCarID text NOT NULL," + "strEcuID text," + "time text NOT NULL);";

	/* 运动模式设置表 */
	// sportsRpm 转速-前毫秒
	// sportsRpmID 转速-数据ID
	// sportsRpmUnit 转速-单位
	// sportsSpeed 车速-前毫秒
	// sportsSpeedID 车速-数据ID
	// sportsSpeedUnit 车速-单位
	// sportsFuelConsumption 瞬时油耗-前毫秒
	// sportsFuelConsumptionID 瞬时油耗-数据ID
	// sportsFuelConsumptionUnit 瞬时油耗-单位
	// sportsCoolantTemerture 水温-前毫秒
	// sportsCoolantTemertureID 水温-数据ID
	// sportsCoolantTemertureUnit 水温-单位
	// sportsAcceleration 加速时间-前毫秒
	// sportsAccelerationID 加速时间-数据ID
	// sportsAccelerationUnit 加速时间-单位
	// DsID_SportsRpm 运动-转速 对应检测项目
	// DsID_SportsSpeed 运动-车速 对应检测项目
	// DsID_SportsFuelConsumption 运动-瞬时油耗 对应检测项目
	// DsID_SportsCoolantTemerture 运动-水温 对应检测项目
	// DsID_SportsAcceleration 运动-加速时间 对应检测项目
	// VehicleName 车辆名
	// CarName 车型名
	// strCarID 车辆ID
	// strEcuID 电脑E号
	// time 最后一次检测车辆时间
	String carSportsSeting = "Create  TABLE carSportsSeting(_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "sportsRpm text,sportsRpmID text, "
			+ "sportsRpmUnit text,"
			+ "sportsSpeed text,sportsSpeedID text, "
			+ "sportsSpeedUnit text,"
			+ "sportsFuelConsumption text,sportsFuelConsumptionID text,"
			+ "sportsFuelConsumptionUnit text,"
			+ "sportsCoolantTemerture text,"
			+ "sportsCoolantTemertureID text,"
			+ "sportsCoolantTemertureUnit text,"
			+ "sportsAcceleration text,"
			+ "sportsAccelerationID text, "
			+ "sportsAccelerationUnit text,"

			+ "DsID_SportsRpm integer,"
			+ "DsID_SportsSpeed integer,"
			+ "DsID_SportsFuelConsumption integer,"
			+ "DsID_SportsCoolantTemerture integer,"
			+ "DsID_SportsAcceleration integer,"

			+ "VehicleName text NOT NULL,"
			+ "CarName text NOT NULL,"
			+ "strCarID text NOT NULL," + "strEcuID text," + "time text NOT NULL);";
	/* 车辆故障码信息检测数据表 */
	// DtcID 故障码名
	// DtcInfo 故障码信息
	// DtcState 故障码状态
	// CheckTime 检测时间
	// VehicleName 车辆名称
	// strCarID 车辆ID
	// time 最后一次检测时间
	// strEcuID 电脑ID
	String carDTC = "Create  TABLE carDTC(_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "DtcID text,"
			+ "DtcInfo text,"
			+ "DtcState text,"
			+ "CheckTime text,"
			+ "VehicleName text NOT NULL,"
			+ "strCarID text NOT NULL,"
			+ "time text NOT NULL," + "strEcuID text NOT NULL);";
	/* 车辆故障码检测——冻结帧数据表 */
	// checkUiItemFreezeFrameDataID 冻结帧数据名
	// checkUiItemFreezeFrameDataValues 冻结帧数据值
	// checkUiItemFreezeFrameDataUnit 冻结帧数据单位
	// ecuIdTitle 电脑E号
	// carCheckTime 检测时间
	// carTypes 车型
	// time 最后一次检测车辆时间
	String carCheckFreezeFrame = "Create  TABLE carCheckFreezeFrame(_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "checkUiItemFreezeFrameDataID text ,"
			+ "checkUiItemFreezeFrameDataValues text,"
			+ "checkUiItemFreezeFrameDataUnit text,"
			+ "ecuIdTitle text,"
			+ "carCheckTime text,"
			+ "carTypes text NOT NULL,"
			+ "time text);";
	/* 车辆数据流检测数据表 */
	// carDsName 车辆数据流检测项目项目名称
	// carDsValues 车辆数据表状态值
	// carDsUnit 车辆数据表状单位
	// carCheckTime 检测时间
	// VehicleName 车辆名称
	// strCarID 车辆ID
	// time 最后一次检测时间
	// strEcuID 电脑ID
	String carDs = "Create  TABLE carDs(_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "carDsName text ,"
			+ "carDsValues text,"
			+ "carDsUnit text,"
			+ "carCheckTime text,"
			+ "VehicleName text NOT NULL,"
			+ "strCarID text NOT NULL,"
			+ "time text NOT NULL," + "strEcuID text NOT NULL);";
	/* 车辆检测准备检查数据表 */
	// carCheckPrepareName 车辆准备检查项目项目名称
	// carCheckPrepareStatue 车辆准备检查状态值
	// carCheckTime 检测时间
	// carTypes 车辆类型
	// time 最后一次检测车辆时间
	String carCheckPrepare = "Create  TABLE carCheckPrepare(_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "carCheckPrepareName text ,"
			+ "carCheckPrepareStatue text,"
			+ "carCheckTime text,"
			+ "carTypes text NOT NULL,"
			+ "time text);";

	/* 车辆信息检测数据表 */
	// carCheckInfoName 车辆信息检测项目项目名称
	// carCheckInfoValues 车辆信息检测项目值
	// carCheckTime 检测时间
	// VehicleName 车辆名称
	// strCarID 车辆ID
	// time 最后一次检测车辆时间
	// strEcuID 电脑ID
	String carCheckInfo = "Create  TABLE carCheckInfo(_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "carCheckInfoName text ,"
			+ "carCheckInfoValues text,"
			+ "carCheckTime text,"
			+ "VehicleName text NOT NULL,"
			+ "strCarID text NOT NULL,"
			+ "time text NOT NULL," + "strEcuID text NOT NULL);";
	/* 车辆氧传感器检测数据表 */
	// carCheckOxygenSensorName 车辆准氧传感器检测项目项目名称
	// carCheckOxygenSensorValues 车辆氧传感器检测项目值
	// carCheckTime 检测时间
	// carTypes 车辆类型
	// time 最后一次检测车辆时间
	String carCheckOxygenSensor = "Create  TABLE carCheckOxygenSensor(_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "carCheckOxygenSensorName text ,"
			+ "carCheckOxygenSensorValues text,"
			+ "carCheckTime text,"
			+ "carTypes text NOT NULL,"
			+ "time text);";
	/* 车辆Mode6测试数据表 */
	// carCheckMode6TestName 车辆Mode6测试项目名称
	// carCheckMode6TestValues 车辆Mode6测试项的值
	// carCheckTime 检测时间
	// carTypes 车辆类型
	// time 最后一次检测车辆时间
	String carCheckMode6Test = "Create  TABLE carCheckMode6Test(_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "carCheckMode6TestName text ,"
			+ "carCheckMode6TestValues text,"
			+ "carCheckTime text," + "carTypes text NOT NULL," + "time text);";

	/* 创建数据库语句执行方法 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls onCreate only when the database has no stored version, inside one
		// transaction; if any statement fails, no table is kept and the version is not written.
		// Editing a CREATE string does not change existing installs unless the version passed to
		// the constructor rises, which runs onUpgrade instead.
		db.execSQL(carInfo);
		// carParametersSetting pairs each unit text column with an integer Value column and each
		// alarm text column with an integer Values column. VehicleName, CarName, strCarID and time
		// are required.
		db.execSQL(setCarParameters);
		// The three mode data tables carRapid, carCruise and carSports store every reading as text
		// in Data, Value and Unit columns per item. VehicleName, CarName, strCarID and time are
		// NOT NULL; strEcuID may be null.
		db.execSQL(carRapid);
		db.execSQL(carCruise);
		db.execSQL(carSports);
		// The three mode setting tables keep text, ID and Unit columns per item plus one integer
		// DsID column each. They require the same VehicleName, CarName, strCarID and time.
		db.execSQL(carRapidSeting);
		db.execSQL(carCruiseSeting);
		db.execSQL(carSportsSeting);
		// carDTC, carDs and carCheckInfo identify rows by VehicleName and strCarID and, unlike the
		// mode tables, also require strEcuID.
		db.execSQL(carDTC);
		// carCheckFreezeFrame, carCheckPrepare, carCheckOxygenSensor and carCheckMode6Test
		// identify rows by carTypes only, and their time column may be null.
		db.execSQL(carCheckFreezeFrame);
		db.execSQL(carDs);
		db.execSQL(carCheckPrepare);
		db.execSQL(carCheckInfo);
		db.execSQL(carCheckOxygenSensor);
		// No statement references another table, so the order of these CREATE statements does not
		// matter.
		db.execSQL(carCheckMode6Test);
	}

	/**
	 * 构造函数用于构建本类对象(数据库连接对象)
	 * 
	 * @param context
	 *            上下文对象
	 * @param name
	 *            数据库名称
	 * @param factory
	 *            游标工厂对象(可设为null)
	 * @param version
	 *            数据库版本
	 */
	public OBDSqlDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		// A null name gives an in-memory database that is lost when closed. A null factory uses
		// the default cursor, and version must be at least 1. Opening with a version lower than
		// the stored one goes to SQLiteOpenHelper's default onDowngrade, which throws.
		super(context, name, factory, version);
	}

	/**
	 * 数据库版本更新时删除所有表并重新创建
	 * 
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table created in onCreate must also be dropped here. The CREATE statements lack IF
		// NOT EXISTS, so a table left in place makes onCreate fail with "table already exists" and
		// the upgrade transaction rolls back.
		db.execSQL("drop table if exists carInfo");
		db.execSQL("drop table if exists carParametersSetting");
		db.execSQL("drop table if exists carRapid");
		db.execSQL("drop table if exists carCruise");
		db.execSQL("drop table if exists carSports");
		db.execSQL("drop table if exists carRapidSeting");
		db.execSQL("drop table if exists carCruiseSeting");
		db.execSQL("drop table if exists carSportsSeting");
		db.execSQL("drop table if exists carDTC");
		db.execSQL("drop table if exists carCheckFreezeFrame");
		db.execSQL("drop table if exists carDs");
		db.execSQL("drop table if exists carCheckPrepare");
		db.execSQL("drop table if exists carCheckInfo");
		db.execSQL("drop table if exists carCheckOxygenSensor");
		db.execSQL("drop table if exists carCheckMode6Test");
		// This runs only after all fifteen drops, so each CREATE starts from an empty schema.
		onCreate(db);
	}

}
