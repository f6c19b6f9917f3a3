/*
 * Sleep record that packs itself into a 32-bit value, appending its own fields after the type and
 * offset fields that the base writer supplies.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.util.UIntBitPatternWriter;

/**
 * Sleep record: the low 16 bits hold 14 bits of duration in minutes, then 2 bits of level.
 */
public final class ActivityPayloadSleep extends ActivityPayload {
    public final int durationMinutes;
    public final ActivityPayloadSleep$Level level;

    public ActivityPayloadSleep(int timeOffset, int durationMinutes, ActivityPayloadSleep$Level level) {
        super(Type.SLEEP, timeOffset);
        this.durationMinutes = durationMinutes;
        this.level = level;
    }

    @Override
    public final long toUint32() {
        UIntBitPatternWriter writer = getWriterWithTypeAndOffset();
        // Same order as AhsEventActivityData.fromByteArray reads: duration, then level.
        writer.append(14, durationMinutes);
        // Example: 90 minutes of DEEP sleep fills these 16 bits with 90 × 4 + 2 = 362.
        writer.append(2, level.value);
        return writer.getValue();
    }

    @Override
    public final String toString() {
        return "ActivityPayloadSleep{" +
                "mValue=" + type +
                ", mTimeOffset=" + timeOffset +
                ", mDurationMinutes=" + durationMinutes +
                ", mLevel=" + level +
                '}';
    }
}
