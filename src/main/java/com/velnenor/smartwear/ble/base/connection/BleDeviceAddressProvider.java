package com.velnenor.smartwear.ble.base.connection;

/**
 * Gives the address of the connected BLE device.
 */
public interface BleDeviceAddressProvider {
    /**
     * @return the address of the connected device, or null when there is none.
     */
    String getAddress();
}
