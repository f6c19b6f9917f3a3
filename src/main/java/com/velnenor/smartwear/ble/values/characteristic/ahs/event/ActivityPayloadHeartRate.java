/*
 * An activity entry of type HEART_RATE that carries one 16-bit bpm value after the shared type and
 * offset header.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.util.UIntBitPatternWriter;

public final class ActivityPayloadHeartRate extends ActivityPayload {
    public final int bpm;

    public ActivityPayloadHeartRate(int timeOffset, int bpm) {
        super(Type.HEART_RATE, timeOffset);
        // The range 0..0xffff is exactly what the 16 bits left after the header can hold.
        if (bpm < 0 || bpm > 0xffff) {
            throw new IllegalArgumentException("bpm out of range: " + bpm);
        }
        this.bpm = bpm;
    }

    @Override
    public final long toUint32() {
        UIntBitPatternWriter writer = getWriterWithTypeAndOffset();
        // 4 + 12 + 16 makes the word exactly 32 bits. The decoder reads this field back with a
        // 16-bit read.
        writer.append(16, bpm);
        return writer.getValue();
    }

    @Override
    public final String toString() {
        return "ActivityPayloadHeartRate{" +
                "mValue=" + type +
                ", mTimeOffset=" + timeOffset +
                ", mBpm=" + bpm +
                '}';
    }
}
