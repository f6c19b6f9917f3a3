package com.velnenor.smartwear.ble.base.receivers;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.velnenor.smartwear.ble.base.connection.BleConnectionService;

import java.util.Arrays;
import java.util.List;

/**
 * Receiving device name and Bond state. Device name is used to de-noise broadcast bond states.
 * <p/>
 * ACCESSORY DEVELOPERS: When inheriting from this class make sure to define your bond receiver in
 * the AndroidManifest like so:
 * <p/>
 * <receiver android:name=".YourBondReceiver">
 * <intent-filter>
 * <action android:name="android.bluetooth.device.action.BOND_STATE_CHANGED"/>
 * </intent-filter>
 * <meta-data
 * android:name="com.velnenor.smartwear.accessory.DEVICE_NAMES"
 * android:resource="@array/your_device_names"/>
 * </receiver>
 * <p/>
 * Where 'your_device_names' refers to a string array resource like following:
 * <p/>
 * <string-array name="your_device_names">
 * <item>YourSampleAccessory</item>
 * <item>AndroidKeyboard</item>
 * </string-array>
 */
public class BondReceiver extends BroadcastReceiver {
    private static final Class logClass = BondReceiver.class;

    /**
     * Handle bond intents.
     * When receiving the bond action, extras will be examined and interesting bits (like device
     * name and bond state) are extracted.
     * When bond state is 'bonded', we will call onBondEstablished, so the child can do the work of
     * starting the service.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }

        // Get action String and bundle from intent before null/error checking.
        String action = intent.getAction();
        Bundle extras = intent.getExtras();

        // The action is only checked for being non-empty, not compared to a specific action.
        // Intents missing the bond state or the device are dropped silently.
        if (TextUtils.isEmpty(action) || extras == null
                || !extras.containsKey(BluetoothDevice.EXTRA_BOND_STATE)
                || !extras.containsKey(BluetoothDevice.EXTRA_DEVICE)) {
            return;
        }


        // Find device in sent parcelable
        BluetoothDevice device = extras.getParcelable(BluetoothDevice.EXTRA_DEVICE);
        // Bond state for the device.
        int bondState = extras.getInt(BluetoothDevice.EXTRA_BOND_STATE);
        // Previous bond state for the device.
        int prevBondState = extras.getInt(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE);
        // Reason for unbond, or -1 if unknown
        int reasonUnbond = extras.getInt("android.bluetooth.device.extra.REASON", -1);

        // The previous state's presence is never checked, so a missing one reads as 0. That value
        // matches neither the bonding nor the bonded branch below, so only this bonded branch can
        // act.
        if (bondState == BluetoothDevice.BOND_BONDED) {
            // If we are not interested about the device, don't pass it on to the service,
            // this we do to de-noise the received events of the 'bond state changed' completely.
            boolean interested = getMetaDeviceNames(context).contains(device.getName());

            if (interested) {
                onBondEstablished(context, device);
            }
        } else if (bondState == BluetoothDevice.BOND_NONE
                && prevBondState == BluetoothDevice.BOND_BONDED) {
            // Whenever the phone loses bond with the accessory, we need to tell the BLE service.
            if (shouldHandleLostOrFailedDevice(context, device)) {
                // The explicit component targets BleConnectionService directly.
                Intent bleIntent = new Intent(context, BleConnectionService.class);
                bleIntent.setAction("com.velnenor.smartwear.ble.action.LOST_BOND");
                bleIntent.putExtra("device_address", device.getAddress());
                bleIntent.putExtra("reason", reasonUnbond);
                BleConnectionService.sendIntentToConnectionService(context, bleIntent);
            }
        } else if (bondState == BluetoothDevice.BOND_NONE
                && prevBondState == BluetoothDevice.BOND_BONDING) {
            // Whenever the phone fails bond with the accessory, we need to tell the BLE service.
            if (shouldHandleLostOrFailedDevice(context, device)) {
                Intent bleIntent = new Intent(context, BleConnectionService.class);
                bleIntent.setAction("com.velnenor.smartwear.ble.action.BOND_FAILED");
                bleIntent.putExtra("device_address", device.getAddress());
                bleIntent.putExtra("reason", reasonUnbond);
                BleConnectionService.sendIntentToConnectionService(context, bleIntent);
            }
        }
    }

    /**
     * Bond has been established for the given device. This method will only be called after we
     * check that both the actual state and the device name is correct.
     *
     * @param context Context that can be used for Service start/stop etc.
     * @param device  BluetoothDevice for which we established the bond.
     */
    public void onBondEstablished(Context context, BluetoothDevice device) {
        // Bond has been established, connect.
        Intent bleIntent = new Intent(context, BleConnectionService.class);
        bleIntent.setAction("com.velnenor.smartwear.ble.action.BOND_ESTABLISHED");
        bleIntent.putExtra("device_address", device.getAddress());
        BleConnectionService.sendIntentToConnectionService(context, bleIntent);
    }

    /**
     * Get device names from the AndroidManifest, bundled in the string array with resource id
     * given by the receiver's meta-data key com.velnenor.smartwear.accessory.DEVICE_NAMES.
     *
     * @return List of device names.
     * @throws IllegalStateException If no device names was found in the manifest.
     */
    private List getMetaDeviceNames(Context context) {
        String[] deviceNames;
        try {
            // getClass() resolves the runtime subclass, so that subclass must be the receiver
            // declared in the manifest with the meta-data.
            ComponentName componentName = new ComponentName(context, getClass());
            PackageManager packageManager = context.getPackageManager();
            Bundle bundle = packageManager.getReceiverInfo(componentName, PackageManager
                    .GET_META_DATA).metaData;

            // A missing key reads as 0, which is not a valid resource id.
            int resId = bundle.getInt("com.velnenor.smartwear.accessory.DEVICE_NAMES");

            deviceNames = context.getResources().getStringArray(resId);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("No string array with device names, was found in the "
                    + "meta data for the BondReceiver in the AndroidManifest");
        }
        // An empty array is treated the same as no meta-data at all.
        if (deviceNames == null || deviceNames.length <= 0) {
            throw new IllegalStateException("No device names was found in the bond receiver "
                    + "AndroidManifest meta data with extra name "
                    + "com.velnenor.smartwear.accessory.DEVICE_NAMES");
        }
        // The returned list is a fixed-size view of the array.
        return Arrays.asList(deviceNames);
    }

    private static boolean shouldHandleLostOrFailedDevice(Context context, BluetoothDevice device) {
        boolean shouldHandle = false;
        String lastConnectedAddress = BleConnectionService.getLastDeviceAddress(context);
        // TextUtils.equals is null-safe. When no last address is stored, a device with an address
        // never matches, so nothing is sent.
        if (TextUtils.equals(device.getAddress(), lastConnectedAddress)) {
            shouldHandle = true;
        }
        return shouldHandle;
    }

    private static String bondStateToString(int state) {
        switch (state) {
            case BluetoothDevice.BOND_BONDED:
                return "Bonded(" + state + ")";
            case BluetoothDevice.BOND_BONDING:
                return "Bonding(" + state + ")";
            case BluetoothDevice.BOND_NONE:
                return "Not bonded(" + state + ")";
            default:
                return "Unknown(" + state + ")";
        }
    }
}
