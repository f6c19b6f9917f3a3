/*
 * Holds everything one Alert Level write needs, so the write can be posted as a Runnable and
 * issued later. run sends the level to the Link Loss service through the profile's
 * writeCharacteristic, and the nested WriteCallback reports the outcome to the stored listener.
 */
package com.velnenor.smartwear.ble.profile.lls;

import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.helper.lls.LlsHelper;
import com.velnenor.smartwear.ble.values.characteristic.lls.LlsAlertLevel;
import com.velnenor.smartwear.ble.values.characteristic.lls.LlsAlertLevel.Level;

/**
 * Captures profile, listener and level so a single Alert Level write can run later on whatever
 * executes this runnable.
 */
public final class LlsProfile$AlertLevelWriteRunnable implements Runnable {
    final LlsProfile profile;
    final WriteRequestResponseListener listener;
    /**
     * Wrapped in a new LlsAlertLevel only when run executes.
     */
    final LlsAlertLevel.Level level;

    public LlsProfile$AlertLevelWriteRunnable(LlsProfile profile, WriteRequestResponseListener listener, LlsAlertLevel.Level level) {
        this.profile = profile;
        this.listener = listener;
        this.level = level;
    }

    @Override
    public final void run() {
        // A fresh alert-level value is built per run, so running this twice issues two writes with
        // the same level.
        profile.writeCharacteristic(new LlsProfile$AlertLevelWriteRunnable$WriteCallback(this), LlsHelper.linkLossService, LlsHelper.alertLevel, new LlsAlertLevel(level));
    }
}
