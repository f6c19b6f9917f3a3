/*
 * Handles the alarm broadcasts for entering and leaving the do-not-disturb window. It fetches the
 * controller from the application context, tells its listeners the window state flipped, and arms
 * the opposite alarm so the daily cycle continues.
 */
package com.velnenor.smartwear.donotdisturb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DoNotDisturbReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // The cast assumes the application context returns the controller for this custom service
        // name.
        DoNotDisturbController controller = (DoNotDisturbController)
                context.getApplicationContext().getSystemService(
                        "swap_feature_do_not_disturb");

        if ("com.velnenor.smartwear.donotdisturb.action.ACTION_ENTER_DND_TIME_WINDOW".equals(intent.getAction())) {
            // If do-not-disturb was disabled in the meantime, nothing is notified or rescheduled,
            // so the alarm chain stops here.
            if (controller.isDoNotDisturbEnabled()) {
                controller.changeNotifier.notifyChange(
                        DoNotDisturbChange.DND_ENTERED_OR_LEFT_TIME_WINDOW);
                // Entering the window arms the end alarm for its next occurrence.
                controller.scheduleEndTimeTask();
            }
        } else if ("com.velnenor.smartwear.donotdisturb.action.ACTION_LEAVE_DND_TIME_WINDOW"
                .equals(intent.getAction())) {
            if (controller.isDoNotDisturbEnabled()) {
                controller.changeNotifier.notifyChange(
                        DoNotDisturbChange.DND_ENTERED_OR_LEFT_TIME_WINDOW);
                // Leaving the window arms the next day's start alarm.
                controller.scheduleStartTimeTask();
            }
        }
    }
}
