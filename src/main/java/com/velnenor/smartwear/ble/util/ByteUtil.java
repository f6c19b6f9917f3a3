/*
 * Renders bytes as lowercase two-digit hex pairs joined by colons.
 */
package com.velnenor.smartwear.ble.util;

public final class ByteUtil {
    public static String convertByteArrayToHexString(byte[] bytes) {
        String result;
        // Null yields the text "null"; an empty array yields an empty string.
        if (bytes == null) {
            result = "null";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : bytes) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(":");
                }
                // A negative byte prints as its two's-complement digits, so {1, -1} yields
                // "01:ff".
                stringBuilder.append(String.format("%02x", new Object[]{Byte.valueOf(b)}));
            }
            result = stringBuilder.toString();
        }
        return result;
    }
}
