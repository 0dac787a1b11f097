package com.ralmezo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ralmezo.stub.VciServer;
import com.ralmezo.vw.OBDUiActivity;

import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWifiInfo;

/** Joins the phone to the box's Wi-Fi and points the app's link setting at a box on this machine. */
public class Link {

	public static void wifi(Context context, int port) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration conf = new WifiConfiguration();
		conf.SSID = "\"iOBD2-box\"";
		wm.addNetwork(conf);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("iOBD2-box");
		shadowOf(wm).setConnectionInfo(info);
		context.getSharedPreferences("iobd2", Context.MODE_PRIVATE).edit()
				.putString("wifiAddress", "127.0.0.1").putInt("wifiPort", port).commit();
	}

	/** The hub as the program builds it at its start. */
	public static OBDUiActivity hub() {
		OBDUiActivity.db = null;
		OBDUiActivity.carInfo = null;
		OBDUiActivity.demo = false;
		OBDUiActivity.CloseBluetooth();
		return Robolectric.buildActivity(OBDUiActivity.class).setup().get();
	}

	/** A box stand-in on a free port, with the hub linked to it over Wi-Fi. */
	public static VciServer box(OBDUiActivity hub) throws IOException {
		return box(hub, null);
	}

	/** The same, with the stand-in's instrument cluster on the bus named ("tp20" or "uds"). */
	public static VciServer box(OBDUiActivity hub, String instruments) throws IOException {
		VciServer box = new VciServer(0, instruments);
		box.start();
		connect(hub, box.getPort());
		return box;
	}

	/** Links the hub to the box over Wi-Fi, as its mode dialog does, and waits for the link. */
	public static void connect(OBDUiActivity hub, int port) {
		wifi(hub, port);
		hub.connect(OBDUiActivity.MODE_WIFI);
		Ui.waitFor(() -> OBDUiActivity.isConnectVCI);
	}
}
