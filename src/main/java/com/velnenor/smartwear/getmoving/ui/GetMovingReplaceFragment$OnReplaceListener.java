package com.velnenor.smartwear.getmoving.ui;

import com.velnenor.smartwear.getmoving.settings.InactivityAlarm;

/**
 * Interface for parent to provide clean callbacks for InactivityAlarm collision.
 */
public interface GetMovingReplaceFragment$OnReplaceListener {
    /**
     * Called when the AlertDialog replace button is clicked.
     *
     * @param alarm
     *              InactivityAlarm to be replaced with.
     */
    void onReplace(InactivityAlarm alarm);

    /**
     * Called when the AlertDialog cancel button is clicked.
     *
     * @param alarm
     *              InactivityAlarm to be disabled.
     */
    void onDisableAlarm(InactivityAlarm alarm);
}
