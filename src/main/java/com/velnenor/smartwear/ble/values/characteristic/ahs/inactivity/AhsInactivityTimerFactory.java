/*
 * Decodes a serialized inactivity timer into an AhsInactivityTimer. The value is read as one
 * 16-bit time limit followed by zero or more 32-bit words. Each word is split into the same
 * fields, in the same order, that AhsInactivityTimer.toByteArray packs. Each alert is then built
 * through the AhsInactivityAlert constructor, so its range checks apply to decoded data too.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.inactivity;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;
import com.velnenor.smartwear.ble.util.IntFormat;
import com.velnenor.smartwear.ble.util.UIntBitPatternReader;
import com.velnenor.smartwear.ble.util.ValueReader;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsAlarmRepeat;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes a raw value and creates a {@link AhsInactivityTimer}.
 */
public final class AhsInactivityTimerFactory implements BleSerializableFactory {

    @Override
    public BleSerializable createSerializableForValue(final byte[] serializedValue)
        throws BleSerializationFailedException {
        // Only null and zero-length input are rejected here.
        if (serializedValue == null || serializedValue.length <= 0) {
            throw new BleSerializationFailedException("Serialized value is empty");
        }

        final ValueReader reader = new ValueReader(serializedValue);
        final int timeLimit = reader.readUint16();
        final List<AhsInactivityAlert> alerts = new ArrayList<>();
        // Bytes after the last whole word are ignored; a 7-byte value yields the time limit, one
        // alert, and one unread byte.
        while (reader.getBytesLeft() >= 4) {
            final long val = reader.readInt(IntFormat.UINT32);
            final UIntBitPatternReader bits = new UIntBitPatternReader(val, 32);
            // Field widths 1+7+6+6+12 add up to the 32 bits of the word.
            bits.read(1); // Reserved
            final AhsAlarmRepeat activeDays = AhsAlarmRepeat.fromInt(bits.read(7));
            // Six bits can carry up to 63, but the alert constructor accepts hours 0 to 23 and
            // minutes 0 to 59, so an hour of 30 throws BleSerializationFailedException.
            final int startHour = bits.read(6);
            final int startMin = bits.read(6);
            // Twelve bits can carry up to 4095, but only 1 to 1439 is accepted, so a duration of 0
            // also fails the whole decode.
            final int duration = bits.read(12);

            final AhsInactivityAlert alert
                = new AhsInactivityAlert(activeDays, startHour, startMin, duration);
            alerts.add(alert);
        }

        return new AhsInactivityTimer(timeLimit, alerts);
    }
}
