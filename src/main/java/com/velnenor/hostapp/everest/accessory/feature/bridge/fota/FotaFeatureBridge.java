/*
 * Connects firmware-over-the-air updates to the accessory's DFU v6.10 profile. enable registers
 * this object as the controller's FotaProvider and as a DFU status listener, and disable undoes
 * this. Battery and update-needed checks read values over BLE and post their answers to the main
 * thread. The update-needed check is guarded by a delayed connection restart. startFota either
 * starts DFU at once or, in normal mode, first waits for a fitness tracking sync to end, holding
 * the image in shared fields until the sync listener starts the transfer. DFU status events are
 * mapped to FotaState and pushed to the controller.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.fota;

import android.os.Handler;
import android.os.Looper;

import com.velnenor.hostapp.everest.accessory.feature.bridge.fitnesstracking.FitnessTrackingFeatureBridge;
import com.velnenor.hostapp.everest.accessory.profile.EverestDisProfile;
import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.controller.connection.ConnectionController;
import com.velnenor.smartwear.ble.profile.bas.BasProfile;
import com.velnenor.smartwear.ble.profile.dfuv610.DfuV610Profile;
import com.velnenor.smartwear.ble.profile.dfuv610.DfuV610Profile$EventListener;
import com.velnenor.smartwear.ble.profile.dfuv610.DfuV610Status;
import com.velnenor.smartwear.ble.profile.dis.DisProfile;
import com.velnenor.smartwear.ble.values.characteristic.dfuv610.DfuImageType;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingController;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingSyncState;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingSyncStateChangeListener;
import com.velnenor.smartwear.fota.FotaBatteryStatus;
import com.velnenor.smartwear.fota.FotaState;
import com.velnenor.smartwear.fota.FotaStatus;
import com.velnenor.smartwear.fota.OnFotaBatteryCheckListener;
import com.velnenor.smartwear.fota.OnFotaNeededListener;
import com.velnenor.smartwear.fota.controller.FotaController;
import com.velnenor.smartwear.fota.controller.FotaProvider;
import com.velnenor.smartwear.fota.storage.FotaImage;
import com.velnenor.smartwear.fota.storage.FotaImageException;
import com.velnenor.smartwear.hostapp.bluetooth.BluetoothAdapter;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;
import com.velnenor.smartwear.hostapp.utils.WakefulExecutor;
import com.velnenor.smartwear.iddprobe.domain.FotaStates;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Bridges the FOTA controller to the accessory's DFU v6.10 profile.
 */
public class FotaFeatureBridge implements DfuV610Profile$EventListener<DfuV610Status>, FotaProvider, AccessoryFeatureBridge {

    static final Class selfClass = FotaFeatureBridge.class;

    private final FotaController mFotaController;

    private final DfuV610Profile mDfuProfile;

    private final BasProfile mBasProfile;

    final DisProfile mDisProfile;

    final EverestDisProfile mEverestDisProfile;

    private final WakefulExecutor mExecutor;

    private final FotaSettings mFotaSettings;

    final PhoneBatteryProvider mPhoneBatteryProvider;

    final FotaIDDLogger mFotaIddLogger;

    private final EverestModeProvider mEverestModeProvider;

    private final FitnessTrackingFeatureBridge mFitnessTrackingBridge;

    final ConnectionController mConnectionController;

    private final FitnessTrackingController mFitnessTrackingController;

    private final BluetoothAdapter mBluetoothAdapter;

    /**
     * Every listener callback is posted here, so it runs on the main thread whichever thread
     * delivered the BLE response.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Ten seconds, converted to 10000 ms, is the delay before the connection restart runs.
     */
    private static final int timeoutMillis = ((int) TimeUnit.SECONDS.toMillis(10));

    /**
     * Set only after startDfu returns without exception, and cleared by enable or a failure
     * status, so startFota ignores calls while a transfer is under way.
     */
    private boolean mDfuRunning = false;

    @SuppressWarnings("FieldCanBeLocal")
    private FotaCheckerRunnable mCheckerRunnable;

    /**
     * True from the first normal-mode startFota until the sync listener sees the sync end, so
     * repeated startFota calls register the listener only once.
     */
    boolean mWaitingForSync = false;

    /**
     * Set by disable when it interrupts a sync wait, so the next normal-mode startFota starts DFU
     * directly instead of syncing again.
     */
    boolean mPendingDfuRestart = false;

