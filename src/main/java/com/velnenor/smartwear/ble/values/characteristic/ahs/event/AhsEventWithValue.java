/*
 * Pairs any event code with one uint32 value; AhsEventFactory uses it for HEART_RATE_DATA, and
 * toByteArray appends the value as a uint32 to the writer from getValueWriter.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.util.ValueWriter;

public final class AhsEventWithValue extends AhsEvent {

    /**
     * Held as a long so the whole unsigned 32-bit range, up to 4294967295, fits without turning
     * negative.
     */
    public final long value;

    public AhsEventWithValue(final AhsEvent.Code code, final long value) {
        super(code);
        this.value = value;
    }

    @Override
    public byte[] toByteArray() {
        final ValueWriter writer = this.getValueWriter();
        writer.appendUint32(value);
        return writer.toByteArray();
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        return "AhsEventWithValue{" +
                "mCode=" + code +
                ", mValue=" + value +
                '}';
    }
}
