/*
 * Narrows the platform Bluetooth adapter to device lookup, enabled state, bonded devices and LE
 * scanning, behind an interface that AndroidBluetoothAdapter implements.
 */
package com.velnenor.smartwear.hostapp.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.Set;

public interface BluetoothAdapter {

    BluetoothDevice getRemoteDevice(String address);

    boolean isEnabled();

    void enable();

    Set getBondedDevices();

    void startLeScan(android.bluetooth.BluetoothAdapter.LeScanCallback callback);

    void stopLeScan(android.bluetooth.BluetoothAdapter.LeScanCallback callback);
}
