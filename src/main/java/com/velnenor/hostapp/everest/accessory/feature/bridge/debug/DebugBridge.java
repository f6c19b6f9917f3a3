/*
 * Feeds device diagnostics into probe logging between enable and disable, and on legacy hardware
 * also into MTBF crash and status reports. enable resets per-session state, reads firmware and
 * hardware versions in a callback chain (plus bootloader and heart rate sensor versions when the
 * extra DIS profile is connected), and registers listeners for debug, control point, mode and
 * battery events. Battery, debug and uptime-status work is posted to one DelayedExecutor over a
 * single thread, so those tasks and the MTBF schedule fields run one at a time in order. A
 * repeating uptime request is scheduled through DelayedRunnerService, and its answer returns as a
 * control point event that becomes a status report. disable unregisters the listeners and queues
 * cancellation of the pending request.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.debug;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.accessory.feature.bridge.debug.mtbf.MtbfSender;
import com.velnenor.hostapp.everest.accessory.profile.EverestDisProfile;
import com.velnenor.hostapp.everest.accessory.utils.DelayedExecutor;
import com.velnenor.hostapp.everest.accessory.utils.DelayedRunnerService;
import com.velnenor.hostapp.everest.accessory.utils.DumpUtil;
import com.velnenor.smartwear.ble.base.connection.BleDeviceAddressProvider;
import com.velnenor.smartwear.ble.base.profile.NotificationRequestResponseListener;
import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.profile.ahs.AhsControlPointProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.profile.bas.BasProfile;
import com.velnenor.smartwear.ble.profile.bas.BasProfile$BatteryChangeListener;
import com.velnenor.smartwear.ble.profile.dis.DisProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPoint;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPointWithValue;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventControlPoint;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventMode;
import com.velnenor.smartwear.ble.values.characteristic.ahs.mode.AccessoryMode;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;
import com.velnenor.smartwear.iddprobe.Probes;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Listens for debug events from the device (including versions of device software) and logs these
 * with the crash reporter, among other loggers.
 *
 */
public class DebugBridge implements AccessoryFeatureBridge {


    private static final Class SELF_CLASS = DebugBridge.class;
    private final AhsEventProfile ahsEventProfile;

    /**
     * Checked by mtbfTask before each uptime request; disable clears it first, so a task that
     * fires afterwards neither writes nor reschedules.
     */
    boolean enabled = false;
    /**
     * Created anew in each enable and null before the first one, so the listeners, scheduling and
     * disable all require enable to have run at least once.
     */
    DelayedExecutor executor;
    /**
     * Lives as long as the bridge and is shared by every DelayedExecutor that enable creates,
     * keeping tasks from all sessions on the same thread.
     */
    private final Executor singleThreadExecutor = Executors.newSingleThreadExecutor();

    String deviceAddress;
    /**
     * Version fields are set to "Unknown" at each enable and replaced only by successful reads, so
     * a failed or skipped read leaves "Unknown" in every later log.
     */
    String firmwareVersion;
    /**
     * False until the hardware version read succeeds; it gates both the MTBF crash send and the
     * uptime status report.
     */
    boolean legacyHardware;
    String bootloaderVersion;
    String heartRateSensorVersion;
    /**
     * Remembers that a manual heart rate session was logged as started, so the end is logged once
     * and only after a start.
     */
    boolean manualHeartRateMode = false;
    private final AhsControlPointProfile ahsControlPointProfile;
    private final BasProfile batteryProfile;
    final DisProfile disProfile;
    final EverestDisProfile everestDisProfile;
    private final BleDeviceAddressProvider addressProvider;
    final DelayedRunnerService delayedRunner;
    /**
     * Handle to the pending uptime request; it is read and replaced only inside executor tasks, so
     * cancel and schedule cannot interleave.
     */
    DelayedRunnerService.Cancellable mtbfUpdateTask;
    /**
     * Due time on the elapsedRealtime clock; enable does not reset it, so a re-enable 1,000,000 ms
     * after a full schedule was set waits the remaining 17,000,000 ms rather than firing at once.
     */
    long nextMtbfUpdateTime = 0;

