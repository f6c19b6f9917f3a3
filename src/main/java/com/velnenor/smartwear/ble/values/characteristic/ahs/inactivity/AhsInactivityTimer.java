package com.velnenor.smartwear.ble.values.characteristic.ahs.inactivity;

import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.util.UIntBitPatternWriter;
import com.velnenor.smartwear.ble.util.ValueWriter;

import java.util.List;

/**
 * An inactivity timer data structure takes a time limit and a list of alerts.
 */
@SuppressWarnings("unused")
public final class AhsInactivityTimer implements BleSerializable {

    private final int mTimeLimit;
    private final List<AhsInactivityAlert> mAlerts;

    /**
     * Constructs an inactivity timer.
     *
     * @param timeLimit is the time limit before inactivity detection is triggered.
     * @param alerts    a list of inactivity alerts.
     */
    public AhsInactivityTimer(final int timeLimit, final List<AhsInactivityAlert> alerts) {
        mTimeLimit = timeLimit;
        mAlerts = alerts;
    }

    @Override
    public byte[] toByteArray() {
        final ValueWriter writer = new ValueWriter();
        // The time limit is written first as a 16-bit value. Values above 65535 do not fit this
        // field.
        writer.appendUint16(mTimeLimit);

        // Each alert becomes one 32-bit word, so the payload is 2 + 4 * n bytes. For example,
        // three alerts give 14 bytes.
        for (final AhsInactivityAlert alert : mAlerts) {
            final UIntBitPatternWriter bits = new UIntBitPatternWriter(32);
            // Bit layout, high to low: 1 reserved, 7 day bits, 6 hour, 6 minute and 12 duration,
            // for 32 bits in total. This must stay in step with the reader in
            // AhsInactivityTimerFactory.
            bits.append(1, 0); // Reserved
            bits.append(7, alert.activeDays.toInt());
            bits.append(6, alert.startHour);
            bits.append(6, alert.startMinute);
            bits.append(12, alert.duration);
            writer.appendUint32(bits.getValue());
        }

        return writer.toByteArray();
    }

    @Override
    public String toString() {
        return "AhsInactivityTimer{"
            + "mTimeLimit=" + mTimeLimit
            + ", mAlerts=" + mAlerts
            + '}';
    }
}
