/*
 * Base for the activity entries that are packed into single 32-bit words. Each subclass checks its
 * own fields, starts from getWriterWithTypeAndOffset for the shared header, then appends its own
 * bits in toUint32. Type maps the 4-bit wire code to a kind of entry.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.util.UIntBitPatternWriter;

public abstract class ActivityPayload {
    protected final Type type;
    protected final int timeOffset;

    /**
     * The header takes 4 + 12 bits, which leaves 16 of the 32 bits for subclass fields. A new
     * writer is made on each call, so one payload's bits never mix with another's.
     */
    protected final UIntBitPatternWriter getWriterWithTypeAndOffset() {
        UIntBitPatternWriter writer = new UIntBitPatternWriter(32);
        writer.append(4, type.value);
        writer.append(12, timeOffset);
        return writer;
    }

    public final Type getType() {
        return type;
    }

    public final int getTimeOffset() {
        return timeOffset;
    }

    public abstract long toUint32();

    public ActivityPayload(Type type, int timeOffset) {
        // The limit of 1440 fits well inside the 12-bit field, whose maximum is 4095.
        if (timeOffset < 0 || timeOffset > 1440) {
            throw new IllegalArgumentException("timeOffset out of range: " + timeOffset);
        }
        this.type = type;
        this.timeOffset = timeOffset;
    }

    public enum Type {
        WALK(1), RUN(2), SLEEP(3), STAIRS_UP(4), STAIRS_DOWN(5), ELEVATOR_UP(6), ELEVATOR_DOWN(7),
        SWIM_STROKES(8), SWIM_LENGTHS(9), HEART_RATE(10), STRESS(11), STRESS_BALANCE_RESET(12),
        START_OF_LOG(13), END_OF_TRANSMISSION(14), END_OF_LOG(15);
        final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * A 4-bit field can also hold 0, which matches no constant, so it throws here.
         */
        public static Type fromInt(int value) {
            for (Type type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("No type for " + value);
        }
    }
}
