/*
 * Choices from the overlap dialog: onReplace for OK, onDisableAlarm for cancel, each given the
 * dialog's alarm.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;

public abstract interface SmartWakeUpReplaceFragment$OnReplaceListener
{
    public abstract void onDisableAlarm(SmartWakeUpAlarm alarm);

    public abstract void onReplace(SmartWakeUpAlarm alarm);
}
