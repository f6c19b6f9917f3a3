/*
 * Base for the events sent over BLE. Every subclass serializes by taking getValueWriter, which
 * already holds the one-byte event code, and appending its own fields. Code maps wire values to
 * event kinds.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.util.ValueWriter;

public abstract class AhsEvent implements BleSerializable {
    protected AhsEvent(Code code) {
        this.code = code;
    }

    public final Code getCode() {
        return code;
    }

    protected final Code code;

    /**
     * A new writer is made on each call, so its first byte is always the code, for example 0x05
     * for ACTIVITY_DATA.
     */
    protected final ValueWriter getValueWriter() {
        ValueWriter valueWriter = new ValueWriter();
        valueWriter.appendUint8(code.value);
        return valueWriter;
    }

    @Override
    public String toString() {
        return "AhsEvent{" +
                "mCode=" + code +
                '}';
    }

    public enum Code {
        TAP(0x00),
        BUTTON(0x01),
        MODE(0x02),
        ACCELEROMETER_DATA(0x03),
        BAROMETER_DATA(0x04),
        ACTIVITY_DATA(0x05),
        SWU(0x06),
        HARDWARE(0x07),
        CRASH(0x08),
        HEART_RATE_DATA(0x09),
        CONTROL_POINT(0x0A),
        TIME_SYNC(0x0B),
        DEBUG(0x0C),
        INACTIVITY_ALERT(0x0D),
        INACTIVITY_TIME_UPDATE(0x0E);

        final int value;

        Code(int value) {
            this.value = value;
        }

        /**
         * This is package-private and throws the checked serialization exception. The payload and
         * button type lookups throw IllegalArgumentException instead.
         */
        static Code fromInt(int value) throws BleSerializationFailedException {
            for (Code code : values()) {
                if (code.value == value) {
                    return code;
                }
            }
            throw new BleSerializationFailedException("No event code for " + value);
        }
    }
}
