package com.velnenor.smartwear.ble;

import java.util.UUID;

/**
 * Standard descriptor UUIDs.
 */
public final class Descriptor {
    /**
     * Client Characteristic Configuration (0x2902), written to turn notifications on and off.
     */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIGURATION = BleCommon.createStandardUUID("00002902");
}
