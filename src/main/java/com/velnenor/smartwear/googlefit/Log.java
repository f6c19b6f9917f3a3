/*
 * Static helper that writes debug messages to the Android log, using the caller's class name as
 * the tag.
 */
package com.velnenor.smartwear.googlefit;

/**
 * Debug log of the Google Fit classes, tagged with the simple name of the logging class.
 */
final class Log {
    private Log() {
    }

    static void d(Class tag, String message) {
        android.util.Log.d(tag.getSimpleName(), message);
    }
}
