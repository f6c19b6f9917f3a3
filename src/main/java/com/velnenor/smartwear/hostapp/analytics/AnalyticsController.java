/*
 * Declares how callers report analytics: events with category, action, label and value, screen
 * views by name or by activity object, timings, and batch events without a value.
 */
package com.velnenor.smartwear.hostapp.analytics;

public interface AnalyticsController {

    void pushEvent(String category, String action, String label, long value);

    void pushAppView(String screenName);

    void pushAppView(Object activity);

    void pushTiming(String category, long timeMsec, String timingName, String timingLabel);

    void addBatchEvent(String category, String action, String label);
}
