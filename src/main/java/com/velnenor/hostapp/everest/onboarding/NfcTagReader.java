/*
 * Extracts a Bluetooth device address from an NFC intent. It returns null for a null intent, an
 * empty or non-NDEF_DISCOVERED action, an empty parse result, or a string that fails
 * checkBluetoothAddress. Otherwise it returns the parsed address. The URI scheme and host come
 * from string resources and are passed to the parser along with the intent.
 */
package com.velnenor.hostapp.everest.onboarding;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.text.TextUtils;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.ble.ndef.NdefDeviceAddressParser;

/**
 * Reads data from NFC NDEF tags.
 */
public class NfcTagReader {

    private static final Class CLASS = NfcTagReader.class;

    public static String readDeviceAddress(final Context context, final Intent intentData) {
        String address = null;
        if (intentData != null) {
            final String action = intentData.getAction();
            if (!TextUtils.isEmpty(action)) {

                if (TextUtils.equals(action, NfcAdapter.ACTION_NDEF_DISCOVERED)) {
                    final String uriScheme = context.getString(R.string.ndef_uri_scheme);
                    final String uriHost = context.getString(R.string.ndef_uri_host);
                    String addressTemp = NdefDeviceAddressParser.parseDeviceAddress(
                            intentData, uriScheme, uriHost);
                    if (!TextUtils.isEmpty(addressTemp)) {
                        // checkBluetoothAddress accepts only uppercase colon-separated hex.
                        // "00:11:22:AA:BB:CC" passes, while "00:11:22:aa:bb:cc" is replaced by
                        // null.
                        if (!BluetoothAdapter.checkBluetoothAddress(addressTemp)) {
                            addressTemp = null;
                        }
                        address = addressTemp;
                    }
                }
            }
        }
        return address;
    }
}
