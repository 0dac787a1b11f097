package com.ralmezo.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;

/**
 * 激活服务器: posts a JSON request to the activation server and returns its JSON answer. The
 * server's address is the setting "activationServer" of the preferences "iobd2".
 */
public class MobileService {

	public static final String SERVER = "http://apps.example/Service/Mobile";

	public static String getMobileAddress(Context ctx, String request)
			throws Exception {
		String server = ctx.getSharedPreferences("iobd2", Context.MODE_PRIVATE)
				.getString("activationServer", SERVER);
		HttpURLConnection conn = (HttpURLConnection) new URL(server)
				.openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(10 * 1000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream os = conn.getOutputStream();
		os.write(request.getBytes("UTF-8"));
		os.close();
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = is.read(buf)) > 0;) {
			answer.write(buf, 0, n);
		}
		is.close();
		conn.disconnect();
		return answer.toString("UTF-8");
	}
}
