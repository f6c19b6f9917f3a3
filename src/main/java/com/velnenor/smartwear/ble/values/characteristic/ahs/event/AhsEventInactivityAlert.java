/*
 * Wraps one AhsEventInactivityAlert$Type as an INACTIVITY_ALERT event and serialises it as the
 * type's numeric value in a uint32, the form AhsEventFactory reads back with fromLong.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.util.ValueWriter;

public final class AhsEventInactivityAlert extends AhsEvent {
    public final AhsEventInactivityAlert$Type type;

    /**
     * Package-private, so instances come from AhsEventFactory or other code in this package.
     */
    AhsEventInactivityAlert(final AhsEventInactivityAlert$Type type) {
        super(AhsEvent.Code.INACTIVITY_ALERT);
        this.type = type;
    }

    @Override
    public byte[] toByteArray() {
        final ValueWriter writer = getValueWriter();
        // Writes the value field, not the ordinal, so DISMISSED_BY_ACTIVITY becomes 2.
        writer.appendUint32(type.value);
        return writer.toByteArray();
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        return "AhsEventInactivityAlert{" +
                "mType=" + type +
                '}';
    }
}
