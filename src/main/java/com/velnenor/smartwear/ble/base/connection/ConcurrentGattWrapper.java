/*
 * Holds at most one BluetoothGatt and guards it with the object's monitor. openGatt replaces any
 * existing client, connectGatt and disconnectGatt reuse the held client, and closeGatt releases
 * it. The state and status fields keep the last reported values and are reset to -1 whenever a new
 * connection attempt starts. The device, address and bond helpers derive their answers from the
 * held client.
 */
package com.velnenor.smartwear.ble.base.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

/**
 * Holds the current GATT client with the last connection state and status it reported. All
 * members are synchronized, so any thread may use it.
 */
public final class ConcurrentGattWrapper {

    private BluetoothGatt gatt;
    /**
     * -1 until the client reports a state, so the first report of a connection attempt always
     * differs from the last one.
     */
    private int state = -1;
    private int status = -1;

    /**
     * @return true if gatt is the wrapped client.
     */
    public final synchronized boolean compare(BluetoothGatt gatt) {
        // Because of the null check, compare(null) returns false while no client is held.
        return this.gatt != null && this.gatt == gatt;
    }

    public final synchronized int getState() {
        return state;
    }

    public final synchronized void setState(int state) {
        this.state = state;
    }

    public final synchronized int getStatus() {
        return status;
    }

    public final synchronized void setStatus(int status) {
        this.status = status;
    }

    public final synchronized BluetoothGatt getGatt() {
        return gatt;
    }

    public final synchronized BluetoothDevice getGattDevice() {
        return gatt == null ? null : gatt.getDevice();
    }

    public final synchronized String getGattDeviceAddress() {
        // The monitor is reentrant, so calling the synchronized getGattDevice while holding it is
        // allowed.
        BluetoothDevice device = getGattDevice();
        return device == null ? null : device.getAddress();
    }

    /**
     * Closes any wrapped client and connects a new one directly to the device.
     */
    public final synchronized void openGatt(Context context, BluetoothDevice device, BleGattCallback callback) {
        // The old client is closed before a new one is made, so only one client is ever held.
        closeGatt();
        state = -1;
        status = -1;
        // autoConnect set to false asks the system for a direct connection attempt.
        gatt = device.connectGatt(context, false, callback.gattCallback);
    }

    /**
     * Reconnects the wrapped client; the system connects once the device is in range.
     */
    public final synchronized void connectGatt() {
        if (gatt != null) {
            // Reset before connect, so the next reported state counts as new for this attempt.
            state = -1;
            status = -1;
            gatt.connect();
        }
    }

    public final synchronized void disconnectGatt() {
        if (gatt != null) {
            // Unlike closeGatt, this keeps the client, so connectGatt can reconnect it later.
            gatt.disconnect();
        }
    }

    public final synchronized void closeGatt() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /**
     * Drops the system's cache of the device's services (hidden BluetoothGatt.refresh), so the
     * next discovery reads them from the device.
     *
     * @return true if the cache was cleared.
     */
    public final synchronized boolean clearServiceCache() {
        try {
            // Unboxes the Boolean that the hidden method returns. With no client, or if the method
            // cannot be found or invoked, the result is false.
            return gatt != null && (Boolean) gatt.getClass().getMethod("refresh").invoke(gatt);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    public final synchronized boolean isBonded() {
        BluetoothDevice device = getGattDevice();
        // Only BOND_BONDED counts; BOND_BONDING and BOND_NONE both give false.
        return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * Removes the bond with the wrapped device (hidden BluetoothDevice.removeBond).
     */
    public final synchronized void removeDeviceBond() {
        BluetoothDevice device = getGattDevice();
        if (device != null) {
            try {
                device.getClass().getMethod("removeBond").invoke(device);
            } catch (ReflectiveOperationException e) {
                // The bond stays; the device is still forgotten by the service.
            }
        }
    }
}
