package com.velnenor.smartwear.uicomponents.alarm;

/**
 * Interface that defines properties of an alarm needed by AlarmFormatter to make strings for display.
 */
public interface RepeatableAlarm {

    /**
     * @return true if weekend repeat is set for the alarm.
     */
    boolean isWeekendRepeat();

    /**
     * @return true if weekdays repeat is set for the alarm.
     */
    boolean isWeekdaysRepeat();

    /**
     * @return true if everyday repeat is set for the alarm.
     */
    boolean isEveryDayRepeat();

    /**
     * @param weekday 1-based day of week
     * @return true if the alarm should be repeated in the corresponding week day
     */
    boolean getWeeklyRepeat(int weekday);

    /**
     * @return the alarm start hour.
     */
    int getStartHour();

    /**
     * @return the alarm stop hour.
     */
    int getStopHour();

    /**
     * @return the alarm start minute.
     */
    int getStartMinute();

    /**
     * @return the alarm stop minute.
     */
    int getStopMinute();

}
