/*
 * The Battery Service and its Battery Level characteristic, expanded to full UUIDs from their
 * short forms by BleCommon.createStandardUUID.
 */
package com.velnenor.smartwear.ble.helper.bas;

import com.velnenor.smartwear.ble.BleCommon;

import java.util.UUID;

/**
 * Battery service and characteristic (Bluetooth SIG numbers).
 */
public final class BasHelper {
    public static final UUID batteryService = BleCommon.createStandardUUID("0000180f");
    public static final UUID batteryLevel = BleCommon.createStandardUUID("00002a19");
}
