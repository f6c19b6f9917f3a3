/*
 * Builds standard Bluetooth UUIDs by appending the fixed base suffix to an eight-digit hex prefix.
 */
package com.velnenor.smartwear.ble;

import java.util.UUID;

/**
 * Helpers shared by the BLE profiles.
 */
public final class BleCommon {
    /**
     * Expands a 32-bit Bluetooth SIG number, e.g. "00002a19", to a full UUID on the Bluetooth
     * base UUID.
     */
    public static UUID createStandardUUID(String shortUuid) {
        // For example, "0000180f" gives 0000180f-0000-1000-8000-00805f9b34fb.
        return UUID.fromString(shortUuid + "-0000-1000-8000-00805f9b34fb");
    }
}
