/*
 * Event source whose requestEvents the controller calls for every registered provider once it is
 * ready.
 */
package com.velnenor.smartwear.fitnesstracking;

/**
 * A source of fitness tracking events, asked by the {@link FitnessTrackingController} to deliver
 * the events it holds.
 */
public interface FitnessTrackingEventProvider {

    void requestEvents();
}
