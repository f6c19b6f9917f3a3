/*
 * Collects debug text under a current type and hands it out as one DebugData: consume returns null
 * when nothing was buffered, and in either case clears type, text and end flag for the next
 * message.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.debug;

import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventDebug;

/**
 * Helper class for converting the raw debug data strings into packaged DebugData objects.
 *
 */
public final class AhsDebugConverter {
    AhsEventDebug.Type currentType;
    StringBuilder buffer;
    boolean endOfTransmission;

    public AhsDebugConverter() {
        reset();
    }

    public final DebugData consume() {
        DebugData data = buffer.length() != 0 ? new DebugData(this.currentType, this.buffer.toString())
                : null;
        reset();
        return data;
    }


    private void reset() {
        endOfTransmission = false;
        currentType = null;
        buffer = new StringBuilder();
    }
}
