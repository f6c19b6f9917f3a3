/*
 * Derives daily figures from stored events: period start times, minutes of light and deep sleep,
 * and the latest stress reading. Period starts come from the injected clock in the default time
 * zone. Activity types start at midnight, and sleep types start at noon, so a sleep day runs from
 * noon to noon. Each figure is computed by passing a start time to LocalStorage.getEventsWithType
 * and reducing the returned events with the static helpers.
 */
package com.velnenor.smartwear.fitnesstracking.localstorage;

import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent.FitnessType;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEventStressData;

import java.util.Calendar;
import java.util.List;

/**
 * From this class, all kinds events stored in the {@link LocalStorage}
 * can be aggregated.
 */
public final class LocalStorageAggregator {

    public final LocalStorage storage;

    public final LocalStorage.CurrentTimeProvider timeProvider;

    /**
     * Set from the system clock rather than timeProvider; getDailyStartTime uses it as the start
     * of the sleep window.
     */
    public long creationTime;

    public LocalStorageAggregator(LocalStorage storage, LocalStorage.CurrentTimeProvider timeProvider) {
        this.storage = storage;
        this.timeProvider = timeProvider;
        creationTime = System.currentTimeMillis();
    }

    /**
     * Sleep types start at this object's creation time, and every other type starts at the current
     * period start from getStartOfDaily.
     */
    public final long getDailyStartTime(FitnessType fitnessType) {
        long startDate;
        switch (fitnessType) {
            case DEEP_SLEEP:
            case LIGHT_SLEEP:
                startDate = this.creationTime;
                break;
            default:
                startDate = getStartOfDaily(fitnessType);
                break;
        }

        return startDate;
    }

    /**
     * Integer.MAX_VALUE as the limit requests every light-sleep event that ended at or after
     * startTime; the result is their total in rounded-up minutes.
     */
    public final int calculateLightSleepingTime(long startTime) {
        List<FitnessTrackingEvent> events = storage.getEventsWithType(startTime, FitnessType.LIGHT_SLEEP, Integer.MAX_VALUE);
        int sleepingMins = getMinutesSpent(events);
        return sleepingMins;
    }

    /**
     * Same as the light-sleep total, but for DEEP_SLEEP events.
     */
    public final int calculateDeepSleepingTime(long startTime) {
        List<FitnessTrackingEvent> events = storage.getEventsWithType(startTime, FitnessType.DEEP_SLEEP, Integer.MAX_VALUE);
        int sleepingMins = getMinutesSpent(events);
        return sleepingMins;
    }

    /**
     * Requests only the newest stress event since today's midnight and decodes its data. Returns
     * null when no such event exists or when decoding or construction throws.
     */
    public final RelaxStressIntensity getLatestRSI() {
        long todayStart = getStartOfDaily(FitnessType.STRESS);
        List<FitnessTrackingEvent> events = storage.getEventsWithType(todayStart, FitnessType.STRESS, 1);
        if (events.isEmpty() == false) {
            try {
                FitnessTrackingEvent event = events.get(0);
                FitnessTrackingEventStressData stress = FitnessTrackingEventStressData.fromLong(event.getData());
                return new RelaxStressIntensity(stress.relaxStressIntensity, event.getEndTime());
            } catch (Exception e) {
            }
        }
        return null;
    }

    public final long getStartOfDaily(FitnessType fitnessType){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeProvider.getTimeInMillis());
        return getStartTime(fitnessType, calendar.getTimeInMillis());
    }

    /**
     * Steps the clock back one calendar day before finding the period start, so for a sleep type
     * at 09:00 this gives noon two days earlier.
     */
    public final long getStartOfYesterday(FitnessType fitnessType) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeProvider.getTimeInMillis());
        calendar.add(Calendar.DATE, -1);
        return getStartTime(fitnessType, calendar.getTimeInMillis());
    }

    /**
     * For sleep types, a time before noon belongs to the period that began at noon yesterday, and
     * any later time to the period that began at noon today. For example, 09:30 on the 5th gives
     * 12:00 on the 4th, and 15:00 on the 5th gives 12:00 on the 5th. The listed activity types go
     * to midnight. Any other type keeps its hour, so once minutes and smaller fields are zeroed
     * the result is the start of the current hour.
     */
    private long getStartTime(FitnessType fitnessType, long currentTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        switch (fitnessType) {
            case DEEP_SLEEP:
            case LIGHT_SLEEP:
                if (isBeforeMiddayToday(calendar)) {
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                }
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                break;
            case WALK:
            case RUN:
            case STAIRS_UP:
            case STAIRS_DOWN:
            case STILL:
            case HEART_RATE:
            case STRESS:
            case OTHER:
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                break;
            default:
                break;
        }
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Compares against noon of the same date, so exactly 12:00:00.000 counts as not before midday.
     */
    public static boolean isBeforeMiddayToday(Calendar calendar) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(calendar.getTimeInMillis());
        now.set(Calendar.HOUR_OF_DAY, 12);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        boolean isBeforeMidday = calendar.before(now);
        return isBeforeMidday;
    }

    /**
     * Narrows each event's data to int before adding it, and the running sum is also an int.
     */
    public static int getDataSum(Iterable events) {
        int sum = 0;
        for (FitnessTrackingEvent event : (Iterable<FitnessTrackingEvent>) events) {
            int data = (int) event.getData();
            sum += data;
        }
        return sum;
    }

    /**
     * Rounds each event's length up to whole minutes before summing. For example, 90,500 ms is
     * about 1.51 minutes and counts as 2, and two 30-second events count as 2 rather than 1. A
     * zero-length event adds nothing.
     */
    public static int getMinutesSpent(Iterable events) {
        int minSum = 0;
        for (FitnessTrackingEvent event : (Iterable<FitnessTrackingEvent>) events) {
            long diff = event.getEndTime() - event.getStartTime();
            double minutes = diff / (1000.0 * 60.0);
            minSum += (int) Math.ceil(minutes);
        }
        return minSum;
    }
}
