/*
 * The Generic Access service with its Device Name and Appearance characteristics, each expanded
 * from its short Bluetooth SIG form by BleCommon.createStandardUUID.
 */
package com.velnenor.smartwear.ble.helper.gap;

import com.velnenor.smartwear.ble.BleCommon;

import java.util.UUID;

/**
 * Generic Access service and characteristics (Bluetooth SIG numbers).
 */
public final class GapHelper {
    public static final UUID genericAccessService = BleCommon.createStandardUUID("00001800");
    public static final UUID deviceName = BleCommon.createStandardUUID("00002a00");
    public static final UUID appearance = BleCommon.createStandardUUID("00002a01");
}
