package com.velnenor.smartwear.uicomponents.alarm;

/**
 * Implemented by the activity that shows a WeekdaysRepeatFragment.
 */
public interface WeekdaysRepeatFragment$OnRepeatDaysSelectedListener {

    /** The user confirmed the dialog with these repeat days. */
    void onRepeatDaysSet(Repeatable repeatable);

    /** The user ticked or unticked a day; the days chosen so far. */
    void onRepeatDayClicked(Repeatable repeatable);
}
