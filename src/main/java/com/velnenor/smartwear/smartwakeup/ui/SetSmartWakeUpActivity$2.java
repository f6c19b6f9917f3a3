package com.velnenor.smartwear.smartwakeup.ui;

import com.velnenor.smartwear.uicomponents.PlusMinusView;

/**
 * Keeps the alarm's smart interval in step with the picker and refreshes the summary text.
 */
final class SetSmartWakeUpActivity$2 implements PlusMinusView.OnValueChangeListener {
    final SetSmartWakeUpActivity activity;
    
    SetSmartWakeUpActivity$2(SetSmartWakeUpActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onChange(final int smartInterval) {
        this.activity.alarm.smartInterval = smartInterval;
        this.activity.updateSummaries();
    }
}
