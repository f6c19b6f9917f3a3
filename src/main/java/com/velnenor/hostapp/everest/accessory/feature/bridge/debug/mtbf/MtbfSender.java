package com.velnenor.hostapp.everest.accessory.feature.bridge.debug.mtbf;

import android.content.Context;
import android.os.DropBoxManager;
import android.text.TextUtils;

/**
 * Sends Mean Time Between Failures (MTBF) dropbox data.
 */
public class MtbfSender {

    private static final Class CLS = MtbfSender.class;
    /**
     * Every entry, status or crash, is filed under this single DropBox tag.
     */
    private static final String ENTRY_TAG = "somc_acc_entry";

    /**
     * Sends status to DropBox.
     *
     * @param context      The context used to get the DropBox service.
     * @param deviceName   The accessory name.
     * @param uptime       The up time of the device.
     * @param firmwareVer  The firmware version.
     * @param bootloaderVer The bootloader version.
     * @param sensorVer    The sensor bundle version.
     * @param hostappVer   The host app version.
     * @param mac          The mac address of the LE device.
     */
    public static void sendStatus(Context context,
                                  String deviceName,
                                  long uptime,
                                  String firmwareVer,
                                  String bootloaderVer,
                                  String sensorVer,
                                  String hostappVer,
                                  String mac) {

        // The entry is "key: value" lines ending in newlines. A null argument is appended as the
        // text "null", not skipped.
        StringBuilder sb = new StringBuilder();
        sb.append("accname: ").append(deviceName).append("\n");
        sb.append("type: status").append("\n");
        sb.append("firmwareVersion: ").append(firmwareVer).append("\n");
        sb.append("bootloaderVersion: ").append(bootloaderVer).append("\n");
        sb.append("sensorVersion: ").append(sensorVer).append("\n");
        sb.append("hostappVersion: ").append(hostappVer).append("\n");
        sb.append("uptime: ").append(uptime).append("\n");
        sb.append("mac: ").append(mac).append("\n");
        String data = sb.toString();
        sendDropBoxData(context, data);
    }

    /**
     * Sends crash data to DropBox.
     *
     * @param context          The context used to get the DropBox service.
     * @param deviceName       The accessory name.
     * @param hostappVer       The host app version.
     * @param mac              The mac address of the LE device.
     * @param crashDumpName    The crash dump file name, if any.
     * @param firmwareCrash    The firmware crash details.
     */
    public static void sendCrash(Context context,
                                 String deviceName,
                                 String hostappVer,
                                 String mac,
                                 String crashDumpName,
                                 String firmwareCrash) {

        // The crash dump line is written only for a non-empty name. The firmware crash text is
        // appended raw, as the last block, without a key.
        StringBuilder sb = new StringBuilder();
        sb.append("accname: ").append(deviceName).append("\n");
        sb.append("type: crash").append("\n");
        sb.append("hostappVersion: ").append(hostappVer).append("\n");
        sb.append("mac: ").append(mac).append("\n");
        if (!TextUtils.isEmpty(crashDumpName)) {
            sb.append("crash_dump_filename: ").append(crashDumpName).append("\n");
        }
        sb.append(firmwareCrash).append("\n");
        String data = sb.toString();
        sendDropBoxData(context, data);
    }

    private static void sendDropBoxData(Context context, String data) {
        // Without a DropBox service the data is silently dropped.
        DropBoxManager dropBoxManager = (DropBoxManager) context.getSystemService(Context.DROPBOX_SERVICE);
        if (dropBoxManager != null) {
            dropBoxManager.addText(ENTRY_TAG, data);
        }
    }

}
