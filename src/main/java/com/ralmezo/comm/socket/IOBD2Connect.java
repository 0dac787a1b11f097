/*
 * Base transport that the Bluetooth and Wi-Fi connections override for connect, send, receive and
 * close, recording results in ConnectState with the three constants below.
 */
package com.ralmezo.comm.socket;

public class IOBD2Connect {

	public int ConnectState;
	// 0 connect error,1 connected,-1 not complete;
	public byte ConnectMode;
	public static final int CONNECT_ERROR = 0;
	public static final int CONNECT_OK = 1;
	public static final int CONNECT_NOT_COMPLETE = -1;

	public IOBD2Connect() {
		ConnectState = CONNECT_NOT_COMPLETE;
		ConnectMode = -1;
	}

	public boolean SendBase(short[] sendBuffer, int nLength) {
		return true;
	}

	public int ReceiveBase(short[] ReceiveBuffer) {
		// Default receive reports -1, meaning nothing was read.
		return -1;
	}

	public boolean close() {
		return true;
	}

	public boolean connectToMcu() throws Exception {
		return false;
	}

}
