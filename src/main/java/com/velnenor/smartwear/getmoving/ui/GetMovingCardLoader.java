/*
 * Builds the Get Moving first-page card in the background and reloads it when the controller's
 * alarms, alert event, availability, next alarm or remaining time change, or when the item's
 * enabled state changes. The card shows one of several states: the soft-setup card, no alarm set,
 * the next alarm interval, a time-to-move alert, a countdown to the next alert, or a brief "move
 * completed" message. That message is timed by a tick counter kept in persistent storage and
 * advanced by a main-thread handler. Because the counter lives in storage, the message can resume
 * after the loader stops or is recreated. The controller and storage are obtained in
 * onStartLoading, so that call must come before any load.
 */
package com.velnenor.smartwear.getmoving.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.velnenor.smartwear.getmoving.GetMovingAlertEvent;
import com.velnenor.smartwear.getmoving.GetMovingAlertEventListener;
import com.velnenor.smartwear.getmoving.GetMovingAvailableListener;
import com.velnenor.smartwear.getmoving.GetMovingController;
import com.velnenor.smartwear.getmoving.GetMovingNextAlarmListener;
import com.velnenor.smartwear.getmoving.GetMovingRemainingTimeListener;
import com.velnenor.smartwear.getmoving.R;
import com.velnenor.smartwear.getmoving.settings.InactivityAlarm;
import com.velnenor.smartwear.getmoving.settings.InactivityAlarmChangeListener;
import com.velnenor.smartwear.hostapp.feature.Feature;
import com.velnenor.smartwear.hostapp.storage.PersistentStorage;
import com.velnenor.smartwear.hostapp.storage.SharedPrefencesStorage;
import com.velnenor.smartwear.uicomponents.TimerPickerDialog.TimeUtils;
import com.velnenor.smartwear.uicomponents.alarm.AlarmFormatter;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItemLoader;
import com.velnenor.smartwear.uicomponents.firstpage.ItemEnableStatus;
import com.velnenor.smartwear.uicomponents.firstpage.ItemEnableStatus$UiStatusChangeListener;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Loader for Get Moving card item
 */
public class GetMovingCardLoader extends FirstPageItemLoader {
    static final Class<?> logClass = GetMovingCardLoader.class;

    /**
     * Delay between timer ticks: 3 seconds, or 3000 ms.
     */
    static final int moveCompletedDelayMillis =
            (int) TimeUnit.SECONDS.toMillis(3L);

    private GetMovingController controller;
    PersistentStorage storage;

    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Hash of the last reported next alarm, or 0 when there is none; used to detect when the next
     * alarm changes.
     */
    int nextAlarmHash;
    int remainingTime;
    /**
     * Set only once a remaining-time callback brings a new value. It is cleared when the next
     * alarm changes, so a stale countdown is never shown for a different alarm.
     */
    boolean remainingTimeChanged = false;

    private final ItemEnableStatus itemEnableStatus;

    private final GetMovingAlertEventListener alertEventListener =
        new GetMovingAlertEventListener() {
            @Override
            public void onChange(GetMovingAlertEvent event) {
                onContentChanged();
            }
        };

    private final InactivityAlarmChangeListener alarmChangeListener =
        new InactivityAlarmChangeListener() {
            @Override
            public void onChange(Object data) {
                onContentChanged();
            }
        };

    private final GetMovingAvailableListener availableListener = new GetMovingAvailableListener() {
        @Override
        public void onChange(Boolean data) {
            onContentChanged();
        }
    };
    private final GetMovingNextAlarmListener nextAlarmListener =
        new GetMovingNextAlarmListener() {
            @Override
            public void onChange(InactivityAlarm nextAlarm) {
                int hash = 0;
                if (nextAlarm != null) {
                    hash = nextAlarm.hashCode();
                }
                // When a different alarm becomes next, the countdown is dropped, so the card shows
                // the day's interval until a new remaining time arrives.
                if (nextAlarmHash != hash) {
                    remainingTime = 0;
                    remainingTimeChanged = false;
                    nextAlarmHash = hash;
                }
                onContentChanged();
            }
        };

