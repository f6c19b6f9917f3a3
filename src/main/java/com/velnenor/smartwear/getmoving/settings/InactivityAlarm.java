/*
 * Holds one inactivity alarm: a daily start and stop time, a weekly repeat mask and an enabled
 * flag, keyed by its database row id. It is built from a database cursor row or from a parcel, and
 * turns back into ContentValues or a parcel in the same field order. Time questions are answered
 * by placing hours and minutes on Calendar objects: a fixed base day for duration and overlap
 * checks, or the caller's own day for the next start time and the active check. Overlap combines a
 * clock-time test and a repeat-day test, run for the same day and for one day either side, so
 * windows that cross midnight are caught.
 */
package com.velnenor.smartwear.getmoving.settings;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.velnenor.smartwear.uicomponents.alarm.Repeatable;
import com.velnenor.smartwear.uicomponents.alarm.RepeatableAlarm;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The stored entity that uniquely defines time-specific configuration of what time of day an
 * inactivity alarm should be active.
 */
public final class InactivityAlarm implements Parcelable, RepeatableAlarm {

    /**
     * Parcelable factory; it hands the parcel to the private constructor, which reads fields in
     * the order writeToParcel writes them.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public InactivityAlarm createFromParcel(Parcel source) {
            return new InactivityAlarm(source);
        }

        @Override
        public InactivityAlarm[] newArray(int size) {
            return new InactivityAlarm[size];
        }
    };
    /**
     * Row id in the alarm table; -1 marks an alarm never stored. It is set from the _ID column
     * when read, and from the insert result when first saved.
     */
    public long alarmIndex = -1L;
    /**
     * Weekly repeat days; stored as its repeatMask and used by every weekday test in this class.
     */
    public final Repeatable repeat;
    public boolean enabled = false;
    /**
     * A new alarm defaults to a disabled 09:00 to 17:00 window.
     */
    public int startHour = 9;
    public int startMinute = 0;
    public int stopHour = 17;
    public int stopMinute = 0;

    public InactivityAlarm() {
        repeat = new Repeatable();
    }

    public InactivityAlarm(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so the
        // cursor must select every alarm column, as a query with a null column list does.
        final int idCol = cursor.getColumnIndexOrThrow(InactivityAlarmTable._ID);
        final int startHourCol = cursor.getColumnIndexOrThrow(InactivityAlarmTable.START_HOUR);
        final int startMinCol = cursor.getColumnIndexOrThrow(InactivityAlarmTable.START_MINUTE);
        final int stopHourCol = cursor.getColumnIndexOrThrow(InactivityAlarmTable.STOP_HOUR);
        final int stopMinCol = cursor.getColumnIndexOrThrow(InactivityAlarmTable.STOP_MINUTE);
        final int repeatCol = cursor.getColumnIndexOrThrow(InactivityAlarmTable.REPEAT_WEEKLY);
        final int enabledCol = cursor.getColumnIndexOrThrow(InactivityAlarmTable.ENABLED);

        alarmIndex = cursor.getLong(idCol);
        startHour = cursor.getInt(startHourCol);
        startMinute = cursor.getInt(startMinCol);
        stopHour = cursor.getInt(stopHourCol);
        stopMinute = cursor.getInt(stopMinCol);
        repeat = new Repeatable(cursor.getInt(repeatCol));
        // Any positive stored value counts as enabled.
        enabled = cursor.getInt(enabledCol) > 0;
    }

    private InactivityAlarm(Parcel source) {
        // Reads must follow the exact order of writeToParcel; changing one without the other
        // shifts every later field.
        alarmIndex = source.readLong();
        startHour = source.readInt();
        startMinute = source.readInt();
        stopHour = source.readInt();
        stopMinute = source.readInt();
        repeat = (Repeatable) source.readParcelable(Repeatable.class.getClassLoader());
        enabled = source.readInt() > 0;
    }

    @Override
    public int getStartHour() {
        return startHour;
    }

    @Override
    public int getStartMinute() {
        return startMinute;
    }

    @Override
    public int getStopHour() {
        return stopHour;
    }

    @Override
    public int getStopMinute() {
        return stopMinute;
    }

