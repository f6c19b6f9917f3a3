/*
 * Holds a value that falls back to its default once one unit of the given time unit has passed
 * since it was last set; every access is synchronized on the instance.
 */
package com.velnenor.hostapp.everest.accessory.utils;

import java.util.concurrent.TimeUnit;

public final class ExpiringSetting {

    private final Object initialValue;
    private final long timeoutNanos;
    private Object value;
    private long lastSetNanos;

    public ExpiringSetting(TimeUnit timeUnit, Object defaultValue) {
        // The timeout is exactly one unit; for example, SECONDS gives 1,000,000,000 ns.
        timeoutNanos = TimeUnit.NANOSECONDS.convert(1, timeUnit);
        initialValue = defaultValue;
        value = defaultValue;
        lastSetNanos = System.nanoTime();
    }

    public synchronized void setValue(Object newValue) {
        value = newValue;
        lastSetNanos = System.nanoTime();
    }

    public synchronized Object getValue() {
        // Expiry restores the default without restarting the clock, so the default is returned
        // until the next setValue.
        if (isExpired()) {
            value = initialValue;
        }
        return value;
    }

    public synchronized void reset() {
        value = initialValue;
    }

    private synchronized boolean isExpired() {
        long sinceLastSet = System.nanoTime() - lastSetNanos;
        return sinceLastSet > timeoutNanos;
    }
}
