/*
 * Turns firmware-update status changes into two timing measurements, using fields of the
 * FotaTimingAnalytics object it shares state with; a time of 0 means "not started". An offer
 * stamps newFirmwareTime, preparing the first image pushes the wait until transfer and starts the
 * duration clock, completion pushes the duration tagged with the session size and hardware
 * version, and failure abandons the measurement. Other states change nothing.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.fota;

import android.os.SystemClock;

import com.velnenor.smartwear.fota.FotaStatus;
import com.velnenor.smartwear.fota.OnFotaStatusChangeListener;

public final class FotaTimingAnalytics$FotaStatusChangeListener implements OnFotaStatusChangeListener {
    final FotaTimingAnalytics analytics;

    public FotaTimingAnalytics$FotaStatusChangeListener(FotaTimingAnalytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public final void onChange(FotaStatus status) {
        switch (status.state) {
            case FOTA_NEW_FIRMWARE_AVAILABLE:
                // Marks when an update was first offered. It is measured until the first transfer
                // begins.
                this.analytics.newFirmwareTime = SystemClock.elapsedRealtime();
                break;
            case FOTA_PREPARING_TO_TRANSFER:
                // only the first image of an update session starts the timing
                if (1 == this.analytics.fotaController.pendingUpdateIndex + 1) {
                    // The number of pending images at the first image becomes the session label
                    // reported at completion.
                    this.analytics.fotaSession = this.analytics.fotaController.pendingUpdateCount;
                    this.analytics.transferStartTime = SystemClock.elapsedRealtime();
                    // The start delay is pushed only once per offer, then cleared. If a transfer
                    // starts with no new offer, no start time is sent.
                    if (this.analytics.newFirmwareTime != 0L) {
                        // Example: an offer at 5000 and the first transfer at 12000 push 7000,
                        // with empty label and version fields.
                        this.analytics.analytics.pushTiming("fota_startTime", this.analytics.transferStartTime - this.analytics.newFirmwareTime, "", "");
                        this.analytics.newFirmwareTime = 0L;
                    }
                }
                break;
            case FOTA_COMPLETE:
                // The duration covers from the first transfer start to completion. For example, a
                // start at 10000 and completion at 70000 pushes 60000.
                if (this.analytics.transferStartTime != 0L) {
                    this.analytics.analytics.pushTiming("fota_duration", SystemClock.elapsedRealtime() - this.analytics.transferStartTime, Integer.toString(this.analytics.fotaSession), this.analytics.hardwareVersion);
                    // Cleared so a second completion report for the same session pushes nothing.
                    this.analytics.transferStartTime = 0L;
                }
                break;
            case FOTA_FAILED:
                // A failed session drops its start time, so no duration is reported for it.
                this.analytics.transferStartTime = 0L;
                break;
            default:
                break;
        }

    }
}
