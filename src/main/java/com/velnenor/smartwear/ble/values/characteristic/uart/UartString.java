package com.velnenor.smartwear.ble.values.characteristic.uart;

import com.velnenor.smartwear.ble.base.serialize.BleSerializable;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A wrapper class for Uart strings.
 */
public final class UartString implements BleSerializable {
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.UK);

    public final String text;

    /**
     * Create a Uart string object containing the provided data.
     *
     * @param value Source bytes to decode.
     */
    public UartString(final byte[] value) {
        // Bytes that are not valid UTF-8 become replacement characters, so toByteArray then
        // returns different bytes than were passed in.
        this.text = new String(value, Charset.forName("UTF-8"));
    }

    @Override
    public final byte[] toByteArray() {
        // Encodes with the same UTF-8 charset the constructor decodes with.
        return text.getBytes(Charset.forName("UTF-8"));
    }
}
