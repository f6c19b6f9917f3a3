/*
 * Keeps the accessory's link loss alert level in step with the Out Of Range and Get Notified
 * settings. enable() writes the current level once and then registers a listener on each
 * controller; every relevant change recomputes the level with getAlertLevel() and sends it through
 * requestWriteAlertLevel(). The level is derived fresh from three flags each time: Get Notified on
 * or off, the out-of-range alert switch, and low vibration. disable() removes both listeners.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.profile.lls.LlsProfile;
import com.velnenor.smartwear.ble.values.characteristic.lls.LlsAlertLevel;
import com.velnenor.smartwear.getnotified.GetNotifiedController;
import com.velnenor.smartwear.getnotified.GetNotifiedSettings;
import com.velnenor.smartwear.getnotified.GetNotifiedSettings$Setting;
import com.velnenor.smartwear.getnotified.GetNotifiedSettings$SettingsChangeListener;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;
import com.velnenor.smartwear.outofrange.OutOfRangeController;
import com.velnenor.smartwear.outofrange.OutOfRangeSettings;
import com.velnenor.smartwear.outofrange.OutOfRangeSettings$OnIsAlertEnabledChangeListener;

import java.io.IOException;

/**
 * Bridges the OutOfRange Feature with the LLS profile.
 */
public class OutOfRangeFeatureBridge implements AccessoryFeatureBridge {

    private static final Class logClass = OutOfRangeFeatureBridge.class;

    private final OutOfRangeController outOfRangeController;
    private final GetNotifiedController getNotifiedController;
    private final LlsProfile llsProfile;

    /** Constructor, injecting {@link OutOfRangeController} and {@link GetNotifiedController}
     * into this bridge, that act as the sources for alert level changes.
     *
     * @param outOfRangeController controller which holds out of range status
     * @param getNotifiedController controller which holds get notified notifications status
     * @param llsProfile profile which receives the alert level commands
     */
    public OutOfRangeFeatureBridge(
            OutOfRangeController outOfRangeController,
            GetNotifiedController getNotifiedController,
            LlsProfile llsProfile) {
        this.outOfRangeController = outOfRangeController;
        this.getNotifiedController = getNotifiedController;
        this.llsProfile = llsProfile;
    }

    private final OutOfRangeSettings$OnIsAlertEnabledChangeListener alertEnabledListener =
            new OutOfRangeSettings$OnIsAlertEnabledChangeListener() {
        @Override
        public final void onChange(Object changedSetting) {
            // Any out-of-range alert change recomputes the whole level, because the result also
            // depends on Get Notified state, not just the changed setting.
            requestWriteAlertLevel(getAlertLevel());
        }
    };

    private final GetNotifiedSettings$SettingsChangeListener getNotifiedSettingsListener =
            new GetNotifiedSettings$SettingsChangeListener() {
                @Override
                public final void onChange(Object changedSetting) {
                    // The cast expects Get Notified changes to be GetNotifiedSettings$Setting
                    // values; only FEATURE_ON_OFF and LOW_VIBRATION affect the level, so other
                    // settings are ignored.
                    if ((GetNotifiedSettings$Setting) changedSetting
                            == GetNotifiedSettings$Setting.FEATURE_ON_OFF) {
                        requestWriteAlertLevel(getAlertLevel());
                    } else if ((GetNotifiedSettings$Setting) changedSetting
                            == GetNotifiedSettings$Setting.LOW_VIBRATION) {
                        requestWriteAlertLevel(getAlertLevel());
                    }

                }
            };

    @Override
    public final void enable() {
        // Writing before registering lets the accessory match the current settings even if no
        // change is ever reported.
        requestWriteAlertLevel(getAlertLevel());
        outOfRangeController.registerListener(alertEnabledListener);
        getNotifiedController.registerChangeListener(getNotifiedSettingsListener);
    }

    @Override
    public final void disable() {
        // No level is written here, so the accessory keeps whatever level was last sent.
        outOfRangeController.unregisterListener(alertEnabledListener);
        getNotifiedController.unregisterChangeListener(getNotifiedSettingsListener);
    }

    /**
     * Get Notified being off overrides everything. For example, Get Notified on, alert enabled and
     * low vibration on gives MILD_ALERT; turning low vibration off gives HIGH_ALERT; turning the
     * alert off or Get Notified off gives NO_ALERT.
     */
    final LlsAlertLevel.Level getAlertLevel() {
        if (!getNotifiedController.isGetNotifiedEnabled()) {
            return LlsAlertLevel.Level.NO_ALERT;
        } else if (outOfRangeController.isAlertEnabled()) {
            if (getNotifiedController.isLowVibrationEnabled()) {
                return LlsAlertLevel.Level.MILD_ALERT;
            } else {
                return LlsAlertLevel.Level.HIGH_ALERT;
            }
        } else {
            return LlsAlertLevel.Level.NO_ALERT;
        }
    }

    final void requestWriteAlertLevel(final LlsAlertLevel.Level level) {
        /* Create write request and set new alert level. */

        /* Send the value to LLS. */
        try {
            // Neither a failed response nor an IOException changes any state or triggers a retry;
            // the level is only sent again on the next enable() or relevant setting change.
            llsProfile.requestWriteAlertLevel(new WriteRequestResponseListener() {
                @Override
                public final void onResponse(boolean success) {
                    if (success) {
                    } else {
                    }
                }
            }, level);
        } catch (IOException e) {
        }
    }
}
