/*
 * Supplies the current calendar, hour of day and minute, so the clock can be substituted.
 */
package com.velnenor.smartwear.donotdisturb;

import java.util.Calendar;

public interface DoNotDisturbController$CurrentTimeProvider {

    Calendar getCalendar();

    int getHour();

    int getMinute();
}
