/*
 * The Device Information service with its firmware, hardware and software revision
 * characteristics, each expanded from its short Bluetooth SIG form by
 * BleCommon.createStandardUUID.
 */
package com.velnenor.smartwear.ble.helper.dis;

import com.velnenor.smartwear.ble.BleCommon;

import java.util.UUID;

/**
 * Device Information service and characteristics (Bluetooth SIG numbers).
 */
public final class DisHelper {
    public static final UUID deviceInfoService = BleCommon.createStandardUUID("0000180a");
    public static final UUID firmwareRevision = BleCommon.createStandardUUID("00002a26");
    public static final UUID hardwareRevision = BleCommon.createStandardUUID("00002a27");
    public static final UUID softwareRevision = BleCommon.createStandardUUID("00002a28");
}
