/*
 * Builds display strings for a RepeatableAlarm: a start–stop time range, and a summary of the days
 * it repeats on. The summary uses a named preset string when the alarm reports weekends, weekdays
 * or every day; otherwise it lists the selected days in Monday-first order as short names for the
 * default locale.
 */
package com.velnenor.smartwear.uicomponents.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.velnenor.smartwear.uicomponents.R;
import com.velnenor.smartwear.uicomponents.TimerPickerDialog.TimeUtils;

import java.util.Calendar;
import java.util.Locale;

public final class AlarmFormatter {

    /**
     * Weekday order is mon, tue, wed, thu, fri, sat, sun.
     */
    private static int[] weekDayOrder = {
            Calendar.MONDAY,
            Calendar.TUESDAY,
            Calendar.WEDNESDAY,
            Calendar.THURSDAY,
            Calendar.FRIDAY,
            Calendar.SATURDAY,
            Calendar.SUNDAY
    };

    public static String getFormattedAlarmInterval(RepeatableAlarm alarm, android.content.Context context) {
        String timeStart = TimeUtils.formatTime(context, alarm.getStartHour(), alarm.getStartMinute());
        String timeStop = TimeUtils.formatTime(context, alarm.getStopHour(), alarm.getStopMinute());

        // The check compares the formatted strings, not the raw hours and minutes. For example,
        // 08:00–08:00 formats to two equal strings, so only the single time is returned instead of
        // an interval.
        if (!TextUtils.equals(timeStart, timeStop)) {
            return context.getString(R.string.uc_time_interval_format, timeStart, timeStop);
        } else {
            return timeStop;
        }
    }

    public static String getRepeatString(RepeatableAlarm alarm, Context context) {
        String result;
        // The presets are tested in this order, and the first match wins. Only when none matches
        // is the per-day list built. If no day is selected, the result is an empty string.
        if (alarm.isWeekendRepeat()) {
            result = context.getString(R.string.uc_weekends);
        } else if (alarm.isWeekdaysRepeat()) {
            result = context.getString(R.string.uc_weekdays);
        } else if (alarm.isEveryDayRepeat()) {
            result = context.getString(R.string.uc_every_day);
        } else {
            Calendar calendar = Calendar.getInstance();

            StringBuilder sb = new StringBuilder();
            for (int day : weekDayOrder) {
                boolean isSelected = alarm.getWeeklyRepeat(day); // 1-based day numbers in calendar
                // The calendar is moved to each day so that getDisplayName returns that day's
                // short name; weekDayOrder holds Calendar constants, which are 1-based, with
                // SUNDAY = 1 and MONDAY = 2.
                calendar.set(Calendar.DAY_OF_WEEK, day);
                if (isSelected) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    String weekdayName = calendar.getDisplayName(
                            Calendar.DAY_OF_WEEK,
                            Calendar.SHORT,
                            Locale.getDefault());
                    // The name is recased to a capital first letter and lowercase after it, both
                    // using the default locale. For example, "MON" becomes "Mon", so Monday plus
                    // Wednesday gives "Mon, Wed".
                    sb.append(
                            weekdayName.substring(0, 1).toUpperCase(Locale.getDefault()) +
                            weekdayName.substring(1).toLowerCase(Locale.getDefault()));
                }
            }
            result = sb.toString();
        }
        return result;
    }

}
