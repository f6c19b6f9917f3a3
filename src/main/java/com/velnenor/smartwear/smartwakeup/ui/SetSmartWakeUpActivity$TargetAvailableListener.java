/*
 * A listener that connects availability changes of the alarm target to the activity's refresh.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import com.velnenor.smartwear.smartwakeup.SmartWakeUpAlarmTargetAvailableListener;

/**
 * Rebuilds the enabled state and menu when alarm target availability changes.
 */
final class SetSmartWakeUpActivity$TargetAvailableListener implements SmartWakeUpAlarmTargetAvailableListener {
    final SetSmartWakeUpActivity activity;
    
    SetSmartWakeUpActivity$TargetAvailableListener(SetSmartWakeUpActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onChange(final Object params) {
        // The params are ignored, so every change triggers a full refresh whatever it carries.
        this.activity.refresh();
    }
}
