/*
 * Connects inactivity alerts handled on a wearable accessory through AHS BLE profiles with a
 * host-side controller. enable() does its work only while the inactivity timer profile is
 * connected: it registers this object as the alert provider, pushes the alarm list and maximum
 * inactivity time to the accessory, subscribes to two accessory event codes, and starts listening
 * for alarm setting changes, each of which pushes the full configuration again. Accessory events
 * become controller calls for alert events and remaining time. Controller-requested actions become
 * control point writes. disable() withdraws the provider and removes the listeners.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.smartwear.ble.base.profile.NotificationRequestResponseListener;
import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.profile.ahs.AhsControlPointProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile.EventListener;
import com.velnenor.smartwear.ble.profile.ahs.AhsInactivityTimerProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsAlarmRepeat;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPoint;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPointWithValue;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventInactivityAlert;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventInactivityTimeUpdate;
import com.velnenor.smartwear.ble.values.characteristic.ahs.inactivity.AhsInactivityAlert;
import com.velnenor.smartwear.ble.values.characteristic.ahs.inactivity.AhsInactivityTimer;
import com.velnenor.smartwear.getmoving.GetMovingAlertEvent;
import com.velnenor.smartwear.getmoving.GetMovingAlertProvider;
import com.velnenor.smartwear.getmoving.GetMovingController;
import com.velnenor.smartwear.getmoving.settings.InactivityAlarm;
import com.velnenor.smartwear.getmoving.settings.InactivityAlarmChangeListener;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Implementation of the Get Moving feature.
 * <p>Logic for this feature is implemented on the accessory-side and in the AHS profiles.
 * The only thing this class really does is connect the Get Moving feature on the accessory-side
 * with the UI through a {@link GetMovingController}.
 *
 * @see AhsInactivityTimerProfile
 */
public class GetMovingFeatureBridge implements GetMovingAlertProvider, AccessoryFeatureBridge {

    private static final Class logTag = GetMovingFeatureBridge.class;

    /**
     * Shared by the listeners and the background push: it receives alert events and remaining
     * time, and supplies the alarms and maximum inactivity time that are sent.
     */
    final GetMovingController controller;
    
    /**
     * Its connection state decides whether enable() does anything, and it receives the assembled
     * timer configuration.
     */
    final AhsInactivityTimerProfile inactivityTimerProfile;
    
    private final AhsEventProfile eventProfile;

    private final AhsControlPointProfile controlPointProfile;

    /* GATT actions for enabling alerts are executed on a dedicated thread */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Registered with the controller at the end of enable(). Any reported settings change re-sends
     * the whole configuration, not only the changed alarm, and the argument passed in is not used.
     */
    private final InactivityAlarmChangeListener inactivityAlarmChangeListener =
            new InactivityAlarmChangeListener() {
                @Override
                public void onChange(Object service) {
                    sendEnableAlertsToAccessory();
                }
            };

    /**
     * Registered only under INACTIVITY_ALERT, which is why the cast to AhsEventInactivityAlert
     * below is expected to hold.
     */
    private final EventListener<AhsEvent> alertEventListener = new EventListener<AhsEvent>() {
        @Override
        public void onChange(AhsEvent value) {
            AhsEventInactivityAlert ev = (AhsEventInactivityAlert) value;
            GetMovingAlertEvent event = null;

            switch (ev.type) {
                case ALERTING:
                    event = GetMovingAlertEvent.FIRED;
                    break;
                case DISMISSED_BY_ACTIVITY:
                    event = GetMovingAlertEvent.DISMISSED_BY_ACTIVITY;
                    break;
                case RESET:
                    event = GetMovingAlertEvent.RESET;
                    break;
                // Any other alert type leaves event null, so nothing is posted to the controller.
                default:
            }

            if (event != null) {
                controller.postAlertEvent(event);
            }
        }
    };

