/*
 * Holds an accessory's reported date and time fields plus UTC and elapsed-realtime milliseconds,
 * and compares instances by value over all nine fields. The only constructor sets every field to
 * -1, so any two new instances are equal.
 */
package com.velnenor.hostapp.everest.accessory.controller.time;

/**
 * Model containing time as provided via read time from an accessory.
 */
public final class AccessoryTime {

    private final int year;
    private final int month;
    private final int day;
    private final int hour;
    private final int minute;
    private final int second;
    private final int millisecond;
    private long utcMillis;
    private long elapsedRealtimeMillis;

    /**
     * Marks every field as unset with -1, and no method in the class changes them afterwards.
     */
    public AccessoryTime() {
        year = -1;
        month = -1;
        day = -1;
        hour = -1;
        minute = -1;
        second = -1;
        millisecond = -1;
        utcMillis = -1;
        elapsedRealtimeMillis = -1;
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof AccessoryTime)) {
            return false;
        }

        AccessoryTime other = (AccessoryTime)o;

        return year == other.year
                && month == other.month
                && day == other.day
                && hour == other.hour
                && minute == other.minute
                && second == other.second
                && millisecond == other.millisecond
                && utcMillis == other.utcMillis
                && elapsedRealtimeMillis == other.elapsedRealtimeMillis;
	}

    @Override
    public final int hashCode() {
        // Each field is mixed in with its own multiplier. The two long fields are combined in long
        // arithmetic and then cast back to int, which keeps only the low 32 bits. For a fresh
        // instance the hash starts at 51 + -1 = 50.
        int hash = 51 + year;
        hash = hash * 31 + month;
        hash = hash * 13 + day;
        hash = hash * 19 + hour;
        hash = hash * 37 + minute;
        hash = hash * 5 + second;
        hash = hash * 2 + millisecond;
        hash = (int)(hash * 23 + utcMillis);
        hash = (int)(hash * 67 + elapsedRealtimeMillis);

        return hash;
    }
}
