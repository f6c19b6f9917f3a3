/*
 * Time source for local storage that returns System.currentTimeMillis, the milliseconds since the
 * Unix epoch, so it follows changes to the device clock.
 */
package com.velnenor.smartwear.fitnesstracking;

import com.velnenor.smartwear.fitnesstracking.localstorage.LocalStorage;

/**
 * Supplies the device's current wall-clock time to the local storage and its aggregator.
 */
public final class FitnessTrackingControllerFactory$SystemCurrentTimeProvider implements LocalStorage.CurrentTimeProvider {

    @Override
    public final long getTimeInMillis() {
        return System.currentTimeMillis();
    }
}
