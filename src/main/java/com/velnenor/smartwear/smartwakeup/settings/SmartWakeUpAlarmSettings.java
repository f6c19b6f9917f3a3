/*
 * Declares the alarm store's contract: listing alarms and their maximum count, and two save
 * variants, of which only saveAlarm declares SmartWakeUpAlarmOverlapException. It also covers
 * deletion, registration for full and configuration change listeners, and disabling one-shot
 * alarms by id or by absence from a list.
 */
package com.velnenor.smartwear.smartwakeup.settings;

import java.util.Calendar;
import java.util.List;

public interface SmartWakeUpAlarmSettings {

    List<SmartWakeUpAlarm> getAlarms();

    int getMaxAllowedAlarms();

    SmartWakeUpAlarm saveAlarm(SmartWakeUpAlarm alarm, Calendar currentCalendar) throws SmartWakeUpAlarmOverlapException;

    SmartWakeUpAlarm saveAlarmAndDisableConflicts(SmartWakeUpAlarm updatedAlarm, Calendar currentCalendar);

    void deleteAlarm(SmartWakeUpAlarm updatedAlarm);

    void registerFullChangeListener(SmartWakeUpAlarmSettingsChangeListener listener);

    void unregisterFullChangeListener(SmartWakeUpAlarmSettingsChangeListener listener);

    void registerConfigurationChangeListener(SmartWakeUpAlarmSettingsChangeListener listener);

    void unregisterConfigurationChangeListener(SmartWakeUpAlarmSettingsChangeListener listener);

    void disableAlarmIfOneShot(int alarmId);

    void disableOneShotAlarmsNotInList(List alarms);

}
