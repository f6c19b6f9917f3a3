/*
 * A generic activity entry that puts any caller-chosen type together with one 16-bit value. The
 * decoder uses it for every type that has no dedicated class.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.util.UIntBitPatternWriter;

public final class ActivityPayloadWithData extends ActivityPayload {

    public final int data;

    /**
     * The type is not restricted, so a caller can build one for HEART_RATE or STRESS too. It
     * serializes the same way as those classes, but its meaning is not checked.
     */
    public ActivityPayloadWithData(Type type, int timeOffset, int data) {
        super(type, timeOffset);
        // The range 0..0xffff matches the 16 bits that are free after the header.
        if (data < 0 || data > 0xffff) {
            throw new IllegalArgumentException("data out of range: " + data);
        }
        this.data = data;
    }

    @Override
    public final long toUint32() {
        UIntBitPatternWriter writer = getWriterWithTypeAndOffset();
        writer.append(16, data);
        return writer.getValue();
    }

    @Override
    public final String toString() {
        return "ActivityPayloadWithData{" +
                "mValue=" + type +
                ", mTimeOffset=" + timeOffset +
                ", mData=" + data +
                '}';
    }
}
