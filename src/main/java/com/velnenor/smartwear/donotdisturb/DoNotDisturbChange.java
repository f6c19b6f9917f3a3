/*
 * Kinds of change the do-not-disturb controller and receiver broadcast to listeners.
 */
package com.velnenor.smartwear.donotdisturb;

public enum DoNotDisturbChange {
    DND_ENABLED_OR_DISABLED, DND_TIME_WINDOW_CHANGED, DND_ENTERED_OR_LEFT_TIME_WINDOW
}
