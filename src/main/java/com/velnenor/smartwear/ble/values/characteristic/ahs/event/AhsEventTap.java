/*
 * Wraps an AhsEventTap$Type as a TAP event and serialises it as that type's value in one uint8, so
 * DOUBLE becomes 1.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.util.ValueWriter;

public final class AhsEventTap extends AhsEvent {
    public final AhsEventTap$Type type;

    public AhsEventTap(final AhsEventTap$Type type) {
        super(AhsEvent.Code.TAP);
        this.type = type;
    }

    @Override
    public byte[] toByteArray() {
        final ValueWriter writer = getValueWriter();
        writer.appendUint8(type.value);
        return writer.toByteArray();
    }
}
