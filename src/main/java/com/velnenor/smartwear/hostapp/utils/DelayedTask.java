package com.velnenor.smartwear.hostapp.utils;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * Helper class used to represent a task that will be available once the specified delay
 * has passed.
 */
final class DelayedTask implements Delayed {

    final Runnable runnable;
    private final long triggerTime;

    /**
     * Constructor for creating a new DelayedTask.
     *
     * @param runnable the runnable that will be executed
     * @param delay the time interval before the runnable is executed (in milliseconds)
     */
    DelayedTask(Runnable runnable, long delay) {
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable may not be null");
        }

        // Zero is allowed and means the task is due immediately.
        if (delay < 0) {
            throw new IllegalArgumentException("time has to be a positive value");
        }

        this.runnable = runnable;
        // Uses nanoTime, so the trigger time is unaffected by wall-clock changes; for example, a
        // delay of 250 ms adds 250,000,000 ns.
        this.triggerTime = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(delay);
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // The result is negative once the trigger time has passed, which marks the task as due.
        return unit.convert(triggerTime - System.nanoTime(), TimeUnit.NANOSECONDS);
    }

    @Override
    public int compareTo(Delayed another) {
        // Equal tasks compare as 0 so the ordering agrees with equals.
        if (equals(another)) {
            return 0;
        }

        // Only DelayedTask instances can be compared; any other Delayed throws ClassCastException.
        DelayedTask anotherTask = (DelayedTask) another;
        // Earlier trigger times sort first, so the queue head is always the next task due.
        return triggerTime < anotherTask.triggerTime ? -1 : triggerTime > anotherTask.triggerTime ? 1
                : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DelayedTask) {
            DelayedTask thatTask = (DelayedTask) o;
            // Two submissions of the same runnable differ only if their trigger times differ.
            return thatTask.runnable.equals(this.runnable) &&
                    thatTask.triggerTime == this.triggerTime;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The long trigger time is folded into an int by XORing its high and low halves.
        return runnable.hashCode() * 31 + (int) (triggerTime ^ (triggerTime >>> 32));
    }
}