    /**
     * Each startFota during a sync wait overwrites this, so the image from the latest call is the
     * one sent when the sync ends.
     */
    FotaImage mPendingImage;

    /**
     * Records that fitness tracking was enabled here, so disable turns off only what this bridge
     * turned on.
     */
    private boolean mFitnessTrackingEnabledByFota = false;

    public FotaFeatureBridge(FotaController fotaController,
                      DfuV610Profile dfuV610Profile,
                      BasProfile basProfile,
                      DisProfile disProfile,
                      EverestDisProfile everestDisProfile,
                      PhoneBatteryProvider phoneBatteryProvider,
                      FotaSettings fotaSettings,
                      WakefulExecutor executor,
                      EverestModeProvider everestModeProvider,
                      FitnessTrackingFeatureBridge fitnessTrackingFeatureBridge,
                      FotaIDDLogger fotaIddLogger,
                      ConnectionController connectionController,
                      FitnessTrackingController fitnessTrackingController,
                      BluetoothAdapter bluetoothAdapter) {

        mFotaController = fotaController;
        mDfuProfile = dfuV610Profile;
        mBasProfile = basProfile;
        mDisProfile = disProfile;
        mEverestDisProfile = everestDisProfile;
        mPhoneBatteryProvider = phoneBatteryProvider;
        mFotaSettings = fotaSettings;
        mExecutor = executor;
        mFotaIddLogger = fotaIddLogger;
        mEverestModeProvider = everestModeProvider;
        mFitnessTrackingBridge = fitnessTrackingFeatureBridge;
        mConnectionController = connectionController;
        mFitnessTrackingController = fitnessTrackingController;
        mBluetoothAdapter = bluetoothAdapter;
    }

    @Override
    public final void enable() {
        // Session flags are reset, but mPendingDfuRestart is kept so an interrupted sync wait
        // survives a disable and enable.
        mDfuRunning = false;
        mWaitingForSync = false;
        mPendingImage = null;

        mDfuProfile.registerOnFotaStatusChangeListener(this);
        mFotaController.fotaProvider = this;
        mDfuProfile.registerOnFotaStatusChangeListener(mFotaIddLogger);
    }

    @Override
    public final void disable() {
        mDfuProfile.unregisterOnFotaStatusChangeListener(this);
        mDfuProfile.unregisterOnFotaStatusChangeListener(mFotaIddLogger);

        boolean disabledInMiddleOfSomething;
        // Transferring or failed always counts as an interruption; preparing or validating counts
        // only when the Bluetooth adapter is off.
        switch (mFotaController.fotaStatus.state) {
            case FOTA_TRANSFERRING:
            case FOTA_FAILED:
                disabledInMiddleOfSomething = true;
                break;
            case FOTA_PREPARING_TO_TRANSFER:
            case FOTA_VALIDATING_IMAGE:
                disabledInMiddleOfSomething = !mBluetoothAdapter.isEnabled();
                break;
            default:
                disabledInMiddleOfSomething = false;
        }
        if (disabledInMiddleOfSomething) {
            mFotaController.setFotaStatus(new FotaStatus(FotaState.FOTA_FAILED));
        } else if (mFotaController.fotaStatus.state == FotaState.FOTA_NEW_FIRMWARE_AVAILABLE) {
            mFotaController.setFotaStatus(new FotaStatus(FotaState.FOTA_NOT_RUNNING));
        }

        mFotaController.fotaProvider = null;

        // Both delayed tasks are cancelled so neither a connection restart nor a version check
        // runs after disable.
        mExecutor.cancelDelayedExecutions(mConnectionRestartRunnable);
        mExecutor.cancelDelayedExecutions(mCheckerRunnable);

        if (mWaitingForSync) {
            mPendingDfuRestart = true;
        }

        if (mFitnessTrackingEnabledByFota) {
            mFitnessTrackingBridge.disable();
            mFitnessTrackingEnabledByFota = false;
        }

        // Restores restartConnectionOnError to true and stops listening for sync changes.
        unregisterFitnessTrackingSyncListenerAndErrorHandler();
    }

