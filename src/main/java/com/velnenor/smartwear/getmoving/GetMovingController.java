/*
 * Coordinates the inactivity alarm feature: settings calls go to a wrapped
 * InactivityAlarmSettings, and alert events, availability and remaining time from an alert
 * provider are relayed to listeners. Availability means a provider is set, and the provider's
 * remaining-time updates are on only while remaining-time listeners exist. While next-alarm
 * listeners exist, the controller also follows settings changes and recomputes on the executor
 * which alarm comes next. It then notifies those listeners and schedules the timer for that
 * alarm's stop time or next start. Timer expiry and settings changes rerun the same computation.
 */
package com.velnenor.smartwear.getmoving;

import android.content.Intent;

import com.velnenor.smartwear.getmoving.settings.InactivityAlarm;
import com.velnenor.smartwear.getmoving.settings.InactivityAlarmChangeListener;
import com.velnenor.smartwear.getmoving.settings.InactivityAlarmOverlapException;
import com.velnenor.smartwear.getmoving.settings.InactivityAlarmSettings;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;
import com.velnenor.smartwear.hostapp.utils.StickyChangeNotifier;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * An Inactivity Alarm controller, which exposes the Inactivity Alarm settings
 * and handles local alarm state change events (where the alarm can become
 * active/inactive in real time due to time interval changes).
 * <p>
 * GetMovingController listens for local time-based Inactivity Alarm events and
 * reports them to the registered next alarm listeners.
 */
public class GetMovingController implements InactivityAlarmSettings {
    private static final Class controllerClass = GetMovingController.class;

    public final ChangeNotifier<GetMovingAlertEvent> alarmEventNotifier = new ChangeNotifier<>();
    public final ChangeNotifier<Boolean> availableNotifier = new ChangeNotifier<>();
    public final ChangeNotifier<Integer> remainingTimeNotifier = new ChangeNotifier<>();

    final ChangeNotifier<InactivityAlarm> nextAlarmNotifier = new StickyChangeNotifier<>();
    /**
     * Any settings change recomputes the next alarm, since saving or deleting an alarm can change
     * which one comes next.
     */
    private final InactivityAlarmChangeListener alarmChangeListener = new InactivityAlarmChangeListener() {
        @Override
        public final void onChange(Object newValue) {
            onNextAlarmTimerExpired();
        }
    };

    private final InactivityAlarmSettings alarmSettings;
    private final Executor executor;
    public final Intent intent;

    /**
     * Null means the feature is unavailable; isAvailable tests exactly this field.
     */
    public GetMovingAlertProvider alertProvider = null;
    public GetMovingAlertEvent alertEvent = GetMovingAlertEvent.UNKNOWN;
    final GetMovingNextAlarmTimer nextAlarmTimer;
    final CurrentTimeProvider currentTimeProvider;

    public GetMovingController(InactivityAlarmSettings alarmSettings, Executor executor,
            GetMovingNextAlarmTimer nextAlarmTimer, CurrentTimeProvider currentTimeProvider,
            Intent intent) {
        this.executor = executor;
        this.alarmSettings = alarmSettings;
        this.nextAlarmTimer = nextAlarmTimer;
        this.currentTimeProvider = currentTimeProvider;
        this.intent = intent;
    }

    /**
     * Registers a {@link GetMovingAlertEventListener} to get alert event notifications.
     *
     * @param listener the listener instance.
     */
    public final void registerAlertEventListener(GetMovingAlertEventListener listener) {
        alarmEventNotifier.addListener(listener);
    }

    /**
     * Unregisters a {@link GetMovingAlertEventListener} from alert event notifications.
     *
     * @param listener the listener instance.
     */
    public final void unregisterAlertEventListener(GetMovingAlertEventListener listener) {
        alarmEventNotifier.removeListener(listener);
    }

    /**
     * Sets the provider of alerts (null when none) and notifies the availability listeners.
     */
    public final void postAlertProvider(GetMovingAlertProvider provider) {
        alertProvider = provider;
        // This covers a provider posted after remaining-time listeners registered, because
        // registerRemainingTimeListener enables updates only when the first listener arrives.
        if (provider != null && remainingTimeNotifier.hasListeners()) {
            provider.enableRemainingTimeUpdates();
        }
        // Listeners are notified on every post, even when availability is unchanged; replacing one
        // provider with another sends true again.
        availableNotifier.notifyChange(isAvailable());
    }

