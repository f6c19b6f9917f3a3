package com.velnenor.hostapp.everest.accessory.feature.bridge.fota;

import com.velnenor.smartwear.deviceinfo.DeviceInfoController;
import com.velnenor.smartwear.fota.controller.FotaController;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;

/**
 * Sends FOTA timing events through the AnalyticsController.
 */
public final class FotaTimingAnalytics {
    /**
     * AnalyticsController instance that will be used to send analytics
     */
    final AnalyticsController analytics;
    public final FotaController fotaController;
    public final DeviceInfoController deviceInfoController;
    /**
     * A value of 0 marks a timestamp as unset. Times come from SystemClock.elapsedRealtime.
     */
    long newFirmwareTime = 0;
    long transferStartTime = 0;
    String hardwareVersion = "";
    /**
     * The number of images in the current update session, reported with the duration.
     */
    int fotaSession = 0;

    /**
     * Creates an instance of FotaTimingAnalytics.
     * @param analytics AnalyticsController instance
     * @param fotaController FotaController instance
     * @param deviceInfoController device info controller for knowing the hardware version.
     */
    public FotaTimingAnalytics(AnalyticsController analytics, FotaController fotaController, DeviceInfoController deviceInfoController) {
        this.analytics = analytics;
        this.fotaController = fotaController;
        this.deviceInfoController = deviceInfoController;
    }

    /**
     * Starts listening to FOTA status changes and to device info, which gives the hardware version
     * reported with the duration.
     */
    public final void registerListeners() {
        fotaController.registerOnFotaStateChangeListener(new FotaTimingAnalytics$FotaStatusChangeListener(this));
        deviceInfoController.registerListener(new FotaTimingAnalytics$HardwareVersionListener(this));
    }

}
