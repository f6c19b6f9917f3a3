/*
 * Receives the alarm returned by the delete task, or null if unmatched.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;

abstract interface SmartWakeUpDeleteFragment$Listener
{
    public abstract void onAlarmDeleteResult(SmartWakeUpAlarm deletedAlarm);
}
