package com.velnenor.hostapp.everest.accessory.feature.bridge;

import android.os.Handler;
import android.os.Looper;

import com.velnenor.hostapp.everest.accessory.feature.bridge.getnotified.GetNotifiedNotificationPatterns;
import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.profile.ahs.AhsControlPointProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsNotificationProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPoint;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPointLowVibration;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPointWithValue;
import com.velnenor.smartwear.ble.values.characteristic.ahs.notification.AhsNotification;
import com.velnenor.smartwear.ble.values.characteristic.ahs.notification.AhsNotification$NotificationCategory;
import com.velnenor.smartwear.ble.values.characteristic.ahs.notification.AhsVibrationAction;
import com.velnenor.smartwear.getnotified.GetNotifiedController;
import com.velnenor.smartwear.getnotified.GetNotifiedSettings;
import com.velnenor.smartwear.getnotified.GetNotifiedSettings$Setting;
import com.velnenor.smartwear.getnotified.GetNotifiedSettings$SettingsChangeListener;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpController;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpGeneralSettings;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpGeneralSettings$Setting;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpGeneralSettings$SettingsChangeListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Bridges the Get Notified and Smart Wake Up low vibration settings with the AHS control point.
 */
public class LowVibrationFeatureBridge implements AccessoryFeatureBridge {
    static final Class logClass = LowVibrationFeatureBridge.class;

    /**
     * Two seconds, which is how long the manual Smart Wake Up alarm stays triggered before
     * resetRunnable writes 0 to end it.
     */
    static final int DELAY_MS = (int)TimeUnit.SECONDS.toMillis(2l);

    private final GetNotifiedController getNotifiedController;
    private final SmartWakeUpController smartWakeUpController;
    final AhsControlPointProfile controlPointProfile;
    final AhsNotificationProfile notificationProfile;
    final GetNotifiedNotificationPatterns notificationPatterns;

    /** Constructor, injecting {@link GetNotifiedController} and {@link SmartWakeUpController}
     * into this bridge, that act as the sources for low vibration changes.
     *
     * @param getNotifiedController controller which uses the low vibration setting
     * @param smartWakeUpController controller which uses the low vibration setting
     * @param ahsControlPointProfile profile which receives the low vibration commands
     * @param ahsNotificationProfile profile which receives the default notification pattern
     *                               after a Get Notified low vibration change
     * @param notificationPatterns source of the default notification vibration pattern
     */
    public LowVibrationFeatureBridge(
            GetNotifiedController getNotifiedController,
            SmartWakeUpController smartWakeUpController,
            AhsControlPointProfile ahsControlPointProfile,
            AhsNotificationProfile ahsNotificationProfile,
            GetNotifiedNotificationPatterns notificationPatterns) {
        this.getNotifiedController = getNotifiedController;
        this.smartWakeUpController = smartWakeUpController;
        this.controlPointProfile = ahsControlPointProfile;
        this.notificationProfile = ahsNotificationProfile;
        this.notificationPatterns = notificationPatterns;
    }

    /* Listener of changes in the low vibration setting (general settings) in Smart Wake Up. Changes
     * in low vibration are written to the AHS control point. */
    private final SmartWakeUpGeneralSettings$SettingsChangeListener generalSettingsListener =
            new SmartWakeUpGeneralSettings$SettingsChangeListener() {
                @Override
                public final void onChange(Object changedSetting) {
                    // The cast assumes every change reported by these settings is a
                    // SmartWakeUpGeneralSettings$Setting; another type throws ClassCastException.
                    if ((SmartWakeUpGeneralSettings$Setting) changedSetting
                            == SmartWakeUpGeneralSettings$Setting.LOW_VIBRATION_CHANGED) {
                        requestWriteLowVibration(smartWakeUpLowVibrationListener);
                    }
                }
            };

    /* Listener of changes in the low vibration setting in Get Notified.
     * Changes in low vibration are written to the AHS control point. */
    private final GetNotifiedSettings$SettingsChangeListener getNotifiedSettingsListener =
            new GetNotifiedSettings$SettingsChangeListener() {
        @Override
        public final void onChange(Object changedSetting) {
            if ((GetNotifiedSettings$Setting) changedSetting
                    == GetNotifiedSettings$Setting.LOW_VIBRATION) {
                requestWriteLowVibration(getNotifiedLowVibrationListener);
            }
        }
    };

