// Stand-in for Google Play Services Analytics (com.google.android.gms.analytics), which can't be had here:
// one instance per process that keeps the app's opt-out flag.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Only stores the flag; the real library then stops sending hits.
 */
public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    boolean appOptOut;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }
}
