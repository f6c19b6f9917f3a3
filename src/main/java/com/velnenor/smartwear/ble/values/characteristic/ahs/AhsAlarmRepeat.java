/*
 * Holds seven weekday repeat flags, numbered 1 to 7, and converts them to and from a 7-bit field.
 * fromInt and toInt walk the days in the same order, 7 down to 1, so a value decoded by fromInt is
 * written back by toInt with each day in the same position; changing one order without the other
 * would shift days.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs;

import com.velnenor.smartwear.ble.util.UIntBitPatternReader;
import com.velnenor.smartwear.ble.util.UIntBitPatternWriter;

import java.util.Arrays;

public final class AhsAlarmRepeat {
    /**
     * Day n is stored at index n - 1; all days start false.
     */
    private boolean[] mRepeatWeekdays = new boolean[7];

    public static AhsAlarmRepeat fromInt(int value) {
        AhsAlarmRepeat result = new AhsAlarmRepeat();
        UIntBitPatternReader reader = new UIntBitPatternReader(value, 7);
        // The first bit read belongs to day 7 and the last to day 1.
        result.setRepeatOnDay(7, reader.readBoolean());
        result.setRepeatOnDay(6, reader.readBoolean());
        result.setRepeatOnDay(5, reader.readBoolean());
        result.setRepeatOnDay(4, reader.readBoolean());
        result.setRepeatOnDay(3, reader.readBoolean());
        result.setRepeatOnDay(2, reader.readBoolean());
        result.setRepeatOnDay(1, reader.readBoolean());
        return result;
    }

    /**
     * Both accessors accept only 1 to 7; 0 or 8 throws IllegalArgumentException rather than
     * reaching another slot.
     */
    private boolean getRepeatOnDay(int weekDay) {
        if (weekDay <= 0 || weekDay > 7) {
            throw new IllegalArgumentException("weekDay out of range: " + weekDay);
        }
        return this.mRepeatWeekdays[weekDay - 1];
    }

    public final void setRepeatOnDay(int weekDay, boolean repeatOn) {
        if (weekDay <= 0 || weekDay > 7) {
            throw new IllegalArgumentException("weekDay out of range: " + weekDay);
        }
        this.mRepeatWeekdays[weekDay - 1] = repeatOn;
    }

    public final int toInt() {
        UIntBitPatternWriter writer = new UIntBitPatternWriter(7);
        writer.appendBoolean(getRepeatOnDay(7));
        writer.appendBoolean(getRepeatOnDay(6));
        writer.appendBoolean(getRepeatOnDay(5));
        writer.appendBoolean(getRepeatOnDay(4));
        writer.appendBoolean(getRepeatOnDay(3));
        writer.appendBoolean(getRepeatOnDay(2));
        writer.appendBoolean(getRepeatOnDay(1));
        return (int) writer.getValue();
    }

    @Override
    public final boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        if (another == null || getClass() != another.getClass()) {
            return false;
        }
        AhsAlarmRepeat that = (AhsAlarmRepeat) another;
        // Two repeats are equal when all seven flags match, and hashCode uses the same array,
        // which keeps AhsAlarm's equals and hashCode consistent.
        return Arrays.equals(this.mRepeatWeekdays, that.mRepeatWeekdays);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.mRepeatWeekdays);
    }

    @Override
    public final String toString() {
        return "AhsAlarmRepeat{mRepeatWeekdays=" + Arrays.toString(this.mRepeatWeekdays) + '}';
    }
}
