/*
 * Receives batches of events. The controller both implements this and forwards each batch to every
 * registered consumer.
 */
package com.velnenor.smartwear.fitnesstracking;

import java.util.List;

/**
 * Takes fitness tracking events handed on by the {@link FitnessTrackingController}.
 */
public interface FitnessTrackingEventConsumer<T extends FitnessTrackingEvent> {

    void addFitnessTrackingEvents(List<T> events);
}
