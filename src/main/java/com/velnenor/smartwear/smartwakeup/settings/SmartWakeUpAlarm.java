/*
 * Models one smart wake-up alarm: a stop time, a smart interval in minutes that opens a window
 * before it, either a weekly repeat mask or a single one-shot date, and enabled and signal flags.
 * Instances are built fresh, from a Cursor over the alarm table, or from a Parcel. They are
 * written back through getContentValues or writeToParcel, so column names and parcel order must
 * stay in step with those readers. Enabling a one-shot alarm fixes its next absolute time, which
 * then drives isDayActive, isConflictable and getNextIntervalStartTime. overlaps combines a
 * clock-time window test with a weekday test.
 */
package com.velnenor.smartwear.smartwakeup.settings;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.velnenor.smartwear.uicomponents.alarm.Repeatable;
import com.velnenor.smartwear.uicomponents.alarm.RepeatableAlarm;

import java.util.Calendar;
import java.util.Locale;

public final class SmartWakeUpAlarm implements Parcelable, RepeatableAlarm {
    /**
     * Rebuilds alarms through the private Parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public SmartWakeUpAlarm createFromParcel(Parcel in) {
            return new SmartWakeUpAlarm(in);
        }

        @Override
        public SmartWakeUpAlarm[] newArray(int size) {
            return new SmartWakeUpAlarm[size];
        }
    };
    public final Repeatable repeat;
    /**
     * Length of the wake-up window in minutes before the stop time; the table requires it to be
     * non-negative.
     */
    public int smartInterval;
    public int stopHour;
    public int stopMinute;
    public boolean enabled;
    /**
     * Row id in the alarm table. It is -1 for an alarm built by the hour/minute constructor, which
     * makes hasEverBeenSaved return false.
     */
    public int databaseId;
    /**
     * Epoch milliseconds of a one-shot alarm's next stop time. It is computed only for enabled
     * one-shot alarms and reset to 0 by disable.
     */
    private long oneShotAlarmTime;
    private boolean hasAlarmSignal;

    /**
     * Starts unsaved and disabled, with a 30-minute window and a no-argument Repeatable;
     * oneShotAlarmTime keeps its default of 0.
     */
    public SmartWakeUpAlarm(int hour, int minute) {
        databaseId = -1;
        enabled = false;
        stopHour = hour;
        stopMinute = minute;
        smartInterval = 30;
        hasAlarmSignal = false;
        repeat = new Repeatable();
    }

    /**
     * Expects the cursor to be already positioned on a row. getColumnIndexOrThrow throws
     * IllegalArgumentException if any of the eight columns is missing from the projection. Any
     * stored flag above 0 reads as true.
     */
    public SmartWakeUpAlarm(Cursor cursor) {
        int ix_id = cursor.getColumnIndexOrThrow(BaseColumns._ID);
        int ix_hour = cursor.getColumnIndexOrThrow("hour");
        int ix_minute = cursor.getColumnIndexOrThrow("minute");
        int ix_onshot = cursor.getColumnIndexOrThrow("one_shot_alarm_time");
        int ix_repeat = cursor.getColumnIndexOrThrow("repeat");
        int ix_smart = cursor.getColumnIndexOrThrow("smart_interval");
        int ix_has_signal = cursor.getColumnIndexOrThrow("has_alarm_signal");
        int ix_enabled = cursor.getColumnIndexOrThrow("enabled");

        databaseId = cursor.getInt(ix_id);
        stopHour = cursor.getInt(ix_hour);
        stopMinute = cursor.getInt(ix_minute);
        oneShotAlarmTime = cursor.getLong(ix_onshot);
        repeat = new Repeatable(cursor.getInt(ix_repeat));
        smartInterval = cursor.getInt(ix_smart);
        enabled = cursor.getInt(ix_enabled) > 0;
        hasAlarmSignal = cursor.getInt(ix_has_signal) > 0;
    }

