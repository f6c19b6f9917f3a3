/*
 * Represents one alarm, either unpacked from a 32-bit word or built field by field for AhsAlarms
 * to pack with the same layout. equals and hashCode both cover all six fields, so equal alarms
 * hash alike.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.util.UIntBitPatternReader;

public final class AhsAlarm {
    public final int mAlarmIndex;
    AhsAlarm$State mState;
    final int mInterval;
    final int mHour;
    final int mMinute;
    final AhsAlarmRepeat mRepeat;

    public AhsAlarm(long serializedAlarmValue) throws BleSerializationFailedException {
        // Fields are taken in sequence from the 32-bit value: 2 ignored bits, index 4, state 2,
        // interval 4, hour 6, minute 6, 1 ignored bit and repeat 7, totalling 32; the order of
        // these read calls is the layout.
        UIntBitPatternReader reader = new UIntBitPatternReader(serializedAlarmValue, 32);
        reader.read(2);
        this.mAlarmIndex = reader.read(4);
        // A state value of 3 makes this constructor throw, so a malformed word never yields an
        // alarm.
        this.mState = AhsAlarm$State.fromInt(reader.read(2));
        this.mInterval = reader.read(4);
        this.mHour = reader.read(6);
        this.mMinute = reader.read(6);
        reader.read(1);
        this.mRepeat = AhsAlarmRepeat.fromInt(reader.read(7));
    }

    @Override
    public final boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        if (another == null || getClass() != another.getClass()) {
            return false;
        }
        AhsAlarm ahsAlarm = (AhsAlarm) another;
        if (this.mAlarmIndex != ahsAlarm.mAlarmIndex) {
            return false;
        }
        if (this.mHour != ahsAlarm.mHour) {
            return false;
        }
        if (this.mInterval != ahsAlarm.mInterval) {
            return false;
        }
        if (this.mMinute != ahsAlarm.mMinute) {
            return false;
        }
        if (!this.mRepeat.equals(ahsAlarm.mRepeat)) {
            return false;
        }
        return this.mState == ahsAlarm.mState;
    }

    @Override
    public final int hashCode() {
        return (((((((((this.mState.hashCode() * 31) + this.mAlarmIndex) * 31) + this.mInterval) * 31) + this.mHour) * 31) + this.mMinute) * 31) + this.mRepeat.hashCode();
    }

    /**
     * No range checks are made here, unlike the decoding path, where each field width bounds the
     * value: hour and minute 0 to 63, index and interval 0 to 15.
     */
    public AhsAlarm(AhsAlarm$State state, int alarmIndex, int interval, int hour, int minute, AhsAlarmRepeat repeat) {
        this.mState = state;
        this.mAlarmIndex = alarmIndex;
        this.mInterval = interval;
        this.mHour = hour;
        this.mMinute = minute;
        this.mRepeat = repeat;
    }

    @Override
    public final String toString() {
        return "AhsAlarm{mState=" + this.mState + ", mAlarmIndex=" + this.mAlarmIndex + ", mInterval=" + this.mInterval + ", mHour=" + this.mHour + ", mMinute=" + this.mMinute + ", mRepeat=" + this.mRepeat + '}';
    }
}
