package com.velnenor.smartwear.iddprobe;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import com.sonyericsson.idd.api.Idd;
import com.sonyericsson.idd.probe.android.accessories.Battery$BatteryLevel;
import com.sonyericsson.idd.probe.android.accessories.Bondinginfodump$BondingInfoDump;
import com.sonyericsson.idd.probe.android.accessories.Crash$CrashDump;
import com.sonyericsson.idd.probe.android.accessories.Freeram$FreeRAM;
import com.sonyericsson.idd.probe.android.accessories.Hwid$HardwareId;
import com.sonyericsson.idd.probe.android.accessories.Manualheartratechanged$ManualHeartRateChanged;
import com.sonyericsson.idd.probe.android.accessories.Manualheartratechanged$ManualHeartRateChanged$Status;
import com.sonyericsson.idd.probe.android.accessories.Ota$OTAStatus;
import com.sonyericsson.idd.probe.android.accessories.Printout$PrintOut;
import com.velnenor.smartwear.iddprobe.domain.FotaStates;
import com.velnenor.smartwear.iddprobe.domain.ImageTypes;

/**
 * API for Sony Mobile IDD Probes.
 */
public final class Probes {

    /**
     * Determines whether the Sony Mobile IDD probes are available or not.
     * <p/>
     * If this is false, all other probe-requests will be ignored.
     */
    public static boolean probesAvailable = Utils.checkIfSonyProbesAreAvailable();

    /**
     * Logs battery status.
     *
     * @param deviceName The name of the device which battery status to be logged.
     * @param fwVersion The current running firmware version of the device which
     * battery status to be logged.
     * @param macAddress The mac address of the device to be logged.
     * @param batteryLevel The battery level of the device to be logged.
     */
    public static void logBatteryStatus(String deviceName, String fwVersion, String macAddress,
            int batteryLevel) {

        // Logging is skipped without error when probes are unavailable or any required argument is
        // empty. The MAC must also pass BluetoothAdapter.checkBluetoothAddress, which accepts only
        // upper-case colon form such as "00:11:22:AA:BB:CC".
        if (!probesAvailable || !validateRequiredArguments(deviceName, fwVersion, macAddress)) {
            return;
        }
        // The event time is taken here, when the call is made, not when the battery level was
        // read.
        Battery$BatteryLevel batteryLevelEvent = Battery$BatteryLevel.newBuilder()
                .setBatteryLevel(batteryLevel).setCurrentTime(System.currentTimeMillis())
                .setDeviceName(deviceName).setFwVersion(fwVersion).setMacAddress(macAddress).build();
        Idd.addEvent(batteryLevelEvent);
    }

    /**
     * Logs FOTA outcome.
     *
     * @param deviceName The name of the device which FOTA status to be logged.
     * @param fwVersionOld The old firmware version of the device.
     * @param macAddress The mac address of the device.
     * @param fwVersionNew The new firmware version of the device.
     * @param imageType The type of the FOTA preformed.
     * @param outcome The state of the FOTA (e.g. OTA_DONE or OTA_INVALID_CRC).
     */
    public static void logFotaOutcome(String deviceName, String fwVersionOld, String macAddress,
            String fwVersionNew, ImageTypes imageType, FotaStates outcome) {

        // Besides the shared checks, the new firmware version must be non-empty. imageType and
        // outcome are not checked, so passing null for either throws a NullPointerException when
        // toString is called.
        if (!probesAvailable || !validateRequiredArguments(deviceName, fwVersionOld, macAddress)
                || TextUtils.isEmpty(fwVersionNew)) {
            return;
        }
        // The update result and image type come from the enum labels. For example, OTA_INVALID_CRC
        // is logged as "Invalid_CRC".
        Ota$OTAStatus otaEvent = Ota$OTAStatus.newBuilder()
                .setUpdateResult(outcome.toString())
                .setCurrentTime(System.currentTimeMillis())
                .setDeviceName(deviceName)
                .setFwVersionOld(fwVersionOld)
                .setFwVersionNew(fwVersionNew)
                .setMacAddress(macAddress)
                .setImageType(imageType.toString())
                .build();
        Idd.addEvent(otaEvent);
    }

    /**
     * Log bonding info dumps
     *
     * @param deviceName The name of the device which bonding info to be logged.
     * @param fwVersion The firmware version of the device which bonding info to be logged.
     * @param macAddress The mac address of the device.
     * @param bondingInfoDump The bonding info dump of the device.
     */
    public static void logBondingInfoDump(String deviceName, String fwVersion, String macAddress,
            String bondingInfoDump) {

        // Only the device name and firmware version are required here. The MAC address is passed
        // through unvalidated, unlike in the battery and FOTA events.
        if (!probesAvailable || !validateRequiredArguments(deviceName, fwVersion)) {
            return;
        }
        // This event carries no current time, unlike the battery, FOTA and heart rate events.
        Bondinginfodump$BondingInfoDump bondingInfoDumpEvent = Bondinginfodump$BondingInfoDump.newBuilder()
                .setDeviceName(deviceName)
                .setFwVersion(fwVersion)
                .setMacAddress(macAddress)
                .setBondingInfoDump(bondingInfoDump).build();
        Idd.addEvent(bondingInfoDumpEvent);
    }

