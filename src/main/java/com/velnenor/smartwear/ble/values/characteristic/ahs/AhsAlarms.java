/*
 * Packs a list of alarms into consecutive 32-bit words for writing to the device, or a single
 * marker word when the list is empty; AhsAlarmsFactory reads the same format back.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs;

import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.util.UIntBitPatternWriter;
import com.velnenor.smartwear.ble.util.ValueWriter;

import java.util.List;

public final class AhsAlarms implements BleSerializable {
    public final List mAlarms;

    public AhsAlarms(List alarms) {
        this.mAlarms = alarms;
    }

    @Override
    public final byte[] toByteArray() {
        ValueWriter writer = new ValueWriter();
        if (this.mAlarms.size() == 0) {
            // Marker word for no alarms; AhsAlarmsFactory tests the first word for this value and
            // returns an empty list.
            writer.appendUint32(1073741824L);
        } else {
            for (AhsAlarm alarm : (List<AhsAlarm>) this.mAlarms) {
                UIntBitPatternWriter patternWriter = new UIntBitPatternWriter(32);
                // Mirrors the field order of the AhsAlarm word constructor, writing zero into both
                // ignored bit ranges.
                patternWriter.append(2, 0);
                patternWriter.append(4, alarm.mAlarmIndex);
                patternWriter.append(2, alarm.mState.value);
                patternWriter.append(4, alarm.mInterval);
                patternWriter.append(6, alarm.mHour);
                patternWriter.append(6, alarm.mMinute);
                patternWriter.append(1, 0);
                patternWriter.append(7, alarm.mRepeat.toInt());
                writer.appendUint32(patternWriter.getValue());
            }
        }
        return writer.toByteArray();
    }
}
