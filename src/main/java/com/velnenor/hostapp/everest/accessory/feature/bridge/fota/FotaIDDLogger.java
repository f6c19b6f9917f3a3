/*
 * Turns DFU status events into FOTA outcome probes. Selected terminal states map to a FotaStates
 * value, and each logged outcome pairs that value with an image kind and a current firmware
 * version chosen from imageIndex, plus the last connected device address. The public version and
 * hardware fields are read at log time, so they must be filled in before the DFU events arrive.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.fota;

import android.content.Context;

import com.velnenor.smartwear.ble.base.connection.BleConnectionService;
import com.velnenor.smartwear.ble.profile.dfuv610.DfuV610Profile$EventListener;
import com.velnenor.smartwear.ble.profile.dfuv610.DfuV610Status;
import com.velnenor.smartwear.iddprobe.Probes;
import com.velnenor.smartwear.iddprobe.domain.FotaStates;
import com.velnenor.smartwear.iddprobe.domain.ImageTypes;

/**
 * Listens to DFU status changes in order to log the FOTA outcome through the IDD probes.
 * <p/>
 * Make sure to set the relevant versions and hardware in their corresponding fields of this object.
 */
public class FotaIDDLogger implements DfuV610Profile$EventListener {
    private static final Class selfClass = FotaIDDLogger.class;

    public String appVersion;
    public String sensorVersion;
    public String bootloaderVersion;
    public String hardware;
    private final Context context;
    /**
     * Selects the image being reported: 0 bootloader, 1 sensor, anything else app.
     */
    int imageIndex;

    @Override
    public final void onChange(final Object obj) {
        final DfuV610Status state = (DfuV610Status) obj;
        // Any state not listed falls through the switch and logs nothing.
        switch (state.state) {
            case DFU_IMAGE_TOO_BIG:
                log(FotaStates.OTA_IMAGE_TOO_BIG);
                break;
            case DFU_VALIDATION_FAILED:
                log(FotaStates.OTA_INVALID_CRC);
                break;
            case DFU_TYPE_NOT_SUPPORTED:
                log(FotaStates.OTA_DFU_TYPE_NOT_SUPPORTED);
                break;
            case DFU_FAILED:
            case DFU_INTERRUPTED:
                log(FotaStates.OTA_FAILED);
                break;
            case DFU_COMPLETE:
                log(FotaStates.OTA_DONE);
                break;
        }
    }

    public FotaIDDLogger(Context context) {
        this.context = context;
        imageIndex = 0;
    }

    final void log(final FotaStates state) {
        ImageTypes imageType;
        switch (imageIndex) {
            case 0:
                imageType = ImageTypes.BOOTLOADER;
                break;
            case 1:
                imageType = ImageTypes.SENSOR;
                break;
            default:
                imageType = ImageTypes.APP;
                break;
        }
        String currentFirmwareVersion = getCurrentFirmwareVersion();
        // The address comes from the connection service's record of the last device, read through
        // the given context.
        String address = BleConnectionService.getLastDeviceAddress(context);
        // hardware holds the version of the image being flashed, the new one.
        Probes.logFotaOutcome("SWR12", currentFirmwareVersion, address, hardware, imageType, state);
        // Resetting after each outcome means the next log reports the bootloader unless imageIndex
        // is set again first.
        imageIndex = 0;
    }

    /**
     * Index 2 and any other value both give appVersion, matching the APP fallback in log.
     */
    private String getCurrentFirmwareVersion() {
        switch (imageIndex) {
            case 0:
                return bootloaderVersion;
            case 1:
                return sensorVersion;
            case 2:
                return appVersion;
            default:
                return appVersion;
        }
    }
}
