/*
 * Turns a characteristic value into AhsAlarms by reading 32-bit words, treating a leading marker
 * word as an empty list.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;
import com.velnenor.smartwear.ble.util.IntFormat;
import com.velnenor.smartwear.ble.util.ValueReader;

import java.util.ArrayList;
import java.util.List;

public final class AhsAlarmsFactory implements BleSerializableFactory {
    @Override
    public final BleSerializable createSerializableForValue(byte[] value) throws BleSerializationFailedException {
        if (value == null || value.length <= 0) {
            throw new BleSerializationFailedException();
        }
        List<AhsAlarm> alarms = new ArrayList<>();
        ValueReader reader = new ValueReader(value);
        long serializedAlarm = reader.readInt(IntFormat.UINT32);
        // Only the first word is compared with the marker; an identical word later on is decoded
        // as an alarm.
        if (serializedAlarm == 1073741824) {
            return new AhsAlarms(alarms);
        }
        alarms.add(new AhsAlarm(serializedAlarm));
        // Words are read while getBytesLeft reports at least four, so trailing bytes fewer than
        // four are not read; an invalid state in any word throws and no list is returned.
        while (reader.getBytesLeft() >= 4) {
            alarms.add(new AhsAlarm(reader.readInt(IntFormat.UINT32)));
        }
        return new AhsAlarms(alarms);
    }
}