    @Override
    public final void startFota(FotaImage image) {

        if (image == null) {
            throw new IllegalArgumentException("Fota image is null");
        }

        if (!mDfuRunning) {
            // In normal mode the sync runs before DFU. In any other mode DFU starts at once.
            if (mEverestModeProvider.isInNormalMode()) {
                // Disable interrupted an earlier sync wait, so the sync is skipped and the flag is
                // consumed.
                if (mPendingDfuRestart) {
                    requestStartDfu(image);
                    mPendingDfuRestart = false;
                } else {

                    mPendingImage = image;

                    if (!mWaitingForSync) {
                        mWaitingForSync = true;

                        mFitnessTrackingController.registerSyncStateChangeListener(mSyncStateListener);
                        // While the sync runs, fitness tracking errors do not restart the
                        // connection. unregisterFitnessTrackingSyncListenerAndErrorHandler turns
                        // this back on.
                        mFitnessTrackingBridge.restartConnectionOnError = false;
                        if (!mFitnessTrackingBridge.enabled) {
                            mFitnessTrackingBridge.enable();
                            mFitnessTrackingEnabledByFota = true;
                        }
                        // The sync listener waits for ENDED_SUCCESS or ENDED_FAILURE before it
                        // starts DFU with mPendingImage.
                        mFitnessTrackingBridge.requestEvents();

                        mFotaController.setFotaStatus(new FotaStatus(FotaState.FOTA_PREPARING_TO_TRANSFER));
                    }
                }
            } else {
                requestStartDfu(image);
            }
        }
    }

    /**
     * A null image, for example after enable has cleared mPendingImage, does nothing. An unknown
     * type throws IllegalArgumentException before any stream is opened. A FotaImageException marks
     * the update failed and leaves mDfuRunning false.
     */
    final void requestStartDfu(FotaImage image) {
        InputStream fwInputStream = null;

        if (null != image) {
            // Rejects an unknown image type before the image stream is opened.
            int dfuImageType = convertToDfuType(image.getType());
            try {
                fwInputStream = image.getInputStream();
                // Soft device images are sent without a checksum.
                int fwChecksum = 1 == image.getType() ? -1 : image.getChecksum();
                mDfuProfile.setImageData(fwInputStream, fwChecksum, dfuImageType);
                mDfuProfile.startDfu();

                mDfuRunning = true;

                // The image version and type are stored on the logger for later status logging.
                mFotaIddLogger.hardware = image.getVersion();
                mFotaIddLogger.imageIndex = image.getType();
            } catch (FotaImageException e) {
                mFotaController.setFotaStatus(new FotaStatus(FotaState.FOTA_FAILED));
            }
        }
    }

    /**
     * Maps image types 2, 1 and 0 to APPLICATION, SOFTDEVICE and BOOTLOADER. Any other value, for
     * example 3, throws.
     */
    private static int convertToDfuType(int internalFotaType) {
        switch (internalFotaType) {
            case 2:
                return DfuImageType.APPLICATION.value;
            case 1:
                return DfuImageType.SOFTDEVICE.value;
            case 0:
                return DfuImageType.BOOTLOADER.value;
            default:
                throw new IllegalArgumentException("Invalid fota image type: " + internalFotaType);
        }
    }

    @Override
    public final void requestBatteryCheck(final OnFotaBatteryCheckListener listener) {
        // Without a connected battery service the check does not block the update and reports OK.
        if (!mBasProfile.isProfileConnected()) {
            postBatteryCheckResponse(listener, FotaBatteryStatus.OK);
        } else {
            try {
                mBasProfile.requestReadBatteryLevel(
                        new ReadRequestResponseListener<Integer>() {
                            @Override
                            public void onResponse(boolean success, Integer deviceBatteryLevel) {
                                FotaBatteryStatus status;
                                if (success) {
                                    int phoneBatteryLevel = mPhoneBatteryProvider
                                            .getPhoneBatteryLevel();
                                    status = FotaBatteryStatus.OK;
                                    // The phone is checked first and a level of exactly 15 passes.
                                    // With phone 10 and device 5 the result is PHONE_TOO_LOW. With
                                    // phone 50 and device 14 it is DEVICE_TOO_LOW.
                                    if (15 > phoneBatteryLevel) {
                                        status = FotaBatteryStatus.PHONE_TOO_LOW;
                                        mFotaIddLogger.log(FotaStates.OTA_PHONE_BATTERY_LOW);
                                    } else if (15 > deviceBatteryLevel) {
                                        status = FotaBatteryStatus.DEVICE_TOO_LOW;
                                        mFotaIddLogger.log(FotaStates.OTA_BATTERY_LOW);
                                    }
                                } else {
                                    // A failed read gives UNKNOWN, not a low-battery result.
                                    status = FotaBatteryStatus.UNKNOWN;
                                }

                                postBatteryCheckResponse(listener, status);
                            }
                        });
            } catch (IOException ioe) {
                // If the read cannot even be requested, the listener still gets UNKNOWN.
                postBatteryCheckResponse(listener, FotaBatteryStatus.UNKNOWN);
            }
        }
    }