    /**
     * Must read in exactly the order writeToParcel writes; any mismatch shifts every following
     * field.
     */
    private SmartWakeUpAlarm(Parcel in) {
        stopHour = in.readInt();
        stopMinute = in.readInt();
        smartInterval = in.readInt();
        repeat = in.readParcelable(Repeatable.class.getClassLoader());
        enabled = (in.readInt() > 0);
        hasAlarmSignal = (in.readInt() > 0);
        databaseId = in.readInt();
        oneShotAlarmTime = in.readLong();
    }

    public void enable(Calendar currentCalendar) {
        // enabled is set first because the calculation returns early for a disabled alarm.
        enabled = true;
        calculateAndSetOneShotAlarmTimeIfEnabled(currentCalendar);
    }

    public void disable() {
        enabled = false;
        // Zeroing the one-shot time means a disabled row is stored with 0 there, as the seeded
        // defaults are.
        oneShotAlarmTime = 0;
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
     * Only enabled one-shot alarms get a time. The stop time is placed on the caller's date with
     * seconds zeroed, then moved a day later if it is already past. At 08:15, a 07:00 alarm gets
     * 07:00 tomorrow; at exactly 07:00:00.000 it stays today, because before() is false for equal
     * times.
     */
    void calculateAndSetOneShotAlarmTimeIfEnabled(Calendar currentCalendar) {
        if (!repeat.isOneShotAlarm() || !enabled) {
            return;
        }

        // Cloning leaves the caller's Calendar unchanged.
        Calendar instant = (Calendar) currentCalendar.clone();
        Calendar alarmTime = (Calendar) instant.clone();
        alarmTime.set(Calendar.HOUR_OF_DAY, stopHour);
        alarmTime.set(Calendar.MINUTE, stopMinute);
        alarmTime.set(Calendar.SECOND, 0);
        alarmTime.set(Calendar.MILLISECOND, 0);
        if (alarmTime.before(instant)) {
            alarmTime.add(Calendar.DAY_OF_MONTH, 1);
        }
        oneShotAlarmTime = alarmTime.getTimeInMillis();
    }

    /**
     * Uses the device's current date and default time zone, and only the hour and minute of the
     * result are read. Subtracting across midnight rolls the date back, so a 00:10 stop with 30
     * minutes starts at 23:40.
     */
    private Calendar getStartCalendar() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, stopHour);
        cal.set(Calendar.MINUTE, stopMinute);
        cal.add(Calendar.MINUTE, -1 * smartInterval);
        return cal;
    }

    @Override
    public int getStartHour() {
        return getStartCalendar().get(Calendar.HOUR_OF_DAY);
    }

    @Override
    public int getStartMinute() {
        return getStartCalendar().get(Calendar.MINUTE);
    }

    public boolean hasEverBeenSaved() {
        return databaseId >= 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Column names mirror AlarmTable and the Cursor constructor; _ID is included even when it is
     * -1 for an unsaved alarm.
     */
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("smart_interval", smartInterval);
        cv.put(BaseColumns._ID, databaseId);
        cv.put("hour", stopHour);
        cv.put("minute", stopMinute);
        cv.put("one_shot_alarm_time", oneShotAlarmTime);
        cv.put("enabled", enabled);
        cv.put("has_alarm_signal", hasAlarmSignal);
        cv.put("repeat", repeat.repeatMask);
        return cv;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stopHour);
        dest.writeInt(stopMinute);
        dest.writeInt(smartInterval);
        dest.writeParcelable(repeat, 0);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(hasAlarmSignal ? 1 : 0);
        dest.writeInt(databaseId);
        dest.writeLong(oneShotAlarmTime);
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%s{" +
                        "alarmIndex=%d, " +
                        "repeat=%s, " +
                        "hour=%d, " +
                        "minute=%d, " +
                        "alarmTime=%d, " +
                        "smartInterval=%d, " +
                        "enabled=%b, " +
                        "hasAlarmSignal=%b}",
                getClass().getSimpleName(), databaseId, repeat, stopHour, stopMinute, oneShotAlarmTime, smartInterval, enabled, hasAlarmSignal);
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = true;
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            SmartWakeUpAlarm o2 = (SmartWakeUpAlarm) o;
            if (databaseId != o2.databaseId)
                ret = false;
            else if (enabled != o2.enabled)
                ret = false;
            else if (hasAlarmSignal != o2.hasAlarmSignal)
                ret = false;
            else if (stopHour != o2.stopHour)
                ret = false;
            else if (stopMinute != o2.stopMinute)
                ret = false;
            else if (oneShotAlarmTime != o2.oneShotAlarmTime)
                ret = false;
            else if (!repeat.equals(o2.repeat))
                ret = false;
            else if (smartInterval != o2.smartInterval) {
                ret = false;
            }
            return ret;
        }
    }

    @Override
    public int hashCode() {
        int result = stopHour;
        result = 31 * result + stopMinute;
        result = 31 * result + smartInterval + repeat.hashCode();
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + databaseId;
        result = 31 * result + (int) (oneShotAlarmTime ^ (oneShotAlarmTime >>> 32));
        result = 31 * result + (hasAlarmSignal ? 1 : 0);
        return result;
    }

    /**
     * Treats each alarm as the closed window from stop minus smartInterval to stop. This alarm
     * sits on current's date and the other is shifted by day. Windows that only touch still
     * conflict. Example: 07:00 with 30 spans 06:30–07:00 and 07:20 with 30 spans 06:50–07:20, so
     * the result is true. With day -1, a 00:10 alarm starting 23:40 meets a 23:50 alarm from the
     * day before.
     */
    private boolean timeConflictForDay(SmartWakeUpAlarm other, Calendar current, int day) {
        Calendar thisInstant = (Calendar) current.clone();
        thisInstant.set(Calendar.HOUR_OF_DAY, stopHour);
        thisInstant.set(Calendar.MINUTE, stopMinute);
        Calendar thisStart = (Calendar) thisInstant.clone();
        thisStart.add(Calendar.MINUTE, -1 * smartInterval);

        Calendar otherInstant = (Calendar) current.clone();
        otherInstant.add(Calendar.DAY_OF_MONTH, day);
        otherInstant.set(Calendar.HOUR_OF_DAY, other.stopHour);
        otherInstant.set(Calendar.MINUTE, other.stopMinute);
        Calendar otherStart = (Calendar) otherInstant.clone();
        otherStart.add(Calendar.MINUTE, -1 * other.smartInterval);

        if (thisStart.after(otherInstant)) {
            return false;
        } else if (thisInstant.before(otherStart)) {
            return false;
        } else {
            return true;
        }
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
     * A one-shot alarm is active only on the weekday of its stored time in the default time zone;
     * a repeating alarm uses its mask.
     */
    private boolean isDayActive(int dayOfWeek) {
        if (repeat.isOneShotAlarm()) {
            Calendar alarmCal = Calendar.getInstance();
            alarmCal.setTimeInMillis(oneShotAlarmTime);
            return dayOfWeek == alarmCal.get(Calendar.DAY_OF_WEEK);
        } else {
            return getWeeklyRepeat(dayOfWeek);
        }
    }

    /**
     * Pairs this alarm's days, starting at current's date, with the other's days, starting day
     * days later. It steps both forward together seven times, so each weekday is checked once, and
     * returns true as soon as one pair has both alarms active.
     */
    private boolean overlappingDays(SmartWakeUpAlarm other, Calendar current, int day) {
        Calendar thisDay = (Calendar) current.clone();
        thisDay.set(Calendar.HOUR_OF_DAY, stopHour);
        thisDay.set(Calendar.MINUTE, stopMinute);

        Calendar otherDay = (Calendar) current.clone();
        otherDay.set(Calendar.HOUR_OF_DAY, other.stopHour);
        otherDay.set(Calendar.MINUTE, other.stopMinute);
        otherDay.add(Calendar.DAY_OF_MONTH, day);

        for (int j = 1; j <= 7; j++) {
            boolean thisDayActive = isDayActive(thisDay.get(Calendar.DAY_OF_WEEK));
            boolean otherDayActive = other.isDayActive(otherDay.get(Calendar.DAY_OF_WEEK));

            // Both alarms are active on the compared days
            if (thisDayActive && otherDayActive) {
                return true;
            }

            thisDay.add(Calendar.DAY_OF_MONTH, 1);
            otherDay.add(Calendar.DAY_OF_MONTH, 1);
        }

        return false;
    }

    /**
     * Disabled alarms never conflict, and a one-shot alarm stops conflicting once current is past
     * its stored time.
     */
    private boolean isConflictable(Calendar currentCalendar) {
        return enabled && (!repeat.isOneShotAlarm() || currentCalendar.getTimeInMillis() <= oneShotAlarmTime);
    }

    public boolean overlaps(SmartWakeUpAlarm other, Calendar current) {
        // An alarm equal to this one is never reported as overlapping.
        if (equals(other) || !isConflictable(current) || !other.isConflictable(current)) {
            return false;
        }

        // Offsets are tried in the order 0, +1, then -1. The first offset whose time windows meet
        // decides the result through the weekday check, and no later offset is tried after it.
        if (timeConflictForDay(other, current, 0)) {
            return overlappingDays(other, current, 0);
        }

        if (timeConflictForDay(other, current, 1)) {
            return overlappingDays(other, current, 1);
        }

        if (timeConflictForDay(other, current, -1)) {
            return overlappingDays(other, current, -1);
        }

        return false;
    }

    /**
     * Returns epoch milliseconds of the next window start strictly after current, or 0 when the
     * alarm is disabled or a one-shot window has already opened. The caller's Calendar is cloned
     * first and is never modified.
     */
    public long getNextIntervalStartTime(Calendar currentCalendar) {
        currentCalendar = (Calendar) currentCalendar.clone();

        if (!enabled) {
            return 0;
        }

        if (repeat.isOneShotAlarm()) {
            Calendar alarmCal = (Calendar) currentCalendar.clone();
            alarmCal.setTimeInMillis(oneShotAlarmTime);
            alarmCal.add(Calendar.MINUTE, -1 * smartInterval);
            if (currentCalendar.before(alarmCal)) {
                return alarmCal.getTimeInMillis();
            } else {
                return 0;
            }
        } else {
            // Starts from today's stop time and steps both stop and start a day forward until the
            // stop falls on a masked weekday and the start is after now. Example: at 06:45 with a
            // 07:00 stop and 30 minutes, today's 06:30 has passed, so the next masked day's 06:30
            // is returned. The weekday test uses the stop's day, and the loop ends only when
            // getWeeklyRepeat is true for some day.
            Calendar alarmCal = (Calendar) currentCalendar.clone();
            alarmCal.set(Calendar.HOUR_OF_DAY, stopHour);
            alarmCal.set(Calendar.MINUTE, stopMinute);
            alarmCal.set(Calendar.SECOND, 0);
            alarmCal.set(Calendar.MILLISECOND, 0);

            Calendar startCal = (Calendar) alarmCal.clone();
            startCal.add(Calendar.MINUTE, -1 * smartInterval);
            while (!getWeeklyRepeat(alarmCal.get(Calendar.DAY_OF_WEEK)) || !startCal.after(currentCalendar.clone())) {
                startCal.add(Calendar.DAY_OF_MONTH, 1);
                alarmCal.add(Calendar.DAY_OF_MONTH, 1);
            }
            return startCal.getTimeInMillis();

        }
    }
}
