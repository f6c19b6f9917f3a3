package com.velnenor.smartwear.smartwakeup;

import android.content.Intent;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;
import com.velnenor.smartwear.smartwakeup.nextalarm.SmartWakeUpNextAlarmChangeListener;
import com.velnenor.smartwear.smartwakeup.nextalarm.SmartWakeUpNextAlarmProvider;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarmSettings;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpGeneralSettings;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpGeneralSettings$SettingsChangeListener;

import java.util.Calendar;
import java.util.List;

/**
 * Implementation of the mediator pattern, for the interaction of the SmartWakeUp objects.
 */
public class SmartWakeUpController implements SmartWakeUpGeneralSettings {
    private final SmartWakeUpGeneralSettings generalSettings;
    final SmartWakeUpNextAlarmProvider nextAlarmProvider;
    public final SmartWakeUpAlarmSettings alarmSettings;
    private static final Class logTag = SmartWakeUpController.class;
    public final Intent intent;

    private final ChangeNotifier alarmTargetNotifier = new ChangeNotifier();
    /**
     * The notifier of the accessory's alarm events (triggered, snoozed, dismissed).
     */
    public final ChangeNotifier<AccessoryAlarmEventType> alarmEventNotifier =
            new ChangeNotifier<AccessoryAlarmEventType>();

    /**
     * Null means no manual alarm target is available; the trigger and dismiss calls then do
     * nothing.
     */
    private SmartWakeUpAlarmTarget alarmTarget = null;

    public SmartWakeUpController(SmartWakeUpAlarmSettings alarmSettings,
            SmartWakeUpGeneralSettings generalSettings,
            SmartWakeUpNextAlarmProvider nextAlarmProvider,
            Intent intent) {
        this.alarmSettings = alarmSettings;
        this.generalSettings = generalSettings;
        this.nextAlarmProvider = nextAlarmProvider;
        this.intent = intent;
    }

    /**
     * Returns the List of alarms.
     */
    public final List<SmartWakeUpAlarm> getAlarms() {
        return alarmSettings.getAlarms();
    }

    @Override
    public final void registerSettingsChangeListener(
            SmartWakeUpGeneralSettings$SettingsChangeListener listener) {
        generalSettings.registerSettingsChangeListener(listener);
    }

    @Override
    public final void unregisterSettingsChangeListener(
            SmartWakeUpGeneralSettings$SettingsChangeListener listener) {
        generalSettings.unregisterSettingsChangeListener(listener);
    }

    /**
     * Returns the snooze duration.
     */
    @Override
    public final int getSnoozeDuration() {
        return generalSettings.getSnoozeDuration();
    }

    /**
     * Persists the snooze duration.
     */
    @Override
    public final void setSnoozeDuration(int duration) {
        generalSettings.setSnoozeDuration(duration);
    }

    /**
     * Adds a nextAlarmChangeListener
     * @param listener the listener to add
     */
    public final void registerNextAlarmChangeListener(
            SmartWakeUpNextAlarmChangeListener listener) {
        SmartWakeUpNextAlarmProvider provider = nextAlarmProvider;
        // The check must run before addListener, or the first listener could never be detected.
        boolean hadNoListeners = !provider.nextAlarmNotifier.hasListeners();
        provider.nextAlarmNotifier.addListener(listener);
        // Listen to the alarm settings only while someone listens to the next alarm
        if (hadNoListeners) {
            // The provider is registered with the alarm settings only once, when the first
            // next-alarm listener arrives.
            provider.alarmSettings.registerFullChangeListener(provider);
        }
        // Reschedules the refresh timer now that someone is listening for the next alarm.
        provider.refreshNextAlarmObsoleteTimer();
    }

    /**
     * Removes a nextAlarmChangeListener
     * @param listener the listener to remove
     */
    public final void unregisterNextAlarmChangeListener(
            SmartWakeUpNextAlarmChangeListener listener) {
        SmartWakeUpNextAlarmProvider provider = nextAlarmProvider;
        provider.nextAlarmNotifier.removeListener(listener);
        // With the last listener gone, this refresh cancels the timer, because the provider only
        // schedules it while listeners exist.
        provider.refreshNextAlarmObsoleteTimer();
        // The provider stops following settings changes once nobody listens for the next alarm.
        if (!provider.nextAlarmNotifier.hasListeners()) {
            provider.alarmSettings.unregisterFullChangeListener(provider);
        }
    }

