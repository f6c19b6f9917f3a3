/*
 * Storage contract for do-not-disturb: an enabled flag, whether that flag was ever stored, and
 * start and end times as hour and minute pairs.
 */
package com.velnenor.smartwear.donotdisturb;

public interface DoNotDisturbSettings {
    boolean isDoNotDisturbPreferenceSet();

    boolean isDoNotDisturbEnabled();

    void enableDoNotDisturb(boolean enable);

    void setStartTime(int startHour, int startMinute);

    void setEndTime(int endHour, int endMinute);

    DoNotDisturbTime getTime();
}
