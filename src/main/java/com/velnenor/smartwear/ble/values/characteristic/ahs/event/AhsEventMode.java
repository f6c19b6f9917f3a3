/*
 * Wraps an AccessoryMode as a MODE event; serialisation appends the mode's code as one uint8, the
 * byte AhsEventFactory passes to AccessoryMode.fromInt.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.util.ValueWriter;
import com.velnenor.smartwear.ble.values.characteristic.ahs.mode.AccessoryMode;

public final class AhsEventMode extends AhsEvent {
    public final AccessoryMode mode;

    public AhsEventMode(final AccessoryMode mode) {
        super(AhsEvent.Code.MODE);
        this.mode = mode;
    }

    @Override
    public byte[] toByteArray() {
        final ValueWriter writer = getValueWriter();
        writer.appendUint8(mode.code);
        return writer.toByteArray();
    }
}
