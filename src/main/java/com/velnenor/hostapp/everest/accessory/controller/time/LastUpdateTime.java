package com.velnenor.hostapp.everest.accessory.controller.time;

/**
 * Object used to store context data relative to the last time sync done with the accessory.
 */
public final class LastUpdateTime {
    /**
     * All fields stay at Java defaults (false, null, 0) until the first successful update.
     */
    public boolean inDaylightTime;
    public String timeZoneId;
    public long elapsedRealtime;
}
