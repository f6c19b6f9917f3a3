/*
 * Gates debug messages behind a static flag that starts false and can only be switched on, never
 * back off.
 */
package com.velnenor.gagtmhelper;

import android.util.Log;

/**
 * Logging of the helper, off until enabled.
 */
public final class GaGtmLog {

    private static final String TAG = "GaGtm";
    static boolean enabled;

    public static void enable() {
        enabled = true;
    }

    static void d(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }
}
