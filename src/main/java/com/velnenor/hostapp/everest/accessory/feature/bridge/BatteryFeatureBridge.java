package com.velnenor.hostapp.everest.accessory.feature.bridge;

import android.os.Handler;
import android.os.Looper;

import com.velnenor.smartwear.battery.BatteryController;
import com.velnenor.smartwear.ble.profile.bas.BasProfile;
import com.velnenor.smartwear.ble.profile.bas.BasProfile$BatteryChangeListener;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;

import java.io.IOException;

/**
 * Bridge for battery level.
 */
public class BatteryFeatureBridge implements AccessoryFeatureBridge {

    /** Log tag. */
    private static final Class logTag = BatteryFeatureBridge.class;

    /** Controller which will receive feature state. */
    final BatteryController controller;

    /** Battery service profile. */
    private final BasProfile basProfile;

    /** Controller is enabled. */
    boolean enabled;

    /** Callback handler to ensure callback on UI thread. */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Listener receiving battery level change events. */
    private final BasProfile$BatteryChangeListener batteryChangeListener =
            new BatteryFeatureBridge$BatteryLevelChangeListener(this);

    /**
     * Constructor.
     * @param controller Controller which will receive feature state.
     * @param basProfile BasProfile from which to read battery level
     */
    public BatteryFeatureBridge(final BatteryController controller,
                                final BasProfile basProfile) {
        // The battery change listener is created in a field initializer, so it exists before
        // enable ever registers it.
        this.controller = controller;
        this.basProfile = basProfile;
    }

    @Override
    public final void enable() {
        // Get battery level data monitor
        enabled = true;
        // The read and the listener registration use separate try blocks, so a failed initial read
        // still lets later level changes through.
        try {
            basProfile.requestReadBatteryLevel(new BatteryFeatureBridge$BatteryLevelReadListener(this));
        } catch (IOException e) {
            // Ignore
        }
        try {
            basProfile.registerBatteryLevelListener(batteryChangeListener);
        } catch (IOException e) {
            // Ignore
        }
    }

    @Override
    public final void disable() {
        // Cleared first, so read responses or change events arriving after disable are dropped by
        // the callbacks' enabled check.
        enabled = false;
        basProfile.unregisterBatteryLevelListener(batteryChangeListener);
        // -1 is posted as the "not known" level; it lies within the range that the posted runnable
        // accepts.
        updateController(-1);
    }

    /**
     * Updates the controller with the battery level and ensures the UI thread.
     * @param level battery level
     */
    final void updateController(final int level) {
        // Every controller update is posted to the main looper, so the notifier only ever fires on
        // the UI thread, whatever thread the caller is on.
        handler.post(new BatteryFeatureBridge$UpdateBatteryLevelRunnable(this, level));
    }
}
