/*
 * Loads today's running minutes. It queries RUN events from the aggregator's daily start for RUN
 * and turns them into minutes with getMinutesSpent. The total is paired with the RUN value from
 * getDailyStartTime in an ActivityData.
 */
package com.velnenor.smartwear.activitytracking.ui.loader;

import android.content.Context;

import com.velnenor.smartwear.activitytracking.ui.ActivityData;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent.FitnessType;
import com.velnenor.smartwear.fitnesstracking.localstorage.LocalStorageAggregator;

public final class RunningLoader extends ActivityTrackingLoader {

    public RunningLoader(Context context) {
        super(context);
    }

    @Override
    public final Object loadInBackground() {
        LocalStorageAggregator localStorageAggregator = fitnessController.localStorageAggregator;
        long startTimeOfDay = localStorageAggregator.getStartOfDaily(
                FitnessType.RUN);
        int minutesSpent = LocalStorageAggregator
                .getMinutesSpent(localStorageAggregator.storage
                        .getEventsWithType(startTimeOfDay,
                                FitnessType.RUN, Integer.MAX_VALUE));
        // The second ActivityData field comes from getDailyStartTime for RUN, which is a separate
        // call from the getStartOfDaily used for the query.
        long lastUpdatedTime = fitnessController.localStorageAggregator
                .getDailyStartTime(FitnessType.RUN);
        return new ActivityData(minutesSpent, lastUpdatedTime);
    }
}
