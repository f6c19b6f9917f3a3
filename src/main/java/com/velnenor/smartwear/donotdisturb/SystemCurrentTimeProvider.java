/*
 * Reads the device clock through a new default-zone Calendar on each call. HOUR_OF_DAY gives 0 to
 * 23, matching the 24-hour values the controller compares against stored times.
 */
package com.velnenor.smartwear.donotdisturb;

import java.util.Calendar;

public final class SystemCurrentTimeProvider implements DoNotDisturbController$CurrentTimeProvider {

    @Override
    public Calendar getCalendar() {
        return Calendar.getInstance();
    }

    @Override
    public int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    @Override
    public int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

}
