package com.velnenor.smartwear.fota.controller;

import com.velnenor.smartwear.fota.OnFotaBatteryCheckListener;
import com.velnenor.smartwear.fota.OnFotaNeededListener;
import com.velnenor.smartwear.fota.storage.FotaImage;

import java.util.List;

/**
 * Interface for FOTA managers.
 */
public interface FotaProvider {

    /**
     * Get battery status.
     * A {@link com.velnenor.smartwear.fota.OnFotaBatteryCheckListener#onChange(Object)} event is raised
     * when battery level is known. Level is reported in FotaBatteryStatus.
     *
     * @param listener Cannot be <code>null</code>.
     */
    void requestBatteryCheck(OnFotaBatteryCheckListener listener);

    /**
     * Request to start FOTA.
     * The starting of FOTA is pretty much asynchronous.
     * During FOTA, accessory will be busy and any attempt at requesting for example
     * logs will be silently ignored (queueing not supported).
     *
     * @param fotaImage {@link FotaImage} for the update.
     */
    void startFota(FotaImage fotaImage);

    /**
     * Check if FOTA is needed by comparing the specified images with actual device firmware version.
     * Values will be read from accessory over bluetooth to check with numerical accuracy.
     *
     * @param images Firmware updates to check.
     * @param listener Listener calls onChange() on {@link com.velnenor.smartwear.fota.OnFotaNeededListener}
     *                 if the specified firmware needs FOTA, and thus is "accepted".
     */
    void requestFotaUpdateNeededCheck(List<FotaImage> images, OnFotaNeededListener listener);
}
