// Stand-in for Google Play Services (com.google.android.gms.common), which can't be had here: the
// services are this in-process stand-in, present whenever the app runs.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS; the real check can report missing services.
        return ConnectionResult.SUCCESS;
    }
}
