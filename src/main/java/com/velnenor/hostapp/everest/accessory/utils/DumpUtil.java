/*
 * Builds plain-text diagnostic reports about the phone, the host app and an accessory, and hands a
 * crash report to a background task that zips it onto external storage.
 * generateCrashDumpZipOnSDCard joins the phone section, the host section, an accessory section and
 * the crash text into one string. It then derives a timestamped zip name and starts
 * CreateCrashDumpZipTask. The two section builders are public and can also be called on their own.
 * Each section ends with a blank line, so the sections can be concatenated directly.
 */
package com.velnenor.hostapp.everest.accessory.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velnenor.smartwear.ble.base.connection.BleConnectionService;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;

/**
 * Dumps various things.
 */
public class DumpUtil {

    private static final Class THIS_CLASS = DumpUtil.class;

    public static String generateCrashDumpZipOnSDCard(Context context, String name,
                                                      String address, String crashDump) {
        // Returns null and writes nothing when external storage is not mounted, because the zip
        // goes under the external storage directory; callers can use null to tell that no dump was
        // started.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(generatePhoneInfoDump(context));
        sb.append(generateHostAppInfoDump(context));
        sb.append("####### ACCESSORY INFO #######\n");
        sb.append("\nName: ").append(name);
        sb.append("\nDevice Address: ").append(address);

        // The header text is captured before the builder is cleared and reused for the crash
        // section. The two parts are joined again when the task is created.
        String accessoryInfo = sb.toString();
        sb.setLength(0);

        // Local time to the second; Locale.UK keeps the digits in ASCII so the name is usable as a
        // file name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.UK);
        String time = dateFormat.format(Calendar.getInstance().getTime());

        String deviceInfo = getPhoneIMEI(context);
        // The name follows the pattern ACC-<name>-CRASH-<yyyyMMdd-HHmmss>-<IMEI>-<model>.zip, so
        // the IMEI is looked up again here, separately from the phone section.
        String zipFileName =
                String.format(Locale.UK, "ACC-%s-CRASH-%s-%s-%s.zip", name, time,
                        deviceInfo, Build.MODEL);

        sb.append("\n\n####### CRASH DUMP #######\n\n");
        sb.append(crashDump);

        // execute() only schedules the background write, so the returned name may refer to a file
        // that does not exist yet when this method returns. The task skips writing if the dump
        // folder cannot be created.
        new CreateCrashDumpZipTask(accessoryInfo + sb.toString(), zipFileName).execute();
        return zipFileName;
    }

    public static String generatePhoneInfoDump(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("####### PHONE INFO #######");

        sb.append("\n\n--- IMEI ---");
        sb.append("\nIMEI: ").append(getPhoneIMEI(context));

        sb.append("\n\n--- Build ---");
        sb.append("\nBoard: ").append(Build.BOARD);
        sb.append("\nBootloader: ").append(Build.BOOTLOADER);
        // An empty or null radio version is reported as Unknown rather than left blank.
        String radioVersion = Build.getRadioVersion();
        if (TextUtils.isEmpty(radioVersion)) {
            radioVersion = "Unknown";
        }
        sb.append("\nRadio version: ").append(radioVersion);
        sb.append("\nHardware: ").append(Build.HARDWARE);
        sb.append("\nDevice: ").append(Build.DEVICE);
        sb.append("\nModel: ").append(Build.MODEL);
        sb.append("\nProduct: ").append(Build.PRODUCT);
        sb.append("\nSerial: ").append(Build.SERIAL);
        sb.append("\nBuild type: ").append(Build.TYPE);
        sb.append("\nBuild label: ").append(Build.ID);
        sb.append("\nBuild number: ").append(Build.DISPLAY);
        sb.append("\nBuild tags: ").append(Build.TAGS);

        sb.append("\n\n--- Build.VERSION ---");
        sb.append("\nSdk: ").append(Build.VERSION.SDK_INT);
        sb.append("\nRelease: ").append(Build.VERSION.RELEASE);
        sb.append("\nCodename: ").append(Build.VERSION.CODENAME);
        sb.append("\nIncremental: ").append(Build.VERSION.INCREMENTAL);

        sb.append("\n\n--- Bluetooth ---");
        final BluetoothManager btManager = (BluetoothManager)
                context.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter btAdapter = btManager.getAdapter();
        // Without an adapter, the Bluetooth section keeps only its heading.
        if (btAdapter != null) {
            sb.append("\nAddress:").append(btAdapter.getAddress());
            sb.append("\nName: ").append(btAdapter.getName());
            sb.append("\nAdapter state: ");
            int state = btAdapter.getState();
            String stateString;
            // Known adapter states are shown with a label and the raw value, for example 12 gives
            // On (12); any other value gives Unknown(n), so unexpected states are still visible.
            switch (state) {
                case 10:
                    stateString = "Off (" + state + ")";
                    break;

                case 11:
                    stateString = "Turning On (" + state + ")";
                    break;

                case 12:
                    stateString = "On (" + state + ")";
                    break;

                case 13:
                    stateString = "Turning Off (" + state + ")";
                    break;

                default:
                    stateString = "Unknown(" + state + ")";
                    break;
            }
            sb.append(stateString);

            Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
            // A null or empty bonded set is written as None; otherwise the devices are listed in
            // bracketed, comma-separated form.
            String pairedDevicesString = (pairedDevices != null && pairedDevices.size() > 0) ?
                    Arrays.toString(btAdapter.getBondedDevices().toArray()) : "None";
            sb.append("\nBonded devices: ").append(pairedDevicesString);
        }

        sb.append("\n\n");
        return sb.toString();
    }

    /**
     * Get phone IMEI number.
     * @param context Context.
     * @return IMEI number if a {@link TelephonyManager} can be retrieved, else "UNKNOWN".
     */
    private static String getPhoneIMEI(Context context) {
        // Used both in the phone section and in the zip file name; any non-null telephony
        // service's getDeviceId result is passed through unchanged.
        TelephonyManager telephonyManager =
            (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return (telephonyManager == null) ? "UNKNOWN" : telephonyManager.getDeviceId();
    }

    public static String generateHostAppInfoDump(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("####### HOST INFO #######");

        sb.append("\n\n--- Version ---");
        PackageManager pm = context.getPackageManager();
        try {
            // Flags 0 asks only for basic package data, which includes versionName. If the lookup
            // fails, the version line is left out of the report.
            PackageInfo appInfo = pm.getPackageInfo(context.getPackageName(), 0);
            sb.append("\nHost app version: ").append(appInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Shouldn't be possible
        }

        sb.append("\n\n--- Last connected device---");
        // The address comes from the stored last device; null or empty is written as None.
        String lastDeviceAddress = BleConnectionService.getLastDeviceAddress(context);
        sb.append("\nAddress: ")
                .append(TextUtils.isEmpty(lastDeviceAddress) ? "None" : lastDeviceAddress);

        sb.append("\n\n");
        return sb.toString();
    }
}
