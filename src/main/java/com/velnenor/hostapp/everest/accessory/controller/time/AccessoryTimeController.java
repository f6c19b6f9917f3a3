package com.velnenor.hostapp.everest.accessory.controller.time;

import android.os.SystemClock;

import com.velnenor.hostapp.everest.accessory.feature.bridge.time.AccessoryTimeCheckScheduler;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;
import com.velnenor.smartwear.hostapp.utils.StickyChangeNotifier;

import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Controller keeping track of the accessory time.
 */
public class AccessoryTimeController {

    private static final Class logTag = AccessoryTimeController.class;

    /**
     * Interval between time checks.
     */
    public static final long readTimeInterval = TimeUnit.HOURS.toMillis(12);

    /**
     * Notifier of time updates.
     */
    public final ChangeNotifier timeNotifier = new StickyChangeNotifier();

    /**
     * Accessory time provider instance.
     */
    public AccessoryTimeProvider timeProvider;

    /**
     * Scheduler of accessory time checks.
     */
    public final AccessoryTimeCheckScheduler timeCheckScheduler;

    /**
     * A cached storage for the last value of the Accessory time.
     */
    AccessoryTime accessoryTime = new AccessoryTime();

    /**
     * Object holding metadata from the last requested accessory time sync.
     */
    public LastUpdateTime lastUpdateTime = new LastUpdateTime();

    /**
     * True when accessory time updates can be requested; otherwise requests fail directly.
     */
    public boolean accessoryTimeAvailable;

    /**
     * Listener that will be notified when the accessory read a new time.
     */
    public final AccessoryReadTimeListener readTimeListener = new AccessoryReadTimeListener() {
        @Override
        public void onChange(final AccessoryTime value) {
            // The notifier is updated before the cache, so a listener reading accessoryTime during
            // onChange still sees the previous value.
            timeNotifier.notifyChange(value);
            accessoryTime = value;
        }
    };

    public AccessoryTimeController(final AccessoryTimeCheckScheduler timeCheckScheduler) {
        // Publishes the -1 placeholder at once so sticky listeners that register early get a value
        // before any read.
        timeNotifier.notifyChange(accessoryTime);
        this.timeCheckScheduler = timeCheckScheduler;
    }

    /**
     * Start an update to the accessory time.
     *
     * @param listener Listener that is called when the time update is done, either success or not
     */
    public final void requestUpdateAccessoryTime(final AccessoryUpdateTimeListener listener) {
        // The listener is called synchronously with false, without touching the provider or
        // lastUpdateTime.
        if (!accessoryTimeAvailable) {
            listener.onTimeUpdated(false);
        } else {
            // timeProvider must be set here; when it is null this throws, and providerCheck states
            // that rule.
            timeProvider.requestUpdateAccessoryTime(new AccessoryUpdateTimeListener() {
                @Override
                public void onTimeUpdated(final boolean success) {
                    if (success) {
                        // Metadata is captured only on success, when the callback runs, not when
                        // the request was made.
                        lastUpdateTime.timeZoneId = TimeZone.getDefault().getID();
                        lastUpdateTime.inDaylightTime = TimeZone.getDefault()
                                .inDaylightTime(new Date());
                        // elapsedRealtime counts from boot, so it is not affected by wall-clock or
                        // time zone changes.
                        lastUpdateTime.elapsedRealtime = SystemClock.elapsedRealtime();
                    }
                    listener.onTimeUpdated(success);
                }
            });
        }
    }

    /**
     * Throws IllegalStateException when timeProvider has not been set yet; returns quietly
     * otherwise.
     */
    public final void providerCheck() {
        if (timeProvider == null) {
            throw new IllegalStateException(
                    "This method cannot be used until the time provider has been set");
        }
    }
}
