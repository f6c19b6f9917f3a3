/*
 * Turns activity-data notifications from an accessory's AHS profiles into fitness tracking events
 * and reports each sync's outcome to the fitness controller. Enabling reads the protocol version
 * and then registers the activity-data and hardware listeners; only after the activity
 * registration is confirmed does the bridge mark itself ready and add itself as an event provider.
 * Each activity batch is converted on a single-thread executor into the converter's pendingEvents
 * buffer. An end-of-transmission payload completes the batch, which is delivered directly, or
 * after an acknowledge write from version 6 up; otherwise a 10-second wait timer decides the
 * outcome. requestEvents writes a flush command at most once per 30 seconds of uptime, and a flush
 * timer reports failure if no data follows.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.fitnesstracking;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velnenor.hostapp.everest.accessory.controller.stressandrecovery.StressAndRecoveryController;
import com.velnenor.smartwear.ble.base.connection.BleDeviceAddressProvider;
import com.velnenor.smartwear.ble.base.profile.NotificationRequestResponseListener;
import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.controller.connection.ConnectionController;
import com.velnenor.smartwear.ble.profile.ahs.AhsControlPointProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile.EventListener;
import com.velnenor.smartwear.ble.profile.ahs.AhsProtocolVersionProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPoint.CommandCode;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPointWithValue;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.ActivityPayload;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.ActivityPayload.Type;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.ActivityPayloadHeartRate;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.ActivityPayloadSleep;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.ActivityPayloadSleep$Level;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.ActivityPayloadStress;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.ActivityPayloadWithData;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent.Code;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventActivityData;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventHardware;
import com.velnenor.smartwear.fitnesstracking.DefaultFitnessTrackingEvent;
import com.velnenor.smartwear.fitnesstracking.FitnessDataRequestReceiver;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingController;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent.FitnessType;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEventProvider;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEventStressData;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingSyncState;
import com.velnenor.smartwear.googlefit.GoogleFitController;
import com.velnenor.smartwear.googlefit.GoogleFitDeviceConfiguration;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Serves as both the provider that fitness sync requests reach through requestEvents and the
 * accessory bridge switched on and off through enable and disable.
 */
