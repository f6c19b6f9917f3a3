// Stand-in for Google Play Services (com.google.android.gms.common), which can't be had here: the outcome
// of connecting a GoogleApiClient.
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;

    private final int errorCode;
    private final PendingIntent resolution;

    public ConnectionResult(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    public boolean hasResolution() {
        // Checks only the resolution, where the library also requires a non-success code.
        return resolution != null;
    }

    public PendingIntent getResolution() {
        return resolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + ", resolution=" + resolution + "}";
    }
}
