/*
 * Holds a disconnect time and an optional location fix. It is read from the JSON form
 * PersistedDisconnectLocationStorage writes, or built from a time alone.
 */
package com.velnenor.smartwear.findmyband;

import org.json.JSONObject;

public final class DisconnectLocation {
    public double accuracy;
    public double latitude;
    public double longitude;
    public long time;

    public DisconnectLocation(final JSONObject json) {
        final double zero = 0;
        final long zeroLong = 0;
        accuracy = json.optDouble("ACCURACY", zero);
        latitude = json.optDouble("LATITUDE", zero);
        longitude = json.optDouble("LONGITUDE", zero);
        time = json.optLong("TIME", zeroLong);
    }

    public DisconnectLocation(final long disconnectEventTime) {
        accuracy = 0;
        latitude = 0;
        longitude = 0;
        time = disconnectEventTime;
    }

    public final boolean hasLocation() {
        // Zero latitude or longitude counts as no fix. A time-only record, or a point on the
        // equator or prime meridian, reports false.
        return latitude != 0 && longitude != 0 && accuracy > 0;
    }
}
