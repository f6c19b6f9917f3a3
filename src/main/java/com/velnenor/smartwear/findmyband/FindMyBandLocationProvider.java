/*
 * Starts and stops location fixes for the find-my-band feature.
 */
package com.velnenor.smartwear.findmyband;

public interface FindMyBandLocationProvider {
    void requestLocationUpdates();

    void removeLocationUpdates();
}
