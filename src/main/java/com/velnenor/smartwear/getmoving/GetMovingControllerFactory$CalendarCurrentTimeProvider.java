/*
 * Time source for the get moving controller.
 */
package com.velnenor.smartwear.getmoving;

import java.util.Calendar;

/**
 * Supplies the device's current local time.
 */
public final class GetMovingControllerFactory$CalendarCurrentTimeProvider implements GetMovingController.CurrentTimeProvider {

        @Override
        public final Calendar getCalendar() {
            // Returns a new Calendar on each call, set to now in the default time zone and locale.
            return Calendar.getInstance();
        }

    }
