/*
 * Keeps one ongoing status notification in sync with the accessory's state. It also posts separate
 * notifications for firmware-update results and inactivity alerts. The constructor registers
 * listeners on the controllers. Most listeners cache the value they receive in a field (mode,
 * battery level, low battery, heart-rate availability, inactivity alarm, FOTA status) and call
 * updateNotification, which rebuilds the whole notification through getNotification and posts it
 * under notification_id. getNotification chooses a FOTA progress notification, then a connected
 * status layout, then a disconnected notice. The third-party listener can post a discoverability
 * countdown under that same id. A manager is created once and release removes everything the
 * constructor registered.
 */
package com.velnenor.hostapp.everest.accessory.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RemoteViews;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.accessory.controller.mode.AccessoryMode;
import com.velnenor.hostapp.everest.accessory.controller.mode.AccessoryModeController;
import com.velnenor.hostapp.everest.accessory.controller.mode.ModeChangeListener;
import com.velnenor.hostapp.everest.accessory.controller.remotecontrol.RemoteControlController;
import com.velnenor.hostapp.everest.accessory.controller.remotecontrol.RemoteControlSettings;
import com.velnenor.hostapp.everest.onboarding.OnboardingActivity;
import com.velnenor.hostapp.everest.thirdparty.ThirdPartyAppSettingsActivity;
import com.velnenor.hostapp.everest.thirdparty.ThirdPartyConnectionController;
import com.velnenor.hostapp.everest.thirdparty.ThirdPartyConnectionControllerChange;
import com.velnenor.smartwear.battery.BatteryController;
import com.velnenor.smartwear.battery.BatteryLevelListener;
import com.velnenor.smartwear.battery.BatteryLowLevelListener;
import com.velnenor.smartwear.ble.controller.connection.ConnectionController;
import com.velnenor.smartwear.donotdisturb.DoNotDisturbController;
import com.velnenor.smartwear.fota.FotaNotificationBuilderProvider;
import com.velnenor.smartwear.fota.FotaState;
import com.velnenor.smartwear.fota.FotaStatus;
import com.velnenor.smartwear.fota.OnFotaStatusChangeListener;
import com.velnenor.smartwear.fota.controller.FotaController;
import com.velnenor.smartwear.getmoving.GetMovingAlertEvent;
import com.velnenor.smartwear.getmoving.GetMovingAlertEventListener;
import com.velnenor.smartwear.getmoving.GetMovingAvailableListener;
import com.velnenor.smartwear.getmoving.GetMovingController;
import com.velnenor.smartwear.getmoving.GetMovingNextAlarmListener;
import com.velnenor.smartwear.getmoving.settings.InactivityAlarm;
import com.velnenor.smartwear.getnotified.GetNotifiedController;
import com.velnenor.smartwear.getnotified.GetNotifiedSettings;
import com.velnenor.smartwear.getnotified.GetNotifiedSettings$SettingsChangeListener;
import com.velnenor.smartwear.hostapp.utils.ChangeListener;
import com.velnenor.smartwear.sensordata.heartrate.HeartRateStatusListener;
import com.velnenor.smartwear.sensordata.heartrate.HeartrateController;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpController;
import com.velnenor.smartwear.smartwakeup.nextalarm.SmartWakeUpNextAlarmChangeListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * Implements the FOTA listener itself, so firmware status changes arrive through
 * onChange(FotaStatus) rather than through an anonymous field like the other listeners.
 */
public final class HostNotificationManager implements OnFotaStatusChangeListener {

