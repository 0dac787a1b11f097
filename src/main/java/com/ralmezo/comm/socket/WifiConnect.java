/*
 * Talks to a device over TCP on a Wi-Fi network whose SSID contains a fixed name, exchanging raw
 * bytes on that socket. The WifiManager, socket and endpoint are static, so every instance shares
 * one socket and the last constructed instance's context and settings apply. connectToMcu picks a
 * saved network with the matching SSID, joins it if it is not the current one, then opens the
 * socket. SendBase reopens a missing or closed socket and drains stale input before each write.
 * ReceiveBase never waits for data and returns COMM_RECEERROR when no socket exists or a read
 * fails.
 */
package com.ralmezo.comm.socket;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;

/**
 * 
 * @description WIFI连接方法
 */
public class WifiConnect extends IOBD2Connect {
	private static final String IOBDWIFI = "iOBD2";
	private static final String WIFIIPADDRESS = "192.168.0.10";
	private static final int WIFICOMPORT = 35000;

	/**
	 * ReceiveBase returns this on failure, which separates it from 0, meaning nothing was
	 * available.
	 */
	private static final int COMM_RECEERROR = -4;

	/** The box's address and port: the settings "wifiAddress" and "wifiPort" of "iobd2". */
	private static String wifiAddress = WIFIIPADDRESS;
	private static int wifiPort = WIFICOMPORT;

	/**
	 * Static, so each construction replaces the manager that every instance uses.
	 */
	private static WifiManager iOBDWiFiManager = null;
	private static WifiInfo iOBDWiFiInfo = null;
	private static List<WifiConfiguration> iOBDWiFiConfiguration = null;
	private static Socket wifiSocket = null;

	private OutputStream ops = null;

	public WifiConnect(Context context) throws UnknownHostException,
			IOException {
		// The constructor only loads the manager and endpoint settings; no socket is opened here.
		iOBDWiFiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		android.content.SharedPreferences sp = context.getSharedPreferences("iobd2", Context.MODE_PRIVATE);
		wifiAddress = sp.getString("wifiAddress", WIFIIPADDRESS);
		wifiPort = sp.getInt("wifiPort", WIFICOMPORT);
	}

	private static boolean isOpenWifi() {
		return iOBDWiFiManager.isWifiEnabled();
	}

