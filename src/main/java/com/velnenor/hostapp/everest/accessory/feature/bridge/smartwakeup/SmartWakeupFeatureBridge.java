/*
 * Links the smart wake-up controller to an accessory through the AHS event, smart wake-up and
 * control point profiles. enable() registers for SWU events and then, on a background executor,
 * syncs the controller's enabled alarms and snooze duration to the accessory and makes this object
 * the controller's alarm target; disable() queues the reverse. While enabled, alarm and snooze
 * changes are pushed to the accessory as they happen, and SWU events from the accessory flow back
 * into the controller's alarm settings or its event notifier. All of this work runs on one
 * single-thread executor, and a generation counter lets queued setup tell that it has gone stale.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.smartwakeup;

import android.text.TextUtils;

import com.velnenor.smartwear.ble.base.connection.BleDeviceAddressProvider;
import com.velnenor.smartwear.ble.base.profile.NotificationRequestResponseListener;
import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.profile.ahs.AhsControlPointProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsSmartWakeUpProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsAlarm;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsAlarm$State;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsAlarmRepeat;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPoint;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPointWithValue;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventSWU;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventSWU$Type;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;
import com.velnenor.smartwear.smartwakeup.AccessoryAlarmEvent;
import com.velnenor.smartwear.smartwakeup.AccessoryAlarmEventType;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpAlarmTarget;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpController;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarmSettingsChangeListener;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpGeneralSettings;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpGeneralSettings$Setting;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpGeneralSettings$SettingsChangeListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A feature implementation for the AHS Smart Wake-Up feature's SmartWakeupFeatureBridge.
 */
public class SmartWakeupFeatureBridge implements AccessoryFeatureBridge, SmartWakeUpAlarmTarget {

    final SmartWakeUpController controller;
    final AhsEventProfile eventProfile;
    final AhsSmartWakeUpProfile smartWakeUpProfile;
    final AhsControlPointProfile controlPointProfile;
    final AnalyticsController analytics;

    /**
     * One thread runs every queued task in submission order, so listener work, setup and teardown
     * never overlap, and teardown queued by disable() runs after any setup that was queued before
     * it.
     */
    final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Runs on any alarm configuration change and ignores the change object. It rebuilds the full
     * set of currently enabled alarms from the controller and resends it, so the accessory's list
     * is replaced as a whole rather than patched.
     */
    final SmartWakeUpAlarmSettingsChangeListener alarmSettingsListener = new SmartWakeUpAlarmSettingsChangeListener() {
        @Override
        public final void onChange(Object obj) {
            // Queued on the shared executor so the resend is ordered with setup and teardown.
            executor.execute(new Runnable() {
                public final void run() {
                    List<SmartWakeUpAlarm> enabledAlarms = new ArrayList<>();
                    List<SmartWakeUpAlarm> alarms = controller.getAlarms();
                    for (SmartWakeUpAlarm alarm : alarms) {
                        if (alarm.enabled) {
                            enabledAlarms.add(alarm);
                        }
                    }
                    sendEnabledAlarmsToAccessory(enabledAlarms);
                }
            });
        }
    };
    /**
     * Only SNOOZE_DURATION_CHANGED leads to any work; other setting changes are dropped. The
     * duration is read from the controller when the task runs, not when the change fired, so two
     * quick changes both send the latest value.
     */
    final SmartWakeUpGeneralSettings$SettingsChangeListener generalSettingsListener = new SmartWakeUpGeneralSettings$SettingsChangeListener() {
        @Override
        public final void onChange(Object change) {
            SmartWakeUpGeneralSettings$Setting setting = (SmartWakeUpGeneralSettings$Setting) change;
            if (setting == SmartWakeUpGeneralSettings$Setting.SNOOZE_DURATION_CHANGED) {
                executor.execute(new Runnable() {
                    public final void run() {
                        int snoozeTimeMinutes = controller.getSnoozeDuration();
                        // The duration goes out as a SET_SWU_SNOOZE_INTERVAL control point
                        // command, and the write response is not acted on.
                        AhsControlPointWithValue ahsControlPointWithValue = new AhsControlPointWithValue(
                                AhsControlPoint.CommandCode.SET_SWU_SNOOZE_INTERVAL, snoozeTimeMinutes);
                        try {
                            controlPointProfile.requestWriteControlPointCommand(new WriteRequestResponseListener() {
                                @Override
                                public final void onResponse(boolean success) {
                                }
                            }, ahsControlPointWithValue);
                        } catch (IOException e) {
                        }
                    }
                });
            }
        }
    };
    /**
     * Address captured by the latest enable(). The queued setup reads it when it runs and compares
     * it with the stored identity.
     */
    String address;

