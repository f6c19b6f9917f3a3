package com.velnenor.hostapp.everest.thirdparty;

import android.os.Handler;
import android.os.Looper;

import com.velnenor.smartwear.ble.controller.connection.ConnectionController;
import com.velnenor.smartwear.ble.controller.connection.ConnectionStateChangeListener;
import com.velnenor.smartwear.hostapp.utils.ChangeListener;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

import java.util.concurrent.TimeUnit;

/**
 * Controller for enabling third party connections.
 * The controller keeps discoverable mode enabled and the current remaining time.
 * It will call disconnect on the live connection controller upon enabling.
 *
 */
public final class ThirdPartyConnectionController {

    // Discoverable mode is enabled since this time until discoverableTimeoutMillis
    long enabledSinceMillis = 0;
    /**
     * Total length of discoverable mode, 300000 ms.
     */
    static final long discoverableTimeoutMillis = TimeUnit.MINUTES.toMillis(5);
    /**
     * Countdown refresh period, one tick per second.
     */
    static final long tickIntervalMillis = TimeUnit.SECONDS.toMillis(1);

    ChangeNotifier changeNotifier = new ChangeNotifier();
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    ConnectionController connectionController;

    /**
     * Interface definition for a callback to be invoked when
     * {@link ThirdPartyConnectionController} has changed state.
     */
    public interface ThirdPartyConnectionChangeListener
            extends ChangeListener<ThirdPartyConnectionControllerChange> {
    }

    /**
     * Create a new third party connection controller
     *
     * @param connectionController the connection controller to handle connection state change
     */
    public ThirdPartyConnectionController(ConnectionController connectionController) {
        this.connectionController = connectionController;
    }

    /**
     * Get how many milliseconds until the discoverable mode is turned off.
     *
     * @return 0 if disabled, otherwise the milliseconds left of the timeout.
     */
    public long getDiscoverableTimeLeft() {
        // Measured on the monotonic clock, so wall clock changes do not shift the remaining time.
        // The value can be slightly negative between the timeout passing and the next tick.
        return isEnabled() ?
                discoverableTimeoutMillis - (getMillisTime() - enabledSinceMillis)
                : 0;
    }

    /**
     * Enable discoverable mode: disconnect the live connection and start the countdown.
     */
    public void enableDiscoverableMode() {
        // A value of zero means disabled. This relies on the monotonic clock reading above zero at
        // the time of enabling.
        enabledSinceMillis = getMillisTime();
        // The listener is registered before disconnecting so the resulting disconnect event
        // reports ENABLED.
        this.connectionController.registerListener(connectionStateListener);
        this.connectionController.disconnect();
        // Calling this while already enabled restarts the countdown but posts a second ticker,
        // which then runs alongside the first.
        mainHandler.post(timeUpdateRunnable);
    }

    /**
     * Disable discoverable mode
     */
    public void cancel() {
        // Clearing the start time first makes isEnabled false before any listener runs.
        enabledSinceMillis = 0;
        this.connectionController.unregisterListener(connectionStateListener);
        mainHandler.removeCallbacks(timeUpdateRunnable);
        // Reconnecting and the DISABLED notification are posted to the main thread, so they happen
        // after the current tick or click has returned.
        mainHandler.post(disableRunnable);
    }

    /**
     * @return true if discoverable mode triggered via {@link
     * #enableDiscoverableMode()} is enabled.
     */
    public boolean isEnabled() {
        return enabledSinceMillis > 0;
    }

    static long getMillisTime() {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
    }

    /**
     * Register a listener to get notified whenever
     * {@link ThirdPartyConnectionController} changes state.
     *
     * @param listener the listener to register.
     */
    public void registerListener(ThirdPartyConnectionChangeListener listener) {
        changeNotifier.addListener(listener);
    }

    /**
     * Unregister a previously registered listener, so that it will no longer
     * get notified of {@link ThirdPartyConnectionController} state changes.
     *
     * @param listener the listener to unregister.
     */
    public void unregisterListener(ThirdPartyConnectionChangeListener listener) {
        changeNotifier.removeListener(listener);
    }

    /**
     * Listen to connection/disconnection events while discoverable mode is enabled.
     */
    final ConnectionStateChangeListener connectionStateListener = new ConnectionStateChangeListener() {
        @Override
        public void onChange(Boolean connected) {
            // Reports ENABLED only once the link is actually down; later connect events report
            // nothing.
            if (isEnabled() && !ThirdPartyConnectionController.this.connectionController.isConnected()) {
                // Discoverable mode is active while disconnected: tell the listeners
                changeNotifier.notifyChange(ThirdPartyConnectionControllerChange.ENABLED);
            }
        }
    };

    private final Runnable disableRunnable = new Runnable() {
        @Override
        public void run() {
            ThirdPartyConnectionController.this.connectionController.connect();
            changeNotifier.notifyChange(ThirdPartyConnectionControllerChange.DISABLED);
        }
    };

    final Runnable timeUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            changeNotifier.notifyChange(ThirdPartyConnectionControllerChange.TIME_UPDATED);

            // Once the full timeout has passed, cancel clears the state, so the check below stops
            // further ticks.
            if (getMillisTime() - enabledSinceMillis >= discoverableTimeoutMillis) {
                cancel();
            }

            if (isEnabled()) {
                // A tick that is not the last one notifies TIME_UPDATED twice.
                changeNotifier.notifyChange(ThirdPartyConnectionControllerChange.TIME_UPDATED);
                mainHandler.postDelayed(this, tickIntervalMillis);
            }
        }
    };
}
