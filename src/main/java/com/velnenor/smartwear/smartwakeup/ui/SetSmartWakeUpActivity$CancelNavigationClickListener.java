/*
 * A click handler that holds its SetSmartWakeUpActivity and whose only action is to finish it.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import android.view.View;

/**
 * Cancel closes the screen without saving and without setting a result.
 */
final class SetSmartWakeUpActivity$CancelNavigationClickListener implements View.OnClickListener {
    final SetSmartWakeUpActivity activity;
    
    SetSmartWakeUpActivity$CancelNavigationClickListener(SetSmartWakeUpActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        // No alarm extra is attached on this path, so the caller gets nothing to store.
        this.activity.finish();
    }
}
