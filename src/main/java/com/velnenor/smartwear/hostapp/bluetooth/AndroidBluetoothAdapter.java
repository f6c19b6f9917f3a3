/*
 * Implements BluetoothAdapter by forwarding each call to the platform's default Bluetooth adapter,
 * looked up anew on every call. On a device without Bluetooth getDefaultAdapter returns null;
 * queries then return null or false and commands do nothing, so callers must handle those returned
 * values.
 */
package com.velnenor.smartwear.hostapp.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.Set;

public final class AndroidBluetoothAdapter implements BluetoothAdapter {
    @Override
    public final BluetoothDevice getRemoteDevice(String address) {
        android.bluetooth.BluetoothAdapter adapter =
                android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        // The platform getRemoteDevice throws IllegalArgumentException for a malformed address,
        // and nothing here catches it.
        return adapter != null ? adapter.getRemoteDevice(address) : null;
    }

    @Override
    public final boolean isEnabled() {
        android.bluetooth.BluetoothAdapter defaultAdapter =
                android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        return defaultAdapter != null && defaultAdapter.isEnabled();
    }

    @Override
    public final void enable() {
        android.bluetooth.BluetoothAdapter defaultAdapter =
                android.bluetooth.BluetoothAdapter.getDefaultAdapter();

        if (defaultAdapter != null) {
            // The platform enable() only starts switching Bluetooth on and its boolean result is
            // discarded, so isEnabled can still be false right after this returns.
            defaultAdapter.enable();
        }
    }

    @Override
    public final Set getBondedDevices() {
        android.bluetooth.BluetoothAdapter defaultAdapter =
                android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        // Like the other methods, this one gives null when the adapter is missing.
        return defaultAdapter != null ? defaultAdapter.getBondedDevices() : null;
    }

    @Override
    public final void startLeScan(android.bluetooth.BluetoothAdapter.LeScanCallback callback) {
        android.bluetooth.BluetoothAdapter defaultAdapter =
                android.bluetooth.BluetoothAdapter.getDefaultAdapter();

        if (defaultAdapter != null) {
            // The same callback must be passed to stopLeScan to end this scan.
            defaultAdapter.startLeScan(callback);
        }
    }

    @Override
    public final void stopLeScan(android.bluetooth.BluetoothAdapter.LeScanCallback callback) {
        android.bluetooth.BluetoothAdapter defaultAdapter =
                android.bluetooth.BluetoothAdapter.getDefaultAdapter();

        if (defaultAdapter != null) {
            defaultAdapter.stopLeScan(callback);
        }
    }
}
