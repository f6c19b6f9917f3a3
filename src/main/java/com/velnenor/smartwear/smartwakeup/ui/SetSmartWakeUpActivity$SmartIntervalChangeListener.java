/*
 * A picker listener that writes each new value into the activity's alarm.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import com.velnenor.smartwear.uicomponents.PlusMinusView;

/**
 * Keeps the alarm's smart interval in step with the picker and refreshes the summary text.
 */
final class SetSmartWakeUpActivity$SmartIntervalChangeListener implements PlusMinusView.OnValueChangeListener {
    final SetSmartWakeUpActivity activity;
    
    SetSmartWakeUpActivity$SmartIntervalChangeListener(SetSmartWakeUpActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onChange(final int smartInterval) {
        // The alarm is updated before updateSummaries runs, so the summary text reads the new
        // value; for example, 30 shows as the interval straight away.
        this.activity.alarm.smartInterval = smartInterval;
        this.activity.updateSummaries();
    }
}
