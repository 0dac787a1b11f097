/*
 * Opens an RFCOMM socket to a paired Bluetooth device chosen by its exact name, then moves raw
 * bytes over it. It follows the IOBD2Connect contract. connectToMcu must succeed before SendBase
 * or ReceiveBase, since both use mmSocket directly; ConnectState records each outcome and close
 * resets it to not complete. Values travel as shorts that hold unsigned bytes: sending keeps each
 * short's low 8 bits, and receiving widens bytes back to 0..255. Receiving never waits for data
 * and returns only what has already arrived.
 */
package com.ralmezo.comm.socket;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import com.ralmezo.vw.DebugInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

public class BluetoothConnect extends IOBD2Connect{	
	/**
	 * Service record UUID passed to both the insecure and the secure socket factory below.
	 */
	private static final UUID MY_UUID_SECURE =UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public BluetoothSocket mmSocket;
	public BluetoothDevice mmDevice;
	public BluetoothAdapter mAdapter;
	private OutputStream SendStream = null;
	private InputStream ReceStream = null;

	public BluetoothConnect() {
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		ConnectState = IOBD2Connect.CONNECT_NOT_COMPLETE;
	}

	@Override
	public boolean close() {
		if (null != mmSocket)
			try {				
				mmSocket.close();
			} catch (IOException e) {				
				e.printStackTrace();
			}
		ConnectState = IOBD2Connect.CONNECT_NOT_COMPLETE;
		return true;
	}

	@Override
	public boolean connectToMcu() throws NoSuchMethodException, 
			IllegalArgumentException, IllegalAccessException,InvocationTargetException {
		Set<BluetoothDevice> pairedDevices = mAdapter.getBondedDevices();
		// An existing connection is reported as success without touching the socket again.
		if (ConnectState == IOBD2Connect.CONNECT_OK) {
			return true;
		}
		if (pairedDevices.size() > 0) {		   	
			for (BluetoothDevice mdevice : pairedDevices) {							    		
				// The name match is exact and case-sensitive. The first matching device ends the
				// method whether or not it connects, so later devices with the same name are never
				// tried.
				if ("iOBD2".equals(mdevice.getName())) {
					try {
						mmDevice = mdevice;
						// The SDK string is parsed as an integer; API level 10 and above get the
						// insecure RFCOMM variant.
						if(Integer.parseInt(Build.VERSION.SDK)  >= 10)
						{
							mmSocket = mmDevice.createInsecureRfcommSocketToServiceRecord(MY_UUID_SECURE);
						}
						else
						{
							mmSocket = mmDevice.createRfcommSocketToServiceRecord(MY_UUID_SECURE);
						}
						
						// Discovery is cancelled before connecting because a running discovery
						// slows the connection attempt.
						mAdapter.cancelDiscovery();
												
						if (mmSocket == null) {
							ConnectState = IOBD2Connect.CONNECT_ERROR;
							return false;
						}
						// Blocks until connected or throws IOException, which the catch turns into
						// CONNECT_ERROR.
						mmSocket.connect();
						ConnectState = IOBD2Connect.CONNECT_OK;						
						return true;
					} catch (IOException e) {
						ConnectState = IOBD2Connect.CONNECT_ERROR;
						e.printStackTrace();
						return false;
					}
				}
			}
			// Reached only when no paired device carried the name.
			if (ConnectState != IOBD2Connect.CONNECT_OK) {
				ConnectState = IOBD2Connect.CONNECT_ERROR;
			}
		} else {
			ConnectState = IOBD2Connect.CONNECT_ERROR;
		}
		return false;
	}

	@Override
	public boolean SendBase(short[] sendBuffer, int nLength) {
		DataOutputStream dos = null;
		
		try {
			SendStream = mmSocket.getOutputStream();
		} catch (IOException e1) {			
			e1.printStackTrace();
			return false;
		}

		dos = new DataOutputStream(SendStream);

		// Only the first nLength converted bytes are written, so nLength must not exceed
		// sendBuffer.length. Example: 0x1A3 becomes 0xA3.
		byte[] sendTemp = new byte[sendBuffer.length];

		for (int i = 0; i < sendBuffer.length; i++) {
			sendTemp[i] = (byte) (sendBuffer[i] & 0xFF);
		}

		try {
			dos.write(sendTemp, 0, nLength);
			if (DebugInfo.isDebug()) {
				System.out.println("\nReq:\n");
				springArr(sendTemp, nLength);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();		
		}

		return false;
	}

	@Override
	public int ReceiveBase(short[] ReceiveBuffer) {

		int ReceCount = 0;
		byte[] ReceiveTemp = new byte[ReceiveBuffer.length];
		DataInputStream dis = null;
		try {
			ReceStream = mmSocket.getInputStream();
		} catch (IOException e1) {			
			e1.printStackTrace();
		}
		dis = new DataInputStream(ReceStream);

		try {
			// Checking available first keeps the call from blocking; with nothing pending
			// ReceCount stays 0. One read fills at most ReceiveBuffer.length bytes.
			if (dis.available() > 0) {
				ReceCount = dis.read(ReceiveTemp);
			}

		} catch (IOException e) {			
			e.printStackTrace();
		}
		if(DebugInfo.isDebug()){
			if(ReceCount >0) {
				System.out.println("\nAns:\n");
				springArr(ReceiveTemp, ReceCount);
			}
		}
		for (int i = 0; i < ReceCount; i++) {
			// Masking undoes sign extension: byte -1 becomes 255.
			ReceiveBuffer[i] = (short) (ReceiveTemp[i] & 0xff);					
		}

		return ReceCount;
	}
	
	/**
	 * Prints each byte as two hex digits plus a space with no trailing newline; for example, 0x0A
	 * prints "0a ".
	 */
	public void springArr(byte[] arr,int length){
		for(int i = 0;i<length;i++){
			System.out.print(String.format("%02x",(arr[i] & 0xff))+" ");
		}
	}

}
