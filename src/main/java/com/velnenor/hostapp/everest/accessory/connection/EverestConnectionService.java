/*
 * Runs the BLE connection service for the accessory and builds the full feature stack on creation.
 * It registers every GATT profile with the profile manager, fetches feature controllers from the
 * application, and wraps them in bridges. Those bridges are grouped into nested lists and handed
 * to a chain of phases driven by a ConnectionAwarePhaseController. After service discovery it
 * connects the GAP profile and starts a device mode check whose listener is this service; the
 * DFU-mode and normal-mode callbacks then refresh the service list, disconnect, bond, or switch
 * the connected phase to FOTA verification. Bonding state lives in bondInProgress, readAttempts
 * and bondAttemptCounter, which are shared with BondReadResponseListener. setServicePriority moves
 * the service into and out of the foreground around connections, FOTA transfers and third-party
 * connections.
 */
package com.velnenor.hostapp.everest.accessory.connection;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.accessory.controller.button.EverestButtonController;
import com.velnenor.hostapp.everest.accessory.controller.factoryreset.FactoryResetController;
import com.velnenor.hostapp.everest.accessory.controller.mode.AccessoryModeController;
import com.velnenor.hostapp.everest.accessory.controller.remotecontrol.RemoteControlController;
import com.velnenor.hostapp.everest.accessory.controller.stressandrecovery.StressAndRecoveryController;
import com.velnenor.hostapp.everest.accessory.controller.time.AccessoryTimeController;
import com.velnenor.hostapp.everest.accessory.controller.version.ProtocolVersionController;
import com.velnenor.hostapp.everest.accessory.feature.bridge.AccessoryModeFeatureBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.BatteryFeatureBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.BatteryLowLevelBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.DeviceInfoFeatureBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.EverestButtonFeatureBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.FactoryResetFeatureBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.GaFeatureBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.GetMovingFeatureBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.LowVibrationFeatureBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.OutOfRangeFeatureBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.RemoteControlFeatureBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.StaminaBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.UserDataFeatureBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.debug.DebugBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.findmyband.FindMyBandFeatureBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.fitnesstracking.FitnessTrackingBridgePersistentStoragePreference;
import com.velnenor.hostapp.everest.accessory.feature.bridge.fitnesstracking.FitnessTrackingFeatureBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.fota.EverestFotaSettings;
import com.velnenor.hostapp.everest.accessory.feature.bridge.fota.EverestModeProvider;
import com.velnenor.hostapp.everest.accessory.feature.bridge.fota.FirmwareUpToDateBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.fota.FotaFeatureBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.fota.FotaIDDLogger;
import com.velnenor.hostapp.everest.accessory.feature.bridge.fota.FotaTimingAnalytics;
import com.velnenor.hostapp.everest.accessory.feature.bridge.fota.PhoneBatteryProvider;
import com.velnenor.hostapp.everest.accessory.feature.bridge.getnotified.GetNotifiedFeatureBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.getnotified.GetNotifiedNotificationPatterns;
import com.velnenor.hostapp.everest.accessory.feature.bridge.sensor.AccelerometerBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.sensor.BarometerBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.sensor.HeartrateBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.smartwakeup.AlarmTargetIdentityPreferenceStorage;
import com.velnenor.hostapp.everest.accessory.feature.bridge.smartwakeup.SmartWakeupFeatureBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.time.AccessoryTimeFeatureBridge;
import com.velnenor.hostapp.everest.accessory.feature.bridge.version.ProtocolVersionFeatureBridge;
import com.velnenor.hostapp.everest.accessory.phase.ConnectedPhase;
import com.velnenor.hostapp.everest.accessory.phase.DisconnectedPhase;
import com.velnenor.hostapp.everest.accessory.phase.FotaCheckPhase;
import com.velnenor.hostapp.everest.accessory.phase.FotaUpdatePhase;
import com.velnenor.hostapp.everest.accessory.phase.FotaVerificationPhase;
import com.velnenor.hostapp.everest.accessory.phase.SetupPhase;
import com.velnenor.hostapp.everest.accessory.phase.UserPhase;
import com.velnenor.hostapp.everest.accessory.profile.EverestDisProfile;
import com.velnenor.hostapp.everest.accessory.profile.bonding.BondingProfile;
import com.velnenor.hostapp.everest.accessory.utils.DeviceModeCheckedListener;
import com.velnenor.hostapp.everest.accessory.utils.DeviceModeChecker;
import com.velnenor.hostapp.everest.accessory.utils.ExpiringSetting;
import com.velnenor.hostapp.everest.accessory.utils.HostNotificationManager;
import com.velnenor.hostapp.everest.accessory.utils.SimpleAlarmManager;
import com.velnenor.hostapp.everest.thirdparty.ThirdPartyConnectionController;
import com.velnenor.hostapp.everest.thirdparty.ThirdPartyConnectionControllerChange;
import com.velnenor.smartwear.battery.BatteryController;
import com.velnenor.smartwear.ble.base.connection.BleConnectionService;
import com.velnenor.smartwear.ble.base.profile.AllAvailableProfilesConnectedListener;
import com.velnenor.smartwear.ble.base.profile.BleProfile;
import com.velnenor.smartwear.ble.base.profile.BleProfileStatus;
import com.velnenor.smartwear.ble.base.profile.OnProfileConnectedListener;
import com.velnenor.smartwear.ble.controller.connection.ConnectionController;
import com.velnenor.smartwear.ble.controller.gap.GaController;
import com.velnenor.smartwear.ble.helper.ahs.AhsHelper;
import com.velnenor.smartwear.ble.helper.dfuv610.DfuV610Helper;
import com.velnenor.smartwear.ble.helper.gap.GapHelper;
import com.velnenor.smartwear.ble.profile.ahs.AhsControlPointProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsDndProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsInactivityTimerProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsModeProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsNotificationProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsProtocolVersionProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsSmartWakeUpProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsTimeProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsUserDataProfile;
import com.velnenor.smartwear.ble.profile.bas.BasProfile;
import com.velnenor.smartwear.ble.profile.dfuv610.DfuV610Profile;
import com.velnenor.smartwear.ble.profile.dis.DisProfile;
import com.velnenor.smartwear.ble.profile.gap.GapProfile;
import com.velnenor.smartwear.ble.profile.lls.LlsProfile;
import com.velnenor.smartwear.ble.profile.uart.UartProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;
import com.velnenor.smartwear.call.CallController;
import com.velnenor.smartwear.deviceinfo.DeviceInfoController;
import com.velnenor.smartwear.donotdisturb.DoNotDisturbController;
import com.velnenor.smartwear.findmyband.FindMyBandController;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingController;
import com.velnenor.smartwear.fitnesstracking.user.UserDataController;
import com.velnenor.smartwear.fota.FotaBatteryStatus;
import com.velnenor.smartwear.fota.FotaState;
import com.velnenor.smartwear.fota.OnFotaBatteryCheckListener;
import com.velnenor.smartwear.fota.controller.FotaController;
import com.velnenor.smartwear.getmoving.GetMovingController;
import com.velnenor.smartwear.getnotified.GetNotifiedController;
import com.velnenor.smartwear.googlefit.GoogleFitController;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;
import com.velnenor.smartwear.hostapp.bluetooth.AndroidBluetoothAdapter;
import com.velnenor.smartwear.hostapp.feature.Feature;
import com.velnenor.smartwear.hostapp.phase.ConnectionAwarePhaseController;
import com.velnenor.smartwear.hostapp.utils.ChangeListener;
import com.velnenor.smartwear.hostapp.utils.WakefulExecutor;
import com.velnenor.smartwear.notification.NotificationController;
import com.velnenor.smartwear.outofrange.OutOfRangeController;
import com.velnenor.smartwear.sensordata.accelerometer.AccelerometerController;
import com.velnenor.smartwear.sensordata.barometer.BarometerController;
import com.velnenor.smartwear.sensordata.heartrate.HeartrateController;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EverestConnectionService extends BleConnectionService implements DeviceModeCheckedListener {

    static final Class serviceClass;
    /**
     * Device models checked in onDeviceInNormalMode, together with a Sony manufacturer string and
     * a five-part Build.ID. For this group bonding is skipped only when the SDK level is below
     * LOLLIPOP_MR1.
     */
    static final String[] modelsGroupOne;
    /**
     * Second model group. Bonding is skipped unless Build.ID starts with 14.6.A and its fourth
     * part is above 0 or its fifth part is at least 146, as traced in onDeviceInNormalMode.
     */
    static final String[] modelsGroupTwo;
    /**
     * 3000 ms wait between createBond and the first bond read, used only on API levels above
     * LOLLIPOP_MR1.
     */
    static final int bondDelayMillis;
    /**
     * 2000 ms wait before each bond read retry that BondReadResponseListener schedules.
     */
    static final int readRetryDelayMillis;
    /**
     * Set once the service list has been refreshed on the current connection and cleared in
     * onConnect. A second refresh request while it is set disconnects instead. onDeviceInDfuMode
     * also uses it to tell its first pass from the one after the refresh.
     */
    private boolean serviceListRefreshing;
    private HostNotificationManager hostNotificationManager;
    /**
     * Bond read retries made so far. It is package-visible so BondReadResponseListener can test,
     * increment and reset it.
     */
    int readAttempts;
    private ThirdPartyConnectionController thirdPartyController;
    private NotificationManager notificationManager;
    /**
     * Field so that the mode callback, the encryption listener and requestBondRead can all check
     * its connection and issue the bond read.
     */
    BondingProfile bondingProfile;
    FotaController fotaController;
    /**
     * Last mode reported by the mode check callbacks. The EverestModeProvider reads it live, and
     * that provider is passed to the FOTA bridge and the verification phase.
     */
    boolean inNormalMode;
    DeviceModeChecker deviceModeChecker;
    private ConnectionAwarePhaseController phaseController;
    /**
     * Kept as a field so both bonding paths and BondReadResponseListener can move the connection
     * to FOTA verification once bonding succeeds or is skipped.
     */
    ConnectedPhase connectedPhase;
    /**
     * Counts bonding failures across connections. bondFailed reads it to choose between restarting
     * and disconnecting, then increments it. onConnect and onDeviceBondEstablished reset it.
     */
    private ExpiringSetting bondAttemptCounter;
    /**
     * True while a bond created or read by this service is pending. While it is false,
     * onDeviceBondEstablished and onDeviceBondFailed ignore system bond events.
     */
    boolean bondInProgress;

    static {
        serviceClass = EverestConnectionService.class;
        modelsGroupOne = new String[]{"C6602", "C5502", "C5503", "M36h", "SO-04E", "SOL22", "C6502", "C6503", "C6506", "L35h",
                "SGP321", "SO-03E", "SGP351", "SGP341", "SGP311", "SGP312", "C6602", "C6603", "C6606", "C6616", "L36h", "SO-02E"};
        modelsGroupTwo = new String[]{"C6903", "D5503", "C6806"};
        bondDelayMillis = (int) TimeUnit.SECONDS.toMillis(3);
        readRetryDelayMillis = (int) TimeUnit.SECONDS.toMillis(2);
    }

    public EverestConnectionService() {
        serviceListRefreshing = false;
        readAttempts = 0;
        bondInProgress = false;
    }

    /**
     * Builds everything in dependency order. Profiles come first because bridges take them as
     * arguments, then bridges, then phases, then the notification manager that the final
     * setServicePriority call needs.
     */
    @Override
    public final void onCreateConnectionService() {
        // Get references to system services we need.
        Application app = getApplication();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        AnalyticsController analyticsController = (AnalyticsController)
                app.getSystemService("swap_feature_analytics");

        bondAttemptCounter = new ExpiringSetting(TimeUnit.MINUTES, 0);

        // Each profile is registered here so the profile manager can later look it up by service
        // and characteristic, as onServicesDiscovered and onDeviceInDfuMode do. The same instances
        // are then shared among several bridges.
        GapProfile gapProfile = new GapProfile();
        profileManager.addProfile(gapProfile);

        UartProfile uartProfile = new UartProfile();
        profileManager.addProfile(uartProfile);

        BasProfile basProfile = new BasProfile();
        profileManager.addProfile(basProfile);

        DisProfile disProfile = new DisProfile();
        profileManager.addProfile(disProfile);

        LlsProfile llsProfile = new LlsProfile();
        profileManager.addProfile(llsProfile);

        DfuV610Profile dfuV610Profile = new DfuV610Profile();
        profileManager.addProfile(dfuV610Profile);

        EverestDisProfile everestDisProfile = new EverestDisProfile();
        profileManager.addProfile(everestDisProfile);

        bondingProfile = new BondingProfile();
        profileManager.addProfile(bondingProfile);

        // The event profile is created for the three listed event codes only. It is shared by many
        // bridges and by the user phase.
        AhsEventProfile ahsEventProfile = new AhsEventProfile(Arrays.asList(
                AhsEvent.Code.DEBUG,
                AhsEvent.Code.HARDWARE,
                AhsEvent.Code.INACTIVITY_ALERT));
        profileManager.addProfile(ahsEventProfile);

        AhsControlPointProfile ahsControlPointProfile = new AhsControlPointProfile();
        profileManager.addProfile(ahsControlPointProfile);

        AhsTimeProfile ahsTimeProfile = new AhsTimeProfile();
        profileManager.addProfile(ahsTimeProfile);

        AhsSmartWakeUpProfile ahsSmartWakeUpProfile = new AhsSmartWakeUpProfile();
        profileManager.addProfile(ahsSmartWakeUpProfile);

        AhsNotificationProfile ahsNotificationProfile = new AhsNotificationProfile();
        profileManager.addProfile(ahsNotificationProfile);

        AhsUserDataProfile ahsUserDataProfile = new AhsUserDataProfile();
        profileManager.addProfile(ahsUserDataProfile);

        AhsDndProfile ahsDndProfile = new AhsDndProfile();
        profileManager.addProfile(ahsDndProfile);

        AhsModeProfile ahsModeProfile = new AhsModeProfile();
        profileManager.addProfile(ahsModeProfile);

        AhsProtocolVersionProfile ahsProtocolVersionProfile = new AhsProtocolVersionProfile();
        profileManager.addProfile(ahsProtocolVersionProfile);

        AhsInactivityTimerProfile ahsInactivityTimerProfile = new AhsInactivityTimerProfile();
        profileManager.addProfile(ahsInactivityTimerProfile);

        // The checker receives this service as its DeviceModeCheckedListener. onServicesDiscovered
        // starts it once the GAP profile is connected.
        deviceModeChecker = new DeviceModeChecker(profileManager, this);

        ConnectionController connectionController = (ConnectionController)
                app.getSystemService("swap_feature_connection");
        // Installs this service as the connection controller's provider and subscribes the
        // controller's own listener to it, so this service feeds the controller.
        connectionController.provider = this;
        connectionController.provider.registerListener(connectionController.providerListener);

        BatteryController batteryController = (BatteryController)
                app.getSystemService("swap_feature_battery");
        BatteryFeatureBridge batteryFeatureBridge = new BatteryFeatureBridge(
                batteryController, basProfile);
        StaminaBridge staminaBridge = new StaminaBridge(
                batteryController, ahsControlPointProfile, ahsEventProfile);

        GaController gaController = (GaController)
                app.getSystemService("swap_feature_generic_access");
        GaFeatureBridge gaFeatureBridge = new GaFeatureBridge(gaController, gapProfile);

        DeviceInfoController deviceInfoController = (DeviceInfoController)
                app.getSystemService("swap_feature_device_info");
        DeviceInfoFeatureBridge deviceInfoFeatureBridge = new DeviceInfoFeatureBridge(
                deviceInfoController, disProfile, everestDisProfile);

        DoNotDisturbController doNotDisturbController = (DoNotDisturbController)
                app.getSystemService("swap_feature_do_not_disturb");

        NotificationController notificationController = (NotificationController)
                app.getSystemService("swap_feature_notification");

        CallController callController = (CallController)
                app.getSystemService("swap_feature_call");

        GetNotifiedController getNotifiedController = (GetNotifiedController)
                app.getSystemService("swap_feature_get_notified");
        GetNotifiedNotificationPatterns getNotifiedPatterns =
                new GetNotifiedNotificationPatterns();
        GetNotifiedFeatureBridge getNotifiedFeatureBridge = new GetNotifiedFeatureBridge(
                batteryController,
                doNotDisturbController,
                notificationController,
                callController,
                getNotifiedController,
                ahsNotificationProfile,
                ahsEventProfile,
                ahsDndProfile,
                ahsModeProfile,
                analyticsController,
                getNotifiedPatterns);

        OutOfRangeController outOfRangeController = (OutOfRangeController)
                app.getSystemService("swap_feature_out_of_range");
        OutOfRangeFeatureBridge outOfRangeFeatureBridge = new OutOfRangeFeatureBridge(
                outOfRangeController, getNotifiedController, llsProfile);

        AccessoryTimeController accessoryTimeController = (AccessoryTimeController)
                app.getSystemService("accessory_time");
        AccessoryTimeFeatureBridge accessoryTimeFeatureBridge = new AccessoryTimeFeatureBridge(
                accessoryTimeController, ahsTimeProfile, ahsEventProfile);

        FitnessTrackingController fitnessTrackingController = (FitnessTrackingController)
                app.getSystemService("swap_feature_fitness_tracking");
        GoogleFitController googleFitController = (GoogleFitController)
                app.getSystemService("swap_feature_google_fit");
        StressAndRecoveryController stressAndRecoveryController = (StressAndRecoveryController)
                app.getSystemService("swap_feature_sleep_needed");
        FitnessTrackingBridgePersistentStoragePreference fitnessTrackingPreference =
                new FitnessTrackingBridgePersistentStoragePreference(app);
        FitnessTrackingFeatureBridge fitnessTrackingFeatureBridge =
                new FitnessTrackingFeatureBridge(
                        fitnessTrackingController,
                        googleFitController,
                        ahsProtocolVersionProfile,
                        ahsEventProfile,
                        ahsControlPointProfile,
                        fitnessTrackingPreference,
                        new FitnessTrackingFeatureBridge.UptimeTimeProvider() {
                            @Override
                            public long getUptimeInMillis() {
                                return SystemClock.elapsedRealtime();
                            }
                        },
                        this,
                        connectionController,
                        analyticsController,
                        stressAndRecoveryController);

        // Kept as a field: setServicePriority, isForceDiscoveryNeeded and the ACTION_START_FOTA
        // handler read its state later.
        fotaController = (FotaController) app.getSystemService("swap_feature_fota");
        final EverestFotaSettings fotaSettings = new EverestFotaSettings();
        // Reads the inNormalMode field at call time instead of capturing a value. Later updates
        // from onDeviceInDfuMode or onDeviceInNormalMode are therefore seen by every holder of
        // this provider.
        final EverestModeProvider modeProvider = new EverestModeProvider() {
            @Override
            public boolean isInNormalMode() {
                return inNormalMode;
            }
        };
        FotaFeatureBridge fotaFeatureBridge = new FotaFeatureBridge(fotaController,
                dfuV610Profile,
                basProfile,
                disProfile,
                everestDisProfile,
                new PhoneBatteryProvider() {
                    @Override
                    public int getPhoneBatteryLevel() {
                        // A null receiver returns the current sticky battery-changed intent
                        // without registering anything. The result is -1 when no such intent
                        // exists or it lacks the level extra.
                        Intent batteryStatus = registerReceiver(null,
                                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                        return (batteryStatus != null) ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
                    }
                },
                fotaSettings,
                WakefulExecutor.create(this, "Fota bridge executor"),
                modeProvider,
                fitnessTrackingFeatureBridge,
                new FotaIDDLogger(this),
                connectionController,
                fitnessTrackingController,
                new AndroidBluetoothAdapter());
        FirmwareUpToDateBridge firmwareUpToDateBridge = new FirmwareUpToDateBridge(fotaController);
        FotaTimingAnalytics fotaTimingAnalytics = new FotaTimingAnalytics(
                analyticsController, fotaController, deviceInfoController);
        // Only the listener registration matters here; no reference to the analytics object is
        // kept afterwards.
        fotaTimingAnalytics.registerListeners();

        SmartWakeUpController smartWakeUpController = (SmartWakeUpController)
                app.getSystemService("swap_feature_smart_wakeup");
        AlarmTargetIdentityPreferenceStorage alarmTargetIdentityStorage =
                new AlarmTargetIdentityPreferenceStorage(app);
        SmartWakeupFeatureBridge smartWakeupFeatureBridge = new SmartWakeupFeatureBridge(
                smartWakeUpController,
                ahsEventProfile,
                ahsSmartWakeUpProfile,
                ahsControlPointProfile,
                alarmTargetIdentityStorage,
                this,
                analyticsController);

        // One alarm manager, with its own wakeful executor, is shared by the accelerometer,
        // barometer and heart-rate bridges and by the debug bridge.
        SimpleAlarmManager simpleAlarmManager = new SimpleAlarmManager(
                WakefulExecutor.create(this, SimpleAlarmManager.class.getName()),
                this);

        AccelerometerController accelerometerController =
                (AccelerometerController) app.getSystemService("swap_feature_sensor_accelerometer");
        AccelerometerBridge accelerometerBridge = new AccelerometerBridge(
                accelerometerController,
                ahsEventProfile,
                ahsControlPointProfile,
                simpleAlarmManager
        );

        BarometerController barometerController =
                (BarometerController) app.getSystemService("swap_feature_sensor_barometer");
        BarometerBridge barometerBridge = new BarometerBridge(
                barometerController,
                ahsEventProfile,
                ahsControlPointProfile,
                simpleAlarmManager
        );

        HeartrateController heartrateController =
                (HeartrateController) app.getSystemService("swap_feature_sensor_heartrate");
        HeartrateBridge heartrateBridge = new HeartrateBridge(
                heartrateController,
                ahsEventProfile,
                ahsControlPointProfile,
                simpleAlarmManager
        );

        UserDataController userDataController =
                (UserDataController) app.getSystemService("swap_feature_user_data");
        UserDataFeatureBridge userDataFeatureBridge = new UserDataFeatureBridge(
                userDataController,
                ahsUserDataProfile
        );

        DebugBridge debugBridge = new DebugBridge(this, basProfile, disProfile, everestDisProfile,
                ahsEventProfile, ahsControlPointProfile, this, simpleAlarmManager);

        AccessoryModeController accessoryModeController = (AccessoryModeController)
                app.getSystemService("swap_feature_accessory_mode");
        AccessoryModeFeatureBridge accessoryModeFeatureBridge =
                new AccessoryModeFeatureBridge(accessoryModeController,
                        heartrateController,
                        ahsEventProfile,
                        ahsModeProfile);

        RemoteControlController remoteControlController = (RemoteControlController)
                app.getSystemService("swap_feature_remote_control");
        RemoteControlFeatureBridge remoteControlFeatureBridge =
                new RemoteControlFeatureBridge(remoteControlController,
                        ahsEventProfile,
                        ahsControlPointProfile,
                        callController);

        EverestButtonController everestButtonController = (EverestButtonController)
                app.getSystemService("swap_feature_everest_button_press");
        EverestButtonFeatureBridge everestButtonFeatureBridge =
                new EverestButtonFeatureBridge(everestButtonController,
                        ahsEventProfile,
                        analyticsController);

        FindMyBandController findMyBandController = (FindMyBandController)
                app.getSystemService("swap_feature_find_my_band");
        FindMyBandFeatureBridge findMyBandFeatureBridge =
                new FindMyBandFeatureBridge(findMyBandController);

        ProtocolVersionController protocolVersionController = (ProtocolVersionController)
                app.getSystemService("swap_feature_protocol_version");

        ProtocolVersionFeatureBridge protocolVersionFeatureBridge =
                new ProtocolVersionFeatureBridge(protocolVersionController,
                        ahsProtocolVersionProfile);

        BatteryLowLevelBridge batteryLowLevelBridge =
                new BatteryLowLevelBridge(batteryController, ahsEventProfile);

        FactoryResetController factoryResetController = (FactoryResetController)
                app.getSystemService("swap_feature_factory_reset");
        FactoryResetFeatureBridge factoryResetFeatureBridge =
                new FactoryResetFeatureBridge(factoryResetController, ahsControlPointProfile);

        // Fetched through Feature.get instead of getSystemService. The same controller also goes
        // to HostNotificationManager.
        GetMovingController getMovingController =
                (GetMovingController) Feature.get("swap_feature_get_moving", this);
        GetMovingFeatureBridge getMovingFeatureBridge = new GetMovingFeatureBridge(
                getMovingController,
                ahsInactivityTimerProfile, ahsEventProfile, ahsControlPointProfile);

        LowVibrationFeatureBridge lowVibrationFeatureBridge = new LowVibrationFeatureBridge(
                getNotifiedController, smartWakeUpController, ahsControlPointProfile,
                ahsNotificationProfile, getNotifiedPatterns);

        // interact with third party device
        thirdPartyController = (ThirdPartyConnectionController) app.getSystemService("swap_feature_third_party_connection");
        // Registered here and unregistered in onDestroyConnectionService. The listener pulls the
        // service into the foreground when a third-party connection is enabled.
        thirdPartyController.registerListener(thirdPartyChangeListener);

        // The bridge lists nest: each later list copies the previous one and adds to it, so every
        // connected-phase list contains the FOTA bridge. accessoryBridges, used by the update
        // phase, holds only that bridge.
        List fotaBridges = new ArrayList<>();
        fotaBridges.add(fotaFeatureBridge);

        List accessoryBridges = new ArrayList<>();
        accessoryBridges.addAll(fotaBridges);

        // Verification adds generic access, battery and device info to the FOTA bridge. Setup then
        // adds time, protocol version and low battery level, for seven bridges.
        List verificationBridges = new ArrayList<>();
        verificationBridges.addAll(fotaBridges);
        verificationBridges.add(gaFeatureBridge);
        verificationBridges.add(batteryFeatureBridge);
        verificationBridges.add(deviceInfoFeatureBridge);

        List setupBridges = new ArrayList<>();
        setupBridges.addAll(verificationBridges);
        setupBridges.add(accessoryTimeFeatureBridge);
        setupBridges.add(protocolVersionFeatureBridge);
        setupBridges.add(batteryLowLevelBridge);

        // The user list is the seven setup bridges plus seventeen more, 24 in all. Stamina, get
        // moving and low vibration appear only here.
        List userBridges = new ArrayList<>();
        userBridges.addAll(setupBridges);
        userBridges.add(outOfRangeFeatureBridge);
        userBridges.add(getNotifiedFeatureBridge);
        userBridges.add(fitnessTrackingFeatureBridge);
        userBridges.add(smartWakeupFeatureBridge);
        userBridges.add(accelerometerBridge);
        userBridges.add(barometerBridge);
        userBridges.add(heartrateBridge);
        userBridges.add(userDataFeatureBridge);
        userBridges.add(debugBridge);
        userBridges.add(firmwareUpToDateBridge);
        userBridges.add(accessoryModeFeatureBridge);
        userBridges.add(remoteControlFeatureBridge);
        userBridges.add(everestButtonFeatureBridge);
        userBridges.add(factoryResetFeatureBridge);
        userBridges.add(staminaBridge);
        userBridges.add(getMovingFeatureBridge);
        userBridges.add(lowVibrationFeatureBridge);

        // Only find-my-band stays bridged while disconnected.
        List disconnectedBridges = new ArrayList<>();
        disconnectedBridges.add(findMyBandFeatureBridge);
        DisconnectedPhase disconnectedPhase = new DisconnectedPhase(disconnectedBridges);
        // Phases are built from the last one to the first, because each constructor takes the
        // phases it can move to. User comes before setup, setup and update before check, and check
        // and update before verification, which the connected phase wraps.
        UserPhase userPhase = new UserPhase(userBridges, ahsEventProfile);
        SetupPhase setupPhase = new SetupPhase(setupBridges, accessoryTimeController, userPhase);
        FotaUpdatePhase fotaUpdatePhase = new FotaUpdatePhase(
                accessoryBridges, fotaController, fotaSettings);
        FotaCheckPhase fotaCheckPhase = new FotaCheckPhase(
                verificationBridges, fotaController, setupPhase, fotaUpdatePhase);
        FotaVerificationPhase fotaVerificationPhase = new FotaVerificationPhase(
                fotaBridges,
                connectionController,
                fotaController,
                modeProvider,
                fotaCheckPhase,
                fotaUpdatePhase,
                everestDisProfile,
                disProfile);
        connectedPhase = new ConnectedPhase(fotaVerificationPhase);
        // The controller needs the disconnected and connected phases up front, so every phase's
        // controller field can only be filled in afterwards.
        phaseController = new ConnectionAwarePhaseController(disconnectedPhase, connectedPhase);

        // All seven phases receive the one shared controller here, once it exists.
        userPhase.controller = phaseController;
        disconnectedPhase.controller = phaseController;
        setupPhase.controller = phaseController;
        fotaUpdatePhase.controller = phaseController;
        fotaCheckPhase.controller = phaseController;
        fotaVerificationPhase.controller = phaseController;
        connectedPhase.controller = phaseController;

        // Handle showing FOTA progress notifications
        Intent fotaIntent = new Intent(this, EverestConnectionService.class);
        // onNewConnectionServiceIntent matches the same action string and starts the FOTA battery
        // check.
        fotaIntent.setAction("ACTION_START_FOTA");
        android.app.NotificationManager notificationManager = (android.app.NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        // The pending intent delivers fotaIntent back to this service. Process.myUid() is its
        // request code, and FLAG_UPDATE_CURRENT reuses an existing matching pending intent while
        // replacing its extras.
        hostNotificationManager = new HostNotificationManager(this,
                notificationManager,
                connectionController,
                fotaController,
                accessoryModeController,
                remoteControlController,
                PendingIntent.getService(this, Process.myUid(), fotaIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT),
                batteryController,
                smartWakeUpController,
                doNotDisturbController,
                getNotifiedController,
                heartrateController,
                getMovingController,
                thirdPartyController);
        // Must come after hostNotificationManager, fotaController and thirdPartyController are
        // set, since the non-priority path reads all three. It posts either the idle host
        // notification or the third-party one.
        setServicePriority(false);
    }

    /**
     * Undoes the listener registration and notification setup done in onCreateConnectionService.
     */
    @Override
    public final void onDestroyConnectionService() {
        thirdPartyController.unregisterListener(thirdPartyChangeListener);
        hostNotificationManager.release();
    }

    /**
     * Accepts the device only if it exposes the generic access service with an appearance profile.
     * It connects just that profile and, on success, starts the device mode check. A missing
     * service, a missing profile or a failed connect each disconnect.
     */
    @Override
    public final void onServicesDiscovered() {
        if (profileManager.getService(GapHelper.genericAccessService) == null) {
            disconnect();
        } else {
            BleProfile gapProfile = profileManager.getProfile(GapHelper.genericAccessService,
                    GapHelper.appearance);
            if (gapProfile == null) {
                disconnect();
            } else {
                // Only the GAP profile is connected at this point; the remaining profiles are
                // connected later by the mode callbacks through setAllProfilesConnected.
                profileManager.setProfilesConnected(Arrays.asList(gapProfile),
                        new OnProfileConnectedListener() {
                            @Override
                            public void onProfileConnected(boolean success) {
                                if (success) {
                                    deviceModeChecker.checkDeviceMode();
                                } else {
                                    disconnect();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Takes foreground priority for the new connection and allows one service list refresh again.
     */
    @Override
    public final void onConnect() {
        setServicePriority(true);
        serviceListRefreshing = false;
        // A count above 1 is cleared on connect, while a count of 1 is kept. Example: one failed
        // bond leaves 1, so the next failure disconnects. Two failures leave 2, which resets here
        // to 0, so the next failure restarts the connection again.
        if (((int) bondAttemptCounter.getValue()) > 1) {
            bondAttemptCounter.reset();
        }
        // Phase handling runs after the priority, refresh flag and bond counter are settled for
        // this connection.
        phaseController.onConnect();
    }

    @Override
    public final void onDisconnect() {
        // Dropping priority first keeps the foreground only while a FOTA transfer is active. Phase
        // handling for the disconnect runs after that.
        setServicePriority(false);
        phaseController.onDisconnect();
    }

    /**
     * true always starts the foreground with the host notification. false leaves the foreground
     * unless FOTA is preparing, transferring or validating, then refreshes the visible
     * notification.
     */
    public final void setServicePriority(boolean hasPriority) {
        if (hasPriority) {
            startForeground(R.id.notification_id, hostNotificationManager.getNotification());
        } else {
            // Stay in the foreground while a firmware image is being sent or validated.
            boolean fotaInProgress;
            // These three FOTA states keep the foreground; every other state lets it go.
            switch (fotaController.fotaStatus.state) {
                case FOTA_PREPARING_TO_TRANSFER:
                case FOTA_TRANSFERRING:
                case FOTA_VALIDATING_IMAGE:
                    fotaInProgress = true;
                    break;
                default:
                    fotaInProgress = false;
                    break;
            }
            if (!fotaInProgress) {
                // Passing false keeps the posted notification when the service leaves the
                // foreground.
                stopForeground(false);
            }
            // With a third-party connection enabled, the third-party notification is shown.
            // Otherwise the host notification is reposted under the same id, replacing what was
            // there.
            boolean isThirdPartyConnected = thirdPartyController.isEnabled();
            if (isThirdPartyConnected) {
                hostNotificationManager.showThirdPartyNotification(true);
            } else {
                notificationManager.notify(R.id.notification_id,
                        hostNotificationManager.getNotification());
            }
        }
    }

    /**
     * Refuses every connection while a third-party connection is enabled; otherwise the base class
     * decides.
     */
    @Override
    public final boolean isAllowedToConnect() {
        if (thirdPartyController.isEnabled()) {
            return false;
        }
        return super.isAllowedToConnect();
    }

    /**
     * Only ENABLED changes are acted on. Other changes leave the priority as it is until the next
     * setServicePriority call.
     */
    private final ThirdPartyConnectionController.ThirdPartyConnectionChangeListener
            thirdPartyChangeListener = new ThirdPartyConnectionController
            .ThirdPartyConnectionChangeListener() {
        @Override
        public void onChange(ThirdPartyConnectionControllerChange controllerChange) {
            if (controllerChange == ThirdPartyConnectionControllerChange.ENABLED) {
                setServicePriority(true);
            }
        }
    };

    /**
     * Allows one refresh per connection. The first request disconnects all profiles and
     * rediscovers; a second request before onConnect clears the flag disconnects. The flag is
     * shared with onDeviceInDfuMode, so a refresh made there also counts.
     */
    @Override
    public final void onServiceListNeedRefresh() {
        if (!serviceListRefreshing) {
            profileManager.setProfilesDisconnected();
            serviceListRefreshing = true;
            refreshServiceList();
        } else {
            disconnect();
        }
    }

    /**
     * Handles the system bond event only for bonds this service started. A successful bond read
     * already cleared bondInProgress, so the phase is not switched a second time.
     */
    @Override
    public final void onDeviceBondEstablished() {
        if (bondInProgress) {
            bondAttemptCounter.reset();
            bondInProgress = false;
            connectedPhase.switchToFotaVerificationPhase();
        }
    }

    /**
     * The failure reason is not used. Any system bond failure during a pending bond goes through
     * bondFailed.
     */
    @Override
    public final void onDeviceBondFailed(int reason) {
        if (bondInProgress) {
            bondFailed();
        }
    }

    /**
     * Accepts DFU mode only for a device whose name is in R.array.device_names; a missing GATT
     * device or any other name disconnects.
     */
    @Override
    public final void onDeviceInDfuMode() {
        inNormalMode = false;
        BluetoothDevice gattDevice = gattWrapper.getGattDevice();
        List deviceNames = Arrays.asList(getResources().getStringArray(R.array.device_names));
        if (gattDevice != null && deviceNames.contains(gattDevice.getName())) {
            // On the first call of a connection the service list is refreshed. A call while the
            // refresh flag is already set instead connects all profiles and requires the DFU
            // control profile among them.
            if (!serviceListRefreshing) {
                profileManager.setProfilesDisconnected();
                serviceListRefreshing = true;
                refreshServiceList();
            } else {
                profileManager.setAllProfilesConnected(
                        new AllAvailableProfilesConnectedListener() {
                            @Override
                            public void onAvailableProfilesConnected(List unconnectedProfiles) {
                                DfuV610Profile dfuV610Profile = (DfuV610Profile) profileManager.
                                        getProfile(DfuV610Helper.dfuService, DfuV610Helper.dfuControl);
                                // Disconnects both when the DFU control profile is unknown and
                                // when it is among the profiles that could not connect. Only a
                                // known, connected DFU profile moves on to verification.
                                if (dfuV610Profile == null) {
                                    disconnect();
                                } else if (unconnectedProfiles.contains(dfuV610Profile)) {
                                    disconnect();
                                } else {
                                    connectedPhase.switchToFotaVerificationPhase();
                                }
                            }
                        }
                );
            }
        } else {
            disconnect();
        }
    }

    /**
     * Connects every available profile, then chooses between disconnecting, skipping bonding, and
     * bonding before the connected phase moves to FOTA verification.
     */
    @Override
    public final void onDeviceInNormalMode() {
        inNormalMode = true;
        profileManager.setAllProfilesConnected(
                new AllAvailableProfilesConnectedListener() {
                    @Override
                    public void onAvailableProfilesConnected(List unconnectedProfiles) {
                        // Bonding is skipped on SDKs below Lollipop and on the listed Sony
                        // models running affected software versions.
                        boolean jellyBeanMRBug = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (Build.MANUFACTURER.contains("Sony")) {
                                boolean oneFound = Arrays.asList(modelsGroupOne).contains(Build.MODEL);
                                boolean twoFound = Arrays.asList(modelsGroupTwo).contains(Build.MODEL);

                                if (oneFound || twoFound) {
                                    // Build.ID is split on dots. Any ID without exactly five parts
                                    // leaves the flag false, so bonding goes ahead on that device.
                                    String[] swVersion = Build.ID.split("\\.");

                                    if (swVersion.length == 5) {

                                        if (oneFound) {
                                            // The outer check already requires LOLLIPOP or above,
                                            // so this is true only on API level 21.
                                            jellyBeanMRBug = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1;
                                        } else if (twoFound) {
                                            // Example: ID 14.6.A.0.145 gives head 14.6.A, then
                                            // parts 0 and 145, and 145 < 146, so bonding is
                                            // skipped. 14.6.A.0.146 and 14.6.A.1.3 bond. Any other
                                            // head, such as 23.0.A, skips bonding.
                                            String swHeadVer = swVersion[0] + "." + swVersion[1] + "." + swVersion[2];
                                            if (!swHeadVer.equalsIgnoreCase("14.6.A")) {
                                                jellyBeanMRBug = true;
                                            } else {
                                                // Integer.parseInt needs the fourth part, and when
                                                // it is 0 the fifth part, to be decimal numbers;
                                                // only the head is compared as text.
                                                int subNum1 = Integer.parseInt(swVersion[3]);
                                                if (subNum1 > 0) {
                                                    jellyBeanMRBug = false;
                                                } else {
                                                    int subNum2 = Integer.parseInt(swVersion[4]);
                                                    if (subNum1 == 0 && subNum2 < 146) {
                                                        jellyBeanMRBug = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            jellyBeanMRBug = true;
                        }

                        // Without the service for characteristic0200 the link is dropped. With the
                        // skip flag set, or with the bonding profile not connected, the bond step
                        // is skipped. Otherwise bonding waits for encryption first.
                        if (profileManager.getService(AhsHelper.characteristic0200) == null) {
                            disconnect();
                        } else if (jellyBeanMRBug || !bondingProfile.isProfileConnected()) {
                            connectedPhase.switchToFotaVerificationPhase();
                        } else {
                            // Above LOLLIPOP_MR1 it creates the bond and reads after
                            // bondDelayMillis, or fails at once if the bonding profile is no
                            // longer connected. At or below LOLLIPOP_MR1 it reads immediately
                            // without createBond.
                            ChangeListener bondListener = new ChangeListener() {
                                @Override
                                public void onChange(Object change) {
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                        if (bondingProfile.isProfileConnected()) {
                                            // Set before createBond so that a system bond event
                                            // arriving during the delay is handled by
                                            // onDeviceBondEstablished or onDeviceBondFailed.
                                            bondInProgress = true;
                                            gattWrapper.getGattDevice().createBond();
                                            // The read runs on the GATT thread after the delay,
                                            // and requestBondRead skips it if the link has dropped
                                            // meanwhile.
                                            runOnGattThreadDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    requestBondRead();
                                                }
                                            }, bondDelayMillis);
                                        } else {
                                            bondFailed();
                                        }
                                    } else {
                                        // On these API levels the bond read alone drives bonding,
                                        // and its outcome reaches BondReadResponseListener.
                                        requestBondRead();
                                    }
                                }
                            };

                            awaitEncryption(bondListener);
                        }
                    }
                }
        );
    }

    /**
     * Starts one bond read with a fresh BondReadResponseListener, which retries by calling this
     * method again. Nothing happens when the link is not connected, which also ends a retry chain
     * on a dropped link. An IOException from the read counts as a bond failure.
     */
    void requestBondRead() {
        if (connectionState.isConnected()) {
            try {
                bondingProfile.readBond(new BondReadResponseListener(this));
                // Marked only after the read was issued without an exception.
                bondInProgress = true;
            } catch (IOException e) {
                bondFailed();
            }
        }
    }

    /**
     * Forces service rediscovery only at the listed FOTA stages. Example: with pendingUpdateCount
     * 2, validating at pendingUpdateIndex 1 gives stack 2 == 2 and returns true, while at index 0
     * it returns false.
     */
    @Override
    public final boolean isForceDiscoveryNeeded() {
        FotaState state = fotaController.fotaStatus.state;
        int stack = fotaController.pendingUpdateIndex + 1;
        int maxStack = fotaController.pendingUpdateCount;

        // Preparing to transfer returns true at any index; validating returns true only for the
        // last pending update.
        boolean pendingLast = (FotaState.FOTA_PREPARING_TO_TRANSFER.equals(state))
                || ((stack == maxStack) && FotaState.FOTA_VALIDATING_IMAGE.equals(state));

        return pendingLast;
    }

    /**
     * Clears the pending flag, then escalates. A count of 0 restarts the connection, and any
     * higher count drops it. Example: a first failure restarts and stores 1; a second failure
     * disconnects and stores 2.
     */
    final void bondFailed() {
        bondInProgress = false;
        int retryAttempts = (int) bondAttemptCounter.getValue();
        if (retryAttempts > 0) {
            disconnect();
        } else {
            restartConnection();
        }
        // The count is raised after either action, whichever branch ran.
        bondAttemptCounter.setValue(retryAttempts + 1);
    }

    @Override
    public final void onUnknownServiceList() {
        disconnect();
    }

    /**
     * No per-profile handling is done here; progress is driven by the profile-connected listeners
     * in the discovery and mode callbacks.
     */
    @Override
    public final void onProfileConnected(BleProfile profile, BleProfileStatus status) {
    }

    @Override
    public final void onProfileDisconnected(BleProfile profile) {
    }

    /**
     * Only ACTION_START_FOTA intents do anything, such as the one in the pending intent given to
     * HostNotificationManager. A battery check then decides whether the next pending FOTA update
     * runs or a low-battery dialog is shown.
     */
    @Override
    public final void onNewConnectionServiceIntent(Intent intent) {
        if ("ACTION_START_FOTA".equals(intent.getAction())) {
            fotaController.requestBatteryCheck(new OnFotaBatteryCheckListener() {
                @Override
                public void onChange(FotaBatteryStatus fotaBatteryStatus) {
                    switch (fotaBatteryStatus) {
                        case OK:
                            fotaController.executeNextPendingFotaUpdate();
                            break;
                        case DEVICE_TOO_LOW:
                            fotaController.showLogAccessoryBatteryDialog(EverestConnectionService.this);
                            break;
                        case PHONE_TOO_LOW:
                            fotaController.showLowPhoneBatteryDialog(EverestConnectionService.this);
                            break;
                        // UNKNOWN does nothing, so no update starts and no dialog appears.
                        case UNKNOWN:
                            break;
                        default:
                            // Reached only by a battery status constant not listed above.
                            throw new IllegalArgumentException("Unknown battery status " + fotaBatteryStatus.toString());
                    }
                }
            });
        }
    }

}
