/*
 * Builds JSON request bodies for upload from an ordered list of header strings and, for car data,
 * a list of row maps. Entries 0 to 4 of the header list become c, m, platenum, v and sig, so the
 * list needs at least five entries. Otherwise get throws IndexOutOfBoundsException, which is not
 * caught here. setCarParams, setCarDTCs and setNotifyParams wrap the body under carParams, carDTC
 * and notify. A JSONException is logged, and the object built so far is returned.
 */
package com.ralmezo.network;

import com.ralmezo.vw.DebugInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将需要上传的数据拼装成Json参数的类
 * 
 */
public class OBDAddJsonParams {
	/*-- Notify --*/
	public static JSONObject setJsonParams(ArrayList<String> mParams) {
		JSONObject mJsonParams = new JSONObject();
		try {
			mJsonParams.put("c", mParams.get(0));
			mJsonParams.put("m", mParams.get(1));
			mJsonParams.put("platenum", mParams.get(2));
			mJsonParams.put("v", mParams.get(3));
			mJsonParams.put("sig", mParams.get(4));
		} catch (JSONException e) {
			DebugInfo.debugLog("error", "Notify Gson Error");
			e.printStackTrace();
		}
		return mJsonParams;
	}

	/*-- CarParams --*/
	public static JSONObject setJsonParams(ArrayList<String> mParams,
			ArrayList<HashMap<String, String>> mData) {
		JSONObject mJsonParams = new JSONObject();
		try {
			mJsonParams.put("c", mParams.get(0));
			mJsonParams.put("m", mParams.get(1));
			mJsonParams.put("platenum", mParams.get(2));
			mJsonParams.put("v", mParams.get(3));
			mJsonParams.put("sig", mParams.get(4));

			// ---params---
			JSONArray mJsonArray = new JSONArray();
			// Each row map becomes a positional array in the order time, name, value1, value2, so
			// the receiver reads fields by index and not by key.
			for (int i = 0; i < mData.size(); i++) {
				HashMap<String, String> mHashMap = mData.get(i);
				JSONArray mJsonArrayItem = new JSONArray();
				mJsonArrayItem.put(mHashMap.get("mTime"))
						.put(mHashMap.get("mParamName"))
						.put(mHashMap.get("mValue1"))
						.put(mHashMap.get("mValue2"));
				mJsonArray.put(mJsonArrayItem);
			}
			mJsonParams.put("params", mJsonArray);
		} catch (JSONException e) {
			DebugInfo.debugLog("error", "CarParams Gson Error");
			e.printStackTrace();
		}
		return mJsonParams;
	}
	public static JSONObject setCarParams(ArrayList<String> mParams,
			ArrayList<HashMap<String, String>> mData) {
		JSONObject mCarParams = new JSONObject();
		// The body is built first, so a failure inside it still gives a carParams wrapper around
		// whatever was put before the failure.
		JSONObject mJsonParams = setJsonParams(mParams, mData);
		try {
			mCarParams.put("carParams", mJsonParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mCarParams;
	}

	public static JSONObject setCarDTCs(ArrayList<String> mParams,
			ArrayList<HashMap<String, String>> mData) {
		JSONObject mCarDTCs = new JSONObject();
		JSONObject mJsonParams = new JSONObject();
		try {
			mJsonParams.put("c", mParams.get(0));
			mJsonParams.put("m", mParams.get(1));
			mJsonParams.put("platenum", mParams.get(2));
			mJsonParams.put("v", mParams.get(3));
			mJsonParams.put("sig", mParams.get(4));
			
			/*--- datas ---*/
			JSONArray mJsonArray = new JSONArray();
			// Trouble-code rows carry six positional fields, the two value fields of parameter
			// rows plus mValue3 and mValue4.
			for (int i = 0; i < mData.size(); i++) {
				HashMap<String, String> mHashMap = mData.get(i);
				JSONArray mJsonArrayItem = new JSONArray();
				mJsonArrayItem.put(mHashMap.get("mTime"))
						.put(mHashMap.get("mParamName"))
						.put(mHashMap.get("mValue1"))
						.put(mHashMap.get("mValue2"))
						.put(mHashMap.get("mValue3"))
						.put(mHashMap.get("mValue4"));
				mJsonArray.put(mJsonArrayItem);
			}
			mJsonParams.put("params", mJsonArray);
		} catch (JSONException e) {
			DebugInfo.debugLog("error", "CarParams Gson Error");
			e.printStackTrace();
		}
		// This is a separate try, so the carDTC wrapper is still produced when building the inner
		// body failed.
		try {
			mCarDTCs.put("carDTC", mJsonParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mCarDTCs;
	}

	public static JSONObject setNotifyParams(ArrayList<String> mParams) {
		JSONObject mNotify = new JSONObject();
		JSONObject mJsonParams = setJsonParams(mParams);
		try {
			mNotify.put("notify", mJsonParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mNotify;
	}
}
