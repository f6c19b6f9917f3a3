/*
 * Receives the next inactivity alarm from the controller, or null when there is none.
 */
package com.velnenor.smartwear.getmoving;

import com.velnenor.smartwear.getmoving.settings.InactivityAlarm;
import com.velnenor.smartwear.hostapp.utils.ChangeListener;

public interface GetMovingNextAlarmListener extends ChangeListener<InactivityAlarm> {
}
