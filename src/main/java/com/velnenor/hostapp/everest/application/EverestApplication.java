/*
 * Hosts the app-wide setup and acts as a registry that builds feature controllers on demand and
 * hands them out by name. onCreate chains a crash handler in front of the existing one, then
 * builds the analytics controller with its batch storage and dispatcher. Every other controller is
 * built lazily by getInternalService the first time getSystemService is asked for its name, and is
 * cached in a field from then on. Some controllers look up others through the same path, so asking
 * for one feature can build several. Because the analytics controller is set only in onCreate,
 * lookups that need analytics depend on onCreate having finished.
 */
package com.velnenor.hostapp.everest.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.velnenor.hostapp.everest.accessory.controller.button.EverestButtonController;
import com.velnenor.hostapp.everest.accessory.controller.factoryreset.FactoryResetController;
import com.velnenor.hostapp.everest.accessory.controller.mode.AccessoryModeController;
import com.velnenor.hostapp.everest.accessory.controller.onboarding.OnBoardingController;
import com.velnenor.hostapp.everest.accessory.controller.onboarding.PersistedOnBoardingSettings;
import com.velnenor.hostapp.everest.accessory.controller.remotecontrol.FindPhoneRemoteControl;
import com.velnenor.hostapp.everest.accessory.controller.remotecontrol.MediaRemoteControl;
import com.velnenor.hostapp.everest.accessory.controller.remotecontrol.PersistedRemoteControlSettings;
import com.velnenor.hostapp.everest.accessory.controller.remotecontrol.RemoteControlController;
import com.velnenor.hostapp.everest.accessory.controller.stressandrecovery.PersistedStressAndAndRecoverySettings;
import com.velnenor.hostapp.everest.accessory.controller.stressandrecovery.StressAndRecoveryController;
import com.velnenor.hostapp.everest.accessory.controller.stressandrecovery.StressAndRecoveryControllerFactory$CalendarCurrentTimeProvider;
import com.velnenor.hostapp.everest.accessory.controller.time.AccessoryTimeController;
import com.velnenor.hostapp.everest.accessory.controller.time.AccessoryTimeControllerFactory$ReceiverTimeCheckScheduler;
import com.velnenor.hostapp.everest.accessory.controller.version.ProtocolVersionController;
import com.velnenor.hostapp.everest.accessory.feature.bridge.fitnesstracking.FitnessTrackingSleepAnalytics;
import com.velnenor.hostapp.everest.accessory.feature.bridge.fota.EverestFotaControllerFactory;
import com.velnenor.hostapp.everest.accessory.feature.bridge.smartwakeup.SmartWakeUpAnalytics;
import com.velnenor.hostapp.everest.accessory.feature.bridge.smartwakeup.SmartWakeUpAnalytics$CardEnableChangeListener;
import com.velnenor.hostapp.everest.accessory.utils.DumpUtil;
import com.velnenor.hostapp.everest.googlefit.EverestGoogleFitAuthActivity;
import com.velnenor.hostapp.everest.softsetup.getmoving.GetMovingSoftSetupFragmentActivity;
import com.velnenor.hostapp.everest.softsetup.getnotified.GetNotifiedSoftSetupFragmentActivity;
import com.velnenor.hostapp.everest.softsetup.lifelog.LifeLogSoftSetupFragmentActivity;
import com.velnenor.hostapp.everest.softsetup.smartwakeup.SmartWakeUpSoftSetupFragmentActivity;
import com.velnenor.hostapp.everest.thirdparty.ThirdPartyConnectionController;
import com.velnenor.smartwear.activitytracking.ui.ActivityTrackingController;
import com.velnenor.smartwear.battery.BatteryController;
import com.velnenor.smartwear.ble.controller.connection.ConnectionController;
import com.velnenor.smartwear.ble.controller.gap.GaController;
import com.velnenor.smartwear.ble.controller.uart.UartController;
import com.velnenor.smartwear.call.CallController;
import com.velnenor.smartwear.call.CallSharedPreferenceSetting;
import com.velnenor.smartwear.call.IncomingCallStatusProvider;
import com.velnenor.smartwear.call.RingSilencer;
import com.velnenor.smartwear.deviceinfo.DeviceInfoController;
import com.velnenor.smartwear.deviceinfo.data.UnknownDeviceInfo;
import com.velnenor.smartwear.donotdisturb.AlarmProvider;
import com.velnenor.smartwear.donotdisturb.DoNotDisturbController;
import com.velnenor.smartwear.donotdisturb.SystemCurrentTimeProvider;
import com.velnenor.smartwear.donotdisturb.PersistedDoNotDisturbSettings;
import com.velnenor.smartwear.findmyband.FindMyBandController;
import com.velnenor.smartwear.findmyband.FindMyBandDisconnectedTimer;
import com.velnenor.smartwear.findmyband.GoogleApiLocationProvider;
import com.velnenor.smartwear.findmyband.PersistedDisconnectLocationStorage;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingController;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingControllerFactory$SystemCurrentTimeProvider;
import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogBodyMetricsConsumer;
import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogController;
import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogSignatureToaster;
import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogStorage;
import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogUserDataProvider;
import com.velnenor.smartwear.fitnesstracking.lifelog.PersistedLifeLogSettings;
import com.velnenor.smartwear.fitnesstracking.localstorage.ActivityLogProvider;
import com.velnenor.smartwear.fitnesstracking.localstorage.LocalStorage;
import com.velnenor.smartwear.fitnesstracking.localstorage.LocalStorageAggregator;
import com.velnenor.smartwear.fitnesstracking.time.CalendarCurrentTimeProvider;
import com.velnenor.smartwear.fitnesstracking.user.UserDataController;
import com.velnenor.smartwear.fota.controller.FotaController;
import com.velnenor.smartwear.getmoving.GetMovingController;
import com.velnenor.smartwear.getmoving.GetMovingControllerFactory$CalendarCurrentTimeProvider;
import com.velnenor.smartwear.getmoving.GetMovingNextAlarmTimerAlarmManager;
import com.velnenor.smartwear.getmoving.settings.PersistedInactivityAlarmSettings;
import com.velnenor.smartwear.getnotified.GetNotifiedController;
import com.velnenor.smartwear.getnotified.PersistedGetNotifiedSettings;
import com.velnenor.smartwear.googlefit.GoogleFitConsumer;
import com.velnenor.smartwear.googlefit.GoogleFitController;
import com.velnenor.smartwear.googlefit.GoogleFitSharedPreferenceSettings;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;
import com.velnenor.smartwear.hostapp.storage.SharedPrefencesStorage;
import com.velnenor.smartwear.notification.NotificationController;
import com.velnenor.smartwear.notification.PersistedNotificationSettings;
import com.velnenor.smartwear.outofrange.OutOfRangeController;
import com.velnenor.smartwear.outofrange.OutOfRangeSharedPreferenceSettings;
import com.velnenor.smartwear.sensordata.accelerometer.AccelerometerController;
import com.velnenor.smartwear.sensordata.barometer.BarometerController;
import com.velnenor.smartwear.sensordata.heartrate.HeartrateController;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpController;
import com.velnenor.smartwear.smartwakeup.nextalarm.SmartWakeUpNextAlarmProvider;
import com.velnenor.smartwear.smartwakeup.settings.PersistedSmartWakeUpGeneralSettings;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarmSettingsDb;
import com.velnenor.swap.googleanalytics.GoogleAnalyticsController;
import com.velnenor.swap.googleanalytics.GoogleAnalyticsControllerFactory;
import com.velnenor.swap.googleanalytics.batch.AnalyticsBatchDispatcher;
import com.velnenor.swap.googleanalytics.batch.AnalyticsBatchStorage;
import com.velnenor.swap.googleanalytics.batch.AnalyticsBatchStorageDatabase;
import com.velnenor.swap.googleanalytics.batch.AnalyticsBatchTimePreferenceStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EverestApplication extends Application {

    /**
     * Holds a reference to this class's own Class object; nothing else in this class reads it.
     */
    private static final Class applicationClass = EverestApplication.class;

    /**
     * Built eagerly in onCreate, unlike the remaining fields, which stay null until their feature
     * name is first requested and are then reused for every later lookup.
     */
    private GoogleAnalyticsController googleAnalyticsController;
    private LifeLogController lifeLogController;
    private FitnessTrackingController fitnessTrackingController;
    private SmartWakeUpController smartWakeUpController;
    private AccessoryTimeController accessoryTimeController;
    private BatteryController batteryController;
    private DeviceInfoController deviceInfoController;
    private FotaController fotaController;
    private OutOfRangeController outOfRangeController;
    private NotificationController notificationController;
    private AccelerometerController accelerometerController;
    private BarometerController barometerController;
    private HeartrateController heartrateController;
    private GoogleFitController googleFitController;
    private GetNotifiedController getNotifiedController;
    private CallController callController;
    private GaController gaController;
    private UartController uartController;
    private RemoteControlController remoteControlController;
    private AccessoryModeController accessoryModeController;
    private EverestButtonController everestButtonController;
    private UserDataController userDataController;
    private DoNotDisturbController doNotDisturbController;
    private OnBoardingController onBoardingController;
    private FindMyBandController findMyBandController;
    private ActivityTrackingController activityTrackingController;
    private ProtocolVersionController protocolVersionController;
    private FactoryResetController factoryResetController;
    private ConnectionController connectionController;
    private StressAndRecoveryController stressAndRecoveryController;
    private GetMovingController getMovingController;
    private ThirdPartyConnectionController thirdPartyConnectionController;

    @Override
    public void onCreate() {
        super.onCreate();
        // The current default handler is captured before it is replaced, so the new handler can
        // forward to it. If the handler were read after the set call, it would point at the new
        // handler and forward to itself without end.
        final Thread.UncaughtExceptionHandler defaultExceptionHandler =
                Thread.getDefaultUncaughtExceptionHandler();

        // Collect device dumps, then hand the crash over to the previous default handler
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable ex) {
                // Both dumps are generated inside the crashing thread before control passes on, so
                // a dump that throws here would stop the hand-over to the previous handler.
                Object[] eventParameters = {
                        DumpUtil.generatePhoneInfoDump(EverestApplication.this),
                        DumpUtil.generateHostAppInfoDump(EverestApplication.this)};
                if (defaultExceptionHandler != null) {
                    defaultExceptionHandler.uncaughtException(t, ex);
                } else {
                    // A plain JVM (the Robolectric host) has no platform handler: print as it does.
                    ex.printStackTrace();
                }
            }
        });

        Context context = EverestApplication.this;

        AnalyticsBatchStorage analyticsBatchStorage = new AnalyticsBatchStorageDatabase(context);
        // A single-thread executor is shared by the controller and the dispatcher, so batch
        // storage work and dispatch runs one task at a time, in submission order.
        ExecutorService analyticsBatchExecutorService = Executors.newSingleThreadExecutor();
        // Despite the variable name, this object is a calendar-based time provider, and the
        // dispatcher receives it as its clock.
        GoogleAnalyticsControllerFactory.CalendarTimeProvider analyticsControllerFactory
                = new GoogleAnalyticsControllerFactory.CalendarTimeProvider();

        // The controller is built before the dispatcher because the dispatcher takes the
        // controller as an argument. The controller learns about the dispatcher afterwards through
        // a field assignment, which closes the cycle between the two.
        GoogleAnalyticsController controller =
                new GoogleAnalyticsController(context, "GTM-XXXXXXX", "release", analyticsBatchStorage, analyticsBatchExecutorService);

        AnalyticsBatchDispatcher batchDispatcher = new AnalyticsBatchDispatcher(
                analyticsBatchExecutorService,
                analyticsBatchStorage,
                analyticsControllerFactory,
                controller,
                new AnalyticsBatchTimePreferenceStorage(context));
        // Registering the dispatcher as a storage listener lets it react when batches are stored,
        // in addition to the direct link set on the next line.
        analyticsBatchStorage.registerListener(batchDispatcher);
        controller.batchDispatcher = batchDispatcher;

        // Assigned only after the dispatcher is wired in, so any lookup of
        // "swap_feature_analytics" always gets a fully connected controller. Before this line
        // runs, that lookup returns null.
        googleAnalyticsController = controller;

        Object[] eventParameters = {
                DumpUtil.generatePhoneInfoDump(EverestApplication.this),
                DumpUtil.generateHostAppInfoDump(EverestApplication.this)};

    }

    @Override
    public Object getSystemService(String name) {
        // Platform services win, and the internal registry is asked only when the platform returns
        // null. A feature name that matched a platform service name would therefore never reach
        // getInternalService. For example, "swap_feature_battery" is unknown to the platform, so
        // the registry builds or returns the BatteryController.
        Object result = super.getSystemService(name);
        if (result == null) {
            result = getInternalService(name);
        }
        return result;
    }

    /**
     * Lazily creates the feature controller registered under the given name.
     *
     * @param name of the service
     * @return The service instance, or null if the name is unknown
     */
    private synchronized Object getInternalService(String name) {
        // The method is synchronized, so each controller is built once even when several threads
        // ask at the same time. Java monitors are reentrant, so nested lookups from the same
        // thread, made directly or through getSystemService, do not deadlock.
        Object result = null;
        if ("swap_feature_analytics".equals(name)) {
            // No lazy creation happens here; the field set in onCreate is returned as is.
            result = googleAnalyticsController;
        } else if ("swap_feature_lifelog".equals(name)) {
            // The life-log controller owns a soft-setup intent for its setup screen and settings
            // persisted in shared preferences.
            if (lifeLogController == null) {
                Intent softSetupIntent =
                        new Intent(this, LifeLogSoftSetupFragmentActivity.class);
                SharedPrefencesStorage settings =
                        new SharedPrefencesStorage(this);
                PersistedLifeLogSettings lifeLogSettings =
                        new PersistedLifeLogSettings(EverestApplication.this, settings);
                lifeLogController =
                        new LifeLogController(this, lifeLogSettings, softSetupIntent);
            }
            result = lifeLogController;
        } else if ("swap_feature_fitness_tracking".equals(name)) {
            if (fitnessTrackingController == null) {
                // The analytics lookup returns null if onCreate has not yet assigned the field,
                // and that null would be passed on to the sleep analytics consumer below.
                AnalyticsController analyticsController =
                        (AnalyticsController) getInternalService(
                                "swap_feature_analytics");
                // The local variable shadows the field. The recursive lookup builds the life-log
                // controller first if needed, then returns the cached instance that LifeLogStorage
                // receives.
                LifeLogController lifeLogController =
                        (LifeLogController) getInternalService(
                                "swap_feature_lifelog");
                // The same time provider instance is given to both LocalStorage and the
                // aggregator, so both read time from one source.
                FitnessTrackingControllerFactory$SystemCurrentTimeProvider eventVerifier =
                        new FitnessTrackingControllerFactory$SystemCurrentTimeProvider();
                // The same "swr12" string is passed to LocalStorage, LifeLogStorage and
                // LifeLogBodyMetricsConsumer, so all three are configured with one identical
                // value.
                LocalStorage storage = new LocalStorage(this,
                        "swr12",
                        eventVerifier,
                        ActivityLogProvider.getContentUriEvents(this));
                LifeLogSignatureToaster signatureToaster =
                        new LifeLogSignatureToaster(this);
                LifeLogStorage lifeLogStorage = new LifeLogStorage(this,
                        "swr12",
                        signatureToaster, lifeLogController);
                LocalStorageAggregator localStorageAggregator =
                        new LocalStorageAggregator(storage, eventVerifier);
                FitnessTrackingController controller =
                        new FitnessTrackingController(this, storage,
                                lifeLogStorage, localStorageAggregator,
                                Executors.newSingleThreadExecutor());
                // Going through the application context routes back into getSystemService and then
                // into this method. That call builds the Google Fit controller if this is the
                // first time it is needed.
                GoogleFitController additionalController = (GoogleFitController)
                        getApplicationContext().getSystemService("swap_feature_google_fit");

                // All three consumers are attached before the field is assigned, so the cached
                // controller always carries the life-log body metrics, sleep analytics and Google
                // Fit consumers. Each consumer gets its own storage or toaster instance rather
                // than sharing the ones built above.
                controller.addFitnessTrackingEventConsumer(
                        new LifeLogBodyMetricsConsumer(
                                this, "swr12", new LifeLogSignatureToaster(this)));
                controller.addFitnessTrackingEventConsumer(
                        new FitnessTrackingSleepAnalytics(analyticsController,
                                new SharedPrefencesStorage(this)));
                controller.addFitnessTrackingEventConsumer(
                        new GoogleFitConsumer(this, additionalController, EverestGoogleFitAuthActivity.class));
                fitnessTrackingController = controller;
            }
            result = fitnessTrackingController;
        } else if ("swap_feature_smart_wakeup".equals(name)) {
            // A single SmartWakeUpAlarmSettingsDb instance is shared by the controller and the
            // next-alarm provider, so both work from the same alarm settings object.
            if (smartWakeUpController == null) {
                AnalyticsController analyticsController = (AnalyticsController)
                        getInternalService("swap_feature_analytics");

                Intent softSetupIntent =
                        new Intent(this, SmartWakeUpSoftSetupFragmentActivity.class);
                SmartWakeUpAlarmSettingsDb alarmSettings = new SmartWakeUpAlarmSettingsDb(this);
                SharedPrefencesStorage sharedStorage =
                        new SharedPrefencesStorage(this);
                PersistedSmartWakeUpGeneralSettings generalSettings =
                        new PersistedSmartWakeUpGeneralSettings(this, sharedStorage);
                SmartWakeUpNextAlarmProvider nextAlarmProvider =
                        new SmartWakeUpNextAlarmProvider(this, alarmSettings);
                SmartWakeUpController controller =
                        new SmartWakeUpController(alarmSettings,
                                generalSettings, nextAlarmProvider, softSetupIntent);
                // The analytics wrapper is not stored in a field. The code hands on a reference to
                // it only through the card-enable listener, which is registered on the controller
                // the wrapper holds.
                SmartWakeUpAnalytics smartWakeUpAnalytics =
                        new SmartWakeUpAnalytics(controller, analyticsController);
                smartWakeUpAnalytics.smartWakeUpController.registerCardEnableChangeListener(
                        new SmartWakeUpAnalytics$CardEnableChangeListener(smartWakeUpAnalytics));
                smartWakeUpController = controller;
            }
            result = smartWakeUpController;
        } else if ("swap_feature_battery".equals(name)) {
            if (batteryController == null) {
                // Each feature creates its own SharedPrefencesStorage, rather than reusing one
                // instance across features.
                SharedPrefencesStorage storage = new SharedPrefencesStorage(this);
                batteryController = new BatteryController(storage);
            }
            result = batteryController;
        } else if ("swap_feature_device_info".equals(name)) {
            if (deviceInfoController == null) {
                // The controller starts from an UnknownDeviceInfo instance and gets no other
                // device info at construction.
                UnknownDeviceInfo deviceInfo = new UnknownDeviceInfo();
                deviceInfoController = new DeviceInfoController(deviceInfo);
            }
            result = deviceInfoController;
        } else if ("swap_feature_fota".equals(name)) {
            if (fotaController == null) {
                // Construction is delegated to the factory, which receives this application as its
                // context.
                fotaController = EverestFotaControllerFactory.createInstance(this);
            }
            result = fotaController;
        } else if ("accessory_time".equals(name)) {
            if (accessoryTimeController == null) {
                // The time controller is built around a receiver-based time-check scheduler that
                // gets this application as context.
                AccessoryTimeControllerFactory$ReceiverTimeCheckScheduler controllerFactory =
                        new AccessoryTimeControllerFactory$ReceiverTimeCheckScheduler(this);
                accessoryTimeController = new AccessoryTimeController(controllerFactory);
            }
            result = accessoryTimeController;
        } else if ("swap_feature_out_of_range".equals(name)) {
            // Out-of-range and notification settings follow the same pattern: shared-preference
            // storage wrapped in a typed settings object that receives this context.
            if (outOfRangeController == null) {
                SharedPrefencesStorage storage = new SharedPrefencesStorage(this);
                OutOfRangeSharedPreferenceSettings settings =
                        new OutOfRangeSharedPreferenceSettings(EverestApplication.this, storage);
                outOfRangeController = new OutOfRangeController(settings);
            }
            result = outOfRangeController;
        } else if ("swap_feature_notification".equals(name)) {
            if (notificationController == null) {
                SharedPrefencesStorage storage = new SharedPrefencesStorage(this);
                PersistedNotificationSettings settings =
                        new PersistedNotificationSettings(EverestApplication.this, storage);
                notificationController = new NotificationController(settings);
            }
            result = notificationController;
        } else if ("swap_feature_sensor_accelerometer".equals(name)) {
            if (accelerometerController == null) {
                // The accelerometer, barometer and heart-rate controllers take no arguments and
                // depend on nothing else in this registry.
                accelerometerController = new AccelerometerController();
            }
            result = accelerometerController;
        } else if ("swap_feature_sensor_barometer".equals(name)) {
            if (barometerController == null) {
                barometerController = new BarometerController();
            }
            result = barometerController;
        } else if ("swap_feature_sensor_heartrate".equals(name)) {
            if (heartrateController == null) {
                heartrateController = new HeartrateController();
            }
            result = heartrateController;
        } else if ("swap_feature_google_fit".equals(name)) {
            // The Google Fit controller is a dependency of fitness tracking and can be built
            // either by a direct request or from inside the fitness-tracking branch.
            if (googleFitController == null) {
                SharedPrefencesStorage storage = new SharedPrefencesStorage(this);
                GoogleFitSharedPreferenceSettings googleFitSettings =
                        new GoogleFitSharedPreferenceSettings(this, storage);
                // The list is raw-typed and holds three Fitness API entries. They are passed in
                // this order together with the two write scopes below.
                List fitnessApis = new ArrayList<>();
                fitnessApis.add(Fitness.i);
                fitnessApis.add(Fitness.q);
                fitnessApis.add(Fitness.o);

                List<Scope> scopes = new ArrayList<>();
                scopes.add(new Scope("https://www.googleapis.com/auth/fitness.body.write"));
                scopes.add(new Scope("https://www.googleapis.com/auth/fitness.activity.write"));

                googleFitController =
                        new GoogleFitController(googleFitSettings, fitnessApis, scopes);
            }
            result = googleFitController;
        } else if ("swap_feature_get_notified".equals(name)) {
            if (getNotifiedController == null) {
                Intent softSetupIntent =
                        new Intent(this, GetNotifiedSoftSetupFragmentActivity.class);
                SharedPrefencesStorage storage = new SharedPrefencesStorage(this);
                PersistedGetNotifiedSettings settings =
                        new PersistedGetNotifiedSettings(EverestApplication.this, storage);
                getNotifiedController =
                        new GetNotifiedController(settings, softSetupIntent);
            }
            result = getNotifiedController;
        } else if ("swap_feature_call".equals(name)) {
            if (callController == null) {
                // Unlike most branches, the call controller's collaborators all receive the
                // application context instead of this.
                Context context = getApplicationContext();
                IncomingCallStatusProvider incomingCallStatusProvider =
                        new IncomingCallStatusProvider(context);
                SharedPrefencesStorage storage = new SharedPrefencesStorage(context);
                CallSharedPreferenceSetting settings =
                        new CallSharedPreferenceSetting(context, storage);
                RingSilencer ringSilencer = new RingSilencer(context);
                callController =
                        new CallController(incomingCallStatusProvider, settings, ringSilencer);
            }
            result = callController;
        } else if ("swap_feature_generic_access".equals(name)) {
            if (gaController == null) {
                // The generic-access controller takes no arguments and is created on first
                // request.
                gaController = new GaController();
            }
            result = gaController;
        } else if ("swap_feature_remote_control".equals(name)) {
            if (remoteControlController == null) {
                // The field is read directly instead of through a lookup, so a request made before
                // onCreate assigns it would pass null to both remote-control actions.
                GoogleAnalyticsController analyticsController = this.googleAnalyticsController;
                Resources resources = this.getResources();
                List remoteControlActions = new ArrayList<>();
                // The AUDIO_SERVICE lookup is answered by the platform in the overridden
                // getSystemService, so it never reaches the internal registry.
                MediaRemoteControl musicRemoteControlAction = new MediaRemoteControl(
                        (AudioManager) getSystemService(Context.AUDIO_SERVICE),
                        resources, analyticsController);
                // The media action is added before the find-phone action, and this list with its
                // order is what the persisted settings receive.
                remoteControlActions.add(musicRemoteControlAction);
                FindPhoneRemoteControl findPhoneRemoteControlAction = new FindPhoneRemoteControl(
                        this, analyticsController);
                remoteControlActions.add(findPhoneRemoteControlAction);
                SharedPrefencesStorage persistedSettings =
                        new SharedPrefencesStorage(this);
                PersistedRemoteControlSettings settings = new PersistedRemoteControlSettings(
                        remoteControlActions, persistedSettings);
                remoteControlController =
                        new RemoteControlController(settings);
            }
            result = remoteControlController;
        } else if ("swap_feature_accessory_mode".equals(name)) {
            if (accessoryModeController == null) {
                // The accessory-mode, button, UART, protocol-version, factory-reset and connection
                // controllers take no arguments. Each is created only on its first request.
                accessoryModeController = new AccessoryModeController();
            }
            result = accessoryModeController;
        } else if ("swap_feature_everest_button_press".equals(name)) {
            if (everestButtonController == null) {
                everestButtonController = new EverestButtonController();
            }
            result = everestButtonController;
        } else if ("swap_feature_uart".equals(name)) {
            if (uartController == null) {
                uartController = new UartController();
            }
            result = uartController;
        } else if ("swap_feature_user_data".equals(name)) {
            if (userDataController == null) {
                // The provider gets a Handler bound to the main looper, so whatever it posts runs
                // on the main thread whatever thread triggered the lookup.
                LifeLogUserDataProvider userDataProvider = new LifeLogUserDataProvider(this,
                        new CalendarCurrentTimeProvider(),
                        new Handler(Looper.getMainLooper()),
                        new LifeLogSignatureToaster(this));
                userDataController = new UserDataController(userDataProvider);
            }
            result = userDataController;
        } else if ("swap_feature_do_not_disturb".equals(name)) {
            if (doNotDisturbController == null) {
                SharedPrefencesStorage sharedStorage =
                        new SharedPrefencesStorage(this);
                PersistedDoNotDisturbSettings generalSettings =
                        new PersistedDoNotDisturbSettings(this, sharedStorage);
                AlarmProvider nextAlarmProvider =
                        new AlarmProvider(this);
                // The variable is named as a factory but holds a SystemCurrentTimeProvider, which
                // the controller receives as its second argument. The application itself is passed
                // last.
                SystemCurrentTimeProvider doNotDisturbControllerFactory =
                        new SystemCurrentTimeProvider();
                doNotDisturbController =
                        new DoNotDisturbController(generalSettings, doNotDisturbControllerFactory,
                                nextAlarmProvider, this);

            }
            result = doNotDisturbController;
        } else if ("swap_feature_on_boarding".equals(name)) {
            if (onBoardingController == null) {
                PersistedOnBoardingSettings settings =
                        new PersistedOnBoardingSettings(new SharedPrefencesStorage(this));
                onBoardingController = new OnBoardingController(settings);
            }
            result = onBoardingController;
        } else if ("swap_feature_find_my_band".equals(name)) {
            if (findMyBandController == null) {
                // Find-my-band combines a location provider, persisted storage for disconnect
                // locations and a disconnect timer, each built fresh here.
                SharedPrefencesStorage sharedPrefStorage = new SharedPrefencesStorage(this);
                PersistedDisconnectLocationStorage locationStorage =
                        new PersistedDisconnectLocationStorage(sharedPrefStorage);
                GoogleApiLocationProvider locationProvider = new GoogleApiLocationProvider(this);
                FindMyBandDisconnectedTimer disconnectedTimer =
                        new FindMyBandDisconnectedTimer(this);
                findMyBandController =
                        new FindMyBandController(locationProvider, locationStorage,
                                disconnectedTimer);
            }
            result = findMyBandController;
        } else if ("swap_feature_activity_tracking_controller".equals(name)) {
            if (activityTrackingController == null) {
                SharedPrefencesStorage sharedPrefStorage = new SharedPrefencesStorage(this);
                // The activity-tracking controller is built only from a shared-preference storage.
                activityTrackingController = new ActivityTrackingController(sharedPrefStorage);
            }
            result = activityTrackingController;
        } else if ("swap_feature_protocol_version".equals(name)) {
            if (protocolVersionController == null) {
                protocolVersionController = new ProtocolVersionController();
            }
            result = protocolVersionController;
        } else if ("swap_feature_factory_reset".equals(name)) {
            if (factoryResetController == null) {
                factoryResetController = new FactoryResetController();
            }
            result = factoryResetController;
        } else if ("swap_feature_connection".equals(name)) {
            if (connectionController == null) {
                connectionController = new ConnectionController();
            }
            result = connectionController;
        } else if ("swap_feature_sleep_needed".equals(name)) {
            // This branch is reached by the name "swap_feature_sleep_needed" but builds the
            // stress-and-recovery controller.
            if (stressAndRecoveryController == null) {
                PersistedStressAndAndRecoverySettings settings =
                        new PersistedStressAndAndRecoverySettings(new SharedPrefencesStorage(this));
                // On a first request with nothing cached, this lookup builds the life-log, Google
                // Fit and fitness-tracking controllers in that order. The life-log lookup after it
                // then returns the instance cached during that build.
                FitnessTrackingController fitnessTracking =
                        (FitnessTrackingController) getSystemService(
                                "swap_feature_fitness_tracking");
                LifeLogController lifeLog =
                        (LifeLogController) getSystemService(
                                "swap_feature_lifelog");
                StressAndRecoveryControllerFactory$CalendarCurrentTimeProvider factory =
                        new StressAndRecoveryControllerFactory$CalendarCurrentTimeProvider();
                stressAndRecoveryController =
                        new StressAndRecoveryController(settings, fitnessTracking, lifeLog, factory);
            }
            result = stressAndRecoveryController;
        } else if ("swap_feature_get_moving".equals(name)) {
            if (getMovingController == null) {
                Intent softSetupIntent = new Intent(this, GetMovingSoftSetupFragmentActivity.class);
                SharedPrefencesStorage sharedStorage = new SharedPrefencesStorage(this);
                PersistedInactivityAlarmSettings getMovingSettings =
                        new PersistedInactivityAlarmSettings(this, sharedStorage);
                // Get-moving creates its own single-thread executor, separate from the analytics
                // and fitness-tracking executors.
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                GetMovingNextAlarmTimerAlarmManager timerAlarmManager =
                        new GetMovingNextAlarmTimerAlarmManager(this);
                GetMovingControllerFactory$CalendarCurrentTimeProvider controllerFactory =
                        new GetMovingControllerFactory$CalendarCurrentTimeProvider();
                getMovingController = new GetMovingController(getMovingSettings, executorService,
                        timerAlarmManager,
                        controllerFactory,
                        softSetupIntent);
            }
            result = getMovingController;
        } else if ("swap_feature_third_party_connection".equals(name)) {
            if (thirdPartyConnectionController == null) {
                // The lookup returns the shared connection controller, built if needed, so this
                // branch and "swap_feature_connection" always hand out the same
                // ConnectionController.
                ConnectionController connectionController =
                        (ConnectionController) getApplicationContext().getSystemService(
                                "swap_feature_connection");
                thirdPartyConnectionController =
                        new ThirdPartyConnectionController(connectionController);
            }
            result = thirdPartyConnectionController;
        }
        // Unknown names leave result null, and getSystemService then returns that null to the
        // caller.
        return result;
    }
}
