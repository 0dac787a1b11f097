/*
 * Wraps the default Bluetooth adapter to report whether one exists and is on, ask the user to
 * enable it, and map bonded devices from name to hardware address.
 */
package com.ralmezo.vw;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import java.util.HashMap;
import java.util.Set;

/**
 * 类描述：蓝牙控制类
 */
public class BlueToothControl extends Activity {
	private BluetoothAdapter myBlueTooth;
	private Intent intent;
	private Set<BluetoothDevice> devices;

	public BlueToothControl() {
		myBlueTooth = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * False when the device has no Bluetooth adapter; the other adapter calls use the field
	 * directly and need this to be true.
	 */
	public boolean isBluetooth() {
		if (myBlueTooth != null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isBlueToothEnabled() {
		return myBlueTooth.isEnabled();
	}

	public void enableBlueTooth() {
		// Matches the platform's request-enable action; startActivity needs this activity to be
		// running.
		intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
		startActivity(intent);
	}

	public Set<BluetoothDevice> getBondedDevices() {
		return myBlueTooth.getBondedDevices();
	}

	// 已配对设备：名称 -> MAC 地址
	public HashMap<String, String> getDevicesMac() {
		// Bonded devices that share a name collapse into one entry, the last one iterated; with no
		// bonded devices the map stays empty.
		HashMap<String, String> bluetoothDevices = new HashMap<String, String>();
		this.devices = getBondedDevices();
		if (devices.size() > 0) {
			for (BluetoothDevice bluetoothDevice : devices) {
				bluetoothDevices.put(bluetoothDevice.getName(),
						new String(bluetoothDevice.getAddress()));
			}
			return bluetoothDevices;
		}

		return bluetoothDevices;
	}

	/**
	 * Looks up through a fresh default adapter, not the stored field.
	 */
	public BluetoothDevice getRemoteDevice(String address) {
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
	}

	
}