    @Override
    public final void enable() {
        // Pushes the current settings once on enable with no follow-up, because listeners only
        // report later changes.
        requestWriteLowVibration(noOpListener);
        smartWakeUpController.registerSettingsChangeListener(generalSettingsListener);
        getNotifiedController.registerChangeListener(getNotifiedSettingsListener);
    }

    @Override
    public final void disable() {
        smartWakeUpController.unregisterSettingsChangeListener(generalSettingsListener);
        getNotifiedController.unregisterChangeListener(getNotifiedSettingsListener);
        // Drops a pending reset so no command reaches the accessory after the bridge is disabled;
        // an alarm already triggered is then not reset by this bridge.
        handler.removeCallbacks(resetRunnable);
    }

    //-----------------------------------------------------------------------------------------    //
    // Low vibration for Get Notified feature                                                      //
    //-----------------------------------------------------------------------------------------    //

    final WriteRequestResponseListener noOpListener = new WriteRequestResponseListener() {
                @Override
                public final void onResponse(boolean success) {
                }
            };

    /**
     * After a successful Get Notified low vibration write, plays the default notification pattern
     * so the new strength is felt. Nothing happens when the control point write fails.
     */
    final WriteRequestResponseListener getNotifiedLowVibrationListener =
            new WriteRequestResponseListener() {
        @Override
        public final void onResponse(boolean success) {
            if (!success) {
                return;
            }

            AhsVibrationAction vibration =
                    notificationPatterns.getDefaultNotificationVibrationPattern();
            try {
                notificationProfile.requestWriteNotification(
                        new WriteRequestResponseListener() {
                            @Override
                            public final void onResponse(boolean success) {
                                if (!success) {
                                } else {
                                }
                            }
                        },
                        new AhsNotification(
                                AhsNotification$NotificationCategory.GENERAL_NOTIFICATION,
                                vibration,
                                null));
            } catch (IOException e) {
            }
        }
    };

    //-----------------------------------------------------------------------------------------    //
    // Low vibration for Smart Wake Up feature                                                     //
    //-----------------------------------------------------------------------------------------    //

    final WriteRequestResponseListener smartWakeUpLowVibrationListener =
            new WriteRequestResponseListener() {
        @Override
        public final void onResponse(boolean success) {
            if (!success) {
                return;
            }

            try {
                // Writes 1 to start a manual Smart Wake Up alarm so the new vibration strength is
                // felt; scheduleResetListener later stops it with 0.
                AhsControlPointWithValue cmd = new AhsControlPointWithValue(
                        AhsControlPoint.CommandCode.TRIGGER_MANUAL_SWU_ALARM, 1);
                controlPointProfile.requestWriteControlPointCommand(scheduleResetListener, cmd);
            } catch (IOException e) {
            }
        }
    };

    /**
     * Schedules the reset only after the trigger write succeeded, so a failed trigger never posts
     * a reset for an alarm that did not start.
     */
    final WriteRequestResponseListener scheduleResetListener = new WriteRequestResponseListener() {
        @Override
        public final void onResponse(boolean success) {
            if (!success) {
                return;
            }

            // Posting again before a pending reset runs queues a second callback; disable()
            // removes every pending one.
            handler.postDelayed(resetRunnable, DELAY_MS);
        }
    };

    /**
     * Bound to the main looper, so resetRunnable runs on the main thread whichever thread
     * delivered the write response.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable resetRunnable = new Runnable() {
        @Override
        public final void run() {
            try {
                AhsControlPointWithValue cmd = new AhsControlPointWithValue(
                        AhsControlPoint.CommandCode.TRIGGER_MANUAL_SWU_ALARM, 0);
                controlPointProfile.requestWriteControlPointCommand(noOpListener, cmd);
            } catch (IOException e) {
            }
        }
    };

    /* Writes the current low vibration settings of Get Notified (general and incoming call)
     * and Smart Wake Up to the AHS control point.
     */
    final void requestWriteLowVibration(WriteRequestResponseListener listener) {

        AhsControlPointLowVibration command = new AhsControlPointLowVibration();
        command.mIsEnabledForGenericNotification =
                getNotifiedController.isLowVibrationEnabled();
        // Incoming call uses the same Get Notified low vibration flag as generic notifications;
        // there is no separate incoming call setting here.
        command.mIsEnabledForIncomingCall =
                getNotifiedController.isLowVibrationEnabled();
        command.mIsEnabledForSmartWakeUp =
                smartWakeUpController.isLowVibrationEnabled();

        try {
            controlPointProfile.requestWriteControlPointCommand(listener, command);
        } catch (IOException e) {
        }
    }
}
