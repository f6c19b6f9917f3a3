package com.velnenor.smartwear.fitnesstracking.time;

import java.util.Calendar;

/**
 * Current time provider which returns a Calendar set to the current time.
 */
public final class CalendarCurrentTimeProvider implements CurrentTimeProvider {
    /**
     * Returns a new Calendar on each call, so callers may mutate it freely.
     */
    @Override
    public final Calendar getCalendar() {
        return Calendar.getInstance();
    }
}
