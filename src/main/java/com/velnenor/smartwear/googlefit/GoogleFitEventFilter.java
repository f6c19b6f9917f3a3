/*
 * Prepares event lists for Google Fit. One method wraps events in GoogleFitEvent copies and sorts
 * them. The other reclassifies walk and run events that last under a minute or step too slowly as
 * OTHER copies, passing every other event through unchanged.
 */
package com.velnenor.smartwear.googlefit;

import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent.FitnessType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class to filter and convert events from other domains or data sources.
 * Walk and run events with too short duration or too few steps per minute are turned into
 * OTHER events so that they do not create a google fit segment.
 */
public final class GoogleFitEventFilter {

    /**
     * Returns a new list of copies sorted by start then end time; the input list and its events
     * are left as they were.
     */
    static List copyAndSortEvents(List<FitnessTrackingEvent> events) {
        List<GoogleFitEvent> result = new ArrayList<GoogleFitEvent>();

        Iterator<FitnessTrackingEvent> eventsIterator = events.iterator();
        while (eventsIterator.hasNext()) {
            FitnessTrackingEvent fitnessTrackingEvent = eventsIterator.next();
            GoogleFitEvent newEvent = new GoogleFitEvent(fitnessTrackingEvent);
            result.add(newEvent);
        }

        Collections.sort(result);
        return result;
    }

    public static List<FitnessTrackingEvent> filterEventsWithFewSteps(List<FitnessTrackingEvent> events) {
        List<FitnessTrackingEvent> result = new ArrayList<FitnessTrackingEvent>();

        Iterator<FitnessTrackingEvent> eventsIterator = events.iterator();
        while (eventsIterator.hasNext()) {
            FitnessTrackingEvent event = eventsIterator.next();
            if ((event.getType() == FitnessType.WALK) || (event.getType() == FitnessType.RUN)) {
                // Walk or run events with zero or negative step data are left out of the result
                // entirely.
                if (event.getData() <= 0L) {
                } else if (event.getDuration() < 1L * 60 * 1000) {
                    // Under 60000 ms counts as too short; the copy keeps its data but becomes
                    // OTHER.
                    GoogleFitEvent filteredEvent = new GoogleFitEvent(event);
                    filteredEvent.type = FitnessType.OTHER;

                    result.add(filteredEvent);
                } else {
                    // Integer division truncates to whole minutes, at least 1 here, so there is no
                    // division by zero. For example, 150 s with 70 steps gives 2 minutes and 35
                    // steps per minute, which is kept for WALK (30 minimum) but becomes OTHER for
                    // RUN (80 minimum).
                    long minute = event.getDuration() / (1L * 60 * 1000);
                    long stepsPerMinute = event.getData() / minute;
                    if (((event.getType() == FitnessType.WALK) && (stepsPerMinute >= 30))
                            || ((event.getType() == FitnessType.RUN) && (stepsPerMinute >= 80))) {
                        // Qualifying events are added as the original instance, not a copy.
                        result.add(event);
                    } else {
                        GoogleFitEvent filteredEvent = new GoogleFitEvent(event);
                        filteredEvent.type = FitnessType.OTHER;

                        result.add(filteredEvent);
                    }
                }
            } else {
                // Events of every other type pass through as the same instance.
                result.add(event);
            }
        }
        return result;
    }


}
