/*
 * Pairs a phone notification with an id and its package name so it can be sorted in sets.
 */
package com.velnenor.smartwear.notification;

import android.app.Notification;

/**
 * A notification posted on the phone by an application. Sorted newest first.
 */
public final class AndroidNotification implements Comparable<AndroidNotification> {

    public final long id;
    public final String packageName;
    public final Notification notification;

    public AndroidNotification(long id, String packageName, Notification notification) {
        this.id = id;
        this.packageName = packageName;
        this.notification = notification;
    }

    @Override
    public int compareTo(AndroidNotification other) {
        if (notification.when != other.notification.when) {
            // The larger when sorts first, so when 200 comes before when 100.
            return notification.when > other.notification.when ? -1 : 1;
        }
        // Ties on when fall back to the lower id first. The result is 0 only when both match, so a
        // TreeSet keeps just one of them.
        return id == other.id ? 0 : (id < other.id ? -1 : 1);
    }
}
