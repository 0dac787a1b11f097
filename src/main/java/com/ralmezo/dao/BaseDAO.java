/*
 * Opens the obdcar.db SQLite file and stores the handle in static fields that every subclass DAO
 * queries, so this method must run before any subclass method.
 */
package com.ralmezo.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralmezo.util.OBDSqlDBHelper;

public class BaseDAO {

	static SQLiteDatabase mSqLiteDatabase = null;
	static OBDSqlDBHelper mObdSqlDBHelper = null;

	public static SQLiteDatabase getMSqLiteDatabase(Context context) {
		mObdSqlDBHelper = new OBDSqlDBHelper(context, "obdcar.db",
				null, 1);
        // Falls back to getReadableDatabase when opening for writing throws; each call also
        // replaces both static fields.
        try {
            mSqLiteDatabase = mObdSqlDBHelper.getWritableDatabase();
        } catch (Exception e) {
            mSqLiteDatabase = mObdSqlDBHelper.getReadableDatabase();
        }
		return mSqLiteDatabase;
	}

	public static void closeSQLiteDatabase(SQLiteDatabase CloseDatabase) {
		if (CloseDatabase != null) {
			CloseDatabase.close();
		}
	}

}
