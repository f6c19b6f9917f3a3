/*
 * Deletes one alarm on a worker thread and reports to the delete fragment's listener on the main
 * thread. doInBackground first finds the stored alarm with the same databaseId, then deletes the
 * passed alarm, and returns the found instance, or null when no stored alarm matched.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import android.os.AsyncTask;

import com.velnenor.smartwear.smartwakeup.SmartWakeUpController;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;

import java.util.Iterator;

final class SmartWakeUpDeleteFragment$DeleteAlarmTask extends AsyncTask
{
  final SmartWakeUpDeleteFragment fragment;
  private final SmartWakeUpController mController;

  // Package-visible entry point; the byte argument carries no value
  SmartWakeUpDeleteFragment$DeleteAlarmTask(SmartWakeUpDeleteFragment fragment, SmartWakeUpController controller, byte accessMarker)
  {
    this(fragment, controller);
  }

  private SmartWakeUpDeleteFragment$DeleteAlarmTask(SmartWakeUpDeleteFragment fragment, SmartWakeUpController controller)
  {
    this.fragment = fragment;
    this.mController = controller;
  }

  protected final Object doInBackground(Object[] params)
  {
    // The params array itself must be a SmartWakeUpAlarm[], not an Object[] holding one, or this
    // cast fails.
    SmartWakeUpAlarm deletedAlarm = ((SmartWakeUpAlarm[])params)[0];
    int databaseId = deletedAlarm.databaseId;
    Iterator alarmIterator = this.mController.getAlarms().iterator();
    SmartWakeUpAlarm alarm = null;
    while (alarmIterator.hasNext())
    {
      SmartWakeUpAlarm currentAlarm = (SmartWakeUpAlarm)alarmIterator.next();
      if (currentAlarm.databaseId == databaseId)
      {
        alarm = currentAlarm;
        break;
      }
    }
    this.mController.alarmSettings.deleteAlarm(deletedAlarm);
    return alarm;
  }

  protected final void onPostExecute(Object result)
  {
    SmartWakeUpAlarm deletedAlarm = (SmartWakeUpAlarm)result;
    // Null while the fragment is detached, as between activities; a result finishing then is
    // dropped.
    if (this.fragment.listener != null)
      this.fragment.listener.onAlarmDeleteResult(deletedAlarm);
  }
}