    /**
     * Advanced by every enable() and disable(). Setup work started by an earlier enable() is
     * skipped once this has moved on.
     */
    private final AtomicInteger enableGeneration = new AtomicInteger();

    /**
     * Registered with the event profile for SWU codes, but it still checks the code before
     * casting, so any other event is dropped.
     */
    final AhsEventProfile.EventListener eventListener = new AhsEventProfile.EventListener() {
        @Override
        public final void onChange(Object obj) {
            final AhsEvent event = (AhsEvent) obj;
            if (event.getCode() == AhsEvent.Code.SWU) {
                executor.execute(new Runnable() {
                    public final void run() {
                        AhsEventSWU ahsEventSWU = (AhsEventSWU) event;
                        // DISMISSED and SNOOZED carry over unchanged, and any other accessory type
                        // becomes TRIGGERED. The event's count field becomes the alarm index.
                        AccessoryAlarmEvent accessoryAlarmEvent = new AccessoryAlarmEvent(
                                ahsEventSWU.count,
                                ahsEventSWU.type == AhsEventSWU$Type.DISMISSED ?
                                        AccessoryAlarmEventType.DISMISSED
                                        : ahsEventSWU.type == AhsEventSWU$Type.SNOOZED ?
                                        AccessoryAlarmEventType.SNOOZED
                                        : AccessoryAlarmEventType.TRIGGERED);

                        // Logged for every SWU event before the index check, so events with
                        // out-of-range indexes are counted too.
                        analytics.addBatchEvent("swu", "alarm", accessoryAlarmEvent.type.toString());

                        // Indexes below the controller's maximum refer to regular alarms. For
                        // example, with a maximum of 5, a DISMISSED event with count 2 disables
                        // alarm 2 if it is one-shot, while any event with count 5 goes to the
                        // notifier. SNOOZED and TRIGGERED events with regular indexes do nothing
                        // beyond the analytics entry.
                        if (accessoryAlarmEvent.alarmIndex < controller.getMaxAllowedAlarms()) {
                            // If the accessory dismissed the alarm, we disable it
                            // when it represents a one-shot alarm
                            if (accessoryAlarmEvent.type == AccessoryAlarmEventType.DISMISSED) {
                                controller.alarmSettings.disableAlarmIfOneShot(accessoryAlarmEvent.alarmIndex);
                            }
                        } else {
                            // Index outside the regular alarms: pass the event type on to the controller's listeners
                            controller.alarmEventNotifier.notifyChange(accessoryAlarmEvent.type);
                        }

                    }
                });
            }
        }
    };
    private static final Class bridgeClass = SmartWakeupFeatureBridge.class;
    private final BleDeviceAddressProvider addressProvider;
    final AlarmTargetIdentityStorage identityStorage;


    /**
     * Only stores its dependencies. Nothing is registered with the accessory or the controller
     * until enable() runs.
     */
    public SmartWakeupFeatureBridge(SmartWakeUpController smartWakeUpController, AhsEventProfile ahsEventProfile, AhsSmartWakeUpProfile ahsSmartWakeUpProfile, AhsControlPointProfile ahsControlPointProfile, AlarmTargetIdentityStorage alarmTargetIdentityStorage, BleDeviceAddressProvider bleDeviceAddressProvider, AnalyticsController analyticsController) {
        this.controller = smartWakeUpController;
        this.eventProfile = ahsEventProfile;
        this.smartWakeUpProfile = ahsSmartWakeUpProfile;
        this.controlPointProfile = ahsControlPointProfile;
        identityStorage = alarmTargetIdentityStorage;
        addressProvider = bleDeviceAddressProvider;
        analytics = analyticsController;
    }