    /**
     * Shared by all instances. The static block adds the dismiss action and the locale-change
     * action when the class loads, before any constructor runs, so the receiver registered in the
     * constructor gets both broadcasts.
     */
    private static final IntentFilter actionFilter = new IntentFilter();
    public final AccessoryModeController accessoryModeController;
    public final BatteryController batteryController;
    public final SmartWakeUpController smartWakeUpController;
    public final DoNotDisturbController doNotDisturbController;
    public final GetNotifiedController getNotifiedController;
    public final HeartrateController heartrateController;
    public final GetMovingController getMovingController;
    public final FotaController fotaController;
    public final RemoteControlController remoteControlController;
    public final Context context;
    /**
     * The manager that is used to publish notifications to Android
     */
    final NotificationManager notificationManager;
    /**
     * Broadcast sent when the user swipes away a completed or failed FOTA notification;
     * fotaDismissReceiver answers it by clearing pendingFotaStatus.
     */
    private final PendingIntent fotaDismissIntent;
    private final FotaNotificationBuilderProvider fotaNotificationBuilderProvider;
    private final ConnectionController connectionController;
    private final ConnectedNotificationBuilder connectedNotificationBuilder;
    /**
     * Last mode reported by modeChangeListener. It starts as NOT_KNOWN, so neither the
     * remote-control branch nor the manual heart-rate branch of getNotification applies until a
     * mode arrives.
     */
    AccessoryMode accessoryMode;
    /**
     * Completed or failed FOTA status whose result notification is still showing. A locale change
     * uses it to redraw that notification in the new language, and dismissing the notification
     * resets it to null.
     */
    FotaStatus pendingFotaStatus;
    /**
     * Seeded from the controller in the constructor and replaced in onChange. getNotification and
     * isFotaInterruptedOrCompleted dereference it, so it must not be null.
     */
    private FotaStatus fotaStatus;
    /**
     * Copied into the builder's titleResId on each connected rebuild. While it is still -1, the
     * battery icon stays hidden.
     */
    int batteryLevel = -1;
    /**
     * When true, the connected notification shows the low-battery text at high priority, and the
     * battery icon shows the empty image instead of the level.
     */
    boolean batteryLow = false;
    /**
     * Starts true so the heart-rate failure message cannot appear before the first status report.
     */
    boolean heartRateAvailable = true;
    /**
     * Null until getMovingNextAlarmListener reports an alarm. While it is null, or not active at
     * the moment of a rebuild, the get-moving icon is hidden.
     */
    public InactivityAlarm inactivityAlarm = null;
    public ThirdPartyConnectionController thirdPartyConnectionController;

    /**
     * The anonymous listener fields below are instance initializers, which Java runs before this
     * body, so they are already non-null when registered here. Each registration is matched by an
     * unregister call in release.
     */
    public HostNotificationManager(Context applicationContext, NotificationManager notificationService,
                                   ConnectionController connectionController, FotaController fotaController,
                                   AccessoryModeController accessoryModeController, RemoteControlController remoteControlController,
                                   PendingIntent smartWearFirstPageIntent, BatteryController batteryController,
                                   SmartWakeUpController smartWakeUpController, DoNotDisturbController doNotDisturbController,
                                   GetNotifiedController getNotifiedController, HeartrateController heartrateController,
                                   GetMovingController getMovingController, ThirdPartyConnectionController thirdPartyConnectionController) {

        context = applicationContext;
        notificationManager = notificationService;
        this.connectionController = connectionController;

        this.accessoryModeController = accessoryModeController;
        this.batteryController = batteryController;
        this.smartWakeUpController = smartWakeUpController;
        this.doNotDisturbController = doNotDisturbController;
        this.getNotifiedController = getNotifiedController;
        this.heartrateController = heartrateController;
        this.getMovingController = getMovingController;
        this.thirdPartyConnectionController = thirdPartyConnectionController;
        this.thirdPartyConnectionController.registerListener(thirdPartyConnectionListener);

        this.accessoryModeController.registerModeChangeListener(modeChangeListener);
        this.heartrateController.registerStatusListener(heartRateStatusListener);

        this.remoteControlController = remoteControlController;
        this.remoteControlController.registerChangeListener(remoteControlSettingsListener);

        this.fotaController = fotaController;
        this.fotaController.registerOnFotaStateChangeListener(this);
        // Takes a snapshot of the controller's current status so getNotification has a state
        // before the first FOTA callback arrives.
        this.fotaStatus = this.fotaController.fotaStatus;

        // Set after the registrations above, so it only holds if no mode callback fires
        // synchronously during registration.
        this.accessoryMode = AccessoryMode.NOT_KNOWN;

        this.batteryController.registerBatteryLevelListener(batteryLevelListener);
        this.batteryController.registerLowLevelListener(batteryLowLevelListener);
        this.batteryController.registerStaminaModeChangeListener(staminaModeChangeListener);

        this.smartWakeUpController.registerNextAlarmChangeListener(smartWakeUpNextAlarmListener);
        this.doNotDisturbController.registerListener(doNotDisturbListener);
        this.getNotifiedController.registerChangeListener(getNotifiedSettingsListener);
        this.getMovingController.registerAvailableListener(getMovingAvailableListener);
        this.getMovingController.registerAlertEventListener(getMovingAlertEventListener);
        this.getMovingController.registerNextAlarmListener(getMovingNextAlarmListener);


        // Request code 0 with FLAG_UPDATE_CURRENT means every construction gets the same broadcast
        // PendingIntent for this action, not a new one.
        fotaDismissIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("com.velnenor.hostapp.everest.action.FOTA_NOTIFICATION_DISMISSED"), PendingIntent.FLAG_UPDATE_CURRENT);
        this.fotaNotificationBuilderProvider
                = new FotaNotificationBuilderProvider(applicationContext, fotaController,
                getContentIntentForFirstPage(), smartWearFirstPageIntent);