    /**
     * Registered only under INACTIVITY_TIME_UPDATE, and passes the accessory's remaining time
     * straight to the controller without conversion.
     */
    private final EventListener<AhsEvent> timeUpdateEventListener = new EventListener<AhsEvent>() {
        @Override
        public void onChange(AhsEvent value) {
            AhsEventInactivityTimeUpdate ev = (AhsEventInactivityTimeUpdate) value;
            controller.postRemainingTime(ev.remainingTime);
        }
    };
    
    /**
     * Creates GetMoving feature
     * @param controller Controller connecting this feature with Ui-part
     * @param inactivityTimerProfile AHS inactivity timer profile to use
     * @param eventProfile AHS event profile to use
     * @param controlPointProfile AHS control point profile to use
     */
    public GetMovingFeatureBridge(
            GetMovingController controller,
            AhsInactivityTimerProfile inactivityTimerProfile,
            AhsEventProfile eventProfile,
            AhsControlPointProfile controlPointProfile) {
        this.controller = controller;
        this.inactivityTimerProfile = inactivityTimerProfile;
        this.eventProfile = eventProfile;
        this.controlPointProfile = controlPointProfile;
    }

    @Override
    public final void enable() {
        // When the profile is not connected, enable() registers nothing and posts no provider, so
        // a later call is needed once the profile connects.
        if (inactivityTimerProfile.isProfileConnected()) {

            this.controller.postAlertProvider(this);

            // Returns at once because the write is queued on the executor, so the configuration
            // may reach the accessory after the event listeners below are registered.
            sendEnableAlertsToAccessory();

            // A failed registration here does not stop the time-update registration that follows.
            try {
                eventProfile.registerEventListener(
                        new NotificationRequestResponseListener() {
                            @Override
                            public void onNotificationRegistered() {
                            }
                        }, AhsEvent.Code.INACTIVITY_ALERT, alertEventListener);
            } catch(IOException ex) {
            }
            try {
                eventProfile.registerEventListener(
                        new NotificationRequestResponseListener() {
                            @Override
                            public void onNotificationRegistered() {
                            }
                        }, AhsEvent.Code.INACTIVITY_TIME_UPDATE, timeUpdateEventListener);
            } catch(IOException ex) {
            }

            // Added last, so settings changes only cause re-sends after the first configuration
            // has been queued.
            controller.registerChangeListener(inactivityAlarmChangeListener);
        }
    }

    @Override
    public final void disable() {

        // Runs whether or not the profile is connected or enable() registered anything; posting
        // null withdraws this object as the alert provider.
        this.controller.postAlertProvider(null);

        controller.unregisterChangeListener(inactivityAlarmChangeListener);

        eventProfile.unregisterEventListener(AhsEvent.Code.INACTIVITY_ALERT, alertEventListener);
        
        eventProfile.unregisterEventListener(AhsEvent.Code.INACTIVITY_TIME_UPDATE,
                timeUpdateEventListener);

    }

    @Override
    public final void enableRemainingTimeUpdates() {
        // Writes ENABLE_DISABLE_INACTIVITY_UPDATES with value 1, while
        // disableRemainingTimeUpdates() sends the same command with 0.
        sendTimeUpdateEnable(true);
    }

    @Override
    public final void disableRemainingTimeUpdates() {
        sendTimeUpdateEnable(false);
    }

    @Override
    public final void triggerManualAlert() {
        sendManualAlert(true);
    }

    @Override
    public final void dismissManualAlert() {
        sendManualAlert(false);
    }

    /**
     * The flag is encoded as the command value: triggerManualAlert() sends
     * TRIGGER_MANUAL_INACTIVITY_ALERT with 1, and dismissManualAlert() sends it with 0.
     */
    private void sendManualAlert(boolean enable){

        final AhsControlPointWithValue value = new AhsControlPointWithValue(
                AhsControlPoint.CommandCode.TRIGGER_MANUAL_INACTIVITY_ALERT, enable ? 1 : 0);

        try {
            controlPointProfile.requestWriteControlPointCommand(
                    new WriteRequestResponseListener() {
                        @Override
                        public void onResponse(boolean success) {
                        }
                    },
                    value);
        } catch (IOException ex) {
        }
    }