    /**
     * Both times go on the same fixed base day; if start is after stop the window crosses
     * midnight, so stop moves to the next day. Example: 22:30 to 06:15 gives 7 h 45 min, so 465
     * minutes. Equal start and stop give 0.
     */
    public long getDuration() {
        Calendar cal1 = createBaseCalendar();
        cal1.set(Calendar.HOUR_OF_DAY, startHour);
        cal1.set(Calendar.MINUTE, startMinute);
        Calendar cal2 = createBaseCalendar();
        cal2.set(Calendar.HOUR_OF_DAY, stopHour);
        cal2.set(Calendar.MINUTE, stopMinute);
        if (cal1.after(cal2)) {
            cal2.add(Calendar.DAY_OF_MONTH, 1);
        }
        return TimeUnit.MILLISECONDS.toMinutes(cal2.getTimeInMillis() - cal1.getTimeInMillis());
    }

    /**
     * If this object has been previously saved (either by retrieving it from the
     * {@link com.velnenor.smartwear.getmoving.settings.InactivityAlarmSettings} through
     * {@link com.velnenor.smartwear.getmoving.settings.InactivityAlarmSettings#getAlarm(long)}
     * or {@link com.velnenor.smartwear.getmoving.settings.InactivityAlarmSettings#getAlarms()},
     * or by saving it through
     * {@link com.velnenor.smartwear.getmoving.settings.InactivityAlarmSettings#saveAlarm(com.velnenor.smartwear.getmoving.settings.InactivityAlarm)}
     *
     * No matter if the object is stored at the moment, if it's been saved once it will return true.
     * This method always returns true if the object was loaded from the underlying data store,
     * false otherwise.
     *
     * @return true if this object was loaded from the underlying data store, false otherwise.
     */
    public boolean hasEverBeenSaved() {
        // The -1 default stays until a row id arrives from a cursor, a parcel or a successful
        // insert.
        return alarmIndex > -1L;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The _ID column is left out, so an insert gets a new autoincrement id and an update picks its
     * row through the where clause instead.
     */
    public ContentValues getContentValues() {
        final ContentValues values = new ContentValues();
        values.put(InactivityAlarmTable.START_HOUR, startHour);
        values.put(InactivityAlarmTable.START_MINUTE, startMinute);
        values.put(InactivityAlarmTable.STOP_HOUR, stopHour);
        values.put(InactivityAlarmTable.STOP_MINUTE, stopMinute);
        values.put(InactivityAlarmTable.REPEAT_WEEKLY, repeat.repeatMask);
        // The boolean is bound as 1 or 0, which the table's check on the enabled column accepts.
        values.put(InactivityAlarmTable.ENABLED, enabled);
        return values;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here defines the parcel layout read back by the private constructor.
        dest.writeLong(alarmIndex);
        dest.writeInt(startHour);
        dest.writeInt(startMinute);
        dest.writeInt(stopHour);
        dest.writeInt(stopMinute);
        dest.writeParcelable(repeat, 0);
        dest.writeInt(enabled ? 1 : 0);
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%s{alarmIndex=%d, repeat=%s, startHour=%d, startMinute=%d, stopHour=%d, stopMinute=%d, enabled=%b}",
                this.getClass().getSimpleName(),
                alarmIndex, repeat, startHour, startMinute, stopHour, stopMinute, enabled);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InactivityAlarm that = (InactivityAlarm) o;

        if (alarmIndex != that.alarmIndex) return false;
        if (enabled != that.enabled) return false;
        if (startHour != that.startHour) return false;
        if (startMinute != that.startMinute) return false;
        if (stopHour != that.stopHour) return false;
        if (stopMinute != that.stopMinute) return false;
        if (!repeat.equals(that.repeat)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = startHour;
        result = 31 * result + startMinute;
        result = 31 * result + stopHour;
        result = 31 * result + stopMinute + repeat.hashCode();
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + (int) alarmIndex;
        return result;
    }

    /**
     * Puts this alarm's window on the base day and the other's window dayOffset days later, each
     * stop moved a day forward when its window crosses midnight. The windows conflict unless one
     * ends before the other begins, and ends count as inclusive: 09:00 to 17:00 against 17:00 to
     * 18:00 at offset 0 conflicts, since 17:00 is neither before nor after 17:00.
     */
    private boolean timeConflictForDay(InactivityAlarm other, int dayOffset) {
        Calendar cal1 = createBaseCalendar();
        cal1.set(Calendar.HOUR_OF_DAY, startHour);
        cal1.set(Calendar.MINUTE, startMinute);
        Calendar cal2 = createBaseCalendar();
        cal2.set(Calendar.HOUR_OF_DAY, stopHour);
        cal2.set(Calendar.MINUTE, stopMinute);
        if (cal1.after(cal2)) { // Wraps around midnight? Add a day to cal2
            cal2.add(Calendar.DAY_OF_MONTH, 1);
        }
        Calendar cal3 = createBaseCalendar();
        cal3.add(Calendar.DAY_OF_MONTH, dayOffset);
        Calendar cal4 = (Calendar) cal3.clone();
        cal4.set(Calendar.HOUR_OF_DAY, other.startHour);
        cal4.set(Calendar.MINUTE, other.startMinute);
        cal3.set(Calendar.HOUR_OF_DAY, other.stopHour);
        cal3.set(Calendar.MINUTE, other.stopMinute);
        if (cal4.after(cal3)) { // Other one wraps around midnight? Add a day to that time too.
            cal3.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (cal1.after(cal3)) { // This one starts after the other one stops
            return false;
        }
        if (cal2.before(cal4)) { // This one stops before the other one starts
            return false;
        }
        return true;
    }

    @Override
    public boolean getWeeklyRepeat(int dayOfWeek) {
        return repeat.getWeeklyRepeat(dayOfWeek);
    }

    @Override
    public boolean isWeekendRepeat() {
        return repeat.isWeekendRepeat();
    }

    @Override
    public boolean isWeekdaysRepeat() {
        return repeat.isWeekdaysRepeat();
    }

    @Override
    public boolean isEveryDayRepeat() {
        return repeat.isEveryDayRepeat();
    }

    /**
     * Walks seven consecutive days, pairing each weekday of this alarm with the weekday dayOffset
     * days later for the other alarm, and reports a conflict at the first pair where both repeat.
     * With offset 1, a Monday of this alarm is tested against a Tuesday of the other.
     */
    private boolean overlappingDays(final InactivityAlarm other, int dayOffset) {
        boolean conflict = false;
        Calendar cal1 = createBaseCalendar();
        Calendar cal2 = createBaseCalendar();
        cal2.add(Calendar.DAY_OF_MONTH, dayOffset);
        for (int i = 1; i <= 7; i++) {
            boolean day1repeat = getWeeklyRepeat(cal1.get(Calendar.DAY_OF_WEEK));
            boolean day2repeat = other.getWeeklyRepeat(cal2.get(Calendar.DAY_OF_WEEK));
            if (day1repeat && day2repeat) {
                conflict = true;
                break;
            }
            cal1.add(Calendar.DAY_OF_MONTH, 1);
            cal2.add(Calendar.DAY_OF_MONTH, 1);
        }
        return conflict;
    }

    /**
     * Equal alarms and disabled alarms never overlap. Each offset needs both a clock overlap and
     * matching repeat days under the same shift. Example: this 22:00 to 02:00 on Monday, other
     * 01:00 to 03:00 on Tuesday: at offset 1 this runs to 02:00 next day, after the other starts
     * at 01:00, and Monday pairs with Tuesday, so the result is true.
     */
    public boolean overlaps(final InactivityAlarm other) {
        if (equals(other) || !enabled || !other.enabled) {
            return false;
        }

        if (timeConflictForDay(other, 0) && overlappingDays(other, 0)) {
            return true;
        }

        if (timeConflictForDay(other, 1) && overlappingDays(other, 1)) {
            return true;
        }
        if (timeConflictForDay(other, -1) && overlappingDays(other, -1)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the next repetition of the alarm, given a time point, in absolute system time.
     *
     * @param fromCal the time to compare with the next repetition.
     * @return the absolute system time of the next occurrence of the alarm. 0 if not enabled.
     */
    public long getNextIntervalStartTime(Calendar fromCal) {
        if (!enabled) {
            return 0L;
        }

        // fromCal is cloned so the caller's calendar stays unchanged; seconds and milliseconds are
        // zeroed so the start falls on the exact minute.
        final Calendar nowCal = (Calendar) fromCal.clone();
        final Calendar nearestCal = (Calendar) nowCal.clone();
        nearestCal.set(Calendar.HOUR_OF_DAY, startHour);
        nearestCal.set(Calendar.MINUTE, startMinute);
        nearestCal.set(Calendar.SECOND, 0);
        nearestCal.set(Calendar.MILLISECOND, 0);

        // Steps forward a day at a time until the day repeats and the start lies strictly after
        // fromCal. Example: start 09:00, only Mondays, asked on a Monday at 10:00: that Monday's
        // 09:00 has passed, so the result is the next Monday at 09:00; asked at exactly
        // 09:00:00.000 it is also the next Monday.
        while (!getWeeklyRepeat(nearestCal.get(Calendar.DAY_OF_WEEK)) || !nearestCal.after(nowCal)){
            nearestCal.add(Calendar.DAY_OF_MONTH, 1);
        }

        return nearestCal.getTimeInMillis();

    }

    /**
     * Start and stop are placed on cal's own day and both ends are strict, so an instant exactly
     * at start or stop is not active.
     */
    public boolean isActiveAt(Calendar cal) {
        if (!enabled) {
            return false;
        }

        Calendar intervalStart = (Calendar) cal.clone();
        intervalStart.set(Calendar.HOUR_OF_DAY, startHour);
        intervalStart.set(Calendar.MINUTE, startMinute);
        intervalStart.set(Calendar.SECOND, 0);
        intervalStart.set(Calendar.MILLISECOND, 0);

        Calendar intervalStop = (Calendar) cal.clone();
        intervalStop.set(Calendar.HOUR_OF_DAY, stopHour);
        intervalStop.set(Calendar.MINUTE, stopMinute);
        intervalStop.set(Calendar.SECOND, 0);
        intervalStop.set(Calendar.MILLISECOND, 0);

        // Does the alarm interval end past midnight? (stop time is less than start time)
        if (intervalStop.after(intervalStart)) {
            // No:
            return cal.after(intervalStart) && cal.before(intervalStop) &&
                    getWeeklyRepeat(cal.get(Calendar.DAY_OF_WEEK));
        } else {
            // Yes:
            if (cal.after(intervalStart)) {
                // Evening part of a midnight-crossing window: it began today, so today's repeat
                // day decides.
                return getWeeklyRepeat(cal.get(Calendar.DAY_OF_WEEK));
            }
            if (cal.before(intervalStop)) {
                // Morning part: the window began the day before, so the previous day's repeat
                // decides. Example: 22:00 to 06:00 checked on Tuesday at 03:00 uses Monday.
                Calendar intervalStart2 = (Calendar) cal.clone();
                intervalStart2.add(Calendar.DATE, -1);
                return getWeeklyRepeat(intervalStart2.get(Calendar.DAY_OF_WEEK));
            }
            return false;
        }
    }

    /**
     * Creates a base calendar object that this class uses across its methods. The contents of this
     * object should be overwritten as needed by the methods.
     * @return A base calendar object that this class uses across its methods.
     */
    private static Calendar createBaseCalendar() {
        // A fixed day at noon gives every method the same date, so hour and minute comparisons
        // never depend on today's date; callers then overwrite hour and minute.
        final Calendar baseCal = Calendar.getInstance();
        baseCal.set(Calendar.YEAR, 2015);
        baseCal.set(Calendar.MONTH, 0);
        baseCal.set(Calendar.DAY_OF_MONTH, 1);
        baseCal.set(Calendar.HOUR_OF_DAY, 12);
        baseCal.set(Calendar.MINUTE, 0);
        baseCal.set(Calendar.SECOND, 0);
        baseCal.set(Calendar.MILLISECOND, 0);
        return baseCal;
    }
}
