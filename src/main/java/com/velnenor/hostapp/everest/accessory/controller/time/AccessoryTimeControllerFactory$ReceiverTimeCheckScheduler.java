/*
 * Adapts the time-check scheduling interface onto static methods of DateTimeChangeReceiver,
 * forwarding the stored context on each call. Both calls map one-to-one with no checks of their
 * own, so how repeated schedules or an unscheduled deschedule behave rests on the receiver.
 */
package com.velnenor.hostapp.everest.accessory.controller.time;

import android.content.Context;

import com.velnenor.hostapp.everest.accessory.feature.bridge.time.AccessoryTimeCheckScheduler;
import com.velnenor.hostapp.everest.accessory.receiver.time.DateTimeChangeReceiver;

/**
 * Scheduler of accessory time checks through the DateTimeChangeReceiver.
 */
public final class AccessoryTimeControllerFactory$ReceiverTimeCheckScheduler implements AccessoryTimeCheckScheduler {
    /**
     * Kept to pass to DateTimeChangeReceiver on each schedule and deschedule call.
     */
    final Context context;

    public AccessoryTimeControllerFactory$ReceiverTimeCheckScheduler(final Context context) {
        // The context is kept as given; no application context is taken from it here.
        this.context = context;
    }

    @Override
    public final void scheduleTimeCheck() {
        // Scheduling is delegated to the static DateTimeChangeReceiver helper, so this class holds
        // no state beyond the context.
        DateTimeChangeReceiver.scheduleTimeCheck(context);
    }

    @Override
    public final void descheduleTimeCheck() {
        // Uses the same stored context as scheduleTimeCheck, so both calls address the receiver
        // through one context.
        DateTimeChangeReceiver.descheduleTimeCheck(context);
    }
}