    /**
     * Log Crash dump.
     *
     * @param deviceName The name of the device which crash dump to be logged.
     * @param fwVersion The firmware version of the device.
     * @param macAddress The mac address of the device.
     * @param hostAppVersion The version of the host.
     * @param crashDump The crash dump.
     * @param phoneAndroidVersion The Android version of the phone.
     */
    public static void logCrash(String deviceName, String fwVersion, String macAddress,
            String hostAppVersion, String crashDump, String phoneAndroidVersion) {

        // As with the bonding dump, the MAC address, host version, dump and Android version are
        // not checked before being set.
        if (!probesAvailable || !validateRequiredArguments(deviceName, fwVersion)) {
            return;
        }
        Crash$CrashDump crashDumpEvent = Crash$CrashDump.newBuilder()
                .setDeviceName(deviceName).setFwVersion(fwVersion).setMacAddress(macAddress)
                .setHostAppVersion(hostAppVersion).setCrashDump(crashDump)
                .setPhoneAndroidVersion(phoneAndroidVersion).build();
        Idd.addEvent(crashDumpEvent);
    }

    /**
     * Log Free Ram status.
     *
     * @param deviceName The name of the device which free Ram status has to be logged
     * @param fwVersion The firmware version of the device
     * @param macAddress The mac address of the device
     * @param freeRam The string log of Free RAM status
     */
    public static void logFreeRAM(String deviceName, String fwVersion, String macAddress,
            String freeRam) {

        if (!probesAvailable || !validateRequiredArguments(deviceName, fwVersion)) {
            return;
        }
        Freeram$FreeRAM freeRamEvent = Freeram$FreeRAM.newBuilder().setDeviceName(deviceName)
                .setFwVersion(fwVersion).setMacAddress(macAddress).setFreeRam(freeRam).build();
        Idd.addEvent(freeRamEvent);
    }

    /**
     * Log hardware ID.
     *
     * @param deviceName The name of the device which hardware ID has to be logged.
     * @param fwVersion The firmware version of the device
     * @param macAddress The mac address of the device.
     * @param hwId The string of hardware ID.
     */
    public static void logHardwareId(String deviceName, String fwVersion, String macAddress,
            String hwId) {

        if (!probesAvailable || !validateRequiredArguments(deviceName, fwVersion)) {
            return;
        }
        Hwid$HardwareId hwIdEvent = Hwid$HardwareId.newBuilder()
                .setDeviceName(deviceName).setFwVersion(fwVersion)
                .setMacAddress(macAddress).setHwId(hwId).build();
        Idd.addEvent(hwIdEvent);
    }

    /**
     * Log the print out.
     *
     * @param deviceName The name of the device which print out will be logged.
     * @param fwVersion The firmware version of the device.
     * @param macAddress The mac address of the device.
     * @param printOut The log of the device.
     */
    public static void logPrintOut(String deviceName, String fwVersion, String macAddress,
            String printOut) {

        if (!probesAvailable || !validateRequiredArguments(deviceName, fwVersion)) {
            return;
        }
        Printout$PrintOut printOutEvent = Printout$PrintOut.newBuilder()
                .setDeviceName(deviceName).setFwVersion(fwVersion)
                .setMacAddress(macAddress).setPrintOut(printOut).build();
        Idd.addEvent(printOutEvent);
    }

    /**
     * Log the manual heart rate enabled/disabled status.
     *
     * @param deviceName The name of the device which manual heart rate status has to be logged
     * @param fwVersion The firmware version of the device
     * @param macAddress The mac address of the device
     * @param enabled The status of the manual heart rate
     */
    public static void logManualHeartRate(String deviceName, String fwVersion,
            String macAddress, boolean enabled) {

        if (!probesAvailable || !validateRequiredArguments(deviceName, fwVersion)) {
            return;
        }
        // The boolean is mapped to the Status enum, so true is logged as ENABLED and false as
        // DISABLED.
        Manualheartratechanged$ManualHeartRateChanged manualHeartRate =
                Manualheartratechanged$ManualHeartRateChanged.newBuilder()
                        .setDeviceName(deviceName).setFwVersion(fwVersion)
                        .setMacAddress(macAddress).setCurrentTime(System.currentTimeMillis())
                        .setStatus(enabled ?
                                    Manualheartratechanged$ManualHeartRateChanged$Status.ENABLED :
                                    Manualheartratechanged$ManualHeartRateChanged$Status.DISABLED).build();
        Idd.addEvent(manualHeartRate);
    }

    /**
     * This is the two-argument check used by the dump-style events. It requires a non-empty device
     * name and firmware version only.
     */
    private static boolean validateRequiredArguments(String deviceName, String fwVersion) {
        return !TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(fwVersion);
    }

    /**
     * This is the stricter check for battery and FOTA events. It adds a non-empty MAC address in
     * valid Bluetooth address format.
     */
    private static boolean validateRequiredArguments(String deviceName, String fwVersion, String macAddress) {
        return !TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(fwVersion) &&
                !TextUtils.isEmpty(macAddress) && BluetoothAdapter.checkBluetoothAddress(macAddress);
    }
}
