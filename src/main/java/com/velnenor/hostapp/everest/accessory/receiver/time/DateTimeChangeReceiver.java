/*
 * Keeps the accessory's clock in step with the phone: each accepted broadcast cancels the pending
 * check alarm, decides whether an update is needed, asks the controller for it and then arms a new
 * alarm one hour ahead. Date, time and time zone broadcasts always lead to an update. The periodic
 * check compares the current zone, daylight-saving state and elapsed time against the controller's
 * lastUpdateTime record. The alarm is found again by rebuilding the same PendingIntent, so
 * scheduling and cancelling must both go through getPendingUpdateCheckIntent.
 */
package com.velnenor.hostapp.everest.accessory.receiver.time;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velnenor.hostapp.everest.accessory.controller.time.AccessoryTimeController;
import com.velnenor.hostapp.everest.accessory.controller.time.AccessoryUpdateTimeListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * A broadcast receiver which responds to changes in time zone, system time or date information.
 * Also checks every hour whether the accessory time should be updated.
 */
public class DateTimeChangeReceiver extends BroadcastReceiver {

    static final Class<?> selfClass = DateTimeChangeReceiver.class;

    private static final long checkIntervalMillis = TimeUnit.HOURS.toMillis(1);

    private static final List<String> timeActions;

    static {
        timeActions = new ArrayList<>();
        timeActions.add(Intent.ACTION_DATE_CHANGED);
        timeActions.add(Intent.ACTION_TIME_CHANGED);
        timeActions.add(Intent.ACTION_TIMEZONE_CHANGED);
        timeActions.add("com.velnenor.hostapp.everest.action.TIME_CHECK");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // A null action is dropped here too, since contains compares with equals and no entry is
        // null.
        if (!timeActions.contains(action)) {
            return;
        }
        // Cancelling first means the reschedule at the end starts a fresh one-hour period from
        // this moment.
        descheduleTimeCheck(context);

        boolean needUpdate = false;
        AccessoryTimeController controller = getAccessoryTimeController(context);
        if ("com.velnenor.hostapp.everest.action.TIME_CHECK".equals(action)) {
            String timeZoneId = TimeZone.getDefault().getID();
            boolean dst = TimeZone.getDefault().inDaylightTime(new Date());
            long elapsedRealTime = SystemClock.elapsedRealtime();
            // Any one of three differences triggers an update. For example, if the last update was
            // at elapsed time T, then a check at T plus readTimeInterval gives a difference equal
            // to the interval, which passes the >= test. Elapsed realtime ignores wall-clock
            // changes.
            needUpdate =
                    !TextUtils.equals(
                            controller.lastUpdateTime.timeZoneId,
                            timeZoneId)
                            || controller.lastUpdateTime.inDaylightTime != dst
                            || elapsedRealTime
                            - controller.lastUpdateTime.elapsedRealtime
                            >= AccessoryTimeController.readTimeInterval;
        } else {
            // The wall clock or zone itself changed, so the accessory is updated without
            // comparing.
            needUpdate = true;
        }

        if (needUpdate) {
            // The outcome goes to a no-op listener, so a failed update is only retried by a later
            // check or broadcast.
            controller.requestUpdateAccessoryTime(updateListener);
        }

        scheduleTimeCheck(context);
    }

    /**
     * Schedules the next time check one hour from now.
     *
     * @param context the application context
     */
    public static void scheduleTimeCheck(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Measured from boot and able to wake the device, so the hour is unaffected by clock
        // changes.
        alarmMgr.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                + checkIntervalMillis, getPendingUpdateCheckIntent(context));
    }

    /**
     * De-schedules all time checks.
     *
     * @param context the application context
     */
    public static void descheduleTimeCheck(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(getPendingUpdateCheckIntent(context));
    }

    private static PendingIntent getPendingUpdateCheckIntent(Context context) {
        Intent intent = new Intent("com.velnenor.hostapp.everest.action.TIME_CHECK");
        intent.setPackage(context.getPackageName());
        // Same action, package and request code 0 give a matching PendingIntent, which lets cancel
        // find the alarm set by scheduleTimeCheck.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static AccessoryTimeController getAccessoryTimeController(Context context) {
        return (AccessoryTimeController) context.getApplicationContext().getSystemService(
                "accessory_time");
    }

    private static final AccessoryUpdateTimeListener updateListener = new AccessoryUpdateTimeListener() {
        @Override
        public final void onTimeUpdated(boolean success) {
            // The result is not acted upon.
        }
    };

}
