/*
 * A click handler that returns the activity's current alarm to the caller, marked as a deletion.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import android.content.Intent;
import android.view.View;

/**
 * Delete only returns the alarm to the caller with result code 1. The caller removes it.
 */
final class SetSmartWakeUpActivity$DeleteButtonClickListener implements View.OnClickListener {
    final SetSmartWakeUpActivity activity;
    
    SetSmartWakeUpActivity$DeleteButtonClickListener(SetSmartWakeUpActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        // Result code 1 differs from RESULT_OK (-1) and RESULT_CANCELED (0). setResult must come
        // before finish for the result to be delivered.
        this.activity.setResult(1, new Intent().putExtra("extra_alarm", this.activity.alarm));
        this.activity.finish();
    }
}
