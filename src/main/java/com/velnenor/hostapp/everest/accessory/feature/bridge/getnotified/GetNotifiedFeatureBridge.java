/*
 * Connects the phone's notification, call, Do Not Disturb and Get Notified state to the
 * accessory's notification, event, DND and mode BLE profiles. The constructor stores collaborators
 * and creates the feature state and filter; enable wires the listeners, reads the accessory mode,
 * registers for button and mode events and pushes the DND setting, and disable removes these and
 * stops call listening. Every listener class here holds a back-reference to the bridge and reads
 * or writes its package-private fields, so they all share one state. IOExceptions from profile
 * requests are swallowed, so a send that cannot be made is dropped silently.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.getnotified;

import android.preference.PreferenceManager;

import com.velnenor.smartwear.battery.BatteryController;
import com.velnenor.smartwear.battery.BatteryLowLevelListener;
import com.velnenor.smartwear.ble.profile.ahs.AhsDndProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsModeProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsNotificationProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsDndSetting;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;
import com.velnenor.smartwear.ble.values.characteristic.ahs.notification.AhsNotification;
import com.velnenor.smartwear.call.CallController;
import com.velnenor.smartwear.call.IncomingCallStatusProvider;
import com.velnenor.smartwear.donotdisturb.DoNotDisturbController;
import com.velnenor.smartwear.donotdisturb.DoNotDisturbTempControllerProvider;
import com.velnenor.smartwear.donotdisturb.DoNotDisturbTime;
import com.velnenor.smartwear.getnotified.GetNotifiedController;
import com.velnenor.smartwear.getnotified.GetNotifiedNotificationProvider;
import com.velnenor.smartwear.getnotified.GetNotifiedSettings;
import com.velnenor.smartwear.getnotified.GetNotifiedSettings$SettingsChangeListener;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;
import com.velnenor.smartwear.hostapp.utils.ChangeListener;
import com.velnenor.smartwear.notification.NotificationController;

import java.io.IOException;
import java.util.HashSet;

/**
 * This class manage the interaction between the accessory and the "Get Notified" feature.
 **/
