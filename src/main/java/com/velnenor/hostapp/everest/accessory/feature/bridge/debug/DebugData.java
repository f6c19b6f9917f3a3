package com.velnenor.hostapp.everest.accessory.feature.bridge.debug;

import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventDebug;

/**
 * Class that only holds some data and is used by the DebugEventHandler to notify what
 * kind of debug data it received.
 *
 */
public final class DebugData {
    AhsEventDebug.Type type;
    String payload;

    /**
     * Package-private so only classes in this package create instances; both fields are kept as
     * given.
     */
    DebugData(AhsEventDebug.Type type, String payload) {
        this.type = type;
        this.payload = payload;
    }
}