    final Context context;
    private final AhsEventProfile.EventListener modeListener =
            new AhsEventProfile.EventListener() {
                @Override
                public final void onChange(Object eventContent) {
                    // Runs on the calling thread, not the executor, so the flag and the logging
                    // below happen directly in the callback.
                    AhsEvent ahsEvent = (AhsEvent) eventContent;
                    if (ahsEvent.getCode() == AhsEvent.Code.MODE) {
                        if (((AhsEventMode) ahsEvent).mode == AccessoryMode.MANUAL_HR) {
                            manualHeartRateMode = true;
                            Probes.logManualHeartRate("SWR12" , firmwareVersion , deviceAddress , true);
                        } else if (manualHeartRateMode) {
                            manualHeartRateMode = false;
                            Probes.logManualHeartRate("SWR12" , firmwareVersion , deviceAddress , false);
                        }
                    }
                }
            };
    private final BasProfile$BatteryChangeListener batteryListener =
            new BasProfile$BatteryChangeListener() {
        @Override
        public final void onChange(final Object data) {
            // Captured as a final local so the posted task logs the level seen at this
            // notification.
            final Integer level = (Integer) data;
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    Probes.logBatteryStatus("SWR12",firmwareVersion,deviceAddress,level);
                }
            });
        }
    };
    private final DebugEventHandler debugEventHandler = new DebugEventHandler(
    new DebugEventHandler$DebugEventListener() {
        @Override
                public final void onEvent(final DebugData debugData) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    // Null debug data is ignored, so nothing is logged for it.
                    if (debugData != null) {
                        // May be null when the package lookup fails; the null is passed on to the
                        // loggers as it is.
                        String hostVersion = getHostVersion();

                        switch (debugData.type) {
                            case CRASH:

                                // The MTBF crash report goes out only on legacy hardware; the dump
                                // zip is written only when the crash monitor package is present,
                                // otherwise sendCrash gets a null filename.
                                if (legacyHardware) {
                                    String crashDumpZipFilename = null;

                                    if (isCrashMonitorInstalled()) {
                                        crashDumpZipFilename =
                                                DumpUtil.generateCrashDumpZipOnSDCard(context,
                                                        "SWR12", deviceAddress,
                                                        debugData.payload);

                                    }
                                    MtbfSender.sendCrash(context, "SWR12", hostVersion,
                                            deviceAddress, crashDumpZipFilename,
                                            debugData.payload);
                                }

                                // Logged for every crash, legacy or not, together with the Android
                                // release string.
                                Probes.logCrash("SWR12",firmwareVersion,deviceAddress,hostVersion,debugData.payload, Build.VERSION.RELEASE);
                                break;
                            case FREE_RAM:
                                Probes.logFreeRAM("SWR12",firmwareVersion,deviceAddress,debugData.payload);
                                break;
                            case BONDING_INFO_DUMP:
                                Probes.logBondingInfoDump("SWR12",firmwareVersion,deviceAddress,debugData.payload);
                                break;
                            case PRINT_OUT:
                                Probes.logPrintOut("SWR12",firmwareVersion,deviceAddress,debugData.payload);
                                break;
                            case HW_ID:
                                Probes.logHardwareId("SWR12",firmwareVersion,deviceAddress,debugData.payload);
                                break;
                            // Other debug types are dropped without logging.
                            default:
                                break;
                        }
                    }
                }
            });
        }
    });

    public DebugBridge(Context context, BasProfile batteryProfile, DisProfile disProfile, EverestDisProfile everestDisProfile, AhsEventProfile ahsEventProfile, AhsControlPointProfile ahsControlPointProfile, BleDeviceAddressProvider addressProvider, DelayedRunnerService delayedRunner) {
        this.context = context;
        this.batteryProfile = batteryProfile;
        this.disProfile = disProfile;
        this.everestDisProfile = everestDisProfile;
        this.ahsEventProfile = ahsEventProfile;
        this.ahsControlPointProfile = ahsControlPointProfile;
        this.addressProvider = addressProvider;
        this.delayedRunner = delayedRunner;
    }

    @Override
    public final void enable() {
        enabled = true;
        manualHeartRateMode = false;

        // A new delay per enable over the bridge's one thread, so queued work runs one task at a
        // time in order.
        executor = new DelayedExecutor(singleThreadExecutor);

        // The address is taken once per enable and used by every log and report of this session.
        deviceAddress = addressProvider.getAddress();
        firmwareVersion = "Unknown";
        legacyHardware = false;
        bootloaderVersion = "Unknown";
        heartRateSensorVersion = "Unknown";

        try {
            // Firmware, then hardware, then optionally bootloader and heart rate sensor versions
            // are read; each read starts only after the previous one succeeded, so a failure ends
            // the chain early.
            disProfile.requestReadFirmwareVersion(new ReadRequestResponseListener() {
                @Override
                public final void onResponse(boolean success, Object data) {
                    String version = (String) data;
                    if (success) {
                        firmwareVersion = version;

                        // Perform legacy detection.
                        try {
                            disProfile.requestReadHardwareVersion(new ReadRequestResponseListener() {
                                @Override
                                public final void onResponse(boolean success, Object data) {
                                    String hardwareVersion = (String) data;
                                    if (success) {
                                        String[] legacyPrefixes =
                                                context.getResources().getStringArray(
                                                        R.array.unsupported_hardware_version_prefixes
                                                );
                                        // Hardware counts as legacy unless its version starts with
                                        // a listed prefix; an empty array leaves it legacy, and a
                                        // version "B7" with prefixes "A" and "B" clears the flag
                                        // on the second prefix.
                                        boolean legacy = true;
                                        for (String legacyHardwarePrefix : legacyPrefixes) {
                                            if (hardwareVersion.startsWith(legacyHardwarePrefix)) {

                                                legacy = false;
                                                break;
                                            }
                                        }
                                        legacyHardware = legacy;

                                        // Perform extra version reads if the Everest DIS profile is connected.
                                        if (everestDisProfile.isProfileConnected()) {
                                            try {
                                                // Bootloader then heart rate sensor are read in
                                                // sequence; delayDone is called once the last
                                                // read finishes or when any read along the chain
                                                // fails.
                                                everestDisProfile.requestReadBootloaderVersion(new ReadRequestResponseListener() {
                                                    @Override
                                                    public final void onResponse(boolean success, Object data) {
                                                        String version = (String) data;
                                                        if (success) {
                                                            bootloaderVersion = version;
                                                            try {
                                                                everestDisProfile.requestReadHeartRateSensorVersion(new ReadRequestResponseListener() {
                                                                    @Override
                                                                    public final void onResponse(boolean b, Object data) {
                                                                        String heartRateVersion = (String) data;
                                                                        if (b) {
                                                                            heartRateSensorVersion = heartRateVersion;
                                                                        }
                                                                        // Called whether or not the heart rate read
                                                                        // succeeded, since this is the last step of the
                                                                        // chain.
                                                                        executor.delayDone();
                                                                    }
                                                                });
                                                            } catch (IOException ioe) {
                                                                executor.delayDone();
                                                            }
                                                        } else {
                                                            executor.delayDone();
                                                        }
                                                    }
                                                });
                                            } catch (IOException ioe) {
                                                executor.delayDone();
                                            }
                                        } else {
                                            executor.delayDone();
                                        }
                                    } else {
                                        executor.delayDone();
                                    }
                                }
                            });
                        } catch (IOException ioe) {
                            executor.delayDone();
                        }
                    } else {
                        executor.delayDone();
                    }
                }
            });
        } catch (IOException ioe) {
            // Every path through the chain, success, failed read or IOException, ends in exactly
            // one delayDone call for this executor.
            executor.delayDone();
        }
        // One try covers all three registrations, so an IOException on the debug one skips the
        // control point and mode ones; the exception is swallowed.
        try {
            ahsEventProfile.registerEventListener(null, AhsEvent.Code.DEBUG, debugEventHandler);
            // Listen to control point events.
            ahsEventProfile.registerEventListener(null, AhsEvent.Code.CONTROL_POINT, controlPointListener);
            // Listen to mode changes to log manual heart rate sessions.
            ahsEventProfile.registerEventListener(new NotificationRequestResponseListener() {
                @Override
                public final void onNotificationRegistered() {
                }
            }, AhsEvent.Code.MODE, modeListener);
        } catch (IOException ioe) {

        }
        // Handled in its own try, so battery logging is set up even when the event registrations
        // failed.
        try {
            batteryProfile.registerBatteryLevelListener(batteryListener);
        } catch (IOException ioe) {
        }

        // Both calls are queued on the executor in this order, so any request left from a previous
        // session is cancelled before the new one is scheduled.
        cancelScheduledMtbfStatusUpdate();
        scheduleMtbfStatusUpdate(true);
    }

    @Override
    public final void disable() {
        // Cleared before anything else, so an uptime task firing during the teardown below stops
        // its own cycle.
        enabled = false;

        batteryProfile.unregisterBatteryLevelListener(batteryListener);

        ahsEventProfile.unregisterEventListener(AhsEvent.Code.DEBUG, debugEventHandler);
        ahsEventProfile.unregisterEventListener(AhsEvent.Code.CONTROL_POINT, controlPointListener);
        ahsEventProfile.unregisterEventListener(AhsEvent.Code.MODE, modeListener);

        debugEventHandler.trigger();

        // Queued on the executor from the latest enable, after any work already waiting there.
        cancelScheduledMtbfStatusUpdate();
    }

    /**
     * Returns the app's versionName, or null when the package lookup throws.
     */
    final String getHostVersion() {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * Presence is detected by whether the package lookup succeeds; a NameNotFoundException leaves
     * the result false.
     */
    final boolean isCrashMonitorInstalled() {
        boolean installed = false;
        PackageManager packageManager = context.getPackageManager();

        try {
            packageManager.getApplicationInfo("com.sonyericsson.crashmonitor", 0);

            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            // Crashmonitor is not available.
        }

        return installed;
    }

    /**
     * Runs on the executor so the due time and task handle are only touched in order with
     * cancellation.
     */
    final void scheduleMtbfStatusUpdate(final boolean immediate) {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                // Default wait in milliseconds; non-immediate calls always use it in full.
                long timeOut = 18000000L;

                long currentTime = SystemClock.elapsedRealtime();
                // An immediate request runs now if the due time has passed; otherwise it waits the
                // remaining time until then. Example: due at 10,000,000 and now 4,000,000 gives
                // 10,000,000 - 4,000,000 = 6,000,000 ms.
                if (immediate) {
                    if (currentTime < nextMtbfUpdateTime) {
                        timeOut = nextMtbfUpdateTime - currentTime;
                    } else {
                        timeOut = 0;
                    }
                }
                // For an overdue immediate call timeOut is 0, so the due time becomes now; the
                // first call of the process sees a due time of 0 and runs at once.
                nextMtbfUpdateTime = currentTime + timeOut;

                // Stored so cancelScheduledMtbfStatusUpdate can stop this pending run.
                mtbfUpdateTask = delayedRunner.delayInexact(mtbfTask, timeOut);
            }
        });
    }

    final Runnable mtbfTask = new Runnable() {
        @Override
        public final void run() {
            // When disabled the task does nothing, which ends the repeating cycle.
            if (enabled) {
                try {
                    // Asks the device for its uptime with value 0; the write result is ignored and
                    // the answer arrives through controlPointListener.
                    ahsControlPointProfile.requestWriteControlPointCommand(new WriteRequestResponseListener() {
                        @Override
                        public final void onResponse(boolean success) {
                        }
                    }, new AhsControlPointWithValue(AhsControlPoint.CommandCode.GET_DEVICE_UPTIME, 0));
                } catch (IOException ioe) {
                }
                // Reschedules with the full default wait whether or not the write succeeded or
                // threw.
                scheduleMtbfStatusUpdate(false);
            }
        }
    };

    private void cancelScheduledMtbfStatusUpdate() {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                // Null means nothing is pending, either never scheduled or already cancelled, so a
                // repeat cancel does nothing.
                if (mtbfUpdateTask != null) {
                    mtbfUpdateTask.cancel();
                    mtbfUpdateTask = null;
                }
            }
        });
    }

    private final AhsEventProfile.EventListener controlPointListener =
            new AhsEventProfile.EventListener() {
                @Override
                public final void onChange(Object data) {
                    AhsEvent event = (AhsEvent) data;
                    // Only control point events carry the command code and value used below; other
                    // event types are ignored.
                    if (event instanceof AhsEventControlPoint) {
                        AhsEventControlPoint controlPoint = (AhsEventControlPoint) event;
                        // Uptime answers are reported only for legacy hardware; otherwise the
                        // request's reply is dropped.
                        if (controlPoint.commandCode == AhsControlPoint.CommandCode.GET_DEVICE_UPTIME
                                && legacyHardware) {
                            // Copied out before posting so the task uses the value from this
                            // event.
                            final int uptime = controlPoint.commandValue;
                            executor.execute(new Runnable() {
                                @Override
                                public final void run() {
                                    // Sends the versions read during enable, or "Unknown" for any
                                    // read that failed or never ran.
                                    MtbfSender.sendStatus(context, "SWR12", uptime,
                                            firmwareVersion,
                                            bootloaderVersion,
                                            heartRateSensorVersion,
                                            getHostVersion(), deviceAddress);
                                }
                            });
                        }
                    }
                }
            };
}
