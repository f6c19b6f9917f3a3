/*
 * Puts a data-layer report in front of whatever default uncaught-exception handler was installed
 * before, so a crash is first pushed as a fatal "exception" event and then handed on.
 * enableExceptionParsing installs the wrapper and getDescription builds the text it sends. Calling
 * it twice wraps the first wrapper, so each crash would be pushed twice.
 */
package com.velnenor.gagtmhelper;

import android.content.Context;

import com.google.android.gms.tagmanager.DataLayer;

/**
 * Reports uncaught exceptions to the Tag Manager data layer before the previous handler runs.
 */
public final class GaGtmExceptionParser {

    public static void enableExceptionParsing(final Context context) {
        // Captured before it is replaced, so the new handler can delegate to it; null when no
        // default was set.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                GaGtmUtils.getInstance(context).pushToDataLayer(DataLayer.mapOf("event", "exception",
                        "gagtm-exceptionDescription", getDescription(thread, throwable),
                        "gagtm-exceptionFatal", "true"));
                // With no previous handler, nothing more runs after the push.
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /**
     * For example "NullPointerException at com.x.Y.z(Y.java:12) on main".
     */
    static String getDescription(Thread thread, Throwable throwable) {
        StackTraceElement[] stack = throwable.getStackTrace();
        // Trace: an IllegalStateException on thread "worker-1" with an empty stack gives
        // "IllegalStateException on worker-1"; at most the top frame is ever included.
        return throwable.getClass().getSimpleName()
                + (stack.length > 0 ? " at " + stack[0] : "") + " on " + thread.getName();
    }
}