public class GetNotifiedFeatureBridge implements DoNotDisturbTempControllerProvider,
        GetNotifiedNotificationProvider, AccessoryFeatureBridge {

    private static final Class logClass = GetNotifiedFeatureBridge.class;

    private final BatteryController batteryController;
    final GetNotifiedController getNotifiedController;
    final CallController callController;
    final AnalyticsController analyticsController;

    private final DoNotDisturbController doNotDisturbController;
    private final NotificationController notificationController;

    private final AhsNotificationProfile notificationProfile;
    private final AhsEventProfile eventProfile;
    private final AhsDndProfile dndProfile;
    private final AhsModeProfile modeProfile;

    /**
     * Holds notifiedIds, the ids already sent or held back; NotificationsChangeListener adds,
     * expires and prunes them and NotificationRemovedListener removes them.
     */
    final NotificationFilter notificationFilter;
    final GetNotifiedNotificationPatterns notificationPatterns;

    /**
     * Shared with the listeners for the filter level, the current call status and the accessory
     * mode; created once in the constructor.
     */
    GetNotifiedFeatureState featureState;
    /**
     * Id of the phone notification last sent, compared by NotificationRemovedListener against
     * removed ids; it is 0 until the first send.
     */
    long lastNotificationId;

    /**
     * While true, notifications are sent without LED patterns; reset in enable and then updated by
     * BatteryLowListener.
     */
    boolean batteryLow = false;

    /**
     * Listener instances are made once per bridge, so the objects added in enable are the same
     * ones removed in disable.
     */
    private final ChangeListener notificationsChangeListener = new NotificationsChangeListener(this);
    private final ChangeListener notificationRemovedListener = new NotificationRemovedListener(this);
    /**
     * Package-private because NotificationRegisteredListener registers it with the call
     * controller, while disable unregisters it here.
     */
    final ChangeListener callStatusListener = new CallStatusListener(this);

    private final ChangeListener dndChangeListener = new DndChangeListener(this);
    private final GetNotifiedSettings$SettingsChangeListener settingsChangeListener =
            new GetNotifiedSettingsListener(this);

    private final AhsEventProfile.EventListener ahsEventListener = new AhsEventListener(this);
    private BatteryLowLevelListener batteryLowLevelListener = new BatteryLowListener(this);

    public GetNotifiedFeatureBridge(BatteryController batteryController,
                                    DoNotDisturbController doNotDisturbController,
                                    NotificationController notificationController,
                                    CallController callController,
                                    GetNotifiedController getNotifiedController,
                                    AhsNotificationProfile notificationProfile,
                                    AhsEventProfile eventProfile,
                                    AhsDndProfile dndProfile,
                                    AhsModeProfile modeProfile,
                                    AnalyticsController analyticsController,
                                    GetNotifiedNotificationPatterns notificationPatterns) {

        this.batteryController = batteryController;
        this.doNotDisturbController = doNotDisturbController;
        this.notificationController = notificationController;
        this.callController = callController;
        this.getNotifiedController = getNotifiedController;
        this.notificationProfile = notificationProfile;
        this.eventProfile = eventProfile;
        this.dndProfile = dndProfile;
        this.modeProfile = modeProfile;
        this.analyticsController = analyticsController;
        this.notificationPatterns = notificationPatterns;

        this.featureState = new GetNotifiedFeatureState(doNotDisturbController,
                this.getNotifiedController);

        this.notificationFilter = new NotificationFilter();
    }

    @Override
    public final void enable() {

        // Select the recommended applications the first time
        if (!this.notificationController.settings.isSelectedAppsInitialized()) {
            final HashSet selectedApplications = new HashSet<>(
                    this.notificationController.settings.getRecommendedApplications());
            this.notificationController.settings.setSelectedApplications(selectedApplications);
            this.notificationController.settings.setSelectedAppsAsInitialized();
        }

        // Cleared before registering so a low flag left over from an earlier session does not
        // suppress LEDs until the first battery callback.
        this.batteryLow = false;
        this.batteryController.registerLowLevelListener(this.batteryLowLevelListener);

        this.notificationController.notificationsChangeNotifier
                .addListener(this.notificationsChangeListener);
        this.notificationController.notificationRemovedNotifier
                .addListener(this.notificationRemovedListener);

        this.doNotDisturbController.registerListener(this.dndChangeListener);
        this.getNotifiedController.registerChangeListener(this.settingsChangeListener);
        this.getNotifiedController.setGetNotifiedAvailable(true);

        // started and refreshDoNotDisturb here pair with clearing started and cleanScheduledTask
        // in disable.
        this.doNotDisturbController.started = true;
        this.doNotDisturbController.refreshDoNotDisturb();
        PreferenceManager.getDefaultSharedPreferences(this.doNotDisturbController.context)
                .registerOnSharedPreferenceChangeListener(this.doNotDisturbController);

        this.doNotDisturbController.setDoNotDisturbAvailable(true);
        if (this == null) {
            throw new IllegalArgumentException("controllerProvider == null");
        }
        this.doNotDisturbController.tempControllerProvider = this;

        try {
            // The mode is read once here and stored by ReadModeResponseListener; later changes
            // arrive as MODE events.
            this.modeProfile.requestReadAccessoryMode(new ReadModeResponseListener(this));
        } catch (IOException e) {
            // Request could not be sent; ignored
        }

        try {
            // Only the BUTTON registration carries a response listener, and its confirmation is
            // what starts call listening and sets the notification provider, so call handling
            // waits on the accessory accepting this subscription.
            this.eventProfile.registerEventListener(new NotificationRegisteredListener(this),
                    AhsEvent.Code.BUTTON, this.ahsEventListener);
        } catch (IOException e) {
            // Request could not be sent; ignored
        }

        try {
            // MODE passes no response listener, so nothing follows its confirmation; both codes
            // share one AhsEventListener that switches on the event code.
            this.eventProfile.registerEventListener(null, AhsEvent.Code.MODE,
                    this.ahsEventListener);
        } catch (IOException e) {
            // Request could not be sent; ignored
        }

        sendDndSettingsToAccessory();
    }

    @Override
    public final void disable() {
        this.batteryController.unregisterLowLevelListener(this.batteryLowLevelListener);

        this.eventProfile.unregisterEventListener(AhsEvent.Code.BUTTON, this.ahsEventListener);
        this.eventProfile.unregisterEventListener(AhsEvent.Code.MODE, this.ahsEventListener);

        this.notificationController.notificationsChangeNotifier
                .removeListener(this.notificationsChangeListener);
        this.notificationController.notificationRemovedNotifier
                .removeListener(this.notificationRemovedListener);

        this.doNotDisturbController.unregisterListener(this.dndChangeListener);
        this.getNotifiedController.setGetNotifiedAvailable(false);
        this.getNotifiedController.unregisterChangeListener(this.settingsChangeListener);
        this.doNotDisturbController.setDoNotDisturbAvailable(false);

        this.doNotDisturbController.started = false;
        this.doNotDisturbController.cleanScheduledTask();
        PreferenceManager.getDefaultSharedPreferences(this.doNotDisturbController.context)
                .unregisterOnSharedPreferenceChangeListener(this.doNotDisturbController);

        // This listener was registered by NotificationRegisteredListener rather than by enable.
        this.callController.unregisterListener(this.callStatusListener);

        // The provider's call controller reference is cleared and the stop is posted to its
        // handler, so the stop runs on that handler's thread.
        final IncomingCallStatusProvider incomingCallStatusProvider =
                this.callController.statusProvider;
        incomingCallStatusProvider.callController = null;
        incomingCallStatusProvider.handler.post(
                new IncomingCallStatusProvider.StopListeningRunnable(
                        incomingCallStatusProvider));
        // The ringer silencer restores the previous ringer mode, as CallStatusListener also does
        // when an incoming call ends.
        this.callController.ringSilencer.restorePreviousRingerMode();
    }

    /**
     * These three each write one fixed pattern: default, incoming call or silent; the silent one
     * is what CallStatusListener and NotificationRemovedListener use to stop an ongoing accessory
     * notification.
     */
    @Override
    public final void sendNotification() {
        requestWriteNotification(this.notificationPatterns.defaultPattern);
    }

    @Override
    public final void sendCallNotification() {
        requestWriteNotification(this.notificationPatterns.incomingCallPattern);
    }

    @Override
    public final void cancelAllNotifications() {
        requestWriteNotification(this.notificationPatterns.silentPattern);
    }

    @Override
    public final void pauseDoNotDisturb() {
        // Writes the same all-off setting (second flag false, all times zero) that
        // sendDndSettingsToAccessory sends when either switch is off; restoreDoNotDisturb rebuilds
        // the real one.
        final AhsDndSetting dndSetting = new AhsDndSetting(false, false, 0, 0, 0, 0);
        try {
            this.dndProfile.requestWriteDndSetting(new DndPauseResponseListener(
                    this, dndSetting), dndSetting);
        } catch (IOException e) {
            // Request could not be sent; ignored
        }
    }

    @Override
    public final void restoreDoNotDisturb() {
        sendDndSettingsToAccessory();
    }

    /**
     * Rereads both switches on every call instead of caching them, so enable, restoreDoNotDisturb
     * and both setting listeners send the state at call time.
     */
    final void sendDndSettingsToAccessory() {

        final AhsDndSetting dndSetting;
        final boolean isGetNotifiedEnabled = this.getNotifiedController.isGetNotifiedEnabled();
        final boolean isDoNotDisturbEnabled = this.doNotDisturbController.isDoNotDisturbEnabled();

        // The real window is sent only when both are on: feature on with DND from 22:00 to 07:00
        // gives (false, true, 22, 0, 7, 0), and either switch off gives the zeroed setting.
        if (isGetNotifiedEnabled && isDoNotDisturbEnabled) {

            final DoNotDisturbTime dndTime = this.doNotDisturbController.getTime();
            dndSetting = new AhsDndSetting(false, true, dndTime.startHour, dndTime.startMinute,
                    dndTime.endHour, dndTime.endMinute);

        } else {
            dndSetting = new AhsDndSetting(false, false, 0, 0, 0, 0);
        }

        try {
            this.dndProfile.requestWriteDndSetting(new DndSendResponseListener(this, dndSetting),
                    dndSetting);
        } catch (IOException e) {
            // Request could not be sent; ignored
        }
    }

    /**
     * Every notification write passes through here with a fresh NotificationWriteResponseListener;
     * on IOException the write is dropped without retry.
     */
    final void requestWriteNotification(AhsNotification ahsNotification) {
        try {
            this.notificationProfile.requestWriteNotification(
                    new NotificationWriteResponseListener(this), ahsNotification);
        } catch (IOException e) {
            // Request could not be sent; ignored
        }
    }
}
