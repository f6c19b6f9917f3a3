/*
 * Values that encode themselves as the bytes written to a characteristic.
 */
package com.velnenor.smartwear.ble.base.serialize;

/**
 * A value that can be written to a BLE characteristic.
 */
public interface BleSerializable {
    byte[] toByteArray();
}
