/*
 * Packs a do-not-disturb schedule into one 32-bit word: 6 zero bits, a manual flag, an enabled
 * flag, then start hour, start minute, stop hour and stop minute in 6 bits each.
 * AhsDndSettingFactory reads the same layout and rebuilds the setting through this clamping
 * constructor.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs;

import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.util.UIntBitPatternWriter;
import com.velnenor.smartwear.ble.util.ValueWriter;

public final class AhsDndSetting implements BleSerializable {
    private final boolean mDndEnabled;
    private final boolean mManual;
    private final int mStartHour;
    private final int mStartMinute;
    private final int mStopHour;
    private final int mStopMinute;

    /**
     * Clamps into 0..max: limit(25, 23) gives 23 and limit(-4, 59) gives 0.
     */
    private static int limit(int value, int max) {
        return Math.max(Math.min(value, max), 0);
    }

    public AhsDndSetting(boolean isManual, boolean isEnabled, int startHour, int startMinute, int stopHour, int stopMinute) {
        this.mManual = isManual;
        this.mDndEnabled = isEnabled;
        // Clamping keeps each time inside its 6-bit field, whose largest value is 63.
        this.mStartHour = limit(startHour, 23);
        this.mStartMinute = limit(startMinute, 59);
        this.mStopHour = limit(stopHour, 23);
        this.mStopMinute = limit(stopMinute, 59);
    }

    @Override
    public final byte[] toByteArray() {
        UIntBitPatternWriter bitWriter = new UIntBitPatternWriter(32);
        bitWriter.append(6, 0);
        bitWriter.append(1, this.mManual ? 1 : 0);
        bitWriter.append(1, this.mDndEnabled ? 1 : 0);
        bitWriter.append(6, this.mStartHour);
        bitWriter.append(6, this.mStartMinute);
        bitWriter.append(6, this.mStopHour);
        bitWriter.append(6, this.mStopMinute);
        ValueWriter valueWriter = new ValueWriter();
        valueWriter.appendUint32(bitWriter.getValue());
        return valueWriter.toByteArray();
    }

    @Override
    public final String toString() {
        return "AhsDndSetting{mManual=" + this.mManual + ", mDndEnabled=" + this.mDndEnabled + ", mStartHour=" + this.mStartHour + ", mStartMinute=" + this.mStartMinute + ", mStopHour=" + this.mStopHour + ", mStopMinute=" + this.mStopMinute + '}';
    }
}