    @Override
    public final void requestFotaUpdateNeededCheck(final List fotaInfos, final OnFotaNeededListener listener) {
        // With no update infos, the listener gets an empty list on the main thread and no BLE
        // reads or timeout are started.
        if (fotaInfos.isEmpty()) {
            final List emptyList = new ArrayList<>();
            if (null != listener) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChange(emptyList);
                    }
                });
            }
        } else {
            // Reads are chained: bootloader version, then sensor version, then the DIS firmware
            // version if DIS is connected, then the check. A failed read ends the chain, and the
            // pending restart then runs.
            if (mEverestDisProfile.isProfileConnected()) {
                try {
                    mEverestDisProfile.requestReadBootloaderVersion(new ReadRequestResponseListener<String>() {
                        @Override
                        public void onResponse(boolean success, final String bootloaderVersion) {
                            if (success) {
                                // Each version read is kept on the logger before the next read is
                                // requested.
                                mFotaIddLogger.bootloaderVersion = bootloaderVersion;
                                try {
                                    mEverestDisProfile.requestReadHeartRateSensorVersion(new ReadRequestResponseListener<String>() {
                                        @Override
                                        public void onResponse(boolean success, final String firmwareVersion) {
                                            if (success) {
                                                mFotaIddLogger.sensorVersion = firmwareVersion;
                                                if (mDisProfile.isProfileConnected()) {
                                                    requestFirmwareVersion(bootloaderVersion, firmwareVersion, fotaInfos, listener);
                                                } else {
                                                    // Without DIS the app version is passed as null.
                                                    checkNeededUpdates(fotaInfos, null, bootloaderVersion, firmwareVersion, listener);
                                                }
                                            }
                                        }
                                    });
                                } catch (IOException e) {
                                    // The sensor version could not be requested; no result is delivered.
                                }
                            }
                        }
                    });
                } catch (IOException e) {
                    // The bootloader version could not be requested; no result is delivered.
                }
            } else if (!mDisProfile.isProfileConnected()) {
                // With neither profile connected the check runs at once with null versions. The
                // return keeps the timeout from being scheduled after the check has already
                // cancelled it.
                checkNeededUpdates(fotaInfos, null, null, null, listener);
                return;
            } else {
                // Only DIS is connected, so the bootloader and sensor versions are null.
                requestFirmwareVersion(null, null, fotaInfos, listener);
            }

            // Restarts the connection unless the version reads complete before the timeout.
            mExecutor.executeDelayed(mConnectionRestartRunnable, timeoutMillis);
        }
    }

    /**
     * Final step of the read chain. A successful firmware read leads to checkNeededUpdates, while
     * a failed one delivers nothing and leaves the connection restart armed.
     */
    final void requestFirmwareVersion(final String bootloaderVersion,
                                      final String sensorVersion,
                                      final List fotaInfos, final OnFotaNeededListener listener) {
        try {
            mDisProfile.requestReadFirmwareVersion(new ReadRequestResponseListener<String>() {
                @Override
                public void onResponse(boolean success, String appVersion) {
                    if (success) {
                        mFotaIddLogger.appVersion = appVersion;
                        checkNeededUpdates(fotaInfos, appVersion, bootloaderVersion, sensorVersion, listener);
                    }
                }
            });
        } catch (IOException e) {
            // The firmware version could not be requested; no result is delivered.
        }
    }

    final void checkNeededUpdates(List fotaInfos, String appVersion, String bootloaderVersion,
                                  String sensorVersion, OnFotaNeededListener listener) {
        // Cancelling here is what disarms the connection restart once every read has succeeded.
        mExecutor.cancelDelayedExecutions(mConnectionRestartRunnable);

        // Kept in a field so disable can cancel the check if it has not run yet.
        mCheckerRunnable = new FotaCheckerRunnable(fotaInfos, appVersion, bootloaderVersion, sensorVersion, listener);
        mExecutor.execute(mCheckerRunnable);
    }

    /**
     * A single instance, so that scheduling and each cancel refer to the same object.
     */
    private final Runnable mConnectionRestartRunnable = new Runnable() {
        @Override
        public void run() {
            mConnectionController.restartConnection();
        }
    };

    /**
     * A null listener drops the result. Otherwise the result is delivered on the main thread.
     */
    final void postBatteryCheckResponse(final OnFotaBatteryCheckListener batteryStatusListener, final FotaBatteryStatus fotaBatteryStatus) {
        if (null != batteryStatusListener) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    batteryStatusListener.onChange(fotaBatteryStatus);
                }
            });
        }
    }

    @Override
    public final void onChange(DfuV610Status state) {
        // The DFU progress value is passed on unchanged with the mapped state.
        mFotaController.setFotaStatus(new FotaStatus(convertDfuStatusToFotaStatus(state), state.progress));
    }

    /**
     * @param dfuStatus to convert to {@link FotaState}
     * @return the converted state or throws {@link IllegalArgumentException} if not valid.
     */
    private FotaState convertDfuStatusToFotaStatus(DfuV610Status dfuStatus) {
        // DFU_COMPLETE maps to FOTA_VALIDATING_IMAGE, and the validation, size, interruption and
        // failure states all map to FOTA_FAILED. Any unlisted state throws.
        FotaState ret;
        switch (dfuStatus.state) {
            case DFU_NOT_RUNNING:
                ret = FotaState.FOTA_NOT_RUNNING;
                break;
            case DFU_PREPARING_TO_TRANSFER:
                ret = FotaState.FOTA_PREPARING_TO_TRANSFER;
                break;
            case DFU_TRANSFERRING:
                ret = FotaState.FOTA_TRANSFERRING;
                break;
            case DFU_VALIDATING_IMAGE:
            case DFU_COMPLETE:
                ret = FotaState.FOTA_VALIDATING_IMAGE;
                break;
            case DFU_VALIDATION_FAILED:
            case DFU_IMAGE_TOO_BIG:
            case DFU_INTERRUPTED:
            case DFU_FAILED:
                ret = FotaState.FOTA_FAILED;
                break;
            case DFU_TYPE_NOT_SUPPORTED:
                // An unsupported image type also drops every pending update before it is reported
                // as a failure.
                mFotaController.clearPendingFotaUpdates();
                ret = FotaState.FOTA_FAILED;
                break;
            default:
                throw new IllegalArgumentException("convertDfuStatusToFotaStatus invalid state: " + dfuStatus);

        }

        // Only the failure states clear mDfuRunning. Not running, transferring, validating and
        // complete leave it as it is.
        switch (dfuStatus.state) {
            case DFU_VALIDATION_FAILED:
            case DFU_FAILED:
            case DFU_INTERRUPTED:
            case DFU_IMAGE_TOO_BIG:
            case DFU_TYPE_NOT_SUPPORTED:
                mDfuRunning = false;
                break;
        }

        return ret;
    }

    /**
     * Called both from disable and when the sync ends, so the error handling is restored on either
     * path.
     */
    final void unregisterFitnessTrackingSyncListenerAndErrorHandler() {
        mFitnessTrackingBridge.restartConnectionOnError = true;
        mFitnessTrackingController.unregisterSyncStateChangeListener(mSyncStateListener);
    }

    private final FitnessTrackingSyncStateChangeListener mSyncStateListener = new FitnessTrackingSyncStateChangeListener() {
        @Override
        public void onChange(final FitnessTrackingSyncState value) {
            // Success and failure both start DFU, and other sync states are ignored.
            if (value == FitnessTrackingSyncState.ENDED_SUCCESS || value == FitnessTrackingSyncState.ENDED_FAILURE) {
                // The flags are cleared before DFU starts, so a startFota arriving during the
                // start is not treated as a sync wait.
                mWaitingForSync = false;
                mPendingDfuRestart = false;
                requestStartDfu(mPendingImage);
                unregisterFitnessTrackingSyncListenerAndErrorHandler();
            }
        }
    };
}
