/*
 * Callback that ATCommonTimer runs on the main thread when its delay elapses.
 */
package com.velnenor.smartwear.activitytracking.ui.util;

public interface ATCommonTimerTimeout {
    public void onTimerTimeout();
}
