/*
 * Two UUID constants built by BleCommon.createStandardUUID from short hex strings; the alert-level
 * write runnable uses both to address its write.
 */
package com.velnenor.smartwear.ble.helper.lls;

import com.velnenor.smartwear.ble.BleCommon;

import java.util.UUID;

/**
 * Link Loss service and its Alert Level characteristic (Bluetooth SIG numbers).
 */
public final class LlsHelper {
    public static final UUID linkLossService = BleCommon.createStandardUUID("00001803");
    public static final UUID alertLevel = BleCommon.createStandardUUID("00002a06");
}
