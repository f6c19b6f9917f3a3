/*
 * Gets the alarm sent for saving and whether saving failed on an overlap.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;

abstract interface SmartWakeUpSaveFragment$Listener
{
  public abstract void onAlarmSaveResult(SmartWakeUpAlarm alarm, boolean overlap);
}
