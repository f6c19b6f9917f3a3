package com.velnenor.smartwear.uicomponents.TimerPickerDialog;

import android.content.Context;
import android.text.format.DateFormat;

import com.velnenor.smartwear.uicomponents.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Utility class containing supporting functions for handling time and dates.
 */
public final class TimeUtils {

    /**
     * Formats a time according to the system's locale.
     *
     * @param context a context for getting resources and time format
     * @param hour how many hours the time contains
     * @param minute how many minutes the time contains
     * @return a string containing the formatted time
     */
    public static String formatTime(final Context context, final int hour, final int minute) {
        // Only the hour and the minute are replaced. The date and seconds stay at the current
        // time, but the time format leaves them out.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);
        return timeFormat.format(calendar.getTime());
    }

    /**
     * Gets the time formatted in hours and minutes language.
     *
     * @param totalTimeInMinutes how many minutes the time contains
     * @param context a context for getting resources and time format
     * @return a string containing the formatted time
     */
    public static String getFormattedTime(final int totalTimeInMinutes, final Context context) {
        // Example: 125 minutes gives 2 hours and 5 minutes; 61 minutes gives 1 hour and 1 minute.
        int hours = totalTimeInMinutes / (int) TimeUnit.HOURS.toMinutes(1);
        int minutes = totalTimeInMinutes % (int) TimeUnit.HOURS.toMinutes(1);

        // Despite the names, these flags test for at least one and at least two.
        boolean moreThanOneHour = hours > 0;
        boolean moreThanTwoHours = hours > 1;
        boolean moreThanOneMinute = minutes > 0;
        boolean moreThanTwoMinutes = minutes > 1;

        if (moreThanOneHour) {
            if (moreThanTwoHours) {
                if (moreThanOneMinute) {
                    if (moreThanTwoMinutes) {
                        return context.getString(R.string.uc_formatted_time_value_hours_minutes,
                                hours, minutes);
                    }
                    // Exactly one minute with two or more hours: only the hours are passed in.
                    return context.getString(R.string.uc_formatted_time_value_hours_minute, hours);
                }
                return context.getString(R.string.uc_formatted_time_value_hours, hours);
            }
            if (moreThanOneMinute) {
                if (moreThanTwoMinutes) {
                    return context.getString(R.string.uc_formatted_time_value_hour_minutes, minutes);
                }
                return context.getString(R.string.uc_formatted_time_value_hour_minute);
            }
            return context.getString(R.string.uc_formatted_time_value_hour);
        }
        // With no full hour and fewer than two minutes, both 0 and 1 reach the singular minute
        // string.
        if (moreThanTwoMinutes) {
            return context.getString(R.string.uc_formatted_time_value_minutes, minutes);
        }
        return context.getString(R.string.uc_formatted_time_value_minute);
    }

    /**
     * Checks if a date is either today, tomorrow or any other day of week, and formats a string
     * accordingly.
     *
     * @param context a context for getting resources and time format
     * @param calendarToCheck the reference date that today and tomorrow are based on
     * @param nextAlarmTimeMillis the time in milliseconds of the date to check
     * @return a string containing the formatted day
     */
    public static String getDayString(final Context context, final Calendar calendarToCheck,
                                      final long nextAlarmTimeMillis) {
        String day;
        // Days are matched by day-of-year number only. Adding a day and then reading it back
        // handles the rollover from Dec 31 to Jan 1.
        final int currentDay = calendarToCheck.get(Calendar.DAY_OF_YEAR);
        final Calendar calendarTomorrow = (Calendar) calendarToCheck.clone();
        calendarTomorrow.add(Calendar.DAY_OF_MONTH, 1);
        final int tomorrow = calendarTomorrow.get(Calendar.DAY_OF_YEAR);
        // The alarm time is read in the default time zone, which may differ from calendarToCheck's
        // zone.
        final Calendar upcoming = Calendar.getInstance();
        upcoming.setTimeInMillis(nextAlarmTimeMillis);
        final int upcomingDay = upcoming.get(Calendar.DAY_OF_YEAR);

        if (currentDay == upcomingDay) {
            day = context.getString(R.string.uc_today);
        } else if (tomorrow == upcomingDay) {
            day = context.getString(R.string.uc_tomorrow);
        } else {
            // Any other day is shown as its full weekday name in the default locale.
            day = upcoming.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        }

        // Only the first character is capitalised, so localized names like a lowercase weekday
        // start with a capital.
        return day.substring(0, 1).toUpperCase(Locale.getDefault()) + day.substring(1);
    }
}
