/*
 * Handles the refresh broadcast set by the next-alarm obsolete timer. It finds the shared
 * controller's provider, tells next-alarm listeners to re-query, then reschedules the timer for
 * the new next alarm.
 */
package com.velnenor.smartwear.smartwakeup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnenor.smartwear.smartwakeup.nextalarm.SmartWakeUpNextAlarmProvider;

/**
 * Responsible for delivering generic actions from the system such as scheduled refresh of next alarm
 * @see com.velnenor.smartwear.smartwakeup.nextalarm.SmartWakeUpNextAlarmObsoleteTimer
 */
public class SmartWakeUpReceiver extends BroadcastReceiver {
    private static final Class logTag = SmartWakeUpReceiver.class;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. The string must match the action the obsolete timer puts in
        // its pending intent.
        if ("com.velnenor.smartwear.smartwakeup.action.ACTION_REFRESH_NEXT_ALARM".equals(intent.getAction())) {
            // The cast relies on the application context serving the controller under this service
            // name.
            SmartWakeUpNextAlarmProvider provider = ((SmartWakeUpController) context
                .getApplicationContext().getSystemService("swap_feature_smart_wakeup")).nextAlarmProvider;
            provider.nextAlarmNotifier.notifyChange(null);
            provider.refreshNextAlarmObsoleteTimer();
        }
    }
}
