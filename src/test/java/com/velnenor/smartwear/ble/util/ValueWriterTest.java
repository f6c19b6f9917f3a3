/*
 * Checks that the byte readers and writers refuse values that do not fit. Reading past the end
 * throws BleSerializationFailedException. Out-of-range appends to ValueWriter and
 * UIntBitPatternWriter throw IllegalArgumentException, and so does an alarm whose index overflows
 * its field.
 */
package com.velnenor.smartwear.ble.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsAlarm;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsAlarm$State;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsAlarmRepeat;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsAlarms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ValueWriterTest {

    @Test
    public void rejectsValuesThatDoNotFitAndReadsPastTheEnd() {
        try {
            // One byte is too short for a two-byte read.
            new ValueReader(new byte[]{1}).readUint16();
            fail("read past the end");
        } catch (BleSerializationFailedException expected) {
        }
        final ValueWriter writer = new ValueWriter();
        // Each value lies one past its range: 256 for uint8, -1 for uint16, 2^32 for uint32 and
        // 128 for SINT8.
        assertRejected(new Runnable() { public void run() { writer.appendUint8(256); } });
        assertRejected(new Runnable() { public void run() { writer.appendUint16(-1); } });
        assertRejected(new Runnable() { public void run() { writer.appendUint32(1L << 32); } });
        assertRejected(new Runnable() { public void run() { writer.appendValue(128, IntFormat.SINT8); } });
        // A refused append leaves no partial bytes behind.
        assertEquals(0, writer.toByteArray().length);

        final UIntBitPatternWriter bits = new UIntBitPatternWriter(7);
        // A 4-bit field cannot hold 16, which needs five bits.
        assertRejected(new Runnable() { public void run() { bits.append(4, 16); } });
        bits.append(7, 0);
        // Seven bits were appended, filling the 7 the writer was made with, so one more bit is
        // refused.
        assertRejected(new Runnable() { public void run() { bits.appendBoolean(true); } });

        // An alarm index goes into 4 bits: index 16 must fail rather than spill into other fields.
        final AhsAlarms alarms = new AhsAlarms(Collections.singletonList(
                new AhsAlarm(AhsAlarm$State.IDLE, 16, 0, 7, 0, new AhsAlarmRepeat())));
        assertRejected(new Runnable() { public void run() { alarms.toByteArray(); } });
    }

    /**
     * Only IllegalArgumentException counts as a rejection; any other exception propagates and
     * fails the test.
     */
    private static void assertRejected(Runnable write) {
        try {
            write.run();
            fail("value accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
