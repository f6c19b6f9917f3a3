/*
 * Callback type for alert events relayed by the controller's alert notifier.
 */
package com.velnenor.smartwear.getmoving;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

public interface GetMovingAlertEventListener extends ChangeListener<GetMovingAlertEvent> {
}
