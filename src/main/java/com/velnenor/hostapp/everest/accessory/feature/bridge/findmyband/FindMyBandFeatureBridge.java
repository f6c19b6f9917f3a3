/*
 * Connects a FindMyBandController to the accessory feature bridge. enable records the disconnect
 * time, starts location updates and arms a one-shot alarm. disable cancels that alarm, clears
 * stored locations, stops updates and passes false to the change notifier.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.findmyband;

import com.velnenor.smartwear.findmyband.FindMyBandController;
import com.velnenor.smartwear.findmyband.FindMyBandDisconnectedTimer;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;

public final class FindMyBandFeatureBridge implements AccessoryFeatureBridge {

    private FindMyBandController controller;

    public FindMyBandFeatureBridge(FindMyBandController controller) {
        this.controller = controller;
    }

    @Override
    public void enable() {
        controller.locationStorage.saveDisconnectTime(System.currentTimeMillis());
        controller.locationProvider.requestLocationUpdates();
        // 20 minutes
        controller.disconnectTimeoutMs = 1200000L;
        FindMyBandDisconnectedTimer timer = controller.disconnectedTimer;
        long wakeUpTime = controller.disconnectTimeoutMs;
        timer.cancel();
        // Cancelling first leaves a single pending alarm. Type 0 is AlarmManager.RTC_WAKEUP, so
        // the alarm fires at wall-clock now plus 1,200,000 ms, which is 20 minutes.
        timer.alarmManager.set(0, wakeUpTime + System.currentTimeMillis(), timer.makePendingIntent());
    }

    @Override
    public void disable() {
        controller.disconnectedTimer.cancel();
        controller.locationStorage.clearStorage();
        controller.locationProvider.removeLocationUpdates();
        controller.changeNotifier.notifyChange(false);
    }
}
