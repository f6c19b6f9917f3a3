package com.velnenor.smartwear.uicomponents.alarm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Set of weekly repeat days stored as a 7-bit mask whose bit n is Calendar day n+1.
 */
public class Repeatable implements Parcelable {

    // The composition of the 7 bits of the repeatMask:
    // * 0 Sunday
    // * 1 Monday
    // * 2 Tuesday
    // * 3 Wednesday
    // * 4 Thursday
    // * 5 Friday
    // * 6 Saturday
    //
    // If a bit is set to 1, it represents the day set in the list above
    public int repeatMask = 0;

    public Repeatable() {
    }

    public Repeatable(int repeat) {
        repeatMask = repeat;
    }

    public final void setRepeat(Repeatable repeatable) {
        if (repeatable == null) {
            repeatMask = 0;
        } else {
            repeatMask = repeatable.repeatMask;
        }
    }

    /**
     * @return true if weekend repeat is set for the alarm.
     */
    public final boolean isWeekendRepeat() {
        // Sunday (bit 0) plus Saturday (bit 6): 1 + 64 = 65. Only an exact match counts.
        return repeatMask == 65; //  0100 0001
    }

    /**
     * @return true if weekdays repeat is set for the alarm.
     */
    public final boolean isWeekdaysRepeat() {
        // Monday to Friday, bits 1 to 5: 2 + 4 + 8 + 16 + 32 = 62.
        return repeatMask == 62; // 0011 1110
    }

    /**
     * @return true if everyday repeat is set for the alarm.
     */
    public final boolean isEveryDayRepeat() {
        // All seven bits set: 127.
        return repeatMask == 127; // 0111 1111
    }

    /**
     * @return true if alarm is a one shot alarm, i.e. it does not repeat weekly
     */
    public final boolean isOneShotAlarm() {
        return repeatMask == 0;
    }

    /**
     * @param weekday      1-based day of week, [1..7] (as in java.util.Calendar)
     * @param weeklyRepeat the intended weekly repeat value
     */
    public final void setWeeklyRepeat(int weekday, boolean weeklyRepeat) {
        // Only 1..7 is accepted; Calendar.MONDAY (2) sets bit 1, i.e. mask | 2.
        if (weekday > 0 && weekday <= 7) {
            if (weeklyRepeat) {
                repeatMask = repeatMask | 1 << (weekday - 1);
            } else {
                repeatMask = repeatMask & ~(1 << (weekday - 1));
            }
        } else {
            throw new IllegalArgumentException("weekDay out of range: " + weekday);
        }
    }

    /**
     * @param weekday 1-based day of week
     * @return true if the alarm should be repeated in the corresponding week day
     */
    public final boolean getWeeklyRepeat(int weekday) {
        // Does not check its range; weekday 0 or below shifts by a negative amount, and Java masks
        // the shift count, so the result has no meaning.
        return (repeatMask >> (weekday - 1) & 1) > 0;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Repeatable) {
            Repeatable repeatable = (Repeatable) o;
            result = repeatMask == repeatable.repeatMask;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both depend only on repeatMask.
        return repeatMask * 31;
    }

    @Override
    public String toString() {
        return Integer.toString(repeatMask);
    }

    /* ---- Implementation of Parcelable ---- */

    protected Repeatable(Parcel in) {
        // Must read the same single int that writeToParcel writes.
        repeatMask = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(repeatMask);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new Repeatable(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new Repeatable[size];
        }
    };
}
