package com.velnenor.smartwear.smartwakeup.ui;

import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;

/**
 * Carries the alarm that was saved and whether the save hit an overlap.
 */
final class SmartWakeUpSaveFragment$SaveTaskResult
{
  SmartWakeUpAlarm alarm;
  boolean overlap;

  private SmartWakeUpSaveFragment$SaveTaskResult()
  {
  }

  // Package-visible entry point; the byte argument carries no value
  SmartWakeUpSaveFragment$SaveTaskResult(byte accessMarker)
  {
    this();
  }
}
