package com.velnenor.hostapp.everest.accessory.controller.stressandrecovery;

import java.util.Calendar;

/**
 * Provider that uses the current time provided by the calendar.
 */
public final class StressAndRecoveryControllerFactory$CalendarCurrentTimeProvider implements StressAndRecoveryController$CurrentTimeProvider {
    /**
     * A new Calendar is read on every call, so no time is cached between calls.
     */
    @Override
    public final long getCurrentTimeInMillis() {
        // Wall-clock time, so changes to the device clock shift the two-day threshold check.
        return Calendar.getInstance().getTimeInMillis();
    }
}