    /**
     * Keeps the latest alert event and notifies the alert event listeners.
     */
    public final void postAlertEvent(GetMovingAlertEvent event) {
        alertEvent = event;
        alarmEventNotifier.notifyChange(event);
    }

    public final GetMovingAlertEvent getAlertEvent() {
        return alertEvent;
    }

    /**
     * @param minutes the remaining time reported by the accessory
     */
    public final void postRemainingTime(int minutes) {
        remainingTimeNotifier.notifyChange(minutes);
    }

    /**
     * The first listener turns on the remaining time updates of the alert provider.
     */
    public final void registerRemainingTimeListener(GetMovingRemainingTimeListener listener) {
        // The listener count is read before adding, so only the step from zero to one listener
        // enables updates; with no provider yet, postAlertProvider enables them later.
        boolean isFirstListener = !remainingTimeNotifier.hasListeners();
        remainingTimeNotifier.addListener(listener);
        if (isFirstListener && alertProvider != null) {
            alertProvider.enableRemainingTimeUpdates();
        }
    }

    /**
     * The last listener turns off the remaining time updates of the alert provider.
     */
    public final void unregisterRemainingTimeListener(GetMovingRemainingTimeListener listener) {
        remainingTimeNotifier.removeListener(listener);
        // This runs after each removal, and it only reaches the provider set at that moment.
        if (!remainingTimeNotifier.hasListeners() && alertProvider != null) {
            alertProvider.disableRemainingTimeUpdates();
        }
    }

    /**
     * @return true if Inactivity Alarm functionality is available.
     */
    public final boolean isAvailable() {
        return alertProvider != null;
    }

    /**
     * Registers a {@link GetMovingAvailableListener} to get notifications about
     * the availability of the Inactivity Alarm functionality.
     *
     * @param listener the listener instance.
     */
    public final void registerAvailableListener(GetMovingAvailableListener listener) {
        availableNotifier.addListener(listener);
    }

    /**
     * Unregisters a {@link GetMovingAvailableListener} from notifications about
     * the availability of the Inactivity Alarm functionality.
     *
     * @param listener the listener instance.
     */
    public final void unregisterAvailableListener(GetMovingAvailableListener listener) {
        availableNotifier.removeListener(listener);
    }

    /**
     * The settings methods from here on forward unchanged to the wrapped settings.
     */
    @Override
    public final List<InactivityAlarm> getAlarms() {
        return alarmSettings.getAlarms();
    }

    @Override
    public final InactivityAlarm getAlarm(long id) {
        return alarmSettings.getAlarm(id);
    }

    @Override
    public final InactivityAlarm saveAlarm(InactivityAlarm alarm) throws InactivityAlarmOverlapException {
        return alarmSettings.saveAlarm(alarm);
    }

    @Override
    public final InactivityAlarm saveAlarmAndDisableConflicts(InactivityAlarm alarm) {
        return alarmSettings.saveAlarmAndDisableConflicts(alarm);
    }

    @Override
    public final void deleteAlarm(InactivityAlarm alarm) {
        alarmSettings.deleteAlarm(alarm);
    }

    @Override
    public final void registerChangeListener(InactivityAlarmChangeListener listener) {
        alarmSettings.registerChangeListener(listener);
    }

    @Override
    public final void unregisterChangeListener(InactivityAlarmChangeListener listener) {
        alarmSettings.unregisterChangeListener(listener);
    }

    @Override
    public final int getMaxAllowedAlarms() {
        return alarmSettings.getMaxAllowedAlarms();
    }

    @Override
    public final int getMaxInactivityTime() {
        return alarmSettings.getMaxInactivityTime();
    }

    @Override
    public final void setMaxInactivityTime(int minutes) {
        alarmSettings.setMaxInactivityTime(minutes);
    }

    @Override
    public final boolean isGetMovingCardEnabled() {
        return alarmSettings.isGetMovingCardEnabled();
    }

    @Override
    public final void setGetMovingCardEnabled(boolean b) {
        alarmSettings.setGetMovingCardEnabled(b);
    }

    @Override
    public final boolean isSoftSetupDismissed() {
        return alarmSettings.isSoftSetupDismissed();
    }

