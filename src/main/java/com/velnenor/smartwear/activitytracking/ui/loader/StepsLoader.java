/*
 * Loads today's step count. It sums the data of WALK, RUN and OTHER events, querying each type
 * from the daily start the aggregator reports for that type. The sum is returned with the OTHER
 * type's daily start time in an ActivityData.
 */
package com.velnenor.smartwear.activitytracking.ui.loader;

import android.content.Context;

import com.velnenor.smartwear.activitytracking.ui.ActivityData;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent.FitnessType;
import com.velnenor.smartwear.fitnesstracking.localstorage.LocalStorageAggregator;

import java.util.List;

public final class StepsLoader extends ActivityTrackingLoader {

    public StepsLoader(Context context) {
        super(context);
    }

    @Override
    public final Object loadInBackground() {
        LocalStorageAggregator localStorageAggregator = fitnessController.localStorageAggregator;
        List walkEvents;
        List runEvents;
        List otherEvents;
        // startOfDay is reassigned before each query so that every type is read from the start
        // returned for that same type.
        long startOfDay = localStorageAggregator
                .getStartOfDaily(FitnessType.WALK);
        walkEvents = localStorageAggregator.storage.getEventsWithType(startOfDay,
                FitnessType.WALK, Integer.MAX_VALUE);
        startOfDay = localStorageAggregator
                .getStartOfDaily(FitnessType.RUN);
        runEvents = localStorageAggregator.storage.getEventsWithType(startOfDay,
                FitnessType.RUN, Integer.MAX_VALUE);
        startOfDay = localStorageAggregator
                .getStartOfDaily(FitnessType.OTHER);
        otherEvents = localStorageAggregator.storage.getEventsWithType(startOfDay,
                FitnessType.OTHER, Integer.MAX_VALUE);
        // Example: if the three getDataSum calls give 3000, 1200 and 0, steps is 4200.
        int steps = LocalStorageAggregator.getDataSum(walkEvents)
                + LocalStorageAggregator.getDataSum(runEvents)
                + LocalStorageAggregator.getDataSum(otherEvents);
        // Only the OTHER type's daily start time is reported, whichever types contributed steps.
        long lastUpdatedTime = fitnessController.localStorageAggregator
                .getDailyStartTime(FitnessType.OTHER);
        return new ActivityData(steps, lastUpdatedTime);
    }
}
