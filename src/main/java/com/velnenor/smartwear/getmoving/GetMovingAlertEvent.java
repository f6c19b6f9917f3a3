/*
 * Alert states the controller keeps and relays; UNKNOWN is its starting value.
 */
package com.velnenor.smartwear.getmoving;

public enum GetMovingAlertEvent {
    UNKNOWN,
    FIRED,
    DISMISSED_BY_ACTIVITY,
    RESET
}
