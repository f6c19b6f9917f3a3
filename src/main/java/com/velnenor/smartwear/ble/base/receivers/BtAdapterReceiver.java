package com.velnenor.smartwear.ble.base.receivers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velnenor.smartwear.ble.base.connection.BleConnectionService;

/**
 * Implements the actual broadcast receiver to send intents to the BleConnectionService.
 */
public class BtAdapterReceiver extends BroadcastReceiver {
    private static final Class logClass = BtAdapterReceiver.class;

    /**
     * Use the Intent to get the Bluetooth adapter state.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // Get action String and bundle from intent before null/error checking.
        String action = intent.getAction();
        Bundle extras = intent.getExtras();

        // Intents without the previous state are dropped, even though only the current state is
        // read.
        if (TextUtils.isEmpty(action) || extras == null
                || !extras.containsKey(BluetoothAdapter.EXTRA_STATE)
                || !extras.containsKey(BluetoothAdapter.EXTRA_PREVIOUS_STATE)) {
            return;
        }

        int state = extras.getInt(BluetoothAdapter.EXTRA_STATE);

        // A disconnect is sent on both TURNING_OFF and OFF, so the service may receive it twice
        // for one shutdown.
        if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
            // Bluetooth was turned off, tell the service to disconnect.
            Intent bleIntent = new Intent("com.velnenor.smartwear.ble.action.DISCONNECT");
            BleConnectionService.sendIntentToConnectionService(context, bleIntent);
        } else if (state == BluetoothAdapter.STATE_ON) {
            // Bluetooth has been turned on, we need to attempt to reconnect, using the last
            // saved device address.
            String address = BleConnectionService.getLastDeviceAddress(context);
            // With no saved address there is nothing to reconnect to.
            if (!TextUtils.isEmpty(address)) {
                Intent bleIntent = new Intent("com.velnenor.smartwear.ble.action.CONNECT");
                bleIntent.putExtra("device_address", address);
                BleConnectionService.sendIntentToConnectionService(context, bleIntent);
            }
        }
    }
}