    private final GetMovingRemainingTimeListener remainingTimeListener =
        new GetMovingRemainingTimeListener() {
            @Override
            public void onChange(Integer time) {
                if (remainingTime != time) {
                    remainingTime = time;
                    remainingTimeChanged = true;
                    onContentChanged();
                }
            }
        };

    private final ItemEnableStatus$UiStatusChangeListener uiStatusListener =
        new ItemEnableStatus$UiStatusChangeListener() {
            @Override
            public void onChange(Object data) {
                onContentChanged();
            }
        };

    public GetMovingCardLoader(ItemEnableStatus enableStatus) {
        super();
        this.itemEnableStatus = enableStatus;
    }

    @Override
    protected void onStartLoading() {
        // The controller and storage are created here, not in the constructor, because they need
        // the context of the owning loader.
        storage = new SharedPrefencesStorage(loader.getContext());
        controller = (GetMovingController) Feature.get("swap_feature_get_moving", loader.getContext());
        itemEnableStatus.registerListener(uiStatusListener);
        controller.registerChangeListener(alarmChangeListener);
        controller.registerAlertEventListener(alertEventListener);
        controller.registerAvailableListener(availableListener);
        controller.registerNextAlarmListener(nextAlarmListener);
        controller.registerRemainingTimeListener(remainingTimeListener);
    }

    @Override
    protected void onStopLoading() {
        // Stops the tick chain. The tick count stays in storage, so a later load can restart the
        // timer from where it stopped.
        handler.removeCallbacks(moveCompletedTimerTask);
        controller.unregisterRemainingTimeListener(remainingTimeListener);
    }

    @Override
    protected void onReset() {
        itemEnableStatus.unregisterListener(uiStatusListener);
        controller.unregisterChangeListener(alarmChangeListener);
        controller.unregisterAlertEventListener(alertEventListener);
        controller.unregisterAvailableListener(availableListener);
        controller.unregisterNextAlarmListener(nextAlarmListener);
    }

    @Override
    protected FirstPageItem loadInBackground() {
        FirstPageItem item = null;
        // No card is shown (null) when the card is disabled, or when soft setup is still pending
        // and the feature is unavailable. If soft setup is pending but the feature is available,
        // the soft-setup card is shown instead.
        if (controller.isGetMovingCardEnabled()
                && (controller.isSoftSetupDismissed() || controller.isAvailable())) {
            if (!controller.isSoftSetupDismissed()) {
                item = new GetMovingSoftSetupCardItem(itemEnableStatus.enabled);
            } else {
                Context context = loader.getContext();
                Calendar now = Calendar.getInstance();
                InactivityAlarm nextAlarm = controller.getNextAlarm(now);
                GetMovingAlertEvent event = controller.getAlertEvent();

                // This chain drives the move-completed timer. With no alarm, the timer is marked
                // finished. A dismissal by activity starts it unless it has already finished. Once
                // the alert is no longer dismissed, a finished timer is reset to 0 so the next
                // dismissal can run it again. A timer still mid-count is restarted so its ticks
                // resume.
                if (nextAlarm == null) {
                    stopMoveCompletedTimer();
                } else if (event == GetMovingAlertEvent.DISMISSED_BY_ACTIVITY) {
                    if (!hasFinishedMoveCompletedTimer()) {
                        startMoveCompletedTimer();
                    }
                } else if (hasFinishedMoveCompletedTimer()) {
                    storage.putInt("gm_pref_move_completed_timer", 0);
                } else if (isShowingMoveCompletedTimer()) {
                    startMoveCompletedTimer();
                }

                String header = null;
                String status = null;
                if (nextAlarm == null) {
                    status = context.getString(R.string.gm_no_alarm_set);
                } else if ((!controller.isAvailable() || !nextAlarm.isActiveAt(now))
                        && !isShowingMoveCompletedTimer()) {
                    // No alarm period is running right now
                    header = TimeUtils.getDayString(
                            context, now, nextAlarm.getNextIntervalStartTime(now));
                    status = AlarmFormatter.getFormattedAlarmInterval(nextAlarm, context);
                } else if (event == GetMovingAlertEvent.FIRED
                        && !shouldSkipFiredAlert(remainingTime,
                                controller.getMaxInactivityTime())) {
                    header = context.getString(R.string.gm_alert_title);
                    status = context.getString(R.string.gm_time_to_move);
                } else if (event != GetMovingAlertEvent.DISMISSED_BY_ACTIVITY
                        && !isShowingMoveCompletedTimer() || hasFinishedMoveCompletedTimer()) {
                    Calendar showUntil = (Calendar) now.clone();
                    // Example: at 10:00 with 20 minutes remaining, showUntil is 10:20. If the
                    // alarm period ends at 10:15, the countdown is not shown and the day's
                    // interval is shown instead.
                    showUntil.add(Calendar.MINUTE, remainingTime);
                    if (remainingTimeChanged && nextAlarm.isActiveAt(showUntil)) {
                        header = context.getString(R.string.gm_next_alert_title);
                        status = TimeUtils.getFormattedTime(remainingTime,
                                context);
                    } else {
                        header = context.getString(R.string.uc_today);
                        status = AlarmFormatter.getFormattedAlarmInterval(
                                nextAlarm, context);
                    }
                } else {
                    header = context.getString(R.string.gm_move_completed_title);
                    status = context.getString(R.string.gm_move_completed);
                }
                item = new GetMovingCardItem(context, itemEnableStatus.enabled, header, status,
                        new Intent(context, GetMovingActivity.class));
            }
        }
        return item;
    }