    private void sendTimeUpdateEnable(boolean enable) {
        final AhsControlPointWithValue value = new AhsControlPointWithValue(
                AhsControlPoint.CommandCode.ENABLE_DISABLE_INACTIVITY_UPDATES, enable ? 1 : 0);

        try {
            controlPointProfile.requestWriteControlPointCommand(
                    new WriteRequestResponseListener() {
                        @Override
                        public void onResponse(boolean success) {
                        }
                    },
                    value);
        } catch (IOException ex) {
        }
    }

    /**
     * Returns null in two cases, a disabled alarm and a BleSerializationFailedException from the
     * AhsInactivityAlert constructor, so callers must filter out nulls.
     */
    static AhsInactivityAlert convertToAhs(InactivityAlarm embeddedAlarm) {
        
        if(!embeddedAlarm.enabled) {
            return null;
        }
        
        // Copies the weekly repeat flag for each of the seven days, keyed by the Calendar day
        // constants on both sides.
        AhsAlarmRepeat repeat = new AhsAlarmRepeat();
        repeat.setRepeatOnDay(Calendar.MONDAY, embeddedAlarm.getWeeklyRepeat(Calendar.MONDAY));
        repeat.setRepeatOnDay(Calendar.TUESDAY, embeddedAlarm.getWeeklyRepeat(Calendar.TUESDAY));
        repeat.setRepeatOnDay(Calendar.WEDNESDAY, embeddedAlarm.getWeeklyRepeat(Calendar.WEDNESDAY));
        repeat.setRepeatOnDay(Calendar.THURSDAY, embeddedAlarm.getWeeklyRepeat(Calendar.THURSDAY));
        repeat.setRepeatOnDay(Calendar.FRIDAY, embeddedAlarm.getWeeklyRepeat(Calendar.FRIDAY));
        repeat.setRepeatOnDay(Calendar.SATURDAY, embeddedAlarm.getWeeklyRepeat(Calendar.SATURDAY));
        repeat.setRepeatOnDay(Calendar.SUNDAY, embeddedAlarm.getWeeklyRepeat(Calendar.SUNDAY));
        
        AhsInactivityAlert ahsAlarm = null;
        try {
            // The duration is narrowed to int before it reaches the constructor. The start hour
            // and minute are passed through unchanged.
            ahsAlarm = new AhsInactivityAlert(repeat, embeddedAlarm.startHour, embeddedAlarm.startMinute,
                    (int) embeddedAlarm.getDuration());
        } catch (BleSerializationFailedException e) {
        }
        
        return ahsAlarm;
    }

    /**
     * Sends the enabled alarms and the max inactivity time to the accessory
     */
    final void sendEnableAlertsToAccessory() {
        // Building and writing happen on the single executor thread, so successive pushes run one
        // at a time in submission order. The controller's alarms are read when the task runs, not
        // when it is queued.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<AhsInactivityAlert> alarms = new ArrayList<>();
                    // Disabled or unconvertible alarms are dropped. For example, three alarms with
                    // one disabled give a list of two.
                    for (InactivityAlarm alarm : controller.getAlarms()) {
                        AhsInactivityAlert ahsAlarm = convertToAhs(alarm);
                        if (ahsAlarm != null) {
                            alarms.add(ahsAlarm);
                        }
                    }

                    // The list may be empty when no alarm is enabled. The timer is still sent with
                    // the maximum inactivity time.
                    AhsInactivityTimer timer = new AhsInactivityTimer(controller.getMaxInactivityTime(),
                            alarms);

                    inactivityTimerProfile.enableAlerts(new WriteRequestResponseListener() {
                        @Override
                        public void onResponse(boolean success) {
                        }
                    }, timer);
                } catch (IOException ex) {
                }
            }
        });
    }
}
