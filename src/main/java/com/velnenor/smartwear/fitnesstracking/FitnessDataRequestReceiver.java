/*
 * Runs a repeating alarm whose broadcast makes the fitness tracking controller ask its providers
 * for events. schedule and deschedule build the same PendingIntent, and that is what lets cancel
 * find the alarm that schedule set.
 */
package com.velnenor.smartwear.fitnesstracking;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.velnenor.smartwear.hostapp.feature.Feature;

/**
 * Asks the fitness hub for the band's events at a regular interval while the band is connected.
 */
public class FitnessDataRequestReceiver extends BroadcastReceiver {

    private static final String ACTION_REQUEST_FITNESS_DATA =
            "com.velnenor.smartwear.fitnesstracking.ACTION_REQUEST_FITNESS_DATA";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, so only the alarm's own intent triggers a request.
        if (ACTION_REQUEST_FITNESS_DATA.equals(intent.getAction())) {
            FitnessTrackingController controller = (FitnessTrackingController)
                    Feature.get("swap_feature_fitness_tracking", context);
            controller.requestFitnessTrackingEvents();
        }
    }

    public static void schedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first alarm fires about an hour from now and then roughly hourly. The system may
        // batch inexact alarms, and ELAPSED_REALTIME does not wake a sleeping device.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR,
                AlarmManager.INTERVAL_HOUR, makePendingIntent(context));
    }

    public static void deschedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(makePendingIntent(context));
    }

    private static PendingIntent makePendingIntent(Context context) {
        Intent intent = new Intent(context, FitnessDataRequestReceiver.class);
        intent.setAction(ACTION_REQUEST_FITNESS_DATA);
        // Request code 0, the component and the action must stay equal to what schedule used, or
        // cancel misses the alarm.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