    // A fired alert is not shown while the remaining time is within a limit
    // that depends on the maximum inactivity time.
    static boolean shouldSkipFiredAlert(int remainingTime, int maxInactivityTime) {
        // Zero means no remaining time is known, so the alert is always shown. Example: with a
        // maximum of 30 minutes the limit is 10, so a remaining time of 8 is skipped but 12 is
        // not.
        if (remainingTime == 0) {
            return false;
        }
        int limit;
        if (maxInactivityTime <= 15) {
            limit = 5;
        } else if (maxInactivityTime <= 45) {
            limit = 10;
        } else {
            limit = 15;
        }
        return remainingTime <= limit;
    }

    private boolean isShowingMoveCompletedTimer() {
        // Tick values in storage: 0 means no timer, 1 or 2 means the message is showing, and 3
        // means the timer has finished.
        int ticks = storage.getInt("gm_pref_move_completed_timer", 0);
        return ticks > 0 && ticks < 3;
    }

    private boolean hasFinishedMoveCompletedTimer() {
        return storage.getInt("gm_pref_move_completed_timer", 0) == 3;
    }

    private void startMoveCompletedTimer() {
        // Starts at tick 1 only if no count is in progress. Otherwise it just reposts the next
        // tick so an interrupted count continues.
        if (!isShowingMoveCompletedTimer()) {
            storage.putInt("gm_pref_move_completed_timer", 1);
        }

        handler.postDelayed(moveCompletedTimerTask, moveCompletedDelayMillis);
    }

    final void stopMoveCompletedTimer() {
        storage.putInt("gm_pref_move_completed_timer", 3);
        handler.removeCallbacks(moveCompletedTimerTask);
    }

    final Runnable moveCompletedTimerTask = new Runnable() {
        @Override
        public void run() {
            int ticks = storage.getInt("gm_pref_move_completed_timer", 0);

            // Counting starts at 1, so the task reposts once (1 to 2). On the following run it
            // finishes, marks 3 and reloads the card, so the message lasts about 6 seconds.
            if (ticks < 2) {
                ticks++;
                storage.putInt("gm_pref_move_completed_timer", ticks);
                handler.postDelayed(moveCompletedTimerTask, moveCompletedDelayMillis);
            } else {
                stopMoveCompletedTimer();
                onContentChanged();
            }
        }
    };
}
