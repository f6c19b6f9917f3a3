/*
 * Source of alerts; the controller toggles its remaining-time updates by listener count.
 */
package com.velnenor.smartwear.getmoving;

public interface GetMovingAlertProvider {
    void triggerManualAlert();

    void dismissManualAlert();

    void disableRemainingTimeUpdates();

    void enableRemainingTimeUpdates();

}