    @Override
    public final void enable() {
        // The address is read on the calling thread. With an empty or null address, enable() does
        // nothing beyond advancing the generation, which still cancels setup queued by an earlier
        // call.
        address = addressProvider.getAddress();
        // Captured so each later step of this enable() can check that it still belongs to the
        // newest enable() or disable().
        final int generation = enableGeneration.incrementAndGet();
        if (!TextUtils.isEmpty(address)) {
            try {
                // Setup goes on only once the SWU notification is registered, and the callback
                // itself hands the work to the executor.
                eventProfile.registerEventListener(new NotificationRequestResponseListener() {
                    @Override
                    public final void onNotificationRegistered() {
                        executor.execute(new Runnable() {
                            public final void run() {
                                // A disable() or a newer enable() since this call makes this setup
                                // stale. Returning here keeps it from registering listeners that
                                // teardown has already removed, or from setting the alarm target
                                // again.
                                if (generation != enableGeneration.get()) {
                                    return;
                                }
                                // Listeners are registered before the sync, so settings changed
                                // during it are pushed as well.
                                controller.alarmSettings.registerConfigurationChangeListener(alarmSettingsListener);
                                controller.registerSettingsChangeListener(generalSettingsListener);

                                AlarmTargetIdentity identity = identityStorage.get();
                                // An address that differs from the stored identity is treated as a
                                // new accessory. The identity is saved first, and the phone-side
                                // alarms and snooze duration are pushed outright without reading
                                // the accessory's alarms.
                                if (!identity.equals(new AlarmTargetIdentity(address))) {
                                    identityStorage.set(new AlarmTargetIdentity(address));

                                    // Send enabled alarms to accessory
                                    List<SmartWakeUpAlarm> enabledAlarms = new ArrayList<>();
                                    List<SmartWakeUpAlarm> alarms = controller.getAlarms();
                                    for (SmartWakeUpAlarm alarm : alarms) {
                                        if (alarm.enabled) {
                                            enabledAlarms.add(alarm);
                                        }
                                    }
                                    sendEnabledAlarmsToAccessory(enabledAlarms);

                                    // Send the snooze duration
                                    int snoozeTimeMinutes = controller.getSnoozeDuration();
                                    AhsControlPointWithValue ahsControlPointWithValue = new AhsControlPointWithValue(
                                            AhsControlPoint.CommandCode.SET_SWU_SNOOZE_INTERVAL, snoozeTimeMinutes);
                                    try {
                                        controlPointProfile.requestWriteControlPointCommand(new WriteRequestResponseListener() {
                                            @Override
                                            public final void onResponse(boolean success) {
                                            }
                                        }, ahsControlPointWithValue);
                                    } catch (IOException e) {
                                    }

                                    // Becoming the alarm target is the last step on both paths,
                                    // after the accessory has been sent the current alarms and
                                    // snooze duration.
                                    controller.setAlarmTarget(SmartWakeupFeatureBridge.this);

                                    return;
                                }

                                try {
                                    // Same accessory as before: its alarms are read first, so
                                    // one-shot alarms no longer present there are disabled locally
                                    // before the list is sent back. If the read reports failure,
                                    // nothing more happens. The listeners stay registered, but the
                                    // alarm target is not set.
                                    smartWakeUpProfile.requestReadAlarms(new ReadRequestResponseListener() {
                                        @Override
                                        public final void onResponse(boolean success, Object object) {
                                            final List alarms = (List) object;
                                            if (success) {
                                                // The read response comes back on the profile's
                                                // callback, so the work is queued again and the
                                                // generation is checked again, since disable() may
                                                // have run between the request and the response.
                                                executor.execute(new Runnable() {
                                                    public final void run() {
                                                        if (generation != enableGeneration.get()) {
                                                            return;
                                                        }
                                                        // Disable the one-shot alarms that are missing from the alarm list read from the accessory.
                                                        List<Integer> alarmIndexes = new ArrayList<>();
                                                        // Example: if the accessory returns alarms with
                                                        // indexes 1 and 3, every one-shot alarm whose index
                                                        // is not in [1, 3] is disabled. The enabled list
                                                        // built next then leaves those alarms out.
                                                        for (AhsAlarm alarm : (List<AhsAlarm>) alarms) {
                                                            alarmIndexes.add(alarm.mAlarmIndex);
                                                        }

                                                        controller.alarmSettings.disableOneShotAlarmsNotInList(alarmIndexes);

                                                        List<SmartWakeUpAlarm> enabledAlarms = new ArrayList<>();
                                                        List<SmartWakeUpAlarm> alarms = controller.getAlarms();
                                                        for (SmartWakeUpAlarm alarm : alarms) {
                                                            if (alarm.enabled) {
                                                                enabledAlarms.add(alarm);
                                                            }
                                                        }
                                                        sendEnabledAlarmsToAccessory(enabledAlarms);

                                                        // Send the snooze duration
                                                        int snoozeTimeMinutes = controller.getSnoozeDuration();
                                                        AhsControlPointWithValue ahsControlPointWithValue = new AhsControlPointWithValue(
                                                                AhsControlPoint.CommandCode.SET_SWU_SNOOZE_INTERVAL, snoozeTimeMinutes);
                                                        try {
                                                            controlPointProfile.requestWriteControlPointCommand(new WriteRequestResponseListener() {
                                                                @Override
                                                                public final void onResponse(boolean success) {
                                                                }
                                                            }, ahsControlPointWithValue);
                                                        } catch (IOException e) {
                                                        }

                                                        controller.setAlarmTarget(SmartWakeupFeatureBridge.this);
                                                    }
                                                });
                                            }
                                        }
                                    });
                                } catch (IOException e) {
                                }
                            }
                        });
                    }
                }, AhsEvent.Code.SWU, eventListener);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Unlike enable(), this does not look at the address, so teardown is queued even when enable()
     * registered nothing.
     */
    @Override
    public final void disable() {
        // Teardown is queued behind any pending enable work, and setup from an earlier enable()
        // is skipped afterwards. This keeps a late setup from re-registering listeners or
        // re-setting the target after disable() has run.
        enableGeneration.incrementAndGet();
        executor.execute(new Runnable() {
            public final void run() {
                controller.alarmSettings.unregisterConfigurationChangeListener(alarmSettingsListener);
                controller.unregisterSettingsChangeListener(generalSettingsListener);
                eventProfile.unregisterEventListener(AhsEvent.Code.SWU, eventListener);
                // Passing null undoes the setAlarmTarget(this) made at the end of setup.
                controller.setAlarmTarget(null);
            }
        });
    }

    /**
     * Converts each alarm in list order and sends them all in one requestSetAlarms call, so an
     * empty list still sends an empty alarm list. Each caller filters to enabled alarms first, and
     * the write response is not acted on.
     */
    final void sendEnabledAlarmsToAccessory(List<SmartWakeUpAlarm> enabledAlarms) {
        List<AhsAlarm> ahsAlarms = new ArrayList<>();

        Iterator<SmartWakeUpAlarm> iterator = enabledAlarms.iterator();
        while (true) {
            SmartWakeUpAlarm smartWakeUpAlarm;
            if (!iterator.hasNext()) break;
            smartWakeUpAlarm = iterator.next();
            ahsAlarms.add(convertToAhsAlarm(smartWakeUpAlarm));
        }

        try {
            smartWakeUpProfile.requestSetAlarms(new WriteRequestResponseListener() {
                @Override
                public final void onResponse(boolean success) {
                }
            }, ahsAlarms);
        } catch (IOException ignored) {
        }
    }

    private static AhsAlarm convertToAhsAlarm(SmartWakeUpAlarm smartWakeUpAlarm) {
        AhsAlarmRepeat ahsAlarmRepeat = new AhsAlarmRepeat();
        // Each repeat flag numbered 1 to 7 is copied across under the same number on both sides;
        // flag 1 is simply set last.
        ahsAlarmRepeat.setRepeatOnDay(2, smartWakeUpAlarm.getWeeklyRepeat(2));
        ahsAlarmRepeat.setRepeatOnDay(3, smartWakeUpAlarm.getWeeklyRepeat(3));
        ahsAlarmRepeat.setRepeatOnDay(4, smartWakeUpAlarm.getWeeklyRepeat(4));
        ahsAlarmRepeat.setRepeatOnDay(5, smartWakeUpAlarm.getWeeklyRepeat(5));
        ahsAlarmRepeat.setRepeatOnDay(6, smartWakeUpAlarm.getWeeklyRepeat(6));
        ahsAlarmRepeat.setRepeatOnDay(7, smartWakeUpAlarm.getWeeklyRepeat(7));
        ahsAlarmRepeat.setRepeatOnDay(1, smartWakeUpAlarm.getWeeklyRepeat(1));
        // Integer division truncates: a smartInterval of 30 gives 6, and 12 gives 2.
        int alarmInterval = smartWakeUpAlarm.smartInterval / 5;
        // Every alarm is sent in the IDLE state, together with its databaseId, the converted
        // interval, the stop hour and minute, and the repeat flags.
        return new AhsAlarm(AhsAlarm$State.IDLE, smartWakeUpAlarm.databaseId, alarmInterval, smartWakeUpAlarm.stopHour, smartWakeUpAlarm.stopMinute, ahsAlarmRepeat);
    }

    @Override
    public final void triggerManualAlarm() {
        sendManualAlarm(1);
    }

    @Override
    public final void dismissManualAlarm() {
        sendManualAlarm(0);
    }

    /**
     * triggerManualAlarm() passes 1 and dismissManualAlarm() passes 0, both as the value of the
     * same TRIGGER_MANUAL_SWU_ALARM command. The write response is not acted on.
     */
    private void sendManualAlarm(int command) {
        try {
            controlPointProfile.requestWriteControlPointCommand(new WriteRequestResponseListener() {
                @Override
                public final void onResponse(boolean success) {
                }
            }, new AhsControlPointWithValue(AhsControlPoint.CommandCode.TRIGGER_MANUAL_SWU_ALARM, command));
        } catch (IOException ignored) {
        }
    }
}
