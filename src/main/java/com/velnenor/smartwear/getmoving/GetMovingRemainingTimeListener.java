/*
 * Receives remaining-time values, in minutes, that the controller relays.
 */
package com.velnenor.smartwear.getmoving;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

public interface GetMovingRemainingTimeListener extends ChangeListener<Integer> {
}
