/*
 * Pulls one path segment out of an intent's data URI after checking that URI's scheme and host.
 */
package com.velnenor.smartwear.ble.ndef;

import android.content.Intent;
import android.net.Uri;

/**
 * Reads a device address from the URI of an NDEF tag, e.g. scheme://host/AA:BB:CC:DD:EE:FF.
 */
public final class NdefDeviceAddressParser {

    /**
     * @return the last path segment of the intent's URI when its scheme and host match, else null.
     */
    public static String parseDeviceAddress(Intent intent, String scheme, String host) {
        Uri uri = intent.getData();
        // Both checks ignore case; a URI without a scheme or host fails them because
        // equalsIgnoreCase gives false for null.
        if (uri == null || !scheme.equalsIgnoreCase(uri.getScheme())
                || !host.equalsIgnoreCase(uri.getHost())) {
            return null;
        }
        return uri.getLastPathSegment();
    }
}
