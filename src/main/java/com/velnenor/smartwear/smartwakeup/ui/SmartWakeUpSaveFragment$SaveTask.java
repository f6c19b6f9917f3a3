/*
 * Saves one alarm on a worker thread and reports the outcome to the save fragment's listener on
 * the main thread. The result always carries the submitted alarm; overlap is true only when
 * saveAlarm threw SmartWakeUpAlarmOverlapException.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import android.os.AsyncTask;

import com.velnenor.smartwear.smartwakeup.SmartWakeUpController;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarmOverlapException;

import java.util.Calendar;

final class SmartWakeUpSaveFragment$SaveTask extends AsyncTask
{
  final SmartWakeUpSaveFragment fragment;
  private final SmartWakeUpController mController;

  // Package-visible entry point; the byte argument carries no value
  SmartWakeUpSaveFragment$SaveTask(SmartWakeUpSaveFragment fragment, SmartWakeUpController controller, byte accessMarker)
  {
    this(fragment, controller);
  }

  private SmartWakeUpSaveFragment$SaveTask(SmartWakeUpSaveFragment fragment, SmartWakeUpController controller)
  {
    this.fragment = fragment;
    this.mController = controller;
  }

  protected final Object doInBackground(Object[] params)
  {
    // The array must be a SmartWakeUpAlarm[], as SmartWakeUpSaveFragment.saveAlarm builds it; only
    // the first element is saved.
    SmartWakeUpAlarm[] alarms = (SmartWakeUpAlarm[])params;
    SmartWakeUpSaveFragment$SaveTaskResult result = new SmartWakeUpSaveFragment$SaveTaskResult((byte) 0);
    result.alarm = alarms[0];
    try
    {
      // Other exceptions are not caught here and escape doInBackground.
      this.mController.alarmSettings.saveAlarm(alarms[0], Calendar.getInstance());
      result.overlap = false;
      return result;
    }
    catch (SmartWakeUpAlarmOverlapException overlapException)
    {
    }
    result.overlap = true;
    return result;
  }

  protected final void onPostExecute(Object resultObject)
  {
    SmartWakeUpSaveFragment$SaveTaskResult result = (SmartWakeUpSaveFragment$SaveTaskResult)resultObject;
    // Skipped while no activity is attached, so that result is lost.
    if (this.fragment.listener != null)
      this.fragment.listener.onAlarmSaveResult(result.alarm, result.overlap);
  }
}
