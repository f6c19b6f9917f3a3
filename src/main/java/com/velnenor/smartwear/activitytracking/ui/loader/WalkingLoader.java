/*
 * Loads today's walking minutes. It queries WALK events from the aggregator's daily start for WALK
 * and turns them into minutes with getMinutesSpent. The total is paired with the WALK value from
 * getDailyStartTime in an ActivityData.
 */
package com.velnenor.smartwear.activitytracking.ui.loader;

import android.content.Context;

import com.velnenor.smartwear.activitytracking.ui.ActivityData;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent.FitnessType;
import com.velnenor.smartwear.fitnesstracking.localstorage.LocalStorageAggregator;

public final class WalkingLoader extends ActivityTrackingLoader {

    public WalkingLoader(Context context) {
        super(context);
    }

    @Override
    public final Object loadInBackground() {
        LocalStorageAggregator localStorageAggregator = fitnessController.localStorageAggregator;
        long startTimeOfDay = localStorageAggregator.getStartOfDaily(
                FitnessType.WALK);
        int minutesSpent = LocalStorageAggregator
                .getMinutesSpent(localStorageAggregator.storage
                        .getEventsWithType(startTimeOfDay,
                                FitnessType.WALK, Integer.MAX_VALUE));
        // The second ActivityData field comes from getDailyStartTime for WALK, which is a separate
        // call from the getStartOfDaily used for the query.
        long lastUpdatedTime = fitnessController.localStorageAggregator
                .getDailyStartTime(FitnessType.WALK);
        return new ActivityData(minutesSpent, lastUpdatedTime);
    }
}