        // Kept for the manager's lifetime and refilled on every connected rebuild, so values from
        // earlier rebuilds stay in it until overwritten.
        this.connectedNotificationBuilder = new ConnectedNotificationBuilder(this.context)
                .setPriority(Notification.PRIORITY_MIN);

        // Registered after every field that updateNotification and getFotaNotification use has
        // been set, because a locale broadcast calls both.
        this.context.registerReceiver(fotaDismissReceiver, actionFilter);
    }

    /**
     * Undoes the constructor's registrations; the manager is not used afterwards.
     */
    public final void release() {
        // Posted notifications are not cancelled here. Only the receiver and the listeners are
        // removed, so no further rebuilds or posts come from these callbacks afterwards.
        context.unregisterReceiver(fotaDismissReceiver);
        thirdPartyConnectionController.unregisterListener(thirdPartyConnectionListener);
        accessoryModeController.unregisterModeChangeListener(modeChangeListener);
        heartrateController.unregisterStatusListener(heartRateStatusListener);
        remoteControlController.unregisterChangeListener(remoteControlSettingsListener);
        fotaController.unregisterOnFotaStateChangeListener(this);
        batteryController.batteryLevelNotifier.removeListener(batteryLevelListener);
        batteryController.unregisterLowLevelListener(batteryLowLevelListener);
        batteryController.unregisterStaminaModeChangeListener(staminaModeChangeListener);
        smartWakeUpController.unregisterNextAlarmChangeListener(smartWakeUpNextAlarmListener);
        doNotDisturbController.unregisterListener(doNotDisturbListener);
        getNotifiedController.unregisterChangeListener(getNotifiedSettingsListener);
        getMovingController.unregisterAvailableListener(getMovingAvailableListener);
        getMovingController.unregisterAlertEventListener(getMovingAlertEventListener);
        getMovingController.unregisterNextAlarmListener(getMovingNextAlarmListener);
    }

    static {
        // Runs once when the class loads and fills the filter shared by every instance's receiver.
        actionFilter.addAction("com.velnenor.hostapp.everest.action.FOTA_NOTIFICATION_DISMISSED");
        actionFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
    }

    /**
     * Replaces whatever is currently posted under notification_id, including a third-party
     * countdown from showThirdPartyNotification.
     */
    final void updateNotification() {
        notificationManager.notify(R.id.notification_id, getNotification());
    }

    public final Notification getNotification() {
        boolean hasFotaUpdate;
        // A new-firmware notice takes over only while connected. Preparing, transferring and
        // validating always take over, even while disconnected. Complete, failed and any other
        // state fall through to the connection-based notifications, since onChange posts those
        // results under their own id.
        switch (fotaStatus.state) {
            case FOTA_NEW_FIRMWARE_AVAILABLE:
                hasFotaUpdate = connectionController.isConnected();
                break;
            case FOTA_PREPARING_TO_TRANSFER:
            case FOTA_TRANSFERRING:
            case FOTA_VALIDATING_IMAGE:
                hasFotaUpdate = true;
                break;
            default:
                hasFotaUpdate = false;
                break;
        }

        Notification notification;
        if (hasFotaUpdate) {
            notification = getFotaNotification(fotaStatus);
        } else if (connectionController.isConnected()) {
            // One Calendar is used for both the smart wake-up check and the inactivity-alarm
            // check, so both are judged at the same instant.
            final Calendar now = Calendar.getInstance();
            connectedNotificationBuilder.contentIntent = getContentIntentForFirstPage();
            // Holds the battery level, not a resource id; the layout code below uses it as the
            // battery image level.
            connectedNotificationBuilder.titleResId = batteryLevel;

            // The do-not-disturb icon is shown only when do-not-disturb is active and get-notified
            // is enabled; either one alone leaves it hidden.
            boolean silentFlag = doNotDisturbController.isDoNotDisturbActive()
                    && getNotifiedController.isGetNotifiedEnabled();
            connectedNotificationBuilder.silentFlag = silentFlag;

            // A non-null next alarm from now shows the smart wake-up icon; null hides it.
            connectedNotificationBuilder.enabledFlag = smartWakeUpController.getNextAlarm(now) != null;

            connectedNotificationBuilder.frozen = batteryLow;

            boolean persistentFlag = inactivityAlarm != null && inactivityAlarm.isActiveAt(now);
            connectedNotificationBuilder.persistentFlag = persistentFlag;

            // The following branches form a priority order: remote control, low battery, failed
            // heart rate, manual heart-rate measurement, automatic stamina, enabled stamina, then
            // plain connected. For example, a low battery while in MANUAL_HR mode shows the
            // low-battery text and warning icon. Remote control only wins when the mode is REMOTE
            // and the controller is also enabled.
            boolean isRemoteControlMode = accessoryMode == AccessoryMode.REMOTE
                    && remoteControlController.isEnabled();

            if (isRemoteControlMode) {
                // Builds the text from the remote-control label, a colon and a space, then the
                // name string of the selected remote.
                connectedNotificationBuilder.notificationText =
                        context.getString(R.string.remote_control) + ": " +
                                getString(remoteControlController.getSelectedRemoteControl().getNameResId());

                connectedNotificationBuilder
                        .setIcon(R.drawable.ic_statusbar_remote_control)
                        .setPriority(Notification.PRIORITY_MIN);

            } else if (batteryLow) {
                connectedNotificationBuilder.setNotificationText(R.string.notification_battery_low_level);
                connectedNotificationBuilder.setTickerText(R.string.notification_battery_low_level);
                connectedNotificationBuilder.setIcon(R.drawable.ic_statusbar_warning);
                connectedNotificationBuilder.setPriority(Notification.PRIORITY_HIGH);

            } else if (!heartRateAvailable) {
                connectedNotificationBuilder.notificationText =
                        getString(R.string.notification_heart_rate_measure_failed);
                connectedNotificationBuilder.tickerText =
                        getString(R.string.notification_heart_rate_measure_failed);
                connectedNotificationBuilder.setIcon(R.drawable.ic_statusbar_no_pulse);
                connectedNotificationBuilder.setPriority(Notification.PRIORITY_HIGH);

            } else if (accessoryMode == AccessoryMode.MANUAL_HR) {
                connectedNotificationBuilder.setNotificationText(R.string.notification_measuring_heart_rate);
                connectedNotificationBuilder.setTickerText(R.string.notification_measuring_heart_rate);
                connectedNotificationBuilder.setIcon(R.drawable.ic_statusbar_manual_pulse);
                connectedNotificationBuilder.setPriority(Notification.PRIORITY_HIGH);

            } else if (batteryController.isInAutoStaminaBatteryMode()) {
                connectedNotificationBuilder.notificationText = getString(R.string.notification_stamina_mode);
                connectedNotificationBuilder.tickerText = getString(R.string.notification_stamina_mode);
                connectedNotificationBuilder.setIcon(R.drawable.ic_statusbar_stamina);
                connectedNotificationBuilder.setPriority(Notification.PRIORITY_HIGH);

            } else if (batteryController.isStaminaEnabled()) {
                connectedNotificationBuilder.setNotificationText(R.string.notification_stamina_mode);
                connectedNotificationBuilder.setTickerText(R.string.notification_stamina_mode);
                connectedNotificationBuilder.setIcon(R.drawable.ic_statusbar_stamina);
                connectedNotificationBuilder.setPriority(Notification.PRIORITY_MIN);

            } else {
                connectedNotificationBuilder.setNotificationText(R.string.notification_connected);
                connectedNotificationBuilder.setTickerText(R.string.notification_connected);
                connectedNotificationBuilder.setIcon(R.drawable.ic_statusbar_connected);
                connectedNotificationBuilder.setPriority(Notification.PRIORITY_MIN);
            }

            // These checks throw IllegalStateException if any value the layout reads is still
            // null, before any RemoteViews are built.
            if (connectedNotificationBuilder.notificationText == null) {
                throw new IllegalStateException("Notification text must be set");
            }
            if (connectedNotificationBuilder.iconResId == null) {
                throw new IllegalStateException("Icon must be set");
            }
            if (connectedNotificationBuilder.priority == null) {
                throw new IllegalStateException("Priority must be set");
            }
            if (connectedNotificationBuilder.titleResId == null) {
                throw new IllegalStateException("Battery level must be set");
            }
            if (connectedNotificationBuilder.contentIntent == null) {
                throw new IllegalStateException("Content intent must be set");
            }
            if (connectedNotificationBuilder.silentFlag == null) {
                throw new IllegalStateException("Do not disturb must be set");
            }
            if (connectedNotificationBuilder.enabledFlag == null) {
                throw new IllegalStateException("Smart wake up must be set");
            }
            if (connectedNotificationBuilder.persistentFlag == null) {
                throw new IllegalStateException("Get moving icon must be set");
            }

            // Inflates status_notification in the builder's package; the statements below fill its
            // views from the builder's fields.
            RemoteViews views = new RemoteViews(connectedNotificationBuilder.packageName, R.layout.status_notification);
            // A battery level of -1 means the level is not known yet
            if (connectedNotificationBuilder.titleResId.intValue() != -1) {
                views.setViewVisibility(R.id.status_notification_battery_icon, View.VISIBLE);
                // frozen mirrors batteryLow, so a low battery shows the empty battery image
                // whatever the level. Otherwise the level-list drawable picks its image by level;
                // for example, setImageLevel(57) selects the entry whose range covers 57.
                if (connectedNotificationBuilder.frozen) {
                    views.setImageViewResource(R.id.status_notification_battery_icon,
                            R.drawable.battery_icon_notification_00);
                } else {
                    views.setImageViewResource(R.id.status_notification_battery_icon,
                            R.drawable.battery_level_list_drawable);
                    views.setInt(R.id.status_notification_battery_icon, "setImageLevel",
                            connectedNotificationBuilder.titleResId);
                }
            }
            views.setTextViewText(R.id.status_notification_text, connectedNotificationBuilder.notificationText);
            views.setImageViewResource(R.id.status_notification_icon, connectedNotificationBuilder.iconResId);
            // Each flag maps true to VISIBLE and false to GONE, so a hidden icon takes up no space
            // in the row.
            views.setViewVisibility(R.id.status_notification_smart_wake_up_icon,
                    connectedNotificationBuilder.enabledFlag.booleanValue() ? View.VISIBLE : View.GONE);
            views.setViewVisibility(R.id.status_notification_do_not_disturb_icon,
                    connectedNotificationBuilder.silentFlag.booleanValue() ? View.VISIBLE : View.GONE);
            views.setViewVisibility(R.id.status_notification_get_moving_icon,
                    connectedNotificationBuilder.persistentFlag.booleanValue() ? View.VISIBLE : View.GONE);

            // setShowWhen(false) is used because this is a standing status, not an event. The
            // builder is shared by the GATT thread (service priority) and the main thread.
            synchronized (connectedNotificationBuilder.builder) {
                connectedNotificationBuilder.builder
                        .setContent(views)
                        .setSmallIcon(connectedNotificationBuilder.iconResId.intValue())
                        .setPriority(connectedNotificationBuilder.priority)
                        .setShowWhen(false)
                        .setContentIntent(connectedNotificationBuilder.contentIntent)
                        .setTicker(connectedNotificationBuilder.tickerText);
                // build() runs inside the same lock as the setters, so the notification reflects
                // one consistent set of values.
                notification = connectedNotificationBuilder.builder.build();
            }
        } else {
            // Disconnected case: a fresh builder every time, with a timestamp shown, unlike the
            // connected status. Tapping it opens the first page.
            notification = new Notification.Builder(context)
                    .setTicker(getString(R.string.notification_disconnected))
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.notification_disconnected))
                    .setContentIntent(getContentIntentForFirstPage())
                    .setShowWhen(true)
                    .setSmallIcon(R.drawable.ic_statusbar_disconnected)
                    .build();
        }

        return notification;
    }

    /**
     * Reads the field, not a parameter. getFotaNotification therefore decides on the delete intent
     * from the current status, even when it builds from pendingFotaStatus.
     */
    private boolean isFotaInterruptedOrCompleted() {
        return fotaStatus.state == FotaState.FOTA_COMPLETE || fotaStatus.state == FotaState.FOTA_FAILED;
    }

    /**
     * Creates an appropriate notification for the given status.
     * <p/>
     * An exception will be thrown if the notification state is not handled.
     *
     * @param fotaStatus the state to create a notification for
     * @return The new FOTA update notification, never {@code null}.
     */
    final Notification getFotaNotification(FotaStatus fotaStatus) {
        // The first switch picks the text. The three transfer stages include the FOTA part through
        // getTextWithFotaPart, and the failure text embeds the FOTA library's app name.
        FotaNotificationBuilderProvider provider = fotaNotificationBuilderProvider;
        FotaState state = fotaStatus.state;
        String text;
        switch (state) {
            case FOTA_NEW_FIRMWARE_AVAILABLE:
                text = provider.context.getString(
                        com.velnenor.smartwear.fota.R.string.fu_notification_update_available);
                break;
            case FOTA_PREPARING_TO_TRANSFER:
                text = provider.getTextWithFotaPart(com.velnenor.smartwear.fota.R.string.fu_notification_preparing);
                break;
            case FOTA_TRANSFERRING:
                text = provider.getTextWithFotaPart(com.velnenor.smartwear.fota.R.string.fu_notification_updating);
                break;
            case FOTA_VALIDATING_IMAGE:
                text = provider.getTextWithFotaPart(com.velnenor.smartwear.fota.R.string.fu_notification_verifying);
                break;
            case FOTA_COMPLETE:
                text = provider.context.getString(com.velnenor.smartwear.fota.R.string.fu_notification_done);
                break;
            case FOTA_FAILED:
                text = provider.context.getString(com.velnenor.smartwear.fota.R.string.fu_notification_interrupted,
                        provider.context.getString(com.velnenor.smartwear.fota.R.string.app_name));
                break;
            default:
                throw new IllegalArgumentException("Unhandled fota state: " + state);
        }

        FotaState builderState = fotaStatus.state;
        Notification.Builder notificationBuilder;
        // The second switch picks the builder. New firmware gets a fresh base builder with maximum
        // priority and a continue action. The transfer stages reuse the provider's
        // progressBuilder, and the two results reuse its resultBuilder, so each call overwrites
        // the content text left by the last one.
        switch (builderState) {
            case FOTA_NEW_FIRMWARE_AVAILABLE: {
                String continueAction = provider.context.getString(
                        com.velnenor.smartwear.fota.R.string.fu_notification_continue_action);
                notificationBuilder = FotaNotificationBuilderProvider
                        .createBaseBuilder(provider.context, provider.contentIntent)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentText(text)
                        .setTicker(text)
                        .addAction(0, continueAction, provider.continueIntent);
                break;
            }
            case FOTA_PREPARING_TO_TRANSFER:
                // Indeterminate progress
                notificationBuilder = provider.progressBuilder.setContentText(text).setProgress(0, 0, true);
                break;
            case FOTA_TRANSFERRING:
                // Progress is shown out of 100; for example, a status progress of 42 fills the bar
                // to 42 of 100.
                notificationBuilder = provider.progressBuilder.setContentText(text)
                        .setProgress(100, fotaStatus.progress, false);
                break;
            case FOTA_VALIDATING_IMAGE:
                // Indeterminate progress
                notificationBuilder = provider.progressBuilder.setContentText(text).setProgress(0, 0, true);
                break;
            case FOTA_COMPLETE:
                notificationBuilder = provider.resultBuilder.setContentText(text).setTicker(text);
                break;
            case FOTA_FAILED:
                notificationBuilder = provider.resultBuilder.setContentText(text).setTicker(text);
                break;
            default:
                throw new IllegalArgumentException("Unhandled fota state: " + builderState);
        }

        // Applied to whichever builder the switch chose: the same FOTA icon, no timestamp and this
        // app's name as the title.
        notificationBuilder.setSmallIcon(R.drawable.ic_statusbar_fota)
                .setShowWhen(false)
                .setContentTitle(getString(R.string.app_name));

        // Only completed or failed results get the delete intent, so swiping one away sends
        // fotaDismissIntent and clears pendingFotaStatus.
        if (isFotaInterruptedOrCompleted()) {
            notificationBuilder.setDeleteIntent(fotaDismissIntent);
        }

        return notificationBuilder.build();
    }

    final String getString(final int resId) {
        return context.getString(resId);
    }

    /**
     * SINGLE_TOP with CLEAR_TOP lets an existing onboarding activity take the intent instead of
     * stacking a new one. Using the process uid as request code with FLAG_UPDATE_CURRENT reuses
     * the matching PendingIntent on each call.
     */
    final PendingIntent getContentIntentForFirstPage() {
        Intent intent = new Intent(context, OnboardingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return PendingIntent.getActivity(context, android.os.Process.myUid(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Posts under notification_id, replacing the status notification with a countdown to the end
     * of discoverability. For example, 125000 ms left becomes 125 s, then 125/60 = 2 and 125%60 =
     * 5, giving "02:05". More than 99 minutes prints three digits, e.g. "100:00".
     */
    public final void showThirdPartyNotification(boolean withTicker) {
        long timeLeft = thirdPartyConnectionController.getDiscoverableTimeLeft() / 1000;
        String timeLeftStr = String.format(Locale.getDefault(), "%02d:%02d", timeLeft / 60, timeLeft % 60);
        String text = context.getString(R.string.third_party_notification_text, timeLeftStr);

        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text);

        Intent intent = new Intent(context, ThirdPartyAppSettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, android.os.Process.myUid(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);
        builder.setShowWhen(true)
                .setSmallIcon(R.drawable.ic_statusbar_connected);

        // Only the first show after ENABLED sets a ticker; TIME_UPDATED refreshes change the text
        // without announcing it again.
        if (withTicker) {
            builder.setTicker(text);
        }

        notificationManager.notify(R.id.notification_id, builder.build());
    }

    /**
     * Stores the status first so that isFotaInterruptedOrCompleted and getNotification see it.
     * Starting a transfer stage cancels any earlier result notification. Completion or failure
     * posts the result under its own id and remembers it for locale redraws. The status
     * notification is then rebuilt in every case.
     */
    @Override
    public final void onChange(FotaStatus value) {
        this.fotaStatus = value;
        boolean fotaUpdateStarted = fotaStatus.state == FotaState.FOTA_PREPARING_TO_TRANSFER
                || fotaStatus.state == FotaState.FOTA_TRANSFERRING
                || fotaStatus.state == FotaState.FOTA_VALIDATING_IMAGE;

        if (fotaUpdateStarted) {
            notificationManager.cancel(R.id.fota_completed_or_failed_notification_id);
        } else if (isFotaInterruptedOrCompleted()) {
            pendingFotaStatus = this.fotaStatus;
            notificationManager.notify(R.id.fota_completed_or_failed_notification_id, getFotaNotification(this.fotaStatus));
        }
        notificationManager.notify(R.id.notification_id, getNotification());
    }


    public ModeChangeListener modeChangeListener = new ModeChangeListener() {
        @Override
        public void onChange(AccessoryMode accessoryMode) {
            // Cached before rebuilding, because getNotification reads the field rather than the
            // controller.
            HostNotificationManager.this.accessoryMode = accessoryMode;
            updateNotification();
        }
    };

    public RemoteControlSettings.SettingsChangeListener remoteControlSettingsListener = new RemoteControlSettings.SettingsChangeListener() {
        @Override
        public void onChange(Void value) {
            updateNotification();
        }
    };

    public HeartRateStatusListener heartRateStatusListener = new HeartRateStatusListener() {
        @Override
        public void onChange(Object status) {
            // The status must be a Boolean; any other type fails the cast, and null fails when
            // unboxed.
            HostNotificationManager.this.heartRateAvailable = (Boolean) status;
            updateNotification();
        }
    };

    public BatteryLevelListener batteryLevelListener = new BatteryLevelListener() {
        @Override
        public void onChange(Integer level) {
            // The Integer is unboxed into the int field, so a null level throws here.
            HostNotificationManager.this.batteryLevel = level;
            updateNotification();
        }
    };

    public BatteryLowLevelListener batteryLowLevelListener = new BatteryLowLevelListener() {
        @Override
        public void onChange(Boolean isLow) {
            HostNotificationManager.this.batteryLow = isLow;
            updateNotification();
        }
    };

    public BatteryController.StaminaModeChangeListener staminaModeChangeListener = new BatteryController.StaminaModeChangeListener() {
        @Override
        public void onChange(final Void staminaMode) {
            // Stamina state is not cached; getNotification queries batteryController directly, so
            // this listener only triggers a rebuild.
            updateNotification();
        }
    };

    public SmartWakeUpNextAlarmChangeListener smartWakeUpNextAlarmListener = new SmartWakeUpNextAlarmChangeListener() {
        @Override
        public void onChange(final Object ignoredValue) {
            // The value is ignored; getNotification asks smartWakeUpController for the next alarm
            // on each rebuild.
            updateNotification();
        }
    };

    public ChangeListener doNotDisturbListener = new ChangeListener() {
        @Override
        public void onChange(final Object ignoredValue) {
            // Ignores the value; the rebuild reads do-not-disturb state from its controller.
            updateNotification();
        }
    };

    public GetNotifiedSettings$SettingsChangeListener getNotifiedSettingsListener = new GetNotifiedSettings$SettingsChangeListener() {
        @Override
        public void onChange(final Object ignoredValue) {
            // Only triggers a rebuild; getNotification reads get-notified state from its
            // controller, and that state also gates the do-not-disturb icon.
            updateNotification();
        }
    };

    public final BroadcastReceiver fotaDismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Dismissal forgets the pending result, so later locale changes no longer repost it.
            if ("com.velnenor.hostapp.everest.action.FOTA_NOTIFICATION_DISMISSED".equals(intent.getAction())) {
                pendingFotaStatus = null;

            } else if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                // A locale change rebuilds the status in the new language and, if a result
                // notification is still showing, reposts it too.
                updateNotification();
                if (pendingFotaStatus != null) {
                    notificationManager.notify(R.id.fota_completed_or_failed_notification_id, getFotaNotification(pendingFotaStatus));
                }
            }
        }
    };

    public final GetMovingAvailableListener getMovingAvailableListener = new GetMovingAvailableListener() {
        @Override
        public void onChange(Boolean ignore) {
            // Ignores the argument and asks the controller instead. Becoming unavailable cancels a
            // showing alert, while becoming available posts nothing.
            if (!getMovingController.isAvailable()) {
                notificationManager.cancel(R.id.get_moving_notification_id);
            }
        }
    };

    public final GetMovingAlertEventListener getMovingAlertEventListener = new GetMovingAlertEventListener() {
        @Override
        public void onChange(GetMovingAlertEvent event) {
            // FIRED posts an auto-cancelling alert under its own id that opens the first page when
            // tapped; any other event removes that alert.
            if (event == GetMovingAlertEvent.FIRED) {
                Notification.Builder builder = new Notification.Builder(context);
                builder.setContentTitle(getString(R.string.app_name));
                builder.setContentText(getString(R.string.notification_get_moving_warning_text));
                builder.setTicker(getString(R.string.notification_get_moving_warning_text));
                builder.setAutoCancel(true);
                builder.setSmallIcon(R.drawable.icon_notification_get_moving_white);
                builder.setPriority(Notification.PRIORITY_DEFAULT);
                builder.setShowWhen(false);
                builder.setContentIntent(getContentIntentForFirstPage());

                notificationManager.notify(R.id.get_moving_notification_id, builder.build());
            } else {
                notificationManager.cancel(R.id.get_moving_notification_id);
            }
        }
    };

    public final GetMovingNextAlarmListener getMovingNextAlarmListener = new GetMovingNextAlarmListener() {
        @Override
        public void onChange(final InactivityAlarm alarm) {
            // A new alarm replaces the old one; a null alarm hides the get-moving icon on the next
            // rebuild.
            inactivityAlarm = alarm;
            updateNotification();
        }
    };

    public final ThirdPartyConnectionController.ThirdPartyConnectionChangeListener thirdPartyConnectionListener = new ThirdPartyConnectionController.ThirdPartyConnectionChangeListener() {
        @Override
        public void onChange(final ThirdPartyConnectionControllerChange change) {
            // ENABLED shows the countdown with a ticker and TIME_UPDATED refreshes it silently.
            // Any other change hands notification_id back to the status notification.
            if (change == ThirdPartyConnectionControllerChange.ENABLED || change == ThirdPartyConnectionControllerChange.TIME_UPDATED) {
                showThirdPartyNotification(change == ThirdPartyConnectionControllerChange.ENABLED);
            } else {
                updateNotification();
            }
        }
    };
}
