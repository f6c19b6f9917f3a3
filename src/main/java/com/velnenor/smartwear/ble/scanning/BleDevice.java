/*
 * Holds one scan result; equality and hashing use only the address, while compareTo orders by
 * signal strength, strongest first.
 */
package com.velnenor.smartwear.ble.scanning;

import android.text.TextUtils;

public final class BleDevice implements Comparable {
    final String name;
    public final String address;
    /**
     * Not part of equals or hashCode, so it can change while the device sits in a hash-based set.
     */
    public int rssi;

    @Override
    public final int compareTo(Object obj) {
        BleDevice otherDevice = (BleDevice) obj;
        if (otherDevice == null) {
            throw new NullPointerException();
        }
        // Subtracting this from the other sorts descending: rssi -40 against -70 gives -30, so the
        // -40 device comes first.
        return otherDevice.rssi - this.rssi;
    }

    public BleDevice(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof BleDevice)) {
            return false;
        }
        return TextUtils.equals(((BleDevice) object).address, this.address);
    }

    @Override
    public final int hashCode() {
        return this.address.hashCode();
    }
}
