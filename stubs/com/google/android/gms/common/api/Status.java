// Stand-in for Google Play Services (com.google.android.gms.common.api), which can't be had here: the
// status of a call; i is the PendingIntent that resolves a failure, if any.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status implements Result {
    public static final int SUCCESS = 0;
    public static final int ERROR = 13;
    public static final int NOT_CONNECTED = 4;

    final int statusCode;
    public final PendingIntent i;

    public Status(int statusCode) {
        this.statusCode = statusCode;
        this.i = null;
    }

    public boolean isSuccess() {
        // Only 0 succeeds here; the library also treats negative codes as success.
        return statusCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", resolution=" + i + "}";
    }
}
