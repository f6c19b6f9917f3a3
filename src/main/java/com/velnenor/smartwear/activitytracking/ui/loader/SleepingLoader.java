/*
 * Loads the sleep total shown for today: deep sleep plus light sleep, each counted from its own
 * daily start. When today's sum is zero, it falls back to yesterday's totals. It also writes the
 * light-sleep start it used into the shared aggregator's creationTime, so that field follows
 * whichever day was chosen.
 */
package com.velnenor.smartwear.activitytracking.ui.loader;

import android.content.Context;

import com.velnenor.smartwear.activitytracking.ui.ActivityData;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent.FitnessType;
import com.velnenor.smartwear.fitnesstracking.localstorage.LocalStorageAggregator;

import java.util.Calendar;

public final class SleepingLoader extends ActivityTrackingLoader {

    public SleepingLoader(Context context) {
        super(context);
    }

    @Override
    public final Object loadInBackground() {
        LocalStorageAggregator localStorageAggregator = fitnessController.localStorageAggregator;
        int sleepTime = localStorageAggregator.calculateDeepSleepingTime(localStorageAggregator
                .getStartOfDaily(FitnessType.DEEP_SLEEP));
        long startOfDay = localStorageAggregator.getStartOfDaily(
                FitnessType.LIGHT_SLEEP);
        sleepTime += localStorageAggregator.calculateLightSleepingTime(startOfDay);
        localStorageAggregator.creationTime = startOfDay;
        // Example: at 14:00 with nothing recorded today, if yesterday gives 90 deep and 240 light,
        // sleepTime becomes 330. At 09:00 it stays 0.
        if (sleepTime == 0) {
            // Nothing slept today yet: from midday on, fall back to yesterday's sleep
            Calendar currentCalendar = Calendar.getInstance();
            // The midday check reads the current time from the aggregator's timeProvider, not from
            // the Calendar's own default time.
            currentCalendar.setTimeInMillis(localStorageAggregator.timeProvider.getTimeInMillis());
            if (!LocalStorageAggregator.isBeforeMiddayToday(currentCalendar)) {
                sleepTime = localStorageAggregator.calculateDeepSleepingTime(localStorageAggregator
                        .getStartOfYesterday(FitnessType.DEEP_SLEEP));
                startOfDay = localStorageAggregator.getStartOfYesterday(
                        FitnessType.LIGHT_SLEEP);
                sleepTime += localStorageAggregator.calculateLightSleepingTime(startOfDay);
                localStorageAggregator.creationTime = startOfDay;
            }
        }
        // lastUpdatedTime always uses today's LIGHT_SLEEP daily start, even when the total came
        // from yesterday.
        long lastUpdatedTime = fitnessController.localStorageAggregator
                .getDailyStartTime(FitnessType.LIGHT_SLEEP);
        return new ActivityData(sleepTime, lastUpdatedTime);
    }
}
