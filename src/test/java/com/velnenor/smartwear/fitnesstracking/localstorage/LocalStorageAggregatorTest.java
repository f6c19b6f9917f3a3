/*
 * Checks how LocalStorageAggregator picks the start of a daily window and sums events from it. All
 * times come from at, in March 2024 in the default time zone, with storage and aggregator sharing
 * a fixed clock. Sleep days run from noon to noon, while step days start at midnight.
 */
package com.velnenor.smartwear.fitnesstracking.localstorage;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.velnenor.smartwear.fitnesstracking.DefaultFitnessTrackingEvent;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent.FitnessType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageAggregatorTest {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * clear drops every field, including milliseconds, before the date and hour are set.
     */
    private static long at(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, day, hour, 0, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Storage and aggregator share the same fixed clock, so "today" means the same thing to both.
     */
    private LocalStorageAggregator aggregatorAt(final long now) {
        LocalStorage storage = new LocalStorage(context, "swr12", () -> now,
                ActivityLogProvider.getContentUriEvents(context));
        return new LocalStorageAggregator(storage, () -> now);
    }

    private static DefaultFitnessTrackingEvent event(FitnessType type, long start, long end,
                                                     long data) {
        return new DefaultFitnessTrackingEvent(start, end, "band", type, data, null);
    }

    @Test
    public void sumsTodaysStepsAndLastNightsSleepFromNoonToNoon() {
        // The clock is set to 09:00 on 5 March, before noon, so the sleep day began at 12:00 on 4
        // March. The light sleep from 10:00 to 11:00 on 4 March falls before that and is left out.
        // The 23:00 to 23:30 nap gives 30 minutes, and deep sleep from 01:00 to 02:00 gives 60.
        // The walk at 20:00 on 4 March falls before midnight, so steps are 100 + 60 = 160.
        LocalStorageAggregator aggregator = aggregatorAt(at(5, 9));
        aggregator.storage.addFitnessTrackingEvents(Arrays.asList(
                event(FitnessType.LIGHT_SLEEP, at(4, 10), at(4, 11), 0),
                event(FitnessType.LIGHT_SLEEP, at(4, 23), at(4, 23) + 30 * MINUTE, 0),
                event(FitnessType.DEEP_SLEEP, at(5, 1), at(5, 2), 0),
                event(FitnessType.WALK, at(4, 20), at(4, 20) + MINUTE, 50),
                event(FitnessType.WALK, at(5, 8), at(5, 8) + MINUTE, 100),
                event(FitnessType.WALK, at(5, 8) + MINUTE, at(5, 8) + 2 * MINUTE, 60)));

        long sleepStart = aggregator.getStartOfDaily(FitnessType.LIGHT_SLEEP);
        assertEquals(at(4, 12), sleepStart);
        assertEquals(30, aggregator.calculateLightSleepingTime(sleepStart));
        assertEquals(60, aggregator.calculateDeepSleepingTime(sleepStart));
        long dayStart = aggregator.getStartOfDaily(FitnessType.WALK);
        assertEquals(at(5, 0), dayStart);
        assertEquals(160, LocalStorageAggregator.getDataSum(
                aggregator.storage.getEventsWithType(dayStart, FitnessType.WALK, Integer.MAX_VALUE)));

        // From noon on, the sleep day is the one that started at noon today.
        assertEquals(at(5, 12), aggregatorAt(at(5, 15)).getStartOfDaily(FitnessType.DEEP_SLEEP));
        // Yesterday's sleep day starts one day before today's, at 12:00 on 4 March.
        assertEquals(at(4, 12), aggregatorAt(at(5, 15)).getStartOfYesterday(FitnessType.DEEP_SLEEP));
    }
}
