// Stand-in for Google Play Services Location (com.google.android.gms.location), which can't be had here:
// what a request for location updates asks for.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    /**
     * Defaults to 0, where the library's default interval is one hour.
     */
    long intervalMillis;
    long expirationDurationMillis = Long.MAX_VALUE;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        intervalMillis = millis;
        return this;
    }

    public LocationRequest setExpirationDuration(long millis) {
        expirationDurationMillis = millis;
        return this;
    }
}
