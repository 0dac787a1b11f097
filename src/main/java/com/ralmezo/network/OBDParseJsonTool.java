/*
 * Parses server replies into lists of strings or single-purpose maps. The caller reads the results
 * by position, and a malformed reply is logged and gives an empty or partial list instead of
 * throwing.
 */
package com.ralmezo.network;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析来自服务器返回结果的工具类
 *
 */
public class OBDParseJsonTool {

	/* 解析上传数据后返回的数据(非多条数据) */
	public static ArrayList<String> paresCarParams(String strResult) {
		// The three adds come after all three reads, so the result is either [v, status_cd,
		// platenum] in that order or empty when any key is missing or the text is not JSON.
		ArrayList<String> mArrayList = new ArrayList<String>();
		try {
			JSONObject mJsonObject = new JSONObject(strResult);
			String v = mJsonObject.getString("v");
			String status_cd = mJsonObject.getString("status_cd");
			String platenum = mJsonObject.getString("platenum");

			mArrayList.add(v);
			mArrayList.add(status_cd);
			mArrayList.add(platenum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mArrayList;
	}

	/* 解析Notification返回的多条数据 */
	public static ArrayList<HashMap<String, String>> parseJsonMulti(
			String strResult) {
		// The first three entries are single-key maps for version, status_cd and platenum,
		// followed by one map per notification. A failure part way keeps what was added, so a
		// reply without a notification array gives only the header maps.
		ArrayList<HashMap<String, String>> mArrayList = new ArrayList<HashMap<String, String>>();
		try {
			JSONObject mJsonObject = new JSONObject(strResult);
			String version = mJsonObject.getString("version");
			HashMap<String, String> mVersionHashMap = new HashMap<String, String>();
			mVersionHashMap.put("version", version);
			mArrayList.add(mVersionHashMap);

			String status_cd = mJsonObject.getString("status_cd");
			HashMap<String, String> mStatusSdHashMap = new HashMap<String, String>();
			mStatusSdHashMap.put("status_cd", status_cd);
			mArrayList.add(mStatusSdHashMap);

			String platenum = mJsonObject.getString("platenum");
			HashMap<String, String> mPlatenumHashMap = new HashMap<String, String>();
			mPlatenumHashMap.put("platenum", platenum);
			mArrayList.add(mPlatenumHashMap);

			JSONArray notifications = mJsonObject.getJSONArray("notification");
			for (int i = 0; i < notifications.length(); i++) {
				// Each notification is itself an array of [time, content], read by index.
				JSONArray mJsonArray = notifications.getJSONArray(i);
				String mTime = mJsonArray.getString(0);
				String mContent = mJsonArray.getString(1);

				HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("mTime", mTime);
				mHashMap.put("mContent", mContent);
				mArrayList.add(mHashMap);
			}

		} catch (JSONException e) {
			System.out.println("eorr   JSONException");
			e.printStackTrace();
		}
		return mArrayList;
	}
}
