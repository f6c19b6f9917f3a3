/*
 * Carries the do not disturb start and end, as hour and minute values, between components as a
 * Parcelable. The constructor stores the four ints without checking their ranges.
 */
package com.velnenor.smartwear.donotdisturb;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The daily do not disturb window, from its start time to its end time.
 */
public final class DoNotDisturbTime implements Parcelable {

    public static final Creator<DoNotDisturbTime> CREATOR = new Creator<DoNotDisturbTime>() {
        @Override
        public DoNotDisturbTime createFromParcel(Parcel in) {
            // Reads in the same order that writeToParcel writes: start hour, start minute, end
            // hour, end minute. A Parcel is positional, so changing one order without the other
            // swaps the fields.
            return new DoNotDisturbTime(in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public DoNotDisturbTime[] newArray(int size) {
            return new DoNotDisturbTime[size];
        }
    };

    public final int startHour;
    public final int startMinute;
    public final int endHour;
    public final int endMinute;

    public DoNotDisturbTime(int startHour, int startMinute, int endHour, int endMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(startHour);
        dest.writeInt(startMinute);
        dest.writeInt(endHour);
        dest.writeInt(endMinute);
    }
}
