package com.velnenor.smartwear.ble.values.characteristic.ahs.inactivity;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsAlarmRepeat;

import java.util.Locale;

/**
 * An inactivity alert data structure.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class AhsInactivityAlert {

    /**
     * The days the alert is active.
     */
    final AhsAlarmRepeat activeDays;

    /**
     * The start hour of the period the alarm will trigger.
     */
    final int startHour;

    /**
     * The start minute of the period the alarm will trigger.
     */
    final int startMinute;

    /**
     * The alarm duration.
     */
    final int duration;

    /**
     * Constructs an inactivity alert.
     *
     * @param activeDays an {@link AhsAlarmRepeat} value for the days the alert will be active.
     * @param startHour  the hour the alarm period starts, from 0 to 23.
     * @param startMin   the minute the alarm period starts, from 0 to 59.
     * @param duration   the duration, from 1 to 1439.
     * @throws BleSerializationFailedException thrown if the values are outside the valid ranges.
     */
    public AhsInactivityAlert(final AhsAlarmRepeat activeDays,
                              final int startHour, final int startMin, final int duration)
        throws BleSerializationFailedException {

        // Range checks run before any field is set, so a rejected alert is never built. The limits
        // match the packed widths used on the wire: 6 bits for hour and minute, 12 bits for
        // duration.
        checkRange(startHour, 0, 23);
        checkRange(startMin, 0, 59);
        // 1439 is the number of minutes in a day minus one (24 * 60 - 1), so a zero duration is
        // rejected.
        checkRange(duration, 1, 1439);

        this.activeDays = activeDays;
        this.startHour = startHour;
        this.startMinute = startMin;
        this.duration = duration;
    }

    // Both bounds are inclusive. Failures throw the serialization exception, so the factory's
    // decode fails on out-of-range device data instead of building a bad alert.
    private static void checkRange(final int value, final int min, final int max)
        throws BleSerializationFailedException {

        if (value < min) {
            throw new BleSerializationFailedException(
                String.format(Locale.UK, "value (%d) below min (%d)", value, min));
        }
        if (value > max) {
            throw new BleSerializationFailedException(
                String.format(Locale.UK, "value (%d) above max (%d)", value, max));
        }
    }

    @Override
    public String toString() {
        return "AhsInactivityAlert{"
            + "mActiveDays=" + activeDays
            + ", mStartHour=" + startHour
            + ", mStartMin=" + startMinute
            + ", mDuration=" + duration
            + '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final AhsInactivityAlert alert = (AhsInactivityAlert) o;

        // A null activeDays equals only another null activeDays, which matches the null handling
        // in hashCode.
        return startHour == alert.startHour
            && startMinute == alert.startMinute
            && duration == alert.duration
            && !(activeDays != null ? !activeDays.equals(alert.activeDays) : alert.activeDays != null);

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over the same four fields that equals compares.
        int result = activeDays != null ? activeDays.hashCode() : 0;
        result = 31 * result + startHour;
        result = 31 * result + startMinute;
        result = 31 * result + duration;
        return result;
    }
}
