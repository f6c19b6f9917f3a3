package com.velnenor.smartwear.fitnesstracking.time;

import java.util.Calendar;

/**
 * This interface gives the possibility to acquire the current time.
 */
public interface CurrentTimeProvider {
    /**
     * Returns the current time as a calendar object.
     * @return current time as a calendar object
     */
    Calendar getCalendar();
}
