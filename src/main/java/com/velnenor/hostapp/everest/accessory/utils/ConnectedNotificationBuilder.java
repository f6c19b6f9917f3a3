package com.velnenor.hostapp.everest.accessory.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Custom Notification Builder.
 */
public final class ConnectedNotificationBuilder {

    /** The builder context. */
    private final Context context;
    final String packageName;
    final Notification.Builder builder;

    /**
     * Unset values stay null, which tells them apart from explicit values such as priority 0 or a
     * false flag.
     */
    String tickerText;
    String notificationText;
    Integer iconResId;
    Integer titleResId;
    Boolean silentFlag;
    Integer priority;

    Boolean persistentFlag;

    Boolean enabledFlag;

    boolean frozen = false;
    PendingIntent contentIntent;

    public ConnectedNotificationBuilder(Context context) {
        this.context = context;
        // The package name is read once at construction, so the context must be non-null.
        this.packageName = this.context.getPackageName();
        builder = new Notification.Builder(this.context);
    }

    /**
     * The main text in the Notification.
     *
     * @param resId the resource ID
     * @return this {@code ConnectedNotificationBuilder}
     */
    public ConnectedNotificationBuilder setNotificationText(int resId) {
        // The text is resolved right away, so a missing resource fails here and not when the
        // notification is built.
        this.notificationText = context.getString(resId);
        return this;
    }

    /**
     * The ticker text which appears in the status bar.
     *
     * @param resId the resource ID
     * @return this {@code ConnectedNotificationBuilder}
     */
    public ConnectedNotificationBuilder setTickerText(int resId) {
        this.tickerText = context.getString(resId);
        return this;
    }

    /**
     * The icon which is used to represent this notification.
     *
     * @param resId the resource ID
     * @return this {@code ConnectedNotificationBuilder}
     */
    public ConnectedNotificationBuilder setIcon(int resId) {
        // Only the resource ID is stored; it is resolved later.
        iconResId = resId;
        return this;
    }

    /**
     * Sets the priority for this notification.
     *
     * @param priority the priority
     * @return this {@code ConnectedNotificationBuilder}
     */
    public ConnectedNotificationBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

}