    @Override
    public final void dismissSoftSetup() {
        alarmSettings.dismissSoftSetup();
    }

    public final void registerNextAlarmListener(GetMovingNextAlarmListener listener) {
        boolean isFirstListener = !nextAlarmNotifier.hasListeners();
        nextAlarmNotifier.addListener(listener);
        // The first listener subscribes to settings changes and starts an immediate computation,
        // so it gets a next alarm without waiting for the timer or an edit.
        if (isFirstListener) {
            registerChangeListener(alarmChangeListener);
            onNextAlarmTimerExpired();
        }
    }

    public final void unregisterNextAlarmListener(GetMovingNextAlarmListener listener) {
        nextAlarmNotifier.removeListener(listener);
        // When the last listener leaves, the controller stops following settings, cancels any
        // pending timer and posts null.
        if (!nextAlarmNotifier.hasListeners()) {
            unregisterChangeListener(alarmChangeListener);
            nextAlarmTimer.cancel();
            nextAlarmNotifier.notifyChange(null);
        }
    }

    /**
     * Walks the alarms in settings order: the first alarm active at now wins at once, and
     * otherwise the earliest next start wins, with ties keeping the earlier alarm. For example,
     * starts of A=1000 and B=500 give B, but an alarm active later in the list replaces B. The
     * result is null for an empty list or when every alarm is skipped.
     */
    public final InactivityAlarm getNextAlarm(Calendar now) {
        InactivityAlarm nextAlarm = null;

        for (InactivityAlarm alarm : alarmSettings.getAlarms()) {
            if (alarm.isActiveAt(now)) {
                nextAlarm = alarm;
                break;
            }
            // A next start of 0 takes the alarm out of the running.
            if (alarm.getNextIntervalStartTime(now) == 0) {
                continue;
            }
            if (nextAlarm == null) {
                nextAlarm  = alarm;
            } else {
                if (alarm.getNextIntervalStartTime(now)
                        < nextAlarm.getNextIntervalStartTime(now)) {
                    nextAlarm = alarm;
                }
            }
        }

        return nextAlarm;
    }

    /**
     * This is package-visible so the timer receiver can call it; the work runs on the executor, so
     * callers return before the result is known.
     */
    final void onNextAlarmTimerExpired() {
        executor.execute(new Runnable() {
            public final void run() {

                // Now is read once, so choosing the alarm and computing its stop time use the same
                // instant.
                Calendar now = currentTimeProvider.getCalendar();

                final InactivityAlarm nextAlarm = getNextAlarm(now);
                // Listeners may have left between posting and running; in that case the timer is
                // only cancelled.
                if (!nextAlarmNotifier.hasListeners()) {
                    nextAlarmTimer.cancel();
                } else {
                    nextAlarmNotifier.notifyChange(nextAlarm);
                    if (nextAlarm == null) {
                        nextAlarmTimer.cancel();
                    } else if (nextAlarm.isActiveAt(now)) {
                        // An active alarm is rechecked at its stop time on the current day, with
                        // seconds and milliseconds zeroed. A stop time already past moves to the
                        // next day: at 23:30 with a 06:15 stop, the timer is set for 06:15
                        // tomorrow.
                        Calendar nextStopTime = (Calendar) now.clone();
                        nextStopTime.set(Calendar.HOUR_OF_DAY, nextAlarm.stopHour);
                        nextStopTime.set(Calendar.MINUTE, nextAlarm.stopMinute);
                        nextStopTime.set(Calendar.SECOND, 0);
                        nextStopTime.set(Calendar.MILLISECOND, 0);
                        if (nextStopTime.before(now)) {
                            nextStopTime.add(Calendar.DAY_OF_MONTH, 1);
                        }
                        nextAlarmTimer.schedule(nextStopTime.getTimeInMillis());
                    } else {
                        // An inactive alarm is rechecked at its next interval start, which goes to
                        // the timer unchanged.
                        nextAlarmTimer.schedule(nextAlarm.getNextIntervalStartTime(now));
                    }
                }
            }
        });
    }

    /**
     * Supplies the Calendar each computation uses as now, so the clock source can be replaced.
     */
    public interface CurrentTimeProvider {
        Calendar getCalendar();
    }

}
