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
        // Records the disconnect moment and begins tracking location at once, so a position is
        // available before the timer fires.
        controller.storage.saveDisconnectTime(System.currentTimeMillis());
        controller.locationTracker.requestLocationUpdates();
        // 20 minutes
        controller.wakeUpTime = 1200000L;
        FindMyBandDisconnectedTimer timer = controller.disconnectedTimer;
        long wakeUpTime = controller.wakeUpTime;
        // Cancel first so that repeated enables leave a single pending alarm.
        timer.cancel();
        // Type 0 is RTC_WAKEUP, i.e. wall-clock time: now + 1,200,000 ms.
        timer.alarmManager.set(0, wakeUpTime + System.currentTimeMillis(), timer.makePendingIntent());
    }

    @Override
    public void disable() {
        // Undoes enable in the reverse sense and then reports that the state is cleared.
        controller.disconnectedTimer.cancel();
        controller.storage.clearStorage();
        controller.locationTracker.removeLocationUpdates();
        controller.changeNotifier.notifyChange(false);
    }
}