    /**
     * Adds a listener of the accessory's alarm events.
     * @param listener the listener to add
     */
    public final void addAlarmChangeListener(SmartWakeUpManualAlarmEventListener listener) {
        alarmEventNotifier.addListener(listener);
    }

    /**
     * Removes a listener of the accessory's alarm events.
     * @param listener the listener to remove
     */
    public final void removeAlarmChangeListener(SmartWakeUpManualAlarmEventListener listener) {
        alarmEventNotifier.removeListener(listener);
    }

    /**
     * Gets the max allowed alarms.
     *
     * @return the max allowed
     */
    public final int getMaxAllowedAlarms() {
        return alarmSettings.getMaxAllowedAlarms();
    }

    /**
     * Sets the manual alarm target, or null when it is no longer available
     * @param target the receiver of manual alarms
     */
    public final void setAlarmTarget(SmartWakeUpAlarmTarget target) {
        alarmTarget = target;
        // Listeners get the new availability, true or false, even if it did not change.
        alarmTargetNotifier.notifyChange(this.isAlarmTargetAvailable());
    }

    /**
     * Checks if an alarm target (ie. manual alarm activity) is available to trigger
     * manual alarms on. If true is returned, manual alarms can be triggered.
     *
     * @return true if a manual alarm target is listening for manual alarms.
     */
    public final boolean isAlarmTargetAvailable() {
        return alarmTarget != null;
    }

    /**
     * Triggers the manual alarm, starting all active alarm vibration patterns.
     */
    public final void triggerManualAlarm() {
        // Without a target the trigger is silently dropped.
        if (alarmTarget != null) {
            alarmTarget.triggerManualAlarm();
        }
    }

    /**
     * If the manual alarm is currently active, it is dismissed and stopped.
     * If the manual alarm is not active, this method will have no effect.
     */
    public final void dismissManualAlarm() {
        if (alarmTarget != null) {
            alarmTarget.dismissManualAlarm();
        }
    }

    /**
     * Register listener for manual alarm available/unavailable events
     *
     * @param alarmTargetAvailableListener the listener to add
     */
    public final void registerAlarmTargetAvailableListener(
            SmartWakeUpAlarmTargetAvailableListener alarmTargetAvailableListener) {
        alarmTargetNotifier.addListener(alarmTargetAvailableListener);
    }

    /**
     * Unregister listener for manual alarm available/unavailable events
     *
     * @param alarmTargetAvailableListener the previously registered listener
     */
    public final void unregisterAlarmTargetAvailableListener(
            SmartWakeUpAlarmTargetAvailableListener alarmTargetAvailableListener) {
        alarmTargetNotifier.removeListener(alarmTargetAvailableListener);
    }

    /**
     * Get the next alarm
     * @param fromTime the time to use as a reference
     * @return the next alarm or null if no alarm
     */
    public final SmartWakeUpAlarm getNextAlarm(Calendar fromTime) {
        return nextAlarmProvider.getNextAlarm(fromTime);
    }

    @Override
    public final boolean isSmartWakeUpCardEnabled() {
        return generalSettings.isSmartWakeUpCardEnabled();
    }

    @Override
    public final boolean isSoftSetupDismissed() {
        return generalSettings.isSoftSetupDismissed();
    }

    @Override
    public final void dismissSoftSetup() {
        generalSettings.dismissSoftSetup();
    }

    @Override
    public final void enableSmartWakeUpCard(boolean enable) {
        generalSettings.enableSmartWakeUpCard(enable);
    }

    @Override
    public final void registerCardEnableChangeListener(ChangeListener listener) {
        generalSettings.registerCardEnableChangeListener(listener);
    }

    @Override
    public final boolean isLowVibrationEnabled() {
        return generalSettings.isLowVibrationEnabled();
    }

    @Override
    public final void setLowVibrationEnabled(boolean enable) {
        generalSettings.setLowVibrationEnabled(enable);
    }

}
