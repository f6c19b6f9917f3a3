/*
 * On the refresh action, this receiver looks up the get-moving controller through Feature.get and
 * reruns its next-alarm computation. That run notifies next-alarm listeners and schedules the
 * timer again.
 */
package com.velnenor.smartwear.getmoving;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnenor.smartwear.hostapp.feature.Feature;

public class GetMovingNextAlarmTimerReceiver extends BroadcastReceiver {

    private static final Class receiverClass = GetMovingNextAlarmTimerReceiver.class;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored; the string must equal the action the timer's intent sets.
        if ("com.velnenor.smartwear.getmoving.ACTION_REFRESH_NEXT_ALARM".equals(intent.getAction())) {
            GetMovingController controller =
                    (GetMovingController) Feature.get("swap_feature_get_moving", context);
            controller.onNextAlarmTimerExpired();
        }
    }
}
