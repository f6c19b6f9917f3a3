/*
 * Receives whether the controller currently has an alert provider set.
 */
package com.velnenor.smartwear.getmoving;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

public interface GetMovingAvailableListener extends ChangeListener<Boolean> {
}