public class FitnessTrackingFeatureBridge
        implements FitnessTrackingEventProvider, AccessoryFeatureBridge {
    /** The logging tag. */
    static final Class TAG = FitnessTrackingFeatureBridge.class;

    /**
     * The number of milliseconds to wait for further activity data events before handling the received ones.
     */
    static final long EVENT_WAIT_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);

    /**
     * The number of milliseconds to allow after flush request message, before cleaning resources due to failure.
     */
    static final long FLUSH_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);

    /**
     * The number of milliseconds to allow between flushes.
     */
    static final long MIN_FLUSH_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(30);
    /**
     * Handling of fitness tracking events.
     */
    final FitnessTrackingController fitnessController;
    /**
     * Handling of Google fit events.
     */
    private final GoogleFitController googleFitController;
    /**
     * Reads the AHS protocol version.
     */
    private final AhsProtocolVersionProfile protocolVersionProfile;
    /**
     * Read fitness data from the profile.
     */
    final AhsEventProfile eventProfile;
    /**
     * Control the accessory by writing to the control point.
     */
    final AhsControlPointProfile controlPointProfile;
    /**
     * Task runner.
     */
    final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Handles posting of tasks to the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The MAC address provider.
     */
    private final BleDeviceAddressProvider addressProvider;
    /**
     * The persistent storage used during the conversion.
     */
    private final FitnessTrackingBridgePersistentStorage persistentStorage;
    /**
     * The time provider.
     */
    private final UptimeTimeProvider timeProvider;
    /**
     * The connection controller.
     */
    private final ConnectionController connectionController;
    /**
     * The converter transforming AHS events into fitness events.
     */
    AhsActivityDataConverter converter;
    /**
     * The timeout to stop waiting for further activity data.
     */
    final Runnable eventTimeoutRunnable = new Runnable() {
        // Runs on the main thread once EVENT_WAIT_TIMEOUT_MILLIS pass after a batch without an
        // end-of-transmission payload. Below version 6 the events buffered so far are delivered as
        // a success; from version 6 up they are discarded and the sync is reported as failed,
        // because only a completed and acknowledged transmission counts there.
        @Override
        public final void run() {
            waitingForFlush = false;
            if (protocolVersion < 6) {
                addEventsToController();
            } else {
                cleanUpFailedFlush();
            }
        }
    };
    /**
     * The timeout to stop waiting after flush.
     */
    final Runnable flushTimeoutRunnable = new Runnable() {
        // Posted only after the accessory confirms the flush write. Any incoming activity batch
        // removes it first, so if it runs, no activity data followed the flush within
        // FLUSH_TIMEOUT_MILLIS and the sync is reported as failed.
        @Override
        public final void run() {
            waitingForFlush = false;
            cleanUpFailedFlush();
        }
    };
    /**
     * The listener for new fitness data.
     */
    final EventListener<AhsEvent> activityDataListener = new EventListener<AhsEvent>() {
        // Registered only for Code.ACTIVITY_DATA, which is why the event is cast to
        // AhsEventActivityData without a check. The cheap cancellation happens on the calling
        // thread, and the conversion is queued so batches are handled one at a time in arrival
        // order.
        @Override
        public final void onChange(AhsEvent ahsEvent) {
            final AhsEvent ahsEvent2 = ahsEvent;
            final AhsEventActivityData activityData = (AhsEventActivityData)ahsEvent2;

            // Data has arrived, so the flush timer is cancelled right away, before the queued
            // conversion even starts.
            handler.removeCallbacks(flushTimeoutRunnable);

            executor.execute(new Runnable() {
                /**
                 * Converts the payloads of the event into fitness events.
                 */
                @Override
                public final void run() {
                    // Each new batch restarts the wait, so EVENT_WAIT_TIMEOUT_MILLIS is measured
                    // from the most recent batch rather than from the first one.
                    handler.removeCallbacks(eventTimeoutRunnable);

                    AhsActivityDataConverter ahsActivityDataConverter = converter;
                    int version = protocolVersion;

                    // For versions below 3 the payloads are not converted, but the end-of-session
                    // check below still runs.
                    if (isProtocolVersionSupported(version)) {
                        try {
                            List<ActivityPayload> list =
                                    activityData.payloadList;

                            for (ActivityPayload payload : list) {
                                // Every payload of one batch shares the batch timestamp, which is
                                // seconds counted from the AHS epoch. For example, 120 s plus a
                                // payload offset of 3 minutes gives EPOCH_MILLIS + 120,000 +
                                // 180,000 = EPOCH_MILLIS + 300,000 ms.
                                long epochTime = AhsEventActivityData.EPOCH_MILLIS
                                        + TimeUnit.SECONDS
                                        .toMillis(activityData.ahsTimeStampSeconds);
                                long eventStartTime =
                                        epochTime + TimeUnit.MINUTES
                                                .toMillis(payload.getTimeOffset());
                                // Integer division truncates the start down to a whole minute. For
                                // example, 90,500 ms / 60,000 = 1, and 1 × 60,000 gives 60,000 ms.
                                long eventStartTime2 =
                                        (eventStartTime / TimeUnit.MINUTES.toMillis(1))
                                                * TimeUnit.MINUTES.toMillis(1);

                                // This flag marks the buffered batch as complete. The check after
                                // the loop reads it to choose between delivering the buffer and
                                // waiting for more data; addEventsToController and
                                // cleanUpFailedFlush reset it.
                                if (payload.getType() == Type.END_OF_TRANSMISSION) {
                                    ahsActivityDataConverter.sessionStarted = true;
                                }

                                FitnessTrackingEvent event = null;

                                // From version 4 up, a sleep payload carries its own duration. For
                                // example, a start of 600 minutes with a duration of 45 minutes
                                // yields an event from 600 to 645 minutes. An awake level or a
                                // zero duration produces no event, and the SLEEP type then yields
                                // nothing further below.
                                if (version >= 4) {
                                    if (payload instanceof ActivityPayloadSleep && payload.getType() == Type.SLEEP) {
                                        ActivityPayloadSleep sleep = (ActivityPayloadSleep) payload;
                                        int durationMinutes = sleep.durationMinutes;
                                        ActivityPayloadSleep$Level level = sleep.level;

                                        if (durationMinutes > 0 && level != ActivityPayloadSleep$Level.AWAKE) {
                                            event = new DefaultFitnessTrackingEvent(
                                                    eventStartTime2,
                                                    eventStartTime2 + TimeUnit.MINUTES.toMillis(durationMinutes),
                                                    ahsActivityDataConverter.deviceIdentity,
                                                    AhsActivityDataConverter.convertSleepLevel(level));

                                        } else {
                                        }
                                    }
                                } else {
                                    // Version 3 sleep payloads only report a level change, so the
                                    // current level and its start are kept in persistent storage
                                    // across batches. Each boundary payload closes the interval
                                    // that began at the stored start.
                                    SleepState state =
                                            ahsActivityDataConverter.storage.getSleepState();
                                    boolean always = false;

                                    // A sleep payload or a log or transmission end closes a stored
                                    // interval whose level is not awake. For example, a LIGHT
                                    // level stored from 01:00 and a SLEEP payload at 01:30 give a
                                    // LIGHT event from 01:00 to 01:30.
                                    if ((payload.getType() == Type.SLEEP
                                            || payload.getType() == Type.END_OF_TRANSMISSION
                                            || payload.getType() == Type.END_OF_LOG)
                                            && state.level != ActivityPayloadSleep$Level.AWAKE) {
                                        always = true;
                                    }

                                    if (always) {
                                        event = new DefaultFitnessTrackingEvent(
                                                state.startTime,
                                                eventStartTime2,
                                                ahsActivityDataConverter.deviceIdentity,
                                                AhsActivityDataConverter.convertSleepLevel(
                                                        state.level));
                                    }

                                    // The event above is built from the old state before the state
                                    // is overwritten here. A sleep payload stores its own level
                                    // from this minute, and a log start or end resets the state to
                                    // awake.
                                    if (payload instanceof ActivityPayloadSleep) {
                                        ahsActivityDataConverter.storage.setSleepState(
                                                new SleepState(
                                                        ((ActivityPayloadSleep)payload).level,
                                                        eventStartTime2,
                                                        ahsActivityDataConverter.deviceIdentity));

                                    } else if (payload.getType() == Type.END_OF_LOG
                                            || payload.getType() == Type.START_OF_LOG) {
                                        ahsActivityDataConverter.storage.setSleepState(
                                                new SleepState(
                                                        ActivityPayloadSleep$Level.AWAKE,
                                                        eventStartTime2,
                                                        ahsActivityDataConverter.deviceIdentity));

                                    } else if (payload.getType() == Type.END_OF_TRANSMISSION) {
                                        // The interval up to now was just emitted, so its start
                                        // moves to this minute and the next transmission continues
                                        // from here without repeating that interval.
                                        state.startTime = eventStartTime2;
                                        ahsActivityDataConverter.storage.setSleepState(state);
                                    }
                                }

                                // Sleep payloads and log markers have already been handled above,
                                // so only the remaining payload types can create a value event
                                // here.
                                if (event == null) {
                                    if (payload.getType() == Type.SLEEP
                                            || payload.getType() == Type.END_OF_TRANSMISSION
                                            || payload.getType() == Type.END_OF_LOG
                                            || payload.getType() == Type.START_OF_LOG) {

                                    } else if (payload.getType() == Type.STRESS_BALANCE_RESET) {

                                        // A stress balance reset starts a new session id, and
                                        // later stress events carry that id.
                                        ahsActivityDataConverter.generateNewSessionId();
                                    } else {
                                        // The value comes from the payload's class: the packed
                                        // stress pair, the heart rate in bpm, or the generic data
                                        // field. It stays 0 for any other class.
                                        long val = 0;
                                        byte[] stressBalanceSessionId = null;

                                        if (payload instanceof ActivityPayloadStress) {
                                            ActivityPayloadStress stress = (ActivityPayloadStress) payload;
                                            FitnessTrackingEventStressData data =
                                                    new FitnessTrackingEventStressData(
                                                            stress.stressBalance,
                                                            stress.relaxStressIntensity);

                                            // Packs the balance above the low 8 bits and the
                                            // intensity into them. For example, balance 3 and
                                            // intensity 5 give 3 << 8 | 5 = 773.
                                            val = data.stressBalance << 8
                                                    | data.relaxStressIntensity;
                                            String sessionIdString =
                                                    ahsActivityDataConverter.storage
                                                            .getStressBalanceSessionId();

                                            // Creates a session id on first use when none has been
                                            // stored yet, then reads it back from storage so the
                                            // event and later events share the same id.
                                            if (sessionIdString == null) {
                                                ahsActivityDataConverter
                                                        .generateNewSessionId();

                                                sessionIdString =
                                                        ahsActivityDataConverter.storage
                                                                .getStressBalanceSessionId();
                                            }
                                            stressBalanceSessionId = sessionIdString.getBytes(
                                                    Charset.forName("UTF-8"));

                                        } else if (payload instanceof ActivityPayloadHeartRate) {
                                            val = ((ActivityPayloadHeartRate)payload).bpm;

                                        } else if (payload instanceof ActivityPayloadWithData) {
                                            val = ((ActivityPayloadWithData)payload).data;
                                        }
                                        Type type = payload.getType();
                                        FitnessType fitnessType;

                                        // A walk only counts as WALK at 45 or more per minute. For
                                        // example, a value of 30 becomes OTHER. Any type not
                                        // listed here maps to null and produces no event.
                                        switch (type) {
                                            case WALK:
                                                fitnessType = val >= 45
                                                        ? FitnessType.WALK
                                                        : FitnessType.OTHER;
                                                break;
                                            case STAIRS_UP:
                                                fitnessType = FitnessType.STAIRS_UP;
                                                break;
                                            case HEART_RATE:
                                                fitnessType = FitnessType.HEART_RATE;
                                                break;
                                            case RUN:
                                                fitnessType = FitnessType.RUN;
                                                break;
                                            case STAIRS_DOWN:
                                                fitnessType = FitnessType.STAIRS_DOWN;
                                                break;
                                            case STRESS:
                                                fitnessType = FitnessType.STRESS;
                                                break;
                                            default:
                                                fitnessType = null;
                                                break;
                                        }

                                        if (fitnessType != null) {
                                            // Step and stair events cover the one minute they were
                                            // counted in, while heart rate and stress readings are
                                            // point samples whose end equals their start.
                                            long endMillis =
                                                    eventStartTime2 + TimeUnit.MINUTES.toMillis(1);

                                            if (payload.getType() == Type.HEART_RATE
                                                    || payload.getType() == Type.STRESS) {

                                                endMillis = eventStartTime2;
                                            }
                                            event = new DefaultFitnessTrackingEvent(
                                                    eventStartTime2,
                                                    endMillis,
                                                    ahsActivityDataConverter.deviceIdentity,
                                                    fitnessType,
                                                    val,
                                                    stressBalanceSessionId);
                                        }
                                    }
                                }

                                if (event != null) {
                                    boolean tooHighReadingCount = false;

                                    // Step-type events above 250 per minute are dropped and
                                    // reported to analytics as a batch event. For example, a value
                                    // of 260 is dropped, and a value of 250 is kept.
                                    if (event.getType() == FitnessType.OTHER
                                            || event.getType() == FitnessType.WALK
                                            || event.getType() == FitnessType.RUN) {

                                        if (event.getData() > 250) {
                                            ahsActivityDataConverter.analytics.addBatchEvent(
                                                    "fitness", "too_high_steps", "");
                                            tooHighReadingCount = true;
                                        }
                                    }

                                    if (!tooHighReadingCount) {
                                        ahsActivityDataConverter.pendingEvents.add(event);
                                    }
                                }
                            }
                        } catch (BleSerializationFailedException exception) {
                        }
                    }

                    // Reads the field rather than the snapshot taken above. A completed batch is
                    // delivered right away below version 6. From version 6 up it is delivered only
                    // after the acknowledge command has been written successfully, and it is
                    // discarded if that write fails.
                    if (converter.sessionStarted) {
                        if (protocolVersion >= 6) {
                            try {
                                controlPointProfile.requestWriteControlPointCommand(
                                        new WriteRequestResponseListener() {
                                            @Override
                                            public final void onResponse(boolean success) {
                                                if (!success) {
                                                    cleanUpFailedFlush();
                                                } else {
                                                    addEventsToController();
                                                }
                                            }
                                        },
                                        new AhsControlPointWithValue(
                                                CommandCode.ACKNOWLEDGE_ACTIVITY_DATA, 0));

                            } catch (IOException e) {

                                cleanUpFailedFlush();
                            }
                        } else {
                            addEventsToController();
                        }
                    } else {
                        // No end-of-transmission has been seen yet, so the bridge waits for more
                        // batches. The timer runs on the main looper and is cancelled by the next
                        // batch or by any reported outcome.
                        handler.postDelayed(eventTimeoutRunnable, EVENT_WAIT_TIMEOUT_MILLIS);
                    }
                }
            });
        }
    };
    /**
     * Passed to each new converter, which records the too_high_steps analytics events.
     */
    private final AnalyticsController analyticsController;
    /**
     * The stress and recovery controller.
     */
    private final StressAndRecoveryController stressAndRecoveryController;
    /**
     * The listener for hardware notifications.
     */
    final EventListener<AhsEvent> hardwareListener = new EventListener<AhsEvent>() {
        @Override
        public final void onChange(AhsEvent ahsEvent) {
            // When the accessory reports low flash memory, a flush is requested. The same
            // readiness, in-progress and interval checks as any other request apply.
            if (((AhsEventHardware)ahsEvent).isLowFlashMemory) {
                requestEvents();
            }
        }
    };
    /**
     * Whether a flush of the activity data is in progress.
     */
    private boolean waitingForFlush;
    /**
     * Whether the accessory is ready to handle flush requests.
     */
    private boolean bridgeReady;
    /**
     * Uptime at which the last flush command was written without an exception. Starting at 0, a
     * request is throttled only while the uptime itself is under MIN_FLUSH_INTERVAL_MILLIS.
     */
    private long lastFlushUptime = 0;
    /**
     * The AHS protocol version.
     */
    int protocolVersion = -1;
    /**
     * Whether the bridge is enabled.
     */
    public boolean enabled = false;
    /**
     * Whether to restart the connection when setting up the accessory fails.
     */
    public boolean restartConnectionOnError = true;

    /**
     * Creates a new Everest fitness tracking feature bridge.
     *
     * @param fitnessController the controller receiving the fitness events converted from AHS
     * @param googleFitController   the controller configured with the Google Fit device
     * @param protocolVersionProfile    the profile used to read the protocol version from AHS
     * @param eventProfile  the profile used to receive AHS fitness tracking events
     * @param controlPointProfile   the profile used to write commands to the AHS control point
     * @param persistentStorage the storage used for AHS persistence
     * @param timeProvider  the provider of timestamps
     * @param addressProvider   the provider of the AHS' MAC address
     * @param connectionController  the controller managing the bluetooth connection
     * @param analyticsController   the controller receiving analytics events
     * @param stressAndRecoveryController   the stress and recovery controller started when the bridge is enabled
     */
    public FitnessTrackingFeatureBridge(
            FitnessTrackingController fitnessController,
            GoogleFitController googleFitController,
            AhsProtocolVersionProfile protocolVersionProfile,
            AhsEventProfile eventProfile,
            AhsControlPointProfile controlPointProfile,
            FitnessTrackingBridgePersistentStorage persistentStorage,
            UptimeTimeProvider timeProvider,
            BleDeviceAddressProvider addressProvider,
            ConnectionController connectionController,
            AnalyticsController analyticsController,
            StressAndRecoveryController stressAndRecoveryController) {

        // Only stores the collaborators. No listener or provider is registered until enable is
        // called.
        this.fitnessController = fitnessController;
        this.googleFitController = googleFitController;
        this.protocolVersionProfile = protocolVersionProfile;
        this.eventProfile = eventProfile;
        this.controlPointProfile = controlPointProfile;
        this.addressProvider = addressProvider;
        this.persistentStorage = persistentStorage;
        this.timeProvider = timeProvider;
        this.connectionController = connectionController;
        this.analyticsController = analyticsController;
        this.stressAndRecoveryController = stressAndRecoveryController;
    }

    /**
     * Enables the feature bridge. Does nothing if already enabled or if no address is known.
     */
    @Override
    public final void enable() {
        // Repeated calls are ignored while enabled. An empty or null address leaves the bridge
        // disabled, so a later call can try again.
        if (!enabled) {
            String address = addressProvider.getAddress();

            if (!TextUtils.isEmpty(address)) {
                enabled = true;
                // The version is unknown until the read below completes. Batches handled before
                // then fail the version check and are not converted.
                protocolVersion = -1;
                // Each enable starts a fresh converter, so events still buffered in the previous
                // one are no longer reachable.
                converter = new AhsActivityDataConverter(address, persistentStorage, analyticsController);
                final GoogleFitController googleFitController = this.googleFitController;
                // Publishes a device configuration, built from a fixed model string and the
                // accessory address, to the Google Fit controller and its change listeners.
                GoogleFitDeviceConfiguration configuration =
                        new GoogleFitDeviceConfiguration("SWR12", address);

                googleFitController.deviceConfiguration = configuration;

                googleFitController.changeNotifier.notifyChange(configuration);
                // The bridge stays not ready, so flush requests are ignored, until the activity
                // notification registration is confirmed.
                setBridgeReady(false);

                try {
                    // The version read is asynchronous. A failed read, or a version below 3,
                    // restarts the connection if restartConnectionOnError is set and reports the
                    // sync as failed.
                    protocolVersionProfile.requestReadProtocolVersion(new ReadRequestResponseListener<Integer>() {
                        @Override
                        public final void onResponse(
                                boolean success, Integer protocolVersion) {
                            if (!success) {
                                notifySyncFailedAndHandleError();
                            } else if (!isProtocolVersionSupported(protocolVersion)) {
                                notifySyncFailedAndHandleError();
                            } else {

                                // disable may have run while the read was in flight, so nothing is
                                // registered if the bridge is no longer enabled.
                                if (enabled) {
                                    FitnessTrackingFeatureBridge.this.protocolVersion = protocolVersion;

                                    try {
                                        eventProfile.registerEventListener(
                                                new NotificationRequestResponseListener() {

                                                    @Override
                                                    public final void onNotificationRegistered() {
                                                        // The enabled check is repeated because registration
                                                        // is asynchronous too. The contains check keeps the
                                                        // bridge from being added twice after repeated
                                                        // enables. The controller is then marked ready, the
                                                        // periodic request receiver is scheduled, and a
                                                        // first fitness tracking request is made at once.
                                                        if (enabled) {
                                                            setWaitingForFlush(false);
                                                            setBridgeReady(true);
                                                            FitnessTrackingController fitnessTrackingController =
                                                                    fitnessController;
                                                            if (!fitnessTrackingController
                                                                    .eventProviders
                                                                    .contains(
                                                                            FitnessTrackingFeatureBridge.this)) {
                                                                fitnessTrackingController
                                                                        .eventProviders
                                                                        .add(
                                                                                FitnessTrackingFeatureBridge.this);
                                                            }
                                                            fitnessTrackingController.ready = true;

                                                            FitnessDataRequestReceiver.schedule(
                                                                            fitnessTrackingController
                                                                                    .context);
                                                            fitnessTrackingController
                                                                    .requestFitnessTrackingEvents();
                                                        }
                                                    }
                                                },
                                                Code.ACTIVITY_DATA,
                                                activityDataListener);

                                        // The hardware listener is registered without a
                                        // registration callback, so readiness depends on the
                                        // activity listener alone.
                                        eventProfile.registerEventListener(null, Code.HARDWARE, hardwareListener);

                                    } catch (IOException e) {
                                        notifySyncFailedAndHandleError();
                                    }
                                }
                            }
                        }
                    });
                } catch (IOException e) {
                    notifySyncFailedAndHandleError();
                }

                // The stress and recovery setup runs right away, whatever the result of the
                // version read. It runs only if an address is present.
                StressAndRecoveryController stressAndRecoveryController = this.stressAndRecoveryController;
                stressAndRecoveryController.sleepNeededDismissed =
                        stressAndRecoveryController.settings.isSleepNeededDismissed();

                // If the sleep-needed prompt is not dismissed, the sleep-needed state and counting
                // start are restored from settings, and the controller is subscribed to fitness
                // events.
                if (!stressAndRecoveryController.sleepNeededDismissed) {
                    stressAndRecoveryController.sleepNeeded =
                            stressAndRecoveryController.isSleepNeeded();
                    stressAndRecoveryController.sleepNeededCounting =
                            stressAndRecoveryController.isSleepNeededCounting();

                    if (stressAndRecoveryController.isSleepNeededCounting()) {
                        stressAndRecoveryController.countingStartTime =
                                stressAndRecoveryController.settings.getSleepNeededStartTime();
                    }
                    stressAndRecoveryController.fitnessTrackingController
                            .addFitnessTrackingEventConsumer(stressAndRecoveryController);
                }
            }
        }
    }

    /**
     * Disables the feature bridge.
     */
    @Override
    public final void disable() {
        // Cleared first so that enable callbacks still in flight see the bridge as disabled and
        // skip registration.
        enabled = false;
        eventProfile.unregisterEventListener(Code.ACTIVITY_DATA, activityDataListener);
        eventProfile.unregisterEventListener(Code.HARDWARE, hardwareListener);
        FitnessTrackingController fitnessTrackingController = fitnessController;

        fitnessTrackingController.ready = false;

        FitnessDataRequestReceiver.deschedule(fitnessTrackingController.context);
        fitnessController.eventProviders.remove(this);
        handler.removeCallbacks(eventTimeoutRunnable);
        setBridgeReady(false);

        // Below version 6, including -1 when the version was never read, events still buffered are
        // delivered on disable. From version 6 up they are not delivered here. A null converter
        // means enable never got past the address check.
        if (protocolVersion < 6 && converter != null) {
            addEventsToController();
        }

        // Every disable restores the default, so each new session restarts the connection on setup
        // errors unless told otherwise.
        restartConnectionOnError = true;

        StressAndRecoveryController stressAndRecoveryController = this.stressAndRecoveryController;

        // Undoes the consumer subscription that enable adds when the sleep-needed prompt is not
        // dismissed.
        stressAndRecoveryController.fitnessTrackingController.eventConsumers
                .remove(stressAndRecoveryController);
    }

    /**
     * Delivers the pending converted events to the fitness controller and notifies the sync listeners of success.
     */
    final void addEventsToController() {
        // Queued on the same single-thread executor as the conversion, so it runs after any batch
        // queued before it has been converted.
        executor.execute(new Runnable() {
            @Override
            public final void run() {

                AhsActivityDataConverter ahsActivityDataConverter = converter;

                // The buffer is copied before it is cleared, so the controller receives a list
                // that later batches will not change.
                List<FitnessTrackingEvent> events =
                        new ArrayList<>(ahsActivityDataConverter.pendingEvents);

                ahsActivityDataConverter.pendingEvents.clear();
                // Resetting the flag lets the next batch start a new transmission instead of being
                // treated as already complete.
                ahsActivityDataConverter.sessionStarted = false;

                fitnessController.addFitnessTrackingEvents(events);
                setWaitingForFlush(false);
                // Reporting success also cancels both timers, so a pending timeout cannot report a
                // second outcome afterwards.
                notifySyncListeners(true);
            }
        });
    }

    /**
     * Discards the pending events and notifies the listeners about the failure.
     */
    final void cleanUpFailedFlush() {
        // Runs on the executor like addEventsToController, so the buffer is cleared in order with
        // the conversion runnables.
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                AhsActivityDataConverter ahsActivityDataConverter = converter;
                ahsActivityDataConverter.pendingEvents.clear();
                ahsActivityDataConverter.sessionStarted = false;
                setWaitingForFlush(false);
                notifySyncListeners(false);
            }
        });
    }

    /**
     * Notifies the fitness controller that the sync has failed and connection will be restarted if needed.
     */
    final void notifySyncFailedAndHandleError() {
        // Used for setup failures such as a failed version read or a failed listener registration.
        // The connection is restarted only when restartConnectionOnError is set, but the failure
        // is reported either way.
        if (restartConnectionOnError) {
            connectionController.restartConnection();
        }
        notifySyncListeners(false);
    }

    /**
     * Notifies the fitness controller about the outcome of the sync.
     *
     * @param success whether the sync was successful
     */
    final void notifySyncListeners(boolean success) {
        // Both timers are cancelled before any outcome is reported, so a stale timer cannot later
        // report a second, conflicting outcome. Callers reach this from the main thread, the
        // executor and BLE callbacks alike.
        handler.removeCallbacks(eventTimeoutRunnable);
        handler.removeCallbacks(flushTimeoutRunnable);
        if (success) {
            fitnessController.setFitnessTrackingSyncState(
                    FitnessTrackingSyncState.ENDED_SUCCESS);
        } else {
            fitnessController.setFitnessTrackingSyncState(
                    FitnessTrackingSyncState.ENDED_FAILURE);
        }
    }

    /**
     * Requests an early flush of fitness tracking data. A request made too soon after the previous flush is
     * reported as a successful sync without flushing.
     */
    @Override
    public final void requestEvents() {
        // A request made while the bridge is not ready or a flush is already running is ignored,
        // and no sync state is reported for it.
        if (isBridgeReady() && !isWaitingForFlush()) {
            long uptimeInMillis = timeProvider.getUptimeInMillis();

            // For example, with the last flush at 100,000 ms, a request at 120,000 ms (20,000 ms
            // later) is reported as a success without writing. A request at 131,000 ms (31,000 ms
            // later) sends a flush.
            if (uptimeInMillis - lastFlushUptime < MIN_FLUSH_INTERVAL_MILLIS) {
                notifySyncListeners(true);

            } else {
                // The flag is set before the write, so a second request arriving while this one is
                // in flight is ignored.
                setWaitingForFlush(true);

                fitnessController.setFitnessTrackingSyncState(
                        FitnessTrackingSyncState.STARTED);

                try {
                    controlPointProfile.requestWriteControlPointCommand(
                            new WriteRequestResponseListener() {
                                @Override
                                public final void onResponse(boolean success) {

                                    if (!success) {
                                        cleanUpFailedFlush();
                                    } else {
                                        // The flush timer starts only once the accessory confirms
                                        // the write. A failed write discards the buffer and
                                        // reports failure.
                                        handler.postDelayed(flushTimeoutRunnable, FLUSH_TIMEOUT_MILLIS);
                                    }
                                }
                            },
                            new AhsControlPointWithValue(CommandCode.FLUSH_ACTIVITY_DATA, 0));

                    // Recorded as soon as the write is issued without an exception, before its
                    // response arrives.
                    lastFlushUptime = uptimeInMillis;
                } catch (IOException e) {
                    // lastFlushUptime is not updated on this path, so a retry right after the
                    // failure is not throttled.
                    cleanUpFailedFlush();
                }
            }
        }
    }

    /**
     * bridgeReady and waitingForFlush are read and written from the main thread, the executor and
     * BLE callbacks. The synchronized accessors make each value visible across those threads.
     */
    private synchronized boolean isBridgeReady() {
        return bridgeReady;
    }

    /**
     * Marks the bridge (AHS) as ready.
     *
     * @param ready whether the bridge is ready to handle flush requests
     */
    final synchronized void setBridgeReady(boolean ready) {
        bridgeReady = ready;
    }

    private synchronized boolean isWaitingForFlush() {
        return waitingForFlush;
    }

    /**
     * Marks the bridge (AHS) as waiting (or not waiting) for flush to finish.
     *
     * @param waitingForFlush   whether or not the bridge is waiting for flush to finish
     */
    final synchronized void setWaitingForFlush(boolean waitingForFlush) {
        this.waitingForFlush = waitingForFlush;
    }

    /**
     * Checks if the protocol version is supported, i.e. version 3 or higher.
     *
     * @param version the protocol version to check
     *
     * @return {@code true} if the protocol version is supported, {@code false} otherwise
     */
    public static boolean isProtocolVersionSupported(int version) {
        // The unread version -1 and versions 0 to 2 are rejected. enable reports them as a failed
        // sync, and the activity listener skips their conversion.
        return version >= 3;
    }

    /** An interface returning the uptime in milliseconds. */
    public interface UptimeTimeProvider {
        /**
         * Returns the uptime in milliseconds.
         */
        public long getUptimeInMillis();
    }

}