	/**
	 * Opens a socket only while the currently joined SSID contains the name, closing any previous
	 * socket first so one socket is held. Exceptions are swallowed into false. A failure after the
	 * close leaves the closed old socket in wifiSocket, which SendBase detects through isClosed.
	 */
	private static boolean initWiFiSocket() throws UnknownHostException, IOException {
		try {
			String ssid = getSSID();
			if (ssid != null && ssid.contains(IOBDWIFI)) {
				if (wifiSocket != null) {
					wifiSocket.close();
				}
				wifiSocket = new Socket(wifiAddress, wifiPort);
				wifiSocket.setReuseAddress(true);
				// Blocking reads give up after 5000 ms.
				wifiSocket.setSoTimeout(5*1000);
				wifiSocket.setKeepAlive(true);
				return true;
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private static boolean isCurrentIOBD() {
		String getSSID = getSSID();
		if (null != getSSID && getSSID.contains(IOBDWIFI)) {
			return true;
		}
		return false;
	}

	private static void readWifiConfiguration() {
		iOBDWiFiConfiguration = iOBDWiFiManager.getConfiguredNetworks();
	}

	/**
	 * Refreshes connection info on every call and returns a placeholder when none is available;
	 * callers match with contains, not equality.
	 */
	private static String getSSID() {
		readWifiInfo();
		String ssid = "NULL";
		if (iOBDWiFiInfo == null) {
			ssid = "NULL";
		} else {
			ssid = iOBDWiFiInfo.getSSID();
		}
		return ssid;
	}

	private static void readWifiInfo() {
		// With no manager, the previous connection info is kept.
		if (null != iOBDWiFiManager) {
			iOBDWiFiInfo = iOBDWiFiManager.getConnectionInfo();
		}
	}

	public static Socket getWiFiSocket() {
		return wifiSocket;
	}

	@Override
	public boolean close() {
		try {
			if (wifiSocket != null) {
				wifiSocket.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean connectToMcu() throws InterruptedException,
			UnknownHostException, IOException {
		readWifiConfiguration();
		// The saved-network list can be null, which is treated as a connection error.
		if (iOBDWiFiConfiguration == null) {
			ConnectState = IOBD2Connect.CONNECT_ERROR;
			return false;
		}
		// Only the first saved network whose SSID contains the name is acted on, because every
		// branch inside returns.
		for (int i = 0; i < iOBDWiFiConfiguration.size(); i++) {
			if (iOBDWiFiConfiguration.get(i).SSID.contains(IOBDWIFI)) {
				// Already on that network, so the socket is opened at once with no wait.
				if (isCurrentIOBD()) {
					if (initWiFiSocket()) {
						ConnectState = IOBD2Connect.CONNECT_OK;
						return true;
					}
					ConnectState = IOBD2Connect.CONNECT_ERROR;
					return false;
				}
				// enableNetwork with true disables the other networks. If the device has not
				// joined within the wait, initWiFiSocket fails its SSID check and the attempt
				// counts as an error.
				if (iOBDWiFiManager.enableNetwork(
						iOBDWiFiConfiguration.get(i).networkId, true)) {
					
					// Blocks the calling thread for 6000 ms while the network associates.
					Thread.sleep(6000);
					
					if (initWiFiSocket()) {
						ConnectState = IOBD2Connect.CONNECT_OK;
						return true;
					}
					ConnectState = IOBD2Connect.CONNECT_ERROR;
					return false;
				} else {
					ConnectState = IOBD2Connect.CONNECT_ERROR;
					return false;
				}

			}
		}
		ConnectState = IOBD2Connect.CONNECT_ERROR;
		return false;
	}

	@Override
	public boolean SendBase(short[] sendBuffer, int nLength) {
		// Draining first means bytes read after this write belong to this request rather than to
		// an earlier reply.
		ReceiveClearWifi();
		try {
			if ((wifiSocket == null) || wifiSocket.isClosed()) {
				initWiFiSocket();
				if (wifiSocket == null) {
					return false;
				}
				ops = wifiSocket.getOutputStream();
			} else {
				ops = wifiSocket.getOutputStream();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}

		DataOutputStream dos = new DataOutputStream(ops);

		byte[] sendTemp = new byte[sendBuffer.length];

		// Same low-8-bit conversion as Bluetooth; nLength must not exceed sendBuffer.length.
		for (int i = 0; i < sendBuffer.length; i++) {
			sendTemp[i] = (byte) (sendBuffer[i] & 0xff);
		}

		try {
			dos.write(sendTemp, 0, nLength);
			dos.flush();
			return true;
		} catch (IOException e) {
			try {
				// A failed write reopens the socket for the next call but still reports false for
				// this one.
				initWiFiSocket();
			} catch (UnknownHostException e1) {				
				e1.printStackTrace();
			} catch (IOException e1) {				
				e1.printStackTrace();
			}
			e.printStackTrace();		
		}
		return false;
	}

	@Override
	public int ReceiveBase(short[] ReceiveBuffer) {

		int ReceCount = 0;
		byte[] ReceiveTemp = new byte[ReceiveBuffer.length];
		DataInputStream dis = null;
		InputStream ips;
		try {
			if (null != wifiSocket) {
				ips = wifiSocket.getInputStream();
			} else {
				return COMM_RECEERROR;
			}
		} catch (IOException e1) {			
			e1.printStackTrace();
			return COMM_RECEERROR;
		}

		dis = new DataInputStream(ips);

		try {
			// Non-blocking: returns 0 when nothing is pending, and at most ReceiveBuffer.length
			// bytes otherwise.
			if (dis.available() > 0) {
				ReceCount = dis.read(ReceiveTemp);
			}

		} catch (IOException e) {	
			e.printStackTrace();
			return COMM_RECEERROR;
		}

		for (int i = 0; i < ReceCount; i++) {
			ReceiveBuffer[i] = (short) (ReceiveTemp[i] & 0xff);
		}

		return ReceCount;
	}

	/**
	 * read empty wifi stream
	 */
	private static void ReceiveClearWifi() {
		InputStream ips = null;
		// One read discards at most 1024 bytes; anything beyond that stays queued.
		byte[] ReceiveTemp = new byte[1024];
		DataInputStream dis = null;
		try {
			if (null != getWiFiSocket()) {
				ips = getWiFiSocket().getInputStream();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}
		if (ips == null) {
			return;
		}

		dis = new DataInputStream(ips);
		try {
			if (dis.available() > 0) {
				dis.read(ReceiveTemp);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
	}

}
